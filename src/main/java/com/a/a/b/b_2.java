package com.a.a.b;

import android.widget.TextView;

public final class b_2 {
    /**
     * Both methods throw NullPointerException on a null view before building anything.
     */
    public static com.a.a.a_2<CharSequence> a(TextView view) {
        com.a.a.a.a_2.a(view, "view == null");
        return new e(view);
    }

    public static com.a.a.a_2<c_2> b(TextView view) {
        com.a.a.a.a_2.a(view, "view == null");
        return new d_2(view);
    }

    private b_2() {
        throw new AssertionError("No instances.");
    }
}
