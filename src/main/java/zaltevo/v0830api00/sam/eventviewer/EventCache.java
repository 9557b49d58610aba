package zaltevo.v0830api00.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.symbol.MelExtent;
import zaltevo.v0830api00.symbol.MelEntry;

import java.util.Vector;

/**
 * The EventCache class is a customized Vector object which caches
 * event objects to improve event processing efficiency.
 * A StorageArrayFacade object is passed to the constructor.
 * The update() method should be called to update the Vector
 * from the StorageArrayFacade object.
 */

public class EventCache extends Vector
{
    /** 
     * The method used to access MelEntries.
     */    
    protected StorageArrayFacade m_Facade = null;

    /** 
     * Set to object returned by getMelExtent().
     */ 
    protected MelExtent m_ReceivedExtent = null;
    
    /**
     * The most recent sequence number you got on last update.
     */
    private long m_MostRecentSeqNum = 0L;

   /**
    * Constructor.
    */    
    public EventCache(StorageArrayFacade facade)
    {
        this.m_Facade = facade;
    }
    
   /**
    * getAdditionalEntries() retrieves older entries when fewer
    * entries than requested are in the cache.
    *
    *@param numRequested the number of events requested
    *@param numAvailable number of events available in array
    *@param receivedExtent the MelExtent returned from the earlier call
    *
    *@exception ManagementOperationFailedException 
    */
    private void getAdditionalEntries( int numRequested, int numAvailable,
        MelExtent receivedExtent) throws ManagementOperationFailedException
    {
        // Requires a non-empty cache, because lastElement() below throws NoSuchElementException on
        // an empty Vector.
        long leastRecentSeqNum = 0L;
        int numAdditionalToRetrieve = 0;
        MelEntry oldestEntry = null;
        MelEntry[] list = null;
        MelExtent sendExtent = new MelExtent();
        
        /* 
        if request > available, then the difference between array size(available) and 
        current cache size is retrieved. 
        */
        if (numRequested > numAvailable)
        {
            // Caps the target at what the array holds. For example, 100 requested, 80 available
            // and 30 cached gives 50 more to fetch.
            numAdditionalToRetrieve = numAvailable - size();                
        }
        else 
        {
            numAdditionalToRetrieve = numRequested - size();
        }
                
        /* Get the count from the oldest entry in the cache. */
        leastRecentSeqNum = ((zaltevo.v0830api00.symbol.MelEntry)lastElement()).getSequenceNumber();
        
        /* Setup MelExtent sendExtent for call to getMelEntries(). */
        sendExtent.setEndingSeqNum( leastRecentSeqNum - 1L );
        // The range ends just below the oldest cached entry. With the oldest cached at seq 120 and
        // 50 to fetch, this asks for 70 through 119.
        sendExtent.setStartingSeqNum(leastRecentSeqNum - numAdditionalToRetrieve );
        Trace.printf(11,
            "EventCache.getAdditionalEntries(): Requesting extent %d to %d.", 
            new Long(sendExtent.getEndingSeqNum()), 
            new Long(sendExtent.getStartingSeqNum()) );
        zaltevo.v0830api00.symbol.MelEntry[] melEntries = m_Facade.getMelEntries(sendExtent);
        /* 
        Add entries from list to vector.  melEntries will be in reverse sequence number order,
        so enter them into the Vector in the same reverse order so the entries will be listed
        correctly in the JTable.
        */
        if (melEntries != null) 
        { //Add new entries in reverse order to match getNewEntries() implementation.
            // Walking backwards and appending matches the insert-at-front in getNewEntries. In
            // both, the array's last element ends up nearest the front, so the Vector stays
            // newest-first.
            for(int i = melEntries.length; i > 0; i--)
            {
                addElement(melEntries[i - 1]);
            }
        }
    } //end getAdditionalEntries()
    
   /**
    * Returns the size of the MelEntry extent as an integer.
    */
    int getExtentSize()
    {
        // A value of -1 means update(int) has not yet stored an extent.
        if(m_ReceivedExtent  == null) return -1;
        return getExtentSize(m_ReceivedExtent); 
    }
    
    /**
    * Returns the size of a given extent as an integer.
    */
    int getExtentSize(MelExtent extent)
    {
        int size = 0;
        long startingSeqNum = 0, endingSeqNum = 0;
        startingSeqNum = extent.getStartingSeqNum();
        endingSeqNum = extent.getEndingSeqNum();
        // The ending sequence number is exclusive, so this is an entry count. For example, start
        // 100 and end 150 gives 50, covering seq 100 through 149. The cast assumes fewer than 2^31
        // entries.
        size = (int)( endingSeqNum - startingSeqNum );
        
        return size;
    }
    
    /**
     * Returns the most recent Sequence Number of this melEntry
     * since last update().
     */
     long getMostRecentSeqNum() { return m_MostRecentSeqNum; }
   /**
    * getNewEntries() gets entries from the array within
    * the given extent and inserts them at the front of the cache.
    *@param extent extent to be used to retrive events from array
    *@exception ManagementOperationFailedException if there's a problem
    */
    private void getNewEntries(MelExtent extent)
        throws ManagementOperationFailedException
    {
        int num = 0;
        MelEntry[] list = null;

        Trace.printf(11,
            "EventCache.getNewEntries(): Requesting extent %d to %d.", 
            new Long(extent.getEndingSeqNum()),
            new Long(extent.getStartingSeqNum()) );
        zaltevo.v0830api00.symbol.MelEntry[] melEntries = m_Facade.getMelEntries(extent);
        if (melEntries != null) 
        {
            for(int i = 0; i < melEntries.length; i++)
            {
                // Each entry goes to index 0, so the array's last element ends up first.
                // firstElement() in update() and lastElement() elsewhere rely on this newest-first
                // order.
                insertElementAt(melEntries[i], 0);
            }
        }
    }
    
