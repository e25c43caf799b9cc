package com.quadanix.mobiledoctor.bean.health;

/**
 * Step count reading. Like HealthBP, it keeps its own copy of the reading and its getters read
 * that copy.
 */
public class HealthSTEP extends HealthData {
    private int step;

    public HealthSTEP() {
    }

    /**
     * super copies the metadata, and step is copied here.
     */
    public HealthSTEP(HealthData data) {
        super(data);
        step = data.getStep();
    }

    @Override
    public int getStep() {
        return step;
    }

    @Override
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        // 3000 gives "3000 活动量".
        return step + " " + HealthDataType.STEP.unit;
    }
}
