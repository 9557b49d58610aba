package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

import javax.swing.JPanel;

/**
 * The PhysicalObject class is the superclass of the drive and controller images that a physical
 * tray holds.  The tray keeps them in one list and clears or shows their selection and association
 * marks through the members declared here.
 */
abstract class PhysicalObject extends JPanel
{
    /**
     * Removes the association mark.
     */
    public abstract void clearAssociations();

    /**
     * Marks the object as not selected.
     */
    public abstract void clearSelections();

    /**
     * Tells whether the association mark is shown.
     *
     * @return true when the object is marked as associated.
     */
    public abstract boolean isAssociated();

    /**
     * Shows the associations of the object itself.
     */
    public abstract void showAssociations();

    /**
     * Shows whether the object belongs to the given free extent.
     *
     * @param freeExtent the selected free extent.
     */
    public abstract void showAssociations( FreeExtentInfo freeExtent );

    /**
     * Shows whether the object belongs to the given volumes.
     *
     * @param volumes the selected volumes, or null when the selection was cleared.
     */
    public abstract void showAssociations( VolumeInfo[] volumes );
}
