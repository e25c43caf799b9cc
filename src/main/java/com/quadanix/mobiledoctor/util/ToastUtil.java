/*
 * Shows short toasts through one Toast created on first use and then reused, updating its text
 * before each show.
 */
package com.quadanix.mobiledoctor.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quadanix.mobiledoctor.App;

public class ToastUtil {

	private static Toast toast;

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT);
		}
		toast.setText(text);
		toast.show();
	}

}
