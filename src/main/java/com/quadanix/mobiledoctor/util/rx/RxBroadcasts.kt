/*
 * Static entry point for Java callers that delegates to the Context.observeIntents extension.
 */
package com.quadanix.mobiledoctor.util.rx

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.Observable

object RxBroadcasts {
    @JvmStatic
    fun observeIntents(context: Context, filter: IntentFilter): Observable<Intent> =
        context.observeIntents(filter)

}
