/*
 * General health reading that carries the fields of every measurement type at once, with the
 * subclasses picking out the ones they need. The copy constructor transfers only the identifying
 * fields, leaving measurement values for each subclass constructor to read through the getters.
 */
package com.quadanix.mobiledoctor.bean.health;

import java.util.Date;

public class HealthData {
    private Date mTime;
    private String type;
    private double value;
    private double s;
    private int step;
    private int bpm;
    private String id;
    private double pi;
    private String person;
    private double sys;
    private double dia;
    private int pul;

    public HealthData() {
    }

    public HealthData(HealthData data) {
        // The Date reference is shared, not copied, so changing it through either object affects
        // both.
        mTime = data.mTime;
        type = data.type;
        id = data.id;
        person = data.person;
    }

    public int getBpm() {
        return bpm;
    }

    public double getDia() {
        return dia;
    }

    public String getId() {
        return id;
    }

    /**
     * getMTime and getmTime return the same field, as do setMTime and setmTime.
     */
    public Date getMTime() {
        return mTime;
    }

    public String getPerson() {
        return person;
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

    public int getStep() {
        return step;
    }

    public double getSys() {
        return sys;
    }

    public String getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public Date getmTime() {
        return mTime;
    }


    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setDia(double dia) {
        this.dia = dia;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMTime(Date mTime) {
        this.mTime = mTime;
    }

    public void setPerson(String person) {
        this.person = person;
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

    public void setStep(int step) {
        this.step = step;
    }

    public void setSys(double sys) {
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
