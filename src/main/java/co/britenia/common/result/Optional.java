/*
 * Unlike java.util.Optional, of accepts null, so of(null) and empty() both give a holder whose
 * hasValue is false.
 */
package co.britenia.common.result;

/**
 * Holds a value that may be null. Gson can also build one straight from a reply body, filling
 * value from the "value" key.
 */
public final class Optional<T> {

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> empty() {
        return new Optional<>(null);
    }

    /**
     * Returns null rather than throwing when empty; use hasValue to test for absence.
     */
    public T getValue() {
        return value;
    }

    public boolean hasValue() {
        return value != null;
    }
}
