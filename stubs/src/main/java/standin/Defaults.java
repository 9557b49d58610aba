/*
 * Stand-in for a storage array (a device), not the device itself: part of a plain test server
 * that answers the array's RPC protocol on loopback addresses.
 */
package standin;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * Stand-in for a storage array (a device). Fills every field of a protocol structure that is
 * still null with an empty value (a new nested structure, an empty array, an empty string, or
 * a zero filled opaque of the length the wire format fixes), so that the structure can be
 * encoded. Fields that are already set are kept.
 */
public class Defaults
{
    /**
     * Fixed opaque lengths by "Class.field"; every other byte array becomes a variable opaque of
     * length zero.
     */
    private static Hashtable m_FixedLengths = new Hashtable();

    static
    {
        String[] fixed = {
            "CompatibleFirmware.fwVersion:4", "Component.reserved1:12", "ControllerGBICInfo.reserved1:12",
            "ControllerSFPInfo.reserved1:12", "Drive.reserved1:4", "ESMInfo.reserved1:8",
            "EthernetInterfaceInfo.macAddr:6", "EthernetInterfaceInfo.reserved1:12", "FeatureParams.reserved1:12",
            "FibreInterfaceInfo.nodeName:8", "FibreInterfaceInfo.portName:8", "FibreInterfaceInfo.portId:3",
            "FibreInterfaceInfo.reserved1:12", "FreeExtent.reserved1:12", "GBICInfo.reserved1:12",
            "GhostVolume.reserved1:12", "HostPortName.value:8", "HostSpecificValues.reserved1:2",
            "HostSpecificValues.reserved2:8", "InterfaceUpdateDescriptor.portName:8", "MetadataVolume.reserved1:4",
            "MinihubInfo.reserved1:12", "MirrorProxyVolume.reserved1:12", "PKCS5EncryptionData.salt:8",
            "PortInfo.reserved1:12", "PowerSupplyInfo.reserved1:12", "RemoteMirrorAuthenticator.digest:20",
            "RemoteVolume.reserved1:12", "SACache.reserved1:12", "SAInfo.fwVersion:4", "SAInfo.appVersion:4",
            "SAInfo.bootVersion:4", "SCSIInterfaceInfo.reserved1:12", "SFPInfo.reserved1:12",
            "SFPTypeInfo.vendorOUI:3", "SFPTypeInfo.reserved1:12", "SYMbolAuthentication.digest:20",
            "SYMbolRef.refToken:12", "SnapshotVolume.reserved1:4", "StorageArray.remoteAccessID:8",
            "StorageArray.reserved1:8", "Tray.reserved1:8", "Volume.reserved1:4", "VolumeGroup.reserved1:12"
        };

        for (int i = 0; i < fixed.length; i++)
        {
            int colon = fixed[i].indexOf(':');
            m_FixedLengths.put(fixed[i].substring(0, colon), new Integer(fixed[i].substring(colon + 1)));
        }
    }

    /**
     * Fills the null fields of the given structure and of every structure it holds.
     *
     * @param object the structure (may be null)
     * @return the same structure
     */
    public static Object fill(Object object)
    {
        if (object == null || !isProtocolType(object.getClass()))
        {
            return object;
        }

        for (Class type = object.getClass(); type != null && isProtocolType(type); type = type.getSuperclass())
        {
            Field[] fields = type.getDeclaredFields();

            for (int i = 0; i < fields.length; i++)
            {
                if (Modifier.isStatic(fields[i].getModifiers()))
                {
                    continue;
                }

                try
                {
                    fields[i].setAccessible(true);
                    Object value = fields[i].get(object);

                    if (value == null)
                    {
                        value = emptyValue(type, fields[i]);
                        if (value != null)
                        {
                            fields[i].set(object, value);
                        }
                    }
                    else if (value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive())
                    {
                        for (int j = 0; j < Array.getLength(value); j++)
                        {
                            fill(Array.get(value, j));
                        }
                    }
                    else
                    {
                        fill(value);
                    }
                }
                catch (Exception e)
                {
                    throw new IllegalStateException("cannot fill " + type.getName() + "." + fields[i].getName() + ": " + e);
                }
            }
        }

        return object;
    }

    /**
     * Builds the empty value of a field, or null when there is none.
     */
    private static Object emptyValue(Class owner, Field field) throws Exception
    {
        Class type = field.getType();

        if (type == String.class)
        {
            return "";
        }

        if (type.isArray())
        {
            Integer length = (Integer) m_FixedLengths.get(owner.getSimpleName() + "." + field.getName());

            return Array.newInstance(type.getComponentType(), length == null ? 0 : length.intValue());
        }

        if (isProtocolType(type) && !type.isInterface() && !Modifier.isAbstract(type.getModifiers()))
        {
            return fill(type.getDeclaredConstructor().newInstance());
        }

        return null;
    }

    /**
     * Tells whether a class is one of the protocol's structures.
     */
    private static boolean isProtocolType(Class type)
    {
        return type.getName().startsWith("zaltevo.v0830api00.symbol.");
    }
}
