package com.mivaza.foundations.messaging;

/**
 * A message exchanged with a unit: an id, a destination and, for requests, a TTL and a creation
 * time in epoch milliseconds. -1 means unset.
 */
public interface LmsMessage {

    String getId();

    String getDestination();

    default long ttl() {
        return -1L;
    }

    default long creationTime() {
        return -1L;
    }
}
