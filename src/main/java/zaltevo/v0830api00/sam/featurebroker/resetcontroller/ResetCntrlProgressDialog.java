/*
 * Runs a controller reset in the background while a busy window is shown, and reports a failed
 * reset in a message box. The constructor picks the target controller from the array's controller
 * list. setVisible(true) opens the busy window and starts a background task that calls
 * resetController, with this object passed as the listener for reset events. Each event updates
 * m_ProgressStatus, which handleException reads to choose its error text. done and handleException
 * both close the busy window and set m_ResetComplete.
 */
package zaltevo.v0830api00.sam.featurebroker.resetcontroller;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.ResetCntrlEvent;
import zaltevo.v0830api00.sam.jal.ResetCntrlEventListener;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

class ResetCntrlProgressDialog implements BackgroundTaskComplete, ResetCntrlEventListener {

    private static final String CONTROLLER_A_SLOTNAME = "A";
    private static final String CONTROLLER_B_SLOTNAME = "B";
    private static final int RESET_COMMAND_SENT = 1;
    private static final int RESET_COMMAND_SENDING = 2;
    private static final int STARTED_REBOOT = 3;
    private static final int REBOOT_DONE = 4;
    /**
     * INIT is the status before any reset event arrives, so it is never equal to
     * RESET_COMMAND_SENT.
     */
    private static final int INIT = 5;

    /**
     * Only updateEvent changes this; handleException reads it when the return code is 1009.
     */
    private int     m_ProgressStatus = INIT;
    private boolean m_ResetComplete = false;

    /**
     * Stays null when no controller matches the requested flags, and is then the slot argument in
     * every error message.
     */
    private String  m_ControllerSlot = null;


    StorageArrayFacade m_StorageArrayFacade;
    ControllerInfo  m_ControllerInfo = null;
    private BusyWindow m_BusyWindow = null;
    private Window m_ParentWidnow = null;
    private ResetCntrlEvent m_ResetEvent = null;
    private boolean m_ResetCntlA;
    private boolean m_ResetCntlB;

    /**
     * Create a ResetCntrlProgressDialog
     * @param parent the Parent window
     * @param saf the StorageArrayFacade
     * @param resetCntlA boolean
     * @param resetCntlB boolean
     */
    ResetCntrlProgressDialog(Window parent, StorageArrayFacade saf, boolean resetCntlA, boolean resetCntlB) {
        m_ParentWidnow = parent;
        m_ResetCntlA = resetCntlA;
        m_ResetCntlB = resetCntlB;
        m_StorageArrayFacade = saf;
        ControllerInfo[] controllers = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();
        // Takes the first controller in array order that is slot A with resetCntlA set, or slot B
        // with resetCntlB set. If both flags are true, whichever slot comes first in the array
        // wins, and only that one controller is reset.
        for(int controllerIndex = 0 ; controllerIndex < controllers.length ; controllerIndex++) {
            if(controllers[controllerIndex].getControllerSlotName().equals(CONTROLLER_A_SLOTNAME) && m_ResetCntlA) {
                m_ControllerInfo = controllers[controllerIndex];
                m_ControllerSlot = CONTROLLER_A_SLOTNAME;
                break;
            }
            else if(controllers[controllerIndex].getControllerSlotName().equals(CONTROLLER_B_SLOTNAME) && m_ResetCntlB) {
                m_ControllerInfo = controllers[controllerIndex];
                m_ControllerSlot = CONTROLLER_B_SLOTNAME;
                break;
            }
        }
    }

