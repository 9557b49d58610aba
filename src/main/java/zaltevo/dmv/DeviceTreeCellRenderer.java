package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SANicAndLocationInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.net.InetAddress;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders a device tree node as a status icon followed by the node name
 * and an optional alert icon.
 */
public class DeviceTreeCellRenderer extends JPanel implements TreeCellRenderer
{
    /** Extra space added between rows. */
    private static final int ROW_SEPARATOR_SPACE    = 4;

    /** The index of the node label that holds the device icon. */
    private static final int NODE_DECORATOR_INDEX   = 0;
    /**
     * This is the same index as the description, so the alert icon is shown on the name label
     * rather than on a label of its own.
     */
    private static final int ALERT_DECORATOR_INDEX   = 1;


    /** The index of the node label that holds the device name. */
    private static final int NODE_DESCRIPTION_INDEX = 1;

    private static final int LAYOUT_HGAP = 2;
    private static final int LAYOUT_VGAP = 2;

    
    private Icon m_SysImage;			// Server icon
    private Icon m_ArrayImage;		// Storage array icon
    private Icon m_RootImage;			// Root node icon
    private Icon m_UnidentifiedDevImage; // Unknown device icon
    private Icon m_UnresponsiveImage;	// Unresponsive storage array icon
    private Icon m_NeedsAttnImage;		// "needs attention" storage array icon
    
    /**The icon for the array being fixed. */
    private Icon m_FixingImage;

    /**The icon for the array being initialized. */
    private Icon m_InitializingImage;
    
    private Icon m_AlertSetImage; // set alert icon

    // Maximum row height. The individual row height is the
    // height of the largest of the device icons.
    private int m_MaxRowHeight;

    /** The JLabel used to display each element of the node. */
    private JLabel[] m_NodeLabels = new JLabel[2];

