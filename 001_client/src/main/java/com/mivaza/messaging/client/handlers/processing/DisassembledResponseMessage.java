/*
 * Holds the three parts a message handler splits an incoming response into. The command type is
 * what ProcessorsFactory uses to choose the command handler; the header and the remaining body
 * bytes are kept alongside it.
 */
package com.mivaza.messaging.client.handlers.processing;

import com.mivaza.messaging.sps.protocol.commands.SpsProtocol;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;

public class DisassembledResponseMessage {

    private SpsProtocol.SpsCommandType commandType;
    private ResponseHeaderV2 header;
    private byte[] bodyBytes;


    public DisassembledResponseMessage(SpsProtocol.SpsCommandType commandType, ResponseHeaderV2 header, byte[] bodyBytes) {
        this.commandType = commandType;
        this.header = header;
        this.bodyBytes = bodyBytes;
    }

    /**
     * Returns the stored array itself, so changes made by a caller are seen by every other holder.
     */
    public byte[] bodyBytes(){
        return bodyBytes;
    }

    public SpsProtocol.SpsCommandType commandType(){
        return commandType;
    }

    public ResponseHeaderV2 header(){
        return header;
    }




}