    /**
     * Trim the oldest entries from the end of the cache
     * and make the cache size equal to numRequested.
     *
     *@param numRequested the number of events requested
     */
    protected void trimExcessElements( int numRequested)
    {
        Trace.println( 11, "Removing excess elements." );
        // The tail holds the lowest sequence numbers, so this drops the oldest first. A
        // numRequested of zero or less empties the cache.
        while (size() > numRequested)
        {
            removeElement(lastElement());
        }
    }
    
   /**
    *Update the vector elements from the current extent.
    * Update events based on the size of m_Facade.getMelExtent().
    */
    public void update() throws ManagementOperationFailedException
    {
        // Requests the whole current extent, so the cache grows to hold every entry in the log.
        MelExtent extent = m_Facade.getMelExtent();
        if (extent == null) return;
        update( getExtentSize( extent ) );
    }
   /**
    * Update the vector elements from the current extent.  Remove
    * any excess elements in the vector and add any new elements
    * to it.
    * Update events based on the specified number of events 
    *(int)numRequested passed in from the user.
    */
    public void update(int numRequested)
        throws ManagementOperationFailedException
    {
        MelExtent sendExtent = new MelExtent();
        MelEntry[] list = null;
        MelEntry mostRecentEntry = null;
        long startingSeqNum = 0, endingSeqNum = 0;
        int numEventsAvailable = 0;
        
        Trace.println(11, "EventCache.update(int): Requesting melExtent." );
        /* Save the MelEntry extent to be used as a base to compare as you process. */
        m_ReceivedExtent = m_Facade.getMelExtent();
        if (m_ReceivedExtent != null)
        {
            /* Set the seq num values */
            startingSeqNum = m_ReceivedExtent.getStartingSeqNum();
            endingSeqNum = m_ReceivedExtent.getEndingSeqNum();
            Trace.printf(11, "Starting sequence number is %d", new Long( startingSeqNum ) );
            Trace.printf(11, "Ending sequence number is %d", new Long( endingSeqNum ) );
            
            numEventsAvailable = (int)(endingSeqNum - startingSeqNum);

            Trace.printf(11, "EventCache size is %d.", new Integer( size() ) );
            if( size() > 0 )
            { // List is not empty, so get most recent element; first element in vector
                // This value is read below only while the cache is non-empty, and in that case it
                // was just set here.
                m_MostRecentSeqNum = ((zaltevo.v0830api00.symbol.MelEntry)firstElement()).getSequenceNumber();
                /* 
                if m_MostRecentSeqNum is now > endingSeqNum, we have rolled over, so
                empty vector.  Otherwise continue with rest of processing.
                */
                if (m_MostRecentSeqNum > endingSeqNum)
                {
                    // Clearing sends the code below down the empty-cache path, so it refetches
                    // from the new extent.
                    removeAllElements();
                }
            }
            Trace.printf(11, 
                "m_MostRecentSeqNum is %d.", new Long(m_MostRecentSeqNum) );
            Trace.printf(11, 
                "endingSeqNum is %d.", new Long(endingSeqNum) );

            /* Get any new entries, up to the amount we're requesting. */
            if (size() > 0)
            { // List is not empty, so get any new entries.
                sendExtent.setEndingSeqNum(endingSeqNum - 1L);
                // Asks only for entries newer than the front of the cache. With the newest cached
                // at 149 and the end at 150, this gives 150..149, an empty range that the check
                // below skips.
                sendExtent.setStartingSeqNum( m_MostRecentSeqNum + 1L );
            }
            else
            { // List is empty, so add entries to limit or max
                if (numEventsAvailable <= numRequested)
                { // Just get all of them up to ending seq num
                    sendExtent.setEndingSeqNum(endingSeqNum - 1L);
                    sendExtent.setStartingSeqNum( startingSeqNum);
                }
                else
                { // More are available than requested, so get only the requested number.
                    sendExtent.setEndingSeqNum(endingSeqNum - 1L);
                    // Takes the newest numRequested entries. For example, end 150 with 20
                    // requested gives 130 through 149.
                    sendExtent.setStartingSeqNum( endingSeqNum - numRequested);
                }
            }
            /* Only request entries when the extent is not empty. */
            if (sendExtent.getEndingSeqNum() >= sendExtent.getStartingSeqNum())
            { // Get events
                getNewEntries(sendExtent);
            }
            /* If there are more elements in vector than you want,
            remove the excess lesser sequence numbered ones.*/
            if (size() > numRequested)
            { // Have too much, trim excess.
                // Order matters here. New entries were already added at the front, so trimming
                // from the tail drops the oldest, and backfilling below only runs when the newest
                // still leave room.
                trimExcessElements( numRequested);
            }
            else
            { //  Do we need more entries?  If so go get them.
                if (size() < numRequested)
                {
                    if (numEventsAvailable > size())
                    { // Go get some more.
                        // Runs only when the array holds more than is cached, so the older range
                        // requested is never empty.
                        getAdditionalEntries( numRequested, numEventsAvailable, m_ReceivedExtent );
                    }
                }
            }
        } //end if extent !=null
    }//end update()
}
