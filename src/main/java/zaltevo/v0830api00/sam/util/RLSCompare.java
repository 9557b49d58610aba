package zaltevo.v0830api00.sam.util;

import java.util.Comparator;

/**
 * <p>
 * This class takes the compare method from the Comparator interface and
 * implements it.
 * </p>
 */
class RLSCompare implements Comparator
{

    
    
    /**
     * Compare method that sorts the RLS data
     *
     * Order of sort is as follows
     *   Channel (Lowest to Highest)
     *   Loop map index (Lowest to Highest)
     */
    public int compare(Object o1, Object o2)
    {
        // The fields are read by casting, so both arguments must be RLSRowData, or a
        // ClassCastException is thrown.
        int channel1 = ((RLSRowData)o1).getChannel();
        int channel2 = ((RLSRowData)o2).getChannel();
        int loop1 = ((RLSRowData)o1).getLoopMapIndex();
        int loop2 = ((RLSRowData)o2).getLoopMapIndex();
    
        // Returning -1 or 1 instead of subtracting keeps the result free of int overflow.
        // Arrays.sort on objects is stable, so rows with equal keys keep their input order.
        if( channel1 != channel2 )
        {
            if( channel1 < channel2 )
                return -1;
            else
                return 1;
        }
        
        if( loop1 != loop2 )
        {
            if( loop1 < loop2 )
                return -1;
            else
                return 1;
        }
        
        return 0;
    }

    /**
     * Overrides the equals method
     */
    public boolean equals(Object obj)
    {
        // We don't need to worry about this 
        return true;
    }
}
