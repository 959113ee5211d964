/*
 * Collects the FOTA trigger body fields through chained setters and hands them, in the
 * constructor's parameter order, to FotaTriggerRequestBodySegment. Key, auth key and signature
 * stay as base64 strings until the segment constructor decodes them. Any field never set keeps its
 * Java default: zero for numbers and null for strings and the file type. The builder is mutable
 * and can be reused, so later calls to createFotaTriggerRequestBodySegment reflect the values set
 * so far.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.trigger;

public class FotaTriggerRequestBodySegmentBuilder {

    private int iv;
    /**
     * Expected to be 1 for encrypted and 0 otherwise, as FotaTriggerRequest supplies it.
     */
    private byte isEncrypted;
    private String fileEncKey;
    private String fileAuthKey;
    private String fileSignature;
    private int processToken;
    private int timeNow;
    private short timeDiffToStartDownload;
    private short timeDiffToStartUpgrade;
    private short downloadTimeWindow;
    private short upgradeTimeWindow;
    private byte conditions;
    /**
     * Must be set before the segment is serialized, since fieldsToBytes calls getType on it and a
     * null value throws NullPointerException.
     */
    private FotaTriggerRequestBodySegment.FILE_TYPE fileType;
    private short urlLength;
    private int urlCRC;
    private int notificationBitMask;

    public FotaTriggerRequestBodySegmentBuilder setIv(int iv) {
        this.iv = iv;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setIsEncrypted(byte isEncrypted) {
        this.isEncrypted = isEncrypted;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setFileEncKey(String fileEncKey) {
        this.fileEncKey = fileEncKey;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setFileAuthKey(String fileAuthKey) {
        this.fileAuthKey = fileAuthKey;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setFileSignature(String fileSignature) {
        this.fileSignature = fileSignature;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setProcessToken(int processToken) {
        this.processToken = processToken;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setTimeNow(int timeNow) {
        this.timeNow = timeNow;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setTimeDiffToStartDownload(short timeDiffToStartDownload) {
        this.timeDiffToStartDownload = timeDiffToStartDownload;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setTimeDiffToStartUpgrade(short timeDiffToStartUpgrade) {
        this.timeDiffToStartUpgrade = timeDiffToStartUpgrade;
        return this;
    }

    /**
     * Held as a short here but narrowed to a byte by the segment, so only values 0..255 survive
     * unchanged as raw bits.
     */
    public FotaTriggerRequestBodySegmentBuilder setDownloadTimeWindow(short downloadTimeWindow) {
        this.downloadTimeWindow = downloadTimeWindow;
        return this;
    }

    /**
     * Narrowed to a byte in the segment in the same way as the download window.
     */
    public FotaTriggerRequestBodySegmentBuilder setUpgradeTimeWindow(short upgradeTimeWindow) {
        this.upgradeTimeWindow = upgradeTimeWindow;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setConditions(byte conditions) {
        this.conditions = conditions;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setFileType(FotaTriggerRequestBodySegment.FILE_TYPE fileType) {
        this.fileType = fileType;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setUrlLength(short urlLength) {
        this.urlLength = urlLength;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setUrlCRC(int urlCRC) {
        this.urlCRC = urlCRC;
        return this;
    }

    public FotaTriggerRequestBodySegmentBuilder setNotificationBitMask(int notificationBitMask) {
        this.notificationBitMask = notificationBitMask;
        return this;
    }

    /**
     * The constructor takes processToken and timeNow before the time diffs, and the upgrade diff
     * before the download window. Several neighbouring parameters share a type, so a reordering
     * here compiles but silently swaps values.
     */
    public FotaTriggerRequestBodySegment createFotaTriggerRequestBodySegment() {
        return new FotaTriggerRequestBodySegment(iv, isEncrypted, fileEncKey, fileAuthKey,
                fileSignature, processToken, timeNow, timeDiffToStartDownload, timeDiffToStartUpgrade,
                downloadTimeWindow, upgradeTimeWindow, conditions, fileType, urlLength, urlCRC,
                notificationBitMask);
    }
}
