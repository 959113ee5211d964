/*
 * Decodes the unit's 118-byte reply to a set-URL request. deserializeSegmentFromBytes keeps a copy
 * of the received bytes, which toBytes later returns as is. It also reads the header fields, page
 * index, status, URL CRC and the checksum into fields. The private constructor makes that factory
 * the only way to get an instance, and fieldsToBytes yields an empty array because the segment is
 * never rebuilt from its fields.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.seturl;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class FotaSetUrlResponseBodySegment extends ResponseBodySegmentBase {

    /**
     * Same offset as the request segment's CRC location, so the reply's checksum sits at 114-115.
     */
    public static final int CHECKSUM_POSITION = 114;

    /**
     * Sized to the request segment's 118 bytes. Longer input makes the arraycopy in
     * deserializeSegmentFromBytes throw ArrayIndexOutOfBoundsException, while shorter input leaves
     * the tail as zeros.
     */
    private final byte[] segmentBytes = new byte[FotaSetUrlRequestBodySegment.SEGMENT_LENGTH];

    private int responseId;

    private byte type;

    private short command;

    private byte pageIndex;

    private byte status;

    private int urlCRC;

    private byte[] spare = new byte[99];

    private short unUsed;

    private short checksum;

    private short rawUnencrypted;

    private FotaSetUrlResponseBodySegment() {

    }

    @Override
    public byte[] toBytes() {
        return segmentBytes;
    }

    @Override
    protected byte[] fieldsToBytes() {
        return new byte[0];
    }

    public int getResponseId() {
        return responseId;
    }

    public static FotaSetUrlResponseBodySegment deserializeSegmentFromBytes(byte[] bytes) {
        ProtocolHelper.SegmentArrayParseHelper splitter = new ProtocolHelper.SegmentArrayParseHelper(bytes);
        FotaSetUrlResponseBodySegment result = new FotaSetUrlResponseBodySegment();
        System.arraycopy(bytes, 0, result.segmentBytes, 0, bytes.length);
        // The reads without an index go through the bytes in field order: response id 0-3, type 4,
        // command 5-6, page index 7, status 8 and URL CRC 9-12. The checksum is read at the fixed
        // offset 114.
        result.setResponseId(splitter.getInt()).setType(splitter.getByte()).setCommand(splitter.getShort())
                .setPageIndex(splitter.getByte()).setStatus(splitter.getByte()).setUrlCRC(splitter.getInt())
                .setChecksum(splitter.getShort(114));

        return result;
    }

    /**
     * Setters return this so deserializeSegmentFromBytes can chain them. spare, unUsed and
     * rawUnencrypted are not filled by that factory, so they keep their initial values unless set.
     */
    public FotaSetUrlResponseBodySegment setChecksum(short checksum) {
        this.checksum = checksum;
        return this;
    }

    public FotaSetUrlResponseBodySegment setResponseId(int responseId) {
        this.responseId = responseId;
        return this;
    }

    public FotaSetUrlResponseBodySegment setType(byte type) {
        this.type = type;
        return this;
    }

    public FotaSetUrlResponseBodySegment setCommand(short command) {
        this.command = command;
        return this;
    }

    public FotaSetUrlResponseBodySegment setPageIndex(byte pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public FotaSetUrlResponseBodySegment setStatus(byte status) {
        this.status = status;
        return this;
    }

    public FotaSetUrlResponseBodySegment setUrlCRC(int urlCRC) {
        this.urlCRC = urlCRC;
        return this;
    }

    public FotaSetUrlResponseBodySegment setSpare(byte[] spare) {
        this.spare = spare;
        return this;
    }

    public FotaSetUrlResponseBodySegment setUnUsed(short unUsed) {
        this.unUsed = unUsed;
        return this;
    }

    public FotaSetUrlResponseBodySegment setRawUnencrypted(short rawUnencrypted) {
        this.rawUnencrypted = rawUnencrypted;
        return this;
    }

    public byte getType() {
        return type;
    }

    public short getCommand() {
        return command;
    }

    public byte getPageIndex() {
        return pageIndex;
    }

    public byte getStatus() {
        return status;
    }

    public int getUrlCRC() {
        return urlCRC;
    }

    public byte[] getSpare() {
        return spare;
    }

    public short getUnUsed() {
        return unUsed;
    }

    public short getChecksum() {
        return checksum;
    }

    public short getRawUnencrypted() {
        return rawUnencrypted;
    }

}
