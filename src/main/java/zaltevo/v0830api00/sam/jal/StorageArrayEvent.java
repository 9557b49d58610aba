/*
 * Immutable holder for one storage array event: an event type, a configuration number and an
 * information string, all fixed at construction and read through getters.
 */
package zaltevo.v0830api00.sam.jal;

/**
 * StorageArrayEvent provides an encapsulation of a STORAGEARRAY_EVENT_MSG,
 * including a type and configuration number.
 *
 */
public class StorageArrayEvent {
    //============================================================
    //                        Public Constants
    //============================================================

    public static final int REFRESH = 0;
    public static final int ERROR_LOG = 1;
    /**
     * The three type codes are 0, 1 and 2; nothing here stops other values from being used.
     */
    public static final int MANAGEMENT_CLASS_CHANGE = 2;

    //============================================================
    //                    Private Data Members
    //============================================================

    private int m_EventType;
    /**
     * Held as a long, so configuration numbers beyond the int range are kept without truncation.
     */
    private long m_ConfigNum;
    private String m_InfoString;

    //============================================================
    //                         Constructors
    //============================================================

    /**
     * Constructor.
     */
    public StorageArrayEvent(int eventType, long configNum, String infoString) {
        // No validation is done: the type is stored as given, even outside the constants, and the
        // info string may be null.
        m_EventType = eventType;
        m_ConfigNum = configNum;
        m_InfoString = infoString;
    }

    //============================================================
    //                      Public Methods
    //============================================================

    public long getConfigNum() {
        return m_ConfigNum;
    }

    public int getEventType() {
        return m_EventType;
    }

    public String getInfoString() {
        return m_InfoString;
    }

}