    /**
     * Use when the task is complete.
     */
    public void done() {
        if(m_BusyWindow != null) {
            // Closes the window by sending it a WINDOW_CLOSING event; nulling the field keeps a
            // later done or handleException from closing it a second time.
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
        m_ResetComplete = true;
    }

    /**
     * Closes the busy window and shows an error message for the failed reset.
     *
     * @param e Exception
     */
    public void handleException(Exception e) {
        if(m_BusyWindow != null) {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
        Object[] strings = new Object[1];
        strings[0] = m_ControllerSlot;
        m_ResetComplete = true;
        Trace.println(60,"Exception in Reset Storage Array: " + "Controller " + m_ControllerSlot);
        Trace.printStackTrace(60, e);
        String msgTitle = Resource.getString("RESET_FAILED_DIALOG_TITLE");
        String msgBody;
        if(e instanceof ManagementOperationFailedException) {
            int jalCode = ((ManagementOperationFailedException)e).getJALReturnCode().getValue();
            // For code 1009 the text depends on progress: after an event of type 3
            // (RESET_COMMAND_SENT) the slot-specific message is used, otherwise the generic text
            // for the return code.
            if(jalCode == 1009) {
                // The reset command was already sent when the path was lost
                if(m_ProgressStatus == RESET_COMMAND_SENT) {
                    msgBody = MessageFormat.format(Resource.getString("RESET_SENT_NO_PATH_ERRMSG"), strings);
                } else {
                    msgBody = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
                }
            } else if(jalCode == 1005) {
                strings[0] = m_ControllerSlot;
                // Code 1005 gets the timeout message with the slot name as argument 0.
                msgBody = MessageFormat.format(Resource.getString("RESET_TIMEOUT_ERRMSG"), strings);
            } else {
                msgBody = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
            }
        }
        else {
            // Any exception other than ManagementOperationFailedException is formatted with the
            // slot as argument 0 and the exception's own message as argument 1.
            Object[] argStrings = new Object[2];
            argStrings[0] = m_ControllerSlot;
            argStrings[1] = e.getMessage();
            msgBody = MessageFormat.format(Resource.getString("UNKNOWN_EXCEPTION_MSG"), argStrings);
        }
        ParentModalDialog d = new MessageBox(m_ParentWidnow, msgTitle, msgBody, 18, 4, 10);
        strings[0] = m_ControllerSlot;
        d.setVisible(true);


    }

    /**
     *
     * @param event ResetCntrlEvent
     */
    public void resetUpdated(ResetCntrlEvent event) {
        // The event is stored first because updateEvent reads it from the field, not from a
        // parameter.
        m_ResetEvent = event;
        updateEvent();
        Trace.println(60, "Received event " + event);

    }

    public void setVisible(boolean visible) {
        // setVisible(false) does nothing, so this can't stop a reset that has started.
        if(visible) {
            startTheReset();
        }
    }
    private void startTheReset() {

        // The busy window is opened before the task starts, so done or handleException always
        // finds a window to close.
        m_BusyWindow = new BusyWindow(m_ParentWidnow);
        m_BusyWindow.setVisible(true);

        // this is passed as the BackgroundTaskComplete, the interface whose done and
        // handleException are defined above.
        BackgroundTask task = new BackgroundTask(this) {
            public void performOp() throws Exception {
                Trace.println(60, "startTheReset m_ControllerInfo" + m_ControllerInfo);
                m_StorageArrayFacade.resetController(m_ControllerInfo,
                                                     ResetCntrlProgressDialog.this);
            }
        };

        task.start();

    }

    private void updateEvent() {
        // Event types 0 to 3 map onto the progress constants; any other type leaves the status
        // unchanged. For example, type 3 sets RESET_COMMAND_SENT, so a later failure with code
        // 1009 shows RESET_SENT_NO_PATH_ERRMSG.
        switch(m_ResetEvent.getEventType()) {
            case 0:
                m_ProgressStatus = RESET_COMMAND_SENDING;
                break;

            case 1:
                m_ProgressStatus = STARTED_REBOOT;
                break;

            case 2:
                m_ProgressStatus = REBOOT_DONE;
                break;

            case 3:
                m_ProgressStatus = RESET_COMMAND_SENT;
                break;
        }
    }
}
