/*
 * Abstract modal dialog for editing the properties of one or several items chosen from a list. The
 * constructor lays out the list with a Select All button at the top and OK, Cancel and Help at the
 * bottom; a subclass supplies the middle properties panel through setPropertiesPanel, which also
 * sizes the dialog. A selection change enables OK and either loads one item's properties into that
 * panel or resets the panel for several items. OK passes all selected values to the subclass's
 * modifyPropertiesForSelectedItems. setPropertiesPanel must be called before the first non-empty
 * selection, because valueChanged calls the panel.
 */
package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

abstract public class GlobalListPropertiesDialog extends ParentModalDialog
                                                 implements ActionListener,
                                                            ListSelectionListener
{
    /**
     * Height in pixels of the vertical strut between the list and the Select All row.
     */
    private static int COMPONENT_SPACING = 10;
    private JButton m_SelectAllButton; 
    private JButton m_OkButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;
    private JPanel m_ButtonPanel;
    private JPanel m_ListPanel;
    private JPanel m_ListButtonPanel;    
    private GlobalPropertiesPanel m_PropertyPanel;    
    protected JScrollPane m_ListScrollPane;
    protected JPanel m_ListActionPanel;
    protected Vector m_ListData;
    protected JList m_List;
    
    public GlobalListPropertiesDialog(Window parent)
    {
        super(parent);
        // The list must exist before buildDialog runs, because buildDialog attaches this dialog as
        // its selection listener and wraps it in the scroll pane.
        m_List = new JList();
        m_ListData = new Vector();
        buildDialog();
    } // GlobalListPropertiesDialog(Window)
    
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        
        if (source == m_SelectAllButton)
        {
            // This selects indices 0 through size minus one; the resulting valueChanged event
            // enables OK and refreshes the properties panel.
            m_List.setSelectionInterval(0, m_List.getModel().getSize() - 1);
        } // if (source == m_SelectAllButton)
        else if (source == m_OkButton)
        {
            // Nothing here closes the dialog after applying changes; that is left to the subclass.
            modifyPropertiesForSelectedItems(m_List.getSelectedValues());
        } // else if (source == m_OkButton)
        else if (source == m_CancelButton)
        {
            // Cancel is sent as a window-closing event, so it is handled like a close from the
            // title bar, by whatever closing listeners and default close operation the window has.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        } // else if (source == m_CancelButton)
    } // actionPerformed(ActionEvent)

    private void buildDialog()
    {
        getContentPane().setLayout(new BorderLayout());        
        m_ListActionPanel = new JPanel();
        m_ListActionPanel.setLayout(new BoxLayout(m_ListActionPanel, BoxLayout.Y_AXIS));  
          
        m_List.addListSelectionListener(this);        
        m_ListScrollPane = new JScrollPane(m_List, 
                                        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        m_ListPanel = new JPanel();
        m_ListPanel.add(m_ListScrollPane);
        m_ListActionPanel.add(m_ListPanel);
        
        m_ListActionPanel.add(Box.createVerticalStrut(COMPONENT_SPACING));
        
        m_SelectAllButton = new JButton(Resource.getString("GLOBAL_LIST_PROPERTY_SELECT_ALL"));
        m_SelectAllButton.setMnemonic(Resource.getChar("GLOBAL_LIST_PROPERTY_SELECT_ALL_MNEMONIC"));
        m_SelectAllButton.addActionListener(this);
        m_ListButtonPanel = new JPanel();
        m_ListButtonPanel.add(m_SelectAllButton);
        m_ListActionPanel.add(m_ListButtonPanel);
       
        m_ButtonPanel = new JPanel();
               
        m_OkButton = new JButton(Resource.getString("OK"));
        // OK stays disabled until valueChanged sees a non-empty selection.
        m_OkButton.setEnabled(false);
        m_OkButton.addActionListener(this);
        m_ButtonPanel.add(m_OkButton);

        m_CancelButton = new JButton(Resource.getString("CANCEL"));
        m_CancelButton.addActionListener(this);
        m_ButtonPanel.add(m_CancelButton);

        m_HelpButton = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        // The Help button has no action listener here; setHelpTopic connects it to a help broker.
        m_ButtonPanel.add(m_HelpButton);
        
        // The list goes north and the buttons south; CENTER is left for the panel added in
        // setPropertiesPanel.
        getContentPane().add(m_ListActionPanel, BorderLayout.NORTH);
        getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);        
    } // buildDialog()
    
    abstract protected void buildListData();
    
    abstract protected void customizeListPanel();
    
    // Applies the chosen properties to the selected items
    abstract protected void modifyPropertiesForSelectedItems(Object[] selectedObjects);
    
    protected void setHelpTopic(HelpBroker hb, String helpTopic)
    {
        if (hb != null)
        {
            // The same topic opens from the Help button and from the help key anywhere in the
            // dialog; with a null broker the Help button does nothing.
            hb.enableHelpOnButton(m_HelpButton, helpTopic, null);
            hb.enableHelpKey(getRootPane(), helpTopic, null);
        } // if (hb != null)
    } // setHelpTopic(HelpBroker, String)
    
    protected void setPropertiesPanel(GlobalPropertiesPanel pPanel)
    {
        m_PropertyPanel = pPanel;
        getContentPane().add((JPanel)m_PropertyPanel, BorderLayout.CENTER);
        // Height is the sum of the list area's preferred height, the properties panel's size and
        // the button row's preferred height; width comes from the properties panel alone.
        int height = m_ListActionPanel.getPreferredSize().height + 
                     m_PropertyPanel.getPanelSize().height +
                     m_ButtonPanel.getPreferredSize().height;        
        int width = m_PropertyPanel.getPanelSize().width;        
        
        // minimum dialog width
        if (width < 435)
        {
            // Narrow panels are widened: a panel 400 wide gives a 435-wide dialog, while a panel
            // 500 wide keeps 500.
            width = 435;
        } // if (width < 435)
        
        setSize(width, height);
    } // setPropertiesPanel(GlobalPropertiesPanel)
      
    public void valueChanged(ListSelectionEvent evt)
    {
        JList source = (JList)evt.getSource();
        Object[] selectedValues = source.getSelectedValues();
        
        // An empty selection disables OK and leaves the properties panel unchanged.
        if (source.isSelectionEmpty() || selectedValues.length == 0)
        {
            m_OkButton.setEnabled(false);
        } // if (source.isSelectionEmpty() || selectedValues.length == 0)
        else
        {
            if(!m_OkButton.isEnabled())
            {
                m_OkButton.setEnabled(true);
            } // if(!m_OkButton.isEnabled())

            if (selectedValues.length == 1)
            {
                // One selected item loads its own values into the panel; two or more reset the
                // panel through initializeProperties, since no single item's values apply.
                m_PropertyPanel.updateProperties(selectedValues[0]);
            } // if (selectedValues.length == 1)
            else
            {
                m_PropertyPanel.initializeProperties();
            } // else
        } // else
    } // valueChanged(ListSelectionEvent)
} // class GlobalListPropertiesDialog
