/*
 * Wraps a location record and resolves its tray reference into a TrayInfo through the ObjectGraph,
 * swizzling that tray in turn. Until swizzleReferences succeeds, getTrayInfo returns null.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.Location;

public class LocationInfo extends Location implements ManagementObjectVersion
{
    //instance fields
    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_TrayRef;
    private TrayInfo m_TrayInfo;

    public LocationInfo( Location location)
    {
        super( location);
        m_Ref = null;
        m_TrayInfo = null;

        m_TrayRef = new ManagementObjectReference( location.getTrayRef().getRefToken());
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public TrayInfo getTrayInfo()
    {
        return m_TrayInfo;
    }
    
    public boolean isRoot()
    {
        return false;
    }

    public void swizzleReferences( ObjectGraph graph)
    {
        String errorMessage = null;
        // Once the tray is resolved, later calls return at once and neither resolve nor swizzle it
        // again.
        if( m_TrayInfo != null)
        {
            return;
        }
        // An all-zero tray reference means there is no tray, and m_TrayInfo stays null.
        if( m_TrayRef.isNull() == true)
        {
            return;
        }
        m_TrayInfo = (TrayInfo)graph.resolveReference( m_TrayRef);
        if( m_TrayInfo != null)
        {
            m_TrayInfo.swizzleReferences( graph);
        }
        else
        {
            // m_Ref is never assigned for locations
            errorMessage = new StringBuffer( "**** LocationInfo: ref ")
                                      .append( m_Ref != null ? Trace.bytesToString( m_Ref.getRawRef()) : "null")
                                      .append( " contains bad trayRef ")
                                      .append( Trace.bytesToString( m_TrayRef.getRawRef())).toString();

            // This failure goes to standard error as well as to the trace. m_TrayInfo stays null,
            // so the next call tries again.
            System.err.println( errorMessage);
            Trace.println( 0, errorMessage);    
        }
    }
    
    public String toString()
    {
        return "LocationInfo";
    }
}
