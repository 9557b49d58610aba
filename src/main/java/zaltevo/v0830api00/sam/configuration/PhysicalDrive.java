/*
 * Draws one drive as a fixed 23 by 45 pixel Swing component: an icon button on top whose icon and
 * tooltip show the drive's state, and a small label below it that carries an association marker.
 * updateObject turns Profile.calculateDriveStatus and the drive's removed, offline and PFA flags
 * into an icon key and a formatted tooltip. The constructor runs it once, and callers can run it
 * again with a new drive. The showAssociations overloads set or clear the marker by drive
 * availability, or by matching volume group references against a free extent or a set of selected
 * volumes, and isAssociated reads it back. toggleSelection and clearSelections keep the selected
 * flag and the button background in step.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.LocationInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class is used to display a JComponent to depict the drive at the specified location
 *  as specified by the icon used to depict the drive.  The colors of the drive will be changed
 *  if the drive is selected by the user.
*/
public class PhysicalDrive extends PhysicalObject {
  /**
   * Set by the constructor and again by every updateObject call; null stands for an empty slot,
   * and each showAssociations overload returns early on null, leaving the marker cleared.
   */
  DriveInfo     m_DriveInfo;
  JButton      m_DriveIconButton = new JButton();                // drive icon 
  /**
   * The icon on this label is the association state itself: isAssociated returns true exactly when
   * it is non-null, so any code that sets or clears it changes that answer.
   */
  JLabel        m_DriveAssocIconLabel =  new WorkaroundJLabel(); // drive's assoc icon
  /**
   * Changed only by toggleSelection and clearSelections, which also set the button background to
   * match, so flag and colour never disagree through these methods.
   */
  boolean       m_DriveSelected = false;                         // toggle indicator
  MouseListener m_MouseListener = null;
  /**
   * Read once when the class loads from the look and feel's "textHighlight" key; because the field
   * is static final, a later look-and-feel change does not alter the selection colour.
   */
  static final Color  m_SelectedColor   = (Color)UIManager.getColor ("textHighlight");
  static final Color  m_UnselectedColor = Color.white;

  /**
   * Constructor
   * @param drive The drive object to be displayed.
  */
  public PhysicalDrive(DriveInfo drive) {
    m_DriveInfo = drive;
    // With a null layout the button and label appear only at the bounds set below, and the panel's
    // own size must be fixed by hand.
    setLayout(null);
    setOpaque(true);
    setBackground(m_UnselectedColor);
    // The panel is fixed at 23 by 45 pixels; copying that into the preferred size lets a parent
    // layout that asks for preferred size keep the same footprint.
    setSize(23,45);
    setPreferredSize(getSize());

    // The button spans the full 23 pixel width and the top 28 pixels, and the 15 by 15 label is
    // placed at x 4, y 27 beneath it.
    m_DriveIconButton.setBounds(0, 0, getSize().width, 28);
    m_DriveAssocIconLabel.setBounds(4, 27, 15, 15);
    m_DriveIconButton.setOpaque(true);
    m_DriveIconButton.setBackground(m_UnselectedColor);
    m_DriveIconButton.setForeground(m_UnselectedColor);

    m_DriveIconButton.setVerticalAlignment(SwingConstants.CENTER);
    m_DriveIconButton.setVerticalTextPosition(SwingConstants.CENTER);
    m_DriveIconButton.setHorizontalAlignment(SwingConstants.CENTER);
    m_DriveIconButton.setHorizontalTextPosition(SwingConstants.CENTER);
    // An empty border leaves only the icon and background visible, so the background colour set by
    // toggleSelection is what shows selection.
    m_DriveIconButton.setBorder(BorderFactory.createEmptyBorder());
    m_DriveIconButton.setPressedIcon(m_DriveIconButton.getIcon());

    // add the drive icon
    add (m_DriveIconButton);    
    
    // assocIconLabel goes just below the drive icon
    m_DriveAssocIconLabel.setVerticalAlignment(SwingConstants.CENTER);
    m_DriveAssocIconLabel.setVerticalTextPosition(SwingConstants.CENTER);
    m_DriveAssocIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    m_DriveAssocIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);

