/*
 * A message box whose affirmative responses run a listener's action behind a busy window instead
 * of closing at once. It implements the BackgroundTaskComplete callbacks: done hides and disposes
 * the busy window and then closes the box, and handleException first shows an error box holding
 * the exception text and then calls done. BackgroundTask calls these on the Swing event thread
 * when its work finishes or fails.
 */
package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;

import java.applet.Applet;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class ConfirmationBox extends MessageBox implements BackgroundTaskComplete
{
    ActionListener m_Listener =null;
    BusyWindow m_BusyWindow = null;
    /**
     * The constructor used sets one of these; handleException takes the owner of its error box
     * from them, preferring the applet.
     */
    Window m_ConfirmationBoxWindowParent;
    Applet m_ConfirmationBoxAppletParent;
 
	/***********************************************************************************************
	 * ConfirmationBox constructor.
	 ***********************************************************************************************/
	public ConfirmationBox(Applet parent, String title, String message, int iconType,
			int buttonConfig, int defaultButton)
	{
		super(parent, title, message, iconType, buttonConfig, defaultButton, false);
        m_ConfirmationBoxAppletParent = parent;
        // Turns off Swing's automatic close, so the box closes only through this class's own
        // calls.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); 
	}

	public ConfirmationBox(Window parent, String title, String message, int iconType,
			int buttonConfig, int defaultButton)
	{
		super(parent, title, message, iconType, buttonConfig, defaultButton);
        m_ConfirmationBoxWindowParent = parent;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); 
	}

	public ConfirmationBox(Window parent, String title, String message, Icon icon,
		int buttonConfig, int defaultButton)
	{
		super(parent, title, message, icon, buttonConfig, defaultButton);
        m_ConfirmationBoxWindowParent = parent;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); 
	}
	
	
	protected void closeWindow()
	{
		// Affirmative responses run the listener behind a busy window; others close right away
		if ((m_Response == 14) || (m_Response == 15) || (m_Response == 23))
		{
            // With no listener set, an affirmative response does nothing and the box stays open;
            // otherwise it stays open until done or handleException runs.
            if (m_Listener != null)
            {
                // This box is the busy window's parent, so the box is disabled while the action
                // runs.
                m_BusyWindow = new BusyWindow(this);
                m_BusyWindow.setVisible(true);
                m_Listener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,""));
            } 
		}
		else
			super.closeWindow();
	}

    public void done()
    {
        if (m_BusyWindow != null) 
        {
            m_BusyWindow.setVisible(false);
            m_BusyWindow.dispose();
        }
        super.closeWindow();
    } 

    public void handleException(Exception exception)
    {
        if(m_ConfirmationBoxAppletParent != null)
        {
          new MessageBox(
               m_ConfirmationBoxAppletParent, 
               SalsaResource.getString("TITLE_CONFIRMATIONBOX_EXCEPTION"), 
               exception.toString(), 
               19, 
               6, 
               11, 
               true
               ).setVisible(true);
        }
        else
        {
          new MessageBox(
               m_ConfirmationBoxWindowParent, 
               SalsaResource.getString("TITLE_CONFIRMATIONBOX_EXCEPTION"), 
               exception.toString(), 
               19, 
               6, 
               11, 
               true
               ).setVisible(true);
        }
        // An error also ends in done, so a failure does not leave the box and its busy window
        // open.
        done();
    }

    public void setActionListener(ActionListener listener)
    {
        m_Listener = listener;
    }
}
