package com.a.a;

import io.reactivex.Observable;
import io.reactivex.Observer;

// Hands each new observer the current value right after subscribing it.
public abstract class a_2<T> extends Observable<T> {
    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        // Subscribing first makes onSubscribe reach the observer before the initial onNext.
        a(observer);
        observer.onNext(a());
    }

    protected abstract void a(Observer<? super T> observer);

    protected abstract T a();
}
