/*
 * Parses raw activation response bytes into an ActivationResponse, and refuses to serialize one.
 * deserialize gives the whole byte array to ResponseHeaderV2 and creates the response from the
 * header's response id and the message source. It then cuts three consecutive 20-byte slices for
 * the idu, panel and battery components. Those slices are wrapped in an
 * ActivationResponseBodySegment attached to the response.
 */
package com.mivaza.messaging.client.handlers.processing.activation;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.sps.protocol.commands.activation.ActivationResponse;
import com.mivaza.messaging.sps.protocol.commands.activation.ActivationResponseBodySegment;
import com.mivaza.messaging.sps.protocol.commands.activation.ActivationResponseComponentBody;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

import java.util.Arrays;

public class ActivationResponseHandlerCommand implements CommandProcessingHandler<ActivationResponse> {
    /**
     *  This method should never be called.
     */
    @Override
    public MediumRequestMessage serialize(ActivationResponse message) {
        // Throws on every call, so this handler only works in the inbound direction.
        throw new UnsupportedOperationException("Activation response serialization is not supported");
    }

    @Override
    public ActivationResponse deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage msgBytes) throws SpsClientException {
        byte[] bytes =  msgBytes.getBytes();
        // The header parser receives the entire array, body bytes included, while the body slices
        // below start at offset 20.
        ResponseHeaderV2 header = new ResponseHeaderV2(bytes);
        ActivationResponseBodySegment body = new ActivationResponseBodySegment();
        // The response id comes from the parsed header, so the header must be built before the
        // response; the source is taken from the incoming message wrapper.
        ActivationResponse response = new ActivationResponse(header.getResponseId(), msgBytes.getSource());
        response.setHeader(header);

        // copyOfRange uses a half-open range: 20 to 40 gives bytes 20..39, which is 20 bytes.
        // Panel and battery take the next two 20-byte windows, ending at offset 80. A shorter
        // array gives a zero-padded slice, and an array shorter than a start offset makes
        // copyOfRange throw ArrayIndexOutOfBoundsException.
        ActivationResponseComponentBody idu = new ActivationResponseComponentBody(Arrays.copyOfRange(bytes,20,40));
        ActivationResponseComponentBody panel = new ActivationResponseComponentBody(Arrays.copyOfRange(bytes,40,60));
        ActivationResponseComponentBody battery = new ActivationResponseComponentBody(Arrays.copyOfRange(bytes,60,80));
        body.setBattery(battery);
        body.setIdu(idu);
        body.setPanel(panel);
        response.setBodySegment(body);
        return response;
    }
}
