/*
 * Wraps a metadata volume and resolves the volume it is associated with through the ObjectGraph.
 * When that volume is a VolumeInfo, it is swizzled, given volume type 3, and relabelled from a
 * resource string formatted with the slot of the preferred manager controller. A GhostVolumeInfo
 * only gets the swizzle and the type. The preferred manager slot is recorded along the way.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.symbol.MetadataVolume;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

import java.text.MessageFormat;

public class MetadataVolumeInfo extends MetadataVolume implements ManagementObjectVersion
{
    // instance fields
    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_AssociatedVolRef;
    private Object m_AssociatedVolumeInfo;
    /**
     * Holds -1 until swizzleReferences resolves the preferred manager to a ControllerInfo and
     * reads its slot.
     */
    private int m_PreferredManagerSlot;
    
    public MetadataVolumeInfo( MetadataVolume volume)
    {
        super( volume);
        m_PreferredManagerSlot = -1;
        m_Ref = new ManagementObjectReference( volume.getMetadataVolRef().getRefToken());
        m_AssociatedVolRef = new ManagementObjectReference( volume.getAssociatedVolume().getRefToken());
    }

    public Object getAssociatedVolumeInfo() 
    {
        return m_AssociatedVolumeInfo;
    }
    
    public int getPreferredManagerSlot()
    {
        return m_PreferredManagerSlot;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public boolean isRoot()
    {
        return false;
    }

    public void swizzleReferences( ObjectGraph graph)
    {
        String errorMessage = null;
        ManagementObjectReference m_PreferredManagerRef = null;
        ManagementObjectVersion controllerObject = null;
        
        // A set associated volume means the work has already been done, so repeated calls return
        // without relabelling again.
        if( m_AssociatedVolumeInfo != null)
        {
            return;
        }

        // An all-zero associated reference leaves m_AssociatedVolumeInfo null, and nothing is
        // resolved.
        if( m_AssociatedVolRef.isNull() == true)
        {
            return;
        }

        m_AssociatedVolumeInfo = graph.resolveReference( m_AssociatedVolRef);
        if( m_AssociatedVolumeInfo != null)
        {
            // Only the VolumeInfo and GhostVolumeInfo cases act. Any other resolved class is
            // stored without changes, and later calls return early.
            if (m_AssociatedVolumeInfo instanceof VolumeInfo) {
                ((VolumeInfo)m_AssociatedVolumeInfo).swizzleReferences( graph);
                ((VolumeInfo)m_AssociatedVolumeInfo).setVolumeType(3);
                // Map the preferred manager to its controller slot and put that into the label
                UserAssignedLabel newLabel = new UserAssignedLabel();

                Object[] arg = new Object[1];

                // The local m_PreferredManagerRef is built from the preferred manager token each
                // time this branch runs. It is not kept as a field.
                m_PreferredManagerRef = new ManagementObjectReference(getPreferredManager().getRefToken());

                controllerObject = graph.resolveReference(m_PreferredManagerRef);
                // If the preferred manager does not resolve to a ControllerInfo, the slot stays -1
                // and the volume keeps its existing label.
                if (controllerObject != null && controllerObject instanceof ControllerInfo)
                {
                    m_PreferredManagerSlot = ((ControllerInfo)controllerObject).getLocationInfo().getSlot();

                    arg[0] = new Integer(m_PreferredManagerSlot);

                    // The localized pattern is formatted with the slot as its only argument, and
                    // the result is stored as the volume's label bytes.
                    String newLabelString = MessageFormat.format(SamResource.getString("MIRROR_REPOSITORY_VOLUME_LABEL"), arg);

                    newLabel.setValue(UnicodeTranslator.getBytes(newLabelString));

                    ((VolumeInfo)m_AssociatedVolumeInfo).setLabel(newLabel); 
                }
            } else if (m_AssociatedVolumeInfo instanceof GhostVolumeInfo) {
                ((GhostVolumeInfo)m_AssociatedVolumeInfo).swizzleReferences( graph);
                ((GhostVolumeInfo)m_AssociatedVolumeInfo).setVolumeType(3);
            }
        }
        else
        {
            // If the associated reference does not resolve, the error goes to the trace only. The
            // field stays null, so the next call retries.
            errorMessage = new StringBuffer( "**** MetadataVolumeInfo: ref ")
                                      .append( Trace.bytesToString( m_Ref.getRawRef()))
                                      .append( " contains bad LegacyVolumeRef ")
                                      .append( Trace.bytesToString( m_AssociatedVolRef.getRawRef()))
                                      .toString();

            Trace.println( 0, errorMessage);
        }
    }

    /**
     * Each reference prints through its own toString, giving a line of the form
     * "MetadataVolumeInfo | ref=… | volume=ref=…" with hex bytes.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer( "MetadataVolumeInfo");
        buf.append( " | ");
        buf.append( m_Ref);
        buf.append( " | volume=");
        buf.append( m_AssociatedVolRef);
        return buf.toString();        
    }
}
