package com.a.a.b;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * On subscribe, emits the current text, then the text after each change.
 */
final class e extends com.a.a.a_2<CharSequence> {
    private final TextView a;

    static final class a_2 extends MainThreadDisposable implements TextWatcher {
        private final Observer<? super CharSequence> b;
        private final TextView a;

        a_2(TextView view, Observer<? super CharSequence> observer) {
            this.a = view;
            this.b = observer;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isDisposed()) {
                // The sequence is passed on as received, not copied.
                this.b.onNext(s);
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

    e(TextView view) {
        this.a = view;
    }

    @Override
    protected void a(Observer<? super CharSequence> observer) {
        a_2 listener = new a_2(this.a, observer);
        // The disposable reaches the observer before any change can.
        observer.onSubscribe(listener);
        this.a.addTextChangedListener(listener);
    }

    protected CharSequence b() {
        return this.a.getText();
    }

    @Override
    protected CharSequence a() {
        return b();
    }
}
