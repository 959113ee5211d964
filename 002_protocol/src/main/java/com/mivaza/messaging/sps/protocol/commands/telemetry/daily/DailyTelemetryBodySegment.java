/*
 * Parses the idu body of a daily telemetry response into typed fields and 24 hourly data packets.
 * deserializeSegmentFromBytes keeps a copy of the raw bytes, then reads fields in wire order
 * through one parse cursor, jumping to byte 25 before the reception fields. The fluent setters let
 * that chain assign each value as it is read. The segment is only read from the wire: toBytes
 * hands back the stored raw bytes and fieldsToBytes builds nothing.
 */
package com.mivaza.messaging.sps.protocol.commands.telemetry.daily;

import com.google.common.base.Preconditions;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolConstants;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.Date;

public class DailyTelemetryBodySegment extends ResponseBodySegmentBase {
    /**
     * Raw copy of the parsed input. Input longer than 118 bytes cannot fit, so the copy throws.
     */
    final byte[] segmentBytes = new byte[118];
    /**
     * One slot per hour of the day, indexed 0..23. Slots stay null until a packet is stored.
     */
    final TelemetryHourDataPacket[] telemetryHourDataPackets = new TelemetryHourDataPacket[24];
    /**
     * Absolute byte offset where the cursor resumes after the key-press counter, skipping whatever
     * lies between.
     */
    static final int dataPacketsStartIndex = 25;
    public short rawUnencrypted;
    public short randomData;

    int responseId;
    byte type;
    short command;
    Date timeStamp;
    short creditMinutes;
    short onTime;
    short standbyTime;
    short noReceptionTime;
    byte criticalEventsCounter;
    byte keyPressCounter;
    short placeholder1;
    short placeholder2;

    byte averageCellularReception;
    short cellularReceptionChangesSum;

    byte maxTemperature;
    byte chargingStatus;
    byte maxCurrentPanel;
    byte maxCurrentLoad;
    byte maxCurrentBattery;
    byte maxVoltPanel;
    byte maxVoltLoad;
    byte maxVoltBattery;
    short batteryCycles;
    byte stateOfHealth;
    byte numberOfSmsReceived;
    short checksum;

    private DailyTelemetryBodySegment() {

    }

    /**
     * Reads the segment in wire order: header fields, a jump to offset 25, the reception fields,
     * 24 three-byte hourly packets (72 bytes), then the power and battery fields. The cursor only
     * moves forward, so the order of the setter calls below must match the byte layout exactly.
     */
    public static DailyTelemetryBodySegment deserializeSegmentFromBytes(byte[] segmentBytes) {
        ProtocolHelper.SegmentArrayParseHelper parsedSegment = new ProtocolHelper.SegmentArrayParseHelper(segmentBytes);

        DailyTelemetryBodySegment bodySegment = new DailyTelemetryBodySegment();
        // Copies into the segment's own 118-byte array, so later changes to the caller's array do
        // not reach toBytes. Input longer than 118 bytes throws IndexOutOfBoundsException, and
        // shorter input leaves the remaining bytes zero.
        System.arraycopy(segmentBytes, 0, bodySegment.segmentBytes, 0, segmentBytes.length);

        bodySegment.setResponseId(parsedSegment.getInt())
                .setType(parsedSegment.getByte())
                .setCommand(parsedSegment.getShort())
                .setTimeStamp(parsedSegment.getDateTime())
                .setCreditMinutes(parsedSegment.getShort())
                .setOnTime(parsedSegment.getShort())
                .setStandbyTime(parsedSegment.getShort())
                .setNoReceptionTime(parsedSegment.getShort())
                .setCriticalEventsCounter(parsedSegment.getByte())
                .setKeyPressCounter(parsedSegment.getByte());

        // Because the jump is absolute, the reception fields always start at offset 25, however
        // many bytes the timestamp and counters took.
        parsedSegment.setNextIndex(dataPacketsStartIndex); // skip the unwanted fields

        bodySegment.setAverageCellularReception(parsedSegment.getByte())
                .setCellularReceptionChangesSum(parsedSegment.getShort());

        // Each hour takes three consecutive bytes in the order panel power, load power, nsoc.
        // Packets are stored as read, without the validity filter that setTelemetryHourDataPackets
        // applies, so missing hours stay in the array and readers must check isValidPacket.
        for (int i = 0; i < bodySegment.getTelemetryHourDataPackets().length; i++) {
            bodySegment.setTelemetryHourDataPacket(new TelemetryHourDataPacket(parsedSegment.getByte(),
                    parsedSegment.getByte(),
                    parsedSegment.getByte()), i);
        }

        // Eight single-byte maxima and status values follow the 72 packet bytes, then the battery
        // cycle count as a short.
        bodySegment.setMaxTemperature(parsedSegment.getByte())
                .setChargingStatus(parsedSegment.getByte())
                .setMaxCurrentPanel(parsedSegment.getByte())
                .setMaxCurrentLoad(parsedSegment.getByte())
                .setMaxCurrentBattery(parsedSegment.getByte())
                .setMaxVoltPanel(parsedSegment.getByte())
                .setMaxVoltLoad(parsedSegment.getByte())
                .setMaxVoltBattery(parsedSegment.getByte())
                .setBatteryCycles(parsedSegment.getShort())
                .setStateOfHealth(parsedSegment.getByte())
                .setNumberOfSmsReceived(parsedSegment.getByte());

        return bodySegment;
    }

