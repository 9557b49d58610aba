package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.symbol.RLSData;

/**
 * <P>
 * This class contains the RLSData object passed in by the ResultsReceived
 * and it also includes a String[] type of data that is normally displayed
 * by the SAMpanes PropertyView class.  
 *
 * </P>
 *  
 *
 */
public class RLSRowData extends RLSData
{
    
    /** Incomplete RLSData */
    public static final int RLS_NO_TYPE = -1;
    
    /** Drive specific RLSData member */
    public static final int RLS_DRIVE = 0;
    
    /** ESM specific RLSData member */
    public static final int RLS_ESM = 1;
    
    /** Controller specific RLSData member */
    public static final int RLS_CONTROLLER = 2;
    
    /** Type of member, set upon creation */
    private int m_Type;
    
    /** The actual user interface display data */
    private String[] m_RowData;
    
    /**
     * Default Constructor for this class.  No nullary constructor.
     */
    RLSRowData( RLSData data, int type )
    {
        // Instances are created only inside this package, since the constructor is
        // package-private.
        super( data );
        // Set to one of the constants above. Title, header and channel heading rows use
        // RLS_NO_TYPE.
        m_Type = type;
    }
    
    /* Method for the UI to access the data */
    public String[] getDisplayData()
    {
        // Returns the stored array itself, so callers see later changes to it. The result is null
        // until setDisplayData has been called.
        return m_RowData;
    }
    
    /** Returns the RLS Row type of this member.  These constants
     *  are defined by this class.
     */
    public int getType()
    {
        return m_Type;
    }
    
    public void setDisplayData(String[] data)
    {
        // Only the reference is kept, so a caller must not reuse the same array for another row.
        m_RowData = data;
    }
    
}
