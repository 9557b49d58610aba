package zaltevo.v0830api00.sam.featurebroker.statecapture;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.VersionStamp;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.SamUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
 * This is the user interface for "Capture Controller State and MEL" function.
 */
public class StateCaptureUI extends ParentModalDialog implements ActionListener
{
    private StorageArrayFacade m_Facade;

    JTextField m_FileTextField;
    private JButton m_BrowseButton;
    private JTextArea m_MsgTextArea;
    private JProgressBar m_ProgressBar;
    JButton m_StartDoneButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;

    StateCapture m_Task;
    FileWriter m_Writer = null;	// write the output file
    
    boolean m_IsStartText = true;
	
    public StateCaptureUI (Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        super (parent);
		final int leftRightBorder = 5;
        
        Trace.println (59, "Creating StateCaptureUI.");
        m_Facade = facade;
        m_Task = null;
        
		// Create and initialize the UI components
        m_FileTextField = new JTextField ();
		m_FileTextField.setPreferredSize (new Dimension (350, 20));
		// Fixing the height at 20 stops BoxLayout from stretching the field vertically, while the
		// large width lets it take the spare horizontal room.
		m_FileTextField.setMaximumSize (new Dimension (32767, 20));
	    m_FileTextField.addActionListener (this);
		// Any key release drops the prepared writer, so a changed name is only written after Start
		// is clicked again, and the Done state is undone so that click starts a new capture.
		m_FileTextField.addKeyListener (new KeyAdapter()
		{
			public void keyReleased (KeyEvent event)
			{
				m_Writer = null;		// force the user to Start button again. 
				
				if (!m_IsStartText)
				{	// the button label is Done, but the file name changed (actionPerformed not triggered), reset
					m_StartDoneButton.setText(Resource.getString ("START_BUTTON_TEXT_START"));
					m_IsStartText = true;
					m_BrowseButton.setEnabled (true);
				}
				
		       	// Start also stays disabled while a capture thread is still running, even if the
		       	// field has text.
		       	if (m_FileTextField.getText().trim().length() != 0 && (m_Task == null || !m_Task.isAlive()))
	            {	// Filename specified- enable Start
	            	m_StartDoneButton.setEnabled(true);
	            }
	            else
	            {
	            	m_StartDoneButton.setEnabled(false);
	            }
			}
        });
        
        m_BrowseButton = new JButton ();
		m_BrowseButton.setText (Resource.getString ("BROWSE_BUTTON_TEXT"));
		m_BrowseButton.setMnemonic (Resource.getChar ("BROWSE_BUTTON_MNEUMONIC"));
	    m_BrowseButton.addActionListener (this);

		JPanel filePanel = new JPanel ();
		filePanel.setPreferredSize (new Dimension (480, 75));
		filePanel.setBorder (new TitledBorder (Resource.getString ("FILE_PANEL_BORDER_LABEL")));
		filePanel.setLayout (new BoxLayout (filePanel, BoxLayout.X_AXIS));
		filePanel.add (Box.createRigidArea (new Dimension (20, 0)));
		filePanel.add (m_FileTextField);
		filePanel.add (Box.createRigidArea (new Dimension (20, 0)));
		filePanel.add (m_BrowseButton);
		filePanel.add (Box.createRigidArea (new Dimension (20, 0)));
		
		m_MsgTextArea = new JTextArea ();
		m_MsgTextArea.setBackground (Color.white);
		m_MsgTextArea.setEditable (false);

		JScrollPane msgScrollPane = new JScrollPane (m_MsgTextArea);
		msgScrollPane.setPreferredSize( new Dimension (480, 235));

		msgScrollPane.setBorder (new CompoundBorder (new TitledBorder (Resource.getString ("MSG_PANEL_BORDER_LABEL")),
														new EtchedBorder (EtchedBorder.LOWERED)));

		m_ProgressBar = new JProgressBar ();
		m_ProgressBar.setStringPainted (false);
		m_ProgressBar.setMinimum (0);
		m_ProgressBar.setMaximum (100);
		m_ProgressBar.setValue (0);
		m_ProgressBar.setPreferredSize( new Dimension (480, 40));
		m_ProgressBar.setBorder (new TitledBorder (Resource.getString ("PROGRESS_LABEL_TEXT")));

		m_StartDoneButton = new JButton ();
		m_StartDoneButton.setText (Resource.getString ("START_BUTTON_TEXT_START"));
		m_StartDoneButton.setMnemonic (Resource.getChar ("START_BUTTON_MNEUMONIC"));
		m_StartDoneButton.setEnabled (false);
		m_StartDoneButton.addActionListener ( this);
		
		m_CancelButton = new JButton ();
		m_CancelButton.setText (Resource.getString ("CANCEL_BUTTON_TEXT"));
		m_CancelButton.addActionListener ( this);
		
		m_HelpButton = new JButton ();
		m_HelpButton.setText (Resource.getString ("HELP_BUTTON_TEXT"));
		m_HelpButton.setMnemonic (Resource.getChar ("HELP_BUTTON_MNEUMONIC"));
		
        // Without a help broker, the Help button is shown but does nothing.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey (this.getRootPane(), "state_capture", null);
            helpBroker.enableHelpOnButton (m_HelpButton, "state_capture", null);
        }
		
