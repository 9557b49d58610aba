package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.MessageBox;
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
 * A dialog that modifies a host's port type.
 */

class ChangeHostPortTypeDialog extends MappingModalDialog implements ActionListener
{
    StorageArrayFacade m_Facade;

    private JButton            m_OkButton;

    private JButton            m_CancelButton;

    HostPortInfo               m_SelectedPort;

    private JTree              m_OwningTree;

    private TreePath           m_CurrentSelectionPath;

    JComboBox<Object>          m_HostTypeCombo;

    String[]                   m_HostTypeChoices;

    private Window             m_ParentWindow;

   String[] m_SortedHostTypeArray;

   private String m_HostPortType;


    /**
     * Public Constructor
     *
     * @param window
     *            The window that spawned this dialog.
     * @param facade
     *            The facade to the storage array.
     * @param info
     *            The storage array information.
     * @param clientTree
     *            The array management tree.
     * @param hostPort
     *            The selected host port.
     * @param helpBroker Help broker from which the help set can be grabbed for context sensitive help.
     */

    public ChangeHostPortTypeDialog(Window window, StorageArrayFacade facade, StorageArrayInfo info, JTree clientTree, HostPortInfo hostPort, HelpBroker helpBroker)
    {
        super(window, info);

        // Fixed size of 370 x 200. The dialog is made non-resizable further down.
        int width = 370;
        int height = 200;
        boolean emptyTypeString = true;
        Object[] oneArgument = new Object[1];

        m_ParentWindow = window;

        // Both arrays have one entry per controller host type. m_HostTypeChoices keeps the
        // controller's index order and is used to translate back to controller indexes.
        // m_SortedHostTypeArray is what the combo shows.
        m_HostTypeChoices = new String[ info.getHostPortType().length];
        m_SortedHostTypeArray = new String[ info.getHostPortType().length];

        for ( int i = 0; i < info.getHostPortType().length; i++ )
        {
            m_HostTypeChoices[i] = HostTypeLabelTranslator.getTranslatedLabel( info.getHostPortType()[i].getValue() );
            m_SortedHostTypeArray[i] = new String(m_HostTypeChoices[i]);

            // Remembers the label of the port's current type so the combo can preselect it after
            // sorting.
            if( i == hostPort.getHostPortTypeIndex())
            {
                m_HostPortType = m_HostTypeChoices[i];

            }
            // emptyTypeString stays true only if every translated label is empty, or if there are
            // no types at all.
            if ( m_HostTypeChoices[i].length() > 0 )
                emptyTypeString = false;

        }

        // sort the copy; m_HostTypeChoices keeps the controller's order
        StringSorter.sortStringArray(m_SortedHostTypeArray);

        setTitle(Resource.getString("CHANGE_HOST_PORT_TYPE_TITLE"));

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

        getContentPane().add(Box.createHorizontalStrut(20));

        if(helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "change_hostport_type", null);
        }

        Box vertBox = Box.createVerticalBox();
        vertBox.add(Box.createVerticalStrut(15));

