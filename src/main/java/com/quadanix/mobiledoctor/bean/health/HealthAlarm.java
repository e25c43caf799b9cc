/*
 * Plain data holder for a single health alarm: a time, a type string and measured values, each
 * with a getter and setter and no other logic.
 */
package com.quadanix.mobiledoctor.bean.health;

import java.util.Date;

public class HealthAlarm{
    private Date mTime;
    private String type;
    private double value;
    /**
     * Unlike HealthData, s, sys and dia are ints here, and there is no id, person or pul field.
     */
    private int s;
    private int step;
    private int bpm;
    private int sys;
    private int dia;

    public int getBpm() {
        return bpm;
    }

    public int getDia() {
        return dia;
    }

    public int getS() {
        return s;
    }

    public int getStep() {
        return step;
    }

    public int getSys() {
        return sys;
    }

    public String getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    /**
     * The time accessors use the lowercase-m names getmTime and setmTime.
     */
    public Date getmTime() {
        return mTime;
    }


    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public void setS(int s) {
        this.s = s;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setmTime(Date mTime) {
        this.mTime = mTime;
    }
}
