/*
 * Builds a read-only modal dialog that lists the parts of a volume relationship, one icon-and-text
 * row per part: a snapshot with its base and repository volumes, or a mirror pair with its remote
 * partner and mirror repositories. Each constructor first fills the shared fields (base volume,
 * snapshot and repository vectors, mirror proxy, mirror repository vector) from the storage array
 * model, picks a dialog type, and then calls createDialog. createDialog sets up two GridBag
 * constraints and calls the add*Data methods in an order that depends on the type. Each of those
 * methods appends rows to m_MiddlePanel and may raise m_DefaultWidth, which createDialog reads
 * last when it sizes the window. The Close button closes the dialog by dispatching a
 * window-closing event.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.MetadataVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.RemoteVolumeState;
import zaltevo.v0830api00.symbol.VolumeGroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Each instance is built once: the constructors fill the model fields and build the whole window,
 * and nothing in this class rebuilds the rows afterwards.
 */
public class VolumeComponentsDialog extends ParentModalDialog implements ActionListener {

  // dialog types
  private static final int TYPE_SNAPSHOT_VOLUME             = 1;
  /**
   * Each type fixes which sections createDialog builds and in what order; the values only need to
   * be distinct for the switch.
   */
  private static final int TYPE_REPOSITORY_VOLUME           = 2;
  private static final int TYPE_BASE_VOLUME                 = 3;
  private static final int TYPE_LOCAL_PRIMARY_VOLUME        = 4;
  private static final int TYPE_LOCAL_SECONDARY_VOLUME      = 5;
  private static final int TYPE_REMOTE_SECONDARY_VOLUME     = 6;
  private static final int TYPE_PRIMARY_BASE_SNAPSHOT_VOLUME    = 7;

  /**
   * Minimum window width in pixels; createDialog widens the window to m_DefaultWidth only when the
   * preferred width is smaller.
   */
  private static final int DEFAULT_WIDTH = 300;
  /**
   * Wider minimum, used once any row shows a ghost volume, whose world-wide-name string takes the
   * place of the usual label.
   */
  private static final int DEFAULT_MISSING_WIDTH = 445;

  /**
   * Starts at DEFAULT_WIDTH and is raised to DEFAULT_MISSING_WIDTH by any add*Data method that
   * renders a GhostVolumeInfo; it is never lowered again.
   */
  int   m_DefaultWidth                    = DEFAULT_WIDTH;

  /**
   * Scratch argument arrays reused by every MessageFormat call. Each slot is overwritten just
   * before a format call, so a value set for one string must not be relied on after another call,
   * including createDrivesString, which overwrites m_OneArgument.
   */
  Object[] m_OneArgument = new Object[1];
  Object[] m_TwoArguments = new Object[2];

  /**
   * Constraints for the text cell. createDialog gives them gridwidth REMAINDER, so each text area
   * ends its row and the next icon starts a new one.
   */
  GridBagConstraints m_GbcRWestR              = new GridBagConstraints();
  /**
   * Constraints for the icon cell, indented 35 pixels from the left; GridBagLayout.setConstraints
   * stores a copy, so one instance serves all rows.
   */
  GridBagConstraints m_GbcRWest               = new GridBagConstraints();

  /**
   * Holds every row; createDialog places it inside the scroll pane.
   */
  JPanel       m_MiddlePanel                = new JPanel( new GridBagLayout() );

  StorageArrayInfo m_StorageArrayInfo;
  /**
   * SnapshotVolumeInfo entries; the constructors add them together with their repositories, so
   * index i here pairs with index i in m_Repositories.
   */
  Vector      m_Snapshots                  = new Vector();
  /**
   * Holds a VolumeInfo, a GhostVolumeInfo or null; the row builders branch on its runtime type.
   */
  Object		  m_BaseVolume	              = null;
  Vector      m_Repositories               = new Vector();
  /**
   * MetadataVolumeInfo entries, filled only by the mirror constructor with every metadata volume
   * of the array.
   */
  Vector      m_MirrorRepositories         = new Vector();
  /**
   * Non-null only after the mirror constructor; both mirror row builders return at once when it is
   * null.
   */
  MirrorProxyVolumeInfo  m_MirrorProxy     = null;
  /**
   * Also set only by the mirror constructor. It is read only in addRemoteMirrorVolumeData, which
   * the m_MirrorProxy guard lets run only for mirror dialogs.
   */
  private ServiceBroker m_ServiceBroker	   = null;

