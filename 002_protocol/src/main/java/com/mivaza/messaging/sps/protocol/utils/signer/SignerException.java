/*
 * Offers the three usual RuntimeException constructors, taking a message, a cause or both, so code
 * can wrap a checked failure without declaring it.
 */
package com.mivaza.messaging.sps.protocol.utils.signer;

/**
 * Unchecked failure of image encryption or signing.
 */
public class SignerException extends RuntimeException {
    public SignerException(String message) {
        super(message);
    }

    public SignerException(Throwable cause) {
        super(cause);
    }

    public SignerException(String message, Throwable cause) {
        super(message, cause);
    }
}
