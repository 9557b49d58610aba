/*
 * Shows a modal dialog that writes a profile's text to a file the user picks, either whole or as a
 * summary plus chosen sections. The constructor stores the profile and main frame, builds the
 * section choices and an embedded file chooser, then shows itself. The index argument decides
 * which radio button starts selected and which check box is preset. The chooser's action events
 * reach actionPerformed, which records the chooser's directory as a preference, calls saveFile,
 * and closes the dialog when the save succeeds or the chooser is cancelled. saveFile reads the
 * radio button and check box states at the moment of saving, so the file follows the user's last
 * choices.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.SamUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Class SaveProfileDialog extends ParentModalDialog and is a UI element that
 * saves the profile, or selected sections of it, to a file.
 * This UI element lets the user browse for a place to store the file and
 * choose the name of the file.
 */

class SaveProfileDialog extends ParentModalDialog implements ActionListener
{

    //=============================//
    private static final int NUM_CHECK_BOX_COLUMNS = 2;

    /**
     * The width is a lower bound that buildUserInterface raises when the preferred width is
     * larger; the height is used as is.
     */
    private static final int DEFAULT_WIDTH  = 450;
    private static final int DEFAULT_HEIGHT = 500;

    private JButton     m_SaveButton;
    private JButton     m_OKButton;

    private JCheckBox   m_ControllerSectionCheckBox;
    private JCheckBox   m_DriveSectionCheckBox;
    private JCheckBox   m_PartitionSectionCheckBox;
    private JCheckBox   m_TraySectionCheckBox;
    private JCheckBox   m_VolumeGroupSectionCheckBox;
    private JCheckBox   m_VolumeSectionCheckBox;
    private JFileChooser    m_FileSelection;

    private JRadioButton    m_AllRadioButton;
    private JRadioButton    m_SelectableRadioButton;

    /**
     * Source of every string that saveFile writes; it is set once in the constructor.
     */
    private Profile m_Profile;
    /**
     * Supplies the preference store that holds the last save directory, read when the chooser is
     * built and written on each approve.
     */
    private MainFrame  m_MainFrame;

    /**
     * The public constructor of the SaveProfileDialog class
     */

    public SaveProfileDialog( Window parent, Profile profile, int index, MainFrame theMainFrame )
    {
        super( parent );

        m_MainFrame = theMainFrame;
        m_Profile = profile;
        getContentPane().setLayout(new BorderLayout());
        setTitle( Resource.getString( "PROFILE_DIALOG_SAVE_AS_DIALOG_TITLE" ) );
        // m_MainFrame must already be set here, because building the chooser reads the saved
        // directory from its preference store.
        buildUserInterface( index );
        // Shown only after the whole UI is built and sized, so the dialog appears complete.
        setVisible( true );

    }

    /**
     * The method that dispatches the action events to various event handlers.
     * @param e
     *            The event that occured.
     */

