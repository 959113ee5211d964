/*
 * Decodes raw response bytes into a SetCurrentResponse, and serialize rejects every call.
 * Deserialize parses a ResponseHeaderV2 from the byte array and decodes the fixed body slice after
 * it into a SetCurrentResponseBodySegment. It then attaches both to a response built from the
 * header's response id and the message source.
 */
package com.mivaza.messaging.client.handlers.processing.setget;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.commands.setget.current.SetCurrentResponse;
import com.mivaza.messaging.sps.protocol.commands.setget.current.SetCurrentResponseBodySegment;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

import java.util.Arrays;

public class SetBatteryCurrentResponseHandlerCommand implements CommandProcessingHandler<SetCurrentResponse> {
    /**
     * Always throws, so outgoing set current responses must not be routed through this handler.
     */
    @Override
    public MediumRequestMessage serialize(SetCurrentResponse command) {
        throw new UnsupportedOperationException("Set Current Response serialization is not supported");
    }

    @Override
    public SetCurrentResponse deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage spsBytesMessage) throws SpsClientException {
        final byte[] bytes = spsBytesMessage.getBytes();
        final ResponseHeaderV2 responseHeaderV2 = new ResponseHeaderV2(bytes);
        // body follows the 20-byte response header
        final byte[] bodySegmentBytes = Arrays.copyOfRange(bytes, 20, 80);
        // The slice covers offsets 20 to 79, which is 60 bytes. Arrays.copyOfRange zero-pads it
        // for messages under 80 bytes and throws for messages under 20 bytes. Bytes after offset
        // 79 are never read.
        SetCurrentResponseBodySegment bodySegment = SetCurrentResponseBodySegment.deserializeSegmentFromBytes(bodySegmentBytes);
        SetCurrentResponse response = new SetCurrentResponse(responseHeaderV2.getResponseId(), spsBytesMessage.getSource());
        response.setHeader(responseHeaderV2);
        response.setBodySegment(bodySegment);
        return response;
    }
}
