/*
 * Reads the command encryption templates XML into a CommandEncryptionTemplates tree, either from a
 * classpath resource or from a file path. Both routes share one unmarshalling step, and each
 * closes its stream through try-with-resources.
 */
package com.mivaza.messaging.sps.protocol.encryption.model;

import com.mivaza.messaging.sps.protocol.encryption.EncryptionProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class EncryptionConfigLoader {
	
	private final String encryptionConfigFilePath = "/com/mivaza/messaging/sps/protocol/encryption/model/CommandEncryptionTemplates.xml";
	
	public CommandEncryptionTemplates loadConfig() throws JAXBException, IOException {
		
		// The leading slash makes the resource path absolute on the classpath rather than relative
		// to the package of EncryptionProvider. If the resource is absent the stream is null,
		// which try-with-resources tolerates, and that null is what the unmarshaller receives.
		try (InputStream fileStreamConfig = EncryptionProvider.class.getResourceAsStream(this.encryptionConfigFilePath)) {
				
			return unmarshallCommandEncryptionTemplates(fileStreamConfig);
		}
	}
	
	public CommandEncryptionTemplates loadConfig(String file) throws JAXBException, IOException {
		
		try (InputStream fileStreamConfig = new FileInputStream(file)) {
		
			return unmarshallCommandEncryptionTemplates(fileStreamConfig);
		}
	}
		
		
	private CommandEncryptionTemplates unmarshallCommandEncryptionTemplates(InputStream fileStreamConfig) throws JAXBException {
	    // A new JAXBContext is built on every load. The cast below holds because
	    // CommandEncryptionTemplates is the root element bound to this context.
	    JAXBContext jaxbContext = JAXBContext.newInstance(CommandEncryptionTemplates.class);
	    Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
	    CommandEncryptionTemplates encryptionTemplates = (CommandEncryptionTemplates) jaxbUnmarshaller.unmarshal(fileStreamConfig);

	  return encryptionTemplates;
		
	}


}
