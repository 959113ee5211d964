/*
 * Models a fixed 118-byte WhoAmI response body and converts it to and from bytes. The first
 * constructor builds an outgoing segment with random filler. toBytes serializes it through
 * fieldsToBytes, then stamps a CRC16 computed over bytes 4 to 113 at offset 114.
 * deserializeSegmentFromBytes reads the same fixed offsets back into a new instance. The checksum,
 * its ready flag and the cached byte array are state shared between toBytes and the public
 * setters.
 */
package com.mivaza.messaging.sps.protocol.commands.whoami;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;

import java.util.Arrays;

public class WhoAmIBodySegment extends ResponseBodySegmentBase {

	//CRC16 
	private static final int CRC16_FRAME_LENGTH = 110 ; // how many bytes the CRC16 does refer to 
	/**
	 * The CRC is written at SEGMENT_LENGTH - 4 = 114, so changing this length moves where the
	 * checksum lands.
	 */
	private static final int SEGMENT_LENGTH = 118; // total length of the segment in bytes, including the CRC16 
	/**
	 * With the 110-byte frame, the checksum covers bytes 4 through 113, so the leading responseId
	 * is outside it.
	 */
	private static final int CRC16_START_INDEX = 4; //Start index of the bytes array included in the CRC16 calculation 
	
	// Header 
	private final int responseId;
	private final byte type;
	
	// Tag
	private final short command;
	
	// Value
	// CRC16
	private short checksum;
	/**
	 * Only setChecksumReady turns this on; toBytes never does, so each call recomputes unless a
	 * caller sets it.
	 */
	private boolean isChecksumReady = false;
	/**
	 * Holds the last array built by toBytes and is reused as is once the ready flag is true.
	 */
	private byte[] segmentBytes;
	
	
	
	/**
	 * These initial sizes match the gaps between offsets in fieldsToBytes (7, 17, 25, 31, 37); the
	 * setters below store whatever array they get, without a length check.
	 */
	private byte[] iccid = new byte[10];
	private byte[] mssisdn = new byte[8]; 
	private byte[] panelId = new byte[6]; 
	private byte[] gwId = new byte[6];
	private byte[] batteryId = new byte[6]; 
	private byte iduHwVersion;
	private short iduSwVersion;
	private short panelVersion;
	private short batteryVersion;
	private byte soc;
	private short lac;
	private short cellId;
	private byte rssi;
	private short numberOfSmsReceivedFromReset;
	private byte operationMode;
	/**
	 * Filled with 51 random bytes by the first constructor; deserialization replaces it with bytes
	 * 59 to 109 of the input.
	 */
	private byte[] randomData;  
	private short randomReservedData; 
	private short rawUnencrypted;
	
	/**
	 * The command always comes from WhoAmIRequest.C_COMMAND (904), and the other arrays stay
	 * zero-filled until set.
	 */
	public WhoAmIBodySegment(int responseId,byte type) {
		this.responseId = responseId;
		this.type = type;
        this.command = WhoAmIRequest.C_COMMAND; 
        this.randomData = new byte[51]; 
        ProtocolHelper.fillRandomBytes(randomData, 0, randomData.length);
	}
	
	/**
	 * Reads only the header: a 4-byte id at 0, the type at 4 and a 2-byte command at 5, so the
	 * input needs at least 7 bytes; all other fields keep their defaults.
	 */
	public WhoAmIBodySegment(byte[] rawSegmentBytes) {
		this.responseId = ProtocolHelper.bytesToIntLittleEndian(rawSegmentBytes, 0); 
		this.type = rawSegmentBytes[4]; 
		this.command = ProtocolHelper.bytesToShortLittleEndian(rawSegmentBytes, 5); 
		
	}
	
