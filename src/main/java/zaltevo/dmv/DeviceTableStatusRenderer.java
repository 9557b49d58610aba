package zaltevo.dmv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**This class is used to display status related information for display. The icon
   associated with a status is determined and displayed with the specified text message.
   Basic data includes the status and an indication on whether the node is selected
   in the list. 
*/
public class DeviceTableStatusRenderer extends JLabel implements TableCellRenderer
{
	// Custom spacing used between rows to improve overall list appearance.
	private static final int ROW_SEPARATOR_SPACE	= 4;

	// Icons to indicate status of the storage array.
	private Icon m_ArrayImage				= null;
	private Icon m_NeedsAttnImage		= null;
	private Icon m_FixingImage			= null;
	private Icon m_UnidentifiedImage	= null;
	private Icon m_UnresponsiveImage	= null;
	private Icon m_InitializingImage	= null;

	// Cached text used to indicate status.
	private String m_OptimalMsg				= null;
	private String m_NeedsAttentionMsg	= null;
	private String m_FixingMsg				= null;
	private String m_UnresponsiveMsg		= null;
	private String m_UnknownStatusMsg	= null;
	private String m_InitializingMsg		= null;

	// Whether the cell being rendered is selected.
	private boolean m_BSelected					= false;
	
	/** Constructor.
	 *  Create an instance of DeviceTableStatusRenderer, and initialize
	 *  the attributes.
	 */
	public DeviceTableStatusRenderer()
	{
		super();

		// Set up the icons to use for each status.
		m_ArrayImage				= SalsaResource.getIcon(getClass(),"ICON_STORAGE_ARRAY_OPTIMAL");
		m_NeedsAttnImage			= SalsaResource.getIcon(getClass(),"ICON_STORAGE_ARRAY_NEEDS_ATTENTION");
		m_FixingImage				= SalsaResource.getIcon(getClass(),"ICON_STORAGE_ARRAY_FIXING");
		m_UnidentifiedImage		= SalsaResource.getIcon(getClass(),"ICON_UNIDENTIFIED_DEVICE");
		m_UnresponsiveImage		= SalsaResource.getIcon(getClass(),"ICON_STORAGE_ARRAY_NO_RESPONSE");
		m_InitializingImage		= SalsaResource.getIcon(getClass(),"ICON_INITIALIZATION");

		// Get the text for status.
		m_OptimalMsg = SalsaResource.getString("STATUS_OPTIMAL");
		m_NeedsAttentionMsg = SalsaResource.getString("STATUS_NEEDS_ATTENTION");
		m_FixingMsg = SalsaResource.getString("STATUS_FIXING");
		m_UnresponsiveMsg = SalsaResource.getString("STATUS_UNRESPONSIVE");
		m_UnknownStatusMsg = SalsaResource.getString("STATUS_UNKNOWN");
		m_InitializingMsg = SalsaResource.getString("STATUS_INITIALIZING");
	}

	/** Return the component used to draw the cell. This method is
	 *  used to configure the renderer appropriately before drawing.
	 *  @param table JTable - Table for which the icon is being displayed.
	 *  @param value Object - Value of te cell node. Should hold an Integer with
	 *  	a value corresponding to the status of an array. See the 
	 *  	<code>DomainNode</code> class for the definition of available
	 *    status values. If the <code>value</code> is null, then
	 *    a default status assumed.
	 *  @param isSelected - Flag that is TRUE if the cell is selected.
	 *  @param hasFocus - Flag that is TRUE if the cell has focus.
	 *  @param row - The row of the cell that is to be rendered.
	 *  @param column - The column of the cell that is to be rendered.
	 *  @return Component - The component used to render the specified cell.
	 */
	public Component getTableCellRendererComponent(
												JTable  	table,
												Object 	value,
												boolean 	isSelected,
												boolean 	hasFocus,
												int 		row,
												int 	column)
	{
		// The status is the value that is passed in as the cell value.
		int nodeStatus;
		// A null cell value becomes status 5, which no case matches, so the unidentified icon and
		// unknown text are shown. Any non-null value must be an Integer or this cast throws.
		if (value == null)
		{
			// Default to an unknown status if we didnt get a valid value.
			nodeStatus = 5;
		}
		else
		{
			nodeStatus = ((Integer)value).intValue();
		}
		// Status codes are 0 initializing, 1 fixing, 2 needs attention, 3 optimal and 4
		// unresponsive; anything else shows as unknown. Every branch sets both icon and text
		// because this one label draws every cell, so a skipped setter would keep the previous
		// cell's value.
		switch (nodeStatus)
		{
			case 3:
				setIcon(m_ArrayImage);
				setText(m_OptimalMsg);
				break;

			case 2:
				setIcon(m_NeedsAttnImage);
				setText(m_NeedsAttentionMsg);
				break;

			case 1:
				setIcon(m_FixingImage);
				setText(m_FixingMsg);
				break;

			case 4:
				setIcon(m_UnresponsiveImage);
				setText(m_UnresponsiveMsg);
				break;

			case 0:
				setIcon(m_InitializingImage);
				setText(m_InitializingMsg);
				break;

			default:
				setIcon(m_UnidentifiedImage);
				setText(m_UnknownStatusMsg);
				break;           
		}
    	// The selection flag is stored because paint runs after this call and chooses the
    	// background from it. Only the foreground is set here.
    	m_BSelected=isSelected;
		if(!m_BSelected)
			setForeground(Color.black);
		else
			setForeground(UIManager.getColor("textHighlightText"));
		return this;
	}

	/** Paint the cell with the appropriate text and background, depending
	 *  on whether the cell is selected or not.
	 */
	 public void paint(Graphics g)
	 {
		// Get the cell height and width. We need to allow spacing between cells
		// for the appearance, so subtract the cell separation from the actual
		// dimensions to get the cell geometry.
		int width = getWidth() - 1;
		// Both sizes are one pixel short, so the fill below leaves the right column and bottom row
		// unpainted. A 100 by 20 cell gets a 99 by 19 background.
		int height = getHeight() - 1;
		
		getIcon();

		// Set the background for unselected rows
		Color bColor = m_BSelected ? UIManager.getColor("textHighlight") : Color.white;
		g.setColor(bColor);
		g.fillRect(0, 0, width, height);
		// The background is filled first so the icon and text drawn by the label land on top of
		// it.
		super.paint(g);    	  		
	 }	
};
