package di;

/**
 * Holds only static argument checks and is never instantiated.
 */
public abstract class Checks {

    /**
     * Reports a problem with a User set component.
     *
     * @throws java.lang.IllegalStateException to signal the programmer misused a builder.
     */
    public static void checkSet(Object object, Class clazz) {
        // A missing component fails with the canonical name of its class in the message.
        if (object == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    /**
     * Check that the argument is not null.
     *
     * @param reference an argument to check.
     * @return the argument.
     */
    public static Object checkNotNull(Object reference) {
        if (reference == null) {
            // Fails with no message. Use the two-argument form to say which value was null.
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Check that the argument is not null.
     *
     * @param reference an argument to check.
     * @param errorMessage the message to issue with a NullPointerException if the reference is
     *     null.
     * @return the argument.
     */
    public static Object checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

}
