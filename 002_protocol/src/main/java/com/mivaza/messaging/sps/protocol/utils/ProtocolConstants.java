/*
 * Holds the numeric command codes, frame sizes, byte offsets and flag values shared by the
 * protocol code.
 */
package com.mivaza.messaging.sps.protocol.utils;

public class ProtocolConstants {

    public static final int ENCRYPTED_TELEMETRY_MESSAGE_COMMAND = 0x14;  //20
    public static final int UNENCRYPTED_TELEMETRY_MESSAGE_COMMAND = 0x15; //21

    public static final int ACTIVATION_MESSAGE_COMMAND = 0x01; // 0x01   // 1
    public static final int SET_GET_MESSAGE_COMMAND = 0x02; // 0x02   // 2

    public static final int ENCRYPTED_LONG_REQUEST_COMMAND = 0x1E;   //30

    public static final int ACTIVATION_SEGMENT_COMMAND = 0x01;
    public static final int DAILY_TELEMETRY_SEGMENT_COMMAND = 0x386; // 902
    public static final int WHOAMI_TELEMETRY_SEGMENT_COMMAND = 0x388;

    public static final int FOTA_SET_CURRENT_COMMAND = 0x0A;  //10
    public static final int FOTA_SET_URL_COMMAND = 0x01F4; //500
    public static final int FOTA_TRIGGER_DATA_COMMAND = 0x01F5;//501
    public static final int FOTA_ABORT_COMMAND = 0x01F6;  //502
    public static final int FOTA_STATUS_COMMAND = 0x01F7;  //503
    public static final int FOTA_SET_DATA_APN_COMMAND = 0x01F8;  //504

    public static final int SET_INCOMING_PHONE_COMMAND = 0x01D0;
    public static final int SET_OUTGOING_PHONE_COMMAND = 0x01CE;
    public static final int SET_SELF_INVOKED_SMS_DESTINATION_COMMAND = 0x01D2;

    /**
     * The serializer keeps its own copies of 140 and 20, so changing these values does not change
     * the frames it builds.
     */
    public static final int REQUEST_LENGTH = 140;
    public static final int SEGMENT_LENGTH = 20;
    public static final int HEADER_SEGMENT_LENGTH = 20;
    /**
     * Arithmetic relation: 4 + 14 = 18, and a 2-byte value at index 18 ends at byte 20, matching
     * HEADER_SEGMENT_LENGTH.
     */
    public static final int CRC16_FRAME_LENGTH = 14;
    public static final int TELEMETRY_RESPONSE_SEGMENT_LENGTH = 118;
    public static final int TELEMETRY_RESPONSE_CRC16_FRAME_LENGTH = 110;
    public static final int LONG_RESPONSE_LENGTH = 118;
    public static final int G_COMMAND_BYTE_INDEX = 6;
    public static final int C_COMMAND_BYTE_INDEX = 5;
    public static final int TELEMETRY_MESSAGE_COMMAND_INDEX = 25;

    public static final int CRC16_CALCULATION_START_INDEX = 4;
    public static final int CRC16_IN_FRAME_INDEX = 18;

    public static final byte USABLE_FIELDS = 7;

    public static final int IV_START_INDEX = 0;


    /**
     * As an int this is Integer.MIN_VALUE, only the sign bit. An identifier with it set is
     * negative, so Integer.toString of it starts with '-'.
     */
    public static final int SELF_INVOKE_IV_INDICATOR = 0x80000000;


    /**
     * These are ints. A signed byte reads 128 as -128 and 255 as -1, so a raw byte must be masked
     * with 0xFF before it is compared with them.
     */
    public static final int DAILY_TLM_PACKET_PARTIAL_DATA_INDICATOR = 128; // To indicate more packets
    public static final int DAILY_TLM_PACKET_EMPTY_DATA_INDICATOR = 255; // Used when no daily telemetry data exists


    public static final byte OPERATIONAL_MODE_FIELD = 0x03;
    public static final byte OPERATIONAL_MODE_DEBUG = 0x00;
    public static final byte OPERATIONAL_MODE_SUPPORT = 0x01;
}
