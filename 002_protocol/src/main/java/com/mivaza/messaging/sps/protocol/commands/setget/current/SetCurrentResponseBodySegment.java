/*
 * Holds the battery component of a set-current reply. deserializeSegmentFromBytes copies bytes 40
 * to 59, the third 20-byte slot, and parses them into a SetCurrentResponseComponentBody. An input
 * shorter than 40 bytes throws. An input shorter than 60 bytes is padded with zeros by
 * copyOfRange.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.current;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;

import java.util.Arrays;

public class SetCurrentResponseBodySegment extends ResponseBodySegmentBase {

    private SetCurrentResponseComponentBody battery;

    public static SetCurrentResponseBodySegment deserializeSegmentFromBytes(final byte [] bytes){

        byte [] batteryBytes = Arrays.copyOfRange(bytes,40,60);
        SetCurrentResponseBodySegment bodySegment = new SetCurrentResponseBodySegment();
        bodySegment.setBattery(new SetCurrentResponseComponentBody(batteryBytes));

        return bodySegment;
    }

    public SetCurrentResponseComponentBody getBattery() {
        return battery;
    }

    public void setBattery(SetCurrentResponseComponentBody battery) {
        this.battery = battery;
    }

    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    protected byte[] fieldsToBytes() {
        return null;
    }
}
