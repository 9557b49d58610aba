/*
 * Extends MessageBox with a Ctrl-T shortcut that opens a new TraceDialog owned by this box, and
 * enlarges the box to minimum sizes that depend on the OS. Both constructors build the box through
 * the base constructor, bind the key on the button panel, then resize; dispose removes the binding
 * before the base dispose.
 */
package zaltevo.v0830api00.sam;

import zaltevo.trace.TraceDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Subclass of a message box that captures Ctrl-T
 * and pops up the trace dialog.
 */
public class MessageBoxWithTraceHook extends MessageBox
{
	/**
	 * Minimum width and height; some systems add more below.
	 */
	private static final int MIN_WIDTH = 400;
	private static final int MIN_HEIGHT = 450;

	public MessageBoxWithTraceHook(
						Window parent,
						String title,
						String theMessage,
						Icon icon,
						int theButtonConfig,
						int theDefaultButton
						)
	{
		super( parent, title, theMessage, icon, theButtonConfig, theDefaultButton);

		// WHEN_IN_FOCUSED_WINDOW fires the shortcut whichever component in the box has focus;
		// m_ButtonPanel must already exist from the base constructor.
		m_ButtonPanel.registerKeyboardAction(
											new TraceListener(),
											KeyStroke.getKeyStroke( KeyEvent.VK_T, InputEvent.CTRL_MASK, false),
											JComponent.WHEN_IN_FOCUSED_WINDOW);

		String os = System.getProperty( "os.name");

		// os.name is matched by substring and the size only grows: on HP-UX a 300 x 200 box
		// becomes 400 x 580, on UNIX_SV 400 x 620, on Irix 440 x 650, elsewhere 400 x 450.
		if( os.indexOf( "HP-UX") != -1)
		{
			setSize( Math.max( getSize().width, MIN_WIDTH), Math.max( getSize().height, MIN_HEIGHT + 130));
		}
		else if( os.indexOf( "UNIX_SV") != -1)
		{
				setSize( Math.max( getSize().width, MIN_WIDTH), Math.max( getSize().height, MIN_HEIGHT + 170));
		}
		else if( os.indexOf( "Irix") != -1)
		{
			setSize( Math.max( getSize().width, MIN_WIDTH + 40), Math.max( getSize().height, MIN_HEIGHT + 200));
		}
		else
		{
			setSize( Math.max( getSize().width, MIN_WIDTH), Math.max( getSize().height, MIN_HEIGHT));
		}
	}

	public MessageBoxWithTraceHook( Window  parent,
			   	 String  title,
				 String  theMessage,
				 Icon	 icon,
				 Icon	companyLogo,
				 int     buttonConfig,
				 int     defaultButton
			   )
	{
		super( parent, title, theMessage, icon, companyLogo, buttonConfig, defaultButton);

		m_ButtonPanel.registerKeyboardAction(
											new TraceListener(),
											KeyStroke.getKeyStroke( KeyEvent.VK_T, InputEvent.CTRL_MASK, false),
											JComponent.WHEN_IN_FOCUSED_WINDOW);

		String os = System.getProperty( "os.name");
		
		if( os.indexOf( "HP-UX") != -1)
		{
			setSize( Math.max( getSize().width, MIN_WIDTH), Math.max( getSize().height, MIN_HEIGHT + 130));
		}
		else if( os.indexOf( "UNIX_SV") != -1)
		{
				setSize( Math.max( getSize().width, MIN_WIDTH), Math.max( getSize().height, MIN_HEIGHT + 170));
		}
		else if( os.indexOf( "Irix") != -1)
		{
			setSize( Math.max( getSize().width, MIN_WIDTH + 40), Math.max( getSize().height, MIN_HEIGHT + 200));
		}
		else
		{
			setSize( Math.max( getSize().width, MIN_WIDTH), Math.max( getSize().height, MIN_HEIGHT));
		}
	}


	public void dispose()
	{
		// The keystroke is built the same way as at registration, so the same binding is removed.
		m_ButtonPanel.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_T, InputEvent.CTRL_MASK, false));
		super.dispose();
	}


	private void showTrace()
	{
		TraceDialog traceDialog;

		// A new trace dialog is made for each Ctrl-T press.
		traceDialog = new TraceDialog( this);
		traceDialog.setVisible( true);
	}


	private class TraceListener implements ActionListener
	{

	/**
	 * Constructs a TraceListener object.
	 */
	TraceListener()
	{

	}


	/**
	 * Displays the trace dialog.
	 * @param theActionEvent Ignored.
	 */
	public void actionPerformed( ActionEvent theActionEvent)
	{
		showTrace();

	}

}


}
