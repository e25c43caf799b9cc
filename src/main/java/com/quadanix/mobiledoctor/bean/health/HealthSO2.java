/*
 * Blood-oxygen view of a HealthData reading, holding s, pi and pul and printing s with the SO2
 * unit.
 */
package com.quadanix.mobiledoctor.bean.health;

import java.util.Date;

public class HealthSO2 extends HealthData {
    private Date mTime;
    private String type;
    private double s;
    private double pi;
    private int pul;
    private String person;
    private String id;

    public HealthSO2() {
    }

    public HealthSO2(HealthData data) {
        // The base copy brings the identifying fields; s, pi and pul then come from the source's
        // getters.
        super(data);
        pi = data.getPi();
        s = data.getS();
        pul = data.getPul();

    }

    public double getPi() {
        return pi;
    }

    public int getPul() {
        return pul;
    }

    public double getS() {
        return s;
    }

    public void setPi(double pi) {
        this.pi = pi;
    }

    public void setPul(int pul) {
        this.pul = pul;
    }

    public void setS(double s) {
        this.s = s;
    }


    @Override
    public String toString() {
        // Two decimals in the default locale, e.g. s 97.5 gives 97.50 followed by the unit.
        return String.format("%.2f", s) + " " + HealthDataType.SO2.unit;
    }
}
