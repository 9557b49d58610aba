package zaltevo.v0830api00.sam.coupler;

import zaltevo.shared.AlertInfo;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.MonitorControl;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.eventviewer.EventDecoder;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.symbol.MelEntry;
import zaltevo.v0830api00.symbol.MelExtent;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * 
 * Monitors the status of a Storage Array.
 * 
 */
public class SAStatusMonitor implements MonitorControl {

    /**
     * Replaced on every event by the monitor thread before the name and state checks read it.
     */
    private StorageArrayFacade m_StorageArrayFacade = null;

    private StorageArrayInfo m_StorageArrayInfo = null;

    private ArrayListener m_StorageArrayListener = null;

    private MelEntry[] m_CriticalMelEntries = null;

    private Vector m_StatusMonitorListeners = null;

    /**
     * Highest MEL sequence number already handed to checkCriticalMels. An extent ending at 100
     * leaves it at 99.
     */
    private long m_LastExtentEndingSeqNum = 0;

    /**
     * Uses the same state codes as the device state events, where 3 is optimal.
     */
    private int m_DeviceStatus = 3;

    private String m_OriginalDeviceName = null;

    private boolean m_LastDeviceFixing = false;

    private boolean m_LastDeviceNeedsAttention = false;

    private MonitorThread m_MonitorThread = null;

    private static final String MONITORTHREADNAME = "MonitorThread";

    private boolean m_GotExtents = false;

    private boolean m_IsRunning = false;

    private String m_ProfileString;

    /**
     * Constructor
     * 
     * @param saf
     *            the <code>StorageArrayFacade</code>
     * 
     **/
    @SuppressWarnings("rawtypes")
	public SAStatusMonitor(StorageArrayFacade saf) {

        MelExtent extent = null;

        m_StatusMonitorListeners = new Vector();
        m_StorageArrayFacade = saf;

        try {
            // The extent's ending number is one past the newest entry, so ending 100 gives 99.
            m_LastExtentEndingSeqNum = m_StorageArrayFacade.getMelExtent()
                    .getEndingSeqNum() - 1;
            // An empty log reports ending 0, which would give -1, so clamp to 0.
            if (m_LastExtentEndingSeqNum == -1) {
                m_LastExtentEndingSeqNum = 0;
            }
            m_GotExtents = true;
        } catch (ManagementOperationFailedException e) {
            Trace.println(24, "SAStatusMonitor : Exception " + e.toString());
            // Left false so the next monitor thread retries reading the extent before it checks
            // MELs.
            m_GotExtents = false;
        }

        // The label and flags read here are the baseline, so the first event reports only real
        // changes.
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        m_OriginalDeviceName = m_StorageArrayInfo.getUserAssignedLabel();

        m_LastDeviceFixing = m_StorageArrayInfo.getSaInfo().getFixing();
        m_LastDeviceNeedsAttention = m_StorageArrayInfo.getSaInfo()
                .getNeedsAttention();

        // Registered last, so every field is set before any event can reach the listener.
        startMonitor();
    }

    /**
     * This method allows registration of a listener for events
     * 
     */
    public void addIndicationListener(IndicationListener listener) {
        // Vector methods are synchronized, so listeners may be added while a notification is in
        // progress.
        m_StatusMonitorListeners.addElement(listener);
    }

