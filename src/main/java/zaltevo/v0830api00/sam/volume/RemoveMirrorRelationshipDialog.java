/*
 * Lets the user pick one or more remote-mirror relationships from a sortable two-column table and
 * remove them after a confirmation. The constructor first turns each mirror proxy from the
 * facade's storage array info into a row holding primary and secondary display names. It then
 * builds the Swing layout around a table model that copies those names. Selecting rows enables OK,
 * and OK opens a confirmation box. When that box closes with response 14, its listener collects
 * the chosen proxies, closes this dialog and hands them to a background operation thread shown in
 * a progress dialog, which starts the thread once it has opened.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0830api00.sam.util.VolumeOperationThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Modal dialog that acts as its own button and selection listener; the table model, sorter and
 * table are created once in buildDialog and kept for the dialog's lifetime.
 */
public class RemoveMirrorRelationshipDialog extends ParentModalDialog
   implements ActionListener, ListSelectionListener
{
   private static final int COMPONENT_SPACING = 10;
   /**
    * Table sizing bounds in pixels: the scroll pane is at least 250 wide and its height is clamped
    * between 180 and 290.
    */
   private static final int MIN_MIRROR_TABLE_WIDTH = 250;
   private static final int MAX_MIRROR_TABLE_HEIGHT = 290;
   private static final int MIN_MIRROR_TABLE_HEIGHT = 180;

   private JButton m_SelectAllButton;
   private JButton m_OkButton;
   private JButton m_CancelButton;
   private JButton m_HelpButton;

   private SortableJTable m_MirrorTable;
   private SortableTableModel m_TableSorter;
   private MirrorTableModel m_MirrorTableModel;
   /**
    * Rows in facade order, one MirrorRelationship per mirror proxy; the table model shares this
    * vector, so its indices are model (unsorted) row indices.
    */
   private Vector m_TableData;
   private MirrorProxyVolumeInfo m_SelectedVolume;
   /**
    * Model row of the volume passed to the constructor, or -1 when no proxy equals it; setVisible
    * uses it to preselect that row.
    */
   private int m_SelectedVolumeIndex = -1;
   private StorageArrayFacade m_Facade;
   private HelpBroker m_HelpBroker;
   /**
    * Owner for the progress dialog, which needs a parent that is still open after this dialog has
    * been closed.
    */
   private Window m_Parent;
   private VolumeOperationProgressDialog m_Dialog;
   private VolumeOperationThread m_Task;


   public RemoveMirrorRelationshipDialog( Window parentFrame,
                                          StorageArrayFacade   facade,
                                          MirrorProxyVolumeInfo volumeInfo,
                                          HelpBroker helpBroker)
   {
      super(parentFrame);

      m_Parent = parentFrame;
      m_Facade = facade;
      m_SelectedVolume = volumeInfo;
      m_HelpBroker = helpBroker;
      m_TableData = new Vector();
      // The rows must exist before buildDialog runs, because the table model copies every display
      // name once when it is constructed, including any location suffixes added for duplicates.
      buildTableData();
      buildDialog();
   }

   /**
    * Cancel is turned into a window-closing event, so it takes the same path as closing the window
    * from its frame.
    */
   public void actionPerformed( ActionEvent e )
   {
      Object source = e.getSource();
      if ( source == m_SelectAllButton )
      {
         m_MirrorTable.selectAll();
      }
      else if ( source == m_OkButton )
      {
         // Nothing is removed here yet; this only opens the confirmation box.
         removeMirrorRelationships();
      }
      else if ( source == m_CancelButton )
         dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
   }

   private void buildDialog()
   {
      getContentPane().setLayout( new BorderLayout() );

      this.setTitle( Resource.getString( "REMOVE_MIRROR_RELATIONSHIP_TITLE" ) );

      JPanel mirrorPanel = new JPanel();
      mirrorPanel.setLayout( new BoxLayout( mirrorPanel, BoxLayout.Y_AXIS ) );
      mirrorPanel.setBorder( BorderFactory.createTitledBorder( Resource.getString( "REMOVE_MIRROR_RELATIONSHIP_BORDER" ) ));

      m_MirrorTableModel = new MirrorTableModel( this, m_TableData );
      m_TableSorter = new SortableTableModel( m_MirrorTableModel );
      m_MirrorTable = new SortableJTable( m_TableSorter )
      {
         //  Cells are never editable
         public boolean isCellEditable (int rowIndex, int colIndex)
         {
            return false;
         }
      };
      m_MirrorTable.setShowGrid( false );
      // Whole rows rather than single cells are selected, and several separate ranges may be
      // chosen, so many relationships can be removed at once.
      m_MirrorTable.setCellSelectionEnabled( false );
      m_MirrorTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN);
      m_MirrorTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
      m_MirrorTable.setRowSelectionAllowed( true );
      m_MirrorTable.setBackground( Color.white );
      // The dialog listens to selection changes to enable or disable OK.
      m_MirrorTable.getSelectionModel().addListSelectionListener( this );
      // Enter while the table has focus behaves like pressing OK; dispose removes this binding
      // again.
      m_MirrorTable.registerKeyboardAction( new ActionListener()
                                            {
                                               public void actionPerformed( ActionEvent e )
                                               {
                                                  m_OkButton.doClick();
                                               }
                                            },
                                            KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, false),
                                            JComponent.WHEN_FOCUSED );

      addEscapeListener( m_MirrorTable );

      JScrollPane tableScrollPane = new JScrollPane( m_MirrorTable );
      // The preferred width is raised to 250 when smaller. The height is clamped, so a preferred
      // height of 100 becomes 180, 400 becomes 290, and 220 is kept.
      int width = Math.max( MIN_MIRROR_TABLE_WIDTH,  tableScrollPane.getPreferredSize().width );
      int height = tableScrollPane.getPreferredSize().height;

      if ( height < MIN_MIRROR_TABLE_HEIGHT )
         height = MIN_MIRROR_TABLE_HEIGHT;
      else if ( height > MAX_MIRROR_TABLE_HEIGHT )
         height = MAX_MIRROR_TABLE_HEIGHT;

      tableScrollPane.setPreferredSize( new Dimension( width, height ));

      JPanel backgroundPanel = new JPanel( new BorderLayout());
      backgroundPanel.add( tableScrollPane, BorderLayout.CENTER );
      backgroundPanel.setBackground( Color.white );

      mirrorPanel.add( backgroundPanel );

      mirrorPanel.add( Box.createVerticalStrut( COMPONENT_SPACING ));

      m_SelectAllButton = new JButton( Resource.getString("REMOVE_MIRROR_RELATIONSHIP_SELECT_ALL"));
      m_SelectAllButton.setMnemonic( Resource.getChar( "REMOVE_MIRROR_RELATIONSHIP_SELECT_ALL_MNEMONIC"));
      m_SelectAllButton.addActionListener( this );

      JPanel tableButtonPanel = new JPanel();
      tableButtonPanel.add( m_SelectAllButton );
      mirrorPanel.add( tableButtonPanel );

      JPanel buttonPanel = new JPanel();
      m_OkButton = new JButton( SamResource.getGlobalString( "OKDOT"));
      // OK starts disabled because no row is selected yet; valueChanged enables it once any row is
      // chosen, including the preselection made in setVisible.
      m_OkButton.setEnabled( false );
      m_OkButton.addActionListener( this );
      buttonPanel.add( m_OkButton );

      m_CancelButton = new JButton( SamResource.getGlobalString( "CANCEL"));
      m_CancelButton.addActionListener( this );
      buttonPanel.add( m_CancelButton );

      m_HelpButton = new JButton( SamResource.getGlobalString( "HELP"));
      m_HelpButton.setMnemonic( SamResource.getGlobalChar( "HELP_MNEMONIC"));
      buttonPanel.add( m_HelpButton );
      // Tabbing past Help returns focus to the table.
      m_HelpButton.setNextFocusableComponent( m_MirrorTable );

      // Help on the button and the help key is wired only when a broker was supplied.
      if ( m_HelpBroker != null )
      {
         m_HelpBroker.enableHelpOnButton( m_HelpButton, "remove_mirror", null );
         m_HelpBroker.enableHelpKey( this.getRootPane(), "remove_mirror", null );
      }

      getContentPane().add( mirrorPanel, BorderLayout.CENTER );
      getContentPane().add( buttonPanel, BorderLayout.SOUTH );

      // The dialog is sized from the two panels' preferred sizes, so the clamped scroll pane size
      // drives the final window size.
      height = mirrorPanel.getPreferredSize().height
                     + buttonPanel.getPreferredSize().height;
      width = mirrorPanel.getPreferredSize().width;

      this.setSize( width, height );
   }

   /**
    * Walks the proxies in facade order, wrapping each in a MirrorRelationship and appending it, so
    * a row's index equals its proxy's array index. A null or empty array leaves the table empty
    * and only writes a trace line.
    */
   private void buildTableData()
   {
      MirrorProxyVolumeInfo[] mirrorProxyInfos = m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos();

      if ( mirrorProxyInfos == null || mirrorProxyInfos.length == 0 )
      {
         Trace.println(64, "Remove Mirror - no MirrorProxyInfos got from StorageArrayInfo." );
      }
      else
      {
         for ( int index = 0; index < mirrorProxyInfos.length; index ++ )
         {
            MirrorRelationship mirror = new MirrorRelationship( mirrorProxyInfos[index] );
            // make duplicate names distinguishable by appending their location
            for ( int inner =0; inner < index; inner++)
            {
               MirrorRelationship tempMirror =
                  (MirrorRelationship)m_TableData.elementAt(inner);

               // Only an earlier row whose primary and secondary names both match counts. Both
               // rows then get location suffixes, and the search stops at the first match. For
               // example, two proxies both shown as A and B, with the current one local-primary,
               // end up with the local text after A and the remote text after B.
               if ( tempMirror.getPrimaryDisplayName().equals(
                        mirror.getPrimaryDisplayName() ) && (
                        tempMirror.getSecondaryDisplayName().equals( mirror.getSecondaryDisplayName() )) )
               {
                  tempMirror.appendLocationToNames();
                  mirror.appendLocationToNames();

                  break;
               }
            }

            // Every proxy becomes exactly one row, so this index is also the row's model index.
            if ( m_SelectedVolume.equals( mirrorProxyInfos[index] ) )
            {
               m_SelectedVolumeIndex = index;
            }

            m_TableData.addElement( mirror );
         }
      }
   }

   /**
    * Removes the Enter binding added in buildDialog before the window is released.
    */
   public void dispose()
   {
      m_MirrorTable.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, false ));
      super.dispose();
   }

   private void removeMirrorRelationships()
   {
      // The three numbers are passed to the message box as they stand; the user's answer is
      // handled in MessageBoxWindowListener when the box closes.
      MessageBox messageBox = new MessageBox( this,
                                              Resource.getString( "REMOVE_MIRROR_RELATIONSHIP_CONFIRM" ),
                                              Resource.getString( "REMOVE_MIRROR_RELATIONSHIP_CONFIRM_TEXT" ),
                                              2,
                                              8,
                                              11 );

      messageBox.addWindowListener( new MessageBoxWindowListener( this ));
      messageBox.setVisible( true );
   }

   /**
    * Reacts to the confirmation box closing. Removal starts only when the box's response is
    * exactly 14; any other response leaves this dialog open with its selection unchanged.
    */
   static class MessageBoxWindowListener extends WindowAdapter
   {
      private final RemoveMirrorRelationshipDialog dialog;

      MessageBoxWindowListener(RemoveMirrorRelationshipDialog dialog)
      {
         this.dialog = dialog;
      }

      public void windowClosed( WindowEvent evt )
      {
         if ( ((MessageBox)evt.getWindow()).getResponse() == 14 )
         {
            Trace.println(64,"Remove Mirror - Starting remove mirrors....");
            dialog.startRemoveMirrors();
         }
      }
   }

   /**
    * Sorting runs every time the dialog is shown, and it must come before the preselection,
    * because the stored model row has to be translated into a row of the sorted view. For example,
    * if the preselected proxy is model row 3 and sorting by primary name places it second, view
    * row 1 is selected.
    */
   public void setVisible( boolean visible )
   {
      super.setVisible( visible );
      if ( visible )
      {
         m_MirrorTable.sortOnColumn( MirrorTableModel.PRIMARY_COLUMN );
         if ( m_SelectedVolumeIndex >= 0 )
         {
            int viewRowIndex = m_TableSorter.getViewRowIndex( m_SelectedVolumeIndex );
            m_MirrorTable.setRowSelectionInterval( viewRowIndex, viewRowIndex );
         }
      }
   }

   /**
    * Converts the selected view rows to model rows through the sorter, then fills two parallel
    * arrays: the mirror proxies and, for each, the display name of its local side. That is the
    * primary name when the local role value is 0, and the secondary name otherwise. These names
    * may carry the location suffix added for duplicates.
    */
   private void startRemoveMirrors()
   {
      Vector selectedMirrors = new Vector();

      int[] viewIndices = m_MirrorTable.getSelectedRows();
      int[] trueIndices=new int[viewIndices.length];
      for (int row = 0; row <viewIndices.length; row++)
      {
          trueIndices[row]=m_TableSorter.getTrueRowIndex(viewIndices[row]);
      }

      for ( int index = 0; index < trueIndices.length; index++ )
      {
         selectedMirrors.addElement( m_MirrorTableModel.getMirrorRelationshipAt( trueIndices[index] ));
      }

      MirrorProxyVolumeInfo[] mirrorVolumes = new MirrorProxyVolumeInfo [selectedMirrors.size() ];
      String[] baseDisplayNames = new String [ selectedMirrors.size() ];

      for ( int index = 0; index < selectedMirrors.size(); index++ )
      {
         mirrorVolumes[index] =
                     ((MirrorRelationship)selectedMirrors.elementAt(index)).getMirrorProxy();

         if ( mirrorVolumes[index].getLocalRole().getValue() == 0 )
         {
            baseDisplayNames[index] =
                     ((MirrorRelationship)selectedMirrors.elementAt(index)).getPrimaryDisplayName();
         }
         else
         {
            baseDisplayNames[index] =
                     ((MirrorRelationship)selectedMirrors.elementAt(index)).getSecondaryDisplayName();
         }
      }

      // This dialog is closed before the progress dialog is built, which is why the progress
      // dialog is owned by the original parent.
      this.dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );

      // run the removal in a progress dialog
      m_Dialog =
         new VolumeOperationProgressDialog( m_Parent,
                                             selectedMirrors.size(),
                                             8,
                                             false );

      m_Task =
         new VolumeOperationThread( 8,
                                    m_Facade,
                                    baseDisplayNames,
                                    mirrorVolumes,
                                    m_Dialog );

      m_Dialog.setTask( m_Task );
      // the task is started once the progress dialog has opened
      m_Dialog.addWindowListener( new ThreadStartWindowListener( this, m_Task ));
      m_Dialog.setVisible( true );
   }

   /**
    * Holds the thread to start. Swing delivers windowOpened only the first time a window is shown,
    * so start is called a single time.
    */
   static class ThreadStartWindowListener extends WindowAdapter
   {
      private final RemoveMirrorRelationshipDialog dialog;
      VolumeOperationThread m_Task;

      public ThreadStartWindowListener( RemoveMirrorRelationshipDialog dialog,
                                        VolumeOperationThread task )
      {
         this.dialog = dialog;
         m_Task = task;
      }

      public void windowOpened( WindowEvent e )
      {
         m_Task.start();
      }
   }

   /**
    * Works on the selection model that fired the event. An empty selection disables OK, and any
    * non-empty selection enables it, whether it comes from a click, from Select All or from the
    * preselection in setVisible.
    */
   public void valueChanged( ListSelectionEvent e)
   {
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();

      if ( lsm.isSelectionEmpty() )
         m_OkButton.setEnabled( false );
      else if ( !m_OkButton.isEnabled() )
         m_OkButton.setEnabled( true );
   }


   /**
    * Pairs a mirror proxy with the text shown in its primary and secondary columns. StringBuffers
    * let appendLocationToNames extend the names in place, and each call appends the suffixes
    * again.
    */
   class MirrorRelationship
   {
      private MirrorProxyVolumeInfo m_MirrorProxyInfo;
      private StringBuffer m_PrimaryVolName;
      private StringBuffer m_SecondaryVolName;
      private int m_LocalMirrorRole;

      public MirrorRelationship( MirrorProxyVolumeInfo mirrorInfo )
      {
         m_MirrorProxyInfo = mirrorInfo;
         m_PrimaryVolName = new StringBuffer("");
         m_SecondaryVolName = new StringBuffer("");
         buildDisplayNames();
      }

      public void appendLocationToNames()
      {
         // m_LocalMirrorRole is 0 when buildDisplayNames placed the local volume in the primary
         // column, so the local text goes after the primary name.
         if ( m_LocalMirrorRole == 0 )
         {
            m_PrimaryVolName.append( Resource.getString( "REMOVE_MIRROR_RELATIONSHIP_LOCAL" ));
            m_SecondaryVolName.append( Resource.getString( "REMOVE_MIRROR_RELATIONSHIP_REMOTE" ));
         }
         else
         {
            m_PrimaryVolName.append( Resource.getString( "REMOVE_MIRROR_RELATIONSHIP_REMOTE" ));
            m_SecondaryVolName.append( Resource.getString( "REMOVE_MIRROR_RELATIONSHIP_LOCAL" ));
         }
      }

      /**
       * The local side is named from the base volume: a GhostVolumeInfo gives its world wide name
       * string, and any other base is cast to VolumeInfo and gives its user label. The remote side
       * uses the proxy's remote user label in both branches. When the local role value is 0, the
       * local name fills the primary column; otherwise the two are swapped and the role is stored
       * as 1.
       */
      private void buildDisplayNames()
      {
         Object baseVol = m_MirrorProxyInfo.getBaseVolumeInfo();

         if ( m_MirrorProxyInfo.getLocalRole().getValue() == 0 )
         {
            m_LocalMirrorRole = 0;

            // set the primary volume info
            if ( baseVol instanceof GhostVolumeInfo )
            {
               m_PrimaryVolName.append( ((GhostVolumeInfo)baseVol).getWorldWideNameString());
            }
            else
            {
               VolumeInfo volInfo = (VolumeInfo)baseVol;
               m_PrimaryVolName.append( volInfo.getUserAssignedLabel());
            }

            m_SecondaryVolName.append( m_MirrorProxyInfo.getRemoteUserLabel());
         }
         else
         {
            m_LocalMirrorRole = 1;

            // secondary volume info
            m_PrimaryVolName.append( m_MirrorProxyInfo.getRemoteUserLabel());

            if ( baseVol instanceof GhostVolumeInfo )
            {
               m_SecondaryVolName.append( ((GhostVolumeInfo)baseVol).getWorldWideNameString());
            }
            else
            {
               VolumeInfo volInfo = (VolumeInfo)baseVol;
               m_SecondaryVolName.append( volInfo.getUserAssignedLabel());
            }
         }
      }

      public MirrorProxyVolumeInfo getMirrorProxy()
      {
         return m_MirrorProxyInfo;
      }

      public String getPrimaryDisplayName()
      {
         return m_PrimaryVolName.toString();
      }

      public String getSecondaryDisplayName()
      {
         return m_SecondaryVolName.toString();
      }
   }

   /**
    * Read-only two-column model over the shared row vector. The names are copied into two vectors
    * when the model is built, while the row count and getMirrorRelationshipAt read the shared
    * vector directly, so the two stay in step only while that vector is left unchanged.
    */
   static class MirrorTableModel extends AbstractTableModel
   {
      private final RemoveMirrorRelationshipDialog dialog;

      public static final int NUM_COLUMNS = 2;

      public static final int PRIMARY_COLUMN = 0;
      public static final int SECONDARY_COLUMN = 1;

      private String[] m_ColumnHeadings;

      private Vector m_MirrorRelationships;
      private Vector m_PrimaryName;
      private Vector m_SecondaryName;

      MirrorTableModel(RemoveMirrorRelationshipDialog dialog, Vector mirrorRelationships)
      {
         this.dialog = dialog;
         m_PrimaryName = new Vector();
         m_SecondaryName = new Vector();
         m_ColumnHeadings = new String[ NUM_COLUMNS ];

         m_ColumnHeadings[ PRIMARY_COLUMN ] = Resource.getString("REMOVE_MIRROR_RELATIONSHIP_PRIMARY");
         m_ColumnHeadings[ SECONDARY_COLUMN ] = Resource.getString("REMOVE_MIRROR_RELATIONSHIP_SECONDARY");

         m_MirrorRelationships = mirrorRelationships;

         for ( int index = 0; index < m_MirrorRelationships.size(); index++ )
         {
            MirrorRelationship currentMirror =
               (MirrorRelationship)m_MirrorRelationships.elementAt( index);

            m_PrimaryName.addElement( currentMirror.getPrimaryDisplayName());
            m_SecondaryName.addElement( currentMirror.getSecondaryDisplayName());
         }
      }

      public Class getColumnClass( int columnIndex )
      {
         // Both headings are Strings, so each column reports String as its class.
         if ((columnIndex >= PRIMARY_COLUMN) && (columnIndex < NUM_COLUMNS))
         {
             return this.m_ColumnHeadings[columnIndex].getClass();
         }
         return String.class;
      }


      public int getColumnCount()
      {
         int numCols = 0;

         // With both headings set, this yields 2.
         if ( m_ColumnHeadings != null )
               numCols = m_ColumnHeadings.length;

         return numCols;
      }

      public String getColumnName( int columnIndex)
      {
         String colName = "";

         if ( columnIndex >= 0 && columnIndex < m_ColumnHeadings.length )
         {
            colName = m_ColumnHeadings[ columnIndex];
         }

         return colName;
      }

      /**
       * Takes a model row, not a view row, so callers convert through the sorter first; a row out
       * of range gives null.
       */
      public MirrorRelationship getMirrorRelationshipAt( int rowIndex )
      {
         MirrorRelationship mirror = null;

         if ( rowIndex >= 0 && rowIndex < m_MirrorRelationships.size() )
         {
             mirror =
                     (MirrorRelationship)m_MirrorRelationships.elementAt( rowIndex);
         }

         return mirror;
      }

      public int getRowCount()
      {
         return m_MirrorRelationships.size();
      }

      public Object getValueAt( int rowIndex, int collIndex)
      {
         String value = null;

         // A row at or past the end yields null, and a column other than the two known ones yields
         // an empty string.
         if ( rowIndex < m_MirrorRelationships.size() )
         {
            switch ( collIndex )
            {
               case PRIMARY_COLUMN:
               {
                  value = (String)m_PrimaryName.elementAt( rowIndex);
                  break;
               }

               case SECONDARY_COLUMN:
               {
                  value = (String)m_SecondaryName.elementAt( rowIndex);
                  break;
               }

               default:
               {
                  value = new String("");
               }
            }
         }

         return value;
      }
   }
}
