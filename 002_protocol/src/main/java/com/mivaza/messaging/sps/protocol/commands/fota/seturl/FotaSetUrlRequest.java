/*
 * Builds the outgoing request that sends one page of a download URL to the unit. init reads the
 * URL text and page index from the command arguments and turns the encryption option into a 1 or 0
 * flag. It then creates the message header and the IDU body segment, using that same flag and the
 * same iv for both. getHeader and getIduComponent return null until init has run, and the panel
 * and battery components are always null.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.seturl;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

/**
 * FOTA request to specify a URL from which the unit can download an update.
 *
 */
public class FotaSetUrlRequest extends SPSRequestBase {

    public static final byte componentsBitmask = ComponentsEnum.generateComponentsBitmask(true, false, false);
    /**
     * 0x1E is also the G_COMMAND of the status request; the body segment's own command code (500
     * here) is what tells the two apart.
     */
    public static final byte G_COMMAND = 0x1E;
    private RequestHeaderBase header;
    private FotaSetUrlRequestBodySegment idu;

    public FotaSetUrlRequest(int iv, String destinationAddress) {
        super(iv, destinationAddress);
    }

    @Override
    public void init(RequestCommandArguments args) {
        super.init(args);

        String data = args.getValue(CommandArgsOptions.FotaSetUrlPayload.DATA.getKey());
        int index = args.getRequiredIntValue(CommandArgsOptions.FotaSetUrlPayload.INDEX.getKey());

        byte encryptedFlag = (byte) (args.isEncrypted() ? 0x01 : 0x00);

        this.header = ProtocolHelper.resolveMessageHeader(iv, encryptedFlag, HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);

        // The body segment throws NullPointerException if DATA came back null, and
        // IllegalArgumentException for an index outside 0..7.
        idu = new FotaSetUrlRequestBodySegment(iv, encryptedFlag, index, data);
    }

    @Override
    public SegmentBase getIduComponent() {
        return idu;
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
