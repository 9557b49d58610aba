/*
 * Shows a storage array as a Swing panel split between a logical tree and a physical view panel.
 * The tree holds volume groups, volumes, free capacity, ghost volumes, snapshots and mirrors. Each
 * notify call swaps in new array data and rebuilds the tree in place: every node is marked
 * inactive, inactive nodes equal to rebuilt ones are reused and reactivated, other nodes are
 * inserted in sorted positions, and whatever stays inactive is removed. Tree selections become
 * SelectionEvents for registered listeners and associations shown in the physical view, while
 * physical-view selections clear the tree selection and are forwarded the same way. Popup triggers
 * and the Enter key post LaunchPopupEvents, and find searches the tree from the current selection
 * with wrap-around, using the current FindCriteria.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.FindCriteria;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0830api00.sam.util.LaunchPopupEvent;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.AbstractVolRef;
import zaltevo.v0830api00.symbol.Drive;
import zaltevo.v0830api00.symbol.RAIDLevel;
import zaltevo.v0830api00.symbol.SYMbolRef;
import zaltevo.v0830api00.symbol.VolumeGroupRef;
import zaltevo.v0830api00.symbol.VolumeStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * One instance owns the tree, its model, the physical view and the help broker; dispose releases
 * them, and the panel should not be used afterwards.
 */
public class ConfigurationView extends JPanel
{
	/**
	 * Child positions used when building the tree: the unconfigured-capacity node goes to index 0
	 * under the root, the ghost container to 1 when that node exists and to 0 otherwise, and a
	 * mirror node's remote-label child to 0.
	 */
	static final int NO_CHILD_NODE_INDEX = -1;
	static final int UNCONFIGURED_NODE_INDEX = 0;
	static final int GHOST_NODE_INDEX_WITHOUT_UNCONFIG_SPACE = 0;
	static final int GHOST_NODE_INDEX_WITH_UNCONFIG_SPACE = 1;
	static final int PRIMARY_MIRROR_SECONDARY_CHILD_INDEX = 0;
	static final int PRIMARY_MIRROR_SNAPSHOT_INDEX = 1;
	/**
	 * Only read and written through getNotified and setNotified; nothing else here consults it.
	 */
	private boolean m_HasBeenNotified = false;
	ToolTipJTree m_LogicalViewTree;
	JPanel m_LogicalViewPanel;
	JPanel m_MiddlePanel;
	JSplitPane m_SplitPane;
	StorageArrayFacade m_StorageArrayFacade = null;
	StorageArrayInfo m_StorageArrayInfo = null;
	PhysicalViewPanel m_PhysicalView = null;
	DiscoveredController[] m_ControllerList = null;
	/**
	 * The same object is the DefaultTreeModel root, so find's enumeration from here and
	 * populateTree's getRoot see the same tree.
	 */
	LogicalViewTreeNode m_RootNode = null;
	DefaultTreeModel m_TreeModel = null;
	VolumeGroupInfo m_SelectedVolumeGroup = null;
	VolumeInfo m_SelectedVolume = null;
	IconFrameHelpBroker m_MainHelpBroker = null;
	boolean m_ComponentsAdjusted = false;
	FindCriteria m_FindCriteria;
	/**
	 * The last event passed to postSelectionEvent, whatever its source; postCurrentSelection
	 * replays it.
	 */
	SelectionEvent m_CurrentSelection;
	/**
	 * Recorded on each tree selection so removeInactiveChildNodes can move the selection to the
	 * root before deleting the selected node.
	 */
	TreePath m_SelectedTreePath;
	LogicalViewTreeNode m_SelectedTreeNode;
	PhysicalPanelListener m_PhysicalPanelListener = null;
	LogicalViewTreeListener m_LogicalViewTreeListener = null;
	ConfigViewExecutor m_ConfigViewExecutor;
	/**
	 * When true, imageUpdate returns false, which tells the image producer to stop sending
	 * updates.
	 */
	boolean m_MainFrameDisposed = false;
	/**
	 * When true, createImage returns null instead of an off-screen image.
	 */
	boolean m_NoRepaint = false;
	Window m_Parent = null;
	/**
	 * Listener lists keep insertion order and skip duplicates; events are delivered in that order.
	 */
	Vector m_SelectionListeners = new Vector(1);
	Vector m_LaunchPopupListeners = new Vector(1);
	/**
	 * Set by each tree selection change and cleared when updateMenusAndTreeViewText falls back to
	 * a generic event for an empty selection.
	 */
	boolean m_IsTreeValueChanged = false;
  /**
   * Static, so it is shared by every instance; populateTree clears it and sets it again only when
   * available drives have usable capacity.
   */
  public static boolean m_HasUnconfiguredCapacity = false;
	/**
	 * True until the first populateTree completes; only that first pass auto-expands each volume
	 * group.
	 */
	boolean m_IsFirstTimeDisplayingTree = true;
	/**
	 * Cache filled on first use by the constructor so the class lookup happens once.
	 */
	static Class configurationViewClass;

	/**
	 * Order matters: m_StorageArrayInfo must be set before createSplitPane builds the tree root
	 * from it, and the help broker is created before ConfigViewExecutor, which receives it, or
	 * null if loading the help set failed.
	 */
	public ConfigurationView(JFrame parent, StorageArrayFacade saf)
	{
		HelpSet mainHelpSet = null;
		m_Parent = parent;
		m_StorageArrayFacade = saf;
		m_MainFrameDisposed = false;
		m_NoRepaint = false;
		m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
		setLayout(new BorderLayout(0, 0));
		try
		{
			// The class object is looked up once and cached for loading the help set.
			ClassLoader classLoader = (configurationViewClass != null ? configurationViewClass : (configurationViewClass = classForName("zaltevo.v0830api00.sam.configuration.ConfigurationView"))).getClassLoader();
			URL helpSetURL = HelpSet.findHelpSet(classLoader, "zaltevo/v0830api00/sam/help/sam");
			mainHelpSet = new HelpSet(classLoader, helpSetURL);
			// Registers the broker class so createHelpBroker returns an IconFrameHelpBroker; the
			// cast on the next line depends on this key.
			mainHelpSet.setKeyData(HelpSet.implRegistry, "helpBroker/class", "zaltevo.v0830api00.sam.util.IconFrameHelpBroker");
			m_MainHelpBroker = (IconFrameHelpBroker)mainHelpSet.createHelpBroker();
			m_MainHelpBroker.initPresentation();
		}
		catch (HelpSetException e)
		{
			// On failure the user sees a message box and m_MainHelpBroker stays null; dispose
			// checks for that null.
			Trace.println(8, "ConfigurationView - caught HelpSetException getting help set");
			new MessageBox(m_Parent, Resource.getString("MB_HELPSET_EXCEPTION_TITLE"), Resource.getString("MB_HELPSET_EXCEPTION_TEXT"), 2, 4, 10, true).setVisible(true);
		}
		m_ConfigViewExecutor = new ConfigViewExecutor(parent, saf, m_MainHelpBroker);
		m_MiddlePanel = new JPanel();
		m_MiddlePanel.setLayout(new BorderLayout(0, 0));
		add("Center", m_MiddlePanel);
		createSplitPane();
		validate();
	}

