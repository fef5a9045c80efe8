/*
 * Subclasses implement transform. Because it returns an ObservableSource, callers use
 * Observable.wrap to get an Observable back.
 */
package co.britenia.common

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Applied by every use case to the stream its repository returns, so the use cases choose no
 * schedulers themselves.
 */
abstract class ResponseTransformer<T> {

    abstract fun transform(upstream: Observable<T>): ObservableSource<T>
}