    public void actionPerformed( ActionEvent e )
    {
            // The All choice greys out every section check box; their checked state is kept, but
            // saveFile ignores it while All is selected.
            if ( e.getSource() == m_AllRadioButton )
            {
                    m_ControllerSectionCheckBox.setEnabled( false );
                    m_VolumeGroupSectionCheckBox.setEnabled( false );
                    m_VolumeSectionCheckBox.setEnabled( false );
                    m_DriveSectionCheckBox.setEnabled( false );
                    m_TraySectionCheckBox.setEnabled( false );
                    m_PartitionSectionCheckBox.setEnabled( false );
            }
            else if ( e.getSource() == m_SelectableRadioButton )
            {
                    m_ControllerSectionCheckBox.setEnabled( true );
                    m_VolumeGroupSectionCheckBox.setEnabled( true );
                    m_VolumeSectionCheckBox.setEnabled( true );
                    m_DriveSectionCheckBox.setEnabled( true );
                    m_TraySectionCheckBox.setEnabled( true );
                    m_PartitionSectionCheckBox.setEnabled( true );
            }
            else if ( e.getSource() == m_FileSelection )
            {
                    // The chooser fires APPROVE_SELECTION from its save button and a different
                    // command on cancel, so any other command simply closes the dialog.
                    if ( e.getActionCommand().equals( JFileChooser.APPROVE_SELECTION ) )
                    {
                            File     saveAsFile;

                            saveAsFile = m_FileSelection.getSelectedFile();
                            // The directory is stored before saving, so it is remembered even if
                            // the save is declined or fails.
                            m_MainFrame.getPreferenceStore().putApplicationPreference( "zaltevo.v0830api00.sam.main.ProfileDialogSave_DIR",
                                                                                       m_FileSelection.getCurrentDirectory() );

                            // A declined or failed save leaves the dialog open so the user can
                            // choose another name.
                            if ( ( saveAsFile != null ) && ( saveFile( saveAsFile ) ) )
                            {
                                    // Closing goes through a WINDOW_CLOSING event, the same path
                                    // as closing from the title bar.
                                    dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
                            }
                    }
                    else
                    {
                            dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
                    }
            }
    }

    /**
     * Build the UI for the SaveProfileDialog class
     */

