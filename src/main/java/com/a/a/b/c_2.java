package com.a.a.b;

import android.widget.TextView;

import com.google.auto.value.AutoValue;

/**
 * Value type for a text change; the static a builds it through a_2.
 */
@AutoValue
public abstract class c_2 {
    public abstract int d();

    public abstract int e();

    public abstract int c();

    public abstract CharSequence b();

    public abstract TextView a();

    /**
     * Throws NullPointerException if the view or text is null.
     */
    public static c_2 a(TextView view, CharSequence text, int start, int before, int count) {
        return new a_2(view, text, start, before, count);
    }

    c_2() {
    }
}