  /**
   * Constructor:  Creates a dialog that displays the components of these volumes, snapshot volumes,
   * or repository volumes.
   */
  public VolumeComponentsDialog( Window parent, StorageArrayInfo storageArrayInfo, SnapshotVolumeInfo snapshotVolumeInfo) {
    // A single snapshot yields one snapshot row, its base volume and its one repository, shown in
    // that order by TYPE_SNAPSHOT_VOLUME.
    super( parent );
    int dialogType;

    m_StorageArrayInfo = storageArrayInfo;

    m_Snapshots.addElement(snapshotVolumeInfo);
    m_BaseVolume = snapshotVolumeInfo.getBaseVolumeInfo();
    m_Repositories.addElement(snapshotVolumeInfo.getRepositoryVolumeInfo());
    dialogType = TYPE_SNAPSHOT_VOLUME;
    createDialog(dialogType);
  }

  /**
   * Constructor:  Creates a dialog that displays the components of these volumes, snapshot volumes,
   * or repository volumes.
   */
  public VolumeComponentsDialog( Window parent, StorageArrayInfo storageArrayInfo, VolumeInfo volumeInfo) {
    super( parent );
    int dialogType;
    SnapshotVolumeInfo[]  snapshotArray;
    SnapshotVolumeInfo each;

    m_StorageArrayInfo = storageArrayInfo;

    // A non-repository volume is treated as a base, and all snapshots stored in it are collected
    // together with their repositories. A repository instead leads back to the one snapshot that
    // owns it, and from there to the base.
    if (!volumeInfo.isRepository()) {

      dialogType = TYPE_BASE_VOLUME;
      m_BaseVolume = volumeInfo;

      // An empty result leaves both vectors empty, so only the base row is added.
      snapshotArray = m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(volumeInfo.getVolumeRef());
      for (int i = 0; i < snapshotArray.length; i++) {
        m_Snapshots.addElement(snapshotArray[i]);
        m_Repositories.addElement(snapshotArray[i].getRepositoryVolumeInfo());
      }
    } else  {

      dialogType = TYPE_REPOSITORY_VOLUME;
      m_Repositories.addElement(volumeInfo);
      // Requires the array model to return an owning snapshot for this repository, since its base
      // volume is read at once.
      each = m_StorageArrayInfo.getSnapshotVolumeInfoFor(volumeInfo.getVolumeRef());
      m_Snapshots.addElement(each);
      m_BaseVolume = each.getBaseVolumeInfo();
    }

    createDialog(dialogType);
  }

  /**
   * Constructor:  Creates a dialog that displays the components of these volumes, snapshot volumes,
   * or repository volumes.
   */
  public VolumeComponentsDialog( Window parent, StorageArrayInfo storageArrayInfo, GhostVolumeInfo baseVolumeInfo) {
    super( parent );
    int dialogType;
    SnapshotVolumeInfo[]  snapshotArray;
    SnapshotVolumeInfo each;

    m_StorageArrayInfo = storageArrayInfo;

    // Here the presence of snapshots decides the role: with none the ghost volume is treated as a
    // repository, with some as a base volume.
    snapshotArray = m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(baseVolumeInfo.getVolumeRef());
    if (snapshotArray.length == 0) {

      dialogType = TYPE_REPOSITORY_VOLUME;
      m_Repositories.addElement(baseVolumeInfo);
      each = m_StorageArrayInfo.getSnapshotVolumeInfoFor(baseVolumeInfo.getVolumeRef());
      m_Snapshots.addElement(each);
      m_BaseVolume = each.getBaseVolumeInfo();

    }
    else {
      dialogType = TYPE_BASE_VOLUME;
      m_BaseVolume = baseVolumeInfo;

      for (int i = 0; i < snapshotArray.length; i++)
      {
        m_Snapshots.addElement(snapshotArray[i]);
        m_Repositories.addElement(snapshotArray[i].getRepositoryVolumeInfo());
      }
    }


    createDialog(dialogType);
  }



