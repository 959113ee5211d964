package com.mivaza.messaging.stubs;

import com.cloudhopper.smpp.PduAsyncResponse;
import com.cloudhopper.smpp.SmppConstants;
import com.cloudhopper.smpp.SmppServerConfiguration;
import com.cloudhopper.smpp.SmppServerHandler;
import com.cloudhopper.smpp.SmppServerSession;
import com.cloudhopper.smpp.SmppSessionConfiguration;
import com.cloudhopper.smpp.impl.DefaultSmppServer;
import com.cloudhopper.smpp.impl.DefaultSmppSessionHandler;
import com.cloudhopper.smpp.pdu.BaseBind;
import com.cloudhopper.smpp.pdu.BaseBindResp;
import com.cloudhopper.smpp.pdu.DeliverSm;
import com.cloudhopper.smpp.pdu.PduRequest;
import com.cloudhopper.smpp.pdu.PduResponse;
import com.cloudhopper.smpp.pdu.SubmitSm;
import com.cloudhopper.smpp.pdu.SubmitSmResp;
import com.cloudhopper.smpp.type.SmppChannelException;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the SMSC and the units behind it; not part of the libraries. It listens on
 * 127.0.0.1 and accepts any bind. A submit_sm to an all-digit address is answered with a new
 * message id, and the unit at that address then replies with a deliver_sm carrying the request
 * frame with its IV replaced by the response IV (IV+1). Any other address is refused with
 * ESME_RINVDSTADR.
 */
public class SmscStub implements SmppServerHandler {

    private final DefaultSmppServer server;
    private final ExecutorService replies = Executors.newCachedThreadPool();
    private final AtomicLong messageIds = new AtomicLong();

    public SmscStub(int port) {
        SmppServerConfiguration configuration = new SmppServerConfiguration();
        configuration.setName("smsc-stub");
        configuration.setHost("127.0.0.1");
        configuration.setPort(port);
        server = new DefaultSmppServer(configuration, this, Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2775;
        new SmscStub(port).start();
        System.out.println("SMSC stand-in listening on 127.0.0.1:" + port);
    }

    public void start() throws SmppChannelException {
        server.start();
    }

    /**
     * Closes every session and stops listening; start() listens again.
     */
    public void stop() {
        server.stop();
    }

    public void destroy() {
        server.destroy();
        replies.shutdownNow();
    }

    @Override
    public void sessionBindRequested(Long sessionId, SmppSessionConfiguration sessionConfiguration, BaseBind bindRequest) {
        System.out.println("bind " + sessionId + ": " + sessionConfiguration.getType() + " system id " + bindRequest.getSystemId());
    }

    @Override
    public void sessionCreated(Long sessionId, SmppServerSession session, BaseBindResp preparedBindResponse) {
        session.serverReady(new UnitsHandler(session));
    }

    @Override
    public void sessionDestroyed(Long sessionId, SmppServerSession session) {
        session.destroy();
    }

    private class UnitsHandler extends DefaultSmppSessionHandler {
        private final SmppServerSession session;

        UnitsHandler(SmppServerSession session) {
            this.session = session;
        }

        @Override
        public PduResponse firePduRequestReceived(PduRequest pduRequest) {
            if (!(pduRequest instanceof SubmitSm)) {
                // Every request other than submit_sm gets its generated response with status OK
                // and nothing more. A query_sm, for example, is answered without any message state
                // being looked up, where an SMSC following SMPP would report the state of the
                // message.
                return pduRequest.createResponse();
            }
            SubmitSm submit = (SubmitSm) pduRequest;
            SubmitSmResp response = submit.createResponse();
            String unit = submit.getDestAddress().getAddress();
            if (!unit.matches("\\d+")) {
                System.out.println("submit to " + unit + " refused: invalid destination address");
                response.setCommandStatus(SmppConstants.STATUS_INVDSTADR);
                return response;
            }
            response.setMessageId(Long.toString(messageIds.incrementAndGet()));
            System.out.println("submit " + response.getMessageId() + " to " + unit + ": "
                    + submit.getShortMessageLength() + " bytes, IV " + ProtocolHelper.extractIvFromRawData(submit.getShortMessage()));
            replies.execute(() -> reply(submit));
            return response;
        }

        @Override
        public void fireExpectedPduResponseReceived(PduAsyncResponse pduAsyncResponse) {
            // the units take no action on the answer to their reply
        }

        private void reply(SubmitSm submit) {
            // A real unit would answer with its own reply. Here the submitted frame comes back
            // byte for byte, except for the IV, which becomes the request IV plus one.
            byte[] frame = submit.getShortMessage().clone();
            int responseIv = ProtocolHelper.resolveResponseIv(ProtocolHelper.extractIvFromRawData(frame));
            ProtocolHelper.SegmentArrayBuilder.putBytes(responseIv, frame, 0);
            try {
                DeliverSm deliver = new DeliverSm();
                deliver.setSourceAddress(submit.getDestAddress());
                deliver.setDestAddress(submit.getSourceAddress());
                deliver.setDataCoding(submit.getDataCoding());
                deliver.setShortMessage(frame);
                session.sendRequestPdu(deliver, 10000, false);
                System.out.println("reply from " + submit.getDestAddress().getAddress() + ": IV " + responseIv);
            } catch (Exception e) {
                System.out.println("reply from " + submit.getDestAddress().getAddress() + " failed: " + e);
            }
        }
    }
}
