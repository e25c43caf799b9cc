/*
 * Moves the subscription work of an Observable or a Single onto the RxJava io scheduler and
 * delivers results on the Android main thread. One instance implements both transformer
 * interfaces, so it can be passed to either compose call.
 */
package com.quadanix.mobiledoctor.util.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainTransformer<U> : ObservableTransformer<U, U>, SingleTransformer<U, U> {

    override fun apply(upstream: Observable<U>): ObservableSource<U> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun apply(upstream: Single<U>): SingleSource<U> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