  /**
   * Constructor:  Creates a dialog that displays the components of a local mirror pair.
   */
  public VolumeComponentsDialog( Window parent, StorageArrayFacade storageArrayFacade,
      MirrorProxyVolumeInfo mirrorProxyVolumeInfo, int selectionType) {
    super( parent );
    int dialogType;
    SnapshotVolumeInfo[] 	snapshotArray = null;
    MetadataVolumeInfo[] 	mirrorRepositoryArray;

    // Unlike the other constructors, this one also keeps the service broker, which the remote row
    // needs to name the partner array.
    m_MirrorProxy = mirrorProxyVolumeInfo;

    m_StorageArrayInfo = storageArrayFacade.getStorageArrayInfo();
    m_ServiceBroker = storageArrayFacade.getServiceBroker();

    m_BaseVolume =  mirrorProxyVolumeInfo.getBaseVolumeInfo();

    // selectionType 28 leads to a primary layout: TYPE_PRIMARY_BASE_SNAPSHOT_VOLUME if the base
    // also holds snapshots, otherwise plain TYPE_LOCAL_PRIMARY_VOLUME. 29 maps to local secondary,
    // and any other value to remote secondary.
    if (selectionType == 28) {
      if (m_BaseVolume instanceof VolumeInfo) {
      	snapshotArray =  m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(((VolumeInfo)m_BaseVolume).getVolumeRef());
      }
      else if (m_BaseVolume instanceof GhostVolumeInfo){
        snapshotArray = m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(((GhostVolumeInfo)m_BaseVolume).getVolumeRef());
      }

      // snapshotArray stays null when the base is neither a VolumeInfo nor a GhostVolumeInfo
      // (null, for instance), which falls through to the plain primary type.
      if (snapshotArray != null && snapshotArray.length > 0) {
        dialogType = TYPE_PRIMARY_BASE_SNAPSHOT_VOLUME;
        for (int i = 0; i < snapshotArray.length; i++) {
          m_Snapshots.addElement(snapshotArray[i]);
          m_Repositories.addElement(snapshotArray[i].getRepositoryVolumeInfo());
        }
      }
      else {
        dialogType = TYPE_LOCAL_PRIMARY_VOLUME;
      }
    }
    else if (selectionType == 29){
      dialogType = TYPE_LOCAL_SECONDARY_VOLUME;
    }
    else  {
      // Remote Mirror secondary
      dialogType = TYPE_REMOTE_SECONDARY_VOLUME;
    }

    // Every metadata volume of the array is listed, whatever mirror type was chosen, so all mirror
    // layouts show the same repository rows.
    mirrorRepositoryArray = m_StorageArrayInfo.getMetadataVolumeInfos();
	for (int i = 0; i < mirrorRepositoryArray.length; i++) {
		m_MirrorRepositories.addElement(mirrorRepositoryArray[i]);
	  }

    createDialog(dialogType);
  }


  /**
   * Turns the Close button click into a WINDOW_CLOSING event on this dialog, so closing goes
   * through the same window-event handling as the window's own close control.
   */
  public void actionPerformed(ActionEvent e) {

    this.dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
  }


  /**
   * Adds the base volume row: an icon, then a text area holding the label, the volume group line
   * and the drive list. Returns without adding anything when there is no base volume.
   */
  private void addBaseVolumeData() {
    VolumeGroup volumeGroupInfo;

    if (m_BaseVolume == null) {
      return;
    }

    JLabel baseVolumeIconLabel = new WorkaroundJLabel();
    baseVolumeIconLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_VOLUME_OPTIMAL_COMP"));
    ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( baseVolumeIconLabel, m_GbcRWest);
    m_MiddlePanel.add(baseVolumeIconLabel);

    // The text area is disabled rather than just read-only, and its disabled text color is set to
    // black, so it takes no focus or input while its text still shows in black on the panel
    // background.
    JTextArea baseVolumeTextArea = new JTextArea();
    baseVolumeTextArea.setLineWrap(false);
    baseVolumeTextArea.setWrapStyleWord(false);
    baseVolumeTextArea.setEditable(false);
    baseVolumeTextArea.setFont(m_MiddlePanel.getFont());
    baseVolumeTextArea.setBackground(m_MiddlePanel.getBackground());
    baseVolumeTextArea.setDisabledTextColor(new Color(0x000000));
    baseVolumeTextArea.setEnabled(false);

    ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( baseVolumeTextArea, m_GbcRWestR );
    m_MiddlePanel.add(baseVolumeTextArea);


    if (m_BaseVolume != null && m_BaseVolume instanceof VolumeInfo) {
      m_OneArgument[0] = ((VolumeInfo)m_BaseVolume).getUserAssignedLabel();
      baseVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_BASE_VOLUME"), m_OneArgument));

      // The group is looked up by reference through the storage array model; the row shows its
      // sequence number.
      volumeGroupInfo = m_StorageArrayInfo.getVolumeGroupInfoFor(((VolumeInfo)m_BaseVolume).getVolumeGroupRef());
      m_OneArgument[0] = Integer.toString(volumeGroupInfo.getSequenceNum());
      baseVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME_GROUP"), m_OneArgument));
    }
    else if (m_BaseVolume != null && m_BaseVolume instanceof GhostVolumeInfo) {
      // A ghost base shows its world-wide name and the ghost-volume caption in place of a label
      // and a group number, and the wider minimum width is applied.
      m_DefaultWidth = DEFAULT_MISSING_WIDTH;
      m_OneArgument[0] = ((GhostVolumeInfo)m_BaseVolume).getWorldWideNameString();
      baseVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_BASE_VOLUME"), m_OneArgument));

      m_OneArgument[0] = SamResource.getGlobalString("GHOST_VOLUMES");
      baseVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME_GROUP"), m_OneArgument));
    }
    else {
      // For a base of neither known type, both the label line and the group line show the UNKNOWN
      // string.
      m_OneArgument[0] = Resource.getString("UNKNOWN");
      baseVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_BASE_VOLUME"), m_OneArgument));
      baseVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME_GROUP"), m_OneArgument));
    }

    // The drive list comes last; createDrivesString returns an empty string for a ghost volume, so
    // that row has no drive line.
    baseVolumeTextArea.append(createDrivesString(m_BaseVolume));
  }


