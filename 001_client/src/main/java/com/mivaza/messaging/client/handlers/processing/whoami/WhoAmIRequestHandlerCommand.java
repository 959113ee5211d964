/*
 * Turns a WhoAmI request into an outgoing SMPP request message. Only the outgoing direction is
 * handled: asking this handler to rebuild a request from response bytes always throws.
 */
package com.mivaza.messaging.client.handlers.processing.whoami;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.client.handlers.processing.RequestHandlerBase;
import com.mivaza.messaging.sps.protocol.commands.whoami.WhoAmIRequest;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.request.SMPPRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.utils.SerializationHelper;

public class WhoAmIRequestHandlerCommand extends RequestHandlerBase implements CommandProcessingHandler<WhoAmIRequest> {

    @Override
    public MediumRequestMessage serialize(WhoAmIRequest message) {
        // The request's IV and destination address are passed alongside the body bytes, which
        // SerializationHelper.toBytes produces from the whole request object.
        return new SMPPRequestMessage(message.getIV(), message.getDestinationAddress(), SerializationHelper.toBytes(message));
    }

    @Override
    public WhoAmIRequest deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage bytes) throws SpsClientException {
        // No input is read, and every call fails. The failure is an unchecked
        // UnsupportedOperationException, not SpsClientException, so a caller that catches only the
        // checked exception will not catch it.
        throw new UnsupportedOperationException("WhoAmI request deserialization is not supported");
    }
}
