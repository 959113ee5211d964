/*
 * Builds a set-operational-mode request. init reads the mode and save-to-cache bytes and builds a
 * header with protocol VERSION 0x02 and every component flagged. It then creates one
 * SetOperationalModeSegment for each payload component, all carrying the same iv, mode and save
 * flag. The component getters look segments up in a map keyed by ComponentsEnum, so they return
 * null before init, or for a component that getPayloadComponents does not list.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.encryption;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.HashMap;
import java.util.Map;

public class SetOperationalModeRequest extends SPSRequestBase {

    private final byte componentsBitmask = ComponentsEnum.allComponentsIncludedBitmask();

    public static final byte G_COMMAND = 2;
    public static final byte VERSION = 0x02;

    private RequestHeaderBase header;
    /**
     * Because the map is keyed by component, calling init again overwrites each component's entry
     * rather than adding a second one.
     */
    private final Map<ComponentsEnum, SetOperationalModeSegment> bodyComponents = new HashMap<>();

    public SetOperationalModeRequest(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public SetOperationalModeRequest(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    @Override
    public void init(RequestCommandArguments arguments) {
        super.init(arguments);
        byte mode = arguments.getRequiredByteValue(CommandArgsOptions.SetOperationalModePayload.MODE.getKey());
        byte save = arguments.getRequiredByteValue(CommandArgsOptions.SetOperationalModePayload.SAVE_TO_CACHE.getKey());
        // This flag byte, 1 or 0, goes into the header and also, as the type byte, into every
        // component segment.
        byte isEncrypted = arguments.isEncrypted()?(byte)1:0;

        // This header uses this class's VERSION rather than HeaderBase.MIVAZA_PROTOCOL_VERSION,
        // which the set-current request passes.
        this.header = ProtocolHelper.resolveMessageHeader(this.iv, isEncrypted, VERSION, G_COMMAND, componentsBitmask);

        for(ComponentsEnum comp : ComponentsEnum.getPayloadComponents()){
            bodyComponents.put(comp, new SetOperationalModeSegment(this.iv, isEncrypted, mode, save));
        }
    }

    @Override
    public SegmentBase getIduComponent() {
        return bodyComponents.get(ComponentsEnum.IDU);
    }

    @Override
    public SegmentBase getPanelComponent() {
        return bodyComponents.get(ComponentsEnum.Panel);
    }

    @Override
    public SegmentBase getBatteryComponent() {
        return bodyComponents.get(ComponentsEnum.Battery);
    }

    @Override
    public RequestHeaderBase getHeader() {
        return this.header;
    }
}