  /**
   * Adds the local half of a mirror pair; localMirrorType picks the primary or secondary icon and
   * wording. Any base volume that is not a VolumeInfo is handled as a GhostVolumeInfo.
   */
  private void addLocalMirrorVolumeData(int localMirrorType) {
    VolumeGroup volumeGroupInfo;

    if (m_MirrorProxy == null) {
      return;
    }

    JLabel LocalMirrorVolumeIconLabel = new WorkaroundJLabel();
    if (localMirrorType == TYPE_LOCAL_PRIMARY_VOLUME) {
      LocalMirrorVolumeIconLabel.setIcon(SamResource.getGlobalIcon("ICON_PRIMARY_GENERIC"));
    }
    else {
      LocalMirrorVolumeIconLabel.setIcon(SamResource.getGlobalIcon("ICON_SECONDARY_GENERIC"));
    }
    ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( LocalMirrorVolumeIconLabel, m_GbcRWest);
    m_MiddlePanel.add(LocalMirrorVolumeIconLabel);

    JTextArea localMirrorVolumeTextArea = new JTextArea();
    localMirrorVolumeTextArea.setLineWrap(false);
    localMirrorVolumeTextArea.setWrapStyleWord(false);
    localMirrorVolumeTextArea.setEditable(false);
    localMirrorVolumeTextArea.setFont(m_MiddlePanel.getFont());
    localMirrorVolumeTextArea.setBackground(m_MiddlePanel.getBackground());
    localMirrorVolumeTextArea.setDisabledTextColor(new Color(0x000000));
    localMirrorVolumeTextArea.setEnabled(false);
    ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( localMirrorVolumeTextArea, m_GbcRWestR );
    m_MiddlePanel.add(localMirrorVolumeTextArea);

    if (m_BaseVolume instanceof VolumeInfo) {
      if (localMirrorType == TYPE_LOCAL_PRIMARY_VOLUME) {
        m_OneArgument[0] = ((VolumeInfo)m_BaseVolume).getUserAssignedLabel();
        localMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_PRIMARY"), m_OneArgument));
      }
      else {
        m_OneArgument[0] = ((VolumeInfo)m_BaseVolume).getUserAssignedLabel();
        localMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_SECONDARY"), m_OneArgument));
      }

      // Here the group comes straight from the volume object, not from a lookup in the storage
      // array model as in addBaseVolumeData.
      volumeGroupInfo = ((VolumeInfo)m_BaseVolume).getVolumeGroupInfo();
      m_OneArgument[0] = Integer.toString(volumeGroupInfo.getSequenceNum());
      localMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME_GROUP"), m_OneArgument));
    } else {
      m_DefaultWidth = DEFAULT_MISSING_WIDTH;
      if (localMirrorType == TYPE_LOCAL_PRIMARY_VOLUME) {
        m_OneArgument[0] = ((GhostVolumeInfo)m_BaseVolume).getWorldWideNameString();
        localMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_PRIMARY"), m_OneArgument));
      }
      else {
        m_OneArgument[0] = ((GhostVolumeInfo)m_BaseVolume).getWorldWideNameString();
        localMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_SECONDARY"), m_OneArgument));
      }

      m_OneArgument[0] = SamResource.getGlobalString("GHOST_VOLUMES");
      localMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME_GROUP"), m_OneArgument));
    }

    localMirrorVolumeTextArea.append(createDrivesString(m_BaseVolume));

  }


