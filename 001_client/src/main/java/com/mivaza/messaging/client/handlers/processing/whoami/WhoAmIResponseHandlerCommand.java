/*
 * Rebuilds a WhoAmI response from raw message bytes. The header is parsed from the start of the
 * array and the rest becomes the body segment. Both are attached to a response keyed by the
 * header's response id and the message source. Only the incoming direction is handled, and
 * serialize always throws.
 */
package com.mivaza.messaging.client.handlers.processing.whoami;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.commands.whoami.WhoAmIBodySegment;
import com.mivaza.messaging.sps.protocol.commands.whoami.WhoAmIResponse;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

import java.util.Arrays;

public class WhoAmIResponseHandlerCommand  implements CommandProcessingHandler<WhoAmIResponse> {
    @Override
    public MediumRequestMessage serialize(WhoAmIResponse message) {
        throw new UnsupportedOperationException("WhoAmI response serialization is not supported");
    }

    @Override
    public WhoAmIResponse deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage msgBytes) throws SpsClientException {
        // The same array feeds both the header parser and the body slice, so the fixed body offset
        // must match the header length. Example: a 32-byte message yields a 12-byte body (indexes
        // 20 to 31), and exactly 20 bytes yields an empty body. Fewer than 20 bytes makes
        // Arrays.copyOfRange throw IllegalArgumentException.
        byte[] bytes = msgBytes.getBytes();
        ResponseHeaderV2 header = new ResponseHeaderV2(bytes);
        // the body follows the 20-byte response header
        WhoAmIBodySegment body = WhoAmIBodySegment.deserializeSegmentFromBytes(Arrays.copyOfRange(bytes, 20, bytes.length));

        // The id comes from the parsed header and the source from the incoming message. The header
        // and body are set after construction, not passed to the constructor.
        WhoAmIResponse response = new WhoAmIResponse(header.getResponseId(), msgBytes.getSource());
        response.setHeader(header);
        response.setBodySegment(body);

        return response;
    }
}
