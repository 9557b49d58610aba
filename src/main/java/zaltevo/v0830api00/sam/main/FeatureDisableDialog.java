/*
 * Shows a modal dialog that lists the storage array's currently enabled premium features and lets
 * the user pick one to disable. The constructor fills the list once from the facade's storage
 * array info, and OK stays disabled until valueChanged sees a selection. Pressing OK builds a
 * feature-specific confirmation text and opens a ConfirmationBox. That box's action listener runs
 * the disable in a background task, reading the chosen feature from m_Feature. When the
 * confirmation box closes with response 14, this dialog closes as well.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.PremiumFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 Features showing up in the list come from StorageArrayInfo (as long as they are enabled).
*/
public class FeatureDisableDialog extends ParentModalDialog implements ActionListener, ListSelectionListener
{
   private JButton m_OkButton;
   private JButton m_CancelButton;
   private JButton m_HelpButton;

   private JLabel  m_Label;

   StorageArrayFacade m_Facade;

   /**
    * Wraps a capability for the JList, which renders each entry through toString. The code is read
    * once here and reused for the display name, the confirmation switch and the trace output.
    */
   public class DisplayableFeature
   {
      Capability m_Capability;
      int m_CapabilityCode;

      public DisplayableFeature( Capability capability)
      {
         m_Capability = capability;
         m_CapabilityCode = m_Capability.getValue();
      }

      /* The string that displays in the list */
      public String toString()
      {
         return SamUtilities.getCapabilityDisplayString( m_CapabilityCode);
      }
   }

   /**
    * Starts a background task tied to the confirmation box. The task disables whichever feature
    * m_Feature held when OK was last pressed.
    */
   class ConfirmationActionListener implements ActionListener
   {
      public void actionPerformed( ActionEvent e)
      {
         new BackgroundTask( m_ConfirmationBox)
         {
            public void performOp() throws ManagementOperationFailedException
            {
               Trace.printf( 8, "Disabling feature %d", new Integer( m_Feature.m_CapabilityCode));
               m_Facade.disableFeature( m_Feature.m_Capability);
            }
         }.start();
      }
   }

   private DefaultListModel        m_FeatureListModel = new DefaultListModel();
   private JList                   m_FeatureJList;
   private PremiumFeature [] m_PremiumFeatures;
   ConfirmationBox m_ConfirmationBox;
   /**
    * Set on each OK press and read later by ConfirmationActionListener's task, so it carries the
    * selection over to the operation.
    */
   DisplayableFeature m_Feature;

