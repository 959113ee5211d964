/*
 * Builds a set-phone request. init reads the phone number and a two-byte component command from
 * the supplied arguments, turns the encryption flag into a byte, and creates the message header
 * and a body segment from these values. The component getters pass through to that body segment,
 * and getHeader returns the header that init stores. Both fields stay null until init runs, so
 * init must be called before any getter.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.phone;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class SetPhoneRequest extends SPSRequestBase {
    /**
     * Only the first of the three flags passed here is true, and the body segment builds only the
     * idu component.
     */
    public static final byte componentsBitmask = ComponentsEnum.generateComponentsBitmask(true, false, false);
    public static final byte G_COMMAND = 2;

    private RequestHeaderBase header;
    private SetPhoneRequestBodySegment bodySegment;

    public SetPhoneRequest(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public SetPhoneRequest(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    @Override
    public void init(RequestCommandArguments arguments) {
        super.init(arguments);
        String phoneNum = arguments.getRequiredValue(CommandArgsOptions.SetPhonePayload.PHONE_NUMBER.getKey());
        // The required argument is read as an int and narrowed to short, which keeps only its low
        // 16 bits; for example, 65546 (0x1000A) becomes 0x000A.
        short cCommand = (short) arguments.getRequiredIntValue(CommandArgsOptions.SetPhonePayload.PHONE_DIRECTION_C_COMMAND.getKey());
        // The header and the segment constructors both take the flag as a byte, not a boolean.
        byte isEncrypted = arguments.isEncrypted() ? (byte)1 : (byte)0;
        // The request's own G_COMMAND and component bitmask go into the header, together with the
        // iv held by the base class.
        this.header = ProtocolHelper.resolveMessageHeader(iv, isEncrypted, HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);
        this.bodySegment = new SetPhoneRequestBodySegment(iv, isEncrypted, phoneNum, cCommand);
    }

    public byte[] toBytes() {
        return null;
    }

    @Override
    public SegmentBase getIduComponent() {
        return bodySegment.getIdu();
    }

    @Override
    public SegmentBase getPanelComponent() {
        return bodySegment.getPanel();
    }

    @Override
    public SegmentBase getBatteryComponent() {
        return bodySegment.getBattery();
    }

    @Override
    public RequestHeaderBase getHeader() {
        return header;
    }
}
