/*
 * Enumerates the two mobile platforms, named in lowercase as android and ios.
 */
package com.quadanix.mobiledoctor.bean;

public enum AppPlatform {
    android,
    ios
}
