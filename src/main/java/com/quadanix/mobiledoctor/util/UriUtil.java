package com.quadanix.mobiledoctor.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtil {

	/**
	 * Null or empty gives null. The "http" test also matches https. Any other string, including
	 * other schemes, gets the files prefix, e.g. "a.png" becomes the base address plus "a.png".
	 */
	public static Uri toUri(String s) {
		if (TextUtils.isEmpty(s)) {
			return null;
		} else if (s.startsWith("http") || s.startsWith("https")) {
			return Uri.parse(s);
		} else {
			return Uri.parse("https://cdn.example/files/" + s);
		}
	}

	public static String toFullUrl(String s) {
		if (TextUtils.isEmpty(s)) {
			return null;
		} else if (s.startsWith("http") || s.startsWith("https")) {
			return s;
		} else {
			return "https://cdn.example/files/" + s;
		}
	}

}
