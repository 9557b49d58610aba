/*
 * Shows each tray of a storage array as a tray component, stacked one per row in a GridBag column,
 * and keeps that column in step with the array's tray data and its stored tray order.
 * updatePhysicalView drives everything: updatePhysicalViewPanel rebuilds the trays,
 * updateAssociations re-applies the last shown association, and the last selection event is
 * refreshed and sent again. Selections made inside trays reach the panel through
 * TraySelectionListener, which clears selections in other trays and posts one combined event to
 * the panel's own listeners. When the shown order differs from the stored order, an UpdateTrayPos
 * thread writes the new order back, and sequence numbers make sure only the latest rebuild's order
 * is written.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.symbol.TrayPosition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

public class PhysicalViewPanel extends JPanel {

    /**
     * Source of tray, drive, controller, volume and free extent data, and the target of tray order
     * writes.
     */
    StorageArrayFacade m_Facade;
    GenericTray m_Tray = null;
    /**
     * Tray components in display order; the index here is also the order in which they were added
     * to m_TopPanel.
     */
    Vector m_Trays = new Vector(1);
    /**
     * Parallel to m_Trays during a rebuild: one Boolean per index, true once the current array
     * data has matched that tray. It is emptied at the end of every rebuild.
     */
    Vector m_TraysActive = new Vector(1);
    Window m_Parent = null;
    TraySelectionListener m_TrayListener = new TraySelectionListener();
    /**
     * Rises on each tray added and falls on each tray removed.
     */
    int m_TrayCount = 0;
    /**
     * Set whenever the shown order no longer matches the stored order; volatile because the writer
     * thread clears it.
     */
    volatile boolean m_UpdateTrayPositionList = false;
    // Guards m_TrayPosSeq and the writer's clearing of m_UpdateTrayPositionList.
    final Object m_TrayPosLock = new Object();
    // Lets only one tray order write run at a time.
    final Object m_TrayPosWriteLock = new Object();
    // Bumped at the start of every rebuild; only the latest rebuild's order is written.
    int m_TrayPosSeq = 0;

    /**
     * True after clearAllAssociations and false after any showAssociations; while true,
     * updateAssociations re-applies nothing.
     */
    boolean m_LastCallWasClearAssocations = false;
    JPanel m_TopPanel = new JPanel();
    /**
     * Last event sent to listeners; updatePhysicalView refreshes its objects and sends it again
     * after every rebuild.
     */
    SelectionEvent m_LastSelectionEvent = null;
    /**
     * updateAssociations re-applies these in a fixed precedence: volumes first, then the free
     * extent, then the unconfigured marker.
     */
    VolumeInfo[] m_VolumeInfos = null;
    FreeExtentInfo m_FreeExtentInfo = null;
    /**
     * Used only as a non-null marker showing that the unconfigured association was the one
     * requested.
     */
    Integer m_Unconfigured = null;
    /**
     * Kept so that trays created later by addTray get the same popup listener.
     */
    LaunchPopupListener m_PopupMenuListener;

    Vector m_SelectionListeners = new Vector(1);

    /**
     * Nests BorderLayout panels (North, then West) so the tray column sits at the top left on a
     * white background, then builds the trays.
     */
    public PhysicalViewPanel(Window aWindow, StorageArrayFacade aOpaqueStorageArray) {

        JPanel topPane;
        topPane = new JPanel();
        m_Parent = aWindow;
        setBackground(Color.white);
        setLayout(new BorderLayout());
        topPane.setLayout(new BorderLayout());
        topPane.setBackground(Color.white);
        add("Center", topPane);

        JPanel topLeftPane = new JPanel();
        topLeftPane.setLayout(new BorderLayout());
        topLeftPane.setBackground(Color.white);
        topPane.add("North", topLeftPane);

        m_TopPanel.setBackground(Color.white);
        topLeftPane.add("West", m_TopPanel);

        m_Facade = aOpaqueStorageArray;
        m_Facade.getStorageArrayInfo().getTrayInfos();

        m_UpdateTrayPositionList = false;

        m_TopPanel.setLayout(new GridBagLayout());

        // m_Trays is still empty here, so every tray is created new; with no stored association
        // and no last event, only the trays are built.
        updatePhysicalView();
    }

    /**
     * Attaches the listener to every existing tray and stores it for trays added later. Only one
     * is stored, so a second call replaces the stored one while the first stays on the existing
     * trays.
     */
    public void addPopupMenuListener(LaunchPopupListener aPopupListener) {
        m_PopupMenuListener = aPopupListener;
        for (int i = 0; i < m_Trays.size(); i++) {
            if (((PhysicalTray) m_Trays.elementAt(i)) != null) {
                ((PhysicalTray) m_Trays.elementAt(i))
                        .addPopupListener(m_PopupMenuListener);
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored; listeners are notified in the order they were
     * added.
     */
    public void addSelectionListener(SelectionListener aSelectionListener) {
        if (aSelectionListener == null) {
            return;
        }

        if (!m_SelectionListeners.contains(aSelectionListener)) {
            m_SelectionListeners.addElement(aSelectionListener);
        }
    }

    /**
     * Reuses the tray at this index only when its id, type, controller slot count and drive slot
     * count all match the info. Otherwise it drops that tray and every tray after it, then appends
     * a new one. An appended tray lands at index m_Trays.size(), which can be lower than position
     * when earlier positions were skipped.
     */
    void addTray(TrayInfo info, int position) {
        boolean addTray = false;
        boolean validPosition = false;
        if (m_Trays.size() > position) {
            validPosition = true;
            if ((info.getTrayId() == ((PhysicalTray) m_Trays
                    .elementAt(position)).getTrayId())
                    &&

                    (info.getType().getValue() == ((PhysicalTray) m_Trays
                            .elementAt(position)).getTrayType().getValue())

                    &&

                    (info.getNumControllerSlots() == ((PhysicalTray) m_Trays
                            .elementAt(position)).getNumControllerSlots())
                    &&

                    (info.getNumDriveSlots() == ((PhysicalTray) m_Trays
                            .elementAt(position)).getNumDriveSlots())) {
                // tray in this position does not change...simply refresh
                ((PhysicalTray) m_Trays.elementAt(position))
                        .setTrayInfo(info);
                ((PhysicalTray) m_Trays.elementAt(position))
                        .updatePhysicalObjects();

                // Replaces the false marker set at the start of the rebuild, so the end-of-rebuild
                // sweep keeps this tray.
                m_TraysActive.removeElementAt(position);
                m_TraysActive.insertElementAt(new Boolean(true), position);
            } else {
                Trace.println(9,
                        "PhysicalViewPanel - Tray id does not match tray id at position "
                                + position);
                // tray does not match so trash everything from this tray
                // forward
                m_UpdateTrayPositionList = true;
                // Trays past this index are rebuilt as new components by later calls, since their
                // indices will then lie beyond the end.
                removeTraysStartAt(position);
                addTray = true;
            }
        } else {
            addTray = true;
        }

        if (addTray) {
            // Types 3 and 8 get a FrontBackTray; every other type gets a GenericTray. Both are
            // laid out the same way.
            switch (info.getType().getValue()) {
                case 3:
                case 8:
                    FrontBackTray fbTray = new FrontBackTray(m_Parent,
                            m_Facade, info);
                    fbTray.addSelectionListener(m_TrayListener);
                    GridBagConstraints c = new GridBagConstraints();
                    c.gridx = GridBagConstraints.RELATIVE;
                    c.gridy = GridBagConstraints.RELATIVE;
                    c.weightx = 0.0;
                    c.weighty = 0.0;
                    c.fill = GridBagConstraints.NONE;
                    c.anchor = GridBagConstraints.WEST;
                    // REMAINDER ends the row after each tray, so trays stack one per row, anchored
                    // west with 7-pixel insets.
                    c.gridwidth = GridBagConstraints.REMAINDER;
                    c.insets = new Insets(7, 7, 7, 7);
                    ((GridBagLayout) m_TopPanel.getLayout()).setConstraints(
                            fbTray, c);
                    if (m_PopupMenuListener != null) {
                        fbTray.addPopupListener(m_PopupMenuListener);
                    }
                    m_TopPanel.add(fbTray);
                    m_Trays.addElement(fbTray);
                    // A new tray starts active so the sweep in updatePhysicalViewPanel keeps it.
                    m_TraysActive.addElement(new Boolean(true));
                    break;
                default:
                    GenericTray tempTray = new GenericTray(m_Parent, m_Facade,
                            info);
                    tempTray.addSelectionListener(m_TrayListener);
                    GridBagConstraints c2 = new GridBagConstraints();
                    c2.gridx = GridBagConstraints.RELATIVE;
                    c2.gridy = GridBagConstraints.RELATIVE;
                    c2.weightx = 0.0;
                    c2.weighty = 0.0;
                    c2.fill = GridBagConstraints.NONE;
                    c2.anchor = GridBagConstraints.WEST;
                    c2.gridwidth = GridBagConstraints.REMAINDER;
                    c2.insets = new Insets(7, 7, 7, 7);
                    ((GridBagLayout) m_TopPanel.getLayout()).setConstraints(
                            tempTray, c2);
                    if (m_PopupMenuListener != null) {
                        tempTray.addPopupListener(m_PopupMenuListener);
                    }
                    m_TopPanel.add(tempTray);
                    m_Trays.addElement(tempTray);
                    m_TraysActive.addElement(new Boolean(true));
                    break;
            }
            m_TrayCount++;
            revalidate();
        }
    }

    /**
     * Forgets every stored association so that later updates re-apply nothing until
     * showAssociations is called again.
     */
    public void clearAllAssociations() {
        m_LastCallWasClearAssocations = true;
        m_VolumeInfos = null;
        m_FreeExtentInfo = null;
        m_Unconfigured = null;

        for (int i = 0; i < m_Trays.size(); i++) {
            if (((PhysicalTray) m_Trays.elementAt(i)) != null) {
                ((PhysicalTray) m_Trays.elementAt(i)).clearAssociations();
            }
        }
    }

    public void clearAllSelections() {
        clearControllerSelections();
        clearDriveSelections();
    }

    private void clearControllerSelections() {
        for (int i = 0; i < m_Trays.size(); i++) {
            ((PhysicalTray) m_Trays.elementAt(i)).clearControllerSelections();
        }
    }

    private void clearDriveSelections() {
        for (int i = 0; i < m_Trays.size(); i++) {
            if (((PhysicalTray) m_Trays.elementAt(i)) != null) {
                ((PhysicalTray) m_Trays.elementAt(i)).clearDriveSelections();
            }
        }
    }

    /**
     * Compares by identity and skips the tray that raised the drive selection, so that tray keeps
     * its selected drives.
     */
    private void clearDriveSelectionsExcept(PhysicalTray aTray) {
        for (int i = 0; i < m_Trays.size(); i++) {
            if (aTray != ((PhysicalTray) m_Trays.elementAt(i))) {
                ((PhysicalTray) m_Trays.elementAt(i)).clearDriveSelections();
            }
        }
    }

    /**
     * Afterwards m_Trays, m_SelectionListeners and m_TopPanel are null, so any later call that
     * walks them would fail; dispose must be the last call.
     */
    public void dispose() {
        // deregister yourself from the tray listeners
        Enumeration e = m_Trays.elements();
        PhysicalTray tray = null;
        while (e.hasMoreElements()) {
            tray = (PhysicalTray) e.nextElement();
            tray.removeSelectionListener(m_TrayListener);
        }
        tray = null;
        m_TrayListener = null;
        m_Trays = null;

        // deregister anyone listening to you
        for (int i = 0; i < m_SelectionListeners.size(); i++) {
            removeSelectionListener((SelectionListener) m_SelectionListeners
                    .elementAt(i));
        }
        m_SelectionListeners = null;

        m_TopPanel.removeAll();
        m_TopPanel = null;

        // null out all others
        m_Parent = null;
    }

    /**
     * Searches linearly by tray id and removes the match from aTrays, so each info is used once
     * and what remains are trays missing from the position list. It returns null when no id
     * matches; for example, a second position repeating id 5 gets null unless a second info with
     * id 5 exists.
     */
    TrayInfo getTrayInfo(TrayPosition aTrayPosition, Vector aTrays) {
        TrayInfo trayInfo = null;
        for (int i = 0; i < aTrays.size(); i++) {
            TrayInfo tempInfo = (TrayInfo) aTrays.elementAt(i);
            if (tempInfo.getTrayId() == aTrayPosition.getTrayId()) {
                trayInfo = tempInfo;
                aTrays.removeElementAt(i);
                break;
            }
        }

        return trayInfo;
    }

    void postNothingSelectedSelectionEvent() {
        // Stored as the last event, so updatePhysicalView sends it again after later rebuilds.
        m_LastSelectionEvent = new SelectionEvent(this, 1000, 101);

        for (int i = 0; i < m_SelectionListeners.size(); i++) {
            ((SelectionListener) m_SelectionListeners.elementAt(i))
                    .actionPerformed(m_LastSelectionEvent);
        }
    }

    void postSelectionEventForController(SelectionEvent aIn) {
        m_LastSelectionEvent = new SelectionEvent(this, aIn.getController());

        for (int i = 0; i < m_SelectionListeners.size(); i++) {
            ((SelectionListener) m_SelectionListeners.elementAt(i))
                    .actionPerformed(m_LastSelectionEvent);
        }
    }

    /**
     * Collects the selected drives from every tray in display order. For example, trays with 2 and
     * 1 selected drives give one event with a 3-element array; with none selected, a
     * nothing-selected event is sent instead.
     */
    void postSelectionEventForDrives() {
        Vector selectedDrives = new Vector(0);
        for (int i = 0; i < m_Trays.size(); i++) {
            DriveInfo[] trayDrives = ((PhysicalTray) m_Trays.elementAt(i))
                    .getSelectedDrives();
            for (int j = 0; j < trayDrives.length; j++) {
                selectedDrives.addElement(trayDrives[j]);
            }
        }

        if (selectedDrives.size() > 0) {
            DriveInfo[] driveInfos = new DriveInfo[selectedDrives.size()];
            for (int i = 0; i < driveInfos.length; i++) {
                driveInfos[i] = (DriveInfo) selectedDrives.elementAt(i);
            }
            m_LastSelectionEvent = new SelectionEvent(this, driveInfos, 3);
        } else {
            // if no drives are selected then we shall simply send a
            // 'nothing selected' selection event
            m_LastSelectionEvent = new SelectionEvent(this, 1000, 101);
        }

        for (int i = 0; i < m_SelectionListeners.size(); i++) {
            ((SelectionListener) m_SelectionListeners.elementAt(i))
                    .actionPerformed(m_LastSelectionEvent);
        }
    }

    /**
     * The stored listener is cleared only when it is this same object, so a different stored
     * listener still goes on trays added later.
     */
    public void removePopupMenuListener(LaunchPopupListener aPopupListener) {
        for (int i = 0; i < m_Trays.size(); i++) {
            if (((PhysicalTray) m_Trays.elementAt(i)) != null) {
                ((PhysicalTray) m_Trays.elementAt(i))
                        .removePopupListener(aPopupListener);
            }
        }

        if (aPopupListener == m_PopupMenuListener) {
            m_PopupMenuListener = null;
        }
    }

    public void removeSelectionListener(SelectionListener aSelectionListener) {
        m_SelectionListeners.removeElement(aSelectionListener);
    }

    /**
     * Removes the trays from the panel and from both vectors, from startPosition to the end. It
     * relies on m_TraysActive being as long as m_Trays, which updatePhysicalViewPanel sets up
     * before it calls addTray.
     */
    void removeTraysStartAt(int startPosition) {
        while (m_Trays.size() > startPosition) {
            m_TopPanel.remove(((PhysicalTray) m_Trays.elementAt(startPosition)));
            m_Trays.removeElementAt(startPosition);
            m_TraysActive.removeElementAt(startPosition);
            revalidate();
            m_TrayCount--;
        }
    }

    /**
     * Sets only the unconfigured marker; any stored volumes or free extent are kept, so
     * updateAssociations still prefers them.
     */
    public void showAssociations() {

        m_LastCallWasClearAssocations = false;
        m_Unconfigured = new Integer(1);

        for (int i = 0; i < m_Trays.size(); i++) {
            if (((PhysicalTray) m_Trays.elementAt(i)) != null) {
                ((PhysicalTray) m_Trays.elementAt(i)).showAssociations();
            }
        }
    }

    public void showAssociations(FreeExtentInfo aFreeExtentInfo) {

        m_LastCallWasClearAssocations = false;
        m_FreeExtentInfo = aFreeExtentInfo;

        for (int i = 0; i < m_Trays.size(); i++) {
            if (((PhysicalTray) m_Trays.elementAt(i)) != null) {
                ((PhysicalTray) m_Trays.elementAt(i))
                        .showAssociations(aFreeExtentInfo);
            }
        }
    }

    public void showAssociations(VolumeInfo[] aVolumeInfos) {

        m_LastCallWasClearAssocations = false;
        m_VolumeInfos = aVolumeInfos;

        for (int i = 0; i < m_Trays.size(); i++) {
            if (((PhysicalTray) m_Trays.elementAt(i)) != null) {
                ((PhysicalTray) m_Trays.elementAt(i))
                        .showAssociations(aVolumeInfos);
            }
        }
    }

    /**
     * Re-fetches current data so the trays show associations built from fresh objects. Volumes are
     * matched by reference, and volumes no longer present keep their old objects. For the free
     * extent, the first current one replaces the stored one, and if none exist the stored one is
     * kept.
     */
    public void updateAssociations() {
        VolumeInfo[] tmpVolumeInfos = null;
        FreeExtentInfo[] tmpFreeExtentInfos = null;

        if (m_LastCallWasClearAssocations) {
            return;
        }

        if (m_VolumeInfos != null) {
            tmpVolumeInfos = m_Facade.getStorageArrayInfo().getVolumeInfos();
            // Example: stored [A, B] with current [B', C] becomes [A, B'].
            for (int i = 0; i < m_VolumeInfos.length; i++) {
                for (int j = 0; j < tmpVolumeInfos.length; j++) {
                    if (m_VolumeInfos[i].getReference().equals(
                            tmpVolumeInfos[j].getReference())) {
                        m_VolumeInfos[i] = tmpVolumeInfos[j];
                    }
                }
            }
            Trace.println(8,
                    "Updating Volume Info associations for: "
                            + m_VolumeInfos.length + " Volumes");
            showAssociations(m_VolumeInfos);

        } else if (m_FreeExtentInfo != null) {
            tmpFreeExtentInfos = m_Facade.getStorageArrayInfo()
                    .getFreeExtentInfos();
            // any free extent depicts unassigned capacity, so the first one
            // is taken
            int i = 0;
            if (i < tmpFreeExtentInfos.length) {
                m_FreeExtentInfo.getReference().equals(
                        tmpFreeExtentInfos[i].getReference());
                m_FreeExtentInfo = tmpFreeExtentInfos[i];
            }
            Trace.println(8,
                    "Updating Free Extent Info associations");
            showAssociations(m_FreeExtentInfo);
        } else if (m_Unconfigured != null) {
            Trace.println(8, "Updating Unconfigured associations");
            showAssociations();
        }
    }

    /**
     * Trays are rebuilt first so that associations and the replayed selection apply to the current
     * components. The last event is sent to every listener even when nothing changed.
     */
    public void updatePhysicalView() {
        updatePhysicalViewPanel();
        updateAssociations();
        if (m_LastSelectionEvent != null) {
            updateSelectionEventObjects();
            for (int i = 0; i < m_SelectionListeners.size(); i++) {
                ((SelectionListener) m_SelectionListeners.elementAt(i))
                        .actionPerformed(m_LastSelectionEvent);
            }
        }
    }

    /**
     * A rebuild marks every existing tray inactive, matches each stored position to an info by
     * tray id, and places it at that index. Leftover infos go after the last matched position, and
     * trays still inactive are then removed. Example: shown [5, 7] with stored order [7, 5]:
     * position 0 mismatches and drops both, 7 is added, then 5 is appended, giving [7, 5].
     */
    void updatePhysicalViewPanel() {
        int nextTrayPosition = 0;
        int seq;
        synchronized (m_TrayPosLock) {
            // Taken before any work, so a writer started by an older rebuild sees a newer number
            // and skips its write.
            seq = ++m_TrayPosSeq;
        }
        m_TraysActive.removeAllElements();
        for (int i = 0; i < m_Trays.size(); i++) {
            m_TraysActive.addElement(new Boolean(false));
        }
        TrayInfo[] trayInfos = m_Facade.getStorageArrayInfo().getTrayInfos();
        Vector trays = new Vector(trayInfos.length);
        for (int i = 0; i < trayInfos.length; i++) {
            trays.addElement(trayInfos[i]);
        }

        TrayPosition[] positions = m_Facade.getStorageArrayInfo()
                .getTrayPositionList().getTrayPosition();
        // A count mismatch sets the flag only when a stored list exists; with an empty list, the
        // leftover loop below sets it for any tray.
        if ((trayInfos.length != positions.length) && (positions.length != 0)) {
            m_UpdateTrayPositionList = true;
        }
        TrayInfo trayInfo;
        for (int i = 0; i < positions.length; i++) {
            trayInfo = getTrayInfo(positions[i], trays);
            // A stored position naming a tray that is absent is skipped, and the flag is set so
            // the list is rewritten without it.
            if (trayInfo == null) {
                m_UpdateTrayPositionList = true;
            } else {
                addTray(trayInfo, i);
                nextTrayPosition = i + 1;
            }
        }
        // go through List of remaining trays and add them at next position
        while (!trays.isEmpty()) {
            // Any tray missing from the stored list means the stored order must be rewritten.
            m_UpdateTrayPositionList = true;
            trayInfo = (TrayInfo) trays.firstElement();
            addTray(trayInfo, nextTrayPosition);
            trays.removeElementAt(0);
            nextTrayPosition++;
        }

        // Removes trays no info matched, such as a third tray that is no longer reported.
        for (int i = 0; i < m_TraysActive.size(); i++) {
            if (!(((Boolean) m_TraysActive.elementAt(i)).booleanValue())) {
                m_TopPanel
                        .remove(((PhysicalTray) m_Trays.elementAt(i)));
                m_Trays.removeElementAt(i);
                m_TraysActive.removeElementAt(i);
                revalidate();
                // the following entry has shifted into this index
                i--;
            }
        }
        // Left empty between rebuilds; the next rebuild refills it before addTray uses it.
        m_TraysActive.removeAllElements();

        if (m_UpdateTrayPositionList) {
            // The order written is the shown order after the sweep, one TrayPosition per tray
            // carrying only its id.
            TrayPosition[] trayPositions = new TrayPosition[m_Trays.size()];
            for (int i = 0; i < m_Trays.size(); i++) {
                trayPositions[i] = new TrayPosition();
                trayPositions[i].setTrayId(((PhysicalTray) m_Trays
                        .elementAt(i)).getTrayId());
            }
            // The write runs on its own thread, so this method returns without waiting for the
            // facade call.
            UpdateTrayPos writer = new UpdateTrayPos(this, trayPositions);
            writer.m_Seq = seq;
            writer.start();
        }
    }

    /**
     * Re-fetches drive and controller data and swaps in current objects matched by reference.
     * Drives are written into the array returned by getDrives, and drives with no match keep their
     * old objects. The controller is replaced by its first match.
     */
    void updateSelectionEventObjects() {
        // need to update all drives and controllers
        if (m_LastSelectionEvent == null) {
            return;
        }

        DriveInfo[] selectedDrives = m_LastSelectionEvent.getDrives();
        DriveInfo[] driveInfos = m_Facade.getStorageArrayInfo().getDriveInfos();
        ControllerInfo selectedController = m_LastSelectionEvent.getController();
        ControllerInfo[] controllerInfos = m_Facade.getStorageArrayInfo()
                .getControllerInfos();
        // update drives
        for (int i = 0; i < selectedDrives.length; i++) {
            DriveInfo tmpSD = selectedDrives[i];
            if (tmpSD != null) {
                for (int j = 0; j < driveInfos.length; j++) {
                    if (tmpSD != null) {
                        if (tmpSD.getReference().equals(
                                driveInfos[j].getReference())) {
                            selectedDrives[i] = driveInfos[j];
                        }
                    }
                }
            }
        }
        // update controllers
        if (selectedController != null) {
            for (int i = 0; i < controllerInfos.length; i++) {
                if (selectedController.getReference().equals(
                        controllerInfos[i].getReference())) {
                    m_LastSelectionEvent.setController(controllerInfos[i]);
                    return;
                }
            }
        }
    }

    /**
     * Attached to every tray; it turns per-tray events into panel-wide ones. The source must be a
     * PhysicalTray.
     */
    class TraySelectionListener implements SelectionListener {
        public void actionPerformed(SelectionEvent aIn) {
            PhysicalTray tray = (PhysicalTray) aIn.getSource();
            switch (aIn.getSelectionType()) {
                // A drive selection in one tray clears the drives in the other trays, then falls
                // through.
                case 3:
                    PhysicalViewPanel.this.clearDriveSelectionsExcept(tray);
                    // falls through to clear controllers and post drives
                case 22:
                    PhysicalViewPanel.this.clearControllerSelections();
                    PhysicalViewPanel.this.postSelectionEventForDrives();
                    break;
                // A controller selection clears all drives so that only the controller stays
                // selected.
                case 4:
                    PhysicalViewPanel.this.clearDriveSelections();
                    PhysicalViewPanel.this.postSelectionEventForController(aIn);
                    break;
                case 1000:
                    PhysicalViewPanel.this.clearDriveSelections();
                    PhysicalViewPanel.this.clearControllerSelections();
                    PhysicalViewPanel.this.postNothingSelectedSelectionEvent();
                    break;
                // Other selection types are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Writes one rebuild's tray order to the array off the calling thread.
     */
    private static class UpdateTrayPos extends Thread {

        private final PhysicalViewPanel panel;

        private TrayPosition[] m_TrayPositions;

        /**
         * Set by the caller after construction and before start, so the new thread sees it.
         */
        int m_Seq;

        UpdateTrayPos(PhysicalViewPanel panel, TrayPosition[] positions) {
            this.panel = panel;
            m_TrayPositions = positions;
        }

        public void run() {
            // The write lock lets only one writer run at a time; the sequence check under
            // m_TrayPosLock then drops stale ones. Example: rebuilds 1 and 2 both start writers,
            // and writer 1 returns without writing once the sequence is 2.
            synchronized (panel.m_TrayPosWriteLock) {
                synchronized (panel.m_TrayPosLock) {
                    if (m_Seq != panel.m_TrayPosSeq) {
                        return;
                    }
                }
                try {
                    panel.m_Facade.setSATrayPositions(m_TrayPositions);
                    // Cleared only after a successful write with no newer rebuild since. On
                    // failure the flag stays set, so the next rebuild writes the order again.
                    synchronized (panel.m_TrayPosLock) {
                        if (m_Seq == panel.m_TrayPosSeq) {
                            panel.m_UpdateTrayPositionList = false;
                        }
                    }
                } catch (ManagementOperationFailedException mofe) {
                    // A failure is only traced; the caller is not told.
                    Trace.println(9,
                            "PhysicalViewPanel - got a MOF exception writing tray positions");
                }
            }
        }
    }
}