    private void buildUserInterface( int index )
    {
        ButtonGroup     buttonGroup = new ButtonGroup();
        GridBagConstraints  constraints = new GridBagConstraints();
        GridBagLayout       layout = new GridBagLayout();
        JPanel          sectionPanel = new JPanel(),
                        checkBoxPanel = new JPanel(),
                        fileSelectionPanel = new JPanel();

        sectionPanel.setLayout( layout );
        sectionPanel.setBorder( new TitledBorder( Resource.getString( "SAVE_PROFILE_SECTION_TITLE" ) ) );

        // These constraints give each radio button its own full-width row in the section panel.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 0.01;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth  = GridBagConstraints.REMAINDER;

        m_AllRadioButton = new JRadioButton( Resource.getString( "SAVE_PROFILE_ALL_RADIO_BUTTON" ) );
        m_AllRadioButton.addActionListener( this );
        layout.setConstraints( m_AllRadioButton, constraints );
        sectionPanel.add( m_AllRadioButton );

        m_SelectableRadioButton = new JRadioButton( Resource.getString( "SAVE_PROFILE_SELECT_RADIO_BUTTON" ) );
        m_SelectableRadioButton.addActionListener( this );
        layout.setConstraints( m_SelectableRadioButton, constraints );
        sectionPanel.add( m_SelectableRadioButton );

        buttonGroup.add( m_AllRadioButton );
        buttonGroup.add( m_SelectableRadioButton );

        // The six boxes fill the 3-by-2 grid row by row: controller and volume group, then volume
        // and drive, then tray and partition.
        checkBoxPanel.setLayout( new GridLayout( 3, 2 ) );
        m_ControllerSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_CONTROLLER_CHECK_BOX" ) );
        checkBoxPanel.add( m_ControllerSectionCheckBox );

        m_VolumeGroupSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_VOLUME_GROUP_CHECK_BOX" ) );
        checkBoxPanel.add( m_VolumeGroupSectionCheckBox );

        m_VolumeSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_VOLUME_CHECK_BOX" ) );
        checkBoxPanel.add( m_VolumeSectionCheckBox );

        m_DriveSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_DRIVE_CHECK_BOX" ) );
        checkBoxPanel.add( m_DriveSectionCheckBox );

        m_TraySectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_TRAY_CHECK_BOX" ) );
        checkBoxPanel.add( m_TraySectionCheckBox );

        m_PartitionSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_PARTITION_CHECK_BOX" ) );
        checkBoxPanel.add( m_PartitionSectionCheckBox );

        // The constraints are reset for the grid panel so it keeps its natural size, sits at the
        // left, and is indented 20 pixels on both sides.
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth  = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets( 1, 20, 1, 20 );
        layout.setConstraints( checkBoxPanel, constraints );
        sectionPanel.add( checkBoxPanel );

        // Index 0 selects All; 1 to 6 preset one box in the order controller, volume group,
        // volume, drive, tray, partition; any other value presets none but still selects the
        // selectable mode. For example, index 4 checks Drive and then selects the selectable mode.
        if ( index == 0 )
        {
            // doClick is used instead of setSelected so the button fires its action event and
            // actionPerformed sets the check boxes' enabled state; the listener was registered
            // above, before this call.
            m_AllRadioButton.doClick();

        }
        else
        {
            switch ( index )
            {
                case 1: m_ControllerSectionCheckBox.setSelected( true );
                        break;

                case 2: m_VolumeGroupSectionCheckBox.setSelected( true );
                        break;

                case 3: m_VolumeSectionCheckBox.setSelected( true );
                        break;

                case 4: m_DriveSectionCheckBox.setSelected( true );
                        break;

                case 5: m_TraySectionCheckBox.setSelected( true );
                        break;

                case 6: m_PartitionSectionCheckBox.setSelected( true );
                        break;

                default:
                        break;
            }
            m_SelectableRadioButton.doClick();
        }

        fileSelectionPanel.setBorder( new TitledBorder( Resource.getString( "SAVE_PROFILE_FILE_TITLE" ) ) );
        fileSelectionPanel.setLayout( new BorderLayout() );

        ExtensionFileFilter filter = new ExtensionFileFilter( Resource.getString( "PROFILE_FILE_FILTER_EXTENSION" ),
                                                              Resource.getString( "PROFILE_FILE_FILTER_DESCRIPTION" ) );
        // The stored preference is cast to File, matching the File that actionPerformed stores;
        // when it is null, JFileChooser starts in its default directory.
        m_FileSelection = new JFileChooser( (File) m_MainFrame.getPreferenceStore().getApplicationPreference( "zaltevo.v0830api00.sam.main.ProfileDialogSave_DIR" ) );
        m_FileSelection.setApproveButtonText( Resource.getString( "SAVE_PROFILE_BUTTON_TEXT" ) );
        m_FileSelection.setApproveButtonMnemonic( Resource.getChar( "SAVE_PROFILE_BUTTON_MNEMONIC" ) );
        m_FileSelection.setApproveButtonToolTipText( Resource.getString( "SAVE_PROFILE_TOOLTIP_TEXT" ) );
        m_FileSelection.setFileSelectionMode( JFileChooser.FILES_ONLY );

        m_FileSelection.addChoosableFileFilter( filter );
        // The filter is both added to the list and made active, so at first only files with the
        // profile extension are shown.
        m_FileSelection.setFileFilter( filter );
        m_FileSelection.addActionListener( this );

        fileSelectionPanel.add( m_FileSelection, BorderLayout.CENTER );

        getContentPane().add( sectionPanel, BorderLayout.NORTH );
        getContentPane().add( fileSelectionPanel, BorderLayout.CENTER );

        // The width comes from the preferred size of the laid-out contents, with DEFAULT_WIDTH as
        // its minimum.
        int width = this.getPreferredSize().width;
        int height = DEFAULT_HEIGHT;

        if ( width < DEFAULT_WIDTH )
            width = DEFAULT_WIDTH;

        setSize( new Dimension( width, height ) );

    }

    /**
     * Save a file to the disk from a profile object
     * @param tempFile
     * @return boolean
     */