    /** Constructor.
    */
    public DeviceTreeCellRenderer()
    {
    	super();

		// Create a label for each subportion of the device tree node.
		for (int i = 0; i < m_NodeLabels.length; i++)
		{
   	    	m_NodeLabels[i] = new JLabel();
    	}
    	// The alignment is set so that the text is vertically centered on 
    	// the row height. For reference later, half the row height is obtained 
    	// by multiplying the row height by the Y alignment.

    	setAlignmentY(0.5f);
    	// Only two labels exist. The device icon sits in the west slot and the name label fills
    	// the centre.
    	setLayout(new BorderLayout(LAYOUT_HGAP, LAYOUT_VGAP));
    	add("West", m_NodeLabels[NODE_DECORATOR_INDEX]);
    	add("Center", m_NodeLabels[NODE_DESCRIPTION_INDEX]);
		m_SysImage = SalsaResource.getIcon(getClass(),"ICON_SERVER");
    	m_ArrayImage = SalsaResource.getIcon(getClass(),"ICON_STORAGE_ARRAY_OPTIMAL");
    	m_RootImage = SalsaResource.getIcon(getClass(),"ICON_DMV_CLIENT");
		m_UnidentifiedDevImage = SalsaResource.getIcon(getClass(),"ICON_UNIDENTIFIED_DEVICE");
		m_UnresponsiveImage = SalsaResource.getIcon(getClass(),"ICON_STORAGE_ARRAY_NO_RESPONSE");
		m_NeedsAttnImage = SalsaResource.getIcon(getClass(),"ICON_STORAGE_ARRAY_NEEDS_ATTENTION");
    	m_FixingImage = SalsaResource.getIcon(getClass(),"ICON_STORAGE_ARRAY_FIXING");
		m_InitializingImage = SalsaResource.getIcon(getClass(),"ICON_INITIALIZATION");
	m_AlertSetImage = SalsaResource.getIcon(getClass(),"ICON_ALERT_SET");

    	// The maximum row height is the height of the largest device icon.
    	m_MaxRowHeight = Math.max(m_SysImage.getIconHeight(), m_ArrayImage.getIconHeight());
    	// Every icon lookup must return an icon, because a null one fails here during
    	// construction. For example, icons 16 and 32 pixels tall plus the 4-pixel separator give a
    	// row height of 36.
    	m_MaxRowHeight = Math.max(m_MaxRowHeight, m_RootImage.getIconHeight());
    	m_MaxRowHeight = Math.max(m_MaxRowHeight, m_UnidentifiedDevImage.getIconHeight());
    	m_MaxRowHeight = Math.max(m_MaxRowHeight, m_UnresponsiveImage.getIconHeight());
    	m_MaxRowHeight = Math.max(m_MaxRowHeight, m_NeedsAttnImage.getIconHeight());
    	m_MaxRowHeight = Math.max(m_MaxRowHeight, m_FixingImage.getIconHeight());
    	m_MaxRowHeight = Math.max(m_MaxRowHeight, m_InitializingImage.getIconHeight());
    	m_MaxRowHeight = Math.max(m_MaxRowHeight, m_AlertSetImage.getIconHeight());
		
    	// Add a custom space between rows.
    	m_MaxRowHeight += ROW_SEPARATOR_SPACE;

       setBackground(Color.white);

    }
    
/** Build a string that contains the hostname and IP address of the
	 *  of the host for a direct attached storage array.
	 */
	private String buildDirectAttachedArrayToolTipString(SADeviceNode aDeviceNode)
	{
		String toolTipString = "";
		Object[] inetAddressComponents = new Object[2];
		// Node info must be a SANicAndLocationInfo array for this cast to hold.
		SANicAndLocationInfo[] arrayInfo = (SANicAndLocationInfo[])aDeviceNode.getNodeInfo();
		
		// If for some reason we do not have any host information, there
		// is nothing to do here. Just return null.
		if (arrayInfo == null)
		{
			return null;
		}

		// Entries are joined with the list separator, never after the last one. An empty array
		// yields an empty string, to which the partial-management note may still be added.
		for (int i = 0; i < arrayInfo.length; i++)
		{
			inetAddressComponents[0] = arrayInfo[i].getHostName();
   			inetAddressComponents[1] = arrayInfo[i].getNicIp().getHostAddress();
  			toolTipString = toolTipString +
  				MessageFormat.format(SalsaResource.getString("INET_ADDRESS_FORMAT"), inetAddressComponents);
  			if (i != (arrayInfo.length - 1))
  			{
				toolTipString = toolTipString + SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR");
  			}
		}

		//Get the tool tip message if the SaNode has incompletePath.
		if(aDeviceNode.hasIncompletePath())
		{
			toolTipString = toolTipString + SalsaResource.getString("TOOL_TIP_PARTIALLY_MANAGED");	
		}
		
		return toolTipString;
	}

	/** Build a string that contains the IP address(es) associated with
	 *  this device for display in the tree's tool tip. Returns NULL for
	 *  direct attached arrays or when no address information is available.
	 */
	private String buildToolTipAddressString(DomainNode aDeviceNode)
	{
		// Direct attached arrays are represented by a SADeviceNode, and because of 
		// additional information, they are handed off to a different method for the
		// tool tip building..
		if (aDeviceNode instanceof SADeviceNode)
		{
			return null;
		}

		// The node information for a non-direct-attached device is an array of IP addresses.
		InetAddress[] serverAddresses = (InetAddress[])aDeviceNode.getNodeInfo();
		
		// If for some reason we do not have any host information, there
		// is nothing to do here. Just return null.
		if (serverAddresses == null)
		{
			return null;
		}

		String toolTipString = "";
		// Addresses are joined the same way: one address gives no separator and an empty array
		// gives an empty string.
		for (int i = 0; i < serverAddresses.length; i++)
		{
  			toolTipString = toolTipString + serverAddresses[i].getHostAddress();
  			if (i != (serverAddresses.length - 1))
  			{
				toolTipString = toolTipString + SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR");
  			}
		}
		
		return toolTipString;
    }
    
    /** Get the maximum height of any node in the device tree. This value
    *  represents the smallest possible row height.
    *  @return int - The maximum node height.
   */
	public int getMaxRowHeight()
	{
		// This includes the four-pixel row separator added in the constructor.
		return m_MaxRowHeight;
	}

