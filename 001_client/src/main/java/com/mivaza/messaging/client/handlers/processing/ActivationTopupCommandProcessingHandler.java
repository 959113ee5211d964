/*
 * Builds an ActivationTopUpMessage from an incoming response by parsing the version-2 response
 * header out of the full message bytes. Requests of this kind cannot be built, so serialize always
 * throws UnsupportedOperationException.
 */
package com.mivaza.messaging.client.handlers.processing;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.messages.ActivationTopUpMessage;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

public class ActivationTopupCommandProcessingHandler implements CommandProcessingHandler<ActivationTopUpMessage> {

    @Override
    public MediumRequestMessage serialize(ActivationTopUpMessage command) {
        throw new UnsupportedOperationException("activation top up serialization is not supported");
    }

    @Override
    public ActivationTopUpMessage deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage spsBytesMessage) throws SpsClientException {
        byte[] bytes = spsBytesMessage.getBytes();
        // The header is parsed from the complete raw bytes, not from the body bytes the message
        // handler split out.
        ResponseHeaderV2 header = new ResponseHeaderV2(bytes);
        // The header's response id becomes the message id, and destination and source are copied
        // from the incoming bytes message.
        ActivationTopUpMessage response = new ActivationTopUpMessage(header.getResponseId(),spsBytesMessage.getDestination(), spsBytesMessage.getSource());
        response.setHeader(header);
        return response;
    }
}