    private boolean saveFile( File tempFile )
    {
        // returnValue stays true unless the overwrite is declined or the write fails.
        boolean     returnValue = true,
                    fileExists;

        MessageBox  box = null;

        // The profile extension is appended when needed, so a chosen name without it gets it
        // added; the existence check and the write both use this adjusted name, not the raw
        // selection.
        File        theFile = new File( SamUtilities.addExtensionIfNeeded( tempFile.getAbsolutePath(),
                                                                           Resource.getString( "PROFILE_FILE_FILTER_EXTENSION" ) ) );

        fileExists = theFile.exists();

        if ( fileExists )
        {
            box = new MessageBox( this, Resource.getString( "PROFILE_MESSAGE_BOXES_TITLE" ),
                                  SamResource.getGlobalString( "FILE_OVERWRITE_CONFIRM" ),
                                  3, 8, 10, true );

            /*
             * Throws a dialog for file replacing confirmation.
             */

            box.setVisible( true );
        }

        // box is created exactly when fileExists is true, so it is read only in that case; any
        // response other than 14 leaves the existing file untouched and returns false.
        if ( ( fileExists ) && ( box.getResponse() != 14 ) )
        {
            returnValue = false;
        }
        else
        {
            try
            {
                // Opening a FileWriter on an existing file replaces its contents, which is why the
                // overwrite prompt comes first.
                FileWriter              fileWriter = new FileWriter( theFile );
                BufferedWriter          bufferedWriter = new BufferedWriter( fileWriter );
                // The autoflush flag acts only on println, so the print calls below stay buffered
                // until the explicit flush.
                PrintWriter             printWriter = new PrintWriter( bufferedWriter, true );

                /*
                 * based on radio button selection either write the whole profile
                 * or the summary plus the selected sections.
                 */
                if ( m_AllRadioButton.isSelected() )
                {
                        printWriter.print( m_Profile.getProfileString() );
                }
                else
                {
                        // In selectable mode the summary is always written first, so the file
                        // holds at least the summary even when no box is checked.
                        printWriter.print( m_Profile.getSummarySectionString() );

                        if ( m_ControllerSectionCheckBox.isSelected() )
                                printWriter.print( m_Profile.getControllerSectionString() );
                        if ( m_VolumeGroupSectionCheckBox.isSelected() )
                                printWriter.print( m_Profile.getVolumeGroupSectionString() );
                        // The volume box writes five sections in a fixed order: volume,
                        // repository, snapshot, missing volume and mirror.
                        if ( m_VolumeSectionCheckBox.isSelected() )
                        {
                                printWriter.print( m_Profile.getVolumeSectionString() );
                                printWriter.print( m_Profile.getRepositorySectionString() );
                                printWriter.print( m_Profile.getSnapshotSectionString() );
                                printWriter.print( m_Profile.getMissingVolumeSectionString() );
                                printWriter.print( m_Profile.getMirrorSectionString() );
                        }
                        if ( m_DriveSectionCheckBox.isSelected() )
                                printWriter.print( m_Profile.getDriveSectionString() );
                        if ( m_TraySectionCheckBox.isSelected() )
                                printWriter.print( m_Profile.getTraySectionString() );
                        if ( m_PartitionSectionCheckBox.isSelected() )
                            printWriter.print( m_Profile.getPartitionSectionString() );
                }
                // The flush must come before checkError and close so that buffered text reaches
                // the file and any write error is recorded.
                printWriter.flush();
                // PrintWriter reports no IOException, so its error state is checked here and a
                // failed write is passed to the catch below as an IOException.
                boolean writeFailed = printWriter.checkError();
                // Closing the FileWriter releases the file; the buffered text was already pushed
                // down by the flush above.
                fileWriter.close();
                if ( writeFailed )
                {
                        throw new IOException( theFile.getAbsolutePath() );
                }
            }
            catch ( IOException e )
            {
                ( new MessageBox( this, Resource.getString( "PROFILE_MESSAGE_BOXES_TITLE" ),
                                  SamResource.getGlobalString( "ERROR_WRITING_FILE" ),
                                  2, 4, 10 ) ).setVisible( true );
                // After the error box is shown, false keeps the dialog open for another attempt.
                returnValue = false;
            }
        }

        // true tells actionPerformed to close the dialog; false keeps it open.
        return ( returnValue );

    }

}
