package com.jalvinor.utils.rx

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * App-wide event bus: each posted event reaches the subscribers of its class at that moment.
 */
object RxBus {
    /**
     * The bus is serialized, so posts from several threads reach subscribers one at a time;
     * nothing is replayed to later subscribers.
     */
    private val mBus = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) {
        mBus.onNext(event)
    }

    fun <T> toFlowable(eventType: Class<T>): Flowable<T> = mBus.ofType(eventType)
}
