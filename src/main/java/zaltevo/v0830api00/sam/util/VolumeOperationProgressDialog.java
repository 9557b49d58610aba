package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.MessageBoxWithScrollPane;
import zaltevo.v0830api00.sam.ParentModalDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class VolumeOperationProgressDialog extends ParentModalDialog
	implements ActionListener
{
	private class CancelDialogListener extends WindowAdapter
	{
		/**
		 * The source is always this dialog because the listener is only added in its own
		 * constructor. Clearing the task means a second close cannot cancel again; with no task,
		 * closing cancels nothing.
		 */
		public void windowClosing(WindowEvent e)
		{
			// Cancel the running operation, if any.
				VolumeOperationProgressDialog dialog = (VolumeOperationProgressDialog)e.getSource();
				VolumeOperationThread task = dialog.getTask();

				if(task != null)
				{
					task.cancelOperation();
					dialog.setTask(null);
				}			
		}
	}
	
	// Closes the progress dialog once the error message box has been closed.
	static class MessageBoxListener extends WindowAdapter
	{
		private VolumeOperationProgressDialog m_Dialog = null;
		
		public MessageBoxListener(VolumeOperationProgressDialog parent, VolumeOperationProgressDialog dialog)
		{
			super();
			m_Dialog = dialog;
		}
		
		/**
		 * Fires after the message box is disposed. The closing event goes through
		 * CancelDialogListener, which finds m_Task already null.
		 */
		public void windowClosed(WindowEvent e)
		{
			// Generate an event that closes the progress dialog as well.
				m_Dialog.dispatchEvent(new WindowEvent(m_Dialog, WindowEvent.WINDOW_CLOSING));
		}
	}
	
	// Elements determined at the time of the dialog's creation
	private int m_TotalVolumes;
	private VolumeOperationThread m_Task;
	private int m_CompletedVolumes;
	private Vector m_FailedVolumes;
	private int m_Operation;
	private boolean m_ShowAVTNote;
	
	// Swing components
	private JButton m_Button;
	private JLabel m_CurrentVolumeLabel;
	private JLabel m_ProgressLabel, m_FailedProgressLabel;
	private JProgressBar m_ProgressBar;
	private JTextArea m_AVTNote;
				
	// Constants
	private static final int PROGRESS_SPACING = 8; // pixels
	private static final int DEFAULT_WIDTH = 350; // pixels
	private static final int DEFAULT_SANSHARE_WIDTH = 450; // pixels
	private static final int DEFAULT_HEIGHT_NOTE = 160; // pixels
	private static final int DEFAULT_HEIGHT_NO_NOTE = 120; // pixels
		
	public VolumeOperationProgressDialog(
		Window parent, int numVolumes, int operation, boolean showAVTNote)
	{
		// Configure the parent window
		super(parent);
		Object args[] = new Object[1];

			m_ShowAVTNote = showAVTNote;
			m_CompletedVolumes = 0;
			m_TotalVolumes = numVolumes;
			m_Operation = operation;
	
		// Initialize the members of the class
			m_FailedVolumes = new Vector();
	
		// Build the user interface
			args[0] = new String(Resource.getString("PROGRESS"));
			getContentPane().setLayout(new BoxLayout(getContentPane(), 
				BoxLayout.Y_AXIS));
				
			// Set the title specific to the operation
			String title;
			
			switch(m_Operation)
			{
				case 0:
				{
					title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE");
					break;
				}
				case 1:
				{
					title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE");
					break;
				}
				case 4:
				case 5:
				case 6:
				{
					title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY");
					break;
				}
				case 7:
				{
					title = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_MAPPING");
					break;
				}
				case 8:
				{
					title = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_REMOVE_MIRROR");
					break;
				}
				case 9:
				{
					title = Resource.getString("MIRROR_OPERATION_DIALOG_TITLE_PROPERTY");
					break;
				}
				default:
				{
					title = "";
				}
			}
			
			// Set the title
			setTitle(MessageFormat.format(title, args));
			
			
			// Calling the function that deals with formatting the components of the dialog box
			buildUserInterface();
			
			// Cancel the operation if the user selects the "x" in the upper right-hand
			// corner of the window
			addWindowListener(new CancelDialogListener());
	}
	
	/**
	 * The button goes through WINDOW_CLOSING so Cancel and OK take the same path as the window's
	 * close box, including cancelling a running task.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Generate an event that closes this dialog
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	
	private void buildUserInterface()
	{
		JPanel buttonPanel;
		Object args[] = new Object[2];
		Container progressPanel = getContentPane();
		// Used for the progress bar
		Box progressBox = new Box(BoxLayout.X_AXIS);
		// Used for the labels denoting number of volumes processed and failed
		Box labelBox;

			// Top spacer that separates the outer edge of the border from the progress bar
				progressPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));
	
			if(m_ShowAVTNote == true)
			{
				// AVT scsi log note area
				labelBox = new Box(BoxLayout.X_AXIS);
	
					// Left-hand spacer that separates the outer edge of the border and
					// the note box
						labelBox.add(Box.createHorizontalStrut(
							PROGRESS_SPACING));
						
					m_AVTNote = new JTextArea(
						Resource.getString("VOLUME_CHANGE_OWNER_NOTE"));
						
						// Uses the label font so the note matches the other text rather than the
						// text area's own default font.
						m_AVTNote.setFont(new JLabel().getFont());
						
						// Make this a read-only note
						m_AVTNote.setBackground(progressPanel.getBackground());
						m_AVTNote.setLineWrap(true);
						m_AVTNote.setWrapStyleWord(true);
						m_AVTNote.setEditable(false);
					labelBox.add(m_AVTNote);
					
					// Right-hand spacer that separates the note box and the
					// outer edge of the border
					labelBox.add(Box.createHorizontalStrut(
						PROGRESS_SPACING));
						
				progressPanel.add(labelBox);
			
			// Spacer that separates the AVT scsi log note and progress bar
				progressPanel.add(Box.createVerticalStrut(
					PROGRESS_SPACING));
			}
	
			// Progress bar
				// Left-hand spacer that separates the outer edge of the border and the
				// progress bar
					progressBox.add(Box.createHorizontalStrut(
						PROGRESS_SPACING));
						
					m_ProgressBar = new JProgressBar();
					m_ProgressBar.setValue(0);
					m_ProgressBar.setStringPainted(false);
					progressBox.add(m_ProgressBar);
					
				// Right-hand spacer that separates the progress bar and the
				// outer edge of the border
					progressBox.add(Box.createHorizontalStrut(
						PROGRESS_SPACING));
						
				progressPanel.add(progressBox);
				
			// Spacer that separates the progress bar and the labels
				progressPanel.add(Box.createVerticalStrut(
					PROGRESS_SPACING));
	
			// Labels
				// Number of volumes processed
					labelBox = new Box(BoxLayout.X_AXIS);
				labelBox.add(Box.createHorizontalStrut(
							PROGRESS_SPACING));
					args[0] = new Integer(m_CompletedVolumes);
					args[1] = new Integer(m_TotalVolumes);
							
					// Progress label
					m_ProgressLabel = new JLabel(MessageFormat.format(
					Resource.getString("VOLUME_PROGRESS_STATUS"), args));
				labelBox.add(m_ProgressLabel);
						
					// 	Filler to force progress label to left edge
						labelBox.add(Box.createHorizontalGlue());
						
				progressPanel.add(labelBox);
						
				// Notice of failed volumes
					labelBox = new Box(BoxLayout.X_AXIS);
					labelBox.add(Box.createHorizontalStrut(
							PROGRESS_SPACING));
	
					args[0] = new Integer(m_FailedVolumes.size());
					
					// Setup the failure label without populating the text.
					// The text will be established when an error occurs.
					m_FailedProgressLabel = new JLabel();
					// Stays hidden until the first failure, when volumeOperationFailed sets its
					// text and shows it.
					m_FailedProgressLabel.setVisible(false);
						
				labelBox.add(m_FailedProgressLabel);
	
					// Filler to force failed label to left edge
					labelBox.add(Box.createHorizontalGlue());
										
				progressPanel.add(labelBox);
				
			// Spacer that separates the labels and the button
				progressPanel.add(Box.createVerticalStrut(
					PROGRESS_SPACING));
		
			// Button
				// The cancel button is changed to an 'ok' button once the
				// operation has completed.
				m_Button = new JButton(Resource.getString("CANCEL"));
				m_Button.addActionListener(this);
			buttonPanel = new JPanel();
			buttonPanel.add(m_Button);
		progressPanel.add(buttonPanel);
		
		int width = getPreferredSize().width, 
			height = getPreferredSize().height;
		
			// The mapping operation always uses the wider dialog
			if(width < DEFAULT_WIDTH && 
			   m_Operation != 7)
			{
				width = DEFAULT_WIDTH;
			}
			else if(m_Operation == 7)
			{
				width = DEFAULT_SANSHARE_WIDTH;
			}
			
			// With the note the minimum height is 160, without it 120. A taller preferred height
			// is kept.
			if(m_ShowAVTNote == true && height < DEFAULT_HEIGHT_NOTE)
			{
				height = DEFAULT_HEIGHT_NOTE;
			}
			else if(height < DEFAULT_HEIGHT_NO_NOTE)
			{
				height = DEFAULT_HEIGHT_NO_NOTE;
			}			
							
		setSize(new Dimension(width, height));
	}
	
	public VolumeOperationThread getTask()
	{
		return m_Task;
	}
	
	public void incrementCompletedVolumes()
	{
	    Object args[] = new Object[2];

			// The guard keeps the count at or below the total and also skips the division when the
			// total is zero. The percentage is integer-truncated: 1 of 3 gives 33, 3 of 3 gives
			// 100.
			if(m_CompletedVolumes != m_TotalVolumes)
			{
				m_CompletedVolumes++;
				args[0] = new Integer(m_CompletedVolumes);
				args[1] = new Integer(m_TotalVolumes);
				m_ProgressLabel.setText(MessageFormat.format(
					Resource.getString("VOLUME_PROGRESS_STATUS"), args));
				m_ProgressBar.setValue(
					(m_CompletedVolumes * 100) / m_TotalVolumes);
			}
	}
	
	public void operationComplete()
	{
		// For the Operation completed MessageFormat
		Object args[] = new Object[1];
		
		// Fills {0} in the title patterns used for the error box headers.
		args[0] = new String(Resource.getString("ERROR"));
		m_Button.setText(Resource.getString("OK"));			
	
			// Error method
			if(m_FailedVolumes.size() != 0)
			{	
				// List the failed volumes in the error message
				StringBuffer outputMessage = new StringBuffer(Resource.getString("VOLUME_OPERATION_FAILED_MESSAGE"));
				
					for(int i = 0; i < m_FailedVolumes.size(); i++)
					{
						// Each failed volume name goes on its own line after the failure header.
						outputMessage.append(m_FailedVolumes.elementAt(i) + "\n");
					}
						
				// Determine the proper name of the operation header to display.
				String operationName = "";
								
				switch(m_Operation)
				{
						case 0:
						{
								String tempString = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE");
								
								// Mention the mirror repository when the volume group holds a metadata volume
								if(true == m_Task.isVolGroupContainsMetadatVol())
								{
									outputMessage.append(Resource.getString("VOLUME_PROGRESS_DELETE_MIRROR_REPOSITORY"));
								}
								
							// Delete and remove-mirror failures return here: their message box is
							// parented to the task's locked window and gets no MessageBoxListener,
							// so closing it does not close this dialog.
							operationCompletedWithMessageBoxes(MessageFormat.format(tempString, args),
				    			outputMessage.toString());
						return;
						}
					case 8:
						{
				    		String tempString = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_REMOVE_MIRROR");
				    		
					   		 	operationCompletedWithMessageBoxes(MessageFormat.format(tempString, args),
					    			outputMessage.toString());
					   		 	return;
						}
						case 1:
						{
				    		operationName = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE");
							break;
						}
						case 4:
						case 5:
						case 6:
						{
							operationName = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY");
							break;
						}
						// Only the operations named here get a header; any other code leaves
						// operationName empty, giving an empty title.
						case 7:
						{
				    		operationName = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_MAPPING");
								// The mapping failure replaces the list of failed volumes
								String failedMappingMessage = Resource.getString("VOLUME_MAPPING_OPERATION_FAILED_MESSAGE");
								outputMessage = new StringBuffer(failedMappingMessage);
							break;
						}
						case 9:
						{
				    		operationName = Resource.getString("MIRROR_OPERATION_DIALOG_TITLE_PROPERTY");
							break;
						}
				}	

				// Cleared before the box is shown so that the WINDOW_CLOSING sent later by
				// MessageBoxListener finds no task and cancels nothing.
				m_Task = null;
				MessageBoxWithScrollPane m_Dialog = new MessageBoxWithScrollPane(
					this,
					MessageFormat.format(operationName, args),
					outputMessage.toString(),
					18,
					4, 13);
					// Close this dialog once the message box is closed
					m_Dialog.addWindowListener(new MessageBoxListener(this, this));
					m_Dialog.setVisible(true);
			}
			// Complete method
			else
			{
				m_Task = null;	
				// On success the completion text is appended to the current "n of m" text.
				m_ProgressLabel.setText(m_ProgressLabel.getText() +
					Resource.getString("COMPLETED"));
			}
	}
	
	public void operationCompletedWithMessageBoxes(String operationName, String documentText)
	{
		// Show the message box over the window locked by the task
		ParentModalDialog m_Dialog = new MessageBoxWithScrollPane(
		m_Task.getParentWindowToLock(),
		operationName,
		documentText,
		18,
		4,
		13);	
		
		// Cleared only after getParentWindowToLock has been read above.
		m_Task = null;	

		m_Dialog.setVisible(true);
	}
	
	public void setTask(VolumeOperationThread task)
	{
		m_Task = task;
	}
		
	public void volumeOperationFailed(String volumeName)
	{
		String message;
		Object args[] = new Object[2];
	
			// Every call adds the name, so duplicates are listed again in the final error message.
			m_FailedVolumes.addElement(volumeName);
				
			// Fills {0} with the failures so far and {1} with the total, e.g. "2" and "5".
			args[0] = new Integer(m_FailedVolumes.size());
			args[1] = new Integer(m_TotalVolumes);
	
			// Choose the failure text for the operation
			switch(m_Operation)
			{
				case 0:
				{
					message = Resource.getString("VOLUME_PROGRESS_FAILED_DELETE");
					break;
				}
				case 1:
				{
					message = Resource.getString("VOLUME_PROGRESS_FAILED_REDISTRIBUTE");
					break;
				}
				case 4:
				case 5:
				case 6:
				{
						message = Resource.getString("VOLUME_PROGRESS_FAILED_PROPERTY");
						break;
				}
				case 7:
				{
						message = Resource.getString("VOLUME_OPERATION_FAILED_MAPPING");
				    		break;
				}
				case 8:
				{
						message = Resource.getString("VOLUME_OPERATION_FAILED_REMOVE_MIRROR");
						break;
				}
				case 9:
				{
						message = Resource.getString("MIRROR_PROGRESS_FAILED_PROPERTY");
						break;
				}
				default:
				{
					message = "";
					break;
				}
		}
			
		m_FailedProgressLabel.setText(MessageFormat.format(message,
				args));
	
			if(!m_FailedProgressLabel.isVisible())
			{
				m_FailedProgressLabel.setVisible(true);
			}
	}
}
