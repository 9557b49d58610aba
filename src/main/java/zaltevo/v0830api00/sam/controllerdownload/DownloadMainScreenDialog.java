/*
 * Presents a modal dialog in which the user picks a firmware or NVSRAM file and sends it on to the
 * download progress dialog. The constructor builds the whole layout once: the array's current
 * versions, a read-only description area and a file chooser whose start directory comes from the
 * parent's preference store. Showing the dialog first checks every controller's status and may
 * route through a warning box before the dialog appears. An approved chooser selection passes
 * through the filter, the downgrade check and the compatibility check, and ends in either an error
 * box or a confirmation box. Confirming rechecks the controllers and then opens
 * ProgressAndCompletionStatusDialog with m_FileToDownload.
 */
package zaltevo.v0830api00.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.DownloadablePackageWrapper;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.sam.util.CompatibilityChecker;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * This class prompts the user to select a firmware or nvsram file to download
 * to a storage array.
 *
 * It guides the user whether the currently selected file can be used for download,
 * is not file format or board id compatible, or if the file is not appropriate
 * for the storage array. And, finally displays confirmation dialogs for accepted
 * firmware or nvsram types.
 *
 * This class also contains two inner classes: JFileChooserActionListener and
 * JFileChooserPropertyChangeListener.
 */
public class DownloadMainScreenDialog extends ParentModalDialog
{
    /**
     * Task codes given to the constructor, and also passed as the file type to
     * CompatibilityChecker.
     */
    public static final int NVSRAM = 0;
    public static final int FIRMWARE = 1;

	/**
	 * Fixed dialog size used on HP-UX; other systems size the dialog to its preferred size at the
	 * end of setup.
	 */
	public static final int WIDTH = 460;
    public static final int HEIGHT = 600;
    public static final String HP_OS = "HP-UX";
    /**
     * Selectors for showNextDialog: MAIN_SCREEN_DIALOG shows this dialog, PROGRESS_DIALOG opens
     * the progress dialog in its place.
     */
    private final int MAIN_SCREEN_DIALOG = 0;
    private final int PROGRESS_DIALOG = 1;


    /**
     * Kept as a Window for use as the owner of later dialogs, and cast to PreferenceStoreProvider
     * to read and save the last used directory.
     */
    private Window m_Parent;
    private StorageArrayFacade m_StorageArrayFacade;
    /**
     * Fixed at construction; it picks the titles, prompts, filters, preference keys and messages
     * for every later step.
     */
    private boolean m_DownloadingFirmware;
    /**
     * Set from the chooser on approval and set back to null when the file is rejected; the
     * confirmation message and the progress dialog both read it.
     */
    private File m_FileToDownload;

    private JPanel m_CurrentConfigurationArea;
    private JLabel m_StorageArrayIcon;
    private JLabel m_FirmwareVersionLabel;
    private JLabel m_NVSRAMVersionLabel;

    private JScrollPane m_FileDescriptionScrollPane;
    private JTextArea m_FileDescriptionTextArea;

    private JPanel m_FileSelectionArea;
    private JFileChooser m_FileChooser;

    /**
     * Held in a field so the anonymous close listener can read the user's response after the box
     * closes.
     */
    MessageBox m_ControllerNotOptimalDialog;


    /**
     * Instantiate a DownloadMainScreenDialog.
     *
     * @param parent the parent dialog window.
     * @param saf the storage array.
     * @param downloadTask allows this Dialog to setup the Dialog for a firmware or
     *                     nvsram download.
     * @param helpBroker allows this Dialog to set its help ID, if it is not null.
     */
    public DownloadMainScreenDialog(Window parent, StorageArrayFacade saf,
        int downloadTask, HelpBroker helpBroker)
    {
        // All widgets are built here, but nothing is shown until setVisible(true) runs the
        // controller status check.
        super(parent);

        m_Parent = parent;
        m_StorageArrayFacade = saf;
        // Only FIRMWARE selects firmware mode; NVSRAM or any other value leads to NVSRAM mode.
        m_DownloadingFirmware = (downloadTask == FIRMWARE)
            ? true
            : false;

        setupMainScreenDialog(helpBroker);
    }


