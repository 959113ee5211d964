/*
 * Daily telemetry request whose init builds both parts from the call arguments. The idu body
 * carries the requested data index under C_COMMAND, and the header carries G_COMMAND, the
 * encryption flag and the shared components bitmask.
 */
package com.mivaza.messaging.sps.protocol.commands.telemetry.daily;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.telemetry.TelemetryRequest;
import com.mivaza.messaging.sps.protocol.commands.telemetry.TelemetryRequestComponentBody;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class DailyTelemetryRequest extends TelemetryRequest {

    public static final byte G_COMMAND = 20;
    public static final short C_COMMAND = 902;

    /**
     * The header's encryption flag comes from the arguments in init, not from this constructor.
     */
    public DailyTelemetryRequest(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    public DailyTelemetryRequest(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    /**
     * The Daily telemetry request arguments are {@link CommandArgsOptions.DailyTelemetryPayload#DATA_INDEX}.
     * */
    @Override
    public void init(RequestCommandArguments arguments) {
        // The parent init runs first. Header and idu stay null until this method returns, so
        // getHeader and getIduComponent must not be used before init.
        super.init(arguments);
        int dataIndex = arguments.getRequiredIntValue(CommandArgsOptions.DailyTelemetryPayload.DATA_INDEX.getKey());
        // The index is narrowed to one byte, so 300 becomes 44.
        idu = new TelemetryRequestComponentBody(iv, C_COMMAND, (byte) dataIndex);
        header = ProtocolHelper.resolveMessageHeader(iv, arguments.isEncrypted() ? (byte) 0x01 : (byte) 0x00, HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);
    }
}
