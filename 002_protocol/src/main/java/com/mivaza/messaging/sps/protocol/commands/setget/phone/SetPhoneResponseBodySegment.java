/*
 * Parses a set-phone response body. Only the idu component is read, from a fixed 20-byte slice of
 * the given array, and it is wrapped in a new segment.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.phone;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;

import java.util.Arrays;

public class SetPhoneResponseBodySegment extends ResponseBodySegmentBase {
    private SetPhoneResponseComponentBody idu;
    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    protected byte[] fieldsToBytes() {
        return null;
    }

    public static SetPhoneResponseBodySegment deserializeSegmentFromBytes(byte[] bytes) {
        // Skips the first 20 bytes and takes offsets 20 to 39. copyOfRange pads with zeros when
        // the input is shorter than 40 bytes and throws when it is shorter than 20.
        byte[] iduBytes = Arrays.copyOfRange(bytes, 20, 40);
        SetPhoneResponseBodySegment bodySegment = new SetPhoneResponseBodySegment();
        bodySegment.setIdu(new SetPhoneResponseComponentBody(iduBytes));
        return bodySegment;
    }

    public SetPhoneResponseComponentBody getIdu() {
        return idu;
    }

    public void setIdu(SetPhoneResponseComponentBody idu) {
        this.idu = idu;
    }
}