	/**
	 * Adds a node for a mirror whose base volume is a ghost, labelled with the ghost's world wide
	 * name. Role value 0 appends a type 15 node holding the ghost info, gives it a type 14 child
	 * at index 0 holding the mirror info and labelled with the remote user label, then expands it.
	 * Role value 1 appends a single type 16 node. Role 2 is only traced and any other value is
	 * ignored; both return null, which makes populateTree fall back to a plain ghost node.
	 */
	private LogicalViewTreeNode addGhostMirrorToTree(LogicalViewTreeNode parent, MirrorProxyVolumeInfo info)
	{
		Object messageArguments[] = new Object[1];
		// The cast assumes the caller only passes mirrors whose base is a GhostVolumeInfo;
		// populateTree looks the mirror up from a ghost volume reference.
		GhostVolumeInfo baseVolumeInfo = (GhostVolumeInfo)info.getBaseVolumeInfo();
		LogicalViewTreeNode theGhostNode = null;
		int mirrorRoleValue = info.getLocalRole().getValue();
		int mirrorNodeTreePosition = -1;
		messageArguments[0] = baseVolumeInfo.getWorldWideNameString();
		if(mirrorRoleValue == 0)
		{
			String label = MessageFormat.format(Resource.getString("TREE_NODE_MISSING_PRIMARY_MIRROR_VOLUME"), messageArguments);
			int ghostVolumeType = 15;
			LogicalViewTreeNode newPrimaryVolume = new LogicalViewTreeNode(label);
			newPrimaryVolume.setType(ghostVolumeType);
			newPrimaryVolume.setInfoObject(baseVolumeInfo);
			// Position -1 appends to the parent; the returned node may be a reused inactive node
			// rather than the one just built, so the child is attached to the returned one.
			newPrimaryVolume = addNodeToDataModel(parent, newPrimaryVolume, mirrorNodeTreePosition);
			LogicalViewTreeNode newSecondaryVolume = new LogicalViewTreeNode(info.getRemoteUserLabel());
			newSecondaryVolume.setType(14);
			newSecondaryVolume.setInfoObject(info);
			newSecondaryVolume = addNodeToDataModel(newPrimaryVolume, newSecondaryVolume, 0);
			expandNode(newPrimaryVolume);
			theGhostNode = newPrimaryVolume;
		} else
		if(mirrorRoleValue == 1)
		{
			String label = MessageFormat.format(Resource.getString("TREE_NODE_MISSING_SECONDARY_MIRROR_VOLUME"), messageArguments);
			int ghostVolumeType = 16;
			LogicalViewTreeNode newSecondaryVolume = new LogicalViewTreeNode(label);
			newSecondaryVolume.setType(ghostVolumeType);
			newSecondaryVolume.setInfoObject(baseVolumeInfo);
			theGhostNode = addNodeToDataModel(parent, newSecondaryVolume, mirrorNodeTreePosition);
		} else
		if(mirrorRoleValue == 2)
			Trace.println(64, "Attempted to add a missing volume for a mirror in an invalid role.");
		return theGhostNode;
	}

	/**
	 * The duplicate check only guards the local list; the listener is passed to the physical
	 * view's popup listeners on every call.
	 */
	public void addLaunchPopupListener(LaunchPopupListener listener)
	{
		if(!m_LaunchPopupListeners.contains(listener))
			m_LaunchPopupListeners.addElement(listener);
		m_PhysicalView.addPopupMenuListener(listener);
	}

	/**
	 * Builds a mirror node under a volume group, labelled with the base volume's label, its
	 * capacity and the mirror's usable capacity. Role value 0 makes a type 12 node with a type 14
	 * remote-label child at index 0; role value 1 makes a single type 13 node. Any other role adds
	 * nothing and returns null.
	 */
	private LogicalViewTreeNode addMirrorToTree(LogicalViewTreeNode parent, MirrorProxyVolumeInfo info)
	{
		Object msgFormatThreeArguments[] = new Object[3];
		VolumeInfo baseVolumeInfo = (VolumeInfo)info.getBaseVolumeInfo();
		LogicalViewTreeNode theMirrorNode = null;
		int mirrorRoleValue = info.getLocalRole().getValue();
		int mirrorNodeTreePosition = -1;
		LogicalViewTreeNode currentChild = null;
		int childPosition = 0;
		int numFreeCapacityNodes = 0;
		boolean foundExistingNode = false;
		// Find the position of the base volume's node; otherwise place it before the free capacity nodes.
    Enumeration children = parent.children();
		while(children.hasMoreElements()) 
		{
			currentChild = (LogicalViewTreeNode)children.nextElement();
			// The counter is bumped before the match test, so the recorded position is one past
			// the matching node's index: a match at index 2 gives 3, placing the mirror right
			// after that volume node.
			childPosition++;
			// Only type 1 nodes hold a VolumeInfo to compare; type 3 nodes are counted because
			// they sit at the end of a group and the mirror must go before them.
			if(currentChild.getType() != 1)
			{
				if(currentChild.getType() == 3)
					numFreeCapacityNodes++;
				continue;
			}
			VolumeInfo childVolumeInfo = (VolumeInfo)currentChild.getInfoObject();
			if(!childVolumeInfo.getReference().equals(baseVolumeInfo.getReference()))
				continue;
			mirrorNodeTreePosition = childPosition;
			foundExistingNode = true;
			break;
		}
		if(!foundExistingNode)
			mirrorNodeTreePosition = parent.getChildCount() - numFreeCapacityNodes;
		msgFormatThreeArguments[0] = baseVolumeInfo.getUserAssignedLabel();
		msgFormatThreeArguments[1] = Resource.createCapacityString(baseVolumeInfo.getCapacity());
		msgFormatThreeArguments[2] = Resource.createCapacityString(info.getUsableCapacity());
		String label = MessageFormat.format(Resource.getString("TREE_NODE_MIRROR_VOLUME"), msgFormatThreeArguments);
		if(mirrorRoleValue == 0)
		{
			LogicalViewTreeNode newPrimaryVolume = new LogicalViewTreeNode(label);
			newPrimaryVolume.setType(12);
			newPrimaryVolume.setInfoObject(info);
			newPrimaryVolume = addNodeToDataModel(parent, newPrimaryVolume, mirrorNodeTreePosition);
			LogicalViewTreeNode newSecondaryVolume = new LogicalViewTreeNode(info.getRemoteUserLabel());
			newSecondaryVolume.setType(14);
			newSecondaryVolume.setInfoObject(info);
			newSecondaryVolume = addNodeToDataModel(newPrimaryVolume, newSecondaryVolume, 0);
			theMirrorNode = newPrimaryVolume;
		} else
		if(mirrorRoleValue == 1)
		{
			LogicalViewTreeNode newSecondaryVolume = new LogicalViewTreeNode(label);
			newSecondaryVolume.setType(13);
			newSecondaryVolume.setInfoObject(info);
			theMirrorNode = addNodeToDataModel(parent, newSecondaryVolume, mirrorNodeTreePosition);
		}
		return theMirrorNode;
	}

	/**
	 * Central insertion point for every tree node. It first reuses an inactive child equal to the
	 * new node, copying its data in and reactivating it, so unchanged items keep their identity
	 * and expansion state across refreshes. Otherwise it places the node by type: volumes,
	 * repositories and free extents by sector offset, volume groups by sequence number, and the
	 * rest at insertAt, where -1 means append. Callers must use the returned node, which may not
	 * be the one passed in.
	 */
	private LogicalViewTreeNode addNodeToDataModel(LogicalViewTreeNode parent, LogicalViewTreeNode node, int insertAt)
	{
		LogicalViewTreeNode childNode = null;
		boolean match = false;
		// Reuse an inactive existing node that matches, updating it in place.
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			childNode = (LogicalViewTreeNode)parent.getChildAt(i);
			// Active children are skipped, so a node already reused in this rebuild pass is never
			// matched twice.
			if(childNode.isActive() || !childNode.equals(node))
				continue;
			childNode.update(node);
			childNode.setActive(true);
			// Only changed nodes are reported to the model, which avoids redrawing rows whose
			// content stayed the same.
			if(childNode.isDifferent(node))
				m_TreeModel.nodeChanged(childNode);
			return childNode;
		}