   public FeatureDisableDialog( Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
   {
      super(parent);

      JPanel middlePanel = new JPanel();
      m_Facade = facade;
      // Read once, so features enabled or disabled after the dialog is built do not change its
      // list.
      m_PremiumFeatures = facade.getStorageArrayInfo().getPremiumFeatures();

      getContentPane().setLayout( new BorderLayout());
      setVisible( false);

      setSize( 350, 200);
      setResizable( false);

      // Layout the Dialog
      middlePanel.setLayout( new BorderLayout());
      middlePanel.setBorder( new EmptyBorder( 20, 20, 0, 12));
      getContentPane().add("Center", middlePanel);

      m_Label = new WorkaroundJLabel( Resource.getString( "SAFE_DISABLE_LABEL_TEXT"));
      middlePanel.add("North", m_Label);

      // Add our list of features
      for( int i = 0; i < m_PremiumFeatures.length; i++ )
      {
         // Only enabled features are offered. The list can therefore be empty, in which case
         // nothing can be selected and OK stays disabled.
         if( m_PremiumFeatures[i].getIsEnabled() == true )
         {
            m_FeatureListModel.addElement( new DisplayableFeature( m_PremiumFeatures[i].getCapability() ) );
         }
      }
      m_FeatureJList = new JList( m_FeatureListModel);
      // With single selection, getSelectedIndex names exactly the one feature the user chose.
      m_FeatureJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_FeatureJList.addListSelectionListener(this);
      m_FeatureJList.setBackground(Color.white);
      JScrollPane scrollPane = new JScrollPane(m_FeatureJList);
      scrollPane.setPreferredSize(new Dimension(200, 100));
      middlePanel.add("Center", scrollPane);

      // Buttons
      JPanel buttonsPanel = new JPanel();
      buttonsPanel.setLayout( new FlowLayout(FlowLayout.CENTER, 20, 12));
      middlePanel.add("South", buttonsPanel);

      m_OkButton = new JButton();
      m_OkButton.setText( SamResource.getGlobalString( "OKDOT"));
      buttonsPanel.add( m_OkButton);
      m_OkButton.setEnabled( false); // Initially disabled
      m_CancelButton = new JButton();
      m_CancelButton.setText(Resource.getString( "CANCEL"));
      buttonsPanel.add( m_CancelButton);
      m_HelpButton = new JButton();
      m_HelpButton.setText(Resource.getString( "HELP"));
      m_HelpButton.setMnemonic(Resource.getChar( "HELP_MNEMONIC"));
      buttonsPanel.add( m_HelpButton);

      // Without a help broker, the Help button is shown but has no action, because only OK and
      // Cancel register this dialog as their listener.
      if(helpBroker != null)
      {
         helpBroker.enableHelpKey( getRootPane(), "disable_prem_feature", null);
         helpBroker.enableHelpOnButton( m_HelpButton, "disable_prem_feature", null);
      }

      m_OkButton.addActionListener( this);
      m_CancelButton.addActionListener( this);

      setTitle( Resource.getString( "SAFE_DISABLE_TITLE_BAR"));
      // The final size comes from the layout's preferred size and replaces the fixed 350 by 200
      // set earlier.
      setSize (getPreferredSize());
   }

   public void actionPerformed(ActionEvent event)
   {
      Object[] arg = new Object[1];

      Object eventSource = event.getSource();
      if(eventSource == m_OkButton)
      {

         // OK is enabled only while the selection is non-empty, so the index points at a real
         // entry here.
         int selectedIndex = m_FeatureJList.getSelectedIndex();
         m_Feature = (DisplayableFeature)m_FeatureListModel.getElementAt( selectedIndex);

         // The display name fills the argument placeholders of the specific confirmation template,
         // while the default branch appends its string unformatted. For example, code 12 yields
         // the generic text followed by the snapshots text formatted with that feature's name.
         arg[0] = SamUtilities.getCapabilityDisplayString( m_Feature.m_CapabilityCode);
         String displayString = Resource.getString( "SAFE_DISABLE_GENERIC");

         // Codes 2 and 7 through 11 share the storage pools text, and 12 and 13 each get their
         // own.
         switch ( m_Feature.m_CapabilityCode )
         {
         case 2:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
            displayString += MessageFormat.format( Resource.getString( "SAFE_DISABLE_CONFIRMATION_STORAGE_POOLS"), arg);
            break;
         case 12:
            displayString += MessageFormat.format( Resource.getString( "SAFE_DISABLE_CONFIRMATION_SNAPSHOTS"), arg);
            break;
         case 13:
            displayString += MessageFormat.format( Resource.getString( "SAFE_DISABLE_CONFIRMATION_REMOTE_MIRRORING"), arg);
            break;
         default:
            displayString += Resource.getString( "SAFE_DISABLE_CONFIRMATION_1");
            break;
         }

         m_ConfirmationBox = new ConfirmationBox( this,
            Resource.getString( "SAFE_CONFIRM_DISABLE_TITLE_BAR"),
            displayString,
            2, 8, 11);
         m_ConfirmationBox.setActionListener( new ConfirmationActionListener());
         // If the confirmation box closes with response 14, a WINDOW_CLOSING event is sent to this
         // dialog so both close. Any other response leaves this dialog open for another choice.
         m_ConfirmationBox.addWindowListener( new WindowAdapter()
            {
               public void windowClosed( WindowEvent e)
               {
                  if( m_ConfirmationBox.getResponse() == 14)
                  {
                     dispatchEvent( new WindowEvent( FeatureDisableDialog.this, WindowEvent.WINDOW_CLOSING));
                  }
               }
            } );
         m_ConfirmationBox.setVisible( true);
      }
      else if( eventSource == m_CancelButton )
      {
         // Cancel closes through the parent class without calling the facade.
         super.closeWindow();
      }
   }

   /**
    * Keeps OK in step with the list selection, which stops actionPerformed from ever reading index
    * -1.
    */
   public void valueChanged(ListSelectionEvent e)
   {
      if (m_FeatureJList.isSelectionEmpty())
      {
         m_OkButton.setEnabled( false);
      }
      else
      {
         m_OkButton.setEnabled( true);
      }
   }
}
