package com.heytap.epona;

import app.util2.Logger;

/**
 * Wraps a Throwable rebuilt from an {@link ExceptionInfo}.
 */
final class ParcelableException extends RuntimeException {

    private static final String TAG = "ParcelableException";

    /**
     * Constructor called only by {@link #create(ExceptionInfo)}.
     */
    private ParcelableException(Throwable cause) {
        super(cause);
    }

    /**
     * Create an instance of {@link ParcelableException} from a given ExceptionInfo.
     *
     * @param info an instance of {@link ExceptionInfo}
     * @return an instance of ParcelableException
     */
    static ParcelableException create(ExceptionInfo info) {
        String clazzName = info.getName();
        String msg = info.getMessage();
        try {
            // This falls back to a RuntimeException when the class is missing, is not a Throwable,
            // or has no public String constructor.
            Class<?> clazz = Class.forName(clazzName);
            if (Throwable.class.isAssignableFrom(clazz)) {
                return new ParcelableException((Throwable) clazz.getConstructor(String.class).newInstance(msg));
            }
        } catch (ReflectiveOperationException e) {
            Logger.log(TAG, e.toString());
        }
        // Fallback keeps the original class name in the message, e.g. "java.io.IOException: msg".
        return new ParcelableException(new RuntimeException(clazzName + ": " + msg));
    }

    <T extends Throwable> void maybeRethrow(Class<T> exceptionType) throws T {
        // This only rethrows when the cause is of the requested type; otherwise it returns
        // normally so callers can try other types.
        if (exceptionType.isAssignableFrom(getCause().getClass())) {
            throw (T) getCause();
        }
    }
}
