/*
 * Extension that lets any Context get an Observable of local broadcasts matching a filter.
 */
package com.quadanix.mobiledoctor.util.rx

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.Observable

fun Context.observeIntents(filter: IntentFilter): Observable<Intent> =
    BroadcastObservable.create(this, filter)