    /**
     * This method gets the critical MELs from the storage array. If there exist
     * critical MELS, notify the listeners
     * 
     */
    private void checkCriticalMels(StorageArrayEvent event) {

        AlertInfo alertInfo = null;
        zaltevo.v0830api00.sam.coupler.SAIndicationEvent saIndEvent = null;
        zaltevo.v0830api00.symbol.MelExtent extent = null;
        long endingSeqNum = 0;
        long previousSeqNum = m_LastExtentEndingSeqNum;

        try {
            extent = m_StorageArrayFacade.getMelExtent();

            // Request the entries after the last seen sequence number up to one
            // less than the current ending sequence number. If the ending
            // sequence number is 0 or not above the last seen one, start
            // over from the ending sequence number.
            extent.setStartingSeqNum(m_LastExtentEndingSeqNum + 1);
            endingSeqNum = extent.getEndingSeqNum();

            // Normal case: last seen 99, ending 105 asks for 100 to 104 and records 104 as last
            // seen.
            if ((endingSeqNum != 0) && endingSeqNum - 1 > m_LastExtentEndingSeqNum) {
                m_LastExtentEndingSeqNum = endingSeqNum - 1;
                extent.setEndingSeqNum(endingSeqNum - 1);
            } else if ((endingSeqNum != 0) && endingSeqNum - 1 == m_LastExtentEndingSeqNum) {
                // Nothing newer than the last seen entry.
                return;
            } else if (endingSeqNum == 0) {
                m_LastExtentEndingSeqNum = endingSeqNum;
                extent.setStartingSeqNum(endingSeqNum);
            } else {
                // An ending at or below the last seen number means the log went back; restart from
                // that ending.
                m_LastExtentEndingSeqNum = endingSeqNum;
                extent.setStartingSeqNum(m_LastExtentEndingSeqNum);
            }

            Trace.println(24,
                    "SAStatusMonitor : Getting Critical MELs within: "
                            + extent.getStartingSeqNum() + " - "
                            + extent.getEndingSeqNum());
            m_CriticalMelEntries = m_StorageArrayFacade
                    .getCriticalMelEntries(extent);

            // A null or empty result sends no notification.
            if (m_CriticalMelEntries != null && m_CriticalMelEntries.length > 0) {
                // -- Convert the MelEntries to AlertInfo's and inform the
                // listeners
                for (int i = 0; i < m_CriticalMelEntries.length; i++) {
                    alertInfo = melToAlertInfo(m_CriticalMelEntries[i]);
                    // One alert event (type 1) per critical entry, in the order returned.
                    notifyListeners(new SAIndicationEvent(this, alertInfo, 1));
                }
            } // end if
        } catch (ManagementOperationFailedException e) {
            m_LastExtentEndingSeqNum = previousSeqNum;
            Trace.println(24, "checkCriticalMels : Exception " + e.toString());
        }
    }

    /**
     * 
     * This method compares the current fixing and needs attention state and
     * the device name of the array with the last ones seen and notifies the
     * listeners of any change.
     * 
     */
    private void checkNameAndState() {
        String deviceName = m_OriginalDeviceName;
        boolean deviceNeedsAttention = false;
        boolean deviceFixing = false;

        deviceFixing = m_StorageArrayInfo.getSaInfo().getFixing();
        deviceNeedsAttention = m_StorageArrayInfo.getSaInfo()
                .getNeedsAttention();
        deviceName = m_StorageArrayInfo.getUserAssignedLabel();

        Trace.println(24,
                "checkNameAndState : deviceFixing = " + deviceFixing
                        + "   deviceNeedsAttention = "
                        + deviceNeedsAttention + "   deviceName = "
                        + deviceName);

        // Device state events (type 2):
        // needs attention newly set -> needs attention (2)
        // fixing newly set -> fixing (1), unless it needs attention
        // fixing or needs attention cleared -> fixing (1) if still fixing,
        // else optimal (3) unless it still needs attention
        if (deviceNeedsAttention && !m_LastDeviceNeedsAttention) {
            notifyListeners(new SAIndicationEvent(this, 2, 2));
        }

        else if (deviceFixing && !m_LastDeviceFixing) {
            if (!deviceNeedsAttention)
                notifyListeners(new SAIndicationEvent(this, 1, 2));
        } else if ((!deviceFixing && m_LastDeviceFixing)
                || (!deviceNeedsAttention && m_LastDeviceNeedsAttention)) {
            if (deviceFixing)
                notifyListeners(new SAIndicationEvent(this, 1, 2));
            else if (!deviceNeedsAttention)
                notifyListeners(new SAIndicationEvent(this, 3, 2));
        }

        // The baseline is updated only after comparing, so each transition is reported once.
        m_LastDeviceFixing = deviceFixing;
        m_LastDeviceNeedsAttention = deviceNeedsAttention;

        // -- Check to see if the name has changed...
        if (!m_OriginalDeviceName.equals(deviceName)) {
            notifyListeners(new SAIndicationEvent(this, deviceName, 3));
            m_OriginalDeviceName = deviceName;
        } // end if
    }

