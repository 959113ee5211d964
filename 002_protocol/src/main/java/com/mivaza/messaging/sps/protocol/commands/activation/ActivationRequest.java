/*
 * Builds an activation request addressed to all three components. init reads the activation end
 * time and tick count from the command arguments and turns the encryption flag into a 1 or 0 byte.
 * It then creates the request header and three component bodies for the IDU, panel and battery.
 * All three bodies carry the same iv, type byte, end time and ticks, and they are also handed to a
 * body segment. The header and component getters return null until init has run, so callers must
 * call init first.
 */
package com.mivaza.messaging.sps.protocol.commands.activation;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class ActivationRequest extends SPSRequestBase {

    /**
     * Usable-fields byte for the header, computed once when the class loads. It marks every
     * component as included, which matches the three bodies that init always builds.
     */
    public static final byte componentsBitmask = ComponentsEnum.allComponentsIncludedBitmask();
    public static final byte G_COMMAND = 1;
    public static final byte C_COMMAND = 1;

    private RequestHeaderBase header;
    private ActivationRequestBodySegment bodySegment;

    private ActivationRequestComponentBody idu;
    private ActivationRequestComponentBody panel;
    private ActivationRequestComponentBody battery;

    public ActivationRequest(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }
    public ActivationRequest(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    @Override
    public void init(RequestCommandArguments arguments) {
        super.init(arguments);
        // Both values are read before any field is assigned, so a failure here leaves the header
        // and all three bodies null.
        int endTime = arguments.getRequiredIntValue(CommandArgsOptions.ActivationPayload.ACTIVATION_END_TIME.getKey());
        int ticks = arguments.getRequiredIntValue(CommandArgsOptions.ActivationPayload.TICKS.getKey());
        // The same byte goes into the header builder's encryption argument and into each component
        // body's type byte, at offset 4 of its segment.
        byte isEncrypted = arguments.isEncrypted() ? 1 : (byte) 0;

        header = ProtocolHelper.resolveMessageHeader(iv, isEncrypted, HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);
        bodySegment = new ActivationRequestBodySegment();

        // The three bodies get identical arguments, so their serialized bytes differ only if their
        // fields are changed later.
        idu = new ActivationRequestComponentBody(iv, isEncrypted, endTime, ticks);
        panel = new ActivationRequestComponentBody(iv, isEncrypted, endTime, ticks);
        battery = new ActivationRequestComponentBody(iv, isEncrypted, endTime, ticks);

        bodySegment.setIdu(this.idu);
        bodySegment.setPanel(this.panel);
        bodySegment.setBattery(this.battery);
    }

    @Override
    public SegmentBase getIduComponent() {
        return idu;
    }

    @Override
    public SegmentBase getPanelComponent() {
        return panel;
    }

    @Override
    public SegmentBase getBatteryComponent() {
        return battery;
    }

    @Override
    public RequestHeaderBase getHeader() {
        return header;
    }

}
