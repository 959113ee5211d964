/*
 * Turns the loaded encryption configuration into byte-range cutters, keyed by command code and
 * direction, that select which part of a raw command is encrypted for a given component. The
 * constructor stores the gateway template in a static field first, then builds one
 * CommandEncryptionTemplater per configured direction of each command. Every templater, including
 * the standalone gateway one, maps IDUGW to that gateway range. Because the gateway template is
 * static, constructing another factory changes the gateway range used by templaters built
 * afterwards.
 */
package com.mivaza.messaging.sps.protocol.encryption;

import com.mivaza.messaging.sps.protocol.encryption.model.CommandEncryptionTemplateType;
import com.mivaza.messaging.sps.protocol.encryption.model.CommandEncryptionTemplates;
import com.mivaza.messaging.sps.protocol.encryption.model.ComponentEncryption;
import com.mivaza.messaging.sps.protocol.encryption.model.ComponentEncryptionBase;
import com.mivaza.messaging.sps.protocol.encryption.model.ComponentType;
import com.mivaza.messaging.sps.protocol.encryption.model.DirectionEncryptionTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncryptionTemplaterFactory {
    private final Map<Byte, CommandEncryptionTemplateType> encryptionTemplates = new HashMap<>();
    /**
     * Shared by all instances and read by the templater constructors, so it has to be set before
     * any templater is built.
     */
    private static ComponentEncryptionBase gatewayTemplate;
    private final Map<Byte, CommandEncryptionTemplater> encryptionTemplatersFromSps = new HashMap<>();
    private final Map<Byte, CommandEncryptionTemplater> encryptionTemplatersToSps = new HashMap<>();

    public EncryptionTemplaterFactory(CommandEncryptionTemplates encryptionTemplatesConfig) {
        gatewayTemplate = encryptionTemplatesConfig.getGatewayTemplate();
        // A repeated gcommand replaces the earlier entry in encryptionTemplates, but a direction
        // it leaves null keeps the templater built from the earlier entry.
        for (CommandEncryptionTemplateType template : encryptionTemplatesConfig.getEncryptionTemplate()) {
            encryptionTemplates.put(template.getGcommand(), template);
            if (template.getToSps() != null) {
                encryptionTemplatersToSps.put(template.getGcommand(), new CommandEncryptionTemplater(template.getToSps()));
            }
            if (template.getFromSps() != null) {
                encryptionTemplatersFromSps.put(template.getGcommand(), new CommandEncryptionTemplater(template.getFromSps()));
            }
        }
    }

    public CommandEncryptionTemplater getGatewayTemplater() {
       return CommandEncryptionTemplater.getGatewayTemplater();
    }

    /**
     * Returns null when the command has no fromSps section or is not configured at all.
     */
    public CommandEncryptionTemplater getTemplaterFromSps(byte gCommand) {
        return encryptionTemplatersFromSps.get(gCommand);
    }

    public CommandEncryptionTemplater getTemplaterToSps(byte gCommand) {
        return encryptionTemplatersToSps.get(gCommand);
    }

    /**
     * True if the command is configured in either direction, so the templater for one of the
     * directions may still be null.
     */
    public boolean isDefined(byte gCommand) {
        return encryptionTemplates.containsKey(gCommand);
    }

    private interface TemplateCutter {
        byte[] cut(byte[] full);
    }

    public static class CommandEncryptionTemplater {
        private final Map<ComponentType, TemplateCutter> encryptionDescriptors;

        public CommandEncryptionTemplater(DirectionEncryptionTemplate template) {
            encryptionDescriptors = mapTemplates(template.getComponentEncryption());
        }

        /**
         * Holds only the IDUGW range from the current static gateway template; getGatewayTemplater
         * builds a new one on each call.
         */
        private CommandEncryptionTemplater() {
            encryptionDescriptors = new HashMap<>();
            encryptionDescriptors.put(ComponentType.IDUGW, constructEncryptionTemplater(gatewayTemplate));
        }

        public static CommandEncryptionTemplater getGatewayTemplater(){
            return new CommandEncryptionTemplater();
        }

        public boolean isDefined(ComponentType componentType) {
            return encryptionDescriptors.containsKey(componentType);
        }

        /**
         * Throws when the component has no range, so callers can check isDefined first.
         */
        public byte[] cutByTemplate(byte[] commandBytes, ComponentType componentType) {

            TemplateCutter templateCutter = encryptionDescriptors.get(componentType);

            if (templateCutter != null) {
                return templateCutter.cut(commandBytes);
            } else {
                throw new IllegalArgumentException("No encryption pattern defined for component=" + componentType.name());
            }
        }

        private Map<ComponentType, TemplateCutter> mapTemplates(List<ComponentEncryption> componentTemplates) {
            Map<ComponentType, TemplateCutter> encryptionDescriptors = new HashMap<>();
            List<ComponentEncryption> templates = new ArrayList<>();
            // A single entry without a component type acts as a wildcard, and its range is copied
            // to every ComponentType. An empty list takes the else branch and yields only the
            // IDUGW entry.
            if(componentTemplates.size()== 1 && componentTemplates.get(0).getComponentType() == null){
                for(final ComponentType component:ComponentType.values()){
                    templates.add(new ComponentEncryption(){
                        {
                            setComponentType(component);
                            setFromByte(componentTemplates.get(0).getFromByte());
                            setToByte(componentTemplates.get(0).getToByte());
                        }
                    });
                }
            }
            else
            {
                templates.addAll(componentTemplates);
            }
            for (ComponentEncryption template : templates) {
                encryptionDescriptors.put(template.getComponentType(), constructEncryptionTemplater(template));
            }
            // Put last, so the gateway range overrides any IDUGW range from the configuration or
            // from the wildcard.
            encryptionDescriptors.put(ComponentType.IDUGW, constructEncryptionTemplater(gatewayTemplate));
            return encryptionDescriptors;
        }


        /**
         * fromByte and toByte are read once, when the cutter is built. Both ends are inclusive:
         * with fromByte 4 and toByte 19, cut returns the 16 bytes at indexes 4 to 19. If toByte
         * reaches past the array, Arrays.copyOfRange pads the result with zeros, and a fromByte
         * beyond the array length throws.
         */
        private static TemplateCutter constructEncryptionTemplater(final ComponentEncryptionBase componentEncryption) {
            return new TemplateCutter() {

                private int fromByte = componentEncryption.getFromByte();
                private int toByte = componentEncryption.getToByte();

                @Override
                public byte[] cut(byte[] full) {

                    return Arrays.copyOfRange(full, fromByte, toByte + 1);
                }
            };
        }


    }
}
