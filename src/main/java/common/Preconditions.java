/*
 * Null checks that return their argument, so a check can sit inside an assignment or a call. A
 * null reference throws NullPointerException, with either a fixed message or the given one.
 */
package common;

/**
 * Argument checks that fail fast with a NullPointerException.
 */
public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
