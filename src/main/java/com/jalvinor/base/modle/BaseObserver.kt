package com.jalvinor.base.modle

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Splits a server answer into onSuccess and onError; a failed request arrives as onError(-1, its message).
 */
abstract class BaseObserver<T : BaseModle> : Observer<T> {
    abstract fun onSuccess(t: T)

    abstract fun onError(errorType: Int, msg: String?)

    override fun onNext(t: T) {
        // Any code but 200 goes to onError with the server's own code. For example, code 500 gives
        // onError(500, msg).
        if (t.code == BaseModle.SUCCESS_CODE) onSuccess(t) else onError(t.code, t.msg)
    }

    override fun onError(e: Throwable) {
        onError(-1, e.message)
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}
}
