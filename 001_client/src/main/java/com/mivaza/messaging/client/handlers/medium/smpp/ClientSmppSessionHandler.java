/*
 * Answers every PDU request the SMPP session passes in with the response that request creates. A
 * deliver_sm that is not a delivery receipt is counted first. It is then turned into an
 * SpsBytesMessage of its source address, destination address and short message and handed to
 * LmsSMPPClient.notifyRawResponseMessage. A closed channel is reported to the client as a channel
 * error.
 */
package com.mivaza.messaging.client.handlers.medium.smpp;

import com.cloudhopper.smpp.SmppConstants;
import com.cloudhopper.smpp.impl.DefaultSmppSessionHandler;
import com.cloudhopper.smpp.pdu.DeliverSm;
import com.cloudhopper.smpp.pdu.PduRequest;
import com.cloudhopper.smpp.pdu.PduResponse;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands the units' replies (deliver_sm) to the SMPP client and answers every request. Delivery
 * receipts are answered but not passed on.
 */
public class ClientSmppSessionHandler extends DefaultSmppSessionHandler
{
    private static final Logger logger = LoggerFactory.getLogger(ClientSmppSessionHandler.class);

    private final LmsSMPPClient client;

    /**
     * Counts every reply passed on, including those whose hand-off then fails;
     * receivedFailureCount counts only those failures.
     */
    private final AtomicInteger receivedCount = new AtomicInteger(0);

    private final AtomicInteger receivedFailureCount = new AtomicInteger(0);

    public ClientSmppSessionHandler(LmsSMPPClient client)
    {
        super(logger);
        this.client = client;
    }

    @Override
    public PduResponse firePduRequestReceived(PduRequest pduRequest)
    {
        // Other requests and delivery receipts skip counting and hand-off but still get the
        // response below, as deliveryReceiptIsAnsweredButNotPassedOn checks.
        if (pduRequest instanceof DeliverSm && !isDeliveryReceipt((DeliverSm) pduRequest))
        {
            DeliverSm deliverSm = (DeliverSm) pduRequest;
            receivedCount.getAndIncrement();
            try
            {
                client.notifyRawResponseMessage(new SpsBytesMessage(deliverSm.getSourceAddress().getAddress(),
                        deliverSm.getDestAddress().getAddress(),
                        deliverSm.getShortMessage()));
            }
            catch (Exception e)
            {
                // Catching here keeps a failing hand-off from stopping the response, so the sender
                // still gets one.
                receivedFailureCount.getAndIncrement();
                logger.error("failed to handle received message", e);
            }
        }
        return pduRequest.createResponse();
    }

    @Override
    public void fireChannelUnexpectedlyClosed()
    {
        client.onChannelError("smpp channel unexpectedly closed");
    }

    public int receivedCount()
    {
        return receivedCount.get();
    }

    public int receivedFailureCount()
    {
        return receivedFailureCount.get();
    }

    private static boolean isDeliveryReceipt(DeliverSm deliverSm)
    {
        // Only the esm_class message-type bits are compared with the SMSC delivery receipt value,
        // so other esm_class bits do not change the result.
        return (deliverSm.getEsmClass() & SmppConstants.ESM_CLASS_MT_MASK) == SmppConstants.ESM_CLASS_MT_SMSC_DELIVERY_RECEIPT;
    }
}