    /**
     * This method returns the cached StorageArrayInfo of the array.
     * 
     */
    private StorageArrayInfo getStorageArrayInfoMember() {
        return m_StorageArrayInfo;
    }

    /**
     * This method is used to see if the SAStatusMonitor has been stopped
     * 
     */
    boolean isRunning() {
        return m_IsRunning;
    }

    /**
     * 
     * This method converts the passed in Mel Entry into an AlertInfo object.
     * 
     */
    private AlertInfo melToAlertInfo(MelEntry entry) {
        AlertInfo alertInfo = null;
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();

        // Outside the US, UM and VI country codes, the first description is the US-ASCII text. In
        // those regions both descriptions are the total text.
        if (!country.equals("US") && !country.equals("UM")
                && !country.equals("VI")) {
            alertInfo = new SAAlertInfo(
                    EventDecoder.getUSASCIIDescription(entry),
                    EventDecoder.getTotalDescription(entry),
                    entry.getTimeStamp(), entry.getEventType(), m_StorageArrayFacade);
        } else {
            alertInfo = new SAAlertInfo(
                    EventDecoder.getTotalDescription(entry),
                    EventDecoder.getTotalDescription(entry),
                    entry.getTimeStamp(), entry.getEventType(), m_StorageArrayFacade);
        }

        // The check avoids building the trace text when level 24 is off.
        if (Trace.isTracing(24)) {
            Trace.println(24,
                    "melToAlertInfo : description: "
                            + alertInfo.getASCIIDescription()
                            + " time: " + alertInfo.getTimeStamp()
                            + " event type: " + alertInfo.getErrorCode());
        }

        return alertInfo;
    }

    /**
     * 
     * This method notifies all of the registered listeners of the passed in
     * indication event.
     * 
     */
    @SuppressWarnings("rawtypes")
	private synchronized void notifyListeners(IndicationEvent iEvent) {

        // Iterates over a copy, so a listener that adds or removes listeners inside informed()
        // does not disturb this loop. Being synchronized, notifications from concurrent monitor
        // threads do not interleave.
        Vector tmpList = (Vector) m_StatusMonitorListeners.clone();

        for (Enumeration enumeration = tmpList.elements(); enumeration
                .hasMoreElements();) {
            ((IndicationListener) enumeration.nextElement()).informed(iEvent);
            Trace.println(24,
                    "notifyListeners : Indication event type : "
                            + iEvent.getIndicationEventType());
        } // end for
    }

    /**
     * Method to remove registered listeners
     * 
     */
    public boolean removeIndicationListener(IndicationListener listener) {
        // Returns false, changing nothing, when the listener was not registered.
        if (m_StatusMonitorListeners.contains(listener)) {
            m_StatusMonitorListeners.removeElement(listener);
            return true;
        }
        return false;
    }

    /**
     * 
     * This method sends a MW that a change has occurred in the firmware version
     * on the array.
     * 
     */
    private void sendFirmwareVersionChange(StorageArrayEvent event) {

        zaltevo.v0830api00.sam.coupler.SAIndicationEvent saIndEvent = null;
        String newClassName = null;

        newClassName = event.getInfoString();
        // Event type 4 carries the event's info string as the new class name.
        notifyListeners(new SAIndicationEvent(this, 4, newClassName));

        // The firmware version has changed, so stop monitoring the array
        stop();
    }

    /**
     * This method starts the SA Status Monitor
     * 
     */
    private void startMonitor() {
        // With no facade nothing is registered and isRunning() stays false.
        if (m_StorageArrayFacade != null) {
            m_StorageArrayListener = new ArrayListener();
            m_StorageArrayFacade.addStorageArrayListener(m_StorageArrayListener);
            m_IsRunning = true;
        }
    }

