/*
 * Sends SMPP request messages through a cloudhopper SMPP client, buffering them in an unbounded
 * queue that a consumer thread drains only while its consume flag is on. init builds the monitor
 * pool, the client, the session handler and the session maintainer, then starts the consumer
 * thread. onSessionAvailable and onSessionNotAvailable flip that flag, and destroy tears
 * everything down. Each taken message is submitted on its own thread. An expired message is
 * reported as ERROR, and a failed submit is put back on the queue. Outcomes go to the registered
 * listener on new threads, and counters feed getMediumStatistics.
 */
package com.mivaza.messaging.client.handlers.medium.smpp;

import com.cloudhopper.smpp.SmppClient;
import com.cloudhopper.smpp.impl.DefaultSmppClient;
import com.cloudhopper.smpp.pdu.SubmitSm;
import com.cloudhopper.smpp.pdu.SubmitSmResp;
import com.cloudhopper.smpp.type.Address;
import com.mivaza.foundations.LmsConfiguration;
import com.mivaza.foundations.messaging.MessageStatus;
import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.medium.MediumHandler;
import com.mivaza.messaging.client.handlers.medium.MessageHandlingListener;
import com.mivaza.messaging.client.handlers.medium.monitor.MediumStatisticsImpl;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.request.SMPPRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsStatusMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SPS interface to the SMPP gateway library. 
 */
public class LmsSMPPClient implements MediumHandler,ClientProvider
{
    private static final Logger logger         = LoggerFactory.getLogger(LmsSMPPClient.class);
    
    /**
     * Prefix used in every log line of the consumer task.
     */
    private static final String msgConsumerName             = "buffered messages consumer";

    /**
     * Set in init and read on every submit for the source address and the response timeout.
     */
    private LmsConfiguration configuration;

    
    /**
     * Single-thread scheduled pool handed to the client; it is shut down both on a failed init and
     * in destroy.
     */
    private ScheduledThreadPoolExecutor monitorExecutor;
    
    private SmppClient client;

    private MessageHandlingListener listener;
    
    /**
     * Incremented before each submit attempt, so a message that is requeued and retried is counted
     * again.
     */
    private AtomicInteger submitCount = new AtomicInteger(0);
    
    /**
     * Counts non-OK responses and thrown submits; each failed retry of the same message adds one
     * more.
     */
    private AtomicInteger submitFailureCount = new AtomicInteger(0);
    
    private SmppSessionMaintainer sessionMaintainer;
    
    private ClientSmppSessionHandler sessionHandler;
    
    /*
     * messages queue buffering messages until they are submitted.
     * the queue is consumed only while a smpp session is available.
     */
    private BlockingQueue<MediumRequestMessage> messagesQueue;
    
    /**
     * Created at the end of init; its flags are written by the session callbacks and destroy from
     * other threads.
     */
    private MessageConsumer messagesConsumerTask;
    
    private Thread messagesConsumerThread;
    
    
    public LmsSMPPClient()
    {
    
        // Unbounded, so put never waits for capacity; only an interrupt can make addToQueue fail.
        this.messagesQueue = new LinkedBlockingQueue<MediumRequestMessage>(); // unbounded      
        
    }


    @Override
    public void registerMessageLifeCycleListener(MessageHandlingListener listener)
    {
        // Replaces any earlier listener; passing null makes hasRegisteredLifeCycleListener return
        // false.
        this.listener = listener;
    }


    @Override
    public boolean hasRegisteredLifeCycleListener()
    {
        return listener != null;
    }

