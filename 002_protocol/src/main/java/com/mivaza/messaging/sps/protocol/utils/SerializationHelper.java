/*
 * Turns protocol request and response objects into the flat byte frame sent on the wire. Each
 * method fills a private holder (RequestBytes or ResponseBytes) segment by segment. The header
 * then computes its checksums and a CRC32 over the body and tail bytes already stored, and header,
 * body and tail are joined. Requests may encrypt each present segment with its component key,
 * while responses are not encrypted here. Body segments must be set before the header is built,
 * because the CRC32 covers them.
 */
package com.mivaza.messaging.sps.protocol.utils;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Bytes;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.encryption.CommandDirection;
import com.mivaza.messaging.sps.protocol.encryption.ComponentKeysContainer;
import com.mivaza.messaging.sps.protocol.encryption.EncryptionProvider;
import com.mivaza.messaging.sps.protocol.encryption.SegmentAesEncryptionProvider;
import com.mivaza.messaging.sps.protocol.encryption.model.ComponentType;

public class SerializationHelper {

    /**
     * The frame layout is header, IDU, panel, battery, then the random tail. A missing component
     * is replaced by fresh random bytes, which are left unencrypted.
     */
    public static byte[] toBytes(SPSRequestBase request) {
        // The provider stays null for unencrypted requests; this holds up because every
        // encryptSegment call below is guarded by isEncrypted.
        EncryptionProvider encryptionProvider = request.isEncrypted() ?
                new SegmentAesEncryptionProvider(request.getHeader().getGCommand(), CommandDirection.ToSps) : null;
        ComponentKeysContainer keysContainer = request.getComponentKeysContainer();
        RequestBytes requestBytes = new RequestBytes();

        boolean isEncrypted = request.isEncrypted();

        SegmentBase comp = request.getIduComponent();
        byte[] segmentbytes =  comp != null ? comp.toBytes() : requestBytes.getEmptySegmentBytes();

        // Only real component bytes are encrypted, each with the key the container holds for that
        // component type.
        segmentbytes = (isEncrypted && comp != null) ?
                encryptSegment(keysContainer, ComponentType.IDU, segmentbytes, encryptionProvider) :
                segmentbytes;

        requestBytes.setIdu(segmentbytes);

        comp = request.getPanelComponent();
        segmentbytes = comp != null ? comp.toBytes() : requestBytes.getEmptySegmentBytes();
        segmentbytes = (isEncrypted && comp != null) ?
                encryptSegment(keysContainer, ComponentType.PANEL, segmentbytes, encryptionProvider) :
                segmentbytes;
        requestBytes.setPanel(segmentbytes);

        comp = request.getBatteryComponent();
        segmentbytes = comp != null ? comp.toBytes() : requestBytes.getEmptySegmentBytes();
        segmentbytes = (isEncrypted && comp != null) ?
                encryptSegment(keysContainer, ComponentType.BATTERY, segmentbytes, encryptionProvider) :
                segmentbytes;
        requestBytes.setBattery(segmentbytes);

        // Runs after all three body segments are stored, so the CRC32 covers their final, possibly
        // encrypted, bytes.
        segmentbytes = request.getHeader()
                .calculateChecksums()
                .calculateCrc32(requestBytes.getBodyAndTailBytes())
                .calculateCrc16()
                .toBytes();

        // The header is encrypted last, with the IDUGW key, so its checksums are computed over the
        // plaintext header fields.
        segmentbytes = isEncrypted ?
                encryptSegment(keysContainer, ComponentType.IDUGW, segmentbytes, encryptionProvider) : segmentbytes;
        requestBytes.setHeader(segmentbytes);

        return requestBytes.getAllBytes();
    }

    /**
     * A response carries a single body segment. ResponseBytes rejects a body that is not 118 bytes
     * or a header that is not 20 bytes with IllegalArgumentException.
     */
    public static byte[] toBytes(SPSResponseBase response) {
        ResponseBytes responseBytesStruct = new ResponseBytes();

        byte[] bodySegmentBytes = response.getBody().toBytes();
        responseBytesStruct.setBody(bodySegmentBytes);

        byte[] headerBytes = response.getHeader()
                .calculateChecksums()
                .calculateCrc32(responseBytesStruct.getBodyAndTailBytes())
                .calculateCrc16()
                .toBytes();

        responseBytesStruct.setHeader(headerBytes);

        return responseBytesStruct.getAllBytes();
    }