    add (m_DriveAssocIconLabel);

    setPreferredSize(getSize());
    // Run after both children are added so the button gets its icon and tooltip; with a null drive
    // it shows the empty slot icon.
    updateObject(m_DriveInfo);   
  }

  /**
   * Method to clear the icons that indicate the associated physical object.
  */
  public void clearAssociations(){
    // Clearing the icon is what makes isAssociated return false, and every showAssociations
    // overload calls this first so each starts from no marker.
    m_DriveAssocIconLabel.setIcon(null);
    repaint();
  }
  
  /**
   * Method to clear selected status for the drive, if it has been set.
  */
  public void clearSelections(){
    // Unlike toggleSelection, this sets both the colour and the flag unconditionally, so calling
    // it on an unselected drive changes nothing visible.
    m_DriveIconButton.setBackground(m_UnselectedColor);
    m_DriveSelected = false;
    repaint();
  }
  
  /**
   * Method to get the drive object that this object represents.
   * @return DriveInfo  the drive object represented by this PhysicalDrive object.
  */
  public DriveInfo getDriveInfo() {
      return m_DriveInfo;
  }

  /**
   * Method to indicate whether this physical object is associated with any 
   * volume.  
   * @return boolean true if this drive is associated with a volume, false otherwise.
  */
  public boolean isAssociated(){
    // Association is not stored separately; it is read from whether the marker label currently
    // holds an icon.
    return (m_DriveAssocIconLabel.getIcon() != null);
  }

  /**
   * Drive should not be focus traversable.
   * @return boolean  always false.
  */
  public boolean isFocusTraversable(){
    // Returning false keeps keyboard focus traversal from stopping on this component.
    return false;
  }

  /**
   * Method to indicate whether this drive is selected.
   * @return boolean  true if this disk is selected, false otherwise.
  */   
  public boolean isSelected(){
    return m_DriveSelected;
  }

  /**
   * Method to draw the association icon if this drive is available, and to clear it otherwise.
  */
  public void showAssociations(){
    // Clearing first means a null drive or an unavailable drive both end with no marker.
    clearAssociations();

    // make sure we init the drive info
    if (m_DriveInfo == null)
      return;
      
    if (m_DriveInfo.getAvailable())
      m_DriveAssocIconLabel.setIcon(Resource.getIcon(
                                                    getClass(), "ICON_ASSOCIATION"
                                                    ));
    else 
      m_DriveAssocIconLabel.setIcon(null);


    repaint();

  }

  /**
   * Method to draw icons indicating relationships between this disk and a specific volume group
   *  or an entire configuration.
   * @param volumeGroup   free extent selected; if null, the association is drawn when the
   *  drive is available.
  */
  public void showAssociations(FreeExtentInfo volumeGroup){
    // Outcomes: a null argument shows the marker only when the drive is available; a non-null
    // argument shows it only when the drive has a volume group whose reference equals the one on
    // the given extent's volume group; anything else leaves the label cleared.
    clearAssociations();
    // make sure we init the drive info
    if (m_DriveInfo == null)
      return;
      
    if (volumeGroup == null && m_DriveInfo.getAvailable()) {
      m_DriveAssocIconLabel.setIcon(Resource.getIcon(
                                                    getClass(), "ICON_ASSOCIATION"
                                                    ));
    } else if ((volumeGroup != null) && (m_DriveInfo.getVolumeGroupInfo() != null) && 
               m_DriveInfo.getVolumeGroupInfo().getReference().equals(volumeGroup.getVolumeGroupInfo().getReference())) {
      // After clearAssociations the icon is always null here, so this test never blocks setting
      // the marker.
      if (m_DriveAssocIconLabel.getIcon() == null)
        m_DriveAssocIconLabel.setIcon(Resource.getIcon(
                                                      getClass(), "ICON_ASSOCIATION"
                                                      ));
    } else {
      m_DriveAssocIconLabel.setIcon(null);
    }

  repaint();
  }

  /**
   * Method to draw icons indicating relationships between this disk and the selected volumes
   *  or an entire configuration.
   * @param selectedVolume   volumes selected; if null, the association is drawn when the
   *  drive is available.
  */
  public void showAssociations(VolumeInfo selectedVolume[]){
    // A null array behaves like the no-argument overload; a non-null array, even when empty,
    // ignores availability and looks only for a matching volume group reference.
    clearAssociations();

    // make sure we init the drive info
    if (m_DriveInfo == null)
      return;
      
    if (selectedVolume == null && m_DriveInfo.getAvailable()) {
      m_DriveAssocIconLabel.setIcon(Resource.getIcon(
                                                    getClass(), "ICON_ASSOCIATION"
                                                    ));
    } else if ( selectedVolume != null ) {
      // Before the first match the icon is still null, so clearing it on a non-match changes
      // nothing. The first match sets the marker and breaks, which means the marker ends up shown
      // exactly when some selected volume shares the drive's volume group reference; for volumes
      // in groups A, B, B against a drive in B, the loop stops at index 1.
      for (int ndx = 0; ndx < selectedVolume.length; ndx++) {
        if ((m_DriveInfo.getVolumeGroupInfo() != null)  && 
               m_DriveInfo.getVolumeGroupInfo().getReference().equals(selectedVolume[ndx].getVolumeGroupInfo().getReference())) {
          if (m_DriveAssocIconLabel.getIcon() == null){
            m_DriveAssocIconLabel.setIcon(Resource.getIcon(
                                                        getClass(), "ICON_ASSOCIATION"
                                                        ));
            // Stopping at the first match keeps later non-matching entries from reaching the else
            // branch and clearing the marker again.
            break;
          }
        } else {
          m_DriveAssocIconLabel.setIcon(null);
        }
      } // for
    }
    repaint();
  }
  
  /**
   * Method to show the disk selection state.
  */
  public void toggleSelection(){
    // Each call flips the state, so two calls restore the original colour; clearSelections is the
    // way to force the unselected state.
    m_DriveSelected = !m_DriveSelected;
    if (m_DriveSelected){
      m_DriveIconButton.setBackground(m_SelectedColor);
    } else {
      m_DriveIconButton.setBackground(m_UnselectedColor);
    }
    repaint();
  }

  /**
   * Method to update the icon and tooltip based on the given drive.
   * @param drive  the drive to be depicted, or null for an empty slot.
  */
  public void updateObject(DriveInfo drive) {
    // These start as empty strings; a status not handled by either switch and not caught by the
    // removed or offline checks leaves them empty when they reach the button.
    String iconType = "";
    String tipString = "";
    String driveSlot = "";
    // The three argument arrays hold two, three and four values, matching the count the code fills
    // in for each tooltip pattern; cases reuse them, but each call to this method allocates fresh
    // ones.
    Object toolTipParms[] = new Object[2];
    Object toolTipCSSparms[] = new Object[3];
    Object toolTipCSSOptparms[] = new Object[4];

    // set when a fibre drive has lost its redundant path
    boolean redundancyLost = false;

    m_DriveInfo = drive;

    String driveSize =""; 
    // The int product 1073741824 fits in an int and is widened to double, so the size division
    // below is done in floating point rather than truncated.
    double GIGABYTES = 1024 * 1024 * 1024;

    // A null drive takes only this branch; every later override also tests drive for null, so the
    // empty slot icon and tooltip stay.
    if (drive == null) {
      iconType = "ICON_DRIVE_SLOT_EMPTY";
      tipString = Resource.getString("TOOLTIP_DRIVE_EMPTY_SLOT");
    } else {
      // Capacity is shown as whole binary gigabytes rounded to nearest: 73400320000 bytes divided
      // by 1073741824 is about 68.36, which rounds to 68 and becomes "68".
      driveSize = Long.toString(Math.round(
                                          drive.getUsableCapacity() / GIGABYTES
                                          ));

      // Without a physical location the slot shows the NOT_AVAILABLE text and redundancyLost stays
      // false, even for a fibre drive.
      if (drive.getPhysicalLocation() != null) {
        driveSlot = Integer.toString(drive.getPhysicalLocation().getSlot());

        // only fibre drives have a redundancy predicate
        if (drive.getInterfaceType().getFibre() != null && drive.getNonRedundantAccess()){
          // Set only when the interface type reports fibre and the drive reports non-redundant
          // access; non-fibre drives never set this flag.
          redundancyLost = true;
        }
      } else {
        driveSlot = (String)Resource.getString("NOT_AVAILABLE");
      }


      // Maps each status code the code handles (0 through 8, 16 and 20) to an icon key and a
      // tooltip. Most cases fill the four-slot array with size, role word, slot and state word for
      // the TOOLTIP_DRIVE pattern.
      switch (Profile.calculateDriveStatus(drive)) {
        case 0:
          iconType = "ICON_DRIVE_UNASSIGNED_FAILED";
          toolTipCSSOptparms[0] = driveSize;
          toolTipCSSOptparms[1] = Resource.getString("UNASSIGNED");
          toolTipCSSOptparms[2] = driveSlot;
          toolTipCSSOptparms[3] = (String)Resource.getString("FAILED");
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_DRIVE"),
                                          toolTipCSSOptparms
                                          );
          break;
        case 1:
          iconType = "ICON_DRIVE_UNASSIGNED_OPTIMAL";
          toolTipCSSOptparms[0] = driveSize;
          toolTipCSSOptparms[1] = Resource.getString("UNASSIGNED");
          toolTipCSSOptparms[2] = driveSlot;
          toolTipCSSOptparms[3] = (String)Resource.getString("OPTIMAL");
          // Only the optimal cases 1, 3 and 5 react to lost redundancy, swapping in a
          // needs-attention icon and replacing the state word; the failed cases 0, 2 and 4 ignore
          // the flag.
          if (redundancyLost){
            iconType = "ICON_DRIVE_UNASSIGNED_NEEDS_ATTENTION";
            toolTipCSSOptparms[3] = (String)Resource.getString("LOSS_OF_PATH_REDUNDANCY");
          }
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_DRIVE"),
                                          toolTipCSSOptparms
                                          );
          break;
        case 2:
          iconType = "ICON_DRIVE_HOT_SPARE_STDBY_FAILED";
          toolTipCSSOptparms[0] = driveSize;
          toolTipCSSOptparms[1] = Resource.getString("DRIVE_HOT_SPARE");
          toolTipCSSOptparms[2] = driveSlot;
          toolTipCSSOptparms[3] = (String)Resource.getString("DRIVE_STANDBY_FAILED");
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_DRIVE"),
                                          toolTipCSSOptparms
                                          );
          break;
        case 3:
          iconType = "ICON_DRIVE_HOT_SPARE_STDBY_OPTIMAL";
          toolTipCSSOptparms[0] = driveSize;
          toolTipCSSOptparms[1] = Resource.getString("DRIVE_HOT_SPARE");
          toolTipCSSOptparms[2] = driveSlot;
          toolTipCSSOptparms[3] = (String)Resource.getString("DRIVE_STANDBY_OPTIMAL");
          if (redundancyLost){
            iconType = "ICON_DRIVE_HOT_SPARE_STDBY_NEEDS_ATTENTION";
            toolTipCSSOptparms[3] = (String)Resource.getString("LOSS_OF_PATH_REDUNDANCY");
          }
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_DRIVE"),
                                          toolTipCSSOptparms
                                          );
          break;
        case 4:
          iconType = "ICON_DRIVE_ASSIGNED_FAILED";
          toolTipCSSOptparms[0] = driveSize;
          toolTipCSSOptparms[1] = Resource.getString("ASSIGNED");
          toolTipCSSOptparms[2] = driveSlot;
          toolTipCSSOptparms[3] = (String)Resource.getString("FAILED");
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_DRIVE"),
                                          toolTipCSSOptparms
                                          );
          break;
        case 5:
          iconType = "ICON_DRIVE_ASSIGNED_OPTIMAL";
          toolTipCSSOptparms[0] = driveSize;
          toolTipCSSOptparms[1] = Resource.getString("ASSIGNED");
          toolTipCSSOptparms[2] = driveSlot;
          toolTipCSSOptparms[3] = (String)Resource.getString("OPTIMAL");
          if (redundancyLost){
            iconType = "ICON_DRIVE_ASSIGNED_NEEDS_ATTENTION";
            toolTipCSSOptparms[3] = (String)Resource.getString("LOSS_OF_PATH_REDUNDANCY");
          }
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_DRIVE"),
                                          toolTipCSSOptparms
                                          );
          break;
        case 6:
          iconType = "ICON_DRIVE_HOT_SPARE_INUSE_FAILED";
          // When the spared-for drive's location and tray are known, the four arguments become
          // size, this drive's slot, that drive's tray id and that drive's slot; otherwise the
          // three-argument fallback pattern is used with a state word instead.
          if (drive.getSparedForDriveInfo() != null && 
              drive.getSparedForDriveInfo().getLocationInfo() != null && 
              drive.getSparedForDriveInfo().getLocationInfo().getTrayInfo() !=null ){
            toolTipCSSOptparms[0] = driveSize;
            toolTipCSSOptparms[1] = driveSlot;
            LocationInfo di = drive.getSparedForDriveInfo().getLocationInfo();
            toolTipCSSOptparms[2] = Integer.toString(di.getTrayInfo().getTrayId());
            toolTipCSSOptparms[3] = Integer.toString(di.getSlot());
            tipString = MessageFormat.format(
                                            Resource.getString("TOOLTIP_DRIVE_SPARING"),
                                            toolTipCSSOptparms
                                            );
        } else {
          toolTipCSSparms[0] = driveSize;
          toolTipCSSparms[1] = driveSlot;
          toolTipCSSparms[2] = (String)Resource.getString("DRIVE_INUSE_FAILED");
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_DRIVE_HOT_SPARE_INUSE"),
                                          toolTipCSSparms
                                          );
          }
          break;
        case 7:
          iconType = "ICON_DRIVE_HOT_SPARE_INUSE_OPTIMAL";
          if (drive.getSparedForDriveInfo() != null && 
              drive.getSparedForDriveInfo().getLocationInfo() != null && 
              drive.getSparedForDriveInfo().getLocationInfo().getTrayInfo() !=null ){
            toolTipCSSOptparms[0] = driveSize;
            toolTipCSSOptparms[1] = driveSlot;
            LocationInfo di = drive.getSparedForDriveInfo().getLocationInfo();
            toolTipCSSOptparms[2] = Integer.toString(di.getTrayInfo().getTrayId());
            toolTipCSSOptparms[3] = Integer.toString(di.getSlot());
            if (redundancyLost){
              iconType = "ICON_DRIVE_HOT_SPARE_INUSE_NEEDS_ATTENTION";
              // Appended rather than replaced so the spared drive's slot stays in the tooltip: a
              // slot of "5" becomes "5 " followed by the loss-of-redundancy text.
              toolTipCSSOptparms[3] = (String)toolTipCSSOptparms[3] + " " + Resource.getString("LOSS_OF_PATH_REDUNDANCY");
            }
            tipString = MessageFormat.format(
                                            Resource.getString("TOOLTIP_DRIVE_SPARING_OPTIMAL"),
                                            toolTipCSSOptparms
                                            );
        } else {
          toolTipCSSparms[0] = driveSize;
          toolTipCSSparms[1] = driveSlot;
          toolTipCSSparms[2] = (String)Resource.getString("DRIVE_INUSE_OPTIMAL");
          if (redundancyLost){
            iconType = "ICON_DRIVE_HOT_SPARE_INUSE_NEEDS_ATTENTION";
            toolTipCSSparms[2] = (String)toolTipCSSparms[2] + " " + Resource.getString("LOSS_OF_PATH_REDUNDANCY");
          }
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_DRIVE_HOT_SPARE_INUSE"),
                                          toolTipCSSparms
                                          );
          }
          break;
        case 8:
          iconType = "ICON_DRIVE_REPLACED";
          // This case uses the REPLACED string itself as the pattern, with only size and slot as
          // arguments.
          toolTipParms[0] = driveSize;
          toolTipParms[1] = driveSlot;
          tipString = MessageFormat.format(
                                          Resource.getString("REPLACED"), 
                                          toolTipParms
                                          );
          break;
        case 16:
          // Cases 16 and 20 use the three-argument bypassed pattern with no size value, and they
          // are also the only statuses exempt from the removed-drive override below.
          iconType = "ICON_DRIVE_UNASSIGNED_NEEDS_ATTENTION";
          toolTipCSSparms[0] = (String)Resource.getString("UNASSIGNED");
          toolTipCSSparms[1] = driveSlot;
          toolTipCSSparms[2] = (String)Resource.getString("BYPASSED");
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_BYPASSED_DRIVE"),
                                          toolTipCSSparms
                                          );
          break;
        case 20:
          iconType = "ICON_DRIVE_ASSIGNED_NEEDS_ATTENTION";
          toolTipCSSparms[0] = (String)Resource.getString("ASSIGNED");
          toolTipCSSparms[1] = driveSlot;
          toolTipCSSparms[2] = (String)Resource.getString("BYPASSED");
          tipString = MessageFormat.format(
                                          Resource.getString("TOOLTIP_BYPASSED_DRIVE"),
                                          toolTipCSSparms
                                          );
          break;
        default:
           break;
      } // switch
    }

    //This code is used to display empty drive slots if the
    //object has been removed from the configuration.  Also
    //indicate drive needs attention if it is offline

    if (drive != null && drive.getRemoved() &&
        Profile.calculateDriveStatus(drive) != 20 &&
        Profile.calculateDriveStatus(drive) != 16) {
      // The overrides are checked in order removed, offline, PFA, so at most one applies and it
      // replaces whatever the switch chose. A removed drive is drawn as an empty slot unless its
      // status is 20 or 16.
      iconType = "ICON_DRIVE_SLOT_EMPTY";
      tipString = Resource.getString("TOOLTIP_DRIVE_EMPTY_SLOT");
    } else if (drive != null && drive.getOffline() ) {
        // Offline overrides every status from the first switch, failed ones included, with the
        // same needs-attention icon and the two-argument offline tooltip.
        iconType = "ICON_DRIVE_ASSIGNED_NEEDS_ATTENTION";
        toolTipParms[0] = driveSize;
        toolTipParms[1] = driveSlot;
        tipString = MessageFormat.format(
                        Resource.getString("TOOLTIP_DRIVE_OFFLINE"), 
                        toolTipParms
                                        );
    } else if (drive != null && drive.getPfa()) {
        // PFA changes only statuses 5, 1, 8, 3 and 7; any other status keeps the first switch's
        // result. For example, status 5 with PFA set gives ASSIGNED_NEEDS_ATTENTION and the
        // TOOLTIP_DRIVE_PFA pattern instead of the optimal tooltip.
        switch (Profile.calculateDriveStatus(drive)) {
          case 5:
            iconType = "ICON_DRIVE_ASSIGNED_NEEDS_ATTENTION";
            toolTipParms[0] = driveSize;
            toolTipParms[1] = driveSlot;
            tipString = MessageFormat.format(
                                      Resource.getString("TOOLTIP_DRIVE_PFA"), 
                                      toolTipParms
                                          );
              break;
            case 1:
            iconType = "ICON_DRIVE_UNASSIGNED_NEEDS_ATTENTION";
            toolTipCSSOptparms[0] = driveSize;
            toolTipCSSOptparms[1] = Resource.getString("UNASSIGNED");
            toolTipCSSOptparms[2] = driveSlot;
            toolTipCSSOptparms[3] = (String)Resource.getString("IMPENDING_FAILURE");
            // Here lost redundancy is appended to the impending-failure text instead of replacing
            // it, so both conditions are shown together.
            if (redundancyLost){
              toolTipCSSOptparms[3] = (String)toolTipCSSOptparms[3] + " " + Resource.getString("LOSS_OF_PATH_REDUNDANCY");
            }
              tipString = MessageFormat.format(
                                              Resource.getString("TOOLTIP_DRIVE"),
                                              toolTipCSSOptparms
                                              );
              break;
            case 8:
            iconType = "ICON_DRIVE_ASSIGNED_NEEDS_ATTENTION";
            toolTipParms[0] = driveSize;
            toolTipParms[1] = driveSlot;
            tipString = MessageFormat.format(
                              Resource.getString("TOOLTIP_DRIVE_PFA"), 
                              toolTipParms
                                          );
              break;
            case 3:
            iconType = "ICON_DRIVE_HOT_SPARE_STDBY_NEEDS_ATTENTION";
            toolTipCSSOptparms[0] = driveSize;
            toolTipCSSOptparms[1] = Resource.getString("DRIVE_HOT_SPARE");
            toolTipCSSOptparms[2] = driveSlot;
            toolTipCSSOptparms[3] = (String)Resource.getString("IMPENDING_FAILURE");
            if (redundancyLost){
              toolTipCSSOptparms[3] = (String)toolTipCSSOptparms[3] + " " + Resource.getString("LOSS_OF_PATH_REDUNDANCY");
            }
              tipString = MessageFormat.format(
              Resource.getString("TOOLTIP_DRIVE"),
              toolTipCSSOptparms
                                              );
              break;
            case 7:
            iconType = "ICON_DRIVE_HOT_SPARE_INUSE_NEEDS_ATTENTION";
            // Same spared-drive check as case 7 in the first switch, but with the PFA patterns;
            // the icon is chosen before the check, so both branches show the same icon.
            if (drive.getSparedForDriveInfo() != null && 
               drive.getSparedForDriveInfo().getLocationInfo() != null && 
               drive.getSparedForDriveInfo().getLocationInfo().getTrayInfo() !=null ){
            toolTipCSSOptparms[0] = driveSize;
            toolTipCSSOptparms[1] = driveSlot;
            LocationInfo di = drive.getSparedForDriveInfo().getLocationInfo();
            toolTipCSSOptparms[2] = Integer.toString(di.getTrayInfo().getTrayId());
            toolTipCSSOptparms[3] = Integer.toString(di.getSlot());
            if (redundancyLost){
              toolTipCSSOptparms[3] = (String)toolTipCSSOptparms[3] + " " + Resource.getString("LOSS_OF_PATH_REDUNDANCY");
            }
            tipString = MessageFormat.format(
                                            Resource.getString("TOOLTIP_DRIVE_SPARING_PFA"),
                                            toolTipCSSOptparms
                                          );
          } else {
            toolTipCSSparms[0] = driveSize;
            toolTipCSSparms[1] = driveSlot;
            toolTipCSSparms[2] = (String)Resource.getString("DRIVE_INUSE_PFA");
            if (redundancyLost){
              toolTipCSSparms[2] = (String)toolTipCSSparms[2] + " " + Resource.getString("LOSS_OF_PATH_REDUNDANCY");
            }
            tipString = MessageFormat.format(
                                            Resource.getString("TOOLTIP_DRIVE_HOT_SPARE_INUSE"),
                                            toolTipCSSparms
                                            );
          }
          break;
          default:
            break;
        } // inner switch
    }

    // Logs the final icon key after all overrides, which is the value actually applied below.
    Trace.println(9, "PhyiscalDrive - updating drive to " + iconType);
    // The icon and tooltip are replaced on every call, so nothing from a previous drive stays on
    // the button.
    m_DriveIconButton.setIcon(Resource.getIcon(getClass(), iconType));
    m_DriveIconButton.setToolTipText(tipString);
  }
}