    /**
     * Synchronized with destroy so setup and shutdown of the shared client, pool and maintainer
     * cannot interleave.
     */
    @Override
    public synchronized void init(LmsConfiguration configuration) throws SpsClientException
    {
        logger.info("initializing SMPP Client");
        
        this.configuration = configuration;
        
        /*
         * scheduled thread pool used by the smpp client to monitor session windows.
         */
        monitorExecutor =  (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1,
                new ThreadFactory()
                {
                    // Per-factory counter, so pool threads are named with suffixes 0, 1 and so on.
                    private AtomicInteger sequence = new AtomicInteger(0);
            
                    @Override
                    public Thread newThread(Runnable r)
                    {
                        Thread t = new Thread(r);
                        t.setName("SmppClientSessionWindowMonitorPool-" + sequence.getAndIncrement());
                        return t;
                    }
                }
        );
        
        client = new DefaultSmppClient(Executors.newCachedThreadPool(), 1, monitorExecutor);
        
        // The handler receives this instance; it is also the source of the receive counters in
        // getMediumStatistics.
        sessionHandler = new ClientSmppSessionHandler(this); 

        sessionMaintainer = new SmppSessionMaintainer(this,
                configuration,
                sessionHandler);
        
        try
        {
            // init session maintainer. will handle session bind.
            sessionMaintainer.init();
        }
        catch (Exception e) 
        {
            String errorMessage = "failed to create SMPP session:" + e.getMessage();
            logger.error(errorMessage);

            // Releases the maintainer first; the finally block still destroys the client and stops
            // the monitor pool if that destroy throws.
            try
            {
                sessionMaintainer.destroy();
            }
            catch (Exception e1)
            {
                logger.error("exception while trying to destroy smpp client resources",e1);
            }
            finally
            {
                client.destroy();
                monitorExecutor.shutdownNow();
            }
            
            // The consumer thread has not been started yet, so nothing else needs stopping; the
            // original exception is kept as the cause.
            throw new SpsClientException(errorMessage,e);
        }
        
        // Only a listener registered before init and a session already present after init yield
        // mediumReady here.
        if(sessionMaintainer.getSession() != null && listener != null)
        {
            listener.mediumReady();
        }
        
        logger.info("creating buffered messages consumer");
        // The task starts with consume false, so queued messages wait until onSessionAvailable
        // turns it on.
        messagesConsumerTask = new MessageConsumer();
        messagesConsumerThread = new Thread(messagesConsumerTask , "smpp_messages_consumer");
        messagesConsumerThread.start();
    }
    

    @Override
    public SmppClient smppClient()
    {
        return client;
    }

