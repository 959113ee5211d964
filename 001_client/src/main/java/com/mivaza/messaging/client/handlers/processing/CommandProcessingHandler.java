/*
 * Contract for per-command codecs: serialize turns an outgoing command object into a request
 * message, and deserialize builds the typed command once a message handler has split the incoming
 * bytes.
 */
package com.mivaza.messaging.client.handlers.processing;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.sps.protocol.commands.base.CommObject;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

public interface CommandProcessingHandler<T extends CommObject> {
    MediumRequestMessage serialize(T command);
    T deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage message) throws SpsClientException;
}
