package zaltevo.dmv;

import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;

import java.awt.event.WindowEvent;

/**
 * This classes specify what to do when the SNMP test notification
 * is either done with no exception errors or if there are exception errors.
 * It specifies the behavior for both cases.
 *
 */
class SNMPTestNotifyComplete implements BackgroundTaskComplete
{

    /**
     *  This is the dialog this we be launched from
     */
    AlertUIDialog       m_Parent = null;

    /**
     *  Used in case of thrown exception for closing or activating
     */
    MessageBox          m_ValStartedBox = null;

    /**
     * Constructor for SNMPTestNotifyComplete
     *
     * @param parent            the parent dialog that launches the test notification
     * @param valStartedBox     the message box launched from the calling dialog
     */
    public SNMPTestNotifyComplete(AlertUIDialog parent,
                                            MessageBox valStartedBox)
    {
        m_Parent = parent;
        m_ValStartedBox = valStartedBox;
    }

    /**
     *  Launches a MessageBox to to inform the user the test notification has finished
     */
    public void done()
    {
        String           doneString = null;

        doneString = SalsaResource.getString("ALERT_VALIDATION_OK_SNMP");

        // remove the "alert is being validated" message box
        if (m_ValStartedBox.isVisible())
        {
            // The flag is cleared before the close is dispatched, so this close is not recorded as
            // a cancel by the user.
            m_Parent.setCancelledByUser(false);
            // Dispatching WINDOW_CLOSING runs the box's own window listeners, as a click on its
            // close button would, instead of only hiding it.
            m_ValStartedBox.dispatchEvent(
                new WindowEvent(m_ValStartedBox, WindowEvent.WINDOW_CLOSING));
        }


        // Shown whether or not the progress box was still open, so the result is reported even if
        // the user had already closed that box.
        MessageBox mb = new MessageBox(
                            m_Parent,
                            SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE"),
                            doneString,
                            3,
                            6,
                            11);
        mb.setVisible(true);

    }

    /**
     * Loads a message box if there was an exceiption error and let's the user know
     *
     * @param e     the exception that was thrown in the SNMPTestNotifyThread
     */
    public void handleException(Exception e)
    {
        String          errorString = null;

        // Only a TestNotifyException supplies its own message text. Any other exception gets the
        // generic validation error followed by the unknown-error text.
        if (e instanceof TestNotifyException)
        {
            TestNotifyException testNotifyException = (TestNotifyException)e;
            errorString = testNotifyException.toString();
        }
        else
        {
            errorString = SalsaResource.getString("ALERT_VALIDATION_ERROR")
                    + SalsaResource.getString("ALERT_VALIDATION_UNKNOWN_ERROR");
        }

        // remove the "alert is being validated" message box
        if (m_ValStartedBox.isVisible())
        {
            // Same order as in done(): clear the flag first, then close the box.
            m_Parent.setCancelledByUser(false);
            m_ValStartedBox.dispatchEvent(
                new WindowEvent(m_ValStartedBox, WindowEvent.WINDOW_CLOSING));
        }

        MessageBox mb = new MessageBox(
                            m_Parent,
                            SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE"),
                            errorString,
                            19,
                            6,
                            11);
        mb.setVisible(true);

    }

} // SNMPTestNotifyComplete
