package com.mivaza.messaging.sps.protocol.messages.request;

import com.mivaza.foundations.messaging.LmsMessage;

/**
 * Request sent through a delivery medium. Ttl and creation time are plain values set by callers.
 * getRawData returns the payload in the medium's own form.
 */
public interface MediumRequestMessage extends LmsMessage {

    /**
     * @return Message identifier
     */
    int iv();

    /**
     * Setting the TTL of message
     *
     * @param ttlOfMessage TTL of message
     */
    void ttl(long ttlOfMessage);


    /**
     * @return ttl of message
     */
    long ttl();


    /**
     * Setting the creation time of message
     *
     * @param currentTimeMillis creation time of message
     */
    void creationTime(long currentTimeMillis);

    /**
     * @return creation time of message
     */
    long creationTime();


    /**
     * @return Medium specific raw message
     */
    Object getRawData();


}