		if(node.getType() == 1 || node.getType() == 6 || node.getType() == 3)
			return addVolumeOrCapacityNode(parent, node);
		if(node.getType() == 2)
			return addVolumeGroup(parent, node);
		// Types 7 and 9 are ghost volumes; they are placed like the general case but without
		// expanding the root.
		if(node.getType() == 7 || node.getType() == 9)
		{
			if(insertAt == -1)
				m_TreeModel.insertNodeInto(node, parent, parent.getChildCount());
			else
				m_TreeModel.insertNodeInto(node, parent, insertAt);
			return node;
		} else
		{
			if(insertAt == -1)
				m_TreeModel.insertNodeInto(node, parent, parent.getChildCount());
			else
				m_TreeModel.insertNodeInto(node, parent, insertAt);
			// Row 0 is the root; expanding it keeps newly added top-level nodes visible.
			if(!m_LogicalViewTree.isExpanded(0))
				m_LogicalViewTree.expandRow(0);
			return node;
		}
	}

	public void addSelectionListener(SelectionListener listener)
	{
		if(!m_SelectionListeners.contains(listener))
			m_SelectionListeners.addElement(listener);
	}

	/**
	 * Adds one node per snapshot, labelled with its name and extent size, appended after existing
	 * children. Under a type 9 ghost base the nodes are type 11 with the missing-snapshot label;
	 * otherwise they are type 5. An empty array adds nothing.
	 */
	private void addSnapshotsToNode(LogicalViewTreeNode baseNode, SnapshotVolumeInfo infos[])
	{
		Object twoArgs[] = new Object[2];
		for(int i = 0; i < infos.length; i++)
		{
			twoArgs[0] = infos[i].getUserAssignedLabel();
			twoArgs[1] = Resource.createCapacityString(infos[i].getExtentSize());
			LogicalViewTreeNode snapshotNode;
			if(baseNode.getType() == 9)
			{
				snapshotNode = new LogicalViewTreeNode(MessageFormat.format(Resource.getString("TREE_NODE_MISSING_SNAPSHOT_VOLUME"), twoArgs));
				snapshotNode.setType(11);
			} else
			{
				snapshotNode = new LogicalViewTreeNode(MessageFormat.format(Resource.getString("TREE_NODE_VOLUME"), twoArgs));
				snapshotNode.setType(5);
			}
			snapshotNode.setInfoObject(infos[i]);
			snapshotNode = addNodeToDataModel(baseNode, snapshotNode, -1);
		}

	}

	/**
	 * Inserts a group before the first sibling group with a larger sequence number, so equal
	 * numbers keep insertion order. Example: sibling groups 1, 3, 7 and a new group 5 give an
	 * insert at the index of group 7. Siblings that are not groups reuse the last group number
	 * read, which starts at -1, so they never stop the scan before a group has been seen.
	 */
	private LogicalViewTreeNode addVolumeGroup(LogicalViewTreeNode parent, LogicalViewTreeNode node)
	{
		long groupSequenceNumber = -1L;
		long testSequenceNumber = -1L;
		boolean nodeInserted = false;
		groupSequenceNumber = ((VolumeGroupInfo)node.getInfoObject()).getSequenceNum();
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			LogicalViewTreeNode childNode = (LogicalViewTreeNode)parent.getChildAt(i);
			if(childNode.getType() == 2)
				testSequenceNumber = ((VolumeGroupInfo)childNode.getInfoObject()).getSequenceNum();
			if(testSequenceNumber <= groupSequenceNumber)
				continue;
			m_TreeModel.insertNodeInto(node, parent, i);
			nodeInserted = true;
			break;
		}

		if(!nodeInserted)
			m_TreeModel.insertNodeInto(node, parent, parent.getChildCount());
		return node;
	}

	/**
	 * Inserts a volume, repository or free-extent node before the first sibling whose sector
	 * offset is larger, keeping children in on-disk order. Example: siblings at offsets 0, 100 and
	 * 300 and a new node at 200 give an insert at index 2; a new node at 300 goes after the
	 * existing one. Siblings of other types reuse the last offset read, which starts at 0.
	 */
	private LogicalViewTreeNode addVolumeOrCapacityNode(LogicalViewTreeNode parent, LogicalViewTreeNode node)
	{
		long offset = 0L;
		long siblingOffset = 0L;
		boolean nodeInserted = false;
		if(node.getType() == 1 || node.getType() == 6)
			offset = ((VolumeInfo)node.getInfoObject()).getSectorOffset();
		else
		if(node.getType() == 3)
			offset = ((FreeExtentInfo)node.getInfoObject()).getSectorOffset();
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			LogicalViewTreeNode siblingNode = (LogicalViewTreeNode)parent.getChildAt(i);
			if(siblingNode.getType() == 1 || siblingNode.getType() == 6)
				siblingOffset = ((VolumeInfo)siblingNode.getInfoObject()).getSectorOffset();
			else
			if(siblingNode.getType() == 3)
				siblingOffset = ((FreeExtentInfo)siblingNode.getInfoObject()).getSectorOffset();
			if(siblingOffset <= offset)
				continue;
			m_TreeModel.insertNodeInto(node, parent, i);
			nodeInserted = true;
			break;
		}

		if(!nodeInserted)
			m_TreeModel.insertNodeInto(node, parent, parent.getChildCount());
		return node;
	}

	/**
	 * Derives the group state from its volumes: it starts at 0, a volume with status value 2
	 * raises it to 1 and status value 3 raises it to 2, which ends the loop. A status not above
	 * the current state is skipped, so the state only rises. Example: statuses 2 then 3 give 0,
	 * then 1, then 2. Other status values leave the state unchanged, and an empty group stays at
	 * 0.
	 */
	private void calculateVolumeGroupState(VolumeGroupInfo volumeGroupInfo)
	{
		VolumeInfo volumeInfosInVolGroup[] = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());
		volumeGroupInfo.setVolumeGroupState(0);
		for(int j = 0; j < volumeInfosInVolGroup.length && volumeGroupInfo.getVolumeGroupState() != 2; j++)
		{
			VolumeStatus status = volumeInfosInVolGroup[j].getStatus();
			if(volumeGroupInfo.getVolumeGroupState() >= status.getValue())
				continue;
			switch(status.getValue())
			{
			case 2:
				volumeGroupInfo.setVolumeGroupState(1);
				break;

			case 3:
				volumeGroupInfo.setVolumeGroupState(2);
				break;
			}
		}

	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
	 * called inside an expression.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
		  throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Returning null while m_NoRepaint is set means no off-screen buffer is created for painting.
	 */
	public Image createImage(int _width, int _height)
	{
		if(m_NoRepaint)
			return null;
		else
			return super.createImage(_width, _height);
	}

	/**
	 * Replaces the root's plain label from initializeTree with the formatted storage-array label,
	 * falling back to the unknown-name string when the label is empty. The change is copied
	 * through update into the existing root, so the model keeps the same root object.
	 */
	private void createRootNode()
	{
		Object nameOfArray[] = new Object[1];
		String storageArrayLabel = m_StorageArrayInfo.getUserAssignedLabel();
		nameOfArray[0] = storageArrayLabel;
		if(((String)nameOfArray[0]).length() < 1)
			nameOfArray[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
		LogicalViewTreeNode tempNode = new LogicalViewTreeNode(MessageFormat.format(Resource.getString("TREE_NODE_STORAGE_ARRAY"), nameOfArray));
		tempNode.setType(0);
		tempNode.setInfoObject(m_StorageArrayInfo.getSaInfo());
		LogicalViewTreeNode rootNode = (LogicalViewTreeNode)m_TreeModel.getRoot();
		rootNode.update(tempNode);
	}

	/**
	 * Requires initializeTree to run before createRootNode, because createRootNode reads the root
	 * from m_TreeModel, which initializeTree creates. The physical view gets its selection
	 * listener here, and dispose removes it.
	 */
	private void createSplitPane()
	{
    JPanel panelForPhysicalView = new JPanel();
		m_PhysicalView = new PhysicalViewPanel(m_Parent, m_StorageArrayFacade);
		m_PhysicalPanelListener = new PhysicalPanelListener();
		m_PhysicalView.addSelectionListener(m_PhysicalPanelListener);
		panelForPhysicalView.setLayout(new BorderLayout());
		panelForPhysicalView.setMinimumSize(new Dimension(50, 100));
    JScrollPane scrollPane = new JScrollPane(m_PhysicalView);
		// A unit increment of 10 pixels makes each click on the scroll arrows move 10 pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		panelForPhysicalView.add("Center", scrollPane);
		initializeTree();
		m_LogicalViewPanel = new JPanel();
		m_LogicalViewPanel.setLayout(new BorderLayout());
		m_LogicalViewPanel.setMinimumSize(new Dimension(50, 100));
		m_LogicalViewPanel.add("Center", new JScrollPane(m_LogicalViewTree));
    JLabel logicalViewPanelLabel = new WorkaroundJLabel(Resource.getString("LOGICAL_VIEW_PANEL_LABEL"));
		logicalViewPanelLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
		m_LogicalViewPanel.add("North", logicalViewPanelLabel);
    JLabel physicalViewPanelLabel = new WorkaroundJLabel(Resource.getString("PHYSICAL_VIEW_PANEL_LABEL"));
		physicalViewPanelLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
		panelForPhysicalView.add("North", physicalViewPanelLabel);
		// Orientation 1 is JSplitPane.HORIZONTAL_SPLIT, so the logical tree sits on the left and
		// the physical view on the right.
		m_SplitPane = new JSplitPane(1, m_LogicalViewPanel, panelForPhysicalView);
		m_SplitPane.setContinuousLayout(false);
		m_SplitPane.setDividerSize(5);
		m_SplitPane.setBorder(BorderFactory.createEmptyBorder());
		m_MiddlePanel.add("Center", m_SplitPane);
		createRootNode();
	}

	/**
	 * Unregisters the same keypad plus and minus strokes that initializeTree registered, detaches
	 * both listeners, hides and disposes the help broker if one was created, and drops references.
	 * Any later call that touches these fields will fail.
	 */
	public void dispose()
	{
		m_LogicalViewTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(107, 0, false));
		m_LogicalViewTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(109, 0, false));
		m_PhysicalView.removeSelectionListener(m_PhysicalPanelListener);
		m_PhysicalPanelListener = null;
		m_LogicalViewTree.removeTreeSelectionListener(m_LogicalViewTreeListener);
		m_LogicalViewTreeListener = null;
		m_PhysicalView.dispose();
		m_PhysicalView = null;
		m_LogicalViewTree = null;
		m_LogicalViewPanel = null;
		m_MiddlePanel = null;
		m_SplitPane = null;
		m_StorageArrayFacade = null;
		m_StorageArrayInfo = null;
		if(m_MainHelpBroker != null)
		{
			((DefaultHelpBroker)m_MainHelpBroker).setDisplayed(false);
			m_MainHelpBroker.dispose();
		}
		m_MainHelpBroker = null;
		m_SelectionListeners.removeAllElements();
		m_SelectionListeners = null;
		m_LaunchPopupListeners.removeAllElements();
		m_LaunchPopupListeners = null;
	}

	/**
	 * Selects the root row and records the selection so the first refresh can tell whether the
	 * selected node was removed; the divider is placed 300 pixels from the left.
	 */
	public void doThisBeforeVisible()
	{
		m_LogicalViewTree.setSelectionRow(0);
		m_SelectedTreePath = m_LogicalViewTree.getSelectionPath();
		if(m_SelectedTreePath != null)
			m_SelectedTreeNode = (LogicalViewTreeNode)m_SelectedTreePath.getLastPathComponent();
		m_SplitPane.setDividerLocation(300);
	}

	/**
	 * Expanding a row adds its children as new rows, so the pass repeats until the row count stops
	 * changing. Example: 3 rows grow to 8 after one pass; a second pass over the 8 rows finds no
	 * more growth and the loop ends.
	 */
	private void expandAllNodes()
	{
		int rows = 0;
		int currentRowCount = m_LogicalViewTree.getRowCount();
		for(; rows != currentRowCount; currentRowCount = m_LogicalViewTree.getRowCount())
		{
			rows = currentRowCount;
			for(int i = 0; i < currentRowCount; i++)
				if(!m_LogicalViewTree.isExpanded(i))
					m_LogicalViewTree.expandRow(i);

		}

	}

	/**
	 * Only currently visible rows are searched, so the node is found only if its parent is already
	 * expanded; expanding the root first makes top-level nodes visible. A node not found is left
	 * alone.
	 */
	private void expandNode(TreeNode node)
	{
		if(!m_LogicalViewTree.isExpanded(0))
			m_LogicalViewTree.expandRow(0);
		int rows = m_LogicalViewTree.getRowCount();
		TreePath path;
		LogicalViewTreeNode pathNode;
		for(int i = 0; i < rows; i++)
		{
			path = m_LogicalViewTree.getPathForRow(i);
			pathNode = (LogicalViewTreeNode)path.getLastPathComponent();
			if(!pathNode.equals(node))
				continue;
			if(!m_LogicalViewTree.isExpanded(i))
				m_LogicalViewTree.expandRow(i);
			break;
		}

	}

	/**
	 * Searches for the next node matching m_FindCriteria after the current selection, in preorder,
	 * and wraps around. Example: for preorder A, B, C, D with B selected, C and D are tested
	 * first, then A and finally B itself. The first match is selected and scrolled into view; with
	 * no match a message box is shown. With no selection the search starts from the root.
	 */
	public void find()
	{
		boolean itemFound = false;
		Enumeration treeNodes = m_RootNode.preorderEnumeration();
		TreePath selectedPath = m_LogicalViewTree.getSelectionPath();
		Object paths[];
		LogicalViewTreeNode currentNode = m_RootNode;
		Vector nodesToSearch = new Vector();
		if(selectedPath != null)
			paths = selectedPath.getPath();
		else
		{
			selectedPath = new TreePath(m_RootNode);
			paths = new Object[1];
			paths[0] = m_RootNode;
		}
		LogicalViewTreeNode selectedNode = (LogicalViewTreeNode)paths[paths.length - 1];
		// Search the nodes after the selection first, then wrap around to the ones before it.
		try
		{
			// Collects every node up to and including the selected one for the wrap-around pass;
			// if the selection is not in the tree, all nodes end up collected.
			for(currentNode = (LogicalViewTreeNode)treeNodes.nextElement(); treeNodes.hasMoreElements() && currentNode != selectedNode; currentNode = (LogicalViewTreeNode)treeNodes.nextElement())
				nodesToSearch.addElement(currentNode);

			nodesToSearch.addElement(currentNode);
			do
			{
				if(!treeNodes.hasMoreElements())
					break;
				currentNode = (LogicalViewTreeNode)treeNodes.nextElement();
				if(!matchesCriteria(currentNode))
					continue;
				itemFound = true;
				break;
			} while(true);
		}
		catch(Exception exception) { }
		for(int i = 0; i < nodesToSearch.size() && !itemFound; i++)
		{
			currentNode = (LogicalViewTreeNode)nodesToSearch.elementAt(i);
			if(matchesCriteria(currentNode))
			{
				itemFound = true;
				break;
			}
		}

		if(!itemFound)
			new MessageBox(m_Parent, Resource.getString("MB_NO_NODE_FOUND_TITLE"), Resource.getString("MB_NO_NODE_FOUND_TEXT"), 2, 4, 10).setVisible(true);
		else
		{
			m_LogicalViewTree.setSelectionPath(new TreePath(currentNode.getPath()));
			m_LogicalViewTree.scrollPathToVisible(new TreePath(currentNode.getPath()));
		}
	}

	/**
	 * Temporarily replaces the criteria with a volume-reference-only search so matchesCriteria
	 * hits its reference-only case, then restores the caller's criteria.
	 */
	public void findVolume(AbstractVolRef ref)
	{
		FindCriteria orgCriteria = m_FindCriteria;
		m_FindCriteria = new FindCriteria();
		m_FindCriteria.setVolumeRef(ref);
		find();
		m_FindCriteria = orgCriteria;
	}

	public ConfigViewExecutor getConfigExecutor()
	{
		return m_ConfigViewExecutor;
	}

	public FindCriteria getFindCriteria()
	{
		return m_FindCriteria;
	}

	public boolean getNotified()
	{
		return m_HasBeenNotified;
	}

	/**
	 * Returning false once the main frame is disposed tells the image producer this component
	 * wants no more updates.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
	{
		if(m_MainFrameDisposed)
			return false;
		else
			return super.imageUpdate(img, infoflags, x, y, w, h);
	}

	/**
	 * Creates the model and tree with a root labelled by the raw array label; createRootNode later
	 * replaces that label with the formatted one. The key bindings expand and collapse the lead
	 * selection on keypad plus and minus, and Enter posts a popup event for any node except the
	 * root.
	 */
	private void initializeTree()
	{
		Object arrayNameArgument[] = new Object[1];
		arrayNameArgument[0] = m_StorageArrayInfo.getUserAssignedLabel();
		if(((String)arrayNameArgument[0]).length() < 1)
			arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
		m_RootNode = new LogicalViewTreeNode(m_StorageArrayInfo.getUserAssignedLabel());
		m_RootNode.setType(0);
		m_RootNode.setInfoObject(m_StorageArrayInfo.getSaInfo());
		m_TreeModel = new DefaultTreeModel(m_RootNode);
		m_LogicalViewTree = new ToolTipJTree(m_TreeModel, m_StorageArrayFacade);
		// A large model tells the tree UI not to cache row sizes, which suits a tree rebuilt on
		// every refresh.
		m_LogicalViewTree.setLargeModel(true);
		m_LogicalViewTree.setShowsRootHandles(false);
		m_LogicalViewTree.setBackground(Color.white);
		m_LogicalViewTreeListener = new LogicalViewTreeListener();
		m_LogicalViewTree.addTreeSelectionListener(m_LogicalViewTreeListener);
		m_LogicalViewTree.addMouseListener(new TreeMouseListener(this));
		ActionListener plusKeyTreeListener = new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				TreePath path = m_LogicalViewTree.getLeadSelectionPath();
				if(path != null)
					m_LogicalViewTree.expandPath(path);
			}
		};
		// Key code 107 is KeyEvent.VK_ADD, and condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT.
		m_LogicalViewTree.registerKeyboardAction(plusKeyTreeListener, KeyStroke.getKeyStroke(107, 0, false), 1);
		ActionListener minusKeyTreeListener = new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				TreePath path = m_LogicalViewTree.getLeadSelectionPath();
				if(path != null)
					m_LogicalViewTree.collapsePath(path);
			}
		};
		m_LogicalViewTree.registerKeyboardAction(minusKeyTreeListener, KeyStroke.getKeyStroke(109, 0, false), 1);
		ActionListener enterKeyTreeListener = new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				LogicalViewTreeNode node = null;
				TreePath path = m_LogicalViewTree.getLeadSelectionPath();
				if(path != null)
				{
					node = (LogicalViewTreeNode)path.getLastPathComponent();
					int type = node.getType();
					if(type != 0)
					{
						// Coordinates 0, 0 and popup type -1 are the same values the selection
						// listener posts after every selection change.
						LaunchPopupEvent popupEvent = new LaunchPopupEvent(m_LogicalViewTree, 0, 0, -1);
						postLaunchPopupEvent(popupEvent);
					}
				}
			}
		};
		// Key code 10 is KeyEvent.VK_ENTER, bound with condition 0, WHEN_FOCUSED, so it only fires
		// while the tree has focus.
		m_LogicalViewTree.registerKeyboardAction(enterKeyTreeListener, KeyStroke.getKeyStroke(10, 0), 0);
	}

	/**
	 * Tests one node against m_FindCriteria. Only six combinations can match: label alone, label
	 * with RAID level, label with capacity, RAID level alone, capacity alone, or volume reference
	 * alone. Any other mix, such as RAID level with capacity, never matches. Example: label
	 * "data", capacity 1000 with operator 1, and a volume "Data01" of 2000 gives a label match and
	 * 2000 > 1000, so the label-with-capacity case returns true.
	 */
	private boolean matchesCriteria(LogicalViewTreeNode node)
	{
		boolean userLabelMatch = false;
		boolean raidLevelMatch = false;
		boolean capacityMatch = false;
		boolean volRefMatch = false;
		boolean nodeCapacityIsFreeExtent = false;
		boolean retval = false;
		long volumeCapacity = -1L;
		int findCapacityOperator = m_FindCriteria.getCapacityOperator();
		SYMbolRef ref = null;
		SYMbolRef volumeRef = m_FindCriteria.getVolumeRef();
		Object nodeInfo = node.getInfoObject();
		RAIDLevel raidLevel = m_FindCriteria.getRaidLevel();
		RAIDLevel nodeRaidLevel = null;
		String findUserLabel = m_FindCriteria.getUserLabel();
		String nodeUserLabel = null;
		long findCapacity;
		// A non-negative volume capacity takes priority; otherwise the free-extent capacity is
		// used and only type 3 nodes can satisfy the capacity test.
		if(m_FindCriteria.getVolumeCapacity() >= 0L)
		{
			findCapacity = m_FindCriteria.getVolumeCapacity();
		} else
		{
			findCapacity = m_FindCriteria.getFreeExtentCapacity();
			nodeCapacityIsFreeExtent = true;
		}
		switch(node.getType())
		{
		case 1:
		case 6:
			volumeCapacity = ((VolumeInfo)nodeInfo).getCapacity();
			nodeRaidLevel = ((VolumeInfo)nodeInfo).getRaidLevel();
			nodeUserLabel = ((VolumeInfo)nodeInfo).getUserAssignedLabel().toLowerCase();
			ref = ((VolumeInfo)nodeInfo).getVolumeRef();
			break;

		case 2:
			// For groups the searchable label is the sequence number as text, so searching "1"
			// also matches groups 10 and 12 because the match is a substring test.
			nodeUserLabel = (new Integer(((VolumeGroupInfo)nodeInfo).getSequenceNum())).toString().toLowerCase();
			break;

		case 3:
			volumeCapacity = ((FreeExtentInfo)nodeInfo).getRawCapacity();
			break;

		case 5:
		case 11:
		{
			Object baseVolume = ((SnapshotVolumeInfo)nodeInfo).getBaseVolumeInfo();
			if(baseVolume instanceof VolumeInfo)
			{
				volumeCapacity = ((VolumeInfo)baseVolume).getCapacity();
				nodeRaidLevel = ((VolumeInfo)baseVolume).getRaidLevel();
			}
			nodeUserLabel = ((SnapshotVolumeInfo)nodeInfo).getUserAssignedLabel().toLowerCase();
			ref = ((SnapshotVolumeInfo)nodeInfo).getSnapshotRef();
			break;
		}
		case 10:
			ref = ((GhostVolumeInfo)nodeInfo).getVolumeRef();
			break;
		}
		// Label matching is a case-insensitive substring test: the node label is lowered when read
		// and the search text is lowered here.
		userLabelMatch = findUserLabel != null && nodeUserLabel != null && nodeUserLabel.indexOf(findUserLabel.toLowerCase()) >= 0;
		raidLevelMatch = raidLevel != null && nodeRaidLevel != null && raidLevel.getValue() == nodeRaidLevel.getValue();
		volRefMatch = volumeRef != null && ref != null && SamUtilities.areByteArraysEqual(volumeRef.getRefToken(), ref.getRefToken());
		// A node with no capacity read keeps -1 and cannot satisfy any capacity search.
		if(findCapacity >= 0L && volumeCapacity >= 0L)
		{
			if(nodeCapacityIsFreeExtent && node.getType() == 3 || !nodeCapacityIsFreeExtent && node.getType() != 3)
				switch(findCapacityOperator)
				{
				// Operator 0 means strictly smaller and 1 strictly larger; any other operator
				// leaves capacityMatch false.
				case 0:
					capacityMatch = volumeCapacity < findCapacity;
					break;

				case 1:
					capacityMatch = volumeCapacity > findCapacity;
					break;
				}
		}
		// Only the supported combinations of search criteria can produce a match.
		retval = findUserLabel != null && userLabelMatch && raidLevel == null && findCapacity < 0L && volumeRef == null || findUserLabel != null && userLabelMatch && raidLevel != null && raidLevelMatch && findCapacity < 0L && volumeRef == null || findUserLabel != null && userLabelMatch && raidLevel == null && findCapacity >= 0L && capacityMatch && volumeRef == null || findUserLabel == null && raidLevel != null && raidLevelMatch && findCapacity < 0L && volumeRef == null || findUserLabel == null && raidLevel == null && findCapacity >= 0L && capacityMatch && volumeRef == null || findUserLabel == null && raidLevel == null && findCapacity < 0L && volumeRef != null && volRefMatch;
		return retval;
	}

	/**
	 * Entry point for new array data. It rebuilds the tree, reposts an event for the current
	 * selection, then refreshes the physical view; an exception in any step is traced with its
	 * stack and the remaining steps are skipped.
	 */
	public void notify(StorageArrayInfo storageArrayInfo)
	{
		m_StorageArrayInfo = storageArrayInfo;
		try
		{
			populateTree();
			updateMenusAndTreeViewText(m_LogicalViewTree.getSelectionPath());
			m_PhysicalView.updatePhysicalView();
		}
		catch(Exception e)
		{
			Trace.println(8, "ConfigurationView - Got an exception updating the SAM's main screen");
			Trace.printStackTrace(8, e);
		}
	}

	/**
	 * Rebuilds the tree from m_StorageArrayInfo in this order: root label, unconfigured capacity,
	 * ghost volumes under a container node, then volume groups sorted by sequence number, each
	 * with its volumes, mirrors, snapshots and free extents. Inactive nodes left over are removed
	 * at the end, and the first run also expands every group.
	 */
	private void populateTree()
	{
		Object threeArguments[] = new Object[3];
		Object twoArguments[] = new Object[2];
		Object oneArgument[] = new Object[1];
		float unconfiguredBytes = 0.0F;
		String label = null;
		int ghostVolumeType = 0;
		zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo mirrorVolumeInfo = null;
		zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo snapshots[] = null;
		m_HasUnconfiguredCapacity = false;
		// Mark every node inactive; nodes still inactive after the rebuild are removed.
		setChildNodesInactive(null);
		String storageArrayLabel = m_StorageArrayInfo.getUserAssignedLabel();
		oneArgument[0] = storageArrayLabel;
		if(((String)oneArgument[0]).length() < 1)
			oneArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
		LogicalViewTreeNode tempNode = new LogicalViewTreeNode(MessageFormat.format(Resource.getString("TREE_NODE_STORAGE_ARRAY"), oneArgument));
		tempNode.setType(0);
		tempNode.setInfoObject(m_StorageArrayInfo.getSaInfo());
		LogicalViewTreeNode rootNode = (LogicalViewTreeNode)m_TreeModel.getRoot();
		rootNode.update(tempNode);
		DriveInfo driveInfos[] = m_StorageArrayInfo.getDriveInfos();
		// Unconfigured capacity is the sum of usable capacity over drives reported as available; a
		// float accumulator is used.
		for(int i = 0; i < driveInfos.length; i++)
		{
			Drive drive = driveInfos[i];
			if(!drive.getAvailable())
				continue;
			unconfiguredBytes += drive.getUsableCapacity();
		}

		if(unconfiguredBytes > 0.0F)
		{
			oneArgument[0] = Resource.createCapacityString(unconfiguredBytes);
			label = MessageFormat.format(Resource.getString("TREE_NODE_UNCONFIGURED_CAPACITY"), oneArgument);
			LogicalViewTreeNode unconfiguredSpace = new LogicalViewTreeNode(label);
			unconfiguredSpace.setType(4);
			m_HasUnconfiguredCapacity = true;
			// Only created when the sum is positive; on later refreshes without it the old node
			// stays inactive and is removed by the final sweep.
			addNodeToDataModel(rootNode, unconfiguredSpace, 0);
		}
		GhostVolumeInfo ghostVolumeInfos[] = m_StorageArrayInfo.getGhostVolumeInfos();
		if(ghostVolumeInfos.length > 0)
		{
			LogicalViewTreeNode ghostsNode = new LogicalViewTreeNode(SamResource.getGlobalString("GHOST_VOLUMES"));
			ghostsNode.setType(8);
			// The container goes to index 1 when the unconfigured node exists and to 0 otherwise,
			// but is appended when the root has no other children yet. Example: a first build with
			// only the unconfigured node gives a count of 1 with capacity, so it is appended,
			// which is also index 1.
			if(rootNode.getChildCount() >= 1 && (rootNode.getChildCount() >= 2 || !(unconfiguredBytes > 0.0F)))
			{
				if(unconfiguredBytes > 0.0F)
					ghostsNode = addNodeToDataModel(rootNode, ghostsNode, 1);
				else
					ghostsNode = addNodeToDataModel(rootNode, ghostsNode, 0);
			} else
			{
				ghostsNode = addNodeToDataModel(rootNode, ghostsNode, -1);
			}
			for(int i = 0; i < ghostVolumeInfos.length; i++)
			{
				oneArgument[0] = ghostVolumeInfos[i].getWorldWideNameString();
				MirrorProxyVolumeInfo mirrorProxyVolumeInfoFor = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(ghostVolumeInfos[i].getVolumeRef());
				SnapshotVolumeInfo snapshotVolumeInfosInVolume[] = m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(ghostVolumeInfos[i].getVolumeRef());
				LogicalViewTreeNode ghostVolumeNode = null;
				// Each ghost is classified in order: mirror proxy first, then mirror metadata
				// (type 18), base of snapshots (type 9), snapshot repository (type 10), otherwise
				// a standard ghost (type 7); the first matching case wins.
				if(mirrorProxyVolumeInfoFor != null)
					ghostVolumeNode = addGhostMirrorToTree(ghostsNode, mirrorProxyVolumeInfoFor);
				else
				if(m_StorageArrayInfo.getMetadataVolumeInfoFor(ghostVolumeInfos[i].getVolumeRef()) != null)
				{
					label = MessageFormat.format(Resource.getString("TREE_NODE_MISSING_MIRROR_REPOSITORY_VOLUME"), oneArgument);
					ghostVolumeType = 18;
				} else
				if(snapshotVolumeInfosInVolume != null && snapshotVolumeInfosInVolume.length > 0)
				{
					label = MessageFormat.format(Resource.getString("TREE_NODE_MISSING_BASE_VOLUME"), oneArgument);
					ghostVolumeType = 9;
				} else
				if(m_StorageArrayInfo.getSnapshotVolumeInfoFor(ghostVolumeInfos[i].getVolumeRef()) != null)
				{
					label = MessageFormat.format(Resource.getString("TREE_NODE_MISSING_REPOSITORY_VOLUME"), oneArgument);
					ghostVolumeType = 10;
				} else
				{
					label = MessageFormat.format(Resource.getString("TREE_NODE_MISSING_STANDARD_VOLUME"), oneArgument);
					ghostVolumeType = 7;
				}
				// A null node here covers every non-mirror ghost and also a mirror whose role
				// addGhostMirrorToTree did not handle.
				if(ghostVolumeNode == null)
				{
					ghostVolumeNode = new LogicalViewTreeNode(label);
					ghostVolumeNode.setType(ghostVolumeType);
					ghostVolumeNode.setInfoObject(ghostVolumeInfos[i]);
					ghostVolumeNode = addNodeToDataModel(ghostsNode, ghostVolumeNode, -1);
				}
				if(snapshotVolumeInfosInVolume != null && snapshotVolumeInfosInVolume.length > 0)
				{
					addSnapshotsToNode(ghostVolumeNode, snapshotVolumeInfosInVolume);
					snapshots = null;
				}
			}

		}
		VolumeGroupInfo volumeGroupInfos[] = m_StorageArrayInfo.getVolumeGroupInfos();
		// Sorting a copy keeps the array returned by getVolumeGroupInfos in its original order.
		VolumeGroupInfo infos[] = new VolumeGroupInfo[volumeGroupInfos.length];
		for(int i = 0; i < volumeGroupInfos.length; i++)
			infos[i] = volumeGroupInfos[i];

		// Bubble sort the volume groups by sequence number.
		boolean didASwap = true;
		while(didASwap)
		{
			didASwap = false;
			for(int i = 0; i < infos.length; i++)
			{
				if(i + 1 < infos.length && infos[i].getSequenceNum() > infos[i + 1].getSequenceNum())
				{
					didASwap = true;
					VolumeGroupInfo group = infos[i + 1];
					infos[i + 1] = infos[i];
					infos[i] = group;
				}
			}

		}

		for(int i = 0; i < infos.length; i++)
		{
			twoArguments[0] = new Integer(infos[i].getSequenceNum());
			twoArguments[1] = new Integer(infos[i].getRaidLevel().getValue());
			label = MessageFormat.format(Resource.getString("TREE_NODE_VOLUME_GROUP"), twoArguments);
			// Yields between groups so other threads, such as the event dispatch thread, get a
			// chance to run during long rebuilds.
			Thread.yield();
			LogicalViewTreeNode newVolumeGroup = new LogicalViewTreeNode(label);
			newVolumeGroup.setType(2);
			// The state is computed and stored on the group info before the node is added, so any
			// reused node receives the updated info.
			calculateVolumeGroupState(infos[i]);
			newVolumeGroup.setInfoObject(infos[i]);
			newVolumeGroup = addNodeToDataModel(rootNode, newVolumeGroup, -1);
			VolumeInfo volumeInfosInVolGroup[] = m_StorageArrayInfo.getVolumeInfosInVolGroup(infos[i].getVolumeGroupRef());
			for(int j = 0; j < volumeInfosInVolGroup.length; j++)
			{
				// A volume whose expansion is in progress gets the three-argument label that also
				// shows the amount it is growing by.
				if(volumeInfosInVolGroup[j].isDVEInProgress())
				{
					threeArguments[0] = volumeInfosInVolGroup[j].getUserAssignedLabel();
					threeArguments[1] = Resource.createCapacityString(volumeInfosInVolGroup[j].getCapacity());
					threeArguments[2] = Resource.createCapacityString(volumeInfosInVolGroup[j].getGrowingBy());
					label = MessageFormat.format(Resource.getString("TREE_NODE_VOLUME_DVE"), threeArguments);
				} else
				{
					twoArguments[0] = volumeInfosInVolGroup[j].getUserAssignedLabel();
					twoArguments[1] = Resource.createCapacityString(volumeInfosInVolGroup[j].getCapacity());
					label = MessageFormat.format(Resource.getString("TREE_NODE_VOLUME"), twoArguments);
				}
				LogicalViewTreeNode newVolume;
				// Volume types 4 and 5 are shown as mirror nodes, and the label built above is not
				// used for them; repositories become type 6, volume type 3 becomes type 17, and
				// all others type 1.
				if(volumeInfosInVolGroup[j].getVolumeType() == 4 || volumeInfosInVolGroup[j].getVolumeType() == 5)
				{
					newVolume = addMirrorToTree(newVolumeGroup, m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(volumeInfosInVolGroup[j]));
				} else
				{
					newVolume = new LogicalViewTreeNode(label);
					if(volumeInfosInVolGroup[j].isRepository())
						newVolume.setType(6);
					else
					if(volumeInfosInVolGroup[j].getVolumeType() == 3)
						newVolume.setType(17);
					else
						newVolume.setType(1);
					newVolume.setInfoObject(volumeInfosInVolGroup[j]);
					newVolume = addNodeToDataModel(newVolumeGroup, newVolume, -1);
				}
				// Snapshots hang under whichever node was returned; if addMirrorToTree returned
				// null for a base volume, addSnapshotsToNode is passed null.
				if(volumeInfosInVolGroup[j].isBaseVolume())
				{
					SnapshotVolumeInfo volumeSnapshots[] = volumeInfosInVolGroup[j].getSnapshots();
					if(volumeSnapshots != null && volumeSnapshots.length > 0)
					{
						addSnapshotsToNode(newVolume, volumeSnapshots);
						snapshots = null;
					}
				}
			}

			Thread.yield();
			FreeExtentInfo freeExtentInfosInVolGroup[] = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(infos[i].getVolumeGroupRef());
			for(int k = 0; k < freeExtentInfosInVolGroup.length; k++)
			{
				oneArgument[0] = Resource.createCapacityString(freeExtentInfosInVolGroup[k].getRawCapacity());
				label = MessageFormat.format(Resource.getString("TREE_NODE_FREE_CAPACITY"), oneArgument);
				LogicalViewTreeNode newVolume = new LogicalViewTreeNode(label);
				newVolume.setType(3);
				newVolume.setInfoObject(freeExtentInfosInVolGroup[k]);
				addNodeToDataModel(newVolumeGroup, newVolume, -1);
			}

			// Expansion happens only on the first build so later refreshes keep the user's own
			// expand and collapse choices.
			if(m_IsFirstTimeDisplayingTree)
				expandNode(newVolumeGroup);
		}

		Thread.yield();
		// Must run after all additions: every node not reused or added in this pass is still
		// inactive and is removed here.
		removeInactiveChildNodes(null);
		m_IsFirstTimeDisplayingTree = false;
	}

	/**
	 * Replays the last posted event to all selection listeners; nothing is posted before the first
	 * event.
	 */
	public void postCurrentSelection()
	{
		if(m_CurrentSelection != null)
			postSelectionEvent(m_CurrentSelection);
	}

	/**
	 * Each listener in registration order gets the same event; listeners added during delivery are
	 * reached because the size is reread each time.
	 */
	private void postLaunchPopupEvent(LaunchPopupEvent event)
	{
		for(int i = 0; i < m_LaunchPopupListeners.size(); i++)
			((LaunchPopupListener)m_LaunchPopupListeners.elementAt(i)).performPopup(event);

	}

	/**
	 * Stored before delivery so postCurrentSelection can replay it even if a listener throws.
	 */
	private void postSelectionEvent(SelectionEvent event)
	{
		m_CurrentSelection = event;
		for(int i = 0; i < m_SelectionListeners.size(); i++)
			((SelectionListener)m_SelectionListeners.elementAt(i)).actionPerformed(event);

	}

	/**
	 * Sweeps inactive nodes out of the model. A null argument starts at the root, which is never
	 * removed itself; an active node recurses into its children; an inactive node is removed with
	 * its whole subtree. If the removed node was the recorded selection, the root row is selected
	 * first so the tree does not keep a selection on a detached node.
	 */
	private void removeInactiveChildNodes(LogicalViewTreeNode node)
	{
		LogicalViewTreeNode childNode = null;
		if(node == null)
		{
			node = (LogicalViewTreeNode)m_TreeModel.getRoot();
			// Children are walked from the last index down so removing one does not shift the
			// indexes still to be visited.
			for(int i = m_TreeModel.getChildCount(node) - 1; i > -1; i--)
			{
				childNode = (LogicalViewTreeNode)m_TreeModel.getChild(node, i);
				removeInactiveChildNodes(childNode);
			}

		} else
		if(node.isActive())
		{
			for(int i = m_TreeModel.getChildCount(node) - 1; i > -1; i--)
			{
				childNode = (LogicalViewTreeNode)m_TreeModel.getChild(node, i);
				removeInactiveChildNodes(childNode);
			}

		} else
		{
			if(m_SelectedTreePath != null && node == m_SelectedTreeNode)
				m_LogicalViewTree.setSelectionRow(0);
			m_TreeModel.removeNodeFromParent(node);
		}
	}

	public void removeSelectionListener(SelectionListener listener)
	{
		m_SelectionListeners.removeElement(listener);
	}

	/**
	 * Marks the node and its whole subtree inactive, starting at the root when passed null; the
	 * root is marked too but is never removed by the sweep.
	 */
	private void setChildNodesInactive(LogicalViewTreeNode node)
	{
		LogicalViewTreeNode childNode = null;
		if(node == null)
			node = (LogicalViewTreeNode)m_TreeModel.getRoot();
		node.setActive(false);
		for(int i = 0; i < node.getChildCount(); i++)
		{
			childNode = (LogicalViewTreeNode)node.getChildAt(i);
			setChildNodesInactive(childNode);
		}

	}

	public void setFindCriteria(FindCriteria find)
	{
		m_FindCriteria = find;
	}

	public void setNotified(boolean value)
	{
		m_HasBeenNotified = value;
	}

	/**
	 * Maps the selected node's type to a SelectionEvent, records the selected volume or group for
	 * types 1, 2, 6 and 17, and marks the node as associated for types that have physical
	 * associations. A null path posts nothing. An empty selection after a change posts a generic
	 * type 1000 event once.
	 */
	private void updateMenusAndTreeViewText(TreePath thePath)
	{
		LogicalViewTreeNode volumeNode = null;
		SelectionEvent selectionEvent = null;
		if(thePath == null)
			return;
		// With an empty selection no type-specific event is built; the fallback below decides
		// whether anything is posted.
		if(m_LogicalViewTree.isSelectionEmpty())
			;
		else
		{
			LogicalViewTreeNode theNode = (LogicalViewTreeNode)thePath.getLastPathComponent();
			switch(theNode.getType())
			{
			case 0:
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 7, 101);
				break;

			case 1:
				m_SelectedVolume = (VolumeInfo)theNode.getInfoObject();
				theNode.setAssociated(true);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, m_SelectedVolume);
				break;

			case 2:
				m_SelectedVolumeGroup = (VolumeGroupInfo)theNode.getInfoObject();
				theNode.setAssociated(true);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, m_SelectedVolumeGroup);
				break;

			case 3:
			{
				FreeExtentInfo infoObject = (FreeExtentInfo)theNode.getInfoObject();
				selectionEvent = new SelectionEvent(m_LogicalViewTree, infoObject);
				theNode.setAssociated(true);
				break;
			}
			case 4:
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 6);
				theNode.setAssociated(true);
				break;

			case 5:
				theNode.setAssociated(false);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 9, (SnapshotVolumeInfo)theNode.getInfoObject(), 101);
				break;

			case 6:
				m_SelectedVolume = (VolumeInfo)theNode.getInfoObject();
				theNode.setAssociated(true);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 10, m_SelectedVolume, 101);
				break;

			case 7:
				theNode.setAssociated(false);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 16, (GhostVolumeInfo)theNode.getInfoObject());
				break;

			case 9:
				theNode.setAssociated(false);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 25, (GhostVolumeInfo)theNode.getInfoObject());
				break;

			case 10:
				theNode.setAssociated(false);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 26, (GhostVolumeInfo)theNode.getInfoObject());
				break;

			case 11:
				theNode.setAssociated(false);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 27, (SnapshotVolumeInfo)theNode.getInfoObject(), 101);
				break;

			case 12:
				theNode.setAssociated(true);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 28, (MirrorProxyVolumeInfo)theNode.getInfoObject(), 101);
				break;

			case 13:
				theNode.setAssociated(true);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 29, (MirrorProxyVolumeInfo)theNode.getInfoObject(), 101);
				break;

			case 14:
				theNode.setAssociated(false);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 30, (MirrorProxyVolumeInfo)theNode.getInfoObject(), 101);
				break;

			case 15:
				theNode.setAssociated(false);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 31, (GhostVolumeInfo)theNode.getInfoObject());
				break;

			case 16:
				theNode.setAssociated(false);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 32, (GhostVolumeInfo)theNode.getInfoObject());
				break;

			case 17:
				m_SelectedVolume = (VolumeInfo)theNode.getInfoObject();
				theNode.setAssociated(true);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 33, m_SelectedVolume, 101);
				break;

			case 18:
				theNode.setAssociated(false);
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 34, (GhostVolumeInfo)theNode.getInfoObject());
				break;

			// Types without a case, such as the ghost container (type 8), post a generic type 1000
			// event.
			default:
				selectionEvent = new SelectionEvent(m_LogicalViewTree, 1000);
				break;
			}
		}
		// Clearing the flag here means a second empty-selection call in a row posts nothing.
		if(selectionEvent == null && m_IsTreeValueChanged)
		{
			m_IsTreeValueChanged = false;
			selectionEvent = new SelectionEvent(m_LogicalViewTree, 1000, 101);
		}
		if(selectionEvent != null)
		{
			Trace.println(8, (new StringBuffer()).append("ConfigurationView - Posting selection event type ").append(selectionEvent.getSelectionType()).toString());
			postSelectionEvent(selectionEvent);
		}
	}

	/**
	 * Clears all highlights and selections in the physical view, then shows what the selected node
	 * occupies. Volumes, repositories and type 17 show one volume, a group shows all its volumes,
	 * a free extent its extent, the unconfigured node the unassigned capacity, and mirror types 12
	 * and 13 their base volume. Other types leave the view cleared.
	 */
	private void updatePhysicalViewAssociations(TreePath thePath)
	{
		// The path must not be null; the last component is read before the empty-selection check.
		LogicalViewTreeNode theNode = (LogicalViewTreeNode)thePath.getLastPathComponent();
		m_PhysicalView.clearAllAssociations();
		m_PhysicalView.clearAllSelections();
		if(m_LogicalViewTree.isSelectionEmpty())
			return;
		switch(theNode.getType())
		{
		case 1:
		case 6:
		case 17:
		{
			VolumeInfo infos[] = {
				(VolumeInfo)theNode.getInfoObject()
			};
			m_PhysicalView.showAssociations(infos);
			break;
		}
		case 2:
		{
			VolumeGroupInfo volumeGroup = (VolumeGroupInfo)theNode.getInfoObject();
			VolumeGroupRef volumeGroupRef = volumeGroup.getVolumeGroupRef();
			VolumeInfo volumeInfosInVolGroup[] = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupRef);
			m_PhysicalView.showAssociations(volumeInfosInVolGroup);
			break;
		}
		case 3:
		{
			FreeExtentInfo infoObject = (FreeExtentInfo)theNode.getInfoObject();
			m_PhysicalView.showAssociations(infoObject);
			break;
		}
		case 4:
			m_PhysicalView.showAssociations();
			break;

		case 12:
		case 13:
		{
			MirrorProxyVolumeInfo infoObject = (MirrorProxyVolumeInfo)theNode.getInfoObject();
			VolumeInfo infos[] = {
				(VolumeInfo)infoObject.getBaseVolumeInfo()
			};
			m_PhysicalView.showAssociations(infos);
			break;
		}
		}
	}

	/**
	 * Reacts to tree selection changes: it clears the previous association mark, records the new
	 * selection, then updates listeners and the physical view and posts a popup event.
	 */
	class LogicalViewTreeListener
		implements TreeSelectionListener
	{

		public void valueChanged(TreeSelectionEvent event)
		{
			m_IsTreeValueChanged = true;
			LogicalViewTreeNode node = (LogicalViewTreeNode)m_TreeModel.getRoot();
			Enumeration nodes = node.breadthFirstEnumeration();
			// Clear the first node that is marked as associated.
do
			{
				if(!nodes.hasMoreElements())
					break;
				node = (LogicalViewTreeNode)nodes.nextElement();
				if(node.isAssociated())
				{
					node.setAssociated(false);
					m_TreeModel.nodeChanged(node);
					break;
				}
			} while(true);
			m_SelectedTreePath = event.getPath();
			if(m_SelectedTreePath != null)
				m_SelectedTreeNode = (LogicalViewTreeNode)m_SelectedTreePath.getLastPathComponent();
			updateMenusAndTreeViewText(m_SelectedTreePath);
			updatePhysicalViewAssociations(m_SelectedTreePath);
			// Posts a popup event with coordinates 0, 0 and type -1 after every selection change,
			// the same as the Enter key binding.
			postLaunchPopupEvent(new LaunchPopupEvent(m_LogicalViewTree, 0, 0, -1));
		}

		LogicalViewTreeListener()
		{
			super();
		}
	}


	/**
	 * Forwards selections made in the physical view to this view's selection listeners.
	 */
	class PhysicalPanelListener
		implements SelectionListener
	{

		public void actionPerformed(SelectionEvent event)
		{
			// Clearing fires valueChanged on the tree listener when a tree node was selected,
			// which posts its own event first; the physical event posted next ends up as the
			// current selection.
			m_LogicalViewTree.clearSelection();
			postSelectionEvent(event);
		}

		PhysicalPanelListener()
		{
			super();
		}
	}


	/**
	 * Shows context popups for tree nodes. The press handler also runs on release because
	 * isPopupTrigger is true on press on some platforms and on release on others.
	 */
	static class TreeMouseListener extends MouseAdapter
	{
		private final ConfigurationView configurationView;

		public void mousePressed(MouseEvent event)
		{
			LaunchPopupEvent popupEvent = null;
			if(!event.isPopupTrigger())
				return;
			TreePath selPath = configurationView.m_LogicalViewTree.getPathForLocation(event.getX(), event.getY());
			// Clicks outside any row post nothing.
			if(selPath == null)
				return;
			// The clicked row is selected before the popup so the tree listener and the popup
			// refer to the same node.
			configurationView.m_LogicalViewTree.setSelectionPath(selPath);
			LogicalViewTreeNode treeNode = (LogicalViewTreeNode)selPath.getLastPathComponent();
			switch(treeNode.getType())
			{
			case 0:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 0);
				break;

			case 1:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 1);
				break;

			case 2:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 4);
				break;

			case 3:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 5);
				break;

			case 4:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 6);
				break;

			case 5:
			case 11:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 7);
				break;

			case 6:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 8);
				break;

			case 10:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 10);
				break;

			case 12:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 12);
				break;

			case 13:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 13);
				break;

			case 14:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 14);
				break;

			case 17:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 17);
				break;

			// Ghost node types 7, 9, 15, 16 and 18 share popup type 11, while ghost type 10 has
			// its own; the ghost container (type 8) has no case and gets no popup.
			case 7:
			case 9:
			case 15:
			case 16:
			case 18:
				popupEvent = new LaunchPopupEvent(configurationView.m_LogicalViewTree, event.getX(), event.getY(), 11);
				break;
			}
			if(popupEvent != null)
				configurationView.postLaunchPopupEvent(popupEvent);
		}

		/**
		 * Delegates to mousePressed, whose isPopupTrigger check drops releases that are not popup
		 * triggers.
		 */
		public void mouseReleased(MouseEvent event)
		{
			mousePressed(event);
		}

		TreeMouseListener(ConfigurationView configurationView)
		{
			super();
			this.configurationView = configurationView;
		}
	}


}
