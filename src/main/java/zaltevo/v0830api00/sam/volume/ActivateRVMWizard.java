package zaltevo.v0830api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.VolumeLimitChecker;
import zaltevo.v0830api00.sam.util.WizardDialog;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The ActivateRVMWizard class provides user interface cards that allow the
 * end-user to select free space or create a volume group on which the
 * metadata volume can be created.  The class also activates remote volume
 * mirroring after the metadata volume has been created.
 */

public class ActivateRVMWizard extends WizardDialog
  implements ListSelectionListener {

  /** 
  * Default RAID Levels for which volumes are to be created
  */
  private static final RAIDLevel[] SUPPORTED_RAID_LEVELS =
                                {
                                 new RAIDLevel(5),
                                 new RAIDLevel(3),
                                 new RAIDLevel(1)
                                };


  /**
  * Default dialog window dimensions.
  */
  private static final int DIALOG_DEFAULT_WIDTH = 600;
  private static final int DIALOG_DEFAULT_HEIGHT = 480;

  
  /**
  * Card identifier strings.
  */
  private static final String SELECT_FREE_SPACE_CARD = "SelectFreeSpaceCard";
  private static final String CREATE_VOLUME_GROUP_CARD = "CreateVolumeGroupCard";
  private static final String CONFIRM_CARD = "ActivateRVMConfirmCard";  
  
  
  /** 
  * Member variables.
  */
  private HelpBroker m_HelpBroker;
  StorageArrayFacade m_Facade;
  private BusyWindow m_BusyWindow;
  VolumeCandidateInfo m_VolumeCandidate;
  private boolean m_NewVolumeGroup;
  /**
   * While true, the free-space list and the volume candidate tables are refilled when their cards
   * are shown. It is cleared once the candidate tables or the confirm card have been shown, and
   * set again when a new volume group is chosen on the free-space card.
   */
  private boolean m_GetVolumeCandidates = true;
  /**
   * Metadata volume size in bytes, kept if the array cannot be asked for it: 8388608 / 1048576
   * (the MB divisor) shows as "8.000" MB.
   */
  private long m_MetadataSize = 8388608;
  private ActivateRVMConfirmCard m_ConfirmCard;
  private SelectFreeSpacePanel m_SelectFreeSpacePanel;
  private VolumeCandidatePanel m_VolumeCandidatePanel;
  
  
    /**
     * Creates a new ActivateRVMWizard instance with the supplied HelpBroker set.
     *
     * @param parent the owner window
     * @param facade the StorageArrayFacade used to query the storage array
     * @param helpBroker the help system object that displays the on-line help
     */
  public ActivateRVMWizard(Window parent, StorageArrayFacade facade, HelpBroker helpBroker) {

	super(parent, Resource.getString("ACTIVATE_MIRRORING_INTRO_TITLE"), helpBroker, "activate_remote_mirror_intro");

    // Keep a reference to the help system object.
    m_HelpBroker = helpBroker;

    // Save a reference to the facade.
    m_Facade = facade;    
    
    // Try to get the metadata volume needed capacity.
    try {
    	// If this call fails, the size stays at the default.
    	m_MetadataSize = facade.getMetadataVolumeNeededCapacity();
    }

    catch (ManagementOperationFailedException e) {
    	// Just use the default value.    
    }
    
    // Free Space selection card.
    addCard(createSelectFreeSpaceCard(), SELECT_FREE_SPACE_CARD, "activate_remote_mirror_intro");

    // Select Volume Candidate card.
    addCard(createVolumeGroupCard(), CREATE_VOLUME_GROUP_CARD, "activate_remote_mirror_create_vg");

    // Confirm settings card.
    m_ConfirmCard = new ActivateRVMConfirmCard(this, m_Facade);
    addCard(m_ConfirmCard, CONFIRM_CARD, "activate_remote_mirror_preview");

    // Set the default wizard size.
    setSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);
    
  }
  
  private JPanel createSelectFreeSpaceCard() {
	  
      // Create and configure the wizard panel.
      JPanel returnPanel = new JPanel(new BorderLayout());
      JLabel l_CapacityLabel = new WorkaroundJLabel();
      JTextArea introTextArea = new TextAreaNoFocus();
      JPanel l_Panel = new JPanel();

      // Create resources that go on the panel.
      JLabel graphicLabel = new WorkaroundJLabel();

      // Create select free space panel
      m_SelectFreeSpacePanel = new SelectFreeSpacePanel(this, m_Facade, true);
      m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
      // The metadata size is the smallest volume the free-space panel accepts, so it must be known
      // before the panel is built.
      m_SelectFreeSpacePanel.setMinimumVolumeSize(m_MetadataSize);
      m_SelectFreeSpacePanel.addListSelectionListener(this);
      
      // Create Panel for WIZARD_INTRO text.
      l_Panel.setLayout(new BoxLayout(l_Panel, BoxLayout.Y_AXIS));

      // Create/configure the label that shows the graphic
      graphicLabel.setIcon(Resource.getIcon(getClass(), "ACTIVATE_MIRRORING_INTRO_ICON"));
      returnPanel.add(graphicLabel, BorderLayout.WEST);

      // Set up the text area.
      introTextArea.setLineWrap(true);
      introTextArea.setWrapStyleWord(true);
      introTextArea.setEditable(false);
      introTextArea.setBackground(l_Panel.getBackground());
      introTextArea.setFont(graphicLabel.getFont());
      String introToken[] = new String[2];
      // Same conversion as the default: a size of 8388608 bytes shows as "8.000", with the
      // separators of the default locale.
      introToken[0] = CapacityConverter.convertToString(m_MetadataSize, CapacityConverter.UNIT_MB);
      introToken[1] = Resource.getString("CAPACITY_UNITS_MB");
      introTextArea.setText(
        MessageFormat.format(Resource.getString("ACTIVATE_MIRRORING_INTRO_TEXT"), introToken));
      introTextArea.setDisabledTextColor(Color.black);
      introTextArea.setEnabled(false);
      introTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
      introTextArea.setPreferredSize(new Dimension(32767, 32767));
      
      // Create a border for the panel.
      l_Panel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
      l_Panel.add(introTextArea);
      l_Panel.add(Box.createVerticalStrut(20));

      // Create label for the capacity on the select Free Space card.
      l_CapacityLabel.setText(Resource.getString("ACTIVATE_MIRRORING_INTRO_CAPACITY_LABEL"));
      l_CapacityLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
      l_Panel.add(l_CapacityLabel);
      l_Panel.add(m_SelectFreeSpacePanel);
      returnPanel.add(l_Panel, BorderLayout.CENTER);
      
      return (returnPanel);
	  
  }  

  /**
   * Creates the card that lets the user pick a volume candidate for a new volume group.
   */
  private JPanel createVolumeGroupCard() {
      // Create and configure the wizard panel.
      JPanel returnPanel = new JPanel();
      GridBagConstraints gbc = new GridBagConstraints();
      
      // New volume group icon on the wizard.
      JLabel topLabel = new WorkaroundJLabel();

      // Create top panel that houses the top label and intro text 
      JPanel topPanel = new JPanel(new GridBagLayout());
      // Panel that holds the volume candidate panel
      JPanel middlePanel = new JPanel(new GridBagLayout());

      returnPanel.setLayout(new BorderLayout());
      returnPanel.add(topPanel, BorderLayout.NORTH);

      // Create/configure the label that shows the graphic
      topLabel.setIcon(Resource.getIcon(getClass(), "CREATE_VOLUME_NEW_GROUP_CARD_ICON"));
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0,15,5,15);
      ((GridBagLayout)topPanel.getLayout()).setConstraints(topLabel, gbc);
      topPanel.add(topLabel);

      // Middle text area for the Volume Group panel.
      JTextArea introTextArea = new TextAreaNoFocus();
      
      // Set up the text area.
      introTextArea.setLineWrap(true);
      introTextArea.setWrapStyleWord(true);
      introTextArea.setEditable(false);
      introTextArea.setBackground(middlePanel.getBackground());
      introTextArea.setFont(topLabel.getFont());
      introTextArea.setText(Resource.getString("ACTIVATE_MIRRORING_CREATE_VOLUME_GROUP_TEXT"));
      introTextArea.setDisabledTextColor(Color.black);
      introTextArea.setEnabled(false);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(0,0,5,15);
      ((GridBagLayout)topPanel.getLayout()).setConstraints(introTextArea, gbc);
      topPanel.add(introTextArea);

      // Middle panel holds the volume candidate panel
      middlePanel.setBorder(
        new TitledBorder(BorderFactory.createEtchedBorder(), Resource.getString(
                           "CREATE_VOLUME_NEW_GROUP_PANEL_TITLE")));
      returnPanel.add(middlePanel, BorderLayout.CENTER);

      // Create volume candidate panel using the supplied RAID levels
      m_VolumeCandidatePanel = new
        VolumeCandidatePanel(m_Facade, this, SUPPORTED_RAID_LEVELS);

      // Set the volume candidate panel in the middle panel and set the listener
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0,10,10,10);
      ((GridBagLayout)middlePanel.getLayout()).setConstraints(m_VolumeCandidatePanel, gbc);
      middlePanel.add(m_VolumeCandidatePanel);
      m_VolumeCandidatePanel.addListSelectionListener(this);

      return (returnPanel);
  }

    /**
     * Runs once the metadata volume exists. On success it starts a second background task to
     * activate mirroring, and the busy window stays up until ActivateRVMComplete ends.
     */
    class CreateMetadataVolumeComplete implements BackgroundTaskComplete {
        public void done() {

 	      BackgroundTaskComplete completer = new ActivateRVMComplete();
	      BackgroundTask task = new BackgroundTask(completer) {
			  public void performOp() throws ManagementOperationFailedException {
				    m_Facade.activateMirroring();				  
			  }
	      };
	      task.start();

        } // done ()

        public void handleException(Exception exception) {
          showBusyWindow(false);      	
          String errorMsg = "";
          // Check for a ManagementOperationFailedException.
          if (exception instanceof ManagementOperationFailedException) {
              // The exception does contain a JalRC_* error code, so get a String version of the error.
              // One could get the error code programatically using getJALReturnCode(), but for simplicity
              // we have a method that does that for us already and gives it to us as a string representation.
              ManagementOperationFailedException moe = (ManagementOperationFailedException) exception;
              errorMsg = SamResource.getErrorString(moe.getJALReturnCode());
              // Return code value 160 is handled as success and goes straight on to activation.
              // The busy window has already been dismissed at this point.
              if (moe.getJALReturnCode().getValue() == 160) {
                  // This return code is not treated as an error -- go on to activate mirroring
            	  done();
            	  return;
              }
          }
          else {
              // The exception does not contain a JalRC_* error code, so just call toString.
              errorMsg = exception.toString();
          }
          // Show the error dialog.
          MessageBox dlg = new MessageBox(ActivateRVMWizard.this, SamResource.getGlobalString("ERROR"), errorMsg,
              18, 4, 10, true);
          // Closing the error dialog sends WINDOW_CLOSING to the wizard, so any failure ends the
          // whole wizard instead of going back to a card.
          dlg.addWindowListener(new WindowAdapter() {
              public void windowClosed(WindowEvent e) {
                  dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
              }
          });          
          dlg.setVisible(true);
        } // handleException ()
    } // class CreateMetadataVolumeComplete    
    
    /**
     * Reports the end of the activation task. On success and on failure, closing its dialog also
     * closes the wizard.
     */
    class ActivateRVMComplete implements BackgroundTaskComplete {
        public void done() {
        	Object[] token = new Object[1];
        	String completeText;
	        // get the context sensitive message to show depending if we have the volume limit values or not
	    	VolumeLimitChecker limitCheck = new VolumeLimitChecker(m_Facade.getStorageArrayInfo());
	  		// Integer.MAX_VALUE means no mirror pair limit is known, so the text without a limit
	  		// is shown.
	  		if (limitCheck.getLimitMirrors() < Integer.MAX_VALUE) {	  			
	            // set up the limit on mirror pairs
	            token[0] = new Integer(limitCheck.getLimitMirrors());
	            completeText = MessageFormat.format(Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TEXT_LIMITS"), token);	  			
	  		} else {
	  			completeText = Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TEXT");
	  		}	        	  		  
            // The busy window is dismissed only after the array info has been read for the
            // completion text.
            showBusyWindow(false);
            MessageBox dlg = new MessageBox(ActivateRVMWizard.this, Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TITLE"), completeText,
                2, 4, 
                10, true);
            dlg.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
                }
            });
            dlg.setVisible(true);
        } // done ()

        public void handleException(Exception exception) {
            showBusyWindow(false);
            String errorMsg = "";
            // Check for a ManagementOperationFailedException.
            if (exception instanceof ManagementOperationFailedException) {
                // The exception does contain a JalRC_* error code, so get a String version of the error.
                // One could get the error code programatically using getJALReturnCode(), but for simplicity
                // we have a method that does that for us already and gives it to us as a string representation.
                ManagementOperationFailedException moe = (ManagementOperationFailedException) exception;
                errorMsg = SamResource.getErrorString(moe.getJALReturnCode());
            }
            else {
                // The exception does not contain a JalRC_* error code, so just call toString.
                errorMsg = exception.toString();
            }
            // Show the error dialog.
            MessageBox dlg = new MessageBox(ActivateRVMWizard.this, SamResource.getGlobalString("ERROR"), errorMsg,
                18, 4, 10, true);
            dlg.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
                }
            });          
            dlg.setVisible(true);
        } // handleException ()
    } // class ActivateRVMComplete

  
    /**
     * Override from WizardDialog.  When the user clicks Finish, we need to show a busy window
     * and start a background task to create the metadata volume.
     */
    public void onFinish() {
      // Show a busy window while we create the metadata volume.
        showBusyWindow(true);

	      // Creates the metadata volume on the candidate last stored by valueChanged. It comes
	      // from either the free-space panel or the volume candidate panel, whichever reported
	      // last.
	      BackgroundTaskComplete completer = new CreateMetadataVolumeComplete();
	      BackgroundTask task = new BackgroundTask(completer) {
			  public void performOp() throws ManagementOperationFailedException {
				  m_Facade.createMetadataVolume(m_VolumeCandidate);
			  }
	      };
	      task.start();

    } // onFinish ()


    /**
     * Show or dismiss the busy window.
     * @param showBusy true if the window should be shown, false if the window should be
     * dismissed.
     */
  private void showBusyWindow(boolean showBusy) {
    if (showBusy) {
      // Create and show the busy window.
      if (m_BusyWindow == null) {
        m_BusyWindow = new BusyWindow(this);
      }
      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();
    } else {
      // Hide the busy window.
      if (m_BusyWindow != null) {
        // Sends a closing event rather than hiding the window, so the BusyWindow's own close
        // handling runs.
        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        m_BusyWindow = null;
      }      
    }
  }

    /**
     * Override from WizardDialog.  This method is called when a card is completely shown
     * on the screen.  In most cases we just delegate to our super class, but in the case
     * of the SELECT_FREE_SPACE_CARD, we may need to skip the create volume group card.
     *
     * @param cardName The name of the card that was just shown.
     */
    public void showedCard(String cardName) {

      // Just delegate to super unless this is the specially-looking-for card...
      if (!cardName.equals(SELECT_FREE_SPACE_CARD)) {
        super.showedCard(cardName);
        return;
      }
    	
      // Can advance to go to the Volume Group Card or the Confirm panel directly 
      // depending on whether a new volume group needs to be created or not.
      if (m_NewVolumeGroup) {
        setNextCard(CREATE_VOLUME_GROUP_CARD);
      } else {
        setNextCard(CONFIRM_CARD);
      }
      
    } // showedCard ()


    /**
     * Override from WizardDialog.  This method is called just before showing the given card.
     * In this case we can use this callback to give card-specific initialization code.
     *
     * @param cardName The name of the card that is just about to be shown.
     */
    public void showingCard(String cardName) {

      // The free-space list is refilled on every visit only until a later card clears
      // m_GetVolumeCandidates. Coming back without a new volume group selection keeps the earlier
      // list.
      if (cardName.equals(SELECT_FREE_SPACE_CARD)) {
        // Update the title label to reflect the activate mirroring wizard.
        setTitle(Resource.getString("ACTIVATE_MIRRORING_INTRO_TITLE"));
        
        // populate the free space extent tree.
        if (m_GetVolumeCandidates) {
        	m_SelectFreeSpacePanel.populateFreeExtentList();
        }
        
      } else if (cardName.equals(CREATE_VOLUME_GROUP_CARD)) {
        // Update the title label to reflect the create volume group card.
        setTitle(Resource.getString("ACTIVATE_MIRRORING_CREATE_VOLUME_GROUP_TITLE"));
        // Populate the Volume Group panel
        if (m_GetVolumeCandidates) {
          // Tables are filled once per new volume group selection; going back and forth does not
          // refill them.
          m_VolumeCandidatePanel.populateTables();
          m_GetVolumeCandidates = false;
        }
      } else if (cardName.equals(CONFIRM_CARD)) {
        // Update the title label to reflect the preview card.
        setTitle(Resource.getString("ACTIVATE_MIRRORING_PREVIEW_TITLE"));
        
        m_GetVolumeCandidates = false;
      }

      // When no volume group is created, the Back button on the confirm card skips the create
      // volume group card, since that card was never visited.
      if (cardName.equals(CONFIRM_CARD)) {
    	  // Must know if the Create Volume Group card is visible or not.
    	  if (!m_NewVolumeGroup) {
    		  setBackCard(SELECT_FREE_SPACE_CARD);
    	  } else {
    		  super.showingCard(cardName);
    	  }
       } else {
    	   // Just delegate to super.
    	   super.showingCard(cardName);    	   
       } // else		

    } // showingCard ()
    
    public void valueChanged (ListSelectionEvent e) {
  	  
  	// Only the two panels registered in the card builders send these events, so the source is
  	// always a Component.
  	Component l_TheComponent = (Component) e.getSource();
      // Look for events where the value is no longer adjusting.
      if (!e.getValueIsAdjusting() ) {
        // A free-space selection replaces any candidate picked earlier on the volume candidate
        // panel.
        if (l_TheComponent == m_SelectFreeSpacePanel) {
          // Keep the new volume group reference for later use
          m_VolumeCandidate = m_SelectFreeSpacePanel.getVolumeCandidate();
          m_NewVolumeGroup = m_SelectFreeSpacePanel.isNewVolumeGroup();
          if (m_NewVolumeGroup) {
              m_GetVolumeCandidates = true;        	  
          }
          // A null candidate with no new volume group means the selected free space is smaller
          // than m_MetadataSize. Closing this error dialog also closes the wizard.
          if (m_VolumeCandidate == null && !m_NewVolumeGroup) {
    	      // If the user does not meet the minimum capacity requirement, show an error message.
              String[] token = new String[2];
              token[0] = CapacityConverter.convertToString(m_MetadataSize, CapacityConverter.UNIT_MB);
              token[1] = Resource.getString("CAPACITY_UNITS_MB");
              String msg = MessageFormat.format(Resource.getString("ACTIVATE_MIRRORING_NOT_ENOUGH_CAPACITY"),
            		  							token);
              MessageBox dlg = new MessageBox(this, SamResource.getGlobalString("ERROR"), msg,
                  18, 4, 10, true);
              dlg.addWindowListener(new WindowAdapter() {
                  public void windowClosed(WindowEvent e) {
                      dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
                  }
              });          
              dlg.setVisible(true);
          	       	      
          }
        } else {   
          // Keep the new volume group reference for later use
          // For changes to the volume candidate panel
          if (l_TheComponent == m_VolumeCandidatePanel) {
            m_VolumeCandidate = (VolumeCandidateInfo) m_VolumeCandidatePanel.getVolumeCandidate();
            if (Trace.isTracing(64)) {
            Trace.println(64,
            "VolumeCandidatePanel valueChanged event, VolumeCandidate: " + m_VolumeCandidate);
            }
          }
        }
      
        // On the free-space card, Next is allowed for a usable candidate or for a new volume
        // group. On the candidate card, a candidate is required.
        if (l_TheComponent == m_SelectFreeSpacePanel) {
            // Enable/disable the "Next" button on the SelectFreeSpacePanel. 
        	 if (!m_NewVolumeGroup && m_VolumeCandidate == null) {
         	   m_NextFinishButton.setEnabled(false);
         	 } else {
         		 m_NextFinishButton.setEnabled(true);
         	 }
          } else {
            // Enable/disable the "Next" button on the VolumeCandidatePanel.
            if (m_VolumeCandidate == null) {
              m_NextFinishButton.setEnabled(false);
            }
            else {
              m_NextFinishButton.setEnabled(true);
            }
          } // else
      } // if !getValueIsAdjusting
      // Pass this on to the confirmation panel
      m_ConfirmCard.setVolumeCandidate(m_VolumeCandidate);
      m_ConfirmCard.setNewVolumeGroup(m_NewVolumeGroup);
    } // valueChanged ()
}
