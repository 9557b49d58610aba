package zaltevo.v0830api00.sam.jal;

/**
* This class stores events related to a software or NVSRAM download operation.
* 
*/

public class DownloadEvent {

    /**
    * This type of event indicates that some number of bytes
    * was just transfered to a controller. The progress is
    * represented by the value returned by {@link #getPercentComplete}.
    * 
    */
    public static final int TRANSFER_PROGRESS = 0;
    
    /** 
    * This type of event indicates that a controller is now waiting
    * for a reboot to occur so that the newly downloaded image can be 
    * activated. 
    *
    */
    public static final int REBOOT_WAIT       = 1;
    
    /** This value indicates which controller the operation applies to. */
    public static final int FIRST_CONTROLLER  = 0;
    /** This value indicates which controller the operation applies to. */
    public static final int SECOND_CONTROLLER = 1;

    /**
     * These are set only in the constructor and never validated, so out-of-range types, targets or
     * percentages are carried through unchanged.
     */
    private int m_EventType;
    /**
     * The event type constants and the target constants share the values 0 and 1, so a value alone
     * does not tell which kind of constant it is.
     */
    private int m_Target;
    private int m_PercentComplete;
    
    /**
     * This constructor creates an event of a specific type.
    * @param eventType One of 
        * <ul>
        * <li>{@link #TRANSFER_PROGRESS}
        * <li>{@link #REBOOT_WAIT}
        * </ul>
    * @param target Either {@link #FIRST_CONTROLLER} or {@link #SECOND_CONTROLLER}. 
    * @param percentComplete The percent complete. */
    public DownloadEvent(int eventType, int target, int percentComplete) {
        m_EventType = eventType;
        m_Target = target;
        m_PercentComplete = percentComplete;
    }

    /** Get the type of this event.
    * @return One of 
        * <ul>
        * <li>{@link #TRANSFER_PROGRESS}
        * <li>{@link #REBOOT_WAIT}
        * </ul>
    */
    public int getEventType() {
        return m_EventType;
    }

    /** Get the percent complete indicated by this event.
    * @return The percent complete.
    */
    public int getPercentComplete() {
        return m_PercentComplete;
    }

    /** Get the target controller for this event.
    * @return Either 
    * <ul>
    *   <li>{@link #FIRST_CONTROLLER}
    *   <li>{@link #SECOND_CONTROLLER}
    * </ul>
    */
    public int getTarget() {
        return m_Target;
    }
}
