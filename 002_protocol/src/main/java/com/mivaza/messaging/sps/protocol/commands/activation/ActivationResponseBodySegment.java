/*
 * Holds the IDU, panel and battery activation response component bodies, assigned through the
 * setters. It exposes no getters, and its own serialization methods return null, so component
 * bytes come from ActivationResponseComponentBody.
 */
package com.mivaza.messaging.sps.protocol.commands.activation;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;

public class ActivationResponseBodySegment extends ResponseBodySegmentBase {

    private ActivationResponseComponentBody idu;
    private ActivationResponseComponentBody panel;
    private ActivationResponseComponentBody battery;


    public void setIdu(ActivationResponseComponentBody idu) {
        this.idu = idu;
    }

    public void setPanel(ActivationResponseComponentBody panel) {
        this.panel = panel;
    }

    public void setBattery(ActivationResponseComponentBody battery) {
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
