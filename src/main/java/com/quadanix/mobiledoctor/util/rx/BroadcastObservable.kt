/*
 * Exposes local broadcasts that match an IntentFilter as an RxJava Observable of Intents. Each
 * subscriber gets its own ReceiverDisposable registered with LocalBroadcastManager, and disposing
 * it unregisters that receiver.
 */
package com.quadanix.mobiledoctor.util.rx

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Observable
import io.reactivex.Observer

class BroadcastObservable private constructor(
    private val context: Context,
    private val filter: IntentFilter
) : Observable<Intent>() {
    private val localManager = LocalBroadcastManager.getInstance(context)


    override fun subscribeActual(observer: Observer<in Intent>) {
        val disposable = ReceiverDisposable(context, observer, true)
        observer.onSubscribe(disposable)
        // Skips registration when the observer already disposed inside onSubscribe, so no receiver
        // stays registered.
        if (disposable.isDisposed) return
        localManager.registerReceiver(disposable, filter)
    }

    companion object {
        fun create(context: Context, intentFilter: IntentFilter)
                : Observable<Intent> = BroadcastObservable(context, intentFilter)
    }
}
