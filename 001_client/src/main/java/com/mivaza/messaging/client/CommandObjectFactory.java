/*
 * Maps SPS command types to request classes and builds one initialized request object from an
 * SPSClientRequest by reflection. The static block fills a shared map once, when the class loads.
 * createRequestObject looks up the class for the request's message type and calls its (int,
 * String) constructor with the IV and destination address. It then attaches the component keys
 * container and calls init with the command arguments. SPSClient.execute passes the result on to
 * serialization.
 */
package com.mivaza.messaging.client;

import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;
import com.mivaza.messaging.sps.protocol.commands.activation.ActivationRequest;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.fota.abort.FotaAbortRequest;
import com.mivaza.messaging.sps.protocol.commands.fota.apn.FotaSetDataAPNRequest;
import com.mivaza.messaging.sps.protocol.commands.fota.seturl.FotaSetUrlRequest;
import com.mivaza.messaging.sps.protocol.commands.fota.status.FotaStatusRequest;
import com.mivaza.messaging.sps.protocol.commands.fota.trigger.FotaTriggerRequest;
import com.mivaza.messaging.sps.protocol.commands.setget.current.SetCurrentRequest;
import com.mivaza.messaging.sps.protocol.commands.setget.encryption.SetOperationalModeRequest;
import com.mivaza.messaging.sps.protocol.commands.setget.phone.SetPhoneRequest;
import com.mivaza.messaging.sps.protocol.commands.setget.self.invoked.sms.SetSelfInvokedSmsDestinationRequest;
import com.mivaza.messaging.sps.protocol.commands.telemetry.daily.DailyTelemetryRequest;
import com.mivaza.messaging.sps.protocol.commands.whoami.WhoAmIRequest;

import java.util.HashMap;
import java.util.Map;

public class CommandObjectFactory {


    /**
     * Static lookup table shared by all callers, written only in the static block and read only by
     * createRequestObject. SET_INCOMING_PHONE_NUMBER and SET_OUTGOING_PHONE_NUMBER both map to
     * SetPhoneRequest, so one class serves two command types.
     */
    private static Map<SpsCommandType, Class<? extends SPSRequestBase>> commandClassMap = new HashMap<>();

    static
    {
        commandClassMap.put(SpsCommandType.WHO_AM_I, WhoAmIRequest.class);

        commandClassMap.put(SpsCommandType.ACTIVATION, ActivationRequest.class);
        commandClassMap.put(SpsCommandType.SET_BATTERY_CURRENT, SetCurrentRequest.class);
        commandClassMap.put(SpsCommandType.SET_OPERATIONAL_MODE, SetOperationalModeRequest.class);
        commandClassMap.put(SpsCommandType.SET_INCOMING_PHONE_NUMBER, SetPhoneRequest.class);
        commandClassMap.put(SpsCommandType.SET_OUTGOING_PHONE_NUMBER, SetPhoneRequest.class);
        commandClassMap.put(SpsCommandType.SET_SELF_INVOKED_SMS_DESTINATION, SetSelfInvokedSmsDestinationRequest.class);

        commandClassMap.put(SpsCommandType.DAILY_TELEMETRY, DailyTelemetryRequest.class);

        commandClassMap.put(SpsCommandType.FOTA_TRIGGER, FotaTriggerRequest.class);
        commandClassMap.put(SpsCommandType.FOTA_SET_URL, FotaSetUrlRequest.class);
        commandClassMap.put(SpsCommandType.FOTA_ABORT, FotaAbortRequest.class);
        commandClassMap.put(SpsCommandType.FOTA_SET_DATA_APN, FotaSetDataAPNRequest.class);
        commandClassMap.put(SpsCommandType.FOTA_STATUS, FotaStatusRequest.class);
    }

    /**
     * If the message type has no entry, get returns null and the next line throws
     * NullPointerException. Reflection failures, such as a class without an (int, String)
     * constructor or a constructor that throws, propagate through the broad throws clause.
     */
    public static SPSRequestBase createRequestObject(SPSClientRequest request) throws Exception {
        Class <? extends SPSRequestBase> spsRequestCls = commandClassMap.get(request.getMessageType());
        SPSRequestBase spsRequest = spsRequestCls.getDeclaredConstructor(int.class, String.class).
                newInstance(request.getIV(), request.getDestinationAddress());

        // The keys container is set before init runs. It is null when setComponentEncryptionKeys
        // was never called on the client request.
        spsRequest.setComponentKeysContainer(request.getComponentKeysContainer());
        spsRequest.init(request.getCommandArgs());

        return  spsRequest;
    }
}
