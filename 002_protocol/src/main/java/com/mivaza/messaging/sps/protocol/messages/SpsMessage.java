/*
 * An LmsMessage that also exposes an integer IV value.
 */
package com.mivaza.messaging.sps.protocol.messages;

import com.mivaza.foundations.messaging.LmsMessage;

public interface SpsMessage extends LmsMessage {
    int getIV();
}
