/*
 * Builds the outgoing set-current request. init reads the start time and duration from the command
 * arguments, then creates the message header and a body segment that carries a single battery
 * component. The header and body stay null until init runs, so init must be called before any
 * getter. The component getters forward to that body segment.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.current;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class SetCurrentRequest extends SPSRequestBase {

    /**
     * Only the third flag passed to the bitmask generator is true, which matches the body: it
     * fills in just its battery component.
     */
    public static final byte componentsBitmask = ComponentsEnum.generateComponentsBitmask(false, false, true);
    public static final byte G_COMMAND = 2;

    private RequestHeaderBase header;
    private SetCurrentRequestBodySegment bodySegment;

    public SetCurrentRequest(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public SetCurrentRequest(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    @Override
    public void init(RequestCommandArguments arguments) {
        super.init(arguments);

        int startTime = arguments.getRequiredIntValue(CommandArgsOptions.SetCurrentPayload.START_TIME.getKey());
        // The cast keeps the low eight bits, so a duration of 300 becomes 44, and any value above
        // 127 reads back as negative.
        byte duration = (byte) arguments.getRequiredIntValue(CommandArgsOptions.SetCurrentPayload.DURATION.getKey());
        // This flag byte, 1 or 0, goes into the header and also, as the type byte, into the
        // component segment.
        byte isEncrypted = arguments.isEncrypted()?(byte)1:0;

        this.header = ProtocolHelper.resolveMessageHeader(this.iv, isEncrypted, HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);
        this.bodySegment = new SetCurrentRequestBodySegment(this.iv, isEncrypted, startTime, duration);
    }

    @Override
    public SegmentBase getIduComponent() {
        // Idu and panel come back null unless set through the body's setters, because the body
        // constructor fills only the battery component.
        return this.bodySegment.getIdu();
    }

    @Override
    public SegmentBase getPanelComponent() {
        return this.bodySegment.getPanel();
    }

    @Override
    public SegmentBase getBatteryComponent() {
        return this.bodySegment.getBattery();
    }

    @Override
    public RequestHeaderBase getHeader() {
        return this.header;
    }

    public byte [] toBytes() {
        return null;
    }
}
