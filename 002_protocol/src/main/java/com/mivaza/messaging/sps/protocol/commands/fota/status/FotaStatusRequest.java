/*
 * Builds the outgoing FOTA status query, which carries no parameters beyond the encryption option.
 * init turns that option into a 1 or 0 flag and uses it, with the iv, for both the message header
 * and the IDU body segment. The panel and battery components are always null, and getHeader and
 * getIduComponent return null until init has run.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.status;

import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

/**
 * FOTA status request.
 *
 */
public class FotaStatusRequest extends SPSRequestBase {

    public static final byte componentsBitmask = ComponentsEnum.generateComponentsBitmask(true, false, false);
    /**
     * Same G_COMMAND as the set-URL request; the body segment's command code 503 is what marks
     * this as the status query.
     */
    public static final byte G_COMMAND = 0x1E;
    private RequestHeaderBase header;
    private FotaStatusRequestBodySegment idu;

    public FotaStatusRequest(int iv, String destinationAddress) {
        super(iv, destinationAddress);
    }

    @Override
    public void init(RequestCommandArguments args) {
        super.init(args);

        byte encryptedFlag = (byte) (args.isEncrypted() ? 0x01 : 0x00);

        this.header = ProtocolHelper.resolveMessageHeader(iv, encryptedFlag, HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);

        idu = new FotaStatusRequestBodySegment(iv, encryptedFlag);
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
