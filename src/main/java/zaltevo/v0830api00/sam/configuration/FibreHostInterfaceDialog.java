/*
 * Abstract base for Fibre Channel host port dialogs: it builds a panel holding a label and a host
 * interface table, fetches the controller's host interfaces in a background task while a busy
 * window shows, then fills the table and calls the subclass's showDialog. The constructor seeds
 * m_HostInterfaceList with the controller's own interface array. getHostInterfaces replaces that
 * array with data from the facade. If the fetch fails, the array is reset to the controller's copy
 * and an error box is shown, and the table is still filled and the dialog still shown. The table
 * model holds the same row and heading Vectors that populateFibreHostInterfaceTable fills, so the
 * rows appear once the model is set. Subclasses supply showDialog and the selection handling, and
 * can call updateLoopID to change a row's ID cell.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.FibreInterfaceInfo;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Base class for host port dialogs, applicable only for Fibre Channel
 *    arrays because it refers to loop ID's. The host interface table
 *    area shared by these dialogs is defined in this class.
 */

public abstract class FibreHostInterfaceDialog extends ParentModalDialog implements ListSelectionListener
{
	//----------------------------------------------------------------------
	//	Data Members
	//----------------------------------------------------------------------
	static final int CURRENT_ID_COLUMN = 2;
	/**
	 * Column indexes into each row Vector, whose order is set by populateFibreHostInterfaceTable:
	 * channel, CurrentID, LoopID of the hard address, port ID string, port name.
	 */
	static final int PREFERRED_ID_COLUMN = 1;
	static final int PORT_NAME_COLUMN = 4;

	static final int WIDTH = 448;
	static final int HEIGHT = 417;
	static final String FORWARD_SLASH = "/";
	static final String HEX_PREFIX = "0x";
	static final int MARGIN = 15;

	protected ControllerInfo m_Controller;
	protected HelpBroker m_HelpBroker;
	protected StorageArrayFacade m_Facade;

	protected IOInterfaceTypeData[] m_HostInterfaceList = null;

	protected JPanel m_HostInterfacePanel;

	/** The table containing Host Port information */
	protected JTable1 m_HostInterfaceTable;

	/** The model of the table containing Host Port information */
	protected ControllerPropertiesTableModel m_HostTableModel;

	private JLabel m_HostInterfaceLabel;
	private Vector m_HostTableData;
	private Vector m_HostColumnHeadings;

	private Window m_Parent;
	private BusyWindow m_BusyWindow;
	private boolean m_IsHostInterfaceFibre = false;

	/**
	 * Cache for the Object class, filled on first use by classForName in createHostInterfacePanel.
	 */
	static Class objectClass;

	//----------------------------------------------------------------------
	//	Constructor
	//----------------------------------------------------------------------

	public FibreHostInterfaceDialog(Window parent, StorageArrayFacade facade,
									ControllerInfo controller, HelpBroker broker)
	{
		super(parent);

		m_Parent = parent;
		m_Facade = facade;
		m_Controller = controller;
		m_HelpBroker = broker;

		getContentPane().setLayout(new BorderLayout());
		setSize(WIDTH, HEIGHT);

		createHostInterfacePanel();

		// This array from the controller is used until getHostInterfaces replaces it with fresh
		// data from the facade.
		m_HostInterfaceList = m_Controller.getHostInterfaces();
	}

	//----------------------------------------------------------------------
	//	Methods
	//----------------------------------------------------------------------

	/***************************************************************************************
	 * Create the Host Interface panel and its table.
	 **************************************************************************************/
	protected void createHostInterfacePanel()
	{
		JScrollPane sp;

		TableColumn column = null;
		Component comp = null;
	    TableCellRenderer headerRenderer = null;

		m_HostInterfacePanel = new JPanel();
		m_HostInterfacePanel.setLayout(new GridBagLayout());
		m_HostTableData= new Vector();
		m_HostColumnHeadings = new Vector();

		m_HostInterfaceLabel = new WorkaroundJLabel();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1; gbc.weighty = 1;
		gbc.insets = new Insets(5, 0, 0, 0);

		m_HostInterfacePanel.add(m_HostInterfaceLabel, gbc);

		// The model keeps references to these still-empty Vectors, so rows and headings added
		// later by populateFibreHostInterfaceTable show through it without any copying.
		m_HostTableModel = new ControllerPropertiesTableModel(this, m_HostTableData, m_HostColumnHeadings);
		m_HostInterfaceTable = new JTable1(this);
		m_HostInterfaceTable.setColumnSelectionAllowed(false);
		m_HostInterfaceTable.setRowSelectionAllowed(false);
		m_HostInterfaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        sp = new JScrollPane();
        // Preferred, minimum and maximum are all 150x70; GridBagLayout ignores the maximum, and
        // fill BOTH still stretches the pane to fill its cell.
        sp.setPreferredSize(new Dimension(150, 70));
        sp.setMinimumSize(new Dimension(150, 70));
        sp.setMaximumSize(new Dimension(150, 70));
        sp.getViewport().add(m_HostInterfaceTable);

		gbc.insets = new Insets(5, 0, 5, 0);
		m_HostInterfacePanel.add(sp, gbc);

		// Looks up the default Object renderer once and reuses the cached Class on later calls;
		// the renderer is used to measure column header text.
		headerRenderer = m_HostInterfaceTable.getDefaultRenderer((objectClass != null)?objectClass:(objectClass = classForName("java.lang.Object")));

		// Sets each column currently in the column model to the preferred width of its header
		// value as drawn by that renderer.
		for(int x = 0; x < m_HostInterfaceTable.getColumnCount(); x++)
		{
			column = m_HostInterfaceTable.getColumnModel().getColumn(x);
			comp = headerRenderer.getTableCellRendererComponent(m_HostInterfaceTable, column.getHeaderValue(), false, false, 0, 0);
			column.setPreferredWidth(comp.getPreferredSize().width);
		}
	}

