package com.quadanix.mobiledoctor.bean.health;

/**
 * Heart rate reading. Like HealthBP, it keeps its own copy of the reading and its getters read
 * that copy.
 */
public class HealthP extends HealthData {
    private int bpm;

    public HealthP() {
    }

    /**
     * super copies the metadata, and bpm is copied here.
     */
    public HealthP(HealthData data) {
        super(data);
        bpm = data.getBpm();
    }

    @Override
    public int getBpm() {
        return bpm;
    }

    @Override
    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    @Override
    public String toString() {
        // 72 gives "72 次/分".
        return bpm + " " + HealthDataType.P.unit;
    }
}
