package com.quadanix.mobiledoctor.util.rx

object RxSchedulers {
    /**
     * Subscribes on io and delivers on the main thread; usable on Observable and Single.
     */
    @JvmStatic
    fun <T> ioMainTransformer(): IoMainTransformer<T> = IoMainTransformer()

}
