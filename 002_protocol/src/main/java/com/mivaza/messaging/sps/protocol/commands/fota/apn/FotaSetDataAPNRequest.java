/*
 * Builds a FOTA request that sets the data APN. init reads the APN string from the command
 * arguments and turns the encryption flag into a byte. It then creates the header and the single
 * IDU body segment from the shared IV. The header and body stay null until init runs, so init must
 * come first. The panel and battery components are never built.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.apn;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class FotaSetDataAPNRequest extends SPSRequestBase {
    public static final byte componentsBitmask = ComponentsEnum.generateComponentsBitmask(true, false, false);
    /**
     * Shares group command 0x1E with the abort request, so only the body's own command, 0x01F8
     * here against 0x01F6, differs between them.
     */
    public static final byte G_COMMAND = (byte) 0x1E;

    private RequestHeaderBase header;
    private FotaSetDataAPNRequestBodySegment idu;


    public FotaSetDataAPNRequest(int iv, String destinationAddress) {
        super(iv, destinationAddress);
    }

    @Override
    public void init(RequestCommandArguments args) {
        super.init(args);

        // The APN is passed on without a check here, and the body segment enforces its byte
        // length.
        String apn = args.getValue(CommandArgsOptions.FotaSetDataAPN.FOTA_APN.getKey());
        byte isEncrypted = args.isEncrypted() ? (byte) 0x01 : (byte) 0x00;

        this.header = ProtocolHelper.resolveMessageHeader(this.iv, isEncrypted, HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);
        this.idu = new FotaSetDataAPNRequestBodySegment(this.iv, isEncrypted, apn);
    }

    @Override
    public SegmentBase getIduComponent() {
        return this.idu;
    }

    @Override
    public SegmentBase getPanelComponent() {
        return null;
    }

    @Override
    public SegmentBase getBatteryComponent() {
        return null;
    }

    @Override
    public RequestHeaderBase getHeader() {
        return this.header;
    }


}
