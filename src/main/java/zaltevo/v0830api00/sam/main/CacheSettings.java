/*
 * Shows a modal dialog for editing a storage array's cache settings: a demand flush start
 * threshold and a stop amount, both percentages from 0 to 100, and a cache block size. The
 * constructor reads the array's current cache values once into an SACache working copy. It builds
 * two spin boxes, a combo box of supported block sizes, and a ColorPanel that draws the band
 * between start and stop. Spinner changes flow through stateChanged into the ColorPanel. OK runs
 * changeSettings, which validates, copies changed values into the SACache and sends it through a
 * BackgroundTask while a BusyWindow is shown. done closes both windows; handleException closes
 * only the busy window, shows an error and leaves the dialog open.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.SACache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CacheSettings extends ParentModalDialog implements ChangeListener, BackgroundTaskComplete, ActionListener
{
    /**
     * Divisor that turns block sizes held in bytes into the KB figure shown in the combo box, so
     * 4096 is displayed with the argument "4".
     */
    final int KILO_BYTE = 1024;

    JCheckBox m_ScanEnableCheckBox;

    /** Generic buttons */
    JButton m_OkButton;
    JButton m_CancelButton;
    JButton m_HelpButton;

    /** Structure holding the storage array information */
    StorageArrayInfo m_StorageArrayInfo;

    /** Initial settings values */
    int m_InitialStartValue = 0;
    int m_InitialStopValue = 0;
    /**
     * Stays 0 when the array's current block size is not in the supported list, so an untouched
     * combo box then still compares as unchanged.
     */
    int m_InitialCachePosition = 0;

    /**
     * Supported block sizes in bytes; entry i matches item i of m_BlockSizes, and changeSettings
     * maps the selected index back to bytes through this array.
     */
    int m_CacheBlockSizes[];
    JComboBox m_BlockSizes = new JComboBox();

    /**
     * The start spinner edits the demand flush threshold and the stop spinner the demand flush
     * amount; the constructor limits both to 0..100.
     */
    SpinBox m_StartSpinner = new SpinBox();
    SpinBox m_StopSpinner = new SpinBox();

    /**
     * Working copy built from the array's current cache info; changeSettings writes the new values
     * into it and passes the whole object to setSACacheParams.
     */
    SACache m_SaCache;
    ColorPanel m_ColorPanel;
    StorageArrayFacade m_Array;

    /**
     * Busy window shown while the new settings are being applied.
     */
    BusyWindow m_BusyWindow = null;

    /**
     * ***********************************************************************************
     * <br>
     * Constructs the dialog box.
     * <br>
     * ***********************************************************************************
     */
    public CacheSettings(Window parent, StorageArrayFacade storageArray, HelpBroker helpBroker)
    {
        super(parent);

        /** Construct the display content */
        JPanel dialogTopPanel = new JPanel(new BorderLayout());
        JPanel dialogCenterPanel = new JPanel(new BorderLayout());
        JPanel centerPanel = new JPanel(new GridBagLayout());
        JPanel bottomPanel = new JPanel(new BorderLayout());
        JPanel blockSizePanel = new JPanel(new GridBagLayout());
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
                15, 12));
        JTextArea staticText = new JTextArea();
        Dimension spinBoxDimension = new Dimension(60, 28);
        // Single-slot argument array reused by every MessageFormat call in the block size loop.
        Object oneArgument[] = new Object[1];
        // Extra width added to the titled border's minimum width so the border title is not
        // clipped.
        final int RIGHT_PAD = 15;

        /** Obtain the Storage Array info */
        m_Array = storageArray;
        // The array info is read only here, so the dialog shows a snapshot taken when it opens.
        m_StorageArrayInfo = m_Array.getStorageArrayInfo();
        m_SaCache = new SACache(m_StorageArrayInfo.getCache());

        /** Set the dialog properties */
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());

        /** Enable help */
        if (helpBroker != null)
        {
            // Binds the help key on the root pane to the cache settings help topic; skipped when
            // no help broker is given.
            helpBroker.enableHelpKey(getRootPane(), "sarray_cache_settings",
                    null);
        }

        /** Generate top panel */
        staticText.setText(Resource.getString("CACHE_SETTINGS_TEXT"));
        staticText.setSize(400, 40);
        staticText.setLineWrap(true);
        staticText.setWrapStyleWord(true);
        staticText.setEditable(false);
        staticText.setFont(dialogTopPanel.getFont());
        staticText.setBackground(dialogTopPanel.getBackground());
        staticText.setMargin(new Insets(12, 12, 0, 12));
        // The text area is disabled so it cannot be focused or edited, and its disabled text
        // colour is set to black (RGB 0) so it still reads as normal text.
        staticText.setDisabledTextColor(new Color(0));
        staticText.setEnabled(false);
        dialogTopPanel.add("Center", staticText);

        getContentPane().add("North", dialogTopPanel);

        /** Initialize initial settings values */
        m_InitialStartValue = m_SaCache.getDemandFlushThreshold();
        m_InitialStopValue = m_SaCache.getDemandFlushAmount();

        /** Set spinBox constraints */
        GridBagConstraints spinBoxGBC = new GridBagConstraints();
        spinBoxGBC.gridx = GridBagConstraints.RELATIVE;
        spinBoxGBC.weightx = 0;
        spinBoxGBC.weighty = 1.0;
        spinBoxGBC.fill = GridBagConstraints.NONE;
        // RELATIVE width makes each spinner the next-to-last cell of its row, and the label's
        // REMAINDER width closes the row, so each spinner and label pair forms one row.
        spinBoxGBC.gridwidth = GridBagConstraints.RELATIVE;
        spinBoxGBC.insets = new Insets(5, 15, 10, 5);

        /** Set label constraints */
        GridBagConstraints labelGBC = new GridBagConstraints();
        labelGBC.gridx = GridBagConstraints.RELATIVE;
        labelGBC.weightx = 0;
        labelGBC.weighty = 1.0;
        labelGBC.anchor = GridBagConstraints.EAST;
        labelGBC.fill = GridBagConstraints.HORIZONTAL;
        labelGBC.gridwidth = GridBagConstraints.REMAINDER;
        labelGBC.insets = new Insets(0, 5, 15, 15);

        /** Set color constraints */
        GridBagConstraints colorPanelGBC = new GridBagConstraints();
        colorPanelGBC.gridx = GridBagConstraints.RELATIVE;
        colorPanelGBC.weightx = 0;
        colorPanelGBC.weighty = 0;
        colorPanelGBC.fill = GridBagConstraints.NONE;
        colorPanelGBC.gridwidth = GridBagConstraints.REMAINDER;
        colorPanelGBC.insets = new Insets(5, 50, 5, 5);

        /** Set combo box constraints */
        GridBagConstraints comboBoxGBC = new GridBagConstraints();
        comboBoxGBC.gridx = GridBagConstraints.RELATIVE;
        comboBoxGBC.weightx = 1;
        comboBoxGBC.weighty = 1.0;
        comboBoxGBC.anchor = GridBagConstraints.EAST;
        comboBoxGBC.fill = GridBagConstraints.HORIZONTAL;
        comboBoxGBC.gridwidth = GridBagConstraints.RELATIVE;
        comboBoxGBC.insets = new Insets(5, 0, 15, 15);

        /** Generate start spin box */
        m_StartSpinner.setMinimum(0);
        m_StartSpinner.setMaximum(100);
        m_StartSpinner.setPosition(m_InitialStartValue);
        m_StartSpinner.setMaximumLength(3);
        m_StartSpinner.setPreferredSize(spinBoxDimension);
        m_StartSpinner.setSize(spinBoxDimension);
        // Registering this dialog means every spinner change reaches stateChanged, which moves the
        // top line of the ColorPanel.
        m_StartSpinner.addChangeListener(this);
        ((GridBagLayout) centerPanel.getLayout()).setConstraints(
                m_StartSpinner, spinBoxGBC);
        centerPanel.add(m_StartSpinner);

        JLabel startLabel = new WorkaroundJLabel(Resource.getString(
                "CACHE_SETTINGS_START_SPINBOX"));
        ((GridBagLayout) centerPanel.getLayout()).setConstraints(startLabel,
                labelGBC);
        centerPanel.add(startLabel);

        /** Generate color panel */
        m_ColorPanel = new ColorPanel(this, m_InitialStopValue,
                m_InitialStartValue);
        ((GridBagLayout) centerPanel.getLayout()).setConstraints(m_ColorPanel,
                colorPanelGBC);
        centerPanel.add(m_ColorPanel);

        /** Generate stop spin box */
        m_StopSpinner.setMinimum(0);
        m_StopSpinner.setMaximum(100);
        m_StopSpinner.setPosition(m_InitialStopValue);
        m_StopSpinner.setMaximumLength(3);
        m_StopSpinner.setPreferredSize(spinBoxDimension);
        m_StopSpinner.setSize(spinBoxDimension);
        m_StopSpinner.addChangeListener(this);
        ((GridBagLayout) centerPanel.getLayout()).setConstraints(
                m_StopSpinner, spinBoxGBC);
        centerPanel.add(m_StopSpinner);

        JLabel stopLabel = new WorkaroundJLabel(Resource.getString(
                "CACHE_SETTINGS_STOP_SPINBOX"));
        ((GridBagLayout) centerPanel.getLayout()).setConstraints(stopLabel,
                labelGBC);
        centerPanel.add(stopLabel);

        TitledBorder settingsBorder = new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED),
                Resource.getString("CACHE_SETTINGS_BORDER_TITLE"));
        settingsBorder.setTitlePosition(TitledBorder.TOP);
        settingsBorder.setTitleJustification(TitledBorder.LEFT);
        settingsBorder.setTitleColor(Color.black);
        centerPanel.setBorder(settingsBorder);

        /**
         * Preset the preferred width, so the border is not clipped around the
         * variable length text items
         */
        Dimension defaultDimension = centerPanel.getPreferredSize();
        Dimension minDimension = settingsBorder.getMinimumSize(centerPanel);
        if (defaultDimension.width < (minDimension.width + RIGHT_PAD))
        {
            defaultDimension.width = (minDimension.width + RIGHT_PAD);
            centerPanel.setPreferredSize(defaultDimension);
        }

        getContentPane().add("Center", dialogCenterPanel);
        dialogCenterPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
        dialogCenterPanel.add("Center", centerPanel);

        /** Generate bottom panels */
        getContentPane().add("South", bottomPanel);
        bottomPanel.add("Center", buttonsPanel);

        /** Generate ok, cancel and help buttons */
        m_OkButton = new JButton();
        m_OkButton.setText(SamResource.getGlobalString("OK"));
        buttonsPanel.add(m_OkButton);

        m_CancelButton = new JButton();
        m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
        buttonsPanel.add(m_CancelButton);

        m_HelpButton = new JButton();
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        buttonsPanel.add(m_HelpButton);

        if (helpBroker != null)
        {
            // The help button gets no action listener of its own; with a broker,
            // enableHelpOnButton makes it open the help topic, and actionPerformed ignores it.
            helpBroker.enableHelpOnButton(m_HelpButton,
                    "sarray_cache_settings", null);
        }

        CSH.setHelpIDString(m_HelpButton, "sarray_cache_settings");

        /** Set the window title */
        setTitle(Resource.getString("CACHE_SETTINGS_DIALOG_TITLE"));

        /** Generate the event handlers */
        m_CancelButton.addActionListener(this);
        m_OkButton.addActionListener(this);

        /**
         * Get the supported cache block sizes and initialize the block sizes
         * pulldown
         */
        m_CacheBlockSizes = m_StorageArrayInfo.getFeatureParameters().getCacheBlockSizes();

        // Each label is the byte size divided by 1024 and inserted into the KB resource pattern,
        // so 16384 gives the argument "16". The entry matching the array's current size is
        // selected and its index is remembered for change detection.
        for (int i = 0; i < m_CacheBlockSizes.length; i++)
        {
            oneArgument[0] = Integer.toString(m_CacheBlockSizes[i]
                    / KILO_BYTE);
            m_BlockSizes.addItem(MessageFormat.format(Resource.getString(
                    "CACHE_SETTINGS_KB"), oneArgument));
            if (m_SaCache.getCacheBlkSize() == m_CacheBlockSizes[i])
            {
                m_InitialCachePosition = i;
                m_BlockSizes.setSelectedIndex(i);
            }
        }

        /** Generate block sizes combo box */
        ((GridBagLayout) blockSizePanel.getLayout()).setConstraints(
                m_BlockSizes, spinBoxGBC);
        blockSizePanel.add(m_BlockSizes);

        JLabel blockSizeLabel = new WorkaroundJLabel(Resource.getString(
                "CACHE_SETTINGS_BLOCK_SIZE"));
        ((GridBagLayout) blockSizePanel.getLayout()).setConstraints(
                blockSizeLabel, comboBoxGBC);
        blockSizePanel.add(blockSizeLabel);

        bottomPanel.add("North", blockSizePanel);

        // Sizing happens only after every panel, including the block size row, has been added, so
        // the preferred size covers all content.
        setSize(getPreferredSize());
        super.setInitialFocusTo(m_StartSpinner);
    }

    /**
     * ********************************************************************** <br>
     * This method is our implemetation of the ActionListener interface<br>
     * ********************************************************************** <br>
     */
    public void actionPerformed(ActionEvent event)
    {
        // Sources are matched by identity against the two buttons; any other source is ignored.
        Object object = event.getSource();

        if (object == m_CancelButton)
        {
            /** User has press the cancel button */
            closeWindow();
        }
        else if (object == m_OkButton)
        {
            /** user has pressed the OK button */
            changeSettings();
        }
    }

    /**
     * ********************************************************************** <br>
     * Check for valid input values<br>
     * ********************************************************************** <br>
     */
    private boolean areValuesValid()
    {
        // Valid only when start is at least stop: start 80 and stop 20 pass, equal values pass,
        // and start 20 with stop 80 shows the error box and returns false.
        if (m_StartSpinner.getValue() < m_StopSpinner.getValue())
        {
            /** The values are not valid. Tell the user. */
            MessageBox errorMessageBox = new MessageBox(this,
                    SamResource.getGlobalString("ERROR"), Resource.getString(
                            "CACHE_SETTINGS_BAD_VALUES"), 18,
                    4,
                    10);
            errorMessageBox.setVisible(true);

            return false;
        }

        return true;
    }

    /**
     * ********************************************************************** <br>
     * This method sets the new Cache Settings values.<br>
     * ********************************************************************** <br>
     */
    private void changeSettings()
    {
        // On invalid input the dialog stays open with the user's values unchanged.
        if (!areValuesValid())
        {
            return;
        }

        // Nothing is sent when all three values equal their initial ones; the dialog just closes.
        if ((m_InitialStartValue != m_StartSpinner.getValue())
                || (m_InitialStopValue != m_StopSpinner.getValue())
                || (m_BlockSizes.getSelectedIndex() != m_InitialCachePosition))
        {
            // All three values are written into the SACache even when only one changed, because
            // the whole object is sent in one call.
            m_SaCache.setCacheBlkSize(m_CacheBlockSizes[m_BlockSizes.getSelectedIndex()]);

            m_SaCache.setDemandFlushThreshold(m_StartSpinner.getValue());
            m_SaCache.setDemandFlushAmount(m_StopSpinner.getValue());

            /** Start display progress bar */
            m_BusyWindow = new BusyWindow(CacheSettings.this);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();

            /** Change cache settings */
            BackgroundTask changeCacheParams = new BackgroundTask(this)
            {
                // The only work of the task is sending the updated SACache to the array; this
                // dialog is passed to the task as its completion target.
                public void performOp() throws ManagementOperationFailedException
                {
                    /** User changed settings */
                    m_Array.setSACacheParams(m_SaCache);
                }
            };
            changeCacheParams.start();
        }
        else
        {
            closeDialog();
        }
    }

    /**
     * ************************************************************************
     * Close the busy window
     * ************************************************************************
     */
    private void closeBusyWindow()
    {
        // The null check lets closeDialog also run on the unchanged path, where no busy window was
        // ever created.
        if (m_BusyWindow != null)
        {
            /** Close the busy window */
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                    WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }

    /**
     * ************************************************************************
     * Close the dialog and the busy window
     * ************************************************************************
     */
    private void closeDialog()
    {
        closeBusyWindow();
        // Closes the dialog through the parent class's closeWindow after the busy window is gone.
        super.closeWindow();
    }

    /**
     * ******************************************************************<br>
     * This method is our implementation of the BackgroundTaskComplete
     * interface.<br>
     * ******************************************************************<br>
     */
    public void done()
    {
        // Success path: the new settings were sent, so the busy window and the dialog both close.
        closeDialog();
    }

    /**
     * ******************************************************************<br>
     * This method is our implementation of the BackgroundTaskComplete
     * interface.<br>
     * ******************************************************************<br>
     */
    public void handleException(Exception exception)
    {
        String errorString;

        /** Stop displaying the progress bar */
        closeBusyWindow();

        if (exception instanceof ManagementOperationFailedException)
        {
            ManagementOperationFailedException amofe = (ManagementOperationFailedException) exception;

            /**
             * Translate the return codes from a logical level to a message
             * which is meaningful at a GUI level
             */
            errorString = SamResource.getErrorString(amofe.getJALReturnCode());
        }
        else
        {
            /** Default behavior, just show exception details */
            errorString = exception.toString();
        }

        MessageBox errorMsg = new MessageBox(this, SamResource.getGlobalString("ERROR"),
                errorString, 18, 4,
                10);
        errorMsg.setVisible(true);
    }

    /**
     * **************************************************************************
     * This method is our implemetation of the ChangeListener interface.
     * **************************************************************************
     */
    public void stateChanged(ChangeEvent event)
    {
        // The stop spinner drives the bottom line of the ColorPanel and the start spinner drives
        // its top line; events from any other source are ignored.
        if (event.getSource() == m_StopSpinner)
        {
            m_ColorPanel.setBottomLine(m_StopSpinner.getValue());
        }
        else if (event.getSource() == m_StartSpinner)
        {
            m_ColorPanel.setTopLine(m_StartSpinner.getValue());
        }
    }

    /**
     * Creates the color panel showing a graphical representation of the start
     * and stop settings.
     */
    static class ColorPanel extends JPanel
    {
        private final CacheSettings cacheSettings;
        /**
         * Bottom and top lines are the stop and start percentages; the drawing maps one percent to
         * one pixel in a 100-pixel-high block.
         */
        int m_BottomLine;
        int m_TopLine;
        JPanel m_ColorBlock;
        JLabel m_TopPercent;
        JLabel m_BottomPercent;
        LineBorder m_GoodBorder;
        JPanel m_ColorBlockPanel;

        /**
         * *******************************************************************<br>
         * Constructs the object.<br>
         * *******************************************************************<br>
         */
        public ColorPanel(CacheSettings cacheSettings, int bottomLine, int topLine)
        {
            this.cacheSettings = cacheSettings;

            /** Instantiate the object */
            m_ColorBlock = new JPanel(null);
            m_TopPercent = new WorkaroundJLabel();
            m_BottomPercent = new WorkaroundJLabel();
            m_GoodBorder = new LineBorder(Color.black);
            m_ColorBlockPanel = new JPanel(null);
            // Fixed 200x130 panel: the 100x100 block sits at x 0 to 100, and the percentage labels
            // start at x 110 to its right.
            Dimension objectSize = new Dimension(200, 130);

            /** Set the layout for the objects */
            setLayout(null);
            setSize(objectSize);
            setPreferredSize(objectSize);
            setMinimumSize(objectSize);
            setMaximumSize(objectSize);
            m_ColorBlockPanel.setSize(100, 100);
            m_ColorBlockPanel.setBorder(m_GoodBorder);
            // Placing the block panel at y 10 is why updateColorPanel positions the labels from
            // 110 rather than 100.
            m_ColorBlockPanel.setLocation(0, 10);

            /** Initialize object data */
            m_BottomLine = bottomLine;
            m_TopLine = topLine;
            m_TopPercent.setIcon(Resource.getIcon(getClass(),
                    "ICON_CACHE_SETTINGS_START"));
            m_BottomPercent.setIcon(Resource.getIcon(getClass(),
                    "ICON_CACHE_SETTINGS_STOP"));
            m_ColorBlock.setBorder(new LineBorder(Color.black));
            m_ColorBlock.setBackground(Color.blue);

            /** Update the color panel */
            updateColorPanel();

            /** Add objects */
            m_ColorBlockPanel.add(m_ColorBlock);
            add(m_ColorBlockPanel);
            add(m_TopPercent);
            add(m_BottomPercent);
        }

        /**
         * *******************************************************************<br>
         * Updates the bottom of the colored in portion.<br>
         * *******************************************************************<br>
         */
        public void setBottomLine(int bottomLine)
        {
            m_BottomLine = bottomLine;

            // The band is drawn only while bottom is at or below top; otherwise the block takes
            // the panel's background colour and both labels are blanked. Its bounds keep the last
            // valid values, hidden by the matching colour.
            if (bottomLine <= m_TopLine)
            {
                m_ColorBlock.setBackground(Color.blue);
                updateColorPanel();
            }
            else
            {
                m_ColorBlock.setBackground(getBackground());
                m_TopPercent.setText(" ");
                m_BottomPercent.setText(" ");
            }
        }

        /**
         * *******************************************************************<br>
         * Updates the top of the colored in portion.<br>
         * *******************************************************************<br>
         */
        public void setTopLine(int topLine)
        {
            m_TopLine = topLine;

            // Mirror of setBottomLine: equal values are still drawn, as a band of zero height, and
            // an inverted pair hides the band and blanks the labels.
            if (topLine >= m_BottomLine)
            {
                m_ColorBlock.setBackground(Color.blue);
                updateColorPanel();
            }
            else
            {
                m_ColorBlock.setBackground(getBackground());
                m_TopPercent.setText(" ");
                m_BottomPercent.setText(" ");
            }
        }

        /**
         * *******************************************************************<br>
         * Updates the color portion.<br>
         * *******************************************************************<br>
         */
        private void updateColorPanel()
        {
            /** Declare local variables */
            Object oneArg[] = new Object[1];
            String labelText;

            /** Update the color panel */
            m_ColorBlock.setBounds(0, (100 - m_TopLine), 100, (m_TopLine
                    - m_BottomLine));
            oneArg[0] = Integer.toString(m_TopLine);
            labelText = MessageFormat.format(Resource.getString(
                    "CACHE_SETTINGS_PERCENT"), oneArg);
            m_TopPercent.setText(labelText);

            m_TopPercent.setSize(m_TopPercent.getPreferredSize());
            // Half the start label's height is used for both labels, so each label is vertically
            // centred on its line.
            int heightOver2 = m_TopPercent.getSize().height / 2;
            // The 10-pixel block panel offset plus 100 - top gives the line's y, minus half the
            // label height: with top 80 and a 16-pixel label, 110 - 80 - 8 = 22, centred on y 30,
            // the band's upper edge.
            m_TopPercent.setLocation(110, (110 - m_TopLine - heightOver2));
            oneArg[0] = Integer.toString(m_BottomLine);
            labelText = MessageFormat.format(Resource.getString(
                    "CACHE_SETTINGS_PERCENT"), oneArg);
            m_BottomPercent.setText(labelText);
            m_BottomPercent.setSize(m_BottomPercent.getPreferredSize());
            // With bottom 20 and the same 16-pixel height: 110 - 20 - 8 = 82, centred on y 90, the
            // band's lower edge (block y 20 + height 60 + offset 10).
            m_BottomPercent.setLocation(110, (110 - m_BottomLine - heightOver2));
            // Revalidates the block after its bounds changed, so the new band size is laid out and
            // painted.
            m_ColorBlock.revalidate();
        }
    }
}
