/*
 * Holds static API-level flags computed once at class load, plus an application context that
 * setApplication stores.
 */
package com.quadanix.mobiledoctor.util;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

@TargetApi(14)
public class CompatUtil {

	public static float density;

	/**
	 * SDK_INT is read once when the class loads. On API 12, for example, hasApi11 is true,
	 * hasApi14 is false, and preApi11 is the opposite of hasApi11.
	 */
	public static boolean hasApi14 = Build.VERSION.SDK_INT >= 14;
	public static boolean hasApi11 = Build.VERSION.SDK_INT >= 11;
	public static boolean preApi11 = Build.VERSION.SDK_INT < 11;
	
	private static Boolean cachedFlagA = null;
	private static Boolean cachedFlagB = null;
	private static Boolean cachedFlagC = null;

	private static int cachedCounter = -1;
	private static Integer cachedSdkValue = null;
	private static Context appContext = null;

	static public void setApplication(Application app) {
		CompatUtil.appContext = app;
	}

}
