/*
 * Responds to the confirmation boxes held by the menu and toolbar listener by running storage
 * array operations on background threads: setting controller clocks, automatic configuration and
 * clearing the configuration. setMainAndMenuListener must be called before any event arrives,
 * because actionPerformed reads the menu listener's fields and the tasks reach the facade through
 * the main frame. The busy window is created lazily and shown only for a reset. It is hidden on
 * errors and disposed from done.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0830api00.symbol.RAIDLevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmationBoxListener implements ActionListener, BackgroundTaskComplete
	{
	MainFrame 							m_MainFrame;
	private MenuAndToolBarListener		m_MenuListener;
	private VolumeInfo 					m_Volume = null;
	private VolumeInfo [] 				m_Volumes;
	private int							m_SegmentSize = 0;
	private BusyWindow				m_BusyWindow;
	private MessageBox 					m_MCStopIndications;
	private MessageBox 					m_MCUnQuiesceController;
	private RAIDLevel 					m_RaidLevel = new RAIDLevel();
	/**
	 * Selects what done does. It starts at -1, which matches no case, so done does nothing until
	 * this package-visible field is set to CLOSE_BUSY_WINDOW or UNQUIESCE_CONTROLLER.
	 */
	int 								m_CurrentTask = -1;
	static final int 					CLOSE_BUSY_WINDOW = 2;
	static final int 					UNQUIESCE_CONTROLLER = 6;
	
	
	public ConfirmationBoxListener ()
		{
				
		}
	
	/**
	 * Matches the source by reference against the menu listener's three boxes. Events from any
	 * other source are ignored.
	 */
	public void actionPerformed (ActionEvent event)
		{
		Object eventSource = event.getSource();
		if(eventSource == m_MenuListener.m_MbSetControllerClocks)	
			{
			setControllerClocks (m_MenuListener.m_MbSetControllerClocks);
			}
			
		else if(eventSource == m_MenuListener.m_MbAutomaticConfig)
			{
			autoConfig (m_MenuListener.m_MbAutomaticConfig);
			}
								
		else if(eventSource == m_MenuListener.m_MbResetConfig)
			{
			resetConfig (m_MenuListener.m_MbResetConfig, event);
			}
		}
	
	private void autoConfig (ConfirmationBox confirmBox)
		{
		// The confirmation box itself is passed to the task, whereas resetConfig passes this
		// listener.
		BackgroundTask bgt = new BackgroundTask (confirmBox)
			{
			public void performOp () throws ManagementOperationFailedException
				{
				m_MainFrame.m_StorageArrayFacade.autoSAConfiguration();
				}
			};
		bgt.start();
		}
	
	/**
	 * Re-enables the main frame before dropping the window, and clears the field so a later
	 * showBusyWindow builds a new one. Does nothing when no busy window exists.
	 */
	public void dispose ()
		{
		if (m_BusyWindow != null)
			{
			m_MainFrame.setEnabled (true);
			m_BusyWindow.setVisible (false);
			m_BusyWindow.dispose ();
			m_BusyWindow = null;
			}
		}
	
	public void done ()
		{
		switch (m_CurrentTask) 
			{
			case CLOSE_BUSY_WINDOW:
				dispose ();
				break;
			case UNQUIESCE_CONTROLLER:
				unQuiesceController ();
				break;
			default:
				break;
			}
		}
		
	/**
	 * Hides the busy window without disposing it, then shows an error box. A management failure is
	 * turned into a localized message through its JAL return code; any other exception falls back
	 * to its toString text.
	 */
	public void handleException (Exception exception)
		{
		hideBusyWindow ();
		if (exception instanceof ManagementOperationFailedException)
			{
			ManagementOperationFailedException e = (ManagementOperationFailedException) exception;
			new MessageBox (m_MainFrame, 
				SamResource.getGlobalString ("ERROR"), 
				SamResource.getErrorString (e.getJALReturnCode ()), 
				18, 4, 10).setVisible (true);
			}
		else
			{
			new MessageBox (m_MainFrame, 
				SamResource.getGlobalString ("ERROR"), 
				exception.toString (), 
				18, 4, 10).setVisible (true);
			}
		}
			
	private void hideBusyWindow ()
		{
		if (m_BusyWindow != null)
			{
			m_BusyWindow.setVisible (false);
			}
		}
	
	private void resetConfig (ConfirmationDialog confirmBox, ActionEvent event)
		{
		// Only a command of exactly "Confirmed" shows the busy window and starts the clear. Any
		// other command does nothing.
		if ("Confirmed".equals (event.getActionCommand ()))
			{
			showBusyWindow ();
			BackgroundTask bgt = new BackgroundTask (this)
				{
				public void performOp () throws ManagementOperationFailedException
					{
					m_MainFrame.m_StorageArrayFacade.clearSAConfiguration();
					}
				};
			bgt.start();
			}
		}
			
	private void setControllerClocks (ConfirmationBox confirmBox)
		{
		BackgroundTask bgt = new BackgroundTask (confirmBox)
			{
			public void performOp () throws ManagementOperationFailedException
				{
				m_MainFrame.m_StorageArrayFacade.setControllerTime();
				}
			};
		bgt.start ();
		}
	
	public void setMainAndMenuListener (MainFrame mainFrame, MenuAndToolBarListener menuListener)
		{
		m_MainFrame = mainFrame;
		m_MenuListener = menuListener;
		}
	
	void showBusyWindow ()
		{
		// Reuses a window that was created earlier and not yet disposed. toFront keeps it above
		// the main frame.
		if(m_BusyWindow == null)
			{
			m_BusyWindow = new BusyWindow( 
				m_MainFrame);
			}
		m_BusyWindow.setVisible (true);
		m_BusyWindow.toFront();
		}


	private void unQuiesceController ()
		{
		// Hides the busy window first so it does not sit over the message box.
		hideBusyWindow ();
		m_MCUnQuiesceController = new MessageBox (m_MainFrame,
		Resource.getString( "MB_UNQUIESCE_CONTROLLER_DIALOG_TITLE"),
		Resource.getString( "MB_UNQUIESCE_CONTROLLER_DIALOG_TEXT"), 
		3, 4, 10);
		m_MCUnQuiesceController.setVisible (true);
		}
	
	

	}
