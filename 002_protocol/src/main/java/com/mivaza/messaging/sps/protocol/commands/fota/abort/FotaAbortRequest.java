/*
 * Builds a FOTA abort request. init reads the file type from the command arguments and turns the
 * encryption flag into a byte. It then creates both the message header and the single IDU body
 * segment from the shared IV. The header and body stay null until init runs, so init must come
 * before getHeader and getIduComponent. The panel and battery components are never built.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.abort;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class FotaAbortRequest extends SPSRequestBase {
    public static final byte componentsBitmask = ComponentsEnum.generateComponentsBitmask(true, false, false);
    public static final byte G_COMMAND = (byte) 0x1E;

    private RequestHeaderBase header;
    private FotaAbortRequestBodySegment idu;


    public FotaAbortRequest(int iv, String destinationAddress) {
        super(iv, destinationAddress);
    }

    @Override
    public void init(RequestCommandArguments args) {
        super.init(args);

        // Only the first character of the FILE_TYPE value is used, and an empty value makes charAt
        // throw.
        char fileType = args.getValue(CommandArgsOptions.FotaAbort.FILE_TYPE.getKey()).charAt(0);
        // The flag is carried as one byte, 1 or 0, into both the header and the body.
        byte isEncrypted = args.isEncrypted() ? (byte) 0x01 : (byte) 0x00;

        this.header = ProtocolHelper.resolveMessageHeader(this.iv, isEncrypted, HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);
        this.idu = new FotaAbortRequestBodySegment(this.iv, isEncrypted, fileType);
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
