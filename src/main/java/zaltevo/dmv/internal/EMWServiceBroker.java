/*
 * Keeps, for each device coupler that implements ServiceBrokerSupport, a table mapping service
 * names to provider objects. connectCouplerServices creates a coupler's empty table and then hands
 * the coupler this broker, and defineService connects an unseen coupler on first use. The lookups
 * read the outer Hashtable, which is keyed by coupler, and disconnectCouplerServices drops a
 * coupler's entry. Couplers that fail isCouplerSupported never get an entry, so they define or
 * offer no services.
 */
package zaltevo.dmv.internal;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.shared.DeviceCoupler;
import zaltevo.v0830api00.sam.util.SamUtilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EMWServiceBroker implements ServiceBroker {
    private NodeProvider m_NodeProvider;
    private Hashtable m_ServiceDictionary;

    /**
     * Static cache shared by every instance, filled on the first isCouplerSupported call and
     * reused afterwards.
     */
    static Class serviceBrokerSupportClass;

    public EMWServiceBroker(NodeProvider provider) {
        m_NodeProvider = provider;
        m_ServiceDictionary = new Hashtable();
    }

    public void connectCouplerServices(DeviceCoupler coupler) {
        if (isCouplerSupported(coupler)) {
            // The table is stored before initializeServices runs, so a defineService call made
            // during it finds the table instead of connecting again.
            m_ServiceDictionary.put(coupler, new Hashtable());
            ((ServiceBrokerSupport) coupler).initializeServices(this);
        } 
    }

    public void defineService(String serviceName, DeviceCoupler coupler, Object serviceProvider) {
        Hashtable couplersDictionary = (Hashtable) m_ServiceDictionary.get(coupler);
        
        // For an unsupported coupler, connecting adds nothing and the second lookup stays null, so
        // the definition is dropped without error.
        if (couplersDictionary == null) {
            connectCouplerServices(coupler);
            couplersDictionary = (Hashtable) m_ServiceDictionary.get(coupler);
        }
        
        if (couplersDictionary != null) {
            couplersDictionary.put(serviceName, serviceProvider);
        }
    }

    /**
     * Returns an empty array, never null, when no coupler offers the service.
     */
    public DeviceCoupler[] devicesSupportingService(String service) {
        Vector couplers = new Vector();
        DeviceCoupler coupler = null;
        Hashtable couplersDictionary = null;
        DeviceCoupler[] returnArray = null;
        
        Enumeration e = m_ServiceDictionary.keys();
        
        while (e.hasMoreElements()) {
            coupler = (DeviceCoupler) e.nextElement();
            couplersDictionary = (Hashtable) m_ServiceDictionary.get(coupler);
            
            if (couplersDictionary.containsKey(service)) { 
                couplers.add(coupler);
            }
        }
        
        returnArray = new DeviceCoupler[couplers.size()];
        couplers.toArray(returnArray);
        
        return returnArray;
    }

    public void disconnectCouplerServices(DeviceCoupler coupler) {
        Hashtable couplersDictionary = (Hashtable) m_ServiceDictionary.get(coupler);
        if (couplersDictionary != null) {
            // Clearing before removal also empties the inner table for any caller still holding a
            // reference to it.
            couplersDictionary.clear();
            m_ServiceDictionary.remove(coupler);
        } 
    }

    public byte[] getDeviceIdentifier(DeviceCoupler coupler) {
        if (isCouplerSupported(coupler)) {
            return ((ServiceBrokerSupport) coupler).getDeviceID();
        } 

        return null;
    }

    public String getDeviceName(DeviceCoupler coupler) {
        if (isCouplerSupported(coupler)) {
            return ((ServiceBrokerSupport) coupler).getDeviceName();
        }

        return null;
    }

    public DeviceCoupler getDeviceWithWWN(byte[] wwn) {
        ServiceBrokerSupport coupler = null;

        Enumeration e = m_ServiceDictionary.keys();

        while (e.hasMoreElements()) {
            // The cast holds because keys are only added by connectCouplerServices after
            // isCouplerSupported passes. If several couplers share an ID, the first one in the
            // Hashtable's unspecified order wins.
            coupler = (ServiceBrokerSupport)e.nextElement();

            if (SamUtilities.areByteArraysEqual(wwn, coupler.getDeviceID())) {
                return (DeviceCoupler)coupler;
            }
        }

        return null;
    }

    public Object getServiceForDevice(String service, DeviceCoupler coupler) {
        Hashtable couplersDictionary = (Hashtable) m_ServiceDictionary.get(coupler);
        if (couplersDictionary != null) {
            return couplersDictionary.get(service);
        }

        return null;
    }

    public boolean isCouplerSupported(DeviceCoupler coupler) {
        // lazily resolves and caches the ServiceBrokerSupport class
        if (((serviceBrokerSupportClass != null) ? serviceBrokerSupportClass :
                (serviceBrokerSupportClass = class$("zaltevo.services.sa.ServiceBrokerSupport"))).isAssignableFrom(coupler.getClass())) {
            return true;
        }

        return false;
    }

    /**
     * Turns a missing class into a NoClassDefFoundError, so isCouplerSupported reports it as an
     * error rather than returning false.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }
}
