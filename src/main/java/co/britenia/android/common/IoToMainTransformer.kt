package co.britenia.android.common

import co.britenia.common.ResponseTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoToMainTransformer<T> : ResponseTransformer<T>(){

    /**
     * Subscription runs on the io scheduler, and results are delivered on the
     * Android main thread.
     */
    override fun transform(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
