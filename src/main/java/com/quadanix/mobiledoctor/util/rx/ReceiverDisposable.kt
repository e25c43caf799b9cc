/*
 * Acts as both the BroadcastReceiver and the Disposable for one subscriber. Received intents go to
 * the observer until disposal, and dispose unregisters the receiver from either the local manager
 * or the context.
 */
package com.quadanix.mobiledoctor.util.rx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class ReceiverDisposable(
    private val context: Context,
    private val observer: Observer<in Intent>,
    private val useLocalManager: Boolean
) : BroadcastReceiver(), Disposable {
    private val disposed = AtomicBoolean(false)

    private fun unregister() {
        if (useLocalManager) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        } else {
            context.unregisterReceiver(this)
        }
    }

    override fun dispose() {
        // Any exception from unregistering is swallowed, and the flag is set in finally, so
        // dispose always marks the object disposed.
        try {
            unregister()
        } catch (ignored: Exception) {
        } finally {
            disposed.set(true)
        }
    }

    override fun isDisposed(): Boolean = disposed.get()

    override fun onReceive(context: Context, intent: Intent) {
        // Intents that arrive after dispose are dropped rather than forwarded.
        if (!isDisposed) observer.onNext(intent)
    }
}