	/**
	 * Each read mirrors an offset in fieldsToBytes; the last one takes 2 bytes at 116, so the
	 * input must hold at least 118 bytes. The checksum at 114 is neither read nor checked, and
	 * segmentBytes stays null.
	 */
	public static WhoAmIBodySegment deserializeSegmentFromBytes(byte[] rawSegmentBytes) {
		
		WhoAmIBodySegment whoAmIBodySegment = new WhoAmIBodySegment(rawSegmentBytes);
		whoAmIBodySegment.setIccid(ProtocolHelper.getSubArrayLittleEndian(rawSegmentBytes, 7, 10));
		whoAmIBodySegment.setMssisdn(ProtocolHelper.getSubArrayLittleEndian(rawSegmentBytes, 17, 8));
		whoAmIBodySegment.setPanelId(ProtocolHelper.getSubArrayLittleEndian(rawSegmentBytes, 25, 6));
		whoAmIBodySegment.setGwId(ProtocolHelper.getSubArrayLittleEndian(rawSegmentBytes, 31, 6));
		whoAmIBodySegment.setBatteryId(ProtocolHelper.getSubArrayLittleEndian(rawSegmentBytes, 37, 6));
		whoAmIBodySegment.setIduHwVersion(rawSegmentBytes[43]);
		whoAmIBodySegment.setIduSwVersion(ProtocolHelper.bytesToShortLittleEndian(rawSegmentBytes, 44));
		whoAmIBodySegment.setPanelVersion(ProtocolHelper.bytesToShortLittleEndian(rawSegmentBytes, 46));
		whoAmIBodySegment.setBatteryVersion(ProtocolHelper.bytesToShortLittleEndian(rawSegmentBytes, 48));
		whoAmIBodySegment.setSoc(rawSegmentBytes[50]);
		whoAmIBodySegment.setLac(ProtocolHelper.bytesToShortLittleEndian(rawSegmentBytes, 51));
		whoAmIBodySegment.setCellId(ProtocolHelper.bytesToShortLittleEndian(rawSegmentBytes, 53));
		whoAmIBodySegment.setRssi(rawSegmentBytes[55]);
		whoAmIBodySegment.setNumberOfSmsReceivedFromReset(ProtocolHelper.bytesToShortLittleEndian(rawSegmentBytes, 56));
		whoAmIBodySegment.setOperationMode(rawSegmentBytes[58]);
		whoAmIBodySegment.setRandomData(ProtocolHelper.getSubArrayLittleEndian(rawSegmentBytes, 59, 51)); 
		whoAmIBodySegment.setRandomReservedData(ProtocolHelper.bytesToShortLittleEndian(rawSegmentBytes, 112)); 
		whoAmIBodySegment.setRawUnencrypted(ProtocolHelper.bytesToShortLittleEndian(rawSegmentBytes, 116));

		return whoAmIBodySegment;
	}

	public short getChecksum() {
		return checksum;
	}

	/**
	 * Only toBytes calls this inside the class, after computing the CRC over the freshly built
	 * bytes.
	 */
	protected void setChecksum(short crc16) {
		this.checksum = crc16;
	}

	public boolean isChecksumReady() {
		return isChecksumReady;
	}

	public void setChecksumReady(boolean checksumReady) {
		isChecksumReady = checksumReady;
	}

	public byte[] getSegmentBytes() {
		return segmentBytes;
	}

	public void setSegmentBytes(byte[] segmentBytes) {
		this.segmentBytes = segmentBytes;
	}

	public int getResponseId() {
		return responseId;
	}

	public byte getType() {
		return type;
	}

	public short getCommand() {
		return command;
	}

	public byte[] getIccid() {
		return iccid;
	}

	/**
	 * Keeps the caller's array reference; later changes to that array show up in the next toBytes.
	 */
	public void setIccid(byte[] iccid) {
		this.iccid = iccid;
	}

	public byte[] getMssisdn() {
		return mssisdn;
	}

	public void setMssisdn(byte[] mssisdn) {
		this.mssisdn = mssisdn;
	}

	public byte[] getPanelId() {
		return panelId;
	}

	public void setPanelId(byte[] panelId) {
		this.panelId = panelId;
	}

	public byte[] getGwId() {
		return gwId;
	}

	public void setGwId(byte[] gwId) {
		this.gwId = gwId;
	}

	public byte[] getBatteryId() {
		return batteryId;
	}

	public void setBatteryId(byte[] batteryId) {
		this.batteryId = batteryId;
	}

	public byte getIduHwVersion() {
		return iduHwVersion;
	}

	public void setIduHwVersion(byte idu_hw_version) {
		this.iduHwVersion = idu_hw_version;
	}

	public short getIduSwVersion() {
		return iduSwVersion;
	}

	public void setIduSwVersion(short idu_sw_version) {
		this.iduSwVersion = idu_sw_version;
	}

	public short getPanelVersion() {
		return panelVersion;
	}

	public void setPanelVersion(short panelVersion) {
		this.panelVersion = panelVersion;
	}

	public short getBatteryVersion() {
		return batteryVersion;
	}

