/*
 * Splits an unencrypted long response into a command type, a parsed header and a payload segment.
 * The header is parsed from the whole array. Bytes 20 up to 138 are copied as the IDU segment. The
 * little-endian short at offset 5 of that segment is mapped to an SpsCommandType.
 */
package com.mivaza.messaging.client.handlers.ghandlers;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.client.handlers.processing.MessageProcessingHandler;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.Arrays;

public class UnEncryptedLongReqMsgHandler implements MessageProcessingHandler {

    @Override
    public DisassembledResponseMessage deserialize(SpsBytesMessage spsBytesMessage) throws SpsClientException {

        byte[] bytes = spsBytesMessage.getBytes();

        //ResponseHeaderV2 is ready
        final ResponseHeaderV2 header = new ResponseHeaderV2(bytes);

        // get incoming command id
        byte[] iduSegmentBytes =  Arrays.copyOfRange(bytes, 20, 138);
        // Segment offset 5 is message bytes 25 and 26. A message shorter than 138 bytes yields a
        // zero-filled tail, and one shorter than 20 makes copyOfRange throw.
        short  c_commandId = ProtocolHelper.bytesToShortLittleEndian(iduSegmentBytes, 5);
        SpsCommandType cmdType = SpsCommandType.fromC_CommandId(c_commandId);

        // The returned segment is the full 118-byte copy, so later processing parses its fields
        // from segment-relative offsets.
        return new DisassembledResponseMessage(cmdType, header, iduSegmentBytes);
    }
}
