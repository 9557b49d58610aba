/*
 * Link error counts are read from the array through the facade in a background task and shown in a
 * table. The constructor builds the window and starts the first read; the Run and Baseline buttons
 * start further reads, and each task stores its result in m_RLSResults for RLSComplete to turn
 * into an RLSInfo. RLSComplete feeds that RLSInfo's rows to RLSTableModel, sets the time label and
 * re-enables the buttons, while Save writes the same RLSInfo to a CSV file. Buttons are disabled
 * while a task runs, so one read finishes before the next begins.
 */
package zaltevo.v0830api00.sam.rlsdata;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.RLSCSVWriter;
import zaltevo.v0830api00.sam.util.RLSInfo;
import zaltevo.v0830api00.sam.util.RLSRowData;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.RLSResults;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Read link status diagnostics dialog. It reads the link error counts of every controller, drive
 * and ESM from the storage array, shows them as the RLSInfo rows (grouped by channel), sets a new
 * baseline on request and saves the rows as a CSV file through RLSCSVWriter.
 */
public class RLSDiagDialog extends ParentModalDialog implements ActionListener
{
    /**
     * Supplies the array label for the title, the reads and baseline resets, and the array info
     * that RLSComplete pairs with each result.
     */
    private StorageArrayFacade m_Facade;

    /** The rows shown; null until the first read has finished. */
    private RLSInfo m_RLSInfo = null;

    /** The results of the last read, handed from the background task to its completion. */
    private RLSResults m_RLSResults = null;

    /**
     * Starts with an empty vector, so the table shows zero rows until the first read completes.
     */
    private RLSTableModel m_TableModel = new RLSTableModel();
    private JTable m_Table;
    private JLabel m_TimeLabel;

    private JButton m_RunButton;
    private JButton m_BaselineButton;
    private JButton m_SaveButton;
    private JButton m_CloseButton;
    private JButton m_HelpButton;

    /**
     * Created on demand by showBusyWindow and dropped by closeBusyWindow, so each task gets a
     * fresh busy window.
     */
    private BusyWindow m_BusyWindow = null;

    /**
     * Builds the dialog and starts the first read of the link status data.
     */
    public RLSDiagDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        super(parent);

        m_Facade = facade;

