/*
 * Checked exception for client-side failures, with an optional cause; the response handlers'
 * deserialize declares it.
 */
package com.mivaza.messaging.client;

public class SpsClientException extends Exception {
    public SpsClientException(String message) {
        super(message);
    }

    public SpsClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
