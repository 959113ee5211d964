/*
 * Represents the reply to a set-current request. The constructor builds a header for G_COMMAND 1
 * with every component flagged in the bitmask, plus an empty body segment. A parsed body can
 * replace that body through setBodySegment.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.current;

import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class SetCurrentResponse extends SPSResponseBase {

    public static final byte G_COMMAND = 1;

    private ResponseHeaderBase header;
    private SetCurrentResponseBodySegment bodySegment;

    public SetCurrentResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public SetCurrentResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
        header = ProtocolHelper.createMessageHeader(iv, isEncrypted, G_COMMAND, ComponentsEnum.allComponentsIncludedBitmask());
        // This body has no battery component until it is replaced, for example by one from
        // SetCurrentResponseBodySegment.deserializeSegmentFromBytes.
        bodySegment = new SetCurrentResponseBodySegment();
    }

    @Override
    public ResponseHeaderBase getHeader() {
        return header;
    }

    /**
     * Lets a header parsed from received bytes replace the one built in the constructor.
     */
    public void setHeader(ResponseHeaderBase header) {
        this.header = header;
    }

    @Override
    public ResponseBodySegmentBase getBody() {
        return bodySegment;
    }

    public void setBodySegment(SetCurrentResponseBodySegment bodySegment) {
        this.bodySegment = bodySegment;
    }
}