    /**
     * Looks up the key for componentType and passes it to the provider, which was created for this
     * request's g-command and the ToSps direction.
     */
    private static byte[] encryptSegment (
            ComponentKeysContainer keysContainer,
            ComponentType componentType,
            byte[] segment,
            EncryptionProvider encryptionProvider) {

        byte[] key = keysContainer.getKey(componentType);
        return encryptionProvider.encryptSegment(key, segment, componentType);
    }

    /**
     * Holds request segments until the header is ready; getBodyAndTailBytes fixes the wire order
     * IDU, panel, battery, tail.
     */
    private static class RequestBytes {
        private byte[] header;
        private byte[] idu;
        private byte[] panel;
        private byte[] battery;
        private byte[] randomTail;

        public RequestBytes() {
            // header plus three 20 byte component segments
            int usedBytes = 80;

            // The tail pads the frame up to ProtocolConstants.REQUEST_LENGTH and is generated once
            // per frame.
            int unusedBytes = ProtocolConstants.REQUEST_LENGTH - usedBytes;

            randomTail = new byte[unusedBytes];
            ProtocolHelper.fillRandomBytes(randomTail, 0, unusedBytes);
        }

        /**
         * Each call returns new random bytes, so two missing components never share the same
         * filler.
         */
        public byte[] getEmptySegmentBytes() {
            return ProtocolHelper.generateRandomBytesArray(ProtocolConstants.SEGMENT_LENGTH);
        }

        public void setHeader(byte[] segmentArray) {
            header = segmentArray;
        }

        public void setIdu(byte[] segmentArray) {
            idu = segmentArray;
        }

        public void setPanel(byte[] segmentArray) {
            panel = segmentArray;
        }

        public void setBattery(byte[] segmentArray) {
            battery = segmentArray;
        }

        public byte[] getBodyAndTailBytes() {
            return Bytes.concat(idu, panel, battery, randomTail);
        }

        public byte[] getAllBytes() {
            Preconditions.checkNotNull(header);
            // Throws NullPointerException if the header has not been stored yet.
            return Bytes.concat(header, getBodyAndTailBytes());
        }
    }

    /**
     * Response form of RequestBytes: a header, one body segment and a tail that pads the frame to
     * REQUEST_LENGTH.
     */
    private static class ResponseBytes {
        private static final int BODY_SEGMENT_LENGTH = 118;
        private byte[] header;
        private byte[] body;
        private byte[] randomTail;

        public ResponseBytes() {
            int usedBytes = ProtocolConstants.HEADER_SEGMENT_LENGTH
                    + BODY_SEGMENT_LENGTH;

            int unusedBytes = ProtocolConstants.REQUEST_LENGTH - usedBytes;

            // Unlike the request tail, this array is never filled, so the response tail stays all
            // zeros.
            randomTail = new byte[unusedBytes];
        }

        public void setHeader(byte[] segmentArray) {
            Preconditions.checkNotNull(segmentArray);
            Preconditions.checkArgument(segmentArray.length == 20);

            header = segmentArray;
        }

        public void setBody(byte[] segmentArray) {
            Preconditions.checkNotNull(segmentArray);
            Preconditions.checkArgument(segmentArray.length == BODY_SEGMENT_LENGTH);

            body = segmentArray;
        }

        /**
         * Feeds the CRC32 before the header exists, so it needs only the body and the tail.
         */
        public byte[] getBodyAndTailBytes() {
            Preconditions.checkNotNull(body);
            Preconditions.checkNotNull(randomTail);
            return Bytes.concat(body, randomTail);
        }

        public byte[] getAllBytes() {
            Preconditions.checkNotNull(header);
            return Bytes.concat(header, getBodyAndTailBytes());
        }
    }
}