    /**
     * Check to see if all storage controllers are in the "optimal" state.
     *
     * @return boolean true if all storage controllers are in the "optimal" state,
     *         else false.
     */
    final boolean areAllControllersOptimal()
    {
        // Starts as true, so an array that reports no controllers counts as all optimal.
        boolean allControllersAreOptimal = true;

        ControllerInfo[] controllerInfos = m_StorageArrayFacade.
            getStorageArrayInfo().getControllerInfos();
        int numControllers = controllerInfos.length;
        // Stops at the first controller whose status differs, since a single one decides the
        // result.
        for (int x = 0; x < numControllers; x++)
        {
           // status value 1 denotes an optimal controller
           if (controllerInfos[x].getStatus().getValue() != 1)
           {
              allControllersAreOptimal = false;

              break;
           }
        }

        return allControllersAreOptimal;
    }


    /**
     * Display a dialog warning the user that one or more array controllers are not
     * in the "optimal" state. Ask the user if the download should is to continue.
     * If the user elects not to continue with the download an Event is generated
     * to close the parent dialog. Otherwise the next dialog to display is the one
     * passed in.
     *
     * @param nextDialog the constant which denotes the next dialog to display if
     *                   the user elects to download.
     */
    final void createControllerNotOptimalDialog(final int nextDialog)
    {
        // The title is the user-assigned label followed by the title text; an empty label is
        // replaced first, so the title never begins with the suffix alone.
        StringBuffer textBuffer = new StringBuffer(m_StorageArrayFacade.
            getStorageArrayInfo().getUserAssignedLabel());

        if (textBuffer.length() < 1)
        {
            textBuffer.append(Resource.getString("UNKNOWN_STORAGE_ARRAY_NAME"));
        }

        textBuffer.append(Resource.getString(
            "CONTROLLER_NOT_OPTIMAL_DIALOG_TITLE"));

        String errorString;
        if (m_DownloadingFirmware)
        {
            errorString = Resource.getString(
                "CONTROLLER_NOT_OPTIMAL_FIRMWARE_DIALOG_MESSAGE");
        }
        else
        {
            errorString = Resource.getString(
                "CONTROLLER_NOT_OPTIMAL_NVSRAM_DIALOG_MESSAGE");
        }
        // The parent window, not this dialog, owns the box, because this dialog may not be visible
        // yet when the box is shown from setVisible.
        m_ControllerNotOptimalDialog = new MessageBox(m_Parent,
            textBuffer.toString(), errorString, 2, 8, 10);

        m_ControllerNotOptimalDialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent event)
            {
                 int response = m_ControllerNotOptimalDialog.getResponse();

                 // Only response 14 continues to nextDialog; any other response closes this dialog
                 // by posting a closing event to it.
                 if (response == 14)
                 {
                     showNextDialog(nextDialog);
                 }
                 else
                 {
                     dispatchEvent(new WindowEvent(DownloadMainScreenDialog.this,
                         WindowEvent.WINDOW_CLOSING));
                 }
            }
        });

        m_ControllerNotOptimalDialog.setVisible(true);
    }


    /**
     * Create the progress and completion status dialog, and close this dialog.
     */
    final void createProgressAndCompletionStatusDialog()
    {
        // The progress dialog gets the same parent, facade, mode and chosen file; m_FileToDownload
        // must be non-null by this point.
        ProgressAndCompletionStatusDialog dialog = new
            ProgressAndCompletionStatusDialog(m_Parent, m_StorageArrayFacade,
            m_DownloadingFirmware, m_FileToDownload);
        // Passes the progress dialog's closing event to this dialog's dispatchEvent, so closing
        // the progress dialog also runs this dialog's closing handling.
        dialog.addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent event)
                {
                    dispatchEvent(event);
                }
            }
        );

        dialog.setVisible(true);

        // Hides this dialog once the progress dialog is up; this goes through the overridden
        // setVisible, which hides without any check.
        setVisible(false);
    }


    /**
     * Showing is gated by the controller check, while hiding passes straight to the superclass.
     */
    public void setVisible(boolean b)
    {
        if (b)
        {
            if (!areAllControllersOptimal())
            {
                // The warning box decides later whether this dialog appears; continuing goes
                // through showNextDialog, which calls super.setVisible, so the check does not run
                // again and cannot loop.
                createControllerNotOptimalDialog(MAIN_SCREEN_DIALOG);
            }
            else
            {
                super.setVisible(true);
            }
        }
        else
        {
            super.setVisible(b);
        }
    }


    private void setupMainScreenDialog(HelpBroker helpBroker)
    {
        StorageArrayInfo storageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

        // Extra width, in pixels, kept beyond each titled border's minimum width so the border
        // title is not cut off.
        int RIGHT_PAD = 15;
        StringBuffer arrayNameTextBuffer = new StringBuffer(storageArrayInfo.
            getUserAssignedLabel());
        if (arrayNameTextBuffer.length() < 1)
        {
            arrayNameTextBuffer.append(Resource.getString(
                "UNKNOWN_STORAGE_ARRAY_NAME"));
        }

        StringBuffer promptTextBuffer;
        StringBuffer toolTipTextBuffer;
        javax.swing.filechooser.FileFilter fileFilter;

        // Every mode-specific choice is made in this one branch: title suffix, prompt, approve
        // tooltip, file filter and help ID; help is enabled only when a broker was given.
        if (m_DownloadingFirmware)
        {
            arrayNameTextBuffer.append(Resource.getString(
                "MAIN_SCREEN_TITLE_FIRMWARE_DOWNLOAD"));
            promptTextBuffer = new StringBuffer(Resource.getString(
                "SELECT_FIRMWARE_PROMPT"));
            toolTipTextBuffer = new StringBuffer(Resource.getString(
                "OK_BUTTON_FIRMWARE_TOOL_TIP"));
            fileFilter = new FirmwareFileFilter(m_StorageArrayFacade);
            if (helpBroker != null)
            {
                helpBroker.enableHelpKey(getRootPane(), "upgrade_firmware", null);
            }
        }
        else
        {
            arrayNameTextBuffer.append(Resource.getString(
                "MAIN_SCREEN_TITLE_NVSRAM_DOWNLOAD"));
            promptTextBuffer = new StringBuffer(Resource.getString(
                "SELECT_NVSRAM_PROMPT"));
            toolTipTextBuffer = new StringBuffer(Resource.getString(
                "OK_BUTTON_NVSRAM_TOOL_TIP"));
            fileFilter = new NVSRAMFileFilter(m_StorageArrayFacade);
            if (helpBroker != null)
            {
                helpBroker.enableHelpKey(getRootPane(), "upgrade_nvsram", null);
            }
        }

        setTitle(arrayNameTextBuffer.toString());
        // A provisional size; the final size is set at the end of this method, once all panels are
        // added.
        setSize(WIDTH-5, HEIGHT-90);
        setResizable(false);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        // A null layout, so each child below is placed with absolute setBounds values inside the
        // 80-pixel-high panel.
        m_CurrentConfigurationArea = new JPanel(null);
        m_CurrentConfigurationArea.setPreferredSize(new Dimension(500, 80));
        TitledBorder titledConfigPanelBorder =
            BorderFactory.createTitledBorder(Resource.getString(
            "CONFIG_PANEL_BORDER_TITLE"));
        m_CurrentConfigurationArea.setBorder(titledConfigPanelBorder);

        Dimension minDim = titledConfigPanelBorder.getMinimumSize(
            m_CurrentConfigurationArea);
        Dimension defaultDim = m_CurrentConfigurationArea.getPreferredSize();

        // Widens the panel when its border title needs more room, e.g. a border minimum width of
        // 520 gives 520 + 15 = 535, which replaces the preferred 500; at a minimum of 400 the 500
        // stays.
        if (defaultDim.width < minDim.width + RIGHT_PAD)
        {
            defaultDim.width = minDim.width + RIGHT_PAD;

            m_CurrentConfigurationArea.setPreferredSize(defaultDim);
        }

        m_StorageArrayIcon = new WorkaroundJLabel(Resource.getIcon(getClass(), "STORAGE_ARRAY_ICON"));
        m_StorageArrayIcon.setBounds(20, 25, 48, 40);
        m_CurrentConfigurationArea.add(m_StorageArrayIcon);

        StringBuffer versionsTextBuffer = new StringBuffer(Resource.getString(
            "FIRMWARE_VERSION_LABEL"));
        // A non-empty prefix is put before the version with a single space, so prefix P and
        // version V give the label text followed by "P V".
        String versionString = storageArrayInfo.getSaInfo().getFwPrefix();
        if ((versionString != null) && (versionString.length() > 0))
        {
            versionsTextBuffer.append(new StringBuffer(String.valueOf(
                versionString)).append(" ").toString());
        }
        versionString = storageArrayInfo.getFwVersionString();
        // A null or empty version string is shown as the unknown-version text instead of leaving
        // the label blank.
        if ((versionString == null) || (versionString.length() < 1))
        {
            versionString = Resource.getString("UNKNOWN_FIRMWARE_VERSION");
        }
        versionsTextBuffer.append(versionString);
        m_FirmwareVersionLabel = new WorkaroundJLabel(versionsTextBuffer.toString());
        m_FirmwareVersionLabel.setBounds(75, 20, 300, 25);
        m_CurrentConfigurationArea.add(m_FirmwareVersionLabel);

        versionsTextBuffer = new StringBuffer(Resource.getString(
            "NVSRAM_VERSION_LABEL"));
        // The NVSRAM version has no prefix and only an empty value is replaced by the
        // unknown-version text.
        versionString = storageArrayInfo.getSaInfo().getNvsramVersion();
        if (versionString.length() < 1)
        {
        	versionString = Resource.getString("UNKNOWN_NVSRAM_VERSION");
        }
        versionsTextBuffer.append(versionString);
        m_NVSRAMVersionLabel = new WorkaroundJLabel(versionsTextBuffer.toString());
        m_NVSRAMVersionLabel.setBounds(75, 45, 300, 25);
        m_CurrentConfigurationArea.add(m_NVSRAMVersionLabel);

        getContentPane().add(m_CurrentConfigurationArea);

        // Styled to look like a plain label: same background and font, no highlight, no focus on
        // click and no editing; it wraps at word boundaries.
        m_FileDescriptionTextArea = new JTextArea();
        m_FileDescriptionTextArea.setBackground(getContentPane().getBackground());
        m_FileDescriptionTextArea.setLineWrap(true);
        m_FileDescriptionTextArea.setWrapStyleWord(true);
        m_FileDescriptionTextArea.setFont(getContentPane().getFont());
        m_FileDescriptionTextArea.setHighlighter(null);
        m_FileDescriptionTextArea.setRequestFocusEnabled(false);
        m_FileDescriptionTextArea.setEditable(false);
        // Starts with the selection prompt; the property listener later replaces it with file
        // attributes or restores it on a directory change.
        m_FileDescriptionTextArea.append(promptTextBuffer.toString());

        m_FileDescriptionScrollPane = new JScrollPane(m_FileDescriptionTextArea);
        m_FileDescriptionScrollPane.setPreferredSize(new Dimension(500, 80));

        TitledBorder titledFileDescriptionPanelBorder =
            BorderFactory.createTitledBorder(
            Resource.getString("FILE_DESCRIPTION_PANEL_BORDER_TITLE"));
        m_FileDescriptionScrollPane.setBorder(titledFileDescriptionPanelBorder);
        defaultDim = m_FileDescriptionScrollPane.getPreferredSize();


        minDim = titledFileDescriptionPanelBorder.getMinimumSize(
            m_FileDescriptionScrollPane);
        if (defaultDim.width < minDim.width + RIGHT_PAD)
        {
            defaultDim.width = minDim.width + RIGHT_PAD;

            m_FileDescriptionScrollPane.setPreferredSize(defaultDim);
        }

        getContentPane().add(m_FileDescriptionScrollPane);

        m_FileSelectionArea = new JPanel();
        m_FileSelectionArea.setPreferredSize(new Dimension(500, 320));
        m_FileSelectionArea.setLayout(new BoxLayout(m_FileSelectionArea, BoxLayout.X_AXIS));

        TitledBorder titledSelectFilePanelBorder =
            BorderFactory.createTitledBorder(Resource.getString("SELECT_FILE_PANEL_BORDER_TITLE"));
        m_FileSelectionArea.setBorder(titledSelectFilePanelBorder);

        minDim = titledSelectFilePanelBorder.getMinimumSize(m_FileSelectionArea);
        defaultDim = m_FileSelectionArea.getPreferredSize();

        if (defaultDim.width < minDim.width + RIGHT_PAD)
        {
            defaultDim.width = minDim.width + RIGHT_PAD;
            m_FileSelectionArea.setPreferredSize(defaultDim);
        }

        // The start directory is whatever the approve handler last saved under the mode's key; a
        // null value makes JFileChooser open its default directory.
        if (m_DownloadingFirmware)
        {
            // the Parent has to be a PreferenceStoreProvider
            m_FileChooser = new JFileChooser((File)((PreferenceStoreProvider)m_Parent).
                getPreferenceStore().getApplicationPreference(
                "zaltevo.v0830api00.sam.controllerdownload.FirmwareDownload_DIR"));
        }
        else
        {
            // the Parent has to be a PreferenceStoreProvider
            m_FileChooser = new JFileChooser((File)((PreferenceStoreProvider)m_Parent).
                getPreferenceStore().getApplicationPreference(
                "zaltevo.v0830api00.sam.controllerdownload.NVSRAMDownload_DIR"));
        }

        m_FileChooser.setPreferredSize(new Dimension(490, 300));
        m_FileChooser.setApproveButtonText(Resource.getString("OK_BUTTON_TEXT"));
        m_FileChooser.setApproveButtonMnemonic(Resource.getChar("OK_BUTTON_MNEMONIC"));

        m_FileChooser.setApproveButtonToolTipText(toolTipTextBuffer.toString());
        // Single selection keeps getSelectedFile as the only source of the file to download.
        m_FileChooser.setMultiSelectionEnabled(false);
        // The mode's array-specific filter is added first and the broader all-files filter for the
        // same mode second, so the user can switch between them.
        m_FileChooser.addChoosableFileFilter(fileFilter);
        if (m_DownloadingFirmware)
        {
            m_FileChooser.addChoosableFileFilter(new AllFirmwareFileFilter());
        }
        else
        {
            m_FileChooser.addChoosableFileFilter(new AllNVSRAMFileFilter());
        }
        // The action listener handles approve and cancel; the property listener keeps the
        // description area in step with the selection.
        m_FileChooser.addActionListener(new JFileChooserActionListener());
        m_FileChooser.addPropertyChangeListener(new JFileChooserPropertyChangeListener());

        m_FileSelectionArea.add(m_FileChooser);

        getContentPane().add(m_FileSelectionArea);

        // On HP-UX the dialog uses the fixed WIDTH by HEIGHT size; elsewhere it takes the
        // preferred size computed from the three panels.
        String osName = System.getProperty("os.name");
        if(osName.indexOf(HP_OS) != -1)
        {
           setSize(WIDTH, HEIGHT);
        }
        else
        {
           setSize(getPreferredSize());
        }
    }


    /**
     * Display the next dialog in the sequence.
     *
     * @param nextDialog the constant which denotes the next dialog to display.
     */
    final void showNextDialog(int nextDialog)
    {
        // PROGRESS_DIALOG opens the progress dialog and hides this one; any other value shows this
        // dialog through super.setVisible, skipping the controller check that led here.
        if (nextDialog == PROGRESS_DIALOG)
        {
            createProgressAndCompletionStatusDialog();
            setVisible(false);
        }
        else
        {
            super.setVisible(true);
        }
    }


    /**
     * This inner class implements ActionListener to manage the selection of the
     * controller firmware or nvsram file to be downloaded.
     */
    class JFileChooserActionListener implements ActionListener
    {

        /**
         * Handle JFileChooser events.
         */
        public void actionPerformed(ActionEvent event)
        {
            boolean acceptable = false;
            CompatibilityChecker checker = null;
            String actionCommand = event.getActionCommand();


            // Only approve and cancel commands are handled; other chooser commands fall through
            // with no effect.
            if (actionCommand.equals(JFileChooser.APPROVE_SELECTION))
            {
                // The directory is saved on every approval, even one later rejected, so the
                // chooser reopens there next time.
                File currentDir = m_FileChooser.getCurrentDirectory();

                if (m_DownloadingFirmware)
                {
                    // the Parent has to be a PreferenceStoreProvider
                    ((PreferenceStoreProvider)m_Parent).getPreferenceStore().putApplicationPreference(
                        "zaltevo.v0830api00.sam.controllerdownload.FirmwareDownload_DIR", currentDir);
                }
                else
                {
                    // the Parent has to be a PreferenceStoreProvider
                    ((PreferenceStoreProvider)m_Parent).getPreferenceStore().putApplicationPreference(
                        "zaltevo.v0830api00.sam.controllerdownload.NVSRAMDownload_DIR", currentDir);
                }

                JFileChooser fileChooser = (JFileChooser)event.getSource();
                m_FileToDownload = fileChooser.getSelectedFile();
                // A null selection, e.g. approving with no file chosen, does nothing and leaves
                // the dialog open.
                if (m_FileToDownload != null)
                {
                    // The filter currently selected in the chooser decides acceptance, so a file
                    // passing the broader all-files filter still goes on to the compatibility
                    // checks.
                    if (fileChooser.getFileFilter().accept(m_FileToDownload))
                    {
                        int fileType;
                        if (m_DownloadingFirmware)
                        {
                            fileType = FIRMWARE;
                        }
                        else
                        {
                            fileType = NVSRAM;
                        }
                        zaltevo.v0830api00.sam.util.CompatibilityChecker prohibitedDowngradeCheck =
                            new zaltevo.v0830api00.sam.util.CompatibilityChecker(m_StorageArrayFacade);

                        // A prohibited firmware downgrade is reported on its own and skips the
                        // compatibility check.
                        if ((prohibitedDowngradeCheck != null) &&
                            (prohibitedDowngradeCheck.isNotLegalFirmwareDowngrade(m_FileToDownload, fileType)))
                        {
                            displayFirmwareDowngradeDialog();
                        }
                        else
                        {
                            Trace.println(16, "filename=" + m_FileToDownload.getPath());

                            int compatibility;
                            zaltevo.v0830api00.sam.util.CompatibilityChecker checker2 =
                                new zaltevo.v0830api00.sam.util.CompatibilityChecker(m_StorageArrayFacade);

                            if (m_DownloadingFirmware)
                            {
                            	compatibility =
                                    checker2.checkCompatibility(m_FileToDownload, FIRMWARE);
                            }
                            else
                            {
                            	compatibility =
                            		checker2.checkCompatibility(m_FileToDownload, NVSRAM);
                            }
                            Trace.println(16, "compatibility=" + compatibility);

                            // 0 means the file is compatible
                        	if (compatibility == 0)
                            {
                                displayDownloadConfirmationDialog();
                            }
                            else
                            {
                                displayFileSelectionErrorDialog(compatibility);
                            }
                        }
                    }
                    else
                    {
                        // Code 1 is the same code the error dialog maps to the general file
                        // selection message; the file is cleared so no later step can use it.
                        displayFileSelectionErrorDialog(1);
                        m_FileToDownload = null;
                    }
                }
            }
            else if (actionCommand.equals(JFileChooser.CANCEL_SELECTION))
            {
                // Cancel closes this dialog the same way a declined controller warning does.
                dispatchEvent(new WindowEvent(DownloadMainScreenDialog.this,
                    WindowEvent.WINDOW_CLOSING));
            }

        }


        /**
         * Display the download confirmation dialog.
         */
        private void displayDownloadConfirmationDialog()
        {
            // Message parameter {0} is the file name and {1} the array label, or the unknown-name
            // text when the label is empty.
            Object[] messageParameters = new Object[2];
            String confirmationMessage = "";

            messageParameters[0] = m_FileToDownload.getName();

            String storageArrayName = m_StorageArrayFacade.
                getStorageArrayInfo().getUserAssignedLabel();
            if (storageArrayName.length() < 1)
            {
                storageArrayName = Resource.getString("UNKNOWN_STORAGE_ARRAY_NAME");
            }
            messageParameters[1] = storageArrayName;

            if (m_DownloadingFirmware)
            {
                confirmationMessage = MessageFormat.format(Resource.getString(
                    "FIRMWARE_DOWNLOAD_CONFIRMATION_DIALOG_MSG"),
                    messageParameters);
            }
            else
            {
                confirmationMessage = MessageFormat.format(Resource.getString(
                    "NVSRAM_DOWNLOAD_CONFIRMATION_DIALOG_MSG"),
                    messageParameters);
            }

            final MessageBox box = new MessageBox(DownloadMainScreenDialog.this, Resource.getString(
                "DOWNLOAD_CONFIRMATION_DIALOG_TITLE"), confirmationMessage,
                3, 8, 10);
            // Nothing happens unless the response is 14; on any other response the main dialog
            // stays open for another choice.
            box.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent event)
                {
                    int response = box.getResponse();
                    if (response == 14)
                    {
                        // Controllers are checked again because their state may have changed while
                        // the user was picking a file; a warning here leads to the progress dialog
                        // only if the user continues.
                        if (!areAllControllersOptimal())
                        {
                            createControllerNotOptimalDialog(PROGRESS_DIALOG);
                        }
                        else
                        {
                            createProgressAndCompletionStatusDialog();
                        }
                    }
                }
            });

            box.setVisible(true);
        }


        /**
         * Display the file selection error dialog.
         */
        private void displayFileSelectionErrorDialog(int incompatibility)
        {
            Object[] messageParameters = new Object[2];
            String errMsg;

            // The name is read into the parameters before m_FileToDownload is cleared below, since
            // MessageFormat uses it after the clear.
            messageParameters[0] = m_FileToDownload.getName();
            if (m_DownloadingFirmware)
            {
                messageParameters[1] = SamResource.getString("FIRMWARE");
            }
            else
            {
                messageParameters[1] = SamResource.getString("NVSRAM");
            }

            // Each code selects one resource message; a code outside 1 to 7 gives an empty
            // message, so the box shows only its title.
            switch (incompatibility)
            {
                case 1:
                    errMsg = Resource.getString(
                    "FILE_SELECTION_ERROR_DIALOG_MESSAGE");
                    break;
                case 2:
                    errMsg = Resource.getString(
                    "FILE_SELECTION_SIGNATURE_ERROR");
                    break;
                case 3:
                    errMsg = Resource.getString(
                    "FILE_SELECTION_BOARD_ERROR");
                    break;
                case 4:
                    errMsg = Resource.getString(
                    "FILE_SELECTION_VERSION_ERROR");
                    break;
                case 5:
                    errMsg = Resource.getString(
                    "FILE_SELECTION_MGMT_ERROR");
                    break;
                case 6:
                    errMsg = Resource.getString(
                    "FILE_SELECTION_DSLIMIT_COMPATIBILITY_UNAVAILABLE");
                    break;
                case 7:
                    errMsg = Resource.getString(
                    "FILE_SELECTION_DACSTORE_INCOMPATIBLE");
                    break;
                default:
                    errMsg = "";
            }

            // Clearing the file here means a rejected selection can never reach the confirmation
            // or progress dialogs.
            m_FileToDownload = null;

            MessageBox box = new MessageBox(DownloadMainScreenDialog.this,
                Resource.getString("FILE_SELECTION_ERROR_DIALOG_TITLE"),
                MessageFormat.format(errMsg, messageParameters),
                18, 4, 10);

            box.setVisible(true);
        }


        /**
         * Display the firmware dowgrade error dialog.
         */
        private void displayFirmwareDowngradeDialog()
        {
            // This box uses fixed resource texts with no parameters, so it does not depend on
            // m_FileToDownload.
            MessageBox box = new MessageBox(DownloadMainScreenDialog.this,
                Resource.getString("FIRMWARE_DOWNGRADE_DIALOG_TITLE"),
                Resource.getString("FIRMWARE_DOWNGRADE_DIALOG_MSG"),
                18, 4, 10);

            box.setVisible(true);
        }

    }


    /**
     * This inner class implements PropertyChangeListener to manage actions taken
     * to happen on changes to the m_FileChooser peoperties.
     */
    private class JFileChooserPropertyChangeListener implements PropertyChangeListener
    {

       /**
         * Handle JFileChooser property change event.
         */
        public void propertyChange(PropertyChangeEvent event)
        {
            String prop = event.getPropertyName();
            File f = null;

            // Each attribute is followed by the platform line separator so every attribute sits on
            // its own line in the wrapped area.
            String eol = System.getProperty("line.separator");

            if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
            {
                f = (File)event.getNewValue();

                // A null selection or a directory leaves the description area as it is.
                if ((f != null) && f.isFile())
                {
                    // Cleared before reading the package so attributes of an earlier file never
                    // mix with the new ones.
                    m_FileDescriptionTextArea.setText(null);

                    try
                    {
                        String[] attributes = new DownloadablePackageWrapper(f).
                            getDisplayableAttributes();

                        // A null or empty attribute array shows the no-attributes text rather than
                        // an empty area.
                        if ((attributes == null) || (attributes.length == 0))
                        {
                            m_FileDescriptionTextArea.append(Resource.getString(
                                "NO_DISPLAYABLE_ATTRIBUTES"));
                        }
                        else
                        {
                            int numCodes = attributes.length;
                            for (int x = 0; x < numCodes; x++)
                            {
                                m_FileDescriptionTextArea.append(new StringBuffer(String.valueOf(attributes[x])).append(eol).toString());
                            }
                        }

                        // Moves the caret to the start so the scroll pane shows the first
                        // attribute rather than the last appended line.
                        m_FileDescriptionTextArea.setCaretPosition(0);
                    }
                    catch (Exception e)
                    {
                        // Any failure while reading the package, e.g. a file that is not a valid
                        // package, is shown as the no-attributes text instead of an error.
                        m_FileDescriptionTextArea.append(Resource.getString(
                            "NO_DISPLAYABLE_ATTRIBUTES"));
                    }
                }
            }
            else if (prop.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY))
            {
                // Clearing the selection fires another selected-file change with a null value,
                // which the null check above ignores, so the prompt set below is not overwritten.
                if (m_FileChooser.getSelectedFile() != null)
                {
                    m_FileChooser.setSelectedFile(null);
                }

                if (m_DownloadingFirmware)
                {
                    m_FileDescriptionTextArea.setText(Resource.getString(
                        "SELECT_FIRMWARE_PROMPT"));
                }
                else
                {
                    m_FileDescriptionTextArea.setText(Resource.getString(
                        "SELECT_NVSRAM_PROMPT"));
                }
            }
        }
    }
}
