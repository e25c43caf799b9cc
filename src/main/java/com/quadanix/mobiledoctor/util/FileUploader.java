/*
 * Sends one file to the API as a multipart form upload and returns the response stream.
 */
package com.quadanix.mobiledoctor.util;

import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.XXRspFileUpload;

import java.io.File;
import java.net.URLConnection;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUploader {

	private File file;

	public FileUploader(File file) {
		this.file = file;
	}

	/**
	 * The content type is guessed from the file name's extension; an unknown one is sent as
	 * application/octet-stream.
	 */
	private MultipartBody buildMultipartBody() {
		// Objects.toString returns the fallback when the file-name map finds no type, so
		// MediaType.parse never sees null.
		MediaType mediaType = MediaType.parse(Objects.toString(
				URLConnection.getFileNameMap().getContentTypeFor(file.getAbsolutePath()), "application/octet-stream")
		);
		// The part name and the file name are both fixed to "avatar", so the server never receives
		// the real file name; only its extension affects the request, through the content type.
		return new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("avatar"/*name*/, "avatar"/*filename*/,
						RequestBody.create(mediaType, file))
				.build();
	}

	public io.reactivex.Observable<XXRspFileUpload> upload() {
		return ApiClient.getApiService().uploadFile(buildMultipartBody());
	}
}