    @Override
    public void onChannelError(String message)
    {
    	logger.error("channel error:" + message);
        // Stops taking new messages before the listener hears of the error.
        onSessionNotAvailable();
        
        if(listener != null)
        {
            /*
             * start the notify method in a different thread since this might be executed from a smpp reader thread,
             * preventing it from reading and  dispatching additional  messages while the medium error is being processed 
             */
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.mediumError();
                }
            }).start();
        }
    }
    
    @Override
    public void onSessionNotAvailable()
    {
        logger.info("smpp session not available");
        // Messages already queued stay queued; submit threads already started keep running.
        messagesConsumerTask.consume(false);
    }
    
    @Override
    public void onSessionAvailable()
    {
        logger.info("smpp session available");
        messagesConsumerTask.consume(true);
    }

    /**
     * Each status goes out on its own new thread, so the submitting thread is not held up by the
     * listener; delivery order between statuses is not fixed.
     */
    protected void notifyStatus(final SpsStatusMessage message)
    {
        if(listener == null)
        {
        	return;
        }
        
        if(listener != null)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.notifyStatus(message);
                }
            }).start();
        }
    }
    
    /**
     * Unlike notifyStatus, this calls the listener on the caller's thread.
     */
    protected void notifyRawResponseMessage(SpsBytesMessage message)
    {
    	if(listener == null)
    	{
    		return;
    	}
    	
    	listener.notifyRawResponseMessage(message);
    }

    /**
     * Order is session maintainer, consumer, monitor pool, then client; each failure is logged and
     * not thrown, so the later steps still run.
     */
    @Override
    public synchronized void destroy()
    {
        logger.info("performing shutdown...");
        
        try
        {
            sessionMaintainer.destroy();
        }
        catch (Exception e1)
        {
            logger.error("error destroying smpp session", e1);
        }
        
        logger.info("destroying buffered messages consumer");
        messagesConsumerTask.stop();
        // stop alone would not end a thread blocked in take; the interrupt wakes it so the loop
        // can see the stopped flag.
        messagesConsumerThread.interrupt();
        
        logger.info("shutting down executors");
        monitorExecutor.shutdownNow();
        try
        {
            // Waits up to 10 seconds; an interrupted wait is only logged and shutdown carries on.
            monitorExecutor.awaitTermination(10,TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            logger.error("smpp monitor executor shut down has timed out. this would not prevent smpp client from starting again");
        }
        
        try
        {
            logger.info("shutting down client bootstrap");
            client.destroy();
            logger.info("shutdown succeeded");
        }
        catch (Exception e)
        {
            logger.error("error during shutdown", e);
        }
    }

    @Override
    public void submit(MediumRequestMessage mediumRequestMessage, RequestCommandArguments requestCommandArguments) throws SpsClientException
    {
        // Only the type is checked here; the message is queued, and its result reaches the
        // listener later through notifyStatus.
        if (!(mediumRequestMessage instanceof SMPPRequestMessage))
        {
            throw new SpsClientException("wrong request object type");
        }
        
        addToQueue(mediumRequestMessage);
    }
    
    /**
     * If the put is interrupted, the message is not queued: it is reported as ERROR and the
     * interrupt is kept.
     */
    private void addToQueue(MediumRequestMessage mediumRequestMessage)
    {
        try
        {
            messagesQueue.put(mediumRequestMessage);
            logger.debug("messages queue size:" + messagesQueue.size());
        }
        catch (InterruptedException e)
        {
            logger.error("could not add message (" + getIvDestLogString(mediumRequestMessage) + ") to messages queue");
            Thread.currentThread().interrupt();
            // The status carries the iv and destination so the listener can match it to the
            // request that was dropped.
            notifyStatus(SpsStatusMessage.builder().setIv(mediumRequestMessage.iv()).
                    setDestinationAddress(mediumRequestMessage.getDestination()).
                    setStatus(MessageStatus.ERROR).
                    setMessage("request message(" + getIvDestLogString(mediumRequestMessage) + ") could not be queued").
                    createSpsStatusMessage());
        }
    }

    /**
     * Runs on a per-message thread started by the consumer, so several submits can be in flight at
     * once.
     */
    private void submit(MediumRequestMessage msg)
    {
        // Checked before every attempt, including requeued retries, so the retry cycle ends once
        // the ttl has passed.
        if(isExpired(msg))
        {
        	String ivDestLogStr = getIvDestLogString(msg);
        	logger.error(String.format("buffered message (" + ivDestLogStr + ") has expired (creation time:%s, ttl:%s)",msg.creationTime(), msg.ttl()));
        	
        	notifyStatus(SpsStatusMessage.builder().setIv(msg.iv()).
        			setDestinationAddress(msg.getDestination()).
        			setStatus(MessageStatus.ERROR).
        			setMessage("buffered request message(" + ivDestLogStr + ") is expired").
        			createSpsStatusMessage());
        	
        	return;
        }
        
        /*
         * create submitSm packet
         */
        SubmitSm submitSm = new SubmitSm();
        // The default is used when the key is absent from the configuration.
        String source = configuration.getValue("medium.smpp.source.address", "12345");
        
        int requestIv = msg.iv();
        String dest = msg.getDestination();

        submitSm.setSourceAddress(new Address((byte)0x01, (byte)0x01, source));
        submitSm.setDestAddress(new Address((byte)0x01, (byte)0x01, dest));

        submitSm.setDataCoding((byte)4);
        
        SmppCommandStatus status;

        submitSm.setRegisteredDelivery((byte) 1);

        
        try
        {
            // The raw bytes are sent as they are, with no encoding step here.
            submitSm.setShortMessage(((SMPPRequestMessage)msg).getRawData());
            
            logger.trace("Submitting message (" + getIvDestLogString(msg) + ") from " + source);
            int messageNumber = submitCount.getAndIncrement();
            logger.debug("submitted messages number:" + messageNumber);
            // The timeout is read from the configuration in milliseconds, default 10000; a
            // non-numeric value throws and takes the requeue path below.
            SubmitSmResp smResp = sessionMaintainer.getSession().submit(submitSm , Integer.parseInt(configuration.getValue("medium.smpp.submit.offer.timeout", "10000")));
            String messageId = smResp.getMessageId();
            // fromCode returns null for codes the enum does not list, and that null is passed on
            // as it is.
            status = SmppCommandStatus.fromCode(smResp.getCommandStatus());

            if(listener != null)
            {
                
                // Success is decided by the result message equalling OK, case ignored; the command
                // status is only passed along.
                if(smResp.getResultMessage().equalsIgnoreCase("OK"))
                {
                    notifyStatus(SpsStatusMessage.builder().
                            setIv(requestIv).
                            setDestinationAddress(dest).
                            setStatus(MessageStatus.ACK_RECEIVED).
                            setMessage("Request (IV=" + requestIv + ") ack received").
                            setMediumMessageId(messageId).
                            setMediumCommandStatus(status).
                            createSpsStatusMessage());
                }
                else
                {
                    submitFailureCount.getAndIncrement();
                    notifyStatus(SpsStatusMessage.builder().
                            setIv(requestIv).
                            setDestinationAddress(dest).
                            setStatus(MessageStatus.ERROR).
                            setMessage("Request (IV=" + requestIv + ") ack message:" + smResp.getResultMessage() ).
                            setMediumMessageId(messageId).
                            setMediumCommandStatus(status).
                            createSpsStatusMessage());
                }
            }
            else if(!smResp.getResultMessage().equalsIgnoreCase("OK"))
            {
                submitFailureCount.getAndIncrement();
            }
        }
        catch (Exception e)
        {
            // Any failure, including a timeout or a missing session, requeues the message at the
            // tail. It is retried until it is sent or isExpired() drops it.
            logger.error("faild to handle message (" + getIvDestLogString(msg) + "). message will be inserted to messages queue for retry");
            
            // Goes to the tail behind newer messages, so a retried message loses its original
            // order.
            addToQueue(msg);
            
            submitFailureCount.getAndIncrement();
        }
    }

    private boolean isExpired(MediumRequestMessage msg)
    {
    	// Times are epoch milliseconds. For example, creationTime 1000 and ttl 500 means expired
    	// once the clock reaches 1500. A ttl of -1 is unset and never expires.
    	return msg.ttl() != -1L && msg.ttl() + msg.creationTime() <= System.currentTimeMillis();
	}

	/**
	 * Builds a new snapshot on every call; the values do not change afterwards.
	 */
	@Override
    public MediumStatisticsImpl getMediumStatistics()
    {
        // Send counters come from this class and receive counters from the session handler.
        return new SmppClientStatistics(submitCount.get(), 
                                        submitFailureCount.get(),
                                        sessionHandler.receivedCount(),
                                        sessionHandler.receivedFailureCount());
    }
    
    /**
     * Adds nothing to MediumStatisticsImpl; being an inner class, each instance holds a reference
     * to the client.
     */
    public class SmppClientStatistics extends MediumStatisticsImpl 
    {
        protected SmppClientStatistics(int submitCount, int submitErrorCount, 
                int receiveCount, int receiveErrorCount)
        {
            super(submitCount, 
                  submitErrorCount,
                  receiveCount,
                  receiveErrorCount);
        }
    }


    /**
     * runnable responsible for messages queue consuming iterations.
     */
    private class MessageConsumer implements Runnable
    {
        /**
         * Volatile because destroy and the session callbacks write these flags from other threads
         * while the loop reads them.
         */
        private volatile boolean stopped = false;
        private volatile boolean consume = false;
        
        @Override
        public void run()
        {
            logger.info(msgConsumerName + " thread started");
            // The loop exits only through stopped; while consume is false it just sleeps 10 ms per
            // pass.
            while(!stopped)
            {
            	if(consume)
            	{
	    			try 
	            	{
	            		logger.info(msgConsumerName + " waiting for new message" );
	        			// Blocks until a message arrives, even if consume turns false meanwhile,
	        			// hence the recheck below.
	        			final MediumRequestMessage message = messagesQueue.take();
	    				logger.info(msgConsumerName + " handling new message (" + getIvDestLogString(message) + ")");
	    				if(consume)
	    				{
			        		// each message will be handled on its own thread as it might take while if subscriber is unavailable
							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									// One new thread per message, with no cap on how many run at
									// once.
									submit(message);
								}
							}).start();
	    				}
	    				else
	    				{
	    					// this message was taken but consume flag is false (set while waiting for the take of a new element). 
	    					// we need to re-insert the message back
	    					logger.info(msgConsumerName + " consume flag was set to false while waiting for message. message (" + getIvDestLogString(message) + "). will be inserted to queue again");
	    					// Put back at the tail, so it loses its place ahead of messages queued
	    					// while it was held.
	    					addToQueue(message);
	    				}
					} 
	        		catch (InterruptedException e)
	    			{
	        			// The interrupt is only logged; the loop goes on and ends only if stopped
	        			// is set.
	        			logger.warn(msgConsumerName + " was interrupted.if not stopped will continue as planned");
	    			}
	        		catch (Exception e)
	    			{
	        			// Catching everything keeps the thread alive after an unexpected error on
	        			// one message.
	        			logger.warn(msgConsumerName + " exception. must keep running...",e);
	    			}
            	}
            	
            	
    			try 
            	{
            		// let buffered messages executor keep it cool
					Thread.sleep(10);
				}
    			catch (InterruptedException e)
    			{
    				 logger.warn(msgConsumerName + " was interrupted.if not stopped will continue as planned");		
    			}	
            }
            
            logger.info(msgConsumerName + " task exited");
        }
        
        public void consume(boolean consume)
        {
        	logger.debug("setting " + msgConsumerName + " consume state to:" + consume);
        	this.consume = consume;
        }
        
        public void stop()
        {
        	logger.info(msgConsumerName + " task is stopped (not immediate)");
        	// Takes effect at the next loop check; a thread blocked in take also needs the
        	// interrupt sent by destroy.
        	stopped = true;
        }
    }
    
    private String getIvDestLogString(MediumRequestMessage message)
    {
    	// For example, iv 7 and destination 555 give "iv:7, dest:555".
    	return "iv:" + message.iv() + ", dest:" + message.getDestination();
    }
    
}