	/***************************************************************************************
	 * Utility method for formatting loop id's, gives the value followed by a hex string
	 * in the format id/0xYZ
	 * @param loopID The loop id.
	 **************************************************************************************/
	protected String formatLoopID(int loopID)
	{
		StringBuffer idString = new StringBuffer();
		// The decimal ID comes first and the converted value is appended in upper-case hex; for
		// example, a conversion result of 171 for ID 5 gives "5/0xAB".
		int AL_PAConversion = SamUtilities.getAL_PL(loopID);

		idString.append(Integer.toString(loopID));
		idString.append(FORWARD_SLASH);
		idString.append(HEX_PREFIX);
		idString.append(Integer.toHexString(AL_PAConversion).toUpperCase());

		return idString.toString();
	}

	/***************************************************************************************
	 * Utility method for getting the host interface's information
	 **************************************************************************************/
	protected void getHostInterfaces()
	{
		// The busy window stays up until GetDataComplete closes it, in either done or
		// handleException.
		m_BusyWindow = new BusyWindow(m_Parent);
		m_BusyWindow.setVisible(true);
		m_BusyWindow.toFront();

		BackgroundTask runner = new BackgroundTask(new GetDataComplete())
		{
			public void performOp() throws ManagementOperationFailedException
			{
				try
				{
					// The task waits 500 ms before fetching; an interrupt only cuts the wait
					// short, and the fetch still runs.
					Thread.sleep(500);
				}
				catch (InterruptedException ie){}

				// Assigned inside the task; GetDataComplete reads the result when it populates the
				// table.
				m_HostInterfaceList = m_Facade.getControllerHostInterfaces(m_Controller);
			}
		};
		runner.start();
	}

	/***************************************************************************************
	 * Utility method for populating the host interface table with the fibre port data
	 * and setting the column headings.
	 **************************************************************************************/
	private void populateFibreHostInterfaceTable()
	{
		// Each entry is read through getFibre. Rows and headings are appended, never cleared, so
		// each call adds to what earlier calls left in the shared Vectors.
		for (int i=0; i<m_HostInterfaceList.length; i++)
		{
			FibreInterfaceInfo fibre = null;
			Vector rowData = null;

			fibre = m_HostInterfaceList[i].getFibre();
			rowData = new Vector();
			// Cell order here defines the column indexes: a CurrentID at index 1 and a LoopID of
			// the hard address at index 2.
			rowData.addElement(new Integer(fibre.getChannel()));
			rowData.addElement(new CurrentID(fibre.getLoopID()));
			rowData.addElement(new LoopID(fibre.getHardAddress()));
			rowData.addElement(portIDToString(fibre.getPortId()));
			rowData.addElement(fibre.getPortName());
			m_HostTableData.addElement(rowData);
		}

		m_HostColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_PORT"));
		m_HostColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_ID"));
		m_HostInterfaceLabel.setText(Resource.getString("HOST_INTERFACE_TABLE_LABEL_FIBRE"));

		m_HostColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_PREFERRED_ID"));
		m_HostColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_NL_PORT_ID"));

		m_HostInterfaceTable.getSelectionModel().addListSelectionListener(this);
		// Setting the model makes the table rebuild its columns from the heading count and read
		// the rows already stored in the shared Vectors.
		m_HostInterfaceTable.setModel(m_HostTableModel);
	}

	/***************************************************************************************
	 * Utility method for converting the port id array into a hex string.
	 **************************************************************************************/
		private String portIDToString(byte[] portID)
		{
			String hexString = null;

			String portAsString = "0x";

			for (int i = 0; i < portID.length; i++)
			{
				// Masking with 0xFF turns a negative byte into 0..255; single digits are
				// zero-padded, so {0x01, (byte)0xAB, 0x0F} gives "0x01AB0F", and an empty array
				// gives just "0x".
				hexString = Integer.toHexString(portID[i] & 0xFF);
				if (hexString.length() < 2)
				{
					hexString = "0" + hexString;
				}
				portAsString += hexString.toUpperCase();
			}

			return portAsString;
		}

	/***************************************************************************************
	 * A stub method for showing the dialog after the table is populated
	 **************************************************************************************/
	abstract protected void showDialog();

	/***************************************************************************************
	 * a stub for list selection event handling
	 **************************************************************************************/
	abstract public void valueChanged(ListSelectionEvent e);