        Box horizBox = Box.createHorizontalBox();
        oneArgument[0] = hostPort.getHostPortLabel();
        JLabel portNameLabel = new WorkaroundJLabel((MessageFormat.format(Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_LABEL"), oneArgument)));
        horizBox.add(portNameLabel);
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);

        vertBox.add(Box.createVerticalStrut(2));

        horizBox = Box.createHorizontalBox();
        oneArgument[0] = hostPort.getHostPortIdentifier();
        JLabel portIdentifierLabel = new WorkaroundJLabel((MessageFormat.format(Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_ID"), oneArgument)));
        horizBox.add(portIdentifierLabel);
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);

        vertBox.add(Box.createVerticalStrut(2));

        horizBox = Box.createHorizontalBox();
        // When all labels are empty, the current type is shown as an empty string.
        if ( emptyTypeString)
            oneArgument[0] = "";
        else
            oneArgument[0] = m_HostTypeChoices[hostPort.getHostPortTypeIndex()];

        JLabel currentHostTypeLabel = new WorkaroundJLabel(MessageFormat.format(Resource.getString("CHANGE_HOST_PORT_TYPE_CURRENT_PORT_TYPE"), oneArgument));
        horizBox.add(currentHostTypeLabel);
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);

        vertBox.add(Box.createVerticalStrut(10));

        horizBox = Box.createHorizontalBox();
        horizBox.add(new WorkaroundJLabel(Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_TYPE")));
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(2));

        horizBox = Box.createHorizontalBox();
        m_HostTypeCombo = new JComboBox<Object>();
        // list the sorted types unless every type label is empty
        if( ! emptyTypeString)
        {
            for ( int i = 0; i < m_SortedHostTypeArray.length; i++)
            {
                 m_HostTypeCombo.addItem(m_SortedHostTypeArray[i]);
                 // Selection is by label in the sorted order. If labels are duplicated, the last
                 // equal entry ends up selected. Index i is valid here because items 0 to i have
                 // already been added.
                 if (m_SortedHostTypeArray[i].equals(m_HostPortType))
                 {
                     m_HostTypeCombo.setSelectedIndex(i);
                 }

            }
            m_HostTypeCombo.setMaximumRowCount( 3 );
        }
        else
        {
            // A single default entry stands in when there are no usable labels.
            m_HostTypeCombo.addItem(Resource.getString( "CREATE_HOST_PORT_DEFAULT_HOST_TYPE" ));
        }

        horizBox.add(m_HostTypeCombo);
        setInitialFocus(m_HostTypeCombo);

        horizBox.add(Box.createHorizontalStrut(100));
        vertBox.add(horizBox);

        vertBox.add(Box.createVerticalStrut(10));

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

        if(helpBroker != null)
        {
            helpBroker.enableHelpOnButton(helpButton, "change_hostport_type", null);
        }
        // The help ID is set on the button even without a broker. Only the activation depends on
        // the broker.
        CSH.setHelpIDString(helpButton, "change_hostport_type");

        vertBox.add(horizBox);

        vertBox.add(Box.createVerticalStrut(10));

        getContentPane().add(vertBox);

        getContentPane().add(Box.createHorizontalStrut(20));

        createEscapeListener(m_HostTypeCombo);

        setSize(width, height);

        setResizable(false);

        m_Facade = facade;
        m_SelectedPort = hostPort;
        m_OwningTree = clientTree;
        // The tree selection is captured at construction, not when OK is pressed.
        m_CurrentSelectionPath = m_OwningTree.getSelectionPath();

    }

    /**
     * The method that dispatches the action events to various event handlers.
     *
     * @param e
     *            The event that occured.
     */

    public void actionPerformed( ActionEvent e )
    {
        Object object = e.getSource();

        if ( object == m_OkButton )
        {
            int defaultHostOSTypeIndex = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
            int selectedHostTypeIndex = m_HostTypeCombo.getSelectedIndex();
            //determine selected index in sorted array and convert it back to controller specific index
            int selectedIndexInChoices = indexInArray(m_HostTypeCombo.getSelectedItem(), m_HostTypeChoices);
            // The single default entry stands for the default host type.
            if (selectedIndexInChoices == -1)
                selectedIndexInChoices = defaultHostOSTypeIndex;
            // Without any partitions feature enabled, only the default host type may be chosen. A
            // refusal resets the combo to the default label and keeps the dialog open.
            if( (selectedIndexInChoices != defaultHostOSTypeIndex) && (! (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()) ) )
            {
                new MessageBox(this, Resource.getString("OPERATION_NOT_ALLOWED"), Resource.getString("CHANGE_HOST_PORT_HET_HOSTS_DISABLED"), 18, 4, 10).setVisible(true);
                m_HostTypeCombo.setSelectedItem(m_HostTypeChoices[defaultHostOSTypeIndex]);
            }
            else
            {
                // Set before the background task starts.
                m_CloseAfterOperation = true;
                showBusyWindow();
                changeHostPortType();
            }
        }
        else if ( object == m_CancelButton )
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Calls the facade to change the host port type.
     */

    public void changeHostPortType()
    {
        new BackgroundTask(this)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                // This uses the same mapping as actionPerformed: selected label to the controller
                // index in m_HostTypeChoices, with the default entry standing for the default type.
                int index = indexInArray(m_HostTypeCombo.getSelectedItem(), m_HostTypeChoices);
                if (index == -1)
                    index = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
                m_Facade.setHostPortType( m_SelectedPort, index );
            }
        }.start();
    }

    /**
     * Called after a background operation is done.
     */

    public void done()
    {
        super.done();
    }

    /**
     * Used to calculate an index into one array given an index in another
     * array.
     * @param obj - an object to find an index to.
     * @param objArray - the array that the object is in.
     * @return the index where the item was found or -1.
     */

     final int indexInArray(Object obj, Object[] objArray)
     {
         // Returns the index of the last equal element, or -1 if none matches. Every array element
         // must be non-null, because equals is called on each one.
         int index = -1;
         for(int i = 0; i < objArray.length; i++)
             if(objArray[i].equals(obj))
                 index = i;
         return index;
     }

     /**
      * A renderer class for a host type combo box.
      *
      */

     static class HostTypeComboRenderer extends DefaultListCellRenderer
     {
         private final ChangeHostPortTypeDialog owner;
         /**
          * Basic constructor.
          * @param owner - the parent of this renderer.
          */
         HostTypeComboRenderer( ChangeHostPortTypeDialog owner)
         {
             this.owner = owner;
         }
         /**
          * Shows the translated host type label of the value.
          * @return a component that can be drawn.
          */
         public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
         {
             super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
             setText( HostTypeLabelTranslator.getTranslatedLabel(((UserAssignedLabel)value).getValue()) );
             return this;
         }
     }
}
