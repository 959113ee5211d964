/*
 * Splits a response byte array into a command type, a parsed header and a payload segment. The
 * header is parsed from the whole array. Bytes 20 up to 138 are copied as the IDU segment. The
 * command id is read little-endian at offset 5 of that segment and mapped to an SpsCommandType.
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

public class GenericMsgHandler implements MessageProcessingHandler {

    @Override
    public DisassembledResponseMessage deserialize(SpsBytesMessage spsBytesMessage) throws SpsClientException {

        byte[] bytes = spsBytesMessage.getBytes();

        //ResponseHeaderV2 is ready
        final ResponseHeaderV2 header = new ResponseHeaderV2(bytes);

        // get incoming command id
        byte[] iduSegmentBytes =  Arrays.copyOfRange(bytes, 20, 138);
        // Offset 5 in the segment is message bytes 25 and 26; bytes 0x01 0x02 there give 0x0201.
        // copyOfRange zero-fills a segment taken from a message shorter than 138 bytes and throws
        // if the message is shorter than 20.
        short  c_commandId = ProtocolHelper.bytesToShortLittleEndian(iduSegmentBytes, 5);
        SpsCommandType cmdType = SpsCommandType.fromC_CommandId(c_commandId);

        // The full 118-byte segment goes along with the type and header, leaving field parsing to
        // later processing.
        return new DisassembledResponseMessage(cmdType, header, iduSegmentBytes);
    }
}
