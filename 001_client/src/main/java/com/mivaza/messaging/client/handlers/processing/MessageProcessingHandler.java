/*
 * First decoding stage: splits a raw incoming message into command type, header and body, with one
 * implementation chosen per message type.
 */
package com.mivaza.messaging.client.handlers.processing;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

public interface MessageProcessingHandler {
    DisassembledResponseMessage deserialize(SpsBytesMessage message) throws SpsClientException;

}
