/*
 * Turns an outgoing ActivationRequest into a request message ready to send, and refuses the
 * reverse direction. serialize packs the request with SerializationHelper and wraps those bytes,
 * together with the request's IV and destination address, in an SMPPRequestMessage. deserialize
 * throws on every call; incoming activation bytes are parsed by ActivationResponseHandlerCommand
 * instead.
 */
package com.mivaza.messaging.client.handlers.processing.activation;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.client.handlers.processing.RequestHandlerBase;
import com.mivaza.messaging.sps.protocol.commands.activation.ActivationRequest;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.request.SMPPRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.utils.SerializationHelper;

public class ActivationRequestHandlerCommand extends RequestHandlerBase implements CommandProcessingHandler<ActivationRequest> {
    @Override
    public MediumRequestMessage serialize(ActivationRequest message) {
        // The request object itself goes to SerializationHelper.toBytes, while the IV and
        // destination address are read from it separately and given to the wrapper beside the
        // payload.
        return new SMPPRequestMessage(message.getIV(), message.getDestinationAddress(), SerializationHelper.toBytes(message));
    }

    /**
     * Activation requests are not intended to be deserialized.
     */
    @Override
    public ActivationRequest deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage bytes) throws SpsClientException {
        // Throws for any arguments, including null ones, and reads none of the supplied bytes.
        throw new UnsupportedOperationException("Activation request deserialization is not supported");
    }
}