  /**
   * Adds one row per mirror repository. Each row names the volume the repository is associated
   * with and lists that volume's group and drives.
   */
  private void addMirrorRepositoryData() {
    VolumeGroup volumeGroupInfo;

    if (m_MirrorRepositories.isEmpty()) {
      return;
    }

    for (int i = 0; i < m_MirrorRepositories.size(); i++) {
        JLabel mirrorRepositoryIconLabel = new WorkaroundJLabel();
        mirrorRepositoryIconLabel.setIcon(SamResource.getGlobalIcon("ICON_MIRROR_REPOSITORY_GENERIC"));
        ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( mirrorRepositoryIconLabel, m_GbcRWest);
        m_MiddlePanel.add(mirrorRepositoryIconLabel);

        JTextArea mirrorRepositoryTextArea = new JTextArea();
        mirrorRepositoryTextArea.setLineWrap(false);
        mirrorRepositoryTextArea.setWrapStyleWord(false);
        mirrorRepositoryTextArea.setEditable(false);
        mirrorRepositoryTextArea.setFont(m_MiddlePanel.getFont());
        mirrorRepositoryTextArea.setBackground(m_MiddlePanel.getBackground());
        mirrorRepositoryTextArea.setDisabledTextColor(new Color(0x000000));
        mirrorRepositoryTextArea.setEnabled(false);

        ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( mirrorRepositoryTextArea, m_GbcRWestR );
        m_MiddlePanel.add(mirrorRepositoryTextArea);

        // The associated volume may be a VolumeInfo, named by its label, or a GhostVolumeInfo,
        // named by its world-wide name.
        Object repositoryBaseVolume = ((MetadataVolumeInfo)m_MirrorRepositories.elementAt(i)).getAssociatedVolumeInfo();

        if (repositoryBaseVolume instanceof VolumeInfo) {
        	m_OneArgument[0] = ((VolumeInfo)repositoryBaseVolume).getUserAssignedLabel();
        } else if (repositoryBaseVolume instanceof GhostVolumeInfo){
        	m_OneArgument[0] = ((GhostVolumeInfo)repositoryBaseVolume).getWorldWideNameString();
        }
        mirrorRepositoryTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_MIRROR_REPOSITORY"), m_OneArgument));

        if (repositoryBaseVolume instanceof VolumeInfo) {
          volumeGroupInfo = ((VolumeInfo)repositoryBaseVolume).getVolumeGroupInfo();
          m_OneArgument[0] = Integer.toString(volumeGroupInfo.getSequenceNum());
          mirrorRepositoryTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME_GROUP"), m_OneArgument));
        }	else if (repositoryBaseVolume instanceof GhostVolumeInfo){
        	m_DefaultWidth = DEFAULT_MISSING_WIDTH;
        	m_OneArgument[0] = SamResource.getGlobalString("GHOST_VOLUMES");
        	mirrorRepositoryTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME_GROUP"), m_OneArgument));
        }

        mirrorRepositoryTextArea.append(createDrivesString(repositoryBaseVolume));
    }
  }


  /**
   * Adds the row for the far side of the mirror. localMirrorType gives the local role, so the
   * remote row gets the opposite icon and wording: local primary gives the secondary icon and the
   * SECONDARY strings, any other value the PRIMARY ones.
   */
  private void addRemoteMirrorVolumeData(int localMirrorType) {
    boolean remoteVolStateUnresponsive = false;

    if (m_MirrorProxy == null) {
      return;
    }

    // Remote states with value 1, 2, 3 or 5 count as unresponsive. For those, the row uses the
    // unresponsive wording for both the volume and the array and ends with a last-known-data note.
    RemoteVolumeState remoteVolState = m_MirrorProxy.getRemoteVolumeInfo().getRemoteVolState();

    if (remoteVolState.getValue() == 2
        || remoteVolState.getValue() == 3
        || remoteVolState.getValue() == 1
        || remoteVolState.getValue() == 5) {

      remoteVolStateUnresponsive = true;
    }


    JLabel remoteMirrorVolumeIconLabel = new WorkaroundJLabel();
    if (localMirrorType == TYPE_LOCAL_PRIMARY_VOLUME) {
      remoteMirrorVolumeIconLabel.setIcon(SamResource.getGlobalIcon("ICON_SECONDARY_GENERIC"));
    }
    else {
      remoteMirrorVolumeIconLabel.setIcon(SamResource.getGlobalIcon("ICON_PRIMARY_GENERIC"));
    }
    ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( remoteMirrorVolumeIconLabel, m_GbcRWest);
    m_MiddlePanel.add(remoteMirrorVolumeIconLabel);

    JTextArea remoteMirrorVolumeTextArea = new JTextArea();
    remoteMirrorVolumeTextArea.setLineWrap(false);
    remoteMirrorVolumeTextArea.setWrapStyleWord(false);
    remoteMirrorVolumeTextArea.setEditable(false);
    remoteMirrorVolumeTextArea.setFont(m_MiddlePanel.getFont());
    remoteMirrorVolumeTextArea.setBackground(m_MiddlePanel.getBackground());
    remoteMirrorVolumeTextArea.setDisabledTextColor(new Color(0x000000));
    remoteMirrorVolumeTextArea.setEnabled(false);
    ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( remoteMirrorVolumeTextArea, m_GbcRWestR );
    m_MiddlePanel.add( remoteMirrorVolumeTextArea );

    m_OneArgument[0] = m_MirrorProxy.getRemoteUserLabel();
    if (remoteVolStateUnresponsive) {
      remoteMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_UNRESPONSIVE_VOLUME"), m_OneArgument));
    }
    else if (localMirrorType == TYPE_LOCAL_PRIMARY_VOLUME) {
      remoteMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_SECONDARY"), m_OneArgument));
    }
    else {
      remoteMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_PRIMARY"), m_OneArgument));
    }

    // The partner array name comes from the service-broker device that matches the remote array
    // identifier. If no device is found the name is NOT_AVAILABLE; if the device's name is null or
    // empty, VOLUME_COMPONENTS_ARRAY_UNNAMED is used instead.
    byte[] remoteSAIdentifier = m_MirrorProxy.getRemoteSAID() ;
    if (m_ServiceBroker.getDeviceWithWWN(remoteSAIdentifier) == null) {
      m_OneArgument[0] = SamResource.getString("NOT_AVAILABLE");
    }
    else {
        // getDeviceWithWWN is called a second time here to fetch the device whose presence was
        // just checked.
        m_OneArgument[0] = m_ServiceBroker.getDeviceName(m_ServiceBroker.getDeviceWithWWN(remoteSAIdentifier));
    }

    if (m_OneArgument[0] == null || m_OneArgument[0].equals("")) {
        m_OneArgument[0] = Resource.getString("VOLUME_COMPONENTS_ARRAY_UNNAMED");
    }

    if (remoteVolStateUnresponsive) {
      remoteMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_UNRESPONSIVE_STORAGE_ARRAY"), m_OneArgument));
    }
    else if (localMirrorType == TYPE_LOCAL_PRIMARY_VOLUME) {
      remoteMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_SECONDARY_ARRAY"), m_OneArgument));
    }
    else {
      remoteMirrorVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_PRIMARY_ARRAY"), m_OneArgument));
    }

    if (remoteVolStateUnresponsive) {
      remoteMirrorVolumeTextArea.append(Resource.getString("VOLUME_COMPONENTS_LAST_KNOWN_DATA"));
    }

  }


