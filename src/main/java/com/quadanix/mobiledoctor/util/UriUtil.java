/*
 * Turns a stored file path into an absolute address. Empty input gives null, anything starting
 * with "http" is kept as it is, and anything else is appended to the file server base. toUri
 * returns a Uri; toFullUrl returns a String.
 */
package com.quadanix.mobiledoctor.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtil {

	public static Uri toUri(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		} else if (path.startsWith("http") || path.startsWith("https")) {
			return Uri.parse(path);
		} else {
			return Uri.parse("https://cdn.example/files/" + path);
		}
	}

	public static String toFullUrl(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		} else if (path.startsWith("http") || path.startsWith("https")) {
			return path;
		} else {
			return "https://cdn.example/files/" + path;
		}
	}

}
