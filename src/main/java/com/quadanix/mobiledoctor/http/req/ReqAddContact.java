package com.quadanix.mobiledoctor.http.req;

/**
 * Body of addContact: the device number of the person to add.
 */
public class ReqAddContact {
    private String imei;

    public void setImei(String imei) {
        this.imei = imei;
    }
}
