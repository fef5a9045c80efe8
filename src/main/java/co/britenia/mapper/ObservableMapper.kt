/*
 * Each call to toObservable gives a cold Observable with one item, and mapFrom runs again on every
 * subscription.
 */
package co.britenia.mapper

import io.reactivex.Observable

/**
 * Maps one model into another. Subclasses give mapFrom; toObservable runs it when subscribed, so a
 * mapping that throws ends the stream with that error.
 */
abstract class ObservableMapper<From, To> {

    abstract fun mapFrom(from: From): To

    fun toObservable(from: From): Observable<To> {
        return Observable.fromCallable { mapFrom(from) }
    }
}
