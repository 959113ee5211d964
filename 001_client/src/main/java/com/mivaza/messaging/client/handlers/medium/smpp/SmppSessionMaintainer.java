package com.mivaza.messaging.client.handlers.medium.smpp;

import com.cloudhopper.smpp.SmppBindType;
import com.cloudhopper.smpp.SmppSession;
import com.cloudhopper.smpp.SmppSessionConfiguration;
import com.cloudhopper.smpp.pdu.EnquireLink;
import com.mivaza.foundations.LmsConfiguration;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds the SMPP session and keeps it: every check interval an enquire_link tells whether the
 * session still answers. A change of state is reported once to the provider, and a lost session is
 * destroyed and bound again at each check until the bind succeeds.
 */
public class SmppSessionMaintainer
{
    private static final Logger logger = LoggerFactory.getLogger(SmppSessionMaintainer.class);

    private static final long REQUEST_TIMEOUT = 5000;

    private final ClientProvider provider;

    private final LmsConfiguration configuration;

    private final ClientSmppSessionHandler sessionHandler;

    private ScheduledExecutorService checkExecutor;

    private volatile SmppSession session;

    /*
     * the last state reported to the provider, null before the first check.
     */
    private Boolean sessionAvailable;

    public SmppSessionMaintainer(ClientProvider provider, LmsConfiguration configuration, ClientSmppSessionHandler sessionHandler)
    {
        this.provider = provider;
        this.configuration = configuration;
        this.sessionHandler = sessionHandler;
    }

    /**
     * Binds at once and throws when the bind fails. The first check runs one interval later, so
     * the caller can finish its own start-up before the session is reported.
     */
    public void init() throws Exception
    {
        session = bind();

        long interval = Long.parseLong(configuration.getValue("medium.smpp.session.check.interval", "5000"));
        checkExecutor = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "smpp_session_maintainer"));
        checkExecutor.scheduleWithFixedDelay(this::checkSession, interval, interval, TimeUnit.MILLISECONDS);
    }

    public SmppSession getSession()
    {
        return session;
    }

    public void destroy()
    {
        if (checkExecutor != null)
        {
            checkExecutor.shutdownNow();
        }
        destroySession();
    }

    private SmppSession bind() throws Exception
    {
        SmppSessionConfiguration sessionConfiguration = new SmppSessionConfiguration();
        sessionConfiguration.setType(SmppBindType.TRANSCEIVER);
        sessionConfiguration.setHost(configuration.getValue("medium.smpp.host", "localhost"));
        sessionConfiguration.setPort(Integer.parseInt(configuration.getValue("medium.smpp.port", "2775")));
        sessionConfiguration.setSystemId(configuration.getValue("medium.smpp.system.id", null));
        sessionConfiguration.setPassword(configuration.getValue("medium.smpp.password", null));

        logger.info("binding smpp session to " + sessionConfiguration.getHost() + ":" + sessionConfiguration.getPort());
        return provider.smppClient().bind(sessionConfiguration, sessionHandler);
    }

    /*
     * runs on the scheduled thread; a task that throws is never run again, so nothing may escape.
     */
    private void checkSession()
    {
        try
        {
            if (!isSessionAlive())
            {
                reportSessionAvailable(false);
                destroySession();
                session = bind();
            }
            reportSessionAvailable(true);
        }
        catch (Exception e)
        {
            logger.error("smpp session is not available:" + e.getMessage());
        }
    }

    private boolean isSessionAlive()
    {
        if (session == null)
        {
            return false;
        }
        try
        {
            // a session whose channel has closed may still say it is bound, only an answer counts
            session.enquireLink(new EnquireLink(), REQUEST_TIMEOUT);
            return true;
        }
        catch (Exception e)
        {
            logger.warn("enquire link failed:" + e.getMessage());
            return false;
        }
    }

    private void reportSessionAvailable(boolean available)
    {
        if (sessionAvailable != null && sessionAvailable == available)
        {
            return;
        }
        sessionAvailable = available;
        if (available)
        {
            provider.onSessionAvailable();
        }
        else
        {
            provider.onSessionNotAvailable();
        }
    }

    private void destroySession()
    {
        SmppSession lostSession = session;
        session = null;
        if (lostSession != null)
        {
            lostSession.unbind(REQUEST_TIMEOUT);
            lostSession.destroy();
        }
    }
}
