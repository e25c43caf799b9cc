/*
 * Remembers the last account name in a private "login_history" preference file through a
 * singleton.
 */
package com.quadanix.mobiledoctor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 此用途主要是保存登录历史
 */
public class LoginHistory {

	/**
	 * The singleton is built at class load, so Utils.getApp() must already return the application
	 * by then.
	 */
	private static LoginHistory instance = new LoginHistory();
	private final SharedPreferences prefs;

	private LoginHistory() {
		prefs = com.blankj.utilcode.util.Utils.getApp().getSharedPreferences("login_history", Context.MODE_PRIVATE);
	}

	public static LoginHistory getInstance() {
		if (instance == null) {
			instance = new LoginHistory();
		}
		return instance;
	}

	/**
	 * Overwrites any earlier account, so only the latest one is kept. commit() writes
	 * synchronously and returns whether the write succeeded.
	 */
	public boolean saveAccount(String account) {
		return prefs.edit().putString("account", account).commit();
	}

	public String getAccount() {
		return prefs.getString("account", null);
	}

}
