/*
 * Groups the per-component bodies of a set-phone request under one segment that shares the same
 * iv, encryption flag and component command. The constructor fills only idu. panel and battery
 * stay null unless their setters are called, so code that reads them must handle null.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.phone;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;

public class SetPhoneRequestBodySegment extends SegmentBase {
    public static final byte G_COMMAND = 2;
    private SetPhoneRequestComponentBody idu;
    private SetPhoneRequestComponentBody panel;
    private SetPhoneRequestComponentBody battery;

    public SetPhoneRequestBodySegment(int iv, byte isEncrypted, String phone, short cCommand) {
        super(iv, isEncrypted, cCommand);
        // The idu body gets its own copy of iv, flag and command because it serialises them
        // itself. Note that it takes cCommand before the phone number.
        this.idu = new SetPhoneRequestComponentBody(iv, isEncrypted, cCommand, phone);
    }

    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    protected byte[] fieldsToBytes() {
        return null;
    }

    public SetPhoneRequestComponentBody getIdu() {
        return idu;
    }

    public void setIdu(SetPhoneRequestComponentBody idu) {
        this.idu = idu;
    }

    public SetPhoneRequestComponentBody getPanel() {
        return panel;
    }

    public void setPanel(SetPhoneRequestComponentBody panel) {
        this.panel = panel;
    }

    public SetPhoneRequestComponentBody getBattery() {
        return battery;
    }

    public void setBattery(SetPhoneRequestComponentBody battery) {
        this.battery = battery;
    }
}
