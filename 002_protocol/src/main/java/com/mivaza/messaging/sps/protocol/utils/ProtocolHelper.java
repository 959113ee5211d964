package com.mivaza.messaging.sps.protocol.utils;

import com.cloudhopper.commons.util.HexUtil;
import com.google.common.primitives.Ints;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.encryption.model.ComponentType;
import com.mivaza.messaging.worker.messages.v2_1.MessagesProtos;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;

/**
 * Static helpers for SPS byte handling: little-endian reads, IV arithmetic, segment splitting and
 * serialization to little-endian bytes.
 */
public class ProtocolHelper {

    static {
        // Fills the serializer map when the class loads. toBytes looks types up there, so a type
        // with no entry fails with a NullPointerException.
        TypeSerializer.initTypeSerializer();
    }

    /**
     * Twenty zero bytes, the length of one segment. An array of any other length never counts as
     * empty.
     */
    private static final byte[] emptySegment = new byte[20];
    /**
     * Shared source for random padding and filler segments.
     */
    private static Random randomGenerator = new Random();

    /**
     * Extracts the first 4 bytes of the byte array as a little-endian int, used as the initial vector (iv)
     *
     * @param rawData      byte array to extract from
     * @return             int number
     */
    public static int extractIvFromRawData(byte[] rawData) {
        return bytesToIntLittleEndian(rawData, 0);
    }