    /**
     * 
     * This method stops the SAStatusMonitor
     * 
     */
    public void stop() {
        // Monitor threads already started still run to the end after this.
        if (m_StorageArrayFacade != null) {
            m_StorageArrayFacade
                    .removeStorageArrayListener(m_StorageArrayListener);
            m_IsRunning = false;
        }
    }

    /**
     * 
     * Implements <code>StorageArrayListener</code> in order to get events
     * related to the Storage Array being monitored.
     * 
     */
    class ArrayListener implements StorageArrayListener {

        /**
         * Called once per array event. Each call starts a new thread, so several may run at once.
         */
        public void notify(StorageArrayEvent event) {

            Trace.println(24,
                    "ArrayListener : notify : event type: "
                            + event.getEventType() + " config num: "
                            + event.getConfigNum());

            // Hand the processing to a separate thread so that the calling
            // agent returns without waiting for it.
            m_MonitorThread = new MonitorThread(SAStatusMonitor.this);
            m_MonitorThread.setName(MONITORTHREADNAME);
            // Must be set before start(), because run() reads the event without a null check.
            m_MonitorThread.setEvent(event);
            m_MonitorThread.start();
        }

    }

    /**
     * 
     * This class processes the information retrieved from the array for an
     * event fired by the storage array, outside of the thread that delivered
     * the event.
     * 
     */
    static class MonitorThread extends Thread {

        /**
         * run() reads and writes the monitor's private fields directly.
         */
        private final SAStatusMonitor statusMonitor;

        StorageArrayEvent saEvent;

        String myLock;

        zaltevo.v0830api00.symbol.MelExtent extent;

        long endSeqNum;

        /**
         * 
         * Constructor
         * 
         */
        MonitorThread(SAStatusMonitor aStatusMonitor) {
            this.statusMonitor = aStatusMonitor;
            this.saEvent = null;
            // A separate lock object per thread, guarding saEvent in setEvent. run holds the
            // monitor itself, so monitor threads of one monitor run one at a time.
            this.myLock = new String("saEventLock");
            this.extent = null;
            this.endSeqNum = 0;
        }

        /**
         * 
         * Refreshes the array information, reports firmware, state and name
         * changes and checks for new critical MEL entries.
         * 
         */
        public void run() {

            synchronized (statusMonitor) {
                // Refreshed first, so checkNameAndState compares against current data.
                statusMonitor.m_StorageArrayInfo = statusMonitor.m_StorageArrayFacade
                        .getStorageArrayInfo();

                // Event type 2: the firmware version has changed
                if (saEvent.getEventType() == 2) {
                    // stop() only removes the listener; this run still goes on to the name, state
                    // and MEL checks.
                    statusMonitor.sendFirmwareVersionChange(saEvent);
                } // end if

                statusMonitor.checkNameAndState();

                // Retries the baseline that the constructor could not read, using the same rule:
                // ending minus one, or 0 for an empty log.
                if (!statusMonitor.m_GotExtents) {
                    try {
                        extent = statusMonitor.m_StorageArrayFacade
                                .getMelExtent();
                        endSeqNum = extent.getEndingSeqNum();
                        if (endSeqNum != 0) {
                            statusMonitor.m_LastExtentEndingSeqNum = endSeqNum - 1;
                        } else {
                            statusMonitor.m_LastExtentEndingSeqNum = 0;
                        }
                        statusMonitor.m_GotExtents = true;
                    } catch (ManagementOperationFailedException e) {
                        Trace.println(24,
                                "SAStatusMonitor : Exception "
                                        + e.toString());
                        statusMonitor.m_GotExtents = false;
                    }

                } // end if

                // Event type 1: the storage array has changed
                if (saEvent.getEventType() == 1) {
                    // Runs after the baseline retry. If that also failed, the request starts from
                    // the last value still held, which begins at 0.
                    statusMonitor.checkCriticalMels(saEvent);
                } // end if
            } // end synchronized
        }

        public void setEvent(StorageArrayEvent storageArrayEvent) {
            synchronized (myLock) {
                saEvent = storageArrayEvent;
            }
        }

    } // end of class MonitorThread

} // end of class SAStatusMonitor