	/***************************************************************************************
	 * Utility method for updating the loop id of a row
	 **************************************************************************************/
	protected void updateLoopID(int row_identified, int currentID)
	{
		// Get the current values for the loop ID
		LoopID currentLoopID = (LoopID)m_HostTableModel.getValueAt(row_identified,CURRENT_ID_COLUMN);

		// Update the value only if it changed
		if (currentLoopID.getValue() != currentID)
		{
			// The cell object is changed in place, which the table cannot detect; setValueAt
			// stores it back and fires a row update so the row repaints.
			currentLoopID.setValue(currentID);
			m_HostTableModel.setValueAt(currentLoopID,row_identified,CURRENT_ID_COLUMN);
		}
	}

	class LoopID
	{
		private int m_Value;

		public LoopID(int newValue)
		{
			m_Value = newValue;
		}

		public int getValue()
		{
			return m_Value;
		}

		public void setValue(int newValue)
		{
			m_Value = newValue;
		}

		public String toString()
		{
			String preferredIDString = null;
			int AL_PLValue;

			preferredIDString = Integer.toString(m_Value);
			// The value 127 is shown as decimal only, with no hex part; every other value gets
			// "/0x" and its converted hex.
			if (m_Value != 127)
			{
				preferredIDString += "/0x";
				AL_PLValue = SamUtilities.getAL_PL(m_Value);
				preferredIDString += Integer.toHexString(AL_PLValue).toUpperCase();
			}
			return preferredIDString;
		}
	}

	class CurrentID extends LoopID
	{
		public CurrentID(int newValue)
		{
			super(newValue);
		}

		public String toString()
		{
			// The value 255 is shown as the resource text instead of a number.
			if (getValue() == 255)
			{
				return Resource.getString("NOT_APPLICABLE_PREFERRED_ID");
			}
			else
			{
				return super.toString();
			}
		}
	}

	static class JTable1 extends JTable
	{
		private final FibreHostInterfaceDialog dialog;

		JTable1(FibreHostInterfaceDialog dialog){this.dialog = dialog;}
		/**
		 * Returning false keeps the table from claiming Tab and Shift-Tab, so focus can move past
		 * it.
		 */
		public boolean isManagingFocus()
		{
			return false;
		}
	}

	/** Table Model for the Host Interface table. */
	static class ControllerPropertiesTableModel extends AbstractTableModel
	{
		private final FibreHostInterfaceDialog dialog;
		private Vector m_Data;
		private Vector m_ColumnHeadings;

		public ControllerPropertiesTableModel(FibreHostInterfaceDialog dialog, Vector data,
											  Vector columnHeadings)
		{
			this.dialog = dialog;
			m_Data = data;
			m_ColumnHeadings = columnHeadings;
		}

		public int getColumnCount()
		{
			// The column count follows the heading Vector, not the row width, so a row's elements
			// past the last heading are never shown.
			return m_ColumnHeadings.size();
		}

		public String getColumnName(int col)
		{
			return (String) m_ColumnHeadings.elementAt(col);
		}

		public int getRowCount()
		{
			return m_Data.size();
		}

		public Object getValueAt(int row, int col)
		{
			Vector rowVector = (Vector) m_Data.elementAt(row);
			return rowVector.elementAt(col);
		}

		public void setValueAt(Object newValue, int row, int col)
		{
			Vector rowVector = (Vector) m_Data.elementAt(row);
			rowVector.setElementAt(newValue,col);
			// Notifies the table that only this row changed, so only that row is redrawn.
			fireTableRowsUpdated(row,row);
		}
	}

	private class GetDataComplete implements BackgroundTaskComplete
	{
		/***********************************************************************
		 * Called when getting the host interfaces completes
		 **********************************************************************/
		public void done()
		{
			// The busy window is closed with a synthetic closing event so its own close handling
			// runs.
			if (m_BusyWindow != null)
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));

			populateFibreHostInterfaceTable();
			showDialog();
		}
		public void handleException (Exception e)
		{
			// After a failed fetch, the controller's own interface array is restored so the table
			// still has rows to show.
			m_HostInterfaceList = m_Controller.getHostInterfaces();

			if (m_BusyWindow != null)
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));

			String addInfo = Resource.getString("ERROR_GETTING_HOST_INTERFACE_DATA");

			if (e instanceof ManagementOperationFailedException)
			{
				ManagementOperationFailedException me = (ManagementOperationFailedException)e;
				// A ManagementOperationFailedException carries a return code, which is turned into
				// an extra error line under the general message.
				addInfo += "\n\n" + SamResource.getErrorString((me).getJALReturnCode());
			}

			new MessageBox(m_Parent, Resource.getString("CONTROLLER_PROPERTIES_TITLE"), addInfo,
							3, 4, 10, true).setVisible(true);

			// The table is filled and the dialog shown even after an error, using the restored
			// controller data.
			populateFibreHostInterfaceTable();
			showDialog();
		}
	}


	// Resolves a class by name for the default renderer lookup.
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is reported as a NoClassDefFoundError, so callers do not have to
			// catch a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