		JPanel buttonPanel = new JPanel ();
		buttonPanel.setBorder (new EmptyBorder (0, leftRightBorder, 15, leftRightBorder));
		buttonPanel.setLayout (new FlowLayout (FlowLayout.CENTER, 20, 5));
		buttonPanel.add (m_StartDoneButton);
		buttonPanel.add (m_CancelButton);
		buttonPanel.add (m_HelpButton);
		
		JPanel bigPanel = new JPanel ();
		bigPanel.setBorder (new EmptyBorder (5, leftRightBorder, 5, leftRightBorder));
	    bigPanel.setLayout (new BorderLayout ());
	    bigPanel.add (filePanel, BorderLayout.NORTH);
	    bigPanel.add (msgScrollPane, BorderLayout.CENTER);
	    bigPanel.add (m_ProgressBar, BorderLayout.SOUTH);
	    
	    Container currPane = getContentPane ();
	    currPane.setLayout (new BorderLayout ());
	    currPane.add (bigPanel, BorderLayout.CENTER);
	    currPane.add (buttonPanel, BorderLayout.SOUTH);
	    
	    this.setSize (new Dimension (480, 425));
	    this.setTitle (Resource.getString ("TITLE_BAR"));
	    
		this.addWindowListener (new WindowAdapter()
		{
			public void windowClosed (WindowEvent event)
			{
				// Closing the dialog while a capture runs tells the task to stop, so it does not
				// keep writing to the file after the dialog is gone.
				if (m_Task != null && m_Task.isAlive())
				{
					m_Task.setCancelled ();	// cut it
				}
				// The listener removes itself because it only has work to do on the first close.
				event.getWindow().removeWindowListener (this);
			}
		});
		
