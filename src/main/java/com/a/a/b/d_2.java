package com.a.a.b;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * On subscribe, emits the current text as an event with start, before and count all 0, then one
 * event per change.
 */
final class d_2 extends com.a.a.a_2<c_2> {
    private final TextView a;

    static final class a_2 extends MainThreadDisposable implements TextWatcher {
        private final Observer<? super c_2> b;
        private final TextView a;

        a_2(TextView view, Observer<? super c_2> observer) {
            this.a = view;
            this.b = observer;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Drops changes that arrive after disposal but before the listener is removed.
            if (!isDisposed()) {
                this.b.onNext(c_2.a(this.a, s, start, before, count));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs this on the main thread.
            this.a.removeTextChangedListener(this);
        }
    }

    d_2(TextView view) {
        this.a = view;
    }

    @Override
    protected void a(Observer<? super c_2> observer) {
        a_2 listener = new a_2(this.a, observer);
        // The observer gets its disposable before the listener is attached, so no change can reach
        // it first.
        observer.onSubscribe(listener);
        this.a.addTextChangedListener(listener);
    }

    protected c_2 b() {
        return c_2.a(this.a, this.a.getText(), 0, 0, 0);
    }

    @Override
    protected c_2 a() {
        return b();
    }
}
