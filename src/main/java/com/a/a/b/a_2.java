package com.a.a.b;

import android.widget.TextView;

/**
 * Immutable text change event. The view and text must be non-null.
 */
final class a_2 extends c_2 {
    private final int d;
    private final int e;
    private final int c;
    private final CharSequence b;
    private final TextView a;

    /**
     * Start, before and count are stored unchecked, so negative values are kept as given.
     */
    a_2(TextView view, CharSequence text, int start, int before, int count) {
        if (view == null) {
            throw new NullPointerException("Null view");
        }
        this.a = view;
        if (text == null) {
            throw new NullPointerException("Null text");
        }
        this.b = text;
        this.c = start;
        this.d = before;
        this.e = count;
    }

    @Override
    public TextView a() {
        return this.a;
    }

    @Override
    public CharSequence b() {
        return this.b;
    }

    @Override
    public int c() {
        return this.c;
    }

    @Override
    public int d() {
        return this.d;
    }

    @Override
    public int e() {
        return this.e;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TextViewTextChangeEvent{view=");
        stringBuilder.append(this.a);
        stringBuilder.append(", text=");
        stringBuilder.append(this.b);
        stringBuilder.append(", start=");
        stringBuilder.append(this.c);
        stringBuilder.append(", before=");
        stringBuilder.append(this.d);
        stringBuilder.append(", count=");
        stringBuilder.append(this.e);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any c_2, so events with equal fields match whatever class implements them.
        if (!(o instanceof c_2)) {
            return false;
        }
        c_2 that = (c_2) o;
        if (this.a.equals(that.a()) && this.b.equals(that.b()) && this.c == that.c() && this.d == that.d() && this.e == that.e()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XORs in each field and multiplies by 1000003. Int overflow wraps silently, and the
        // fields hashed are the ones compared in equals.
        return ((((((((this.a.hashCode() ^ 1000003) * 1000003) ^ this.b.hashCode()) * 1000003) ^ this.c) * 1000003) ^ this.d) * 1000003) ^ this.e;
    }
}
