/*
 * Decodes the unit's 118-byte status reply into typed fields. deserializeSegmentFromBytes copies
 * the received bytes into segmentBytes, which toBytes and getSegmentBytes return. It then reads
 * the fixed-width fields through the parse helper and slices the version and spare ranges straight
 * from the copy. Instances come only from that factory because the constructor is private, and
 * fieldsToBytes returns an empty array since the reply is never rebuilt from its fields.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.status;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.Arrays;

public class FotaStatusResponseBodySegment extends ResponseBodySegmentBase {

    public static final int CHECKSUM_POSITION = 114;

    /**
     * Sized to the request segment's 118 bytes. Longer input makes the arraycopy throw
     * ArrayIndexOutOfBoundsException, while shorter input leaves trailing zeros.
     */
    private final byte[] segmentBytes = new byte[FotaStatusRequestBodySegment.SEGMENT_LENGTH];

    private int responseId;

    private byte type;

    private short command;

    private byte status;

    private short error;

    /**
     * The version fields hold their own two-byte arrays from copyOfRange, separate from
     * segmentBytes.
     */
    private byte[] iduVersion;

    private byte[] batteryVersion;

    private byte[] panelVersion;

    private int processToken;

    private byte[] spare;

    private FotaStatusResponseBodySegment() {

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

    public static FotaStatusResponseBodySegment deserializeSegmentFromBytes(byte[] bytes) {
        ProtocolHelper.SegmentArrayParseHelper splitter = new ProtocolHelper.SegmentArrayParseHelper(bytes);
        FotaStatusResponseBodySegment result = new FotaStatusResponseBodySegment();
        System.arraycopy(bytes, 0, result.segmentBytes, 0, bytes.length);
        // Offsets: response id 0-3, type 4, command 5-6, status 7 and error 8-9. The three 2-byte
        // versions at 10-11, 12-13 and 14-15 are copied from segmentBytes, since copyOfRange's end
        // index is exclusive. The process token is read at the fixed offset 16 (bytes 16-19), and
        // spare covers 20-111, which is 92 bytes.
        result.setResponseId(splitter.getInt()).setType(splitter.getByte()).setCommand(splitter.getShort())
                .setStatus(splitter.getByte()).setError(splitter.getShort())
                .setIduVersion(Arrays.copyOfRange(result.segmentBytes, 10, 12))
                .setBatteryVersion(Arrays.copyOfRange(result.segmentBytes, 12, 14))
                .setPanelVersion(Arrays.copyOfRange(result.segmentBytes, 14, 16)).setProcessToken(splitter.getInt(16))
                .setSpare(Arrays.copyOfRange(result.segmentBytes, 20, 112));
        return result;
    }

    public FotaStatusResponseBodySegment setResponseId(int responseId) {
        this.responseId = responseId;
        return this;
    }

    public FotaStatusResponseBodySegment setType(byte type) {
        this.type = type;
        return this;
    }

    public FotaStatusResponseBodySegment setCommand(short command) {
        this.command = command;
        return this;
    }

    public FotaStatusResponseBodySegment setStatus(byte status) {
        this.status = status;
        return this;
    }

    public FotaStatusResponseBodySegment setError(short error) {
        this.error = error;
        return this;
    }

    /**
     * Returns the internal array itself, so writing into it changes what toBytes returns.
     */
    public byte[] getSegmentBytes() {
        return segmentBytes;
    }

    public FotaStatusResponseBodySegment setIduVersion(byte[] iduVersion) {
        this.iduVersion = iduVersion;
        return this;
    }

    public FotaStatusResponseBodySegment setBatteryVersion(byte[] batteryVersion) {
        this.batteryVersion = batteryVersion;
        return this;
    }

    public FotaStatusResponseBodySegment setPanelVersion(byte[] panelVersion) {
        this.panelVersion = panelVersion;
        return this;
    }

    public FotaStatusResponseBodySegment setProcessToken(int processToken) {
        this.processToken = processToken;
        return this;
    }

    public FotaStatusResponseBodySegment setSpare(byte[] spare) {
        this.spare = spare;
        return this;
    }

    public byte getType() {
        return type;
    }

    public short getCommand() {
        return command;
    }

    public byte getStatus() {
        return status;
    }

    public short getError() {
        return error;
    }

    public byte[] getIduVersion() {
        return iduVersion;
    }

    public byte[] getBatteryVersion() {
        return batteryVersion;
    }

    public byte[] getPanelVersion() {
        return panelVersion;
    }

    public byte[] getSpare() {
        return spare;
    }

    public int getProcessToken() {
        return processToken;
    }

}
