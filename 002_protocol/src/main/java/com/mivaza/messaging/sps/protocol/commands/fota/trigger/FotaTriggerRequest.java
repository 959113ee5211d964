/*
 * Builds the SPS request that starts a firmware download and upgrade for the IDU component. init
 * derives a 0/1 encryption flag from the command arguments. It creates the header through
 * ProtocolHelper with command code 30 and a bitmask that selects only the IDU component. It then
 * fills FotaTriggerRequestBodySegmentBuilder from the required argument values plus a few fixed
 * ones. The body is exposed as the IDU component, and the panel and battery components are null.
 * init must run before getHeader or getIduComponent, which return null until then.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.trigger;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

/**
 * SPS request that triggers FOTA: download and upgrade with the relevant parameters.
 */
public class FotaTriggerRequest extends SPSRequestBase {

    public static final byte componentsBitmask = ComponentsEnum.generateComponentsBitmask(true, false, false); // IDU_COMPONENT
    public static final byte G_COMMAND = 30;

    private RequestHeaderBase header;
    private FotaTriggerRequestBodySegment bodySegment;

    public FotaTriggerRequest(int iv, String destinationAddress) {
        super(iv, destinationAddress);
    }

    /**
     * Builds the segments for the SPS command.
     *
     * @param commandArguments The request input arguments.
     */
    @Override
    public void init(RequestCommandArguments commandArguments) {
        super.init(commandArguments);

        // The same 0/1 flag goes into both the header and the body segment, so the two always
        // agree on encryption.
        byte isEncrypted = (byte) (commandArguments.isEncrypted() ? 1 : 0);
        header = ProtocolHelper.resolveMessageHeader(iv, isEncrypted,
                HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);

        // Numeric arguments are parsed here, and Short.parseShort throws NumberFormatException on
        // non-numeric text or values outside -32768..32767. The two time windows are parsed as
        // shorts but stored as one byte in the segment, so 300 arrives as 44. Conditions,
        // notification bit mask and file type are fixed. The URL length is read with getValue
        // rather than getRequiredValue, and Short.valueOf throws NumberFormatException if that
        // returns null.
        bodySegment = new FotaTriggerRequestBodySegmentBuilder()
                .setIv(iv)
                .setIsEncrypted(isEncrypted)
                .setFileEncKey(commandArguments.getRequiredValue(CommandArgsOptions.FotaTriggerPayload.FILE_ENCRYPTION_KEY.getKey()))
                .setFileAuthKey(commandArguments.getRequiredValue(CommandArgsOptions.FotaTriggerPayload.FILE_AUTHENTICATION_KEY.getKey()))
                .setConditions((byte) 1)
                .setTimeDiffToStartDownload(Short.parseShort(commandArguments.getRequiredValue(CommandArgsOptions.FotaPayload.DOWNLOAD_TIME_DIFF.getKey())))
                .setDownloadTimeWindow(Short.parseShort(commandArguments.getRequiredValue(CommandArgsOptions.FotaPayload.DOWNLOAD_TIME_WINDOW.getKey())))
                .setTimeDiffToStartUpgrade(Short.parseShort(commandArguments.getRequiredValue(CommandArgsOptions.FotaPayload.UPGRADE_TIME_DIFF.getKey())))
                .setUpgradeTimeWindow(Short.parseShort(commandArguments.getRequiredValue(CommandArgsOptions.FotaPayload.UPGRADE_TIME_WINDOW.getKey())))
                .setFileSignature(commandArguments.getRequiredValue(CommandArgsOptions.FotaTriggerPayload.FILE_SIGNATURE.getKey()))
                .setProcessToken(Integer.parseInt(commandArguments.getRequiredValue(CommandArgsOptions.FotaTriggerPayload.PROCESS_TOKEN.getKey())))
                .setFileType(FotaTriggerRequestBodySegment.FILE_TYPE.IDU_APP)
                .setNotificationBitMask(1)
                .setTimeNow(ProtocolHelper.getEpochTimeUtcNow())
                .setUrlCRC(commandArguments.getRequiredIntValue(CommandArgsOptions.FotaTriggerPayload.URL_CRC32.getKey()))
                .setUrlLength(Short.valueOf(commandArguments.getValue(CommandArgsOptions.FotaTriggerPayload.URL_LENGTH.getKey())))
                .createFotaTriggerRequestBodySegment();
    }

    /**
     * Returns the body segment, matching the IDU-only components bitmask; it is null before init.
     */
    @Override
    public SegmentBase getIduComponent() {
        return bodySegment;
    }

    /**
     * Null because the components bitmask excludes the panel.
     */
    @Override
    public SegmentBase getPanelComponent() {
        return null;
    }

    /**
     * Null because the components bitmask excludes the battery.
     */
    @Override
    public SegmentBase getBatteryComponent() {
        return null;
    }

    @Override
    public RequestHeaderBase getHeader() {
        return header;
    }

}