    @Override
    public byte[] toBytes() {
        // Returns the stored array itself, so the bytes show the input given at parse time rather
        // than the current field values. Setters never change it.
        return segmentBytes;
    }

    @Override
    protected byte[] fieldsToBytes() {
        // Nothing is rebuilt from the fields, and toBytes does not call this.
        return new byte[0];
    }

    public int getResponseId() {
        return responseId;
    }

    /**
     * Setters return this so deserializeSegmentFromBytes can chain them. They change only the
     * field, never segmentBytes.
     */
    public DailyTelemetryBodySegment setResponseId(int responseId) {
        this.responseId = responseId;
        return this;
    }

    public byte getType() {
        return type;
    }

    public DailyTelemetryBodySegment setType(byte type) {
        this.type = type;
        return this;
    }

    public short getCommand() {
        return command;
    }

    public DailyTelemetryBodySegment setCommand(short command) {
        this.command = command;
        return this;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public DailyTelemetryBodySegment setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    /**
     * Overload for raw epoch time, converted to a Date by ProtocolHelper. The result replaces any
     * earlier timestamp.
     */
    public DailyTelemetryBodySegment setTimeStamp(long timeStamp) {
        this.timeStamp = ProtocolHelper.epochTimeToDateTime(timeStamp);
        return this;
    }

    public short getCreditMinutes() {
        return creditMinutes;
    }

    public DailyTelemetryBodySegment setCreditMinutes(short creditMinutes) {
        this.creditMinutes = creditMinutes;
        return this;
    }

    public short getOnTime() {
        return onTime;
    }

    public DailyTelemetryBodySegment setOnTime(short onTime) {
        this.onTime = onTime;
        return this;
    }

    public short getStandbyTime() {
        return standbyTime;
    }

    public DailyTelemetryBodySegment setStandbyTime(short standbyTime) {
        this.standbyTime = standbyTime;
        return this;
    }

    public short getNoReceptionTime() {
        return noReceptionTime;
    }

    public DailyTelemetryBodySegment setNoReceptionTime(short noReceptionTime) {
        this.noReceptionTime = noReceptionTime;
        return this;
    }

    public byte getCriticalEventsCounter() {
        return criticalEventsCounter;
    }

    public DailyTelemetryBodySegment setCriticalEventsCounter(byte criticalEventsCounter) {
        this.criticalEventsCounter = criticalEventsCounter;
        return this;
    }

    public byte getKeyPressCounter() {
        return keyPressCounter;
    }

    public DailyTelemetryBodySegment setKeyPressCounter(byte keyPressCounter) {
        this.keyPressCounter = keyPressCounter;
        return this;
    }

    public byte getAverageCellularReception() {
        return averageCellularReception;
    }

    public DailyTelemetryBodySegment setAverageCellularReception(byte averageCellularReception) {
        this.averageCellularReception = averageCellularReception;
        return this;
    }

    public short getCellularReceptionChangesSum() {
        return cellularReceptionChangesSum;
    }

    public DailyTelemetryBodySegment setCellularReceptionChangesSum(short cellularReceptionChangesSum) {
        this.cellularReceptionChangesSum = cellularReceptionChangesSum;
        return this;
    }

    public byte getMaxTemperature() {
        return maxTemperature;
    }

    public DailyTelemetryBodySegment setMaxTemperature(byte maxTemperature) {
        this.maxTemperature = maxTemperature;
        return this;
    }

    public byte getChargingStatus() {
        return chargingStatus;
    }

    public DailyTelemetryBodySegment setChargingStatus(byte chargingStatus) {
        this.chargingStatus = chargingStatus;
        return this;
    }

    public byte getMaxCurrentPanel() {
        return maxCurrentPanel;
    }

    public DailyTelemetryBodySegment setMaxCurrentPanel(byte maxCurrentPanel) {
        this.maxCurrentPanel = maxCurrentPanel;
        return this;
    }

    public byte getMaxCurrentLoad() {
        return maxCurrentLoad;
    }

    public DailyTelemetryBodySegment setMaxCurrentLoad(byte maxCurrentLoad) {
        this.maxCurrentLoad = maxCurrentLoad;
        return this;
    }

    public byte getMaxCurrentBattery() {
        return maxCurrentBattery;
    }

    public DailyTelemetryBodySegment setMaxCurrentBattery(byte maxCurrentBattery) {
        this.maxCurrentBattery = maxCurrentBattery;
        return this;
    }

    public byte getMaxVoltPanel() {
        return maxVoltPanel;
    }

    public DailyTelemetryBodySegment setMaxVoltPanel(byte maxVoltPanel) {
        this.maxVoltPanel = maxVoltPanel;
        return this;
    }

    public byte getMaxVoltLoad() {
        return maxVoltLoad;
    }

    public DailyTelemetryBodySegment setMaxVoltLoad(byte maxVoltLoad) {
        this.maxVoltLoad = maxVoltLoad;
        return this;
    }

    public byte getMaxVoltBattery() {
        return maxVoltBattery;
    }

    public DailyTelemetryBodySegment setMaxVoltBattery(byte maxVoltBattery) {
        this.maxVoltBattery = maxVoltBattery;
        return this;
    }

    public short getBatteryCycles() {
        return batteryCycles;
    }

    public DailyTelemetryBodySegment setBatteryCycles(short batteryCycles) {
        this.batteryCycles = batteryCycles;
        return this;
    }

    public byte getStateOfHealth() {
        return stateOfHealth;
    }

    public DailyTelemetryBodySegment setStateOfHealth(byte stateOfHealth) {
        this.stateOfHealth = stateOfHealth;
        return this;
    }

    public byte getNumberOfSmsReceived() {
        return numberOfSmsReceived;
    }

    public DailyTelemetryBodySegment setNumberOfSmsReceived(byte numberOfSmsReceived) {
        this.numberOfSmsReceived = numberOfSmsReceived;
        return this;
    }

    public short getChecksum() {
        return checksum;
    }

    /**
     * Returns the live array, not a copy, so writes through it change this segment.
     */
    public TelemetryHourDataPacket[] getTelemetryHourDataPackets() {
        return telemetryHourDataPackets;
    }

    /**
     * Merges packets into the existing array by hour. The argument must have exactly 24 entries,
     * or checkArgument throws IllegalArgumentException. Null and invalid entries are skipped and
     * leave that hour's current packet in place, while valid ones are stored as copies. For
     * example, an array whose hour 5 carries the empty-data nsoc keeps whatever hour 5 held
     * before.
     */
    public void setTelemetryHourDataPackets(TelemetryHourDataPacket[] telemetryHourDataPackets) {
        Preconditions.checkArgument(telemetryHourDataPackets.length == getTelemetryHourDataPackets().length);

        for (int i = 0; i < telemetryHourDataPackets.length; i++) {
            if (telemetryHourDataPackets[i] == null) {
                continue;
            }
            TelemetryHourDataPacket hourDataPacket = new TelemetryHourDataPacket(telemetryHourDataPackets[i]);
            if (hourDataPacket.isValidPacket()) {
                this.telemetryHourDataPackets[i] = hourDataPacket;
            }
        }
    }

    /**
     * Stores the packet without copying or validity checks. An hourIndex outside 0..23 throws
     * ArrayIndexOutOfBoundsException.
     */
    public DailyTelemetryBodySegment setTelemetryHourDataPacket(TelemetryHourDataPacket hourDataPacket, int hourIndex) {
        telemetryHourDataPackets[hourIndex] = hourDataPacket;
        return this;
    }

    /**
     * One hour's reading as three raw bytes. The fields are final, so a packet cannot change after
     * construction.
     */
    public static class TelemetryHourDataPacket {
        public final byte panelGeneratedPower;
        public final byte userLoadPower;
        public final byte nsoc;

        public TelemetryHourDataPacket(byte panelGeneratedPower, byte userLoadPower, byte nsoc) {
            this.panelGeneratedPower = panelGeneratedPower;
            this.userLoadPower = userLoadPower;
            this.nsoc = nsoc;
        }

        /**
         * Copy constructor. A null argument throws NullPointerException.
         */
        public TelemetryHourDataPacket(TelemetryHourDataPacket telemetryHourDataPacket) {
            panelGeneratedPower = telemetryHourDataPacket.panelGeneratedPower;
            userLoadPower = telemetryHourDataPacket.userLoadPower;
            nsoc = telemetryHourDataPacket.nsoc;
        }

        // An nsoc of 0xFF marks a missing hour
        public boolean isValidPacket() {
            // Masking with 0xFF turns the signed byte into 0..255 before comparing, so a stored -1
            // reads as 255 and can match an int indicator. Without the mask, no byte above 127
            // could ever match.
            return (nsoc & 0xFF) != ProtocolConstants.DAILY_TLM_PACKET_EMPTY_DATA_INDICATOR;
        }

        // The high bit of nsoc marks an hour with partial data
        public boolean isPartialPacket() {
            // Checked only for valid packets, so the empty marker, whose bits include the high
            // bit, is never reported as partial.
            return isValidPacket() && (nsoc & ProtocolConstants.DAILY_TLM_PACKET_PARTIAL_DATA_INDICATOR)
                    == ProtocolConstants.DAILY_TLM_PACKET_PARTIAL_DATA_INDICATOR;
        }
    }

}
