/*
 * Parses the body of a response to setting the self-invoked SMS destination. Only the idu
 * component is read, from the fixed slice at offsets 20 to 39 of the given bytes, and it is stored
 * in a new segment.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.self.invoked.sms;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;

import java.util.Arrays;

public class SetSelfInvokedSMSDestinationResponseBodySegment extends ResponseBodySegmentBase {
    private SetSelfInvokedSMSDestinationResponseComponentBody idu;

    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    protected byte[] fieldsToBytes() {
        return null;
    }

    public static SetSelfInvokedSMSDestinationResponseBodySegment deserializeSegmentFromBytes(byte[] bytes) {
        // The first 20 bytes are skipped. copyOfRange zero-pads input shorter than 40 bytes and
        // throws when the input is shorter than 20, so a truncated reply still parses with
        // trailing zeros.
        byte[] iduBytes = Arrays.copyOfRange(bytes, 20, 40);
        SetSelfInvokedSMSDestinationResponseBodySegment bodySegment = new SetSelfInvokedSMSDestinationResponseBodySegment();
        bodySegment.setIdu(new SetSelfInvokedSMSDestinationResponseComponentBody(iduBytes));
        return bodySegment;
    }

    public SetSelfInvokedSMSDestinationResponseComponentBody getIdu() {
        return idu;
    }

    public void setIdu(SetSelfInvokedSMSDestinationResponseComponentBody idu) {
        this.idu = idu;
    }
}
