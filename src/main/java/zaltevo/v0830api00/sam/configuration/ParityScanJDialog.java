/*
 * Runs a parity (redundancy) check over every volume in one volume group, one volume at a time,
 * and shows each volume's status in a two-column table. The constructor builds the rows from the
 * storage array's volumes that belong to the group. Pressing Start launches a BackgroundTask that
 * runs performParityScan. For each volume, performParityScan starts the check, polls its progress
 * every five seconds, and queues small Runnables with invokeLater to update the status cell, the
 * volume label and the progress bar. When the task finishes, ParityScanComplete relabels Start as
 * OK, and a second press closes the dialog. Closing the dialog stops the task if it is still
 * alive.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class ParityScanJDialog extends ParentModalDialog
{
    private JProgressBar m_ProgressBar;
    private TitledBorder m_ProgressBarBorder;
    /**
     * Stays null until Start is first pressed, which is why CancelDialogListener checks for null
     * before calling isAlive.
     */
    private BackgroundTask m_ParityScanTask;
    private StorageArrayFacade m_Facade;
    private StorageArrayInfo m_SArrayInfo;
    private JScrollPane m_TableScrollPane = new JScrollPane();
    private ButtonListener m_ButtonListener = new ButtonListener();
    private VolumeGroupInfo m_VolumeGroup;
    private JButton m_CancelButton,
                    m_StartButton,
                    m_HelpButton;
    private JPanel m_ButtonsPanel,
                   m_GridBagPanel;
    /**
     * Each element of m_TableData is a two-element row Vector holding a TableVolumeInfo at index 0
     * and a status string at index 1. The constructor replaces the initial empty vector with the
     * result of populateTable.
     */
    private Vector m_TableData = new Vector(),
                   m_ColumnHeadings = new Vector();
    private SortableTableModel m_Model;
    private SortableJTable m_Table;
    /**
     * Built in the field initializer, before the constructor body runs, but it reads the dialog's
     * vectors on every call, so it sees the m_TableData that populateTable assigns later.
     */
    private ParityTableModel m_ParityTableModel = new ParityTableModel(this);
    private JLabel m_VolumeNameLabel;
    private Window m_Parent;

    public ParityScanJDialog(Window parent,
                             StorageArrayFacade facade,
                             VolumeGroupInfo group,
                             HelpBroker helpBroker)
    {
        super(parent);
        // Extra pixels kept to the right of the border title when the progress bar is widened
        // below.
        final int RIGHT_PAD = 15;
        m_Parent = parent;
        m_VolumeGroup = group;
        m_Facade = facade;
        // Must be set before populateTable is called, because populateTable reads the volume list
        // from m_SArrayInfo.
        m_SArrayInfo = m_Facade.getStorageArrayInfo();

        Trace.println(8, "Creating ParityScanJDialog.");

        getContentPane().setLayout(new BorderLayout());
        // This calls the override below with false, so its requestFocus branch is skipped; that
        // matters because m_StartButton does not exist yet at this point.
        setVisible(false);
        setSize(400, 300);
        setResizable(false);

        //enable help for ParityScanJDialog
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "check_redundancy", null);
        }

        // Get bottom panel ready
        m_ButtonsPanel = new JPanel();
        m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        getContentPane().add( "South", m_ButtonsPanel);


        m_StartButton = new JButton();
        m_StartButton.setText(Resource.getString("REDUNDANCY_CHECK_START_BUTTON"));
        m_StartButton.setMnemonic(Resource.getChar("REDUNDANCY_CHECK_START_BUTTON_MNEUMONIC"));
        m_ButtonsPanel.add(m_StartButton);
        m_StartButton.addActionListener(m_ButtonListener);

        m_CancelButton = new JButton();
        m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
        m_ButtonsPanel.add(m_CancelButton);
        m_CancelButton.addActionListener(m_ButtonListener);

        m_HelpButton = new JButton();
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpButton, "check_redundancy", null);
        }
        CSH.setHelpIDString(m_HelpButton, "check_redundancy");
        m_ButtonsPanel.add(m_HelpButton);

        //table
        m_GridBagPanel = new JPanel();
        m_GridBagPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", m_GridBagPanel);

        // The headings must be in place before the table is built, since getColumnCount and
        // getColumnName read this vector; two headings give two columns.
        m_ColumnHeadings.addElement(Resource.getString("REDUNDANCY_CHECK_COL_VOLUME"));
        m_ColumnHeadings.addElement(Resource.getString("REDUNDANCY_CHECK_COL_STATUS"));

        //Initialize the TableMapModels
        m_TableData = populateTable(m_VolumeGroup);
        // The JTable views rows through the sortable wrapper, while performParityScan and
        // TableUpdater use m_ParityTableModel directly. Their row indexes therefore follow
        // populateTable's order.
        m_Model = new SortableTableModel(m_ParityTableModel);
        m_Table = new SortableJTable(m_Model);

        //set table properties
        m_Table.setColumnSelectionAllowed(false);
        m_Table.setRowSelectionAllowed(false);
        // add the EscapeListener to the table
        super.addEscapeListener(m_Table);

        // Pressing Tab on the Help button moves focus into the table.
        m_HelpButton.setNextFocusableComponent(m_Table);
        m_TableScrollPane.setPreferredSize(new Dimension(300, 160));
        m_TableScrollPane.setMinimumSize(new Dimension(300, 160));
        m_TableScrollPane.setMaximumSize(new Dimension(300, 160));

        m_TableScrollPane.getViewport().add(m_Table);
        m_GridBagPanel.add(m_TableScrollPane);

        // The table, the label and the progress bar all use gridwidth REMAINDER, so each takes its
        // own row in a single column. Extra vertical space is split 3:1:1 by weighty, so the table
        // gets three fifths of it.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 3.0;
        gbc.insets = new Insets(10, 20, 5, 20);
        ((GridBagLayout) (m_GridBagPanel.getLayout())).setConstraints(m_TableScrollPane, gbc);

        m_VolumeNameLabel = new WorkaroundJLabel();
        m_GridBagPanel.add(m_VolumeNameLabel);

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(10, 20, 0, 20);
        ((GridBagLayout) (m_GridBagPanel.getLayout())).setConstraints(m_VolumeNameLabel, gbc);

        m_ProgressBar = new JProgressBar();
        m_ProgressBar.setMinimum(0);
        m_ProgressBar.setMaximum(100);
        m_ProgressBar.setValue(0);
        m_ProgressBar.setPreferredSize(new Dimension(100, 38));
        m_ProgressBarBorder = new TitledBorder(Resource.getString("REDUNDANCY_CHECK_PROGRESS_BAR_LABEL"));
        m_ProgressBarBorder.setTitlePosition(TitledBorder.TOP);
        m_ProgressBarBorder.setTitleJustification(TitledBorder.LEFT);
        m_ProgressBarBorder.setTitleColor(Color.black);
        m_ProgressBar.setBorder(m_ProgressBarBorder);

        // widen the progress bar if the border title needs more room
        Dimension minDim = m_ProgressBarBorder.getMinimumSize(m_ProgressBar);
        Dimension defaultDim = m_ProgressBar.getPreferredSize();
        if (defaultDim.width < minDim.width + RIGHT_PAD)
        {
            defaultDim.width = minDim.width + RIGHT_PAD;
            m_ProgressBar.setPreferredSize(defaultDim);
        }

        m_GridBagPanel.add(m_ProgressBar);

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(5, 20, 5, 20);
        ((GridBagLayout) (m_GridBagPanel.getLayout())).setConstraints(m_ProgressBar, gbc);

        // stop the scan task when the dialog closes
        addWindowListener(new CancelDialogListener(this));

        setTitle(Resource.getString("REDUNDANCY_CHECK_WINDOW_TITLE"));
        // The size is recomputed from the laid-out components, replacing the 400 x 300 set
        // earlier.
        setSize(getPreferredSize());

    }

    /**
     * Runs on the BackgroundTask thread and returns only when every row has reached a terminal
     * status. A ManagementOperationFailedException from the facade leaves the loop at once, and
     * rows not yet reached keep their Pending status.
     */
    final void performParityScan() throws ManagementOperationFailedException
    {
        int progress;

        for (int row = 0; row < m_ParityTableModel.getRowCount(); row++)
        {
            // Each volume starts the bar at 1 rather than 0, and this value is queued before the
            // first poll.
            progress = 1;

            Object valueToTable = m_ParityTableModel.getValueAt(row, 0);
            // The cast relies on populateTable putting a TableVolumeInfo in column 0 of every row.
            TableVolumeInfo valueAt = (TableVolumeInfo)valueToTable;
            VolumeInfo volumeInfo = valueAt.getVolumeInfo();

            Trace.printf(8, "Starting parity scan on volume %s.", valueAt.toString());
            m_Facade.startVolumeParityCheck(volumeInfo);

            // Swing components are changed only through Runnables queued with invokeLater, so they
            // run on the event thread; this thread does not wait for them.
            TableUpdater updater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_CHECKING"), row);
            SwingUtilities.invokeLater(updater);

            LabelUpdater labelUpdater = new LabelUpdater(Resource.getString("REDUNDANCY_CHECK_CHECKING_LABEL") +
                                                         volumeInfo.getUserAssignedLabel());
            SwingUtilities.invokeLater(labelUpdater);

            ProgressBarUpdater progressBarUpdater = new ProgressBarUpdater(progress);
            SwingUtilities.invokeLater(progressBarUpdater);

            // poll the status every 5 seconds
            while (true)
            {
                try
                {
                    // An interrupt is ignored; it only makes this poll happen sooner.
                    Thread.sleep(5000);
                }
                catch (InterruptedException e)
                {
                }

                Trace.printf(8, "Checking parity scan progress on volume %s.", valueAt.toString());
                // The return value is read as a code: 0 to 100 is a percentage, -1 means passed,
                // -2 a parity mismatch, -3 an error and -4 idle. Any other value counts as
                // unknown. Every case except the percentage and idle breaks out to the next row.
                progress = m_Facade.getParityCheckProgress(volumeInfo);
                Trace.printf(8, "Parity scan progress - %d.", new Integer(progress));

                if (progress >= 0 && progress <= 100)
                {
                    // Only the bar changes here; the updater from the previous step, holding the
                    // Checking status, is queued again at the bottom of the loop.
                    progressBarUpdater = new ProgressBarUpdater(progress);
                    SwingUtilities.invokeLater(progressBarUpdater);
                }
                else if (progress == -1) // PASSED
                {
                    Trace.printf(8, "Parity scan passed on volume %s.", valueAt.toString());
                    // The bar is forced to 100 because the last poll may have shown less, for
                    // example 95. The Failed, Error and Unknown branches leave the bar at its last
                    // value.
                    progressBarUpdater = new ProgressBarUpdater(100);
                    SwingUtilities.invokeLater(progressBarUpdater);

                    // update the table cell to display PASSED.
                    updater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_PASSED"), row);
                    SwingUtilities.invokeLater(updater);
                    break;
                }
                else if (progress == -2) // FAILED
                {
                    Trace.printf(8, "Parity mismatch detected on volume %s.", valueAt.toString());
                    updater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_FAILED"), row);
                    SwingUtilities.invokeLater(updater);
                    break;
                }
                else if (progress == -3) // ERROR
                {
                    Trace.printf(8, "Error checking parity on volume %s.", valueAt.toString());
                    updater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_ERROR"), row);
                    SwingUtilities.invokeLater(updater);
                    break;
                }
                else if (progress == -4) // IDLE
                {
                    // once the parity checking is stopped kick it off again.
                    Trace.printf(8, "Parity scan not running on volume %s.", valueAt.toString());
                    // The check is restarted and the loop goes on polling. Setting progress to 0
                    // changes only this local variable, so the bar keeps its old value until the
                    // next poll returns a percentage. The Checking updater is queued at the bottom
                    // of the loop, not inside this branch.
                    progress = 0;
                    updater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_CHECKING"), row);
                    Trace.printf(8, "Restarting parity scan on volume %s.", valueAt.toString());
                    m_Facade.startVolumeParityCheck(volumeInfo);
                }
                else // unknown value
                {
                    Trace.printf(8, "Unknown return value(%d) from getParityCheckProgress on volume %s.", new Integer(progress), valueAt.toString());
                    updater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_UNKNOWN"), row);
                    SwingUtilities.invokeLater(updater);
                    break;
                }

                // once here, we need to update the parity status
                SwingUtilities.invokeLater(updater);

            } // end while

        } // end for
    }

    /**
     * Keeps only the volumes whose group reference equals the given group's reference. For
     * example, if the array has five volumes and two belong to the group, it returns two rows,
     * each marked Pending. If none match, the result is empty: performParityScan then does nothing
     * and the task completes at once.
     */
    private Vector populateTable(VolumeGroupInfo group)
    {
        ManagementObjectReference groupRef = null,
                                  selectedGroupRef = null;
        VolumeInfo[] volumeInfos = m_SArrayInfo.getVolumeInfos();
        Vector rowData = new Vector(),
               columnData = new Vector();

        // get selected volume group info 
        zaltevo.v0830api00.sam.jal.ManagementObjectReference reference = group.getReference();

        for (int i = 0; i < volumeInfos.length; i++)
        {
            if(reference.equals(volumeInfos[i].getVolumeGroupInfo().getReference()))
            {
                Trace.printf(8, "Adding volume %s to table.", volumeInfos[i].getUserAssignedLabel());
                rowData = new Vector();
                rowData.addElement(new TableVolumeInfo(volumeInfos[i]));
                rowData.addElement(Resource.getString("REDUNDANCY_CHECK_STATUS_PENDING"));
                columnData.addElement(rowData);
            }
        }

        return columnData;
    }

    /**
     * Focus is requested only after the superclass has shown the dialog, and only when it is being
     * shown.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);

        if (b)
        {
            m_StartButton.requestFocus();
        }
    }

    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

            if (object == m_CancelButton)
            {

                dispatchEvent(new WindowEvent(ParityScanJDialog.this,
                                              WindowEvent.WINDOW_CLOSING));
            }

            else if (object == m_StartButton)
            {

                // The same button serves as Start and OK, and its current text decides which.
                // done() changes the text to OK. handleException leaves it as Start, so pressing
                // it again after a failure rescans every row from the first.
                if (m_StartButton.getText().equals(Resource.getString("REDUNDANCY_CHECK_START_BUTTON")))
                {
                    // Disabling the button stops a second task from being started while one is
                    // running; done() and handleException enable it again.
                    m_StartButton.setEnabled(false);

                    m_ParityScanTask = new BackgroundTask(new ParityScanComplete())
                    {
                        public void performOp() throws ManagementOperationFailedException
                        {
                            performParityScan();
                        }
                    };

                    m_ParityScanTask.start();

                }
                else
                {
                    dispatchEvent(new WindowEvent(ParityScanJDialog.this,
                                                  WindowEvent.WINDOW_CLOSING));
                } // else
            } // else if
        } // actionPerformed(ActionEvent event)
    } // class ButtonListener

    private class ParityScanComplete implements BackgroundTaskComplete
    {
        ParityScanComplete()
        {
        }

        /**
         * Runs after performParityScan returns normally. It retitles the progress border, clears
         * the volume label, and turns Start into OK.
         */
        public void done()
        {
            m_ProgressBarBorder.setTitle(Resource.getString("REDUNDANCY_CHECK_PROGRESS_BAR_LABEL2"));
            m_VolumeNameLabel.setText("");
            m_StartButton.setText(Resource.getString("REDUNDANCY_CHECK_OK_BUTTON"));

            m_StartButton.setEnabled(true);
            m_StartButton.requestFocus();
        }

        public void handleException(Exception e)
        {
            if (e instanceof ManagementOperationFailedException)
            {
                // The message text is looked up from the return code carried by the exception.
                String msgString = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());

                String deviceBusyTitle = Resource.getString("REDUNDANCY_CHECK_WINDOW_TITLE");

                new MessageBox(ParityScanJDialog.this,
                               deviceBusyTitle,
                               msgString,
                               18,
                               4, 10,
                               true).setVisible(true);
            }
            else
            {
                // Exceptions of any other type are only traced, with no message shown to the user.
                Trace.println(8, "Non-mof excpetion: " + e);
            }

            m_StartButton.setEnabled(true);
            m_StartButton.requestFocus();
        }
    } // end class ParityScanComplete

    /**
     * A static nested class that keeps an explicit reference to the dialog instead of relying on
     * an implicit outer instance.
     */
    private static class CancelDialogListener extends WindowAdapter {
        private final ParityScanJDialog dialog;

        CancelDialogListener(ParityScanJDialog dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent event)
        {
            // The task is stopped only while it is alive; before Start is pressed, or after the
            // task has finished, closing does nothing here.
            if ((dialog.m_ParityScanTask != null) && dialog.m_ParityScanTask.isAlive())
            {
                dialog.m_ParityScanTask.stop();
            }
        }
    }

    /**
     * Sets the status cell (column 1) of one row; instances are created on the scan thread and run
     * on the event thread.
     */
    private class TableUpdater implements Runnable
    {
        String m_Status;
        int m_Row;

        public TableUpdater(String status, int row)
        {
            m_Status = status;
            m_Row = row;
        }

        public void run()
        {
            // Going through the model's setValueAt means the row-updated event fires, so the table
            // repaints the changed cell.
            m_ParityTableModel.setValueAt(m_Status, m_Row, 1);
        }
    }

    private class LabelUpdater implements Runnable
    {
        String m_Label;

        public LabelUpdater(String label)
        {
            m_Label = label;
        }

        public void run()
        {
            // An empty string, as set in done(), clears the label.
            m_VolumeNameLabel.setText(m_Label);
        }
    }

    private class ProgressBarUpdater implements Runnable
    {
        int m_Progress;

        public ProgressBarUpdater(int progress)
        {
            m_Progress = progress;
        }

        public void run()
        {
            m_ProgressBar.setValue(m_Progress);
        }
    }

    /**
     * Backs the table directly with the dialog's vectors, reading them on every call without
     * copying. The column count is the number of headings, which is two.
     */
    private static class ParityTableModel extends AbstractTableModel {
        private final ParityScanJDialog dialog;

        ParityTableModel(ParityScanJDialog dialog) {
            this.dialog = dialog;
        }

        public int getColumnCount()
        {
            return dialog.m_ColumnHeadings.size();
        }

        public String getColumnName(int column)
        {
            return (String)dialog.m_ColumnHeadings.elementAt(column);
        }

        public int getRowCount()
        {
            return dialog.m_TableData.size();
        }

        public Object getValueAt(int row, int column)
        {
            // Row and column are passed straight to elementAt, so an index out of range throws
            // ArrayIndexOutOfBoundsException.
            Vector rowData = (Vector)dialog.m_TableData.elementAt(row);
            return rowData.elementAt(column);
        }

        /**
         * Replaces one element of the row's Vector in place, then fires an update for that single
         * row so listeners such as the sortable wrapper refresh it.
         */
        public void setValueAt(Object newValue, int row, int column)
        {
            Vector rowData = (Vector)dialog.m_TableData.elementAt(row);
            rowData.setElementAt(newValue,column);
            this.fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Wraps a VolumeInfo so the volume cell shows the user-assigned label through toString, while
     * performParityScan can still get the VolumeInfo back from the same cell.
     */
    private class TableVolumeInfo
    {
        VolumeInfo m_VolumeInfo;

        public TableVolumeInfo(VolumeInfo volume)
        {
            m_VolumeInfo = volume;
        }

        public VolumeInfo getVolumeInfo()
        {
            return m_VolumeInfo;
        }

        public String toString()
        {
            return m_VolumeInfo.getUserAssignedLabel();
        }
    }
} // end class ParityScanJDialog
