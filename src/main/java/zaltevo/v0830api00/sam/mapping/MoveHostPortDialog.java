package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This handles displaying and operation of the move host port dialog box.
 */
class MoveHostPortDialog extends MappingModalDialog
        implements ActionListener {

    StorageArrayFacade m_Facade;
    private JButton m_OkButton;
    private JButton m_CancelButton;
    HostPortInfo m_SelectedPort;
    private JTree m_OwningTree;
    private TreePath m_CurrentSelectionPath;

    JComboBox m_HostCombo;
    JComboBox m_HostTypeCombo;

    public MoveHostPortDialog(Window parent,
                              StorageArrayFacade facade,
                              StorageArrayInfo info,
                              JTree clientTree,
                              HostPortInfo hostPort,
                              HelpBroker helpBroker) {
        super(parent, info);
        int width = 370;
        int height = 280;
        boolean emptyTypeString = true;

        int i;

        Object[] oneArgument = new Object[1];

        // Create a new array of HostInfo's to be used in the combobox
        // of available hosts.
        HostInfo[] infos = new HostInfo[info.getHostInfos().length];
        // Sorting works on this separate array rather than on the one getHostInfos() returns, so
        // the host list's order in info is not touched by the sort below.
        for (i = 0; i < info.getHostInfos().length; i++) {
            infos[i] = info.getHostInfos()[i];
        }

        // Sort the new array.
        StringSorter.sortArray(infos,
                new CompareInterface() {
                    // Hosts appear ordered by label using String.compareTo, which is
                    // case-sensitive, so uppercase labels sort ahead of lowercase ones.
                    public int compareObjects(Object a, Object b) {
                        return ((HostInfo) a).getHostLabel().compareTo(
                               ((HostInfo) b).getHostLabel());
                    }
                });

        // Get the host types and labels.
        String[] hostTypeChoices = new String[info.getHostPortType().length];
        // Each translated label keeps the index of its host type, so a host type index and a combo
        // index mean the same thing; the port-type lookup, the default-type check and
        // setHostPortType all rely on this.
        for (i = 0; i < info.getHostPortType().length; i++) {
            hostTypeChoices[i] = HostTypeLabelTranslator.getTranslatedLabel(
                    info.getHostPortType()[i].getValue());

            // Set the emptyTypeString to be false if we have one String that is not empty.
            if (hostTypeChoices[i].length() > 0) {
                // The flag stays true when every translated label is empty or there are no host
                // types at all.
                emptyTypeString = false;
            }
        }

        // Set the title of the Dialog box.
        setTitle(Resource.getString("MOVE_HOST_PORT_TITLE"));

        // Add all of the components.
        getContentPane().setLayout(new BoxLayout(getContentPane(),
                BoxLayout.X_AXIS));
        getContentPane().add(Box.createHorizontalStrut(20));

        // Establish help for the dialog.
        if (helpBroker != null) {
            helpBroker.enableHelpKey(getRootPane(), "spool_move_hostport", null);
        }

        // Create the overall box for the dialog box.
        Box vertBox = Box.createVerticalBox();
        vertBox.add(Box.createVerticalStrut(15));

        // Add in the current port being moved.
        Box horizBox = Box.createHorizontalBox();
        // The single-element array is reused for each {0} argument below, so each label is
        // formatted before the value is replaced.
        oneArgument[0] = hostPort.getHostPortLabel();
        JLabel portNameLabel = new WorkaroundJLabel(MessageFormat.format(
                Resource.getString("MOVE_HOST_PORT_PORT_LABEL"), oneArgument));
        horizBox.add(portNameLabel);
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(2));

        // Get the current port id.
        horizBox = Box.createHorizontalBox();
        oneArgument[0] = hostPort.getHostPortIdentifier();
        JLabel portIdentifierLabel = new WorkaroundJLabel(MessageFormat.format(
                Resource.getString("MOVE_HOST_PORT_PORT_ID"), oneArgument));
        horizBox.add(portIdentifierLabel);
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(2));

        // Add the port type.
        horizBox = Box.createHorizontalBox();
        if (emptyTypeString) {
            oneArgument[0] = "";
        } else {
            // getHostPortTypeIndex() must fall within the host type list here, or the array access
            // throws.
            oneArgument[0] = hostTypeChoices[hostPort.getHostPortTypeIndex()];
        }
        JLabel currentHostTypeLabel = new WorkaroundJLabel(MessageFormat.format(
                Resource.getString("MOVE_HOST_PORT_CURRENT_PORT_TYPE"), oneArgument));
        horizBox.add(currentHostTypeLabel);
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(2));

        // Get the current host label.
        horizBox = Box.createHorizontalBox();

        oneArgument[0] = hostPort.getHostInfo().getHostLabel();
        JLabel currentHostLabel = new WorkaroundJLabel(MessageFormat.format(
            Resource.getString("MOVE_HOST_PORT_CURRENT_HOST"), oneArgument));
        horizBox.add(currentHostLabel);
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(15));

        // Put in the host label combo box.
        horizBox = Box.createHorizontalBox();
        horizBox.add(new WorkaroundJLabel(
                Resource.getString("MOVE_HOST_PORT_HOST_LABEL")));
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(2));

        // Add the host combo box.
        horizBox = Box.createHorizontalBox();
        m_HostCombo = new JComboBox();
        for (i = 0; i < infos.length; i++) {
            m_HostCombo.addItem(infos[i]);
        }

        // Items are HostInfo objects, so the renderer supplies the host label as the displayed
        // text.
        m_HostCombo.setRenderer(new HostComboRenderer(this));

        m_HostCombo.setMaximumRowCount(3);
        // If the port's host is not found among the items, the combo keeps its first item
        // selected.
        m_HostCombo.setSelectedItem(hostPort.getHostInfo());
        horizBox.add(m_HostCombo);
        setInitialFocus(m_HostCombo);

        horizBox.add(Box.createHorizontalStrut(100));
        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(10));

        // Add the label for the host type combo box.
        horizBox = Box.createHorizontalBox();
        horizBox.add(new WorkaroundJLabel(
                Resource.getString("MOVE_HOST_PORT_PORT_TYPE")));
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(2));

        // Add the host type combo box.
        horizBox = Box.createHorizontalBox();
        m_HostTypeCombo = new JComboBox();

        // If there are no current host port types, set the combo box to
        // "Default Host Type".
        if (!emptyTypeString) {
            // Combo order matches hostTypeChoices, so the combo index is the host type index used
            // when the move is applied.
            for (i = 0; i < hostTypeChoices.length; i++) {
                    m_HostTypeCombo.addItem(hostTypeChoices[i]);
            }
            m_HostTypeCombo.setMaximumRowCount(3);
            m_HostTypeCombo.setSelectedItem(
                    hostTypeChoices[hostPort.getHostPortTypeIndex()]);
        } else {
            // This fallback is the only item, so getSelectedIndex() is 0 in this case and the OK
            // check compares 0 with the default type index.
            m_HostTypeCombo.addItem(
                    Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"));
        }

        horizBox.add(m_HostTypeCombo);

        horizBox.add(Box.createHorizontalStrut(100));
        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(10));

        // Add the OK, Cancel and Help buttons at the bottom of the box.
        horizBox = Box.createHorizontalBox();
        m_OkButton = new JButton(Resource.getString("OK"));
        m_OkButton.addActionListener(this);

        horizBox.add(m_OkButton);
        horizBox.add(Box.createHorizontalStrut(10));

        m_CancelButton = new JButton(Resource.getString("CANCEL"));
        m_CancelButton.addActionListener(this);
        horizBox.add(m_CancelButton);
        horizBox.add(Box.createHorizontalStrut(10));

        JButton helpButton = new JButton(Resource.getString("HELP"));
        helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        horizBox.add(helpButton);
        if (helpBroker != null) {
            helpBroker.enableHelpOnButton(helpButton, "spool_move_hostport", null);
        }
        CSH.setHelpIDString(helpButton, "spool_move_hostport");

        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(10));

        // Add everything into the content pane.
        getContentPane().add(vertBox);
        getContentPane().add(Box.createHorizontalStrut(20));
        createEscapeListener(m_HostCombo);

        // Finally set the size and remember the rest of the parameters.
        setSize(width, height);
        setResizable(false);

        m_Facade = facade;
        m_SelectedPort = hostPort;
        m_OwningTree = clientTree;
        // The selection is captured now so done() can reselect its parent after the port has
        // moved.
        m_CurrentSelectionPath = m_OwningTree.getSelectionPath();
    }

    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();

        if (object == m_OkButton) {
            // Without a partitions feature, do not allow the user to
            // change a port's host OS type to a different one than the current default.
            int defaultHostOSType = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
            // OK proceeds only when the default type is selected or a partitions feature is
            // enabled; otherwise the type is reset and the dialog stays open.
            if ((m_HostTypeCombo.getSelectedIndex() == defaultHostOSType) ||
                    m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()) {
                // Folks can change it to the default or if they have a partitions feature enabled.
                m_CloseAfterOperation = true;
                showBusyWindow();
                moveHostPort();
            } else {
                // Post the details of the rules about changing a port's host OS type.
                MessageBox messageBox = new MessageBox(this,
                        Resource.getString("OPERATION_NOT_ALLOWED"),
                        Resource.getString("CHANGE_HOST_PORT_HET_HOSTS_DISABLED"),
                        18, 4, 10);
                messageBox.setVisible(true);
                // Reset the combo box so that the default type is selected.
                m_HostTypeCombo.setSelectedIndex(m_Facade.getStorageArrayInfo().
                        getDefaultHostPortTypeIndex());
            }
        } else if (object == m_CancelButton) {
            // The window close state of the cancel button is just like
            // the escape key so just mimic this.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Override done() so that we can reset the tree's selection path
     * to the level above the host port being moved.  This is necessary
     * so as to avoid a collapsing of the path and a subsequent
     * re assignment of it to the closest visible path by super.done().
     */

    public void done() {

        // Duplicate the current path without the last element by
        // creating a null object array and eliminating the last element.
        Object[] selectedNodePath = m_CurrentSelectionPath.getPath();
        // The parent path is one element shorter: a path of root, host, port becomes root, host.
        Object[] selectedNodeParentPath = new Object[selectedNodePath.length - 1];
        for (int i = 0; i < selectedNodePath.length - 1; i++) {
            selectedNodeParentPath[i] = selectedNodePath[i];
        }

        // Allow the super.done to do its normal duties !!!!before!!! reassigning
        // the last path.
        super.done();

        // Reset the selection path to the level above the current selection
        // so as to establish this as the element that the super.done will claim
        // as the element to receive the new selection path.
        m_OwningTree.setSelectionPath(new TreePath(selectedNodeParentPath));
    }

    public void moveHostPort() {
        new BackgroundTask(this) {
            public void performOp() throws ManagementOperationFailedException {
                // The port is moved before its type is set; if the move throws, the type change is
                // never attempted.
                m_Facade.moveHostPort(
                            m_SelectedPort,
                            (HostInfo) m_HostCombo.getSelectedItem());

                // now do heterogeneous host support.
                if (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()) {
                    // The combo index is passed as the host type index, which relies on the combo
                    // keeping the order of getHostPortType().
                    m_Facade.setHostPortType(
                                m_SelectedPort,
                                m_HostTypeCombo.getSelectedIndex());
                }
            }
        }.start();
    }

    // Inner class that is used to render the names of the hosts
    // to the correct label.
    static class HostComboRenderer extends DefaultListCellRenderer {
        private final MoveHostPortDialog dialog;

        HostComboRenderer(MoveHostPortDialog dialog) {
            this.dialog = dialog;
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

            // The cast holds because the host combo is filled only with HostInfo items.
            setText(((HostInfo) value).getHostLabel());
            return this;
        }

    }

    // Inner class that is used to render the names of the host types
    // to the correct label.
    static class HostTypeComboRenderer extends DefaultListCellRenderer {
        private final MoveHostPortDialog dialog;

        HostTypeComboRenderer(MoveHostPortDialog dialog) {
            this.dialog = dialog;
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

            // Items given to this renderer must be UserAssignedLabel values; their raw value is
            // translated for display.
            setText(HostTypeLabelTranslator.getTranslatedLabel(
                    ((UserAssignedLabel) value).getValue()));
            return this;
        }

    }
}
