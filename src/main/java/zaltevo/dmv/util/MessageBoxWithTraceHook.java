/*
 * Extends MessageBox with a Ctrl+T binding that opens a trace dialog owned by the box, and after
 * the box is built enlarges it to a minimum size that depends on the OS. Both constructors follow
 * their superclass call with these same two steps. dispose removes the binding before the box goes
 * away.
 */
package zaltevo.dmv.util;

import zaltevo.trace.TraceDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

// A slight variation of MessageBox that allows one to get to the trace dialog
// (Ctrl+T).
public class MessageBoxWithTraceHook extends MessageBox
{
    /**
     * Width floor for every branch but Irix; the height floor applies to unlisted systems, while
     * HP-UX and UNIX_SV use 580 and 620.
     */
    private static final int MIN_WIDTH  = 400;    
    private static final int MIN_HEIGHT = 450;    

    public MessageBoxWithTraceHook
    (
        Window parent, 
        String title, 
        String message, 
        Icon icon, 
        int buttonConfig, 
        int defaultButton
    )
    {
        // call super    
        super(parent, title, message, icon, buttonConfig, defaultButton);

        // Bound on the button panel but active whenever the box has focus, so Ctrl+T works from
        // any control in it.
        m_ButtonPanel.registerKeyboardAction
        (
        	// add trace listener
            new TraceListener() ,
            KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK, false) ,
            JComponent.WHEN_IN_FOCUSED_WINDOW
        );

	    String osName = System.getProperty("os.name");
	    // Sizes only grow in these branches: on an unlisted OS a box built at 300x200 ends at
	    // 400x450, and one at 500x600 is unchanged. Irix instead gets a fixed 440x650, whatever
	    // size the box was built at.
	    if (osName.indexOf("HP-UX") != -1)
		{
            setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, 580));
		}
        else if (osName.indexOf("UNIX_SV") != -1)
		{
            setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, 620));
		}
	else if (osName.indexOf("Irix") != -1)
		{
	    setSize(440, 650);
		}
	    else
	    	{
	        setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, MIN_HEIGHT));
    	}
	}

    public MessageBoxWithTraceHook
    (
        Window parent, 
        String title, 
        String message, 
        Icon icon, 
        Icon companyLogo, 
        int buttonConfig, 
        int defaultButton
    )
    {
        // call super    
        super(parent, title, message, icon, companyLogo, buttonConfig, defaultButton);

        m_ButtonPanel.registerKeyboardAction
        (
        	// add trace listener
            new TraceListener() ,
            KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK, false) ,
            JComponent.WHEN_IN_FOCUSED_WINDOW
        );

	    String osName = System.getProperty("os.name");
	    if (osName.indexOf("HP-UX") != -1)
		{
            setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, 580));
		}
	    else if (osName.indexOf("UNIX_SV") != -1)
		{
            setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, 620));
		}
	else if (osName.indexOf("Irix") != -1)
		{
	    	setSize(440, 650);
		}
	    else
	    	{
	        setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, MIN_HEIGHT));
		}
	}

    public void dispose()
    {
        // The keystroke must match the registered one exactly for the binding to be removed.
        m_ButtonPanel.unregisterKeyboardAction( KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK, false));
        super.dispose();
    }


    private void showTrace()
    {
        // Each Ctrl+T opens a new trace dialog.
        new TraceDialog(this).setVisible(true);
    }

//
// NESTED CLASSES
//

    private class TraceListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            showTrace();
        }
    }

}
