/*
 * Shared RxJava pieces for API calls: a scheduler transformer, a retry transformer for network
 * failures, and an error path that shows server error messages. handleError wraps the throwable in
 * a one-item stream, casts it to Retrofit's HttpException, reads the raw error body and parses it
 * into an ErrorBody with Gson. After switching schedulers it passes the result to
 * ApiClient.showError. A failure at any step goes to logError, which logs it and toasts the
 * fallback text. Such failures include a non-HTTP error failing the cast, a body that cannot be
 * read, or a parse that yields null.
 */
package com.quadanix.mobiledoctor.util;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.quadanix.mobiledoctor.App;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.common.ErrorBody;
import com.quadanix.mobiledoctor.util.rx.IoMainTransformer;
import com.quadanix.mobiledoctor.util.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public class RxUtil {

	public static <T> IoMainTransformer<T> schedulerTransformer() {
		return RxSchedulers.ioMainTransformer();
	}

	public static Disposable handleError(Throwable error) {
		// The fallback toast is the net_fail string resource.
		return handleError(error, App.getContext().getString(R.string.net_fail));
	}

	/**
	 * An empty errorString means failures are only logged, with no toast.
	 */
	public static Disposable handleError(Throwable error, String errorString) {
		return io.reactivex.Observable.just(error)
				.compose(errorBodyMapper()).compose(schedulerTransformer())
				.subscribe(ApiClient::showError, (err) -> logError(errorString, err));
	}

	private static ErrorBody parseErrorBody(String errorBody) throws Exception {
		return new Gson().fromJson(errorBody, ErrorBody.class);
	}

	private static void logError(String errorString, Throwable err) throws Exception {
		Log.e("RxUtil", "doOnError: ", err);
		if (!TextUtils.isEmpty(errorString)) {
			com.blankj.utilcode.util.ToastUtils.showShort(errorString);
		}
	}

	private static String extractErrorBody(HttpException err) throws Exception {
		try {
			// Returns null when the body cannot be read. RxJava 2 rejects null from map, so that
			// case ends in logError.
			return err.response().errorBody().string();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Retries only IOExceptions, only while NetworkUtils.isConnected() is true, and stops once count reaches
	 * 3. Every attempt is logged.
	 */
	private static boolean shouldRetry(Integer count, Throwable err) throws Exception {
		Log.e("RxUtil", "requestRetry: count " + count, err);
		return err != null
				&& IOException.class.isInstance(err)
				&& NetworkUtils.isConnected()
				&& count < 3;
	}


	private static io.reactivex.ObservableSource<String> mapHttpException(io.reactivex.Observable<Throwable> upstream) {
		return upstream
				.cast(HttpException.class)
				.map(RxUtil::extractErrorBody);
	}

	private static io.reactivex.ObservableSource<ErrorBody> mapToErrorBody(final io.reactivex.Observable<Throwable> upstream) {
		return upstream
				.compose(RxUtil.httpErrorMapper())
				.map(RxUtil::parseErrorBody);
	}

	private static <T> io.reactivex.ObservableSource<T> retryOnNetworkError(final io.reactivex.Observable<T> upstream) {
		// retry passes 1 on the first failure. Since shouldRetry needs count < 3, an IOException
		// while connected allows at most two resubscriptions, three attempts in all.
		return upstream
				.retry(RxUtil::shouldRetry);
	}

	// Transformers

	public static <T> io.reactivex.ObservableTransformer<T, T> retryTransformer() {
		// The private methods match ObservableTransformer.apply, so method references serve as the
		// transformers.
		return RxUtil::retryOnNetworkError;
	}

	public static io.reactivex.ObservableTransformer<Throwable, String> httpErrorMapper() {
		return RxUtil::mapHttpException;
	}

	public static io.reactivex.ObservableTransformer<Throwable, ErrorBody> errorBodyMapper() {
		return RxUtil::mapToErrorBody;
	}
}