	public void setBatteryVersion(short batteryVersion) {
		this.batteryVersion = batteryVersion;
	}

	public byte getSoc() {
		return soc;
	}

	public void setSoc(byte soc) {
		this.soc = soc;
	}

	public short getLac() {
		return lac;
	}

	public void setLac(short lac) {
		this.lac = lac;
	}

	public short getCellId() {
		return cellId;
	}

	public void setCellId(short cellId) {
		this.cellId = cellId;
	}

	public byte getRssi() {
		return rssi;
	}

	public void setRssi(byte rssi) {
		this.rssi = rssi;
	}

	public short getNumberOfSmsReceivedFromReset() {
		return numberOfSmsReceivedFromReset;
	}

	public void setNumberOfSmsReceivedFromReset(short numberOfSmsReceivedFromReset) {
		this.numberOfSmsReceivedFromReset = numberOfSmsReceivedFromReset;
	}

	public byte getOperationMode() {
		return operationMode;
	}

	public void setOperationMode(byte operationMode) {
		this.operationMode = operationMode;
	}
	
	public byte[] getRandomData() {
        return randomData;
    }

    public void setRandomData(byte[] randomData) {
        this.randomData = randomData;
    }
    
    
	
	
	public short getRandomReservedData() {
		return randomReservedData;
	}

	public void setRandomReservedData(short randomReservedData) {
		this.randomReservedData = randomReservedData;
	}
	
	public short getRawUnencrypted() {
		return rawUnencrypted;
	}

	public void setRawUnencrypted(short rawUnencrypted) {
		this.rawUnencrypted = rawUnencrypted;
	}
	
	
	public static int getCrc16FrameLength() {
		return CRC16_FRAME_LENGTH;
	}

	public static int getSegmentLength() {
		return SEGMENT_LENGTH;
	}

	public static int getCrc16StartIndex() {
		return CRC16_START_INDEX;
	}

	/**
	 * Returns the constant the first constructor stores; an instance built from raw bytes may hold
	 * a different command.
	 */
	public static short getcCommand() {
		return WhoAmIRequest.C_COMMAND;
	}

	@Override
	public byte[] toBytes() {
		// Once ready, the stored array itself is returned rather than a copy, and the fields are
		// not re-serialized.
		if (this.isChecksumReady) {
            return this.segmentBytes;
        }
        // Rebuilds from the current fields each time, so setter changes made since the last call
        // are included.
        this.segmentBytes = this.fieldsToBytes();
        // Example: bytes 4..113 are hashed, and the result is written at 118 - 4 = 114, which lies
        // outside the hashed range.
        short crc16 = CRC16ccitt.CRC16HubPort(this.segmentBytes, CRC16_START_INDEX,CRC16_FRAME_LENGTH);
        this.setChecksum(crc16);
        ProtocolHelper.SegmentArrayBuilder.putBytes( crc16, this.segmentBytes, SEGMENT_LENGTH - 4);
        // The caller gets a copy, while segmentBytes keeps the version with the checksum for later
        // reuse.
        return Arrays.copyOf(this.segmentBytes, this.segmentBytes.length);
		
	}

	@Override
	protected byte[] fieldsToBytes() {
		ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        // Offsets are absolute within the 118-byte buffer. Bytes 110 to 111 are never written
        // here, and 114 to 115 are left for the checksum that toBytes adds.
        segmentArrayBuilder.putBytes(this.responseId, 0)
                .putBytes(this.type, 4)
                .putBytes(this.command, 5)
                .putBytes(this.iccid,7) 
                .putBytes(this.mssisdn,17)
                .putBytes(this.panelId,25)
                .putBytes(this.gwId,31) 
                .putBytes(this.batteryId,37)
                .putBytes(this.iduHwVersion,43)
                .putBytes(this.iduSwVersion,44)
                .putBytes(this.panelVersion,46)
                .putBytes(this.batteryVersion,48) 
        		.putBytes(this.soc,50)
                .putBytes(this.lac, 51) 
                .putBytes(this.cellId, 53) 
        		.putBytes(this.rssi,55)
                .putBytes(this.numberOfSmsReceivedFromReset,56) 
                .putBytes(this.operationMode, 58)
                .putBytes(this.randomData, 59)	
                .putBytes(this.randomReservedData, 112)
                .putBytes(this.rawUnencrypted, 116)
        		;
        
        return segmentArrayBuilder.getSegmentBytes();
	}
	
}
