/*
 * String constants naming the doctor, client and community user roles.
 */
package com.quadanix.mobiledoctor.bean;

public class UserRole {
    public static final String DOCTOR = "doctor";
    public static final String CLIENT = "client";
    public static final String COMMUNITY = "community";
}
