package com.mivaza.foundations.messaging;

/**
 * Outcome of handing a message to the medium.
 */
public enum MessageStatus {
    ACK_RECEIVED,
    ERROR
}
