/*
 * Re-keys a map of component names to boxed key bytes by ComponentType, so callers can fetch a key
 * as a primitive byte array by enum value. Names are resolved once, in the constructor, and a name
 * that matches no ComponentType value() makes construction fail.
 */
package com.mivaza.messaging.sps.protocol.encryption;

import com.mivaza.messaging.sps.protocol.encryption.model.ComponentType;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.HashMap;
import java.util.Map;

public class ComponentKeysContainer {
    private final Map<ComponentType, Byte[]> componentKeys = new HashMap<>();
    public ComponentKeysContainer(Map<String,Byte[]> componentKeysMap) {
        for(String comp:componentKeysMap.keySet())
        {
            componentKeys.put(stringToComponentType(comp),componentKeysMap.get(comp));
        }
    }

    public Map<ComponentType, Byte[]> getComponentKeys() {
        // Returns the field itself, so changes made through it are seen by getKey.
        return componentKeys;
    }

    public byte[] getKey(ComponentType componentType){
        return ProtocolHelper.unBoxArray(componentKeys.get(componentType));
    }

    private static ComponentType stringToComponentType(String name) {
        for (ComponentType v : ComponentType.values())
            if (v.value().equals(name))
                return v;

        throw new IllegalArgumentException("Unknown component type: " + name);
    }
}
