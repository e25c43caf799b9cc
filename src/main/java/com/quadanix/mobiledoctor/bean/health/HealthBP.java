/*
 * Blood-pressure view of a HealthData reading, holding sys, dia and pul and printing them with the
 * BP unit.
 */
package com.quadanix.mobiledoctor.bean.health;

import java.util.Date;

public class HealthBP extends HealthData {
    private Date mTime;
    private String type;
    private double sys;
    private double dia;
    private int pul;
    private String person;
    private String id;

    public HealthBP() {
    }

    public HealthBP(HealthData data) {
        // The super call copies time, type, id and person; the three pressure values are then
        // taken from the source's general fields.
        super(data);
        dia = data.getDia();
        sys = data.getSys();
        pul = data.getPul();
    }

    public double getDia() {
        return dia;
    }

    public int getPul() {
        return pul;
    }

    public double getSys() {
        return sys;
    }

    public void setDia(double dia) {
        this.dia = dia;
    }

    public void setPul(int pul) {
        this.pul = pul;
    }

    public void setSys(double sys) {
        this.sys = sys;
    }

    @Override
    public String toString() {
        // Prints dia before sys to two decimals in the default locale, e.g. dia 80 and sys 120
        // give 80.00~120.00 followed by the unit.
        return String.format("%.2f~%.2f", dia, sys) + " " + HealthDataType.BP.unit;
    }
}
