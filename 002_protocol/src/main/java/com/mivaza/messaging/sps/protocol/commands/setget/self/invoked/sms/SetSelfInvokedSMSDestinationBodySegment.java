/*
 * Groups the component bodies of a request that sets the self-invoked SMS destination. Unlike the
 * phone request, the command is not taken from the caller: the constructor passes its fixed
 * C_COMMAND both to the base segment and to the idu body it creates. panel and battery remain null
 * until their setters are used.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.self.invoked.sms;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;

public class SetSelfInvokedSMSDestinationBodySegment extends SegmentBase {
    /**
     * A fixed component command, which ends up at offsets 5 to 6 of the idu body.
     */
    public static final short C_COMMAND = 0x01D2;
    public static final byte G_COMMAND = 0x02;
    private SetSelfInvokedSMSDestinationComponentBody idu;
    private SetSelfInvokedSMSDestinationComponentBody panel;
    private SetSelfInvokedSMSDestinationComponentBody battery;
    public SetSelfInvokedSMSDestinationBodySegment(int iv, byte isEncrypted, String destMask) {
        super(iv, isEncrypted, C_COMMAND);
        // destMask is still a string at this point; the component body parses it into a short.
        this.idu = new SetSelfInvokedSMSDestinationComponentBody(iv, isEncrypted, C_COMMAND, destMask);
    }

    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    protected byte[] fieldsToBytes() {
        return null;
    }
    public SetSelfInvokedSMSDestinationComponentBody getIdu() {
        return idu;
    }

    public void setIdu(SetSelfInvokedSMSDestinationComponentBody idu) {
        this.idu = idu;
    }

    public SetSelfInvokedSMSDestinationComponentBody getPanel() {
        return panel;
    }

    public void setPanel(SetSelfInvokedSMSDestinationComponentBody panel) {
        this.panel = panel;
    }

    public SetSelfInvokedSMSDestinationComponentBody getBattery() {
        return battery;
    }

    public void setBattery(SetSelfInvokedSMSDestinationComponentBody battery) {
        this.battery = battery;
    }
}