		// Focus moves from the Browse button to the Start button.
		m_BrowseButton.setNextFocusableComponent (m_StartDoneButton);
    }
    
    /*
     * Handles actions from the file field and the Browse, Cancel and Start/Done buttons.
     */
    public void actionPerformed (ActionEvent event)
    {
        Object object = event.getSource();

       	// Enter in the file field acts like a click on the Start/Done button, so it starts a
       	// capture or closes the dialog depending on the button's current label.
       	if (object == m_FileTextField)
       	{
       	    m_StartDoneButton.doClick ();
       	}
        else if (object == m_BrowseButton)
        {
            String fileName = selectFile ();
            
            // An empty string means the chooser was cancelled or nothing was selected, and the
            // field is left unchanged.
            if (fileName.length() != 0)
            {
                m_FileTextField.setText (fileName);
                m_StartDoneButton.setEnabled (true);
            }
        }
        else if (object == m_CancelButton)
        {
        	// Cancel and Done send a closing event instead of disposing directly, so the dialog's
        	// normal close handling runs.
        	dispatchEvent (new WindowEvent (this, WindowEvent.WINDOW_CLOSING));    	
        }
        else if (object == m_StartDoneButton)
        {
       		Trace.println (59, "Click start button.");
       	    if (!m_IsStartText)
       	    {	// The button is labeled to Done
       			dispatchEvent (new WindowEvent (this, WindowEvent.WINDOW_CLOSING));		
       	    }
       	    else
       	    {	// Start button is enabled only if File has an entry. It may be invalid entry, tho.
	            String fileName = m_FileTextField.getText ().trim ();
	            if (fileName.length() != 0)
	            {
				    startCapture (fileName);
	            }
	            else
	            {	// file entry is empty. Ignore the click.
        	    	Trace.println (59, "filename is empty when start button is clicked.");
	            }
	        }
	    }
    }

	/*
	 *	Create the given file (replacing an existing one) and write the header to it.
	 *	Returns null if the file can't be replaced, created or written.
	 */
	private FileWriter createAndWriteFile(File outFile, String outStr)
	{
		FileWriter out = null;
		
        if (outFile == null)
        {
        	return null;
        }
        
        // The old file is deleted first, so opening in append mode starts from an empty file.
        // Later writes from the capture task follow the header.
        if (outFile.exists()) // overwrite
        {
        	if (!outFile.delete())
        	{
        		// can't delete the old file
        		return null;
        	}
        }
        try
        {
			// On success the writer is returned still open. The capture task writes to it after
			// the header.
			out = new FileWriter (outFile.getAbsolutePath(), true);	// always for append to the end of file
			out.write (outStr);
        }
        catch (IOException ioe)
        {
        	Trace.println (59, "Create file and write header to it fails.");
 	        Trace.printStackTrace (59, ioe);
        	// If the header write fails, the half-opened writer is closed and null is returned,
        	// the same result as a failed delete.
        	if (out != null)
   	        {
   	        	try
   	        	{
   		        	out.close();
   	        	}
   	        	catch (IOException e2) {}
   	        }
           	out = null;
        }
		return out;
	}

    /*
     *  Brows the filesystem to get an output file.
     */   
    private String selectFile ()
    {
   	    // Filter the state capture output files
        ExtensionFileFilter filter = new ExtensionFileFilter (Resource.getString ("SC_OUTPUT_FILE_FILTER_EXT"),
        													  Resource.getString ("SC_OUTPUT_FILE_FILTER_DESCRIPTION"));
        JFileChooser chooser = new JFileChooser ();
        
        chooser.setDialogTitle (Resource.getString ("FILE_CHOOSER_TITLE"));
        chooser.setFileSelectionMode (JFileChooser.FILES_ONLY);
        chooser.addChoosableFileFilter (filter);
        
		int retval = chooser.showSaveDialog (this);
        if (retval == JFileChooser.APPROVE_OPTION)
        {
            File theFile = chooser.getSelectedFile ();
            
            if (theFile != null)
            {
                return theFile.getAbsolutePath ();
            }
        }
        
        // The caller treats an empty string as "no file chosen".
        return "";
    }
 
    /*
	 *   Show the message box for a file that can't be opened.
	 */
    private void showErrorOpeningMsgBox (Window parent)
    {
		new MessageBox (parent, Resource.getString ("ERROR_OPEN_FILE_TITLE"),
                            	Resource.getString ("ERROR_OPEN_FILE_MESSAGE"), 2,
                            	4, 10, true).setVisible (true);
    }
    
   