  /**
   * Adds one row per repository, in m_Repositories order, each with its label, volume group and
   * drives. Ghost repositories show their world-wide name and the ghost caption, and raise the
   * minimum width.
   */
  private void addRepositoryData() {
    VolumeGroup volumeGroupInfo;

    if (m_Repositories.isEmpty()) {
      return;
    }

    for (int i = 0; i < m_Repositories.size(); i++) {
      Object repository = m_Repositories.elementAt(i);

      JLabel repositoryIconLabel = new WorkaroundJLabel();
      repositoryIconLabel.setIcon(SamResource.getGlobalIcon("ICON_REPOSITORY_GENERIC"));
      ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( repositoryIconLabel, m_GbcRWest);
      m_MiddlePanel.add(repositoryIconLabel);

      JTextArea repositoryTextArea = new JTextArea();
      repositoryTextArea.setLineWrap(false);
      repositoryTextArea.setWrapStyleWord(false);
      repositoryTextArea.setEditable(false);
      repositoryTextArea.setFont(m_MiddlePanel.getFont());
      repositoryTextArea.setBackground(m_MiddlePanel.getBackground());
      repositoryTextArea.setDisabledTextColor(new Color(0x000000));
      repositoryTextArea.setEnabled(false);

      ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( repositoryTextArea, m_GbcRWestR );
      m_MiddlePanel.add(repositoryTextArea);

      if (repository instanceof VolumeInfo) {
        m_OneArgument[0] = ((VolumeInfo)repository).getUserAssignedLabel();
        repositoryTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_REPOSITORY"), m_OneArgument));

        volumeGroupInfo = m_StorageArrayInfo.getVolumeGroupInfoFor(((VolumeInfo)repository).getVolumeGroupRef());
        m_OneArgument[0] = Integer.toString(volumeGroupInfo.getSequenceNum());
        repositoryTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME_GROUP"), m_OneArgument));

      } else if (repository instanceof GhostVolumeInfo){
          m_DefaultWidth = DEFAULT_MISSING_WIDTH;
          m_OneArgument[0] = ((GhostVolumeInfo)repository).getWorldWideNameString();
          repositoryTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_REPOSITORY"), m_OneArgument));

  		  m_OneArgument[0] = SamResource.getGlobalString("GHOST_VOLUMES");
          repositoryTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME_GROUP"), m_OneArgument));
      }

      repositoryTextArea.append(createDrivesString(repository));
    }
  }