        // The title format receives the array's user-assigned label as its one argument.
        Object[] arg = new Object[1];
        arg[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        setTitle(MessageFormat.format(Resource.getString("RLS_DIALOG_TITLE"), arg));

        getContentPane().setLayout(new BorderLayout());

        m_TimeLabel = new JLabel(" ");
        m_TimeLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        getContentPane().add("North", m_TimeLabel);

        m_Table = new JTable(m_TableModel);
        m_Table.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollPane = new JScrollPane(m_Table);
        scrollPane.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(0, 10, 0, 10), scrollPane.getBorder()));
        getContentPane().add("Center", scrollPane);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        m_RunButton = createButton(buttonPanel, "RLS_RUN_BUTTON", "RLS_RUN_BUTTON_MNEMONIC");
        m_BaselineButton = createButton(buttonPanel, "RLS_BASELINE_BUTTON", "RLS_BASELINE_BUTTON_MNEMONIC");
        m_SaveButton = createButton(buttonPanel, "RLS_SAVE_BUTTON", "RLS_SAVE_BUTTON_MNEMONIC");
        m_CloseButton = createButton(buttonPanel, "RLS_CLOSE_BUTTON", "RLS_CLOSE_BUTTON_MNEMONIC");
        m_HelpButton = createButton(buttonPanel, "RLS_HELP_BUTTON", "RLS_HELP_BUTTON_MNEMONIC");
        getContentPane().add("South", buttonPanel);

        // The help broker is optional; the context help id on the Help button is set either way.
        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpButton, "rls_diagnostics", null);
            helpBroker.enableHelpKey(getRootPane(), "rls_diagnostics", null);
        }
        CSH.setHelpIDString(m_HelpButton, "rls_diagnostics");

        // Nothing to save until the first read has finished
        m_SaveButton.setEnabled(false);

        setSize(760, 420);
        setLocationRelativeTo(parent);

        // The first read starts here, so the busy window and the task begin while the dialog is
        // still being built.
        readLinkStatus();
    }

    /**
     * Adds a button with the text and mnemonic of the given keys to the panel.
     */
    private JButton createButton(JPanel panel, String textKey, String mnemonicKey)
    {
        JButton button = new JButton(Resource.getString(textKey));
        button.setMnemonic(Resource.getChar(mnemonicKey));
        button.addActionListener(this);
        panel.add(button);
        return button;
    }

    /**
     * Handles the dialog's buttons.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // The Help button has no branch; its help comes through the help broker wired up in the
        // constructor.
        if (source == m_RunButton)
        {
            readLinkStatus();
        }
        else if (source == m_BaselineButton)
        {
            // The default is the second button of the Yes/No pair, so pressing Enter does not
            // reset the baseline.
            MessageBox confirm = new MessageBox(this,
                Resource.getString("RLS_BASELINE_CONFIRM_TITLE"),
                Resource.getString("RLS_BASELINE_CONFIRM_MESSAGE"),
                MessageBox.ICON_QUESTION,
                MessageBox.MB_YESNO,
                MessageBox.DEF_BUTTON2,
                true);
            confirm.setVisible(true);
            // Any answer but Yes leaves the array's counters untouched.
            if (confirm.getResponse() == MessageBox.ID_YES)
            {
                setBaseline();
            }
        }
        else if (source == m_SaveButton)
        {
            saveFile();
        }
        else if (source == m_CloseButton)
        {
            dispose();
        }
    }

    /**
     * Reads the link status counts in the background; RLSComplete shows them.
     */
    private void readLinkStatus()
    {
        // Disabling Run and Baseline first keeps a second task from starting and overwriting
        // m_RLSResults; Close and Help stay usable.
        setButtonsEnabled(false);
        showBusyWindow();

        BackgroundTask task = new BackgroundTask(new RLSComplete())
        {
            public void performOp() throws ManagementOperationFailedException
            {
                // performOp returns nothing, so the result is parked in the field for
                // RLSComplete.done to read.
                m_RLSResults = m_Facade.getReadLinkStatusDiagnostics();
            }
        };
        task.start();
    }

    /**
     * Sets a new baseline in the background, then reads the counts again.
     */
    private void setBaseline()
    {
        setButtonsEnabled(false);
        showBusyWindow();

        BackgroundTask task = new BackgroundTask(new RLSComplete())
        {
            public void performOp() throws ManagementOperationFailedException
            {
                // The reset and the re-read run in one task so the table shows the counts right
                // after the new baseline; if the reset throws, the read is skipped and
                // handleException reports it.
                m_Facade.setReadLinkStatusBaseline();
                m_RLSResults = m_Facade.getReadLinkStatusDiagnostics();
            }
        };
        task.start();
    }

    /**
     * Asks for a file and writes the shown rows to it as CSV.
     */
    private void saveFile()
    {
        String extension = Resource.getString("RLS_FILE_EXTENSION");
        ExtensionFileFilter filter = new ExtensionFileFilter(extension,
            Resource.getString("RLS_FILE_FILTER_DESCRIPTION"));
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setDialogTitle(Resource.getString("RLS_SAVE_DIALOG_TITLE"));
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileFilter(filter);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // A cancelled or closed chooser writes nothing.
        if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        // The extension is added before the existence check, so the overwrite question is about
        // the file that will really be written.
        File file = new File(SamUtilities.addExtensionIfNeeded(
            fileChooser.getSelectedFile().getAbsolutePath(), extension));

        if (file.exists())
        {
            MessageBox overwrite = new MessageBox(this,
                Resource.getString("RLS_SAVE_DIALOG_TITLE"),
                SamResource.getGlobalString("FILE_OVERWRITE_CONFIRM"),
                MessageBox.ICON_QUESTION,
                MessageBox.MB_YESNO,
                MessageBox.DEF_BUTTON2,
                true);
            overwrite.setVisible(true);
            // Only an explicit Yes overwrites an existing file.
            if (overwrite.getResponse() != MessageBox.ID_YES)
            {
                return;
            }
        }

        try
        {
            // Save is enabled only once m_RLSInfo is set, so the rows of the last successful read
            // are written.
            new RLSCSVWriter(m_RLSInfo, file).write();
            Trace.println(8, "RLSDiagDialog: saved read link status data to " + file);
        }
        catch (IOException e)
        {
            Trace.println(8, "RLSDiagDialog: unable to save read link status data: " + e);
            Object[] arg = new Object[1];
            arg[0] = file.getAbsolutePath();
            new MessageBox(this,
                Resource.getString("RLS_ERROR_TITLE"),
                MessageFormat.format(Resource.getString("RLS_SAVE_ERROR"), arg),
                MessageBox.ICON_ERROR,
                MessageBox.MB_OK,
                MessageBox.DEF_BUTTON1).setVisible(true);
        }
    }

    private void setButtonsEnabled(boolean enabled)
    {
        m_RunButton.setEnabled(enabled);
        m_BaselineButton.setEnabled(enabled);
        // Save also needs a finished read: if the very first read fails, m_RLSInfo stays null and
        // Save stays off while Run and Baseline come back on.
        m_SaveButton.setEnabled(enabled && m_RLSInfo != null);
    }

    private void showBusyWindow()
    {
        if (m_BusyWindow == null)
            m_BusyWindow = new BusyWindow(this);
        m_BusyWindow.setVisible(true);
    }

    private void closeBusyWindow()
    {
        // Sending WINDOW_CLOSING lets the busy window run its own close handling; the field is
        // cleared either way so the next task builds a new one.
        if (m_BusyWindow != null)
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        m_BusyWindow = null;
    }

    /**
     * Shows the rows of a finished read, or the error of a failed one.
     */
    class RLSComplete implements BackgroundTaskComplete
    {
        public void done()
        {
            closeBusyWindow();

            // Pairs this task's results with the array info the facade holds now.
            m_RLSInfo = new RLSInfo(m_RLSResults, m_Facade.getStorageArrayInfo());
            m_TableModel.setRows(m_RLSInfo.getRLSData());

            Object[] arg = new Object[1];
            // The overall time is in seconds; 1000L keeps the product in long arithmetic, since
            // for example 2,000,000,000 seconds times 1000 would overflow an int.
            arg[0] = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(
                new Date(m_RLSInfo.getRLSOverallTime() * 1000L));
            m_TimeLabel.setText(MessageFormat.format(Resource.getString("RLS_TIME_LABEL"), arg));

            setButtonsEnabled(true);
        }

        public void handleException(Exception e)
        {
            closeBusyWindow();
            // After a failure the table keeps the rows of the previous successful read, and Save
            // stays enabled only if there was one.
            setButtonsEnabled(true);

            String message;
            // Management failures are shown as the localized text of their return code; any other
            // exception is shown through its toString.
            if (e instanceof ManagementOperationFailedException)
            {
                message = SamResource.getErrorString(
                    ((ManagementOperationFailedException)e).getJALReturnCode());
            }
            else
            {
                message = e.toString();
            }
            Trace.println(8, "RLSDiagDialog: read link status failed: " + e);

            new MessageBox(RLSDiagDialog.this,
                Resource.getString("RLS_ERROR_TITLE"),
                message,
                MessageBox.ICON_ERROR,
                MessageBox.MB_OK,
                MessageBox.DEF_BUTTON1).setVisible(true);
        }
    }

    /**
     * Shows the display data of the RLSInfo rows, one column per data column.
     */
    static class RLSTableModel extends AbstractTableModel
    {
        /**
         * Column keys are indexed by column number, so the array needs at least
         * RLSInfo.NUM_DATA_COLUMNS entries; nine are listed here.
         */
        private static final String[] COLUMN_KEYS = {
            "RLS_DEVICE", "RLS_BASELINE_TIME", "RLS_SAMPLING_INTERVAL", "RLS_ITW", "RLS_LF",
            "RLS_LOS", "RLS_LOSG", "RLS_PSP", "RLS_ICRC" };

        private Vector m_Rows = new Vector();

        void setRows(Vector rows)
        {
            // The vector is used as given, and the change event makes the table re-query the row
            // count and every cell.
            m_Rows = rows;
            fireTableDataChanged();
        }

        public int getRowCount()
        {
            return m_Rows.size();
        }

        public int getColumnCount()
        {
            return RLSInfo.NUM_DATA_COLUMNS;
        }

        public String getColumnName(int column)
        {
            return Resource.getString(COLUMN_KEYS[column]);
        }

        public Object getValueAt(int row, int column)
        {
            // Each cell is the entry at the column index of the row's display data array.
            return ((RLSRowData)m_Rows.elementAt(row)).getDisplayData()[column];
        }
    }
}
