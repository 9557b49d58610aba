package zaltevo.dmv.internal;

import zaltevo.dmv.pm.DataStoreWriteEvent;
import zaltevo.dmv.pm.DataStoreWriteListener;
import zaltevo.dmv.pm.PMConstants;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The DataStoreSynchProxy class interfaces with the DataStore synchronization proxy which notifies the listener when store
 * synchronization events occur.
 */

public class DataStoreSynchProxy extends DataStore implements PMConstants {
    /* Holds the currently registered <code>DataStoreWriteListener</code>s. */
    private Vector m_DSWriteListeners = new Vector();

    // ---- Constructor -----------------------------------------------------------
    /**
     * Initializes the cache for <code>DataStore</code>.
     * 
     * @exception DataStoreException
     *                if the underlying <code>DataStore</code> could not be created
     */
    public DataStoreSynchProxy(boolean createValue) throws DataStoreException {
        // Any DataStoreException from the DataStore constructor passes straight out. createValue
        // is handed on unchanged.
        super(createValue);
    }

    // ---- Registering to listen to storage events -------------------------------
    /**
     * @param listener The DataStoreWriteListener to register to listen to 
     * DataStoreWriteEvents fired when data are written into the data store.
     */
    public void addDSWriteListener(DataStoreWriteListener listener) {
        // contains compares with equals, so registering an equal listener again has no effect and
        // each listener gets one copy of each event.
        if (!m_DSWriteListeners.contains(listener))
            m_DSWriteListeners.addElement(listener);
    }
    
    // ---- Fire events to registered listeners for the store storage events ----------------------------------------------
    /**
     * Fire the event, DataStoreWriteEvent, to registered listeners indicating the state of the store write operation.
     * 
     * @param event DataStoreWriteEvent to be posted to the listeners.
     */
    private void fireDataStoreWriteEvent(DataStoreWriteEvent event) {
        Enumeration dsWriteListenerList = null;
        DataStoreWriteListener dsWriteListener = null;

        // Listeners are called in registration order on the caller's thread. If one listener
        // throws, the remaining ones are not called and the exception leaves flush.
        dsWriteListenerList = m_DSWriteListeners.elements();

        while(dsWriteListenerList.hasMoreElements()) {
            dsWriteListener = (DataStoreWriteListener)dsWriteListenerList.nextElement();
            dsWriteListener.dataStoreProxyEvent(event);
        }
    }
    
    // ---- database setter methods -----------------------------------------------
    /**
     * Flushes the data store to the disk, notifying the listeners before and after the write operation.
     */
    public void flush() throws DataStoreException {
        DataStoreWriteEvent dswEvent = null;
        int dswErrCode = DataStoreException.UNKNOWN_ERROR;

        // 40 marks the start of the write operation
        if (m_DSWriteListeners != null && !m_DSWriteListeners.isEmpty()) {
            dswEvent = new DataStoreWriteEvent(this, 40);
            fireDataStoreWriteEvent(dswEvent);
        }

        try {
            // If super.flush throws, the code below never runs. Listeners then get an error event
            // in place of the end event.
            super.flush();
        } catch (DataStoreException dse) {
            if (m_DSWriteListeners != null && !m_DSWriteListeners.isEmpty()) {
                dswEvent = new DataStoreWriteEvent(this, dswErrCode);
                fireDataStoreWriteEvent(dswEvent);
            }
            throw dse;
        }

        // 41 marks the end of the write operation
        if (m_DSWriteListeners != null && !m_DSWriteListeners.isEmpty()) {
            dswEvent = new DataStoreWriteEvent(this, 41);
            fireDataStoreWriteEvent(dswEvent);
        }
    }

    // ---- De-Registering from listening to the store write events ----------------
    /** 
     * @param listener the DataStoreWriteListener to unregister from listening to 
     * DataStoreWriteEvents posted when data is written into the data store.
     */
    public void removeDSWriteListener(DataStoreWriteListener listener) {
        // Removing a listener that was never registered does nothing.
        m_DSWriteListeners.removeElement(listener);
    }
}
