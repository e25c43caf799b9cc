/*
 * Threshold settings tied to a person string and a healthtype string, with bounds for each
 * measurement category exposed only through getters and setters. Unset bounds keep Java's
 * defaults, 0 for the ints and 0.0 for the float pair.
 */
package com.quadanix.mobiledoctor.bean.health;

public class HealthThreshold {
    private String healthtype;
    /**
     * Blood pressure has two bound pairs, BP_high_* and BP_low_*, each with a low and an upper
     * value; all four are ints.
     */
    private int BP_high_low;
    private int BP_high_upper;
    private int BP_low_low;
    private int BP_low_upper;
    /**
     * BS and P each have a single low and upper bound; blood sugar's may have decimals.
     */
    private float BS_low;
    private float BS_upper;
    private int P_low;
    private int P_upper;
    private String person ;
    /**
     * SO2 and STEP have only a lower bound, with no upper field for either.
     */
    private int SO2_low;
    private int STEP_low;

    public String getHealthtype() {
        return healthtype;
    }

    public int getBP_high_low() {
        return BP_high_low;
    }

    public int getBP_high_upper() {
        return BP_high_upper;
    }

    public int getBP_low_low() {
        return BP_low_low;
    }

    public int getBP_low_upper() {
        return BP_low_upper;
    }

    public float getBS_low() {
        return BS_low;
    }

    public float getBS_upper() {
        return BS_upper;
    }

    public int getP_low() {
        return P_low;
    }

    public int getP_upper() {
        return P_upper;
    }

    public int getSO2_low() {
        return SO2_low;
    }

    public int getSTEP_low() {
        return STEP_low;
    }

    public String getPerson() {
        return person;
    }

    public void setBP_high_low(int BP_high_low) {
        this.BP_high_low = BP_high_low;
    }

    public void setBP_high_upper(int BP_high_upper) {
        this.BP_high_upper = BP_high_upper;
    }

    public void setBP_low_low(int BP_low_low) {
        this.BP_low_low = BP_low_low;
    }

    public void setBP_low_upper(int BP_low_upper) {
        this.BP_low_upper = BP_low_upper;
    }

    public void setBS_low(float BS_low) {
        this.BS_low = BS_low;
    }

    public void setBS_upper(float BS_upper) {
        this.BS_upper = BS_upper;
    }

    public void setHealthtype(String healthtype) {
        this.healthtype = healthtype;
    }

    public void setP_low(int p_low) {
        P_low = p_low;
    }

    public void setP_upper(int p_upper) {
        P_upper = p_upper;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setSO2_low(int SO2_low) {
        this.SO2_low = SO2_low;
    }

    public void setSTEP_low(int STEP_low) {
        this.STEP_low = STEP_low;
    }
}
