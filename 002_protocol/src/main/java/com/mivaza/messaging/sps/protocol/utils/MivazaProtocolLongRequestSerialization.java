/*
 * Serializes a long request into a fixed 140-byte frame: a 20-byte header segment, a body segment
 * of the requested length, and random filler up to 140. The body is placed first, because the
 * header's CRC32 is computed over the body and filler bytes. The header is encoded only after
 * that, and each segment is encrypted with its own component key when the request is flagged as
 * encrypted.
 */
package com.mivaza.messaging.sps.protocol.utils;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Bytes;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.encryption.CommandDirection;
import com.mivaza.messaging.sps.protocol.encryption.ComponentKeysContainer;
import com.mivaza.messaging.sps.protocol.encryption.EncryptionProvider;
import com.mivaza.messaging.sps.protocol.encryption.SegmentAesEncryptionProvider;
import com.mivaza.messaging.sps.protocol.encryption.model.ComponentType;

public class MivazaProtocolLongRequestSerialization {

    static final int rawUnencryptedBytesLength = 2;
    int bodySegmentLength;

    public MivazaProtocolLongRequestSerialization(final int bodySegmentLength) {
        this.bodySegmentLength = bodySegmentLength;
    }

    public static byte[] toBytes(final SPSRequestBase request, final int bodyLenSegment) {
        // The provider is created only for encrypted requests; the isEncrypted checks below stop
        // the null from ever being used.
        final EncryptionProvider encryptionProvider = (request.isEncrypted() ?
                new SegmentAesEncryptionProvider(request.getHeader().getGCommand(), CommandDirection.ToSps) : null);
        ComponentKeysContainer keysContainer = request.getComponentKeysContainer();

        final boolean isEncrypted = request.isEncrypted();

        // Body segment len
        RequestBytesStruct requestBytes = new RequestBytesStruct(bodyLenSegment);

        // IDU
        SegmentBase comp = request.getIduComponent();

        byte[] segmentBytes = comp.toBytes();
        // Encryption must keep the segment at exactly bodyLenSegment bytes, or setBody rejects it
        // with IllegalArgumentException.
        segmentBytes = isEncrypted ?
                encryptionProvider.encryptSegment(keysContainer.getKey(ComponentType.IDU), segmentBytes, ComponentType.IDU) :
                segmentBytes;
        requestBytes.setBody(segmentBytes);

        // IDUGW (header)
        segmentBytes = request.getHeader()
                .calculateChecksums().calculateCrc32(requestBytes.getBodyAndTailBytes())
                .calculateCrc16()
                .toBytes();
        segmentBytes = isEncrypted ? encryptionProvider.encryptSegment(keysContainer.getKey(ComponentType.IDUGW),
                segmentBytes, ComponentType.IDUGW) :
                segmentBytes;

        requestBytes.setHeader(segmentBytes);

        // Header, body and filler joined in that order, 140 bytes in all.
        return requestBytes.getAllBytes();
    }


    /**
     * Holds the three parts of one frame. The filler is generated once in the constructor and
     * reused, so the bytes passed to the CRC32 are the same bytes that appear in the final output.
     */
    private static class RequestBytesStruct {

        public static final int REQUEST_LENGTH = 140;
        private static final int HEADER_SEGMENT_LENGTH = 20;
        private final int BODY_SEGMENT_LENGTH;
        private byte[] header;
        private byte[] body;
        private byte[] randomTail;

        public RequestBytesStruct(final int bodySegmentLength) {
            BODY_SEGMENT_LENGTH = bodySegmentLength;
            int usedBytes = HEADER_SEGMENT_LENGTH + BODY_SEGMENT_LENGTH;
            // For example, a 40-byte body leaves 140 - 20 - 40 = 80 random bytes. A body longer
            // than 120 gives a negative size, and the array allocation throws.
            int unusedBytes = REQUEST_LENGTH - usedBytes;
            randomTail = new byte[unusedBytes];
            ProtocolHelper.fillRandomBytes(this.randomTail, 0, unusedBytes);
        }

        public void setHeader(byte[] segmentArray) {
            Preconditions.checkNotNull(segmentArray);
            Preconditions.checkArgument(segmentArray.length == HEADER_SEGMENT_LENGTH);
            header = segmentArray;
        }

        public void setBody(byte[] segmentArray) {
            Preconditions.checkNotNull(segmentArray);
            Preconditions.checkArgument(segmentArray.length == BODY_SEGMENT_LENGTH);
            this.body = segmentArray;
        }

        /**
         * Requires setBody to have been called first.
         */
        public byte[] getBodyAndTailBytes() {
            Preconditions.checkNotNull(this.body);
            Preconditions.checkNotNull(this.randomTail);

            return Bytes.concat(this.body, this.randomTail);
        }

        /**
         * Requires setHeader to have been called first; the body check inside getBodyAndTailBytes
         * still applies.
         */
        public byte[] getAllBytes() {
            Preconditions.checkNotNull(this.header);

            return Bytes.concat(this.header, getBodyAndTailBytes());
        }

    }
}
