package com.iqiyi.selmeno;

/**
 * Default parser
 * @param <T>
 */
public abstract class DefaultValidator<T> implements Parser<T> {
    /**
     * Validates the parsed response.
     */
    @Override
    public boolean validate(T result) {
        // Accepts every result. Subclasses override this to reject one.
        return true;
    }
}
