package com.quadanix.mobiledoctor.bean.health;

/**
 * Blood sugar reading.
 */
public class HealthBS extends HealthData {
    public HealthBS() {
    }

    /**
     * super copies the metadata, and the value is copied here.
     */
    public HealthBS(HealthData data) {
        super(data);
        setValue(data.getValue());
    }

    @Override
    public String toString() {
        // 5.6 gives "5.60 毫摩尔/升".
        return String.format("%.2f", getValue()) + " " + HealthDataType.BS.unit;
    }
}
