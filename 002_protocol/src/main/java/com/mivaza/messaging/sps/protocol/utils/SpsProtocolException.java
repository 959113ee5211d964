/*
 * Unchecked exception for protocol errors; each constructor passes its message, cause and flags
 * straight to RuntimeException.
 */
package com.mivaza.messaging.sps.protocol.utils;

public class SpsProtocolException extends RuntimeException {
    public SpsProtocolException(String message) {
        super(message);
    }

    public SpsProtocolException(String message, Throwable cause) {
        super(message, cause);
    }

    public SpsProtocolException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected, so only subclasses or code in this package can turn off suppression or
     * stack-trace capture.
     */
    protected SpsProtocolException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
