/*
 * Shows a modal, read-only table of the storage array's host ports, with each port's ID in hex,
 * its label and its type. Calling setVisible(true) opens a busy window and starts a BackgroundTask
 * that fills m_Choices from the facade. Named ports come first, followed by the unnamed port IDs.
 * The dialog passes itself to the task as the completion handler: done() shows the dialog and
 * refreshes the table model, and handleException() reports the error and closes the dialog. The
 * nested table model reads the headings and m_Choices straight from the dialog.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.symbol.HostPortName;
import zaltevo.v0830api00.symbol.StorageArray;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class HostPortInfoDialog extends ParentModalDialog implements BackgroundTaskComplete, ActionListener
  {
   //Table column numbers
   static final int PORT_ID_COLUMN = 0;
   /**
    * These indices set where each heading sits in m_ColumnHeadings and which HostPortChoice field
    * getValueAt returns for a column.
    */
   static final int PORT_LABEL_COLUMN = 1;
   static final int PORT_TYPE_COLUMN = 2;

   //GUI components
   private JScrollPane m_ScrollPane;
   private JButton m_CloseButton;
   private HostPortTableModel m_TableModel;
   private JTable m_Table;

   //Initialized data
   HostPortChoice[] m_Choices;
   private Window m_Window;
   private BusyWindow m_BusyWindow;
   StorageArrayFacade m_Facade;
   /**
    * Translated host type labels, looked up by the host port type index reported for each named
    * port.
    */
   String[] m_HostTypeChoices;
   private String[] m_ColumnHeadings;

   /**
    * Builds the headings, the host type labels and the layout, but loads no rows; rows are fetched
    * only once setVisible(true) starts the background task.
    */
   public HostPortInfoDialog( Window parent, StorageArrayFacade facade, javax.help.HelpBroker helpBrkr )
   {
      super( parent );
      m_ColumnHeadings = new String[ 3 ];
      m_ColumnHeadings[PORT_ID_COLUMN] = Resource.getString( "SHOW_PORT_DIALOG_PORT_ID_COLUMN" );
      m_ColumnHeadings[PORT_LABEL_COLUMN] = Resource.getString( "SHOW_PORT_DIALOG_PORT_LABEL_COLUMN" );
      m_ColumnHeadings[PORT_TYPE_COLUMN] = Resource.getString( "SHOW_PORT_DIALOG_PORT_TYPE_COLUMN" );
      m_Facade = facade;
      m_Window = parent;
      StorageArray storageArrayInfo = m_Facade.getStorageArrayInfo();

      int i;
      boolean allEmpty = true;
      m_HostTypeChoices = new String[storageArrayInfo.getHostPortType().length];
      for ( i = 0; i < storageArrayInfo.getHostPortType().length; ++i )
      {
         m_HostTypeChoices[i] = HostTypeLabelTranslator.getTranslatedLabel ( storageArrayInfo.getHostPortType()[i].getValue() );
         // allEmpty stays true only if every raw host type value has zero length, which is also
         // the case when no host types are reported. If so, the translated list is replaced by a
         // single default label.
         if ( storageArrayInfo.getHostPortType()[i].getValue().length > 0 )
         {
            allEmpty = false;

         }
      }

      if ( allEmpty == true )
      {
         m_HostTypeChoices = new String[1];
         m_HostTypeChoices[0] = Resource.getString( "SHOW_PORT_DEFAULT_HOST_TYPE" );
      }

      setTitle( Resource.getString( "SHOW_PORT_DIALOG_TITLE" ) );

      getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.X_AXIS ) );
      getContentPane().add( Box.createHorizontalStrut( 10 ) );

      Box vertBox = Box.createVerticalBox();
      vertBox.add( Box.createVerticalStrut( 10 ) );

      JPanel panel = new JPanel();
      panel.setBackground( Color.white );
      panel.setLayout( new GridLayout() );

      m_TableModel = new HostPortTableModel ( this );
      m_Table = new JTable( m_TableModel );
      m_Table.setRowSelectionAllowed( false );

      // Measures the first heading as the cell renderer would draw it. The viewport is then sized
      // to four times that width and seven times that height, so about seven rows show before the
      // table scrolls.
      Component comp = m_Table.getCellRenderer( 0 , 0 )
             .getTableCellRendererComponent( m_Table, m_ColumnHeadings[0],
                                            false, false, 0, 0);
      Dimension sampleTextSize = comp.getPreferredSize();

      m_Table.setPreferredScrollableViewportSize( new Dimension( sampleTextSize.width * 4, sampleTextSize.height * 7 ) );
      m_Table.setBackground( Color.white );
      m_Table.setShowGrid( false );
      // With selection and the table both disabled, the table only displays data.
      m_Table.setEnabled( false );
      m_ScrollPane = new JScrollPane( m_Table );
      panel.add( m_ScrollPane );
      vertBox.add( panel );

      vertBox.add( Box.createVerticalStrut( 10 ) );

      Box horizBox = Box.createHorizontalBox();
      m_CloseButton = new JButton( Resource.getString( "CLOSE" ) );
      m_CloseButton.setMnemonic( Resource.getChar( "CLOSE_MNEMONIC" ) );
      m_CloseButton.addActionListener( this );
      horizBox.add( Box.createHorizontalStrut( 10 ) );
      horizBox.add( m_CloseButton );
      vertBox.add( horizBox );
      vertBox.add( Box.createVerticalStrut( 10 ) );

      getContentPane().add( vertBox );
      getContentPane().add( Box.createHorizontalStrut( 10 ) );

      setSize( getPreferredSize() );
   }

   /**
    * Close posts WINDOW_CLOSING so the dialog's normal window-closing handling runs, as if the
    * title-bar close were used.
    */
   public void actionPerformed( ActionEvent event )
   {
      Object source = event.getSource();
      if ( source == m_CloseButton )
      {
         dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
      }
   }

   /**
    * m_BusyWindow stays null until showBusyWindow first runs, so the check guards calls made
    * before any busy window exists.
    */
   private void closeBusyWindow()
   {
      if ( m_BusyWindow != null )
      {
         m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
      }
   }

   /**
    * Calls super.setVisible directly because the overridden setVisible(true) would start another
    * load instead of showing the dialog. The model is refreshed only after the task has filled
    * m_Choices.
    */
   public void done()
   {
      if ( isVisible() == false )
      {
         super.setVisible( true );
      }
      closeBusyWindow();
      m_TableModel.loadChoices();

      super.setInitialFocusTo( m_CloseButton );
   }

   /**
    * The busy window is closed first so it does not cover the message box. Every path ends by
    * closing the dialog, including the silent return code 14, so a failed load never leaves an
    * empty table open.
    */
   public void handleException( Exception exception )
   {
      closeBusyWindow();
      if ( exception instanceof ManagementOperationFailedException )
      {
         ManagementOperationFailedException mgmtException = ( ManagementOperationFailedException )exception;
         // return code 14 is not reported to the user
         if ( mgmtException.getJALReturnCode().getValue() != 14 )
         {
            MessageBox msgBox =
               new MessageBox( m_Window,
                               SamResource.getGlobalString( "ERROR" ),
                               SamResource.getErrorString( mgmtException.getJALReturnCode() ),
                               18, 4, 10 );
            msgBox.setVisible( true );
         }
      }
      else
      {
         // Exceptions other than management failures are traced with their stack, and the user
         // sees their toString text rather than a mapped error string.
         Trace.println( 17, "Exception occurred while populating host port table" );
         Trace.printStackTrace( 17, exception );
         MessageBox msgBox =
            new MessageBox( m_Window,
                            SamResource.getGlobalString( "ERROR" ),
                            exception.toString(),
                            18, 4, 10 );
         msgBox.setVisible( true );
      }
      dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
   }

   /**
    * Showing does not make the dialog visible right away: it opens the busy window and loads in
    * the background, and done() shows the dialog later. Hiding goes straight to the superclass.
    */
   public void setVisible( boolean show )
  {
     if ( show == true )
     {
        showBusyWindow();
        BackgroundTask task = new BackgroundTask( this )
        {
           public void performOp()
                throws ManagementOperationFailedException
           {
              zaltevo.v0830api00.sam.jal.HostPortInfo[] choices = m_Facade.getStorageArrayInfo().getHostPortInfos();

              //Now handle the ports that do not have names and port label info
              zaltevo.v0830api00.symbol.HostPortName[] unnamedPorts = m_Facade.getUnnamedHostPortIDs();
              // The array holds both lists, with named ports first and unnamed ports after them at
              // offset choices.length. For example, 3 named and 2 unnamed ports give 5 rows, with
              // the unnamed ones at rows 3 and 4.
              m_Choices = new HostPortChoice [ choices.length + unnamedPorts.length ];

              Trace.println( 17, "choices has " + choices.length + " elements." );
              Trace.println( 17, "m_Choices has " + m_Choices.length + " elements." );
              Trace.println( 17, "unnamedPorts has " + unnamedPorts.length + " elements." );

              int i;
              for ( i = 0; i < choices.length; i++ )
              {
                 // The port name bytes are shown as hex with no spaces, and the type column maps
                 // the port's type index through m_HostTypeChoices.
                 m_Choices[i] = new HostPortChoice( zaltevo.v0830api00.sam.jal.Convert.toHexNoSpaces(choices[i].getHostPortName().getValue()),
                                                    choices[i].getHostPortLabel(),
                                                    m_HostTypeChoices[ choices[i].getHostPortTypeIndex() ]  );
              }

              HostPortName hostPortId;
              for ( i = 0; i < unnamedPorts.length; i++ )
              {
                 hostPortId = unnamedPorts[i];
                 // Unnamed ports have only an ID, so both the label and type columns show the
                 // undefined text.
                 m_Choices[i + choices.length] = new HostPortChoice( zaltevo.v0830api00.sam.jal.Convert.toHexNoSpaces(hostPortId.getValue()),
                                                                     Resource.getString( "SHOW_PORT_DIALOG_UNDEFINED" ),
                                                                     Resource.getString( "SHOW_PORT_DIALOG_UNDEFINED" ) );
              }
           }
        };
        task.start();

     }
     else
     {
        super.setVisible( false );
     }
  }

   /**
    * The busy window is created once, owned by the parent window if one was given and otherwise by
    * this dialog, and is reused and brought to the front on later shows.
    */
   void showBusyWindow()
   {
      if ( m_BusyWindow == null )
      {
         if ( m_Window != null )
         {
            m_BusyWindow = new BusyWindow( m_Window );
         }
         else
         {
            m_BusyWindow = new BusyWindow( this );
         }
      }

      m_BusyWindow.setVisible( true );
      m_BusyWindow.toFront();
   }

  /**
   * A static nested class, so it reaches the dialog's fields only through the dialog reference it
   * holds. It reads them live and keeps no copy of the data.
   */
  static class HostPortTableModel extends AbstractTableModel
   {
      private final HostPortInfoDialog dialog;

      HostPortTableModel ( HostPortInfoDialog dialog )
      {
         this.dialog = dialog;
      }
      public int getColumnCount()
      {
         return dialog.m_ColumnHeadings.length;
      }

      public String getColumnName( int column )
      {
         return dialog.m_ColumnHeadings[column];
      }

      /**
       * Reports no rows until the background task has assigned m_Choices, which lets the table be
       * built in the constructor before any data exists.
       */
      public int getRowCount()
      {
         if ( dialog.m_Choices == null )
         {
            return 0;
         }
         return dialog.m_Choices.length;
      }

      /**
       * Any column other than the ID and label columns falls through to the port type.
       */
      public Object getValueAt( int row, int column )
      {
         if ( column == PORT_ID_COLUMN )
         {
            return dialog.m_Choices[row].portId;
         }
         else if ( column == PORT_LABEL_COLUMN )
         {
            return dialog.m_Choices[row].portLabel;
         }
         else
         {
            return dialog.m_Choices[row].portType;
         }
      }

      /**
       * Fired after the task replaces m_Choices, so that the table re-reads the row count and
       * every cell.
       */
      public void loadChoices()
      {
         fireTableDataChanged();
      }
   }

   /**
    * One table row; the strings are already formatted for display when stored.
    */
   class HostPortChoice
   {
      String portId;
      String portLabel;
      String portType;
      public HostPortChoice( String id, String label, String type )
      {
         portId = id;
         portLabel = label;
         portType = type;
      }
   }
}
