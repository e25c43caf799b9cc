package com.quadanix.mobiledoctor.bean.health;

/**
 * Step count reading.
 */
public class HealthSTEP extends HealthData {
    public HealthSTEP() {
    }

    /**
     * super copies the metadata, and step is copied here.
     */
    public HealthSTEP(HealthData data) {
        super(data);
        setStep(data.getStep());
    }

    @Override
    public String toString() {
        // 3000 gives "3000 活动量".
        return getStep() + " " + HealthDataType.STEP.unit;
    }
}