  /**
   * Adds one row per snapshot, showing only its label, with no group or drive line. Every element
   * must be a SnapshotVolumeInfo.
   */
  private void addSnapshotData() {
    SnapshotVolumeInfo each;

    if (m_Snapshots.isEmpty()) {
      return;
    }

    for (int i = 0; i < m_Snapshots.size(); i++) {
      each = (SnapshotVolumeInfo)m_Snapshots.elementAt(i);

      JLabel snapshotVolumeIconLabel = new WorkaroundJLabel();
      snapshotVolumeIconLabel.setIcon(SamResource.getGlobalIcon("ICON_SNAPSHOT_GENERIC"));
      ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( snapshotVolumeIconLabel, m_GbcRWest);
      m_MiddlePanel.add(snapshotVolumeIconLabel);

      JTextArea snapshotVolumeTextArea = new JTextArea();
      snapshotVolumeTextArea.setLineWrap(false);
      snapshotVolumeTextArea.setWrapStyleWord(false);
      snapshotVolumeTextArea.setEditable(false);
      snapshotVolumeTextArea.setFont(m_MiddlePanel.getFont());
      snapshotVolumeTextArea.setBackground(m_MiddlePanel.getBackground());
      snapshotVolumeTextArea.setDisabledTextColor(new Color(0x000000));
      snapshotVolumeTextArea.setEnabled(false);
      ((GridBagLayout)m_MiddlePanel.getLayout()).setConstraints( snapshotVolumeTextArea, m_GbcRWestR );
      m_MiddlePanel.add(snapshotVolumeTextArea);

      m_OneArgument[0] = each.getUserAssignedLabel();
      snapshotVolumeTextArea.append(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_SNAPSHOT"), m_OneArgument));
    }
  }


  /**
   * Builds the window around the rows. The GridBag constraints must be filled before any add*Data
   * call, because setConstraints copies them at that moment. The size check must come after all
   * rows are added, since the rows decide both the preferred size and m_DefaultWidth.
   */
  private void createDialog( int dialogType) {


    JPanel buttonsPanel = new JPanel();
    JScrollPane mainScrollPanel = new JScrollPane( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    getContentPane().add("Center", mainScrollPanel);
    // The scroll pane asks for 400 by 200 pixels and scrolls the middle panel when the rows need
    // more room.
    mainScrollPanel.setPreferredSize(new Dimension( 400, 200));
    mainScrollPanel.setViewportView(m_MiddlePanel);

    setTitle(Resource.getString("VOLUME_COMPONENTS_TITLE"));

    // The text cell has a zero left inset, so its text sits next to its icon, whose cell has a
    // 35-pixel left inset. Both cells get 15 pixels of space above, which separates the rows.
    m_GbcRWestR.gridx      = GridBagConstraints.RELATIVE;
    m_GbcRWestR.weightx    = 1.0;
    m_GbcRWestR.weighty    = 1.0;
    m_GbcRWestR.fill       = GridBagConstraints.BOTH;
    m_GbcRWestR.insets     = new Insets(15, 0, 0, 12);
    m_GbcRWestR.anchor     = GridBagConstraints.WEST;
    m_GbcRWestR.gridwidth  = GridBagConstraints.REMAINDER;

    m_GbcRWest.gridx      = GridBagConstraints.RELATIVE;
    m_GbcRWest.weightx    = 1.0;
    m_GbcRWest.weighty    = 1.0;
    m_GbcRWest.fill       = GridBagConstraints.BOTH;
    m_GbcRWest.insets     = new Insets(15, 35, 0, 12);
    m_GbcRWest.anchor     = GridBagConstraints.WEST;

    // The switch sets the row order. The selected item's own row comes first, except for
    // TYPE_REMOTE_SECONDARY_VOLUME, where the remote partner row leads. An unknown type adds no
    // rows, leaving only the Close button.
    switch( dialogType) {

        case TYPE_SNAPSHOT_VOLUME:
          // add data for Snapshot volume
          addSnapshotData();

          // add data for Base volume
          addBaseVolumeData();

          // add data for Repository volumes
          addRepositoryData();

          break;

        case TYPE_REPOSITORY_VOLUME:
          // add data for Repository volumes
          addRepositoryData();
          // add data for Snapshot volume
          addSnapshotData();

          // add data for Base volume
          addBaseVolumeData();

          break;

        case TYPE_BASE_VOLUME:
          // add data for Base volume
          addBaseVolumeData();

          // add data for Snapshot volume
          addSnapshotData();

          // add data for Repository volumes
          addRepositoryData();

          break;

        case TYPE_LOCAL_PRIMARY_VOLUME:
        	// add data for Local Mirror volume
            addLocalMirrorVolumeData(TYPE_LOCAL_PRIMARY_VOLUME);

            // add data for Remote Mirror volume
            addRemoteMirrorVolumeData(TYPE_LOCAL_PRIMARY_VOLUME);

            // add data for Mirror Repository volume
            addMirrorRepositoryData();

            break;

        case TYPE_LOCAL_SECONDARY_VOLUME:

        	// add data for Local Mirror volume
            addLocalMirrorVolumeData(TYPE_LOCAL_SECONDARY_VOLUME);

            // add data for Remote Mirror volume
            addRemoteMirrorVolumeData(TYPE_LOCAL_SECONDARY_VOLUME);

            // add data for Mirror Repository volume
            addMirrorRepositoryData();

            break;

        case TYPE_REMOTE_SECONDARY_VOLUME:

            // add data for Remote Mirror volume
            addRemoteMirrorVolumeData(TYPE_LOCAL_PRIMARY_VOLUME);

            // add data for Local secondary volume
            addLocalMirrorVolumeData(TYPE_LOCAL_PRIMARY_VOLUME);

            // add data for Local repository volume
            addMirrorRepositoryData();
            break;

        // The mirror rows come first, then the snapshots stored in the primary's base and their
        // repositories.
        case TYPE_PRIMARY_BASE_SNAPSHOT_VOLUME:

        	// add data for Local Mirror volume
        	addLocalMirrorVolumeData(TYPE_LOCAL_PRIMARY_VOLUME);

        	// add data for Remote Mirror volume
        	addRemoteMirrorVolumeData(TYPE_LOCAL_PRIMARY_VOLUME);

        	// add data for Mirror Repository volume
        	addMirrorRepositoryData();

        	// add data for Snapshot volume
        	addSnapshotData();

        	// add data for Repository volumes
        	addRepositoryData();
        	break;

        default:
        	break;
    }

    //
    // Defines the elements for the panel that will contain the buttons.
    //
    buttonsPanel.setLayout(new FlowLayout( FlowLayout.CENTER, 20, 12));
    getContentPane().add("South", buttonsPanel);

    JButton closeButton = new JButton();
    closeButton.addActionListener(this);
    closeButton.setText(SamResource.getGlobalString("CLOSE"));
    closeButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
    buttonsPanel.add(closeButton);

    //  Keep the focus on the close button
    closeButton.setNextFocusableComponent(closeButton);
    super.setInitialFocusTo(closeButton);

    // With a ghost row present (minimum 445), a preferred width of 320 gives a window 445 pixels
    // wide, while a preferred width of 500 keeps 500. Either way, the height is the preferred
    // height plus 20 pixels.
    if( (int)getPreferredSize().getWidth() < m_DefaultWidth ) {
      //  Enforce the minimum width
      setSize(m_DefaultWidth, (int)getPreferredSize().getHeight() + 20);
    }
    else {
      setSize((int)getPreferredSize().getWidth(),	(int)getPreferredSize().getHeight() + 20);
    }
  }


  /**
   * Builds the drive line for a volume from every drive whose current volume group matches the
   * volume's group, in getDriveInfos order, each formatted by tray id and slot. Returns an empty
   * string for null or a ghost volume; any other object must be a VolumeInfo.
   */
  private String createDrivesString(Object volumeComponent)
  {
    String displayText = "";
    String tempString = "";
    boolean firstOne = true;
    DriveInfo[] drives;
    ManagementObjectReference volumeGroupRef;

    drives = m_StorageArrayInfo.getDriveInfos();

    if (volumeComponent == null || volumeComponent instanceof GhostVolumeInfo) {
    	return "";
    }

    volumeGroupRef = ((VolumeInfo)volumeComponent).getVolumeGroupInfo().getReference();

    for (int i = 0; i < drives.length; i++) {
       if (volumeGroupRef.equals(drives[i].getCurrentVolumeGroupRef())) {

         // The first match is formatted alone, and each later match is wrapped by COMMA_SPACE_ARG
         // and appended. Drives at tray 0 slot 3 and tray 1 slot 4 give BRACKETS(0,3) followed by
         // COMMA_SPACE_ARG(BRACKETS(1,4)).
         if (firstOne) {
           m_TwoArguments[0] = Integer.toString(drives[i].getLocationInfo().getTrayInfo().getTrayId());
           m_TwoArguments[1] = Integer.toString(drives[i].getLocationInfo().getSlot());
           displayText = MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_BRACKETS"), m_TwoArguments);
           firstOne = false;
         }
         else {
           m_TwoArguments[0] = Integer.toString(drives[i].getLocationInfo().getTrayInfo().getTrayId());
           m_TwoArguments[1] = Integer.toString(drives[i].getLocationInfo().getSlot());
           tempString = MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_BRACKETS"), m_TwoArguments);

           m_OneArgument[0] = tempString;
           tempString = MessageFormat.format(SamResource.getString("COMMA_SPACE_ARG"), m_OneArgument);

           displayText += tempString;
         }
       }
    }

    // When no drive matches, the NONE string is used, so a VolumeInfo always gets a drives line.
    if (displayText.length() == 0) {
     displayText = Resource.getString("VOLUME_COMPONENTS_NONE");
    }

    // This overwrites m_OneArgument; every caller has finished formatting its own strings before
    // it calls here.
    m_OneArgument[0] = displayText;
    displayText = MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_DRIVES"), m_OneArgument);
    return displayText;
  }

}
