/*
 * Builds a request that sets the self-invoked SMS destination. init reads the destination mask as
 * text, turns the encryption flag into a byte, and creates the header and a body segment with
 * these values. The body then parses the mask into a short and supplies its own fixed component
 * command. The component getters and getHeader read state that init sets, so init must be called
 * before any of them.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.self.invoked.sms;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class SetSelfInvokedSmsDestinationRequest extends SPSRequestBase {
    /**
     * Only the first of the three flags is true, matching the segment, which builds only the idu
     * body.
     */
    public static final byte componentsBitmask = ComponentsEnum.generateComponentsBitmask(true, false, false);
    public static final byte G_COMMAND = 2;

    private RequestHeaderBase header;
    private SetSelfInvokedSMSDestinationBodySegment bodySegment;


    public SetSelfInvokedSmsDestinationRequest(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public SetSelfInvokedSmsDestinationRequest(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    @Override
    public void init(RequestCommandArguments arguments) {
        super.init(arguments);
        // The mask stays text here and is parsed in the component body. A non-numeric or
        // out-of-range value therefore throws NumberFormatException during this init call.
        String destMask = arguments.getRequiredValue(CommandArgsOptions.SetSelfInvokedSMSDestPayload.DESTINATION_MASK.getKey());
        byte isEncrypted = arguments.isEncrypted() ? (byte)1 : (byte)0;
        // The same header call as the phone request; the only differences come from this class's
        // constants.
        this.header = ProtocolHelper.resolveMessageHeader(iv, isEncrypted, HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);
        this.bodySegment = new SetSelfInvokedSMSDestinationBodySegment(iv, isEncrypted, destMask);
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
