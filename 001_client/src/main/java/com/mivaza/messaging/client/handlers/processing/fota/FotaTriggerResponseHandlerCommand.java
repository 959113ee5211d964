/*
 * Decodes raw response bytes into a FotaTriggerResponse, and serialize rejects every call.
 * Deserialize parses a ResponseHeaderV2 from the byte array and decodes the fixed body slice after
 * it into a body segment. It then attaches both to a response built from the header's response id
 * and the message source.
 */
package com.mivaza.messaging.client.handlers.processing.fota;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.commands.fota.trigger.FotaTriggerResponse;
import com.mivaza.messaging.sps.protocol.commands.fota.trigger.FotaTriggerResponseBodySegment;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

import java.util.Arrays;

public class FotaTriggerResponseHandlerCommand implements CommandProcessingHandler<FotaTriggerResponse> {
    /**
     * Always throws, so outgoing FOTA trigger responses must not be routed through this handler.
     */
    @Override
    public MediumRequestMessage serialize(FotaTriggerResponse command) {
        throw new UnsupportedOperationException("Fota Trigger Response serialization is not supported");
    }

    @Override
    public FotaTriggerResponse deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage spsBytesMessage) throws SpsClientException {
        final byte[] bytes = spsBytesMessage.getBytes();
        final ResponseHeaderV2 responseHeaderV2 = new ResponseHeaderV2(bytes);
        // body follows the 20-byte response header
        final byte[] iduSegmentBytes = Arrays.copyOfRange(bytes, 20, 138);
        // The slice covers offsets 20 to 137, which is 118 bytes. Arrays.copyOfRange zero-pads it
        // for messages under 138 bytes and throws for messages under 20 bytes. Bytes after offset
        // 137 are never read.
        FotaTriggerResponseBodySegment iduSegment = FotaTriggerResponseBodySegment.deserializeSegmentFromBytes(iduSegmentBytes);
        FotaTriggerResponse response = new FotaTriggerResponse(responseHeaderV2.getResponseId(), spsBytesMessage.getSource());
        response.setHeader(responseHeaderV2);
        response.setBodySegment(iduSegment);
        return response;
    }
}
