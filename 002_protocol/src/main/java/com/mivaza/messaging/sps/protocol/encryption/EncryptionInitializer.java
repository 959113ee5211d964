/*
 * Loads the encryption template configuration, builds an EncryptionTemplaterFactory from it and
 * installs that factory as the static one every SegmentAesEncryptionProvider reads. It must run
 * before any provider is constructed, because provider constructors and setGCommand look up
 * templaters in that static factory. Both overloads fail fast with IllegalStateException, and on
 * failure the factory installed before, or none, stays in place.
 */
package com.mivaza.messaging.sps.protocol.encryption;

import com.mivaza.messaging.sps.protocol.encryption.model.CommandEncryptionTemplates;
import com.mivaza.messaging.sps.protocol.encryption.model.EncryptionConfigLoader;

import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Should be used to initialize encryption configuration.
 * Loads the configuration xml and initializes the EncryptionTemplaterFactory
 */
public class EncryptionInitializer {
    private static final Logger logger = LoggerFactory.getLogger(EncryptionInitializer.class);

    /**
     * Init encryption with the default configuration
     */
    public static void init(){
        EncryptionConfigLoader configLoader = new EncryptionConfigLoader();
        // Config read or parse failures are reported as loading errors; anything else, such as a
        // failure while building templaters from the config, falls to the second catch and is
        // reported as an initialization error.
        try {
            CommandEncryptionTemplates config = configLoader.loadConfig();
            EncryptionTemplaterFactory templaterFactory = new EncryptionTemplaterFactory(config);
            SegmentAesEncryptionProvider.setTemplaterFactory(templaterFactory);
        } catch (JAXBException | IOException e) {
            logger.error("Error loading encryption configuration.",e);
            throw new IllegalStateException("Error loading encryption configuration.", e);
        } catch (Exception e ) {
            logger.error("Error initializing encryption provider.",e);
            throw new IllegalStateException("Error initializing encryption provider.", e);
        }
    }

    /**
     * Init encryption with configuration located in configPath
     */
    public static void init(String configPath){
        // Same steps as init(), except that the loader reads from configPath instead of its
        // default location.
        EncryptionConfigLoader configLoader = new EncryptionConfigLoader();
        try {
            CommandEncryptionTemplates config = configLoader.loadConfig(configPath);
            EncryptionTemplaterFactory templaterFactory = new EncryptionTemplaterFactory(config);
            SegmentAesEncryptionProvider.setTemplaterFactory(templaterFactory);
        } catch (JAXBException | IOException e) {
            logger.error("Error loading encryption configuration.",e);
            throw new IllegalStateException("Error loading encryption configuration.", e);
        } catch (Exception e ) {
            logger.error("Error initializing encryption provider.",e);
            throw new IllegalStateException("Error initializing encryption provider.", e);
        }
    }

}
