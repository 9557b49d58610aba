/*
 * Renders each mapping-tree node as a panel with an icon label on the west and a text label in the
 * center. The west icon and the tool tip are chosen from the node's type, and a partition icon
 * follows the text for partition nodes. The constructor formats one port-type tool tip string per
 * host port type, and rendering picks one of them with each host port's type index. Colors come
 * from the tree background or the look-and-feel highlight colors, depending on selection.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.HostPort;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class MappingTreeCellRenderer extends JPanel implements TreeCellRenderer
{
	final Icon m_PartitionIcon = SamResource.getGlobalIcon ("STOR_PART_LICENSE_ENABLED_ICON");
	final Icon m_RootNodeIcon = SamResource.getGlobalIcon ("ICON_STORAGE_ARRAY_OPTIMAL");
	final Icon m_HostNodeIcon = Resource.getIcon (getClass(), "ICON_HOST_NODE");
	final Icon m_HostPortNodeIcon = Resource.getIcon (getClass(), "ICON_HOST_PORT_NODE");
	final Icon m_ClusterNodeIcon = Resource.getIcon (getClass(), "ICON_CLUSTER_NODE");
	final Icon m_DefaultClusterNodeIcon = Resource.getIcon (getClass(), "ICON_DEFAULT_CLUSTER_NODE");
	final Icon m_UndefinedMappingsIcon = Resource.getIcon(getClass(), "ICON_UNDEFINED_MAPPINGS_NODE");
	final Icon m_MappableVolumeIcon = Resource.getIcon(getClass(), "ICON_MAPPABLE_VOLUME_NODE");

	/**
	 * Both this field and m_Tree are overwritten on every render call, because one panel is reused
	 * for every cell, so they always describe the most recently rendered node.
	 */
	boolean m_Selected;
	JTree m_Tree = null;
	JLabel m_WestLabel;
	JLabel m_CenterLabel;
	/**
	 * Holds one formatted tool tip per host port type, in the facade's order, so a host port's
	 * type index selects its string.
	 */
	String[] m_PortTypes;
	StorageArrayFacade m_Facade = null;

	public MappingTreeCellRenderer (StorageArrayFacade facade)
	{
		Object[] oneArgument = new Object[1];
		// Port types are read only here, so tool tips reflect the port types known when the
		// renderer is built.
		UserAssignedLabel[] hostPortType = facade.getStorageArrayInfo().getHostPortType();

		m_Facade = facade;
		setSize (10, 10);
		setBackground (Color.white);
		// The 3-pixel horizontal gap between the icon label and the text label matches the +3
		// added in getPreferredSize when a partition icon is shown.
		setLayout (new BorderLayout (3, 0));
		m_WestLabel = new WorkaroundJLabel();
		add ("West", m_WestLabel);
		m_CenterLabel = new WorkaroundJLabel();
		add ("Center", m_CenterLabel);

		// Get the port numbers and names from the library, then translate them and store off
		// the strings. The tool tip text is based on this array of strings.
		m_PortTypes = new String[hostPortType.length];
		for (int i = 0; i < hostPortType.length; i++)
		{
			// One argument for the port type text.
			oneArgument[0] = HostTypeLabelTranslator.getTranslatedLabel (hostPortType[i].getValue ());
			// The translated port type label fills the {0}-style argument of the resource pattern.
			m_PortTypes[i] = MessageFormat.format (Resource.getString ("TREE_CELL_PORT_TYPE"), oneArgument);
		}
	}

	/**
	 * Adds the west label's width when it has an icon, plus 30 pixels if the center label has no
	 * partition icon or 3 if it does. For example, a base width of 120 and a west label 20 wide
	 * give 170 without the partition icon and 143 with it.
	 */
	public Dimension getPreferredSize()
	{
		Dimension retDimension = super.getPreferredSize();
		int labelWidth = 0;

		if (m_WestLabel.getIcon() != null)
		{
			labelWidth = m_WestLabel.getPreferredSize().width;
		}

		if (retDimension != null)
		{
			if (m_CenterLabel.getIcon() == null)
				retDimension = new Dimension (labelWidth + retDimension.width + 30, retDimension.height);
			else
				retDimension = new Dimension (retDimension.width + labelWidth + 3, retDimension.height);
		}

		return retDimension;
	}

	public Component getTreeCellRendererComponent (
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus
	)
	{
		m_Tree = tree;
		m_Selected = sel;

		// Set the tree's font.
		m_WestLabel.setFont (tree.getFont());
		m_CenterLabel.setFont (tree.getFont());

		// Set the node's label.
		m_CenterLabel.setText (value.toString());

		// Clear the partition icon; it is set again below for partition nodes.
		m_CenterLabel.setIcon (null);

		// The same panel is reused for every row, so each branch must set the background and both
		// foregrounds. Otherwise colors from the previous cell would leak into this one.
		if (!m_Selected)
		{
			setBackground (tree.getBackground());
			m_CenterLabel.setForeground (Color.black);
			m_WestLabel.setForeground (Color.black);
		}
		else
		{
			setBackground(UIManager.getColor("textHighlight"));
			m_CenterLabel.setForeground (UIManager.getColor ("textHighlightText"));
			m_WestLabel.setForeground (UIManager.getColor ("textHighlightText"));
		}

		// If the value is a MappingTreeNode, then set the tree item icons up based on its type.
		if (value instanceof MappingTreeNode)
		{
			MappingTreeNode node = (MappingTreeNode)value;

			switch (node.getType())
			{
				case MappingTreeNode.NODE_ROOT :
				{
					String toolTip;

					// Status is tested in order: needs-attention takes precedence over fixing, and
					// optimal is the fallback.
					if (m_Facade.getStorageArrayInfo().getSaInfo().getNeedsAttention())
					{
						m_WestLabel.setIcon (SamResource.getGlobalIcon ("ICON_STORAGE_ARRAY_NEEDS_ATTENTION"));
						toolTip = SamResource.getString ("NEEDS_ATTENTION_TOOLTIP");
					}
					else if (m_Facade.getStorageArrayInfo().getSaInfo().getFixing())
					{
						m_WestLabel.setIcon (SamResource.getGlobalIcon ("ICON_STORAGE_ARRAY_FIXING"));
						toolTip = SamResource.getString ("FIXING_TOOLTIP");
					}
					else
					{
						m_WestLabel.setIcon (SamResource.getGlobalIcon ("ICON_STORAGE_ARRAY_OPTIMAL"));
						toolTip = SamResource.getString ("OPTIMAL");
					}
					setToolTipText (toolTip);
					break;
				}

				case MappingTreeNode.NODE_HOST_GROUP :
				{
					m_WestLabel.setIcon (m_ClusterNodeIcon);
					setToolTipText (null);
					break;
				}

				case MappingTreeNode.NODE_HOST :
				{
					m_WestLabel.setIcon (m_HostNodeIcon);
					setToolTipText (null);
					break;
				}

				case MappingTreeNode.NODE_HOST_PORT :
				{
					m_WestLabel.setIcon (m_HostPortNodeIcon);
					// The info object of a host port node must be a HostPortInfo, or this cast
					// throws ClassCastException.
					HostPort infoObject = (HostPortInfo)(((MappingTreeNode)value).getInfoObject());

					// With no port types there is no tool tip. Otherwise the port's type index
					// must lie within m_PortTypes.
					if (m_PortTypes.length > 0)
						setToolTipText (m_PortTypes[infoObject.getHostPortTypeIndex()]);
					else
						setToolTipText (null);

					break;
				}

				case MappingTreeNode.NODE_DEFAULT_GROUP :
				{
					m_WestLabel.setIcon (m_DefaultClusterNodeIcon);
					setToolTipText (null);
					break;
				}

				case MappingTreeNode.NODE_MAPPABLE_VOLUMES :
				{
					m_WestLabel.setIcon (m_UndefinedMappingsIcon);
					setToolTipText (null);
					break;
				}

				case MappingTreeNode.NODE_HOST_PORT_GROUP :
				{
					m_WestLabel.setIcon (m_HostPortNodeIcon);
					setToolTipText (null);
					break;
				}

				case MappingTreeNode.NODE_MAPPABLE_VOLUME :
				case MappingTreeNode.NODE_MAPPABLE_SNAPSHOT :
				case MappingTreeNode.NODE_MAPPABLE_ACCESS_VOLUME :
				{
					m_WestLabel.setIcon (m_MappableVolumeIcon);
					setToolTipText (null);
					break;
				}

				// Other types, such as NODE_SHARED_VOLUMES and NODE_GHOST_VOLUME, get no west
				// icon.
				default:
				{
					m_WestLabel.setIcon (null);
					break;
				}
			}

			// If this node is a partition node, then append a partition icon after the node text.
			if (node.isPartitionNode())
			{
				m_CenterLabel.setIcon (m_PartitionIcon);
			}
		}
		// Returns the shared panel, which the tree paints and then reconfigures for the next row.
		return (this);
	}
}
