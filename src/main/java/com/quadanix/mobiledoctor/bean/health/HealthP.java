package com.quadanix.mobiledoctor.bean.health;

/**
 * Heart rate reading.
 */
public class HealthP extends HealthData {
    public HealthP() {
    }

    /**
     * super copies the metadata, and bpm is copied here.
     */
    public HealthP(HealthData data) {
        super(data);
        setBpm(data.getBpm());
    }

    @Override
    public String toString() {
        // 72 gives "72 次/分".
        return getBpm() + " " + HealthDataType.P.unit;
    }
}
