package com.a.a.a;

public final class a_2 {
    /**
     * Throws NullPointerException with the given message on null; otherwise returns.
     */
    public static void a(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Throwing blocks even reflective instantiation.
     */
    private a_2() {
        throw new AssertionError("No instances.");
    }
}
