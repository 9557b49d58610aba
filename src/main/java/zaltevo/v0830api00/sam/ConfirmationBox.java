/*
 * Keeps a message box open after a confirming response while background work runs, then closes it
 * when that work reports back. On response 13 or 14, closeWindow shows a busy window, disables the
 * buttons and fires the registered ActionListener, which is expected to start a task that later
 * calls done or handleException. Both of those close the busy window and then the box itself. Any
 * other response closes the box at once. With no listener set, a confirming response leaves the
 * box open and does nothing.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Icon;

public class ConfirmationBox extends MessageBox implements
    BackgroundTaskComplete
{
    ActionListener         m_Listener          = null;
    BusyWindow             m_BusyWindow        = null;
    Window                 m_ConfirmationBoxParent;

    /** Constructor * */
    public ConfirmationBox(Window parent, String title, String message,
        int iconType, int buttonConfig, int defaultButton)
    {
        super(parent, title, message, iconType, buttonConfig, defaultButton);
        m_ConfirmationBoxParent = parent;
        // The window's close control does not dispose the box by itself, so closing goes through
        // the closeWindow, done and handleException paths.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /** Constructor * */
    public ConfirmationBox(Window parent, String title, String message,
        String buttonText, int iconType, int buttonConfig, int defaultButton)
    {
        super(parent, title, message, buttonText, iconType, buttonConfig,
            defaultButton);
        m_ConfirmationBoxParent = parent;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /** Constructor * */
    public ConfirmationBox(Window parent, String title, String message,
        Icon icon, int buttonConfig, int defaultButton)
    {
        super(parent, title, message, icon, buttonConfig, defaultButton);
        m_ConfirmationBoxParent = parent;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /** Override to start the background task * */
    protected void closeWindow()
    {
        // 13 and 14 are the confirming (OK / Yes) responses
        if ((m_Response == 13)
            || (m_Response == 14))
        {
            // The null check on the busy window stops a second confirming click from opening
            // another busy window or firing the listener again while work is still running.
            if ((m_Listener != null) && (m_BusyWindow == null))

            {
                // now we can start the background task
                m_BusyWindow = new BusyWindow(this);
                m_BusyWindow.setVisible(true);
                setButtonsMode(false);

                // The source is this box, so a listener such as Locate can compare the event
                // source to tell which box fired.
                m_Listener.actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_FIRST, ""));
            }
        }
        else
        {
            // Non-confirming responses close immediately; if a busy window is still showing from
            // an earlier confirm, it is closed too.
            super.closeWindow();
            if (m_BusyWindow != null)
            {
                m_BusyWindow
                    .dispatchEvent(new WindowEvent(m_BusyWindow,
                        WindowEvent.WINDOW_CLOSING));
                // Clearing the reference lets a later confirming response open a fresh busy
                // window.
                m_BusyWindow = null;
            }
        }
    }

    /**
     * Callback for the background task. It calls super.closeWindow directly, which skips this
     * class's response check, so the box closes whatever the stored response is.
     */
    public void done()
    {
        if (m_BusyWindow != null)
        {
            // now we can dispose the ConfirmationBox
            m_BusyWindow
                .dispatchEvent(new WindowEvent(m_BusyWindow,
                    WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
        super.closeWindow();
    }

    /**
     * The error dialog uses the box's parent rather than the box as its owner. The box then closes
     * through done on every path, including a failed operation.
     */
    public void handleException(Exception e)
    {
        if (e instanceof ManagementOperationFailedException)
        {
            ManagementOperationFailedException mofEx = (ManagementOperationFailedException)e;
            // return code 14 is not reported to the user
            if (mofEx.getJALReturnCode().getValue() != 14)
            {
                MessageBox messageDialog = new MessageBox(
                    m_ConfirmationBoxParent, SamResource.getGlobalString(
                        "ERROR"), SamResource.getErrorString(mofEx
                        .getJALReturnCode()), 18, 4, 10);

                messageDialog.setVisible(true);
            }
        }
        else
        {
            MessageBox messageDialog = new MessageBox(m_ConfirmationBoxParent,
                SamResource.getGlobalString("ERROR"), e.toString(),
                18, 4, 10);
            messageDialog.setVisible(true);
        }
        done();
    }

    /**
     * Must be set before the user confirms, or the confirming response does nothing.
     */
    public void setActionListener(ActionListener inListener)
    {
        m_Listener = inListener;
    }
}
