/*
 * Groups the IDU, panel and battery activation component bodies that ActivationRequest.init
 * assigns through the setters. Its own serialization methods return null and its checksum hook
 * does nothing, so segment bytes and CRCs come from each ActivationRequestComponentBody.
 */
package com.mivaza.messaging.sps.protocol.commands.activation;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;

public class ActivationRequestBodySegment extends SegmentBase {


    private ActivationRequestComponentBody idu;
    private ActivationRequestComponentBody panel;
    private ActivationRequestComponentBody battery;


    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    protected byte[] fieldsToBytes() {
        return null;
    }

    @Override
    protected void setChecksum(short crc16) {}

    /**
     * Getters hand back the same instances that were set, so changes made through them affect the
     * request's components.
     */
    public ActivationRequestComponentBody getIdu() {
        return idu;
    }

    public void setIdu(ActivationRequestComponentBody idu) {
        this.idu = idu;
    }

    public ActivationRequestComponentBody getPanel() {
        return panel;
    }

    public void setPanel(ActivationRequestComponentBody panel) {
        this.panel = panel;
    }

    public ActivationRequestComponentBody getBattery() {
        return battery;
    }

    public void setBattery(ActivationRequestComponentBody battery) {
        this.battery = battery;
    }

}
