package com.labs.merlinbirdid.app.explore.v2.data;

/**
 * Thrown in situations where there isn't sufficient frequency data.
 */
public class InsufficientFrequencyDataException extends RuntimeException {

    /**
     * Any two instances are equal, whatever their message or cause.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof InsufficientFrequencyDataException;
    }

    @Override
    public int hashCode() {
        return InsufficientFrequencyDataException.class.hashCode();
    }
}
