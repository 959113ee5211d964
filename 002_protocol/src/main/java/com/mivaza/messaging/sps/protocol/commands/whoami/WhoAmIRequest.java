/*
 * Builds the outgoing WhoAmI request as a telemetry request. init runs the parent setup, then
 * creates a WhoAmI component body and a header carrying group command 21 (0x15, the same value as
 * WhoAmIResponse.G_COMMAND).
 */
package com.mivaza.messaging.sps.protocol.commands.whoami;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.telemetry.TelemetryRequest;
import com.mivaza.messaging.sps.protocol.commands.telemetry.TelemetryRequestComponentBody;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class WhoAmIRequest extends TelemetryRequest{

	 
    public static final byte G_COMMAND = 21;

    public static final short C_COMMAND = 904;

    public WhoAmIRequest(int iv, String destinationAddress) {
        super(iv, destinationAddress);  
    }
    

    @Override
    public void init(RequestCommandArguments commandArguments) {
        super.init(commandArguments);
        // This argument is required, and the cast below keeps only its low byte, so for example
        // 300 becomes 44.
        int telemetryTestCode = commandArguments.getRequiredIntValue(CommandArgsOptions.WhoAmPayload.TELEMETRY_TEST_CODE.getKey());
		this.idu = new TelemetryRequestComponentBody(this.iv,C_COMMAND,(byte)telemetryTestCode);
        // The encryption flag maps to 0x01 or 0x00, and componentsBitmask comes from the parent
        // class.
        this.header = ProtocolHelper.resolveMessageHeader(this.iv, commandArguments.isEncrypted() ? (byte)0x01 : (byte)0x00,
                HeaderBase.MIVAZA_PROTOCOL_VERSION, G_COMMAND, componentsBitmask);
    }
	
	
	
	
}
