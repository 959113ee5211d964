/*
 * Holds the header and body of a WhoAmI response. The constructors create a header with every
 * component bit set and a fresh body segment; getHeader and getBody expose them, and the setters
 * can swap either for a deserialized one.
 */
package com.mivaza.messaging.sps.protocol.commands.whoami;

import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class WhoAmIResponse extends SPSResponseBase {

    public static final byte G_COMMAND = 0x15;
    private ResponseHeaderBase header;
    private WhoAmIBodySegment bodySegment;

    
    public WhoAmIResponse(int iv, String destinationAddress) {
        // Defaults to an unencrypted header.
        this(iv, destinationAddress, false);
    }

    public WhoAmIResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
        // G_COMMAND 0x15 equals WhoAmIRequest.G_COMMAND (21).
        this.header = ProtocolHelper.createMessageHeader(iv, isEncrypted, G_COMMAND, ComponentsEnum.allComponentsIncludedBitmask());
        // The iv doubles as the body's responseId, with type 0, and the body's random filler is
        // generated here.
        this.bodySegment = new WhoAmIBodySegment(iv, (byte)0);
    }

    @Override
    public ResponseHeaderBase getHeader() {
        return header;
    }

    public void setHeader(ResponseHeaderBase header) {
        this.header = header;
    }

    @Override
    public ResponseBodySegmentBase getBody() {
        return this.bodySegment;
    }


    public void setBodySegment(WhoAmIBodySegment bodySegment) {
        this.bodySegment = bodySegment;
    }
    
}
