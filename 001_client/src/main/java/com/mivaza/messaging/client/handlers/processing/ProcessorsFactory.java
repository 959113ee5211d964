/*
 * Central registry that converts between command objects and wire messages. For outgoing requests,
 * serialize picks a codec by the request's exact runtime class. For incoming messages, a caller
 * first gets the message type with getMessageType. deserialize then uses that type to pick a
 * message handler that splits the bytes, and the command type it yields picks a second handler
 * that builds the final object. All lookups read three private static maps that are filled only
 * while the class is initialised.
 */
package com.mivaza.messaging.client.handlers.processing;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.ghandlers.GenericMsgHandler;
import com.mivaza.messaging.client.handlers.ghandlers.SetGetMsgHandler;
import com.mivaza.messaging.client.handlers.processing.activation.ActivationRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.activation.ActivationResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.daily.DailyTelemetryRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.daily.DailyTelemetryResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaAbortRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaAbortResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaSetDataAPNRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaSetDataAPNResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaSetUrlRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaSetUrlResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaStatusRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaStatusResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaTriggerRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.fota.FotaTriggerResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.setget.SetBatteryCurrentRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.setget.SetBatteryCurrentResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.setget.SetOperationalModeRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.setget.SetOperationalModeResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.setget.SetPhoneRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.setget.SetPhoneResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.setget.SetSelfInvokeSMSDestinationRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.setget.SetSelfInvokeSMSDestinationResponseHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.whoami.WhoAmIRequestHandlerCommand;
import com.mivaza.messaging.client.handlers.processing.whoami.WhoAmIResponseHandlerCommand;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol;
import com.mivaza.messaging.sps.protocol.commands.activation.ActivationRequest;
import com.mivaza.messaging.sps.protocol.commands.base.CommObject;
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
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessorsFactory {
    private final static Logger logger = LoggerFactory.getLogger(ProcessorsFactory.class);

    /**
     * Maps each supported message type to the handler that splits its bytes. It is built by
     * double-brace initialisation, an anonymous HashMap subclass whose initialiser runs the puts,
     * hence the serial warning suppression. The two long-request types and the two telemetry types
     * use GenericMsgHandler; ACTIVATION and SET_GET use SetGetMsgHandler; each entry gets its own
     * instance.
     */
    @SuppressWarnings("serial")
	private static HashMap<SpsProtocol.SpsMessageType, MessageProcessingHandler> messageTypeProcessingHandlers = new HashMap<SpsProtocol.SpsMessageType, MessageProcessingHandler>() {{
        put(SpsProtocol.SpsMessageType.UNENCRYPTED_LONG_REQUEST, new GenericMsgHandler());
        put(SpsProtocol.SpsMessageType.ENCRYPTED_LONG_REQUEST, new GenericMsgHandler());
        put(SpsProtocol.SpsMessageType.ENCRYPTED_TELEMETRY, new GenericMsgHandler());
        put(SpsProtocol.SpsMessageType.UNENCRYPTED_TELEMETRY, new GenericMsgHandler());
        put(SpsProtocol.SpsMessageType.ACTIVATION, new SetGetMsgHandler());
        put(SpsProtocol.SpsMessageType.SET_GET, new SetGetMsgHandler());
    }};

    /**
     * Request codecs keyed by concrete request class. serialize compares keys with ==, so only the
     * exact registered class matches, never a subclass.
     */
    private static HashMap<Class, CommandProcessingHandler> cmdTypeReqProcessingHandlers = new HashMap<>();
    /**
     * Response codecs keyed by the command type a message handler reports; an unregistered type
     * makes deserialize throw.
     */
    private static HashMap<SpsProtocol.SpsCommandType, CommandProcessingHandler> cmdTypeResProcessingHandlers = new HashMap<>();


    static {
        // Twelve request classes are registered. ACTIVATION_TOPUP has a response codec below but
        // no request entry, consistent with that codec refusing to serialize.
        cmdTypeReqProcessingHandlers.put(WhoAmIRequest.class, new WhoAmIRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(ActivationRequest.class, new ActivationRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(DailyTelemetryRequest.class, new DailyTelemetryRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(FotaSetUrlRequest.class, new FotaSetUrlRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(FotaAbortRequest.class, new FotaAbortRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(FotaSetDataAPNRequest.class, new FotaSetDataAPNRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(FotaTriggerRequest.class, new FotaTriggerRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(SetCurrentRequest.class, new SetBatteryCurrentRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(SetPhoneRequest.class, new SetPhoneRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(SetSelfInvokedSmsDestinationRequest.class, new SetSelfInvokeSMSDestinationRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(SetOperationalModeRequest.class, new SetOperationalModeRequestHandlerCommand());
        cmdTypeReqProcessingHandlers.put(FotaStatusRequest.class, new FotaStatusRequestHandlerCommand());

        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.WHO_AM_I, new WhoAmIResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.ACTIVATION, new ActivationResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.DAILY_TELEMETRY, new DailyTelemetryResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.ACTIVATION_TOPUP, new ActivationTopupCommandProcessingHandler());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.FOTA_SET_URL, new FotaSetUrlResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.FOTA_ABORT, new FotaAbortResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.FOTA_TRIGGER, new FotaTriggerResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.FOTA_STATUS, new FotaStatusResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.FOTA_SET_DATA_APN, new FotaSetDataAPNResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.SET_BATTERY_CURRENT, new SetBatteryCurrentResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.SET_OPERATIONAL_MODE, new SetOperationalModeResponseHandlerCommand());
        // Incoming and outgoing phone-number commands both decode through
        // SetPhoneResponseHandlerCommand, each with a separate instance.
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.SET_INCOMING_PHONE_NUMBER, new SetPhoneResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.SET_OUTGOING_PHONE_NUMBER, new SetPhoneResponseHandlerCommand());
        cmdTypeResProcessingHandlers.put(SpsProtocol.SpsCommandType.SET_SELF_INVOKED_SMS_DESTINATION, new SetSelfInvokeSMSDestinationResponseHandlerCommand());
    }

    /**
     * Scans the request map for the entry whose key is the argument's runtime class and returns
     * that codec's output. For example, a WhoAmIRequest goes to WhoAmIRequestHandlerCommand. Any
     * other class, including a subclass of a registered one, ends in a SpsClientException naming
     * the class. A null subject fails at getClass with NullPointerException.
     */
    public static MediumRequestMessage serialize(SPSRequestBase subject) throws SpsClientException {
        Class subjectCls = subject.getClass();

        for (Map.Entry<Class, CommandProcessingHandler> entry : cmdTypeReqProcessingHandlers.entrySet()) {
            if(entry.getKey() == subjectCls){
                logger.trace("Processing handle for '" + subjectCls.getName() + "' -> " + entry.getValue().getClass().getName());

                CommandProcessingHandler handler = entry.getValue();
                // Because this call is raw-typed, the compiler does not check the subject against
                // the handler's type parameter; a mismatch would appear as a ClassCastException
                // inside the handler.
                return handler.serialize(subject);
            }
        }

        throw new SpsClientException("Could not find handle for request comm object class:"+subjectCls.getName());
    }


    /**
     * Reads the message type from the raw bytes; callers pass the result to deserialize as its
     * first argument.
     */
    public static SpsProtocol.SpsMessageType getMessageType(SpsBytesMessage message) throws SpsClientException {
        return ProtocolHelper.resolveResponseMessageCommand(message.getBytes());
    }


    /**
     * Decodes with two lookups. messageType selects the message handler, which returns a
     * DisassembledResponseMessage, and that object's command type selects the command handler. For
     * example, SET_GET goes to SetGetMsgHandler, and if that reports SET_OUTGOING_PHONE_NUMBER,
     * SetPhoneResponseHandlerCommand builds the result.
     */
    public static CommObject deserialize(SpsProtocol.SpsMessageType messageType, SpsBytesMessage message) throws SpsClientException {
        try {
            // Null is checked first because the not-found branch below calls toString on the type,
            // which would throw NullPointerException for null.
            if(messageType == null){
                throw new SpsClientException("Cannot resolve handler for null message type");
            }
            MessageProcessingHandler messageProcessingHandler = messageTypeProcessingHandlers.get(messageType);
            if(messageProcessingHandler == null){
                throw new SpsClientException("Could not find message handle for type "+messageType.toString());
            }
            // May throw SpsClientException for bytes the handler cannot split; that exception
            // passes through the catch below.
            DisassembledResponseMessage disassembledResponseMessage = messageProcessingHandler.deserialize(message);
            CommandProcessingHandler commandTypeHandler = cmdTypeResProcessingHandlers.get(disassembledResponseMessage.commandType());
            if(commandTypeHandler == null){
                throw new SpsClientException("Could not find command handle for type "+disassembledResponseMessage.commandType().toString());
            }
            // The original message is passed as well because some command handlers read it
            // directly; the activation top-up handler takes its raw bytes, source and destination.
            return commandTypeHandler.deserialize(disassembledResponseMessage, message);
        } catch (Throwable throwable) {
            logger.debug("exception was thrown", throwable);
            // Rethrows the same object unchanged. Java's precise rethrow lets the throws clause
            // stay SpsClientException, because the try block can throw only that or unchecked
            // exceptions.
            throw throwable;
        }
    }

}