    /**
     * Reads 4 bytes from startIndex. ByteBuffer.wrap throws IndexOutOfBoundsException if fewer
     * than 4 remain. Example: 04 03 02 01 gives 0x01020304.
     */
    public static int bytesToIntLittleEndian(byte[] bytes, int startIndex) {
        return ByteBuffer.wrap(bytes, startIndex, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static short bytesToShortLittleEndian(byte[] bytes, int startIndex) {
        return ByteBuffer.wrap(bytes, startIndex, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    /**
     * Writes array[startIndex, startIndex + length). Length zero changes nothing, and a range past
     * the end throws from System.arraycopy.
     */
    public static void fillRandomBytes(byte[] array, int startIndex, int length) {
        byte[] randomBytes = new byte[length];
        randomGenerator.nextBytes(randomBytes);
        System.arraycopy(randomBytes, 0, array, startIndex, length);
    }

    public static byte[] generateRandomBytesArray(int length) {
        byte[] randomBytes = new byte[length];
        randomGenerator.nextBytes(randomBytes);

        return randomBytes;
    }


    /**
     * Convert an integer value to a (24 bit) 3 byte little-endian array
     * @param num number to be converted
     * @return 3 byte array representing the num
     */
    public static byte[] intToUint24Bytes(int num) {
        byte[] arr = new byte[3];

        arr[0] =  (byte) (num        & 0xff);
        arr[1] =  (byte) ((num >> 8)  & 0xff);
        arr[2] =  (byte) ((num >> 16) & 0xff);
        return arr;
    }

    public static String byteArrToBase64Str(byte[] bytes) {
        return Base64.encodeBase64String(bytes);
    }

    public static byte[] base64StrToBytes(String src) {
        return Base64.decodeBase64(src);
    }

    public static Byte[] boxArray(byte[] arr) {
        Byte[] boxed = new Byte[arr.length];

        for (int i = 0; i < arr.length; i++)
            boxed[i] = arr[i];

        return boxed;
    }

    /**
     * A null element throws a NullPointerException on unboxing.
     */
    public static byte[] unBoxArray(Byte[] arr) {
        byte[] unboxed = new byte[arr.length];

        for (int i = 0; i < arr.length; i++)
            unboxed[i] = arr[i];

        return unboxed;
    }

    /**
     * Resolves the request IV that matches a response IV: status responses keep the IV,
     * any other response type maps to the preceding IV.
     *
     * @param msg            - the response message
     * @param responseIv     - the target responseIv number
     * @return               - the request IV
     */
    public static int resolveRequestIv(MessagesProtos.MessagingResponse msg, int responseIv) {

        if (msg.getType() != MessagesProtos.MessagingResponse.Type.Status)
            return responseIv - 1;

        return responseIv;
    }


    /**
     * This method returns the response message counter num according to the request num
     * @param requestNum          - integer, request num
     * @return                    - response num according to the request num
     */
    public static int resolveResponseIv(int requestNum) {
        return ++requestNum;
    }

    /**
     * Check if this message should be invoked as a self invoked message.
     * For requests from the client the msb is zero,
     * for self invoked messages the msb is one.
     *
     * @param messageIv      - the message IV
     * @return True if it's self invoked message
     */
    public static boolean isSelfInvokeIv(int messageIv) {
        return (messageIv & 0x80000000L) == 0x80000000L;
    }

    /**
     * The buffer shares the array. Position is startIndex and limit is startIndex + count, but
     * array() still returns the whole array.
     */
    public static ByteBuffer getLittleEndianSubBytes(byte[] bytes, int startIndex , int count){
        return ByteBuffer.wrap(bytes, startIndex, count).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Byte order only affects reads through the buffer. The returned bytes are a copy of the range
     * in stored order.
     */
    public static byte[] getSubArrayLittleEndian(byte[] arr,int startByte,int length) {
        byte[] chosenBytes = new byte[length];
        System.arraycopy(arr, startByte, chosenBytes, 0, length);

        return getLittleEndianSubBytes(chosenBytes,0,length).array();
    }

    /**
     * Splits message bytes to segments. Commands 0x14, 0x15 and 0x1e are split into a 20 byte header
     * and a 118 byte body, all other commands into four 20 byte segments
     *
     * @param message Byte array representing the message
     * @return Map contains for message segments where key is component type (value) and value is segment bytes
     */
    public static Map<String, Byte[]> cutMessageFromSpsToSegments(byte[] message) {
        byte gCommand = ResponseHeaderBase.extractGCommand(message);
        Map<String, Byte[]> result = new HashMap<>();

        switch (gCommand) {
            case ProtocolConstants.ENCRYPTED_TELEMETRY_MESSAGE_COMMAND:
            case ProtocolConstants.UNENCRYPTED_TELEMETRY_MESSAGE_COMMAND:
            case ProtocolConstants.ENCRYPTED_LONG_REQUEST_COMMAND:
                result.put(ComponentType.IDUGW.value(), boxArray(Arrays.copyOfRange(message, 0, 20)));
                result.put(ComponentType.IDU.value(), boxArray(Arrays.copyOfRange(message, 20, 138)));
                break;
            default:
                for (int i = 0; i < 4; i++) {
                    // Position in this array sets each offset: IDUGW 0-20, IDU 20-40, PANEL 40-60,
                    // BATTERY 60-80.
                    ComponentType[] segmentOrder = {ComponentType.IDUGW,
                            ComponentType.IDU,
                            ComponentType.PANEL,
                            ComponentType.BATTERY};

                    result.put(segmentOrder[i].value(), boxArray(Arrays.copyOfRange(message, i * 20, i * 20 + 20)));
                }
        }

        return result;
    }


    /**
     * This function creates an header segment for sps message,
     * use this function only for response messages
     *
     * @param iv          - the response num for the message
     * @param isEncrypted - whether the message is encrypted
     * @param g_commandId - command code that identifies the command that is the source for this header
     * @param biSrcCompType - usable fields byte of the header
     * @return ResponseHeaderV2 - header object
     */
    public static ResponseHeaderV2 createMessageHeader(int iv, boolean isEncrypted, byte g_commandId, byte biSrcCompType) {

        return new ResponseHeaderV2(iv, isEncrypted, g_commandId, biSrcCompType);
    }

    public static Date epochTimeToDateTime(long seconds) {
        // The multiplication is done in long, so large second counts do not overflow.
        return new Date(seconds * 1000);
    }

    public static int getEpochTimeUtcNow() {
        // The cast keeps the low 32 bits. Second counts above Integer.MAX_VALUE come out negative.
        int seconds = (int) (System.currentTimeMillis() / 1000);
        return seconds;
    }

    /**
     * Reverses in place. With an odd length the middle element stays where it is.
     */
    public static <T> void reverseArray(T[] arr) {
        for (int i = 0, j = arr.length - 1; i < j; i++, j--) {
            T temp = arr[i];
            arr[i] = arr[j];
            arr[j] = temp;
        }
    }

    /**
     * Only Integer, Short, Byte, byte[] and String are registered. Any other runtime class, or a
     * null value, throws a NullPointerException.
     */
    public static <T extends Serializable> byte[] toBytes(T valueToConvert) {
        Byte[] byteArray = TypeSerializer.toBytes(valueToConvert);
        return unBoxArray(byteArray);
    }

    public static RequestHeaderBase resolveMessageHeader(int iv, byte frameType, byte frameVersion,
                                                         byte g_command, byte usable_fields) {

        return new RequestHeaderBase(iv, frameType, frameVersion, g_command, usable_fields);
    }

    public static SpsProtocol.SpsMessageType resolveResponseMessageCommand(byte[] commandResponse){
        byte command = commandResponse[ProtocolConstants.G_COMMAND_BYTE_INDEX];
        return SpsProtocol.SpsMessageType.fromG_CommandId(command);
    }

    public static boolean isEmptySegment(byte[] segmentBytes) {
        return Arrays.equals(emptySegment, segmentBytes);
    }

    /**
     * Lookups use the exact runtime class, so each type needs its own entry.
     */
    private static class TypeSerializer {
        private static HashMap<Class, FieldSerializer> serializerHashMap;

        public static Byte[] toBytes(Object valueToConvert){
            Class refType = valueToConvert.getClass();
            FieldSerializer fieldSerializer = serializerHashMap.get(refType);
            return fieldSerializer.serialize(valueToConvert);

        }

        /**
         * Serialize object of any class that implements {@link java.io.Serializable} to byte array
         *
         * @param value Value to serialize. Class type must be registered in the serializer map
         * @param <T>   Type that implements Serializable interface
         *
         * @return Byte array representation of the value
         */
        public static <T extends Serializable> Byte[] toBytes(T value) {
            FieldSerializer fieldSerializer = serializerHashMap.get(value.getClass());

            return fieldSerializer.serialize(value);
        }


        private interface FieldSerializer {
            Byte[] serialize(Object valueToSerialize);
        }

        private static void initTypeSerializer() {
            serializerHashMap = new HashMap<Class, FieldSerializer>();

            // Ints.toByteArray is big-endian. Reversing it gives 4 little-endian bytes, for
            // example 0x01020304 gives 04 03 02 01.
            serializerHashMap.put(Integer.class, new FieldSerializer() {
                @Override
                public Byte[] serialize(Object valueToConvert) {
                    int i = (int) valueToConvert;

                    Byte[] byteArr = boxArray(Ints.toByteArray(i));
                    reverseArray(byteArr);

                    return byteArr;
                }
            });

            // Writes 2 bytes, low byte first. Example: 0x1234 gives 34 12.
            serializerHashMap.put(Short.class, new FieldSerializer() {
                @Override
                public Byte[] serialize(Object valueToConvert) {
                    short num = (short) valueToConvert;

                    Byte[] byteArray = new Byte[2];
                    byteArray[0] = (byte) (num & 0x00ff);
                    byteArray[1] = (byte) ((num & 0xff00) >> 8);

                    return byteArray;
                }
            });
            serializerHashMap.put(Byte.class, new FieldSerializer() {
                @Override
                public Byte[] serialize(Object valueToConvert) {
                    Byte b = (Byte) valueToConvert;

                    Byte[] byteArray = new Byte[1];
                    byteArray[0] = b;

                    return byteArray;
                }
            });
            serializerHashMap.put(byte[].class, new FieldSerializer() {
                @Override
                public Byte[] serialize(Object valueToSerialize) {
                    byte[] inputArray = (byte[]) valueToSerialize;
                    Byte[] byteArray = boxArray(inputArray);
                    return byteArray;
                }
            });

            // The string is read as hex digits, two characters per output byte, not as encoded
            // text.
            serializerHashMap.put(String.class, new FieldSerializer() {
                @Override
                public Byte[] serialize(Object valueToSerialize) {
                    String inputString = (String) valueToSerialize;
                    Byte[] byteArray = boxArray(HexUtil.toByteArray(inputString));
                    return byteArray;
                }
            });
        }
    }

    /**
     * The indexed getters leave the cursor alone. The no-argument getters read at the cursor and
     * then advance it by the field size. Example: getByte, getShort, getInt from 0 leave the
     * cursor at 7.
     */
    public static class SegmentArrayParseHelper {
        final byte[] bytes;
        int nextIndex = 0;

        public SegmentArrayParseHelper(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte getByte(int index) {
            return bytes[index];
        }

        public short getShort(int index) {
            return bytesToShortLittleEndian(bytes, index);
        }

        public int getInt(int index) {
            return bytesToIntLittleEndian(bytes, index);
        }

        public Date getDateTime(int index) {
            return epochTimeToDateTime(bytesToIntLittleEndian(bytes, index));
        }

        public byte getByte() {
            return getByte(getAndAdvanceIndex(1));
        }

        public short getShort() {
            return getShort(getAndAdvanceIndex(2));
        }

        public int getInt() {
            return getInt(getAndAdvanceIndex(4));
        }

        public Date getDateTime() {
            return getDateTime(getAndAdvanceIndex(4));
        }

        private int getAndAdvanceIndex(int delta) {
            int prevIndex = nextIndex;
            nextIndex += delta;
            return prevIndex;
        }

        public int getNextIndex() {
            return nextIndex;
        }

        /**
         * No bounds check happens here. A bad index only fails at the next read. Returns this for
         * chaining.
         */
        public SegmentArrayParseHelper setNextIndex(int index) {
            this.nextIndex = index;
            return this;
        }
    }

    /**
     * The byte[] constructor keeps the caller's array, so writes go straight into it.
     * getSegmentBytes returns that same array.
     */
    public static class SegmentArrayBuilder {
        final byte[] segmentBytes;

        public SegmentArrayBuilder(int length) {
            segmentBytes = new byte[length];
        }

        public SegmentArrayBuilder(byte[] segmentBytes) {
            this.segmentBytes = segmentBytes;
        }

        /**
         * Copy converted bytes of {@code value} to a byte array {@code targetArray} starting at {@code startIndex}
         *
         * @param value       Serializable object to convert to byte array
         * @param targetArray Array where bytes are written to
         * @param startIndex  Index in {@code targetArray} to start write to
         * @param <T> Any type that implements Serializable interface
         */
        public static <T extends Serializable> void putBytes(T value, byte[] targetArray, int startIndex) {
            byte[] valueBytes = toBytes(value);
            int copyLength = valueBytes.length > targetArray.length - startIndex ? targetArray.length - startIndex : valueBytes.length;
            System.arraycopy(valueBytes, 0, targetArray, startIndex, copyLength);
        }

        /**
         * No length cap. Bytes running past the segment end throw from System.arraycopy.
         */
        public SegmentArrayBuilder putBytes(byte[] bytes, int startIndex) {
            System.arraycopy(bytes, 0, segmentBytes, startIndex, bytes.length);
            return this;
        }

        public <T extends Serializable> SegmentArrayBuilder putBytes(T value, int startIndex) {
            byte[] valueBytes = toBytes(value);
            System.arraycopy(valueBytes, 0, segmentBytes, startIndex, valueBytes.length);
            return this;
        }

        public byte[] getSegmentBytes() {
            return segmentBytes;
        }
    }
}
