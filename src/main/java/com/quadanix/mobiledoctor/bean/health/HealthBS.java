package com.quadanix.mobiledoctor.bean.health;

/**
 * Blood sugar reading. Like HealthBP, it keeps its own copy of the reading and its getters read
 * that copy.
 */
public class HealthBS extends HealthData {
    private double value;

    public HealthBS() {
    }

    /**
     * super copies the metadata, and the value is copied here.
     */
    public HealthBS(HealthData data) {
        super(data);
        value = data.getValue();
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // 5.6 gives "5.60 毫摩尔/升".
        return String.format("%.2f", value) + " " + HealthDataType.BS.unit;
    }
}