	public Component getTreeCellRendererComponent(JTree tree, 
												Object value,
												boolean selected,
												boolean expanded,
												boolean leaf,
												int row,
												boolean hasFocus)
	{
		// The value must be a DeviceTreeNode whose user object is a DomainNode; other values fail
		// these casts.
		DeviceTreeNode node = (DeviceTreeNode) value;
		DomainNode devNode = (DomainNode) node.getUserObject();
		String nodeDisplayName = null;
		String toolTipText = null;

		// Display in appropriate colors.

		if (!selected)
		{
			// Colours are set on every call because the same panel renders every row.
			setBackground(Color.white);			
			for (int i = 0; i < m_NodeLabels.length; i++)
			{
				m_NodeLabels[i].setForeground(Color.black);
			}
		}
		else
		{
			setBackground(UIManager.getColor("textHighlight"));
			for (int i = 0; i < m_NodeLabels.length; i++)
			{
				m_NodeLabels[i].setForeground(UIManager.getColor("textHighlightText"));
			}
		}

		// Set up the appropriate icon for the node type. Along with setting the
		// icon, build any required tool tips.

		int nodeType = devNode.getNodeType();
		// Type 0 uses the root icon, 1 the server icon, 2 the array icons and any other type the
		// unidentified icon. Each branch sets the tool tip, even to null, so no row keeps the
		// previous row's tip.
		if (nodeType == 0)
		{
			m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_RootImage);
			toolTipText = buildToolTipAddressString(devNode);
			setToolTipText(toolTipText);
		}
		else if (nodeType == 2)
		{
			// If the edge state is "down", ignore the status and place the
			// unresponsive sign on the board.
			int parentEdgeStatus = node.getParentEdgeStatus();
			// A parent edge status of 3 overrides the node's own status and shows the unresponsive
			// icon.
			if (parentEdgeStatus == 3)
			{
    			m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_UnresponsiveImage);
			}
			else
			{
    			int status = devNode.getStatus();
    			switch (status)
    			{
    				case 1:
    					m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_FixingImage);
    					break;

    				case 3:
    					m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_ArrayImage);
    					break;

    				case 4:
    					m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_UnresponsiveImage);
    					break;
				
						case 0:
							m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_InitializingImage);
							break;
					
    				case 2:
    					m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_NeedsAttnImage);
    					break;

    				// Statuses outside 0 to 4 show the optimal array icon here, while the table
    				// renderer shows them as unknown.
    				default:
    					m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_ArrayImage);
    					break;
    				}
    			}

				// Tool tips are only set for arrays attached directly to the root node.
				DomainNode nodeParent = (DomainNode)((DeviceTreeNode)node.getParent()).getUserObject();
				if (nodeParent.getNodeType() == 0)
				{
					toolTipText = buildDirectAttachedArrayToolTipString((SADeviceNode)devNode);
					setToolTipText(toolTipText);
				}
				else 
				{
					setToolTipText(null);
				}
		}
		else if (nodeType == 1)
		{
			m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_SysImage);
			toolTipText = buildToolTipAddressString(devNode);
			setToolTipText(toolTipText);
		}
		else
		{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_UnidentifiedDevImage);
				setToolTipText(null);
		}
		nodeDisplayName = node.getDisplayName();

		// If this node has no name, use the "node-name-unspecified"
		// token.
		if (nodeDisplayName.equals(""))
		{
			// Only an empty displayed string is replaced. For types 1 to 3 that string already
			// carries the type prefix.
			nodeDisplayName = SalsaResource.getString("NODE_UNNAMED_NAME");
		}

		m_NodeLabels[NODE_DESCRIPTION_INDEX].setText(new StringBuffer(String.valueOf(nodeDisplayName)).append(" ").toString());
		
		AlertSetting[] theAlertSettings = devNode.getAlertSettings();
		// A null or empty alert list clears the icon, which must be reset on every call because
		// the label is shared.
		if (theAlertSettings == null || theAlertSettings.length==0)
	    	m_NodeLabels[NODE_DESCRIPTION_INDEX].setIcon(null);
		else
			m_NodeLabels[NODE_DESCRIPTION_INDEX].setIcon(m_AlertSetImage);

		return this;
	}
}