/******************************************************************************************************************************
*	Collect state capture and save to the file
******************************************************************************************************************************/
    
    private void startCapture (String fileName)
    {
    	int response;
    	zaltevo.v0830api00.sam.MessageBox msgBox = null;
    	File outputFile = null;
        Object args[] = new Object [6];

   		// The extension is added before the existence check, so the overwrite prompt and the
   		// permission check apply to the file that will really be written.
   		fileName = SamUtilities.addExtensionIfNeeded (fileName, Resource.getString ("SC_OUTPUT_FILE_FILTER_EXT"));
		m_FileTextField.setText (fileName);		// show the file name with proper extensions
		outputFile = new File (fileName);
		// show the message box for file existing.
	    if (outputFile.exists())
	    {
        	Trace.println (59, "File exists.");
	    	args [0] = outputFile.getName ();
	    	MessageBox box = new MessageBox (this, Resource.getString ("CONFIRM_OVERWRITE_TITLE"),
                                            		MessageFormat.format(Resource.getString ("CONFIRM_OVEWRITE_MESSAGE"), args),
                                            		2, 8, 11, true);
            box.setVisible (true);
            response = box.getResponse ();

			// Any response other than 16 goes on to overwrite the file.
			if (response == 16)
			{	// User doesn't want to overwrite the file
           		m_FileTextField.requestFocus ();
          		return;
			}
			// User wants to overwrite file. Now check if we can write the file
           	if (!outputFile.canWrite())
            {   // No write permission
	           	Trace.println (59, "No write permission.");
               	args [0] = outputFile.getName ();
               	new MessageBox (this, Resource.getString ("ERROR_OVERWRITE_TITLE"),
                                       	MessageFormat.format (Resource.getString ("ERROR_OVERWRITE_MESSAGE"), args), 
                                       	2, 4, 10, true).setVisible (true);
				m_FileTextField.requestFocus ();
           		return;
            }
		}

		// Write the file header
       	args [0] = new Date ().toString ();
       	args [1] = VersionStamp.getVersion ();
       	args [2] = VersionStamp.getBuildTime ();
       	args [3] = m_Facade.getStorageArrayInfo().getUserAssignedLabel ();
       	args [4] = Convert.toHexNoSpaces (m_Facade.getStorageArrayInfo().getSaInfo().getSaId().getWorldWideName());
      	String outStr = MessageFormat.format (Resource.getString ("FILE_HEADER"), args);

		// If this returns null, the dialog stays in Start mode and the user can pick another name.
		m_Writer = createAndWriteFile (outputFile, outStr);
		if (m_Writer == null)
		{
			showErrorOpeningMsgBox (this);
			m_FileTextField.requestFocus ();
			return;
		}

		// Toggle the modes and disable components
		Trace.println (59, "Header is written to file.");
        // Start and Browse stay disabled while the task runs. Only a completion update with 100
        // percent turns the button back on, as Done.
        m_StartDoneButton.setEnabled (false);
        m_BrowseButton.setEnabled (false);
        ((TitledBorder) m_ProgressBar.getBorder()).setTitle(Resource.getString ("PROGRESS_LABEL_TEXT"));
		
		// start the capture task
        m_Task = new StateCapture (this, m_Facade, m_Writer);
        m_Task.start();
	}
	
	/*
     *  Update the progress bar and message area with the given percentage and message.
     *  Caller (statecapture) determines when the capture completes. At 100 percent the
     *  Start button becomes a Done button.
     *  Note: The progress bar maximum is 100.
     */
	public void updateProgress (int percent, String msg)
	{
   		// This is called from the capture thread. invokeLater moves the Swing changes onto the
   		// event dispatch thread, in the same order as the calls.
   		SwingUtilities.invokeLater (new GUIUpdater (percent, msg));
	}
	
	/**
	 * Each update keeps its own copy of the percent and message, so later calls cannot change an
	 * update that is still waiting to run.
	 */
	private class GUIUpdater implements Runnable
	{
		private int m_Percent;	// completion percent: 0 - 100. (100 means 100 %)
		private String m_Msg;
		
		GUIUpdater (int percent, String msg)
		{
			m_Percent = percent;
			m_Msg = msg;
		}
		
		public void run()
        {
            // display on progress bar and message area. 
           	m_ProgressBar.setValue(m_Percent);
            m_MsgTextArea.append (m_Msg);
            // Any value of 100 or more counts as complete, for example 100 or 120.
            if (m_Percent >= 100)
            {	// Set to Done button.
            	((TitledBorder) m_ProgressBar.getBorder()).setTitle(Resource.getString ("PROGRESS_LABEL_TEXT_COMPLETE"));
            	// With the label set to Done, the next click or Enter closes the dialog. Typing in
            	// the file field switches it back to Start.
            	m_IsStartText = false;	// Change button text to Done
            	m_StartDoneButton.setText (Resource.getString ("START_BUTTON_TEXT_DONE"));
            	m_StartDoneButton.setEnabled (true);
           		m_StartDoneButton.requestFocus ();
            }
        }
    }
}
