/*
 * Holds the three per-component bodies of a set-current request. The constructor creates only the
 * battery body from the given iv, type byte, start time and duration. The IDU and panel slots stay
 * null until their setters are called.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.current;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;

public class SetCurrentRequestBodySegment extends SegmentBase {

    private SetCurrentRequestComponentBody idu;
    private SetCurrentRequestComponentBody panel;
    private SetCurrentRequestComponentBody battery;

    /**
     * The type argument becomes the battery body's type byte at offset 4 of its segment.
     */
    public SetCurrentRequestBodySegment(int iv, byte type, int startTime, byte duration) {
        this.battery = new SetCurrentRequestComponentBody(iv, type, startTime, duration);

    }

    public SetCurrentRequestComponentBody getIdu() {
        return idu;
    }

    public void setIdu(SetCurrentRequestComponentBody idu) {
        this.idu = idu;
    }

    public SetCurrentRequestComponentBody getPanel() {
        return panel;
    }

    public void setPanel(SetCurrentRequestComponentBody panel) {
        this.panel = panel;
    }

    public SetCurrentRequestComponentBody getBattery() {
        return battery;
    }

    public void setBattery(SetCurrentRequestComponentBody battery) {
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
