/*
 * Shows a modal dialog after a volume has been created, asking whether to go on and, if so, with
 * the same group or a different one. The constructor builds the layout: an information icon, a
 * wrapped read-only message, two radio buttons in one ButtonGroup, and Yes, No and optional Help
 * buttons. It then enlarges the window to fit. A Yes or No press goes to actionPerformed, which
 * records the choice only for Yes and then closes the window. Callers read the outcome afterwards
 * through getSelection.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * The SuccessfulDialog shows when the create volume command has returned
 * successfully.  It asks the user whether to go on with the same group or
 * a different group.
 */
//=============================================================================
class SuccessfulDialog extends ParentModalDialog implements ActionListener
//=============================================================================
{
    /**
     * Result codes returned by getSelection; only actionPerformed moves the value away from
     * SELECTION_NO.
     */
    static final int SELECTION_NO = 1;
    static final int SELECTION_YES_SAME_GROUP = 2;
    static final int SELECTION_YES_DIFFERENT_GROUP = 3;
    /**
     * Stays SELECTION_NO for a No press and for any close that does not go through the Yes button.
     */
    int               m_Selection = SELECTION_NO; // default selection
    JButton           m_YesButton       = new JButton();
    JButton           m_NoButton        = new JButton();
    JButton           m_HelpButton      = new JButton();
    JRadioButton      m_SameGroupRadioButton  = new JRadioButton();
    JRadioButton      m_DifferentGroupRadioButton  = new JRadioButton();
    /**
     * Stays null when no broker is passed; the help wiring below is then skipped.
     */
    HelpBroker        m_HelpBroker = null;

//-----------------------------------------------------------------------------
    public
    SuccessfulDialog(Window parent, 
                     boolean enableSameGroup,
                     boolean enableDifferentGroup,
                     HelpBroker helpBroker,
                     String helpTopic)
//-----------------------------------------------------------------------------
    {
        super((Window)parent);
        JPanel middlePanel = new JPanel(new BorderLayout());
        JPanel innerPanel = new JPanel( new GridBagLayout() );
        JPanel buttonPanel= new JPanel( new FlowLayout(FlowLayout.CENTER,15,0));
        JLabel iconLabel     = new WorkaroundJLabel(); 
        TextAreaNoFocus focus = new TextAreaNoFocus();
        ButtonGroup buttonGroup = new ButtonGroup();
        GridBagConstraints gbc = new GridBagConstraints();

        m_HelpBroker = helpBroker;

        //-------------------------------------
        // setup dialog
        //-------------------------------------
        setSize(350,100);
        // The 350 by 100 size set just above acts as a floor, because the resize step at the end
        // only ever enlarges the window.
        getContentPane().setLayout(new BorderLayout());
        setTitle(Resource.getString("SUCCESS_DIALOG_TITLE"));
        // Struts give 10 pixel margins on the south, east and west sides; the north side gets
        // none.
        getContentPane().add(Box.createVerticalStrut(10),BorderLayout.SOUTH);
        getContentPane().add(Box.createHorizontalStrut(10),BorderLayout.EAST);
        getContentPane().add(Box.createHorizontalStrut(10),BorderLayout.WEST);
        
        //---------------------------------------
        // icon
        //---------------------------------------
        iconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
        // The icon takes the west side of the middle panel, and the inner panel added later fills
        // the center.
        middlePanel.add(iconLabel, BorderLayout.WEST);

        //---------------------------------------
        // setup text area
        //---------------------------------------
        focus.setMinimumSize(new Dimension(120,20));
        // The text area is made to look like a label: it wraps at word boundaries, cannot be
        // edited, and copies the label's font and the panel's background.
        focus.setLineWrap(true);
        focus.setWrapStyleWord(true);
        focus.setEditable(false);
        focus.setFont(iconLabel.getFont());
        focus.setBackground(middlePanel.getBackground());
        focus.setText(Resource.getString("SUCCESS_DIALOG_TEXT"));
        // Each component in the inner panel sits in column 1 with gridwidth REMAINDER, so each one
        // ends its row and the three stack vertically in the order added. The left inset of 20
        // spaces them from the icon.
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0,20,0,0);
        ((GridBagLayout)innerPanel.getLayout()).setConstraints(focus,gbc);
        innerPanel.add(focus);

        //--------------------------------------
        // same group / different group radio buttons
        //--------------------------------------
        m_SameGroupRadioButton.setText(Resource.getString("SUCCESS_DIALOG_SAME_GROUP"));
        m_SameGroupRadioButton.setMnemonic(Resource.getChar("SUCCESS_DIALOG_SAME_GROUP_MNEMONIC"));
        m_SameGroupRadioButton.setEnabled(enableSameGroup);
        buttonGroup.add(m_SameGroupRadioButton);
        // Reusing one gbc is harmless because GridBagLayout.setConstraints keeps its own copy, and
        // every field is set again here anyway.
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        // The top inset of 12 separates the radio buttons from the message text.
        gbc.insets = new Insets(12,20,0,0);
        ((GridBagLayout)innerPanel.getLayout()).setConstraints(m_SameGroupRadioButton,gbc);
        innerPanel.add(m_SameGroupRadioButton);

        m_DifferentGroupRadioButton.setText(Resource.getString("SUCCESS_DIALOG_DIFFERENT_GROUP"));
        m_DifferentGroupRadioButton.setMnemonic(Resource.getChar("SUCCESS_DIALOG_SAME_DIFFERENT_MNEMONIC"));
        m_DifferentGroupRadioButton.setEnabled(enableDifferentGroup);
        buttonGroup.add(m_DifferentGroupRadioButton);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        // The bottom inset of 15 separates the radio buttons from the button row.
        gbc.insets = new Insets(0,20,15,0);
        ((GridBagLayout)innerPanel.getLayout()).setConstraints(m_DifferentGroupRadioButton,gbc);
        innerPanel.add(m_DifferentGroupRadioButton);

        //--------------------------------------
        // Add panels to middle
        //--------------------------------------
        middlePanel.add(innerPanel,BorderLayout.CENTER);

        //---------------------------------------
        // setup yes button
        //---------------------------------------
        setInitialFocusTo(m_YesButton);
        m_YesButton.setText(SamResource.getGlobalString("YES"));
        m_YesButton.setMnemonic(SamResource.getGlobalChar("YES_MNEMONIC"));
        // Yes and No share this dialog as their listener; the Help button never reaches
        // actionPerformed.
        m_YesButton.addActionListener(this);
        buttonPanel.add(m_YesButton);
        

        //--------------------------------------
        // setup no button
        //--------------------------------------
        m_NoButton.setText(SamResource.getGlobalString("NO"));
        m_NoButton.setMnemonic(SamResource.getGlobalChar("NO_MNEMONIC"));
        m_NoButton.addActionListener(this);
        buttonPanel.add(m_NoButton);

        //--------------------------------------
        // setup help button
        //--------------------------------------
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));


       // The Help button is added only when both a broker and a topic are given; otherwise it is
       // created but never shown.
       if ( m_HelpBroker != null && helpTopic != null )
       {
          // Ties the help key on the whole dialog and a Help click to the same topic.
          m_HelpBroker.enableHelpKey(getRootPane(), helpTopic, null);
          m_HelpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
          CSH.setHelpIDString(m_HelpButton, helpTopic);
          m_HelpButton.setEnabled(true);
          buttonPanel.add(m_HelpButton);

      }

        //--------------------------------------
        // Add button panel to middle
        //--------------------------------------
        middlePanel.add(buttonPanel, BorderLayout.SOUTH);

        //--------------------------------------
        // Now add middlePanel to dialog
        //--------------------------------------
        getContentPane().add(middlePanel, BorderLayout.CENTER);
        // Preselects the same-group option when it is enabled, and the different-group option
        // otherwise. If both are disabled, the different-group button is still selected, so Yes
        // yields SELECTION_YES_DIFFERENT_GROUP.
        if (m_SameGroupRadioButton.isEnabled()) {
            m_SameGroupRadioButton.setSelected(true);
            m_DifferentGroupRadioButton.setSelected(false);
        } else {
            m_SameGroupRadioButton.setSelected(false);
            m_DifferentGroupRadioButton.setSelected(true);
        }

        //---------------------------------------
        // resize
        //---------------------------------------
        int preferedWidth = getPreferredSize().width + 30;
        int preferedHeight = getPreferredSize().height + 30;
        if (preferedWidth < getSize().width)
            preferedWidth = getSize().width;
        if (preferedHeight < getSize().height)
            preferedHeight = getSize().height;
        setSize(preferedWidth, preferedHeight);
        
    } // method

//-----------------------------------------------------------------------------
public void
actionPerformed( ActionEvent event )
//-----------------------------------------------------------------------------
{
    // The source is compared by identity with the button fields.
    Object source = event.getSource();
    //--------------------------------
    // Yes button
    //---------------------------------
    if (source == m_YesButton)
    {
        // The same-group option is checked first; if neither button is selected, m_Selection is
        // left unchanged.
        if (m_SameGroupRadioButton.isSelected())
            m_Selection = SELECTION_YES_SAME_GROUP;
        else if (m_DifferentGroupRadioButton.isSelected())
            m_Selection = SELECTION_YES_DIFFERENT_GROUP;
    }
    // Runs for both Yes and No, so either press ends the dialog after at most one assignment.
    super.closeWindow();
    
}// method


//-----------------------------------------------------------------------------
public int
getSelection()
//-----------------------------------------------------------------------------
{
    // Meaningful once the dialog has closed.
    return m_Selection;
}
}//class
