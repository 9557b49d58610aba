package zaltevo.v0830api00.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.symbol.MelEntry;
import zaltevo.v0830api00.symbol.MelExtent;

/**
 * EventCache with methods tailored to caching critical events
 *
 */
public class CriticalEventCache extends EventCache {
	/**
	 * Critical entries in the order the facade returns them, with new ones appended at the end.
	 * The vector shows them newest first.
	 */
	private MelEntry[] m_EventList = null;
	private int m_ListLength = 0;
	private long m_AllEventsMostRecentSeqNum = 0;

    /** 
     * Creates a cache for the critical events of a storage array.
     * @param facade Storage Array Facade for this event log
     */
    public CriticalEventCache (StorageArrayFacade facade) 
    {
        super(facade);
    }
	
    /** 
     * Place elements from array to vector
     * @param numRequested Number of elements to place in vector
     */
	private void copyToVector(int numRequested) throws ManagementOperationFailedException{
		int numToCopy = 0;
		if(m_EventList != null) {
			if(numRequested > m_ListLength) {
				numToCopy = m_ListLength;
			} else {
				numToCopy = numRequested;
			}
			// Walks from the end of the array. With 10 entries and 3 requested it copies indices
			// 9, 8 and 7.
			for(int i = m_ListLength - 1; i >= m_ListLength - numToCopy; i--) { 
				addElement(m_EventList[i]);
			}
		} 
	} //end method copyToVector
	
	
    /** 
     * Get more elements from array and place into vector
     * @param numRequested Number of elements to place into vector
     */
	private void getAdditionalEntries(int numRequested) throws ManagementOperationFailedException{
		// Continues below the entries already in the vector. With 10 entries, 3 shown and 5
		// requested it adds indices 6 and 5. The caller clamps numRequested to m_ListLength first.
		for(int i = m_ListLength - size() - 1; i >= m_ListLength - numRequested; i--) { 
			addElement(m_EventList[i]);
		}
	} // end method getAdditionalEntries

    /** 
     * Get all elements from array, copy them to vector (up to numRequested)
     * @param numRequested Number of elements to place into vector
     * @throws ManagementOperationFailedException if the facade request fails
     */	
	private void getAllEntries(int numRequested) throws ManagementOperationFailedException {
		Trace.printf(11, "CriticalEventCache.getAllEntries(): Requesting extent %d to %d.", new Long(m_ReceivedExtent.getEndingSeqNum()), new Long(m_ReceivedExtent.getStartingSeqNum()));
		m_EventList =  m_Facade.getCriticalMelEntries(m_ReceivedExtent);
		if(m_EventList != null) {
			m_ListLength = m_EventList.length;
			// Cleared so the vector mirrors only the reloaded list.
			removeAllElements();
			copyToVector(numRequested);
		} else {
			m_ListLength = 0;
		}
	} //end method getAllEntries

    /** 
     * Insert new elements from array into list
     * @throws ManagementOperationFailedException if the facade request fails
     */	
	private void getNewEntries() throws ManagementOperationFailedException {
		MelEntry[] list = null;
		MelExtent sendExtent = new MelExtent();
		
		// Reached only with a non-empty list. It asks for entries from one past the newest cached
		// number up to the newest in the log.
		sendExtent.setStartingSeqNum(m_EventList[m_ListLength - 1].getSequenceNumber() + 1);
		sendExtent.setEndingSeqNum(m_ReceivedExtent.getEndingSeqNum() - 1);		
		// An empty range, with nothing new, makes no request.
		if(sendExtent.getStartingSeqNum() <= sendExtent.getEndingSeqNum()) {
			Trace.printf(11, "CriticalEventCache.getNewEntries(): Requesting extent %d to %d.", new Long(sendExtent.getEndingSeqNum()), new Long(sendExtent.getStartingSeqNum()));
			MelEntry temp[] = m_EventList;
			list = m_Facade.getCriticalMelEntries(sendExtent);
			if(list != null && list.length > 0) {
			 	m_EventList = new MelEntry[m_ListLength + list.length];			 	 
			 	int i;
				int j;
				//copy old entries into array
				for(i = 0; i < m_ListLength; i++) {
					m_EventList[i] = temp[i];
				}
				//and the new ones starting at the end.
				i = m_ListLength;
				for(j = 0; j < list.length; j++) {
					m_EventList[i] = list[j];
					// Each newer entry goes to the top, so the vector stays newest first.
					insertElementAt(list[j], 0); //insert at top of vector for display purposes
					i++;
				}				
				m_ListLength += list.length;
			}
		}
	} // end method getNewEntries
	
	
	/**
	 * Get total number of critical entries cached from 
	 * storage array (regardless of number that will be
	 * displayed)
	 * @return total number of critical entries (from array)
	 */
	protected int getTotalCriticalEntries() {
		// Counts every cached critical entry, not just the displayed ones.
		if(m_EventList == null) {
			return 0;
		} else {
			return m_EventList.length;
		}
	}

	/** Set m_AllEventsMostRecentSeqNum
	  * @param seqNum sequence number to use as m_AllEventsMostRecentSeqNum
	  */
    void setAllEventsMostRecentSeqNum(long seqNum)
    {
        // update() compares this with the log's ending number minus one to decide whether anything
        // is new.
        m_AllEventsMostRecentSeqNum = seqNum;
    }

	/** Loads the cache with the current set of critical events
	  * -- gets new data from array
	  * @param numRequested number of critical entries to load into @this
	  * @throws ManagementOperationFailedException if a facade request fails
	  */
	public void update(int numRequested) throws ManagementOperationFailedException {
	    zaltevo.v0830api00.symbol.MelEntry mostRecentEntry = null;
	    long mostRecentSeqNum = 0;
		long allEventsStartingSeqNum = 0;
		long allEventsEndingSeqNum = 0;
		
		Trace.println(11, "CriticalEventCache.update(int): Requesting melExtent.");		
		m_ReceivedExtent = m_Facade.getMelExtent();
		
		if(m_ReceivedExtent != null) {
			allEventsStartingSeqNum = m_ReceivedExtent.getStartingSeqNum();
			allEventsEndingSeqNum = m_ReceivedExtent.getEndingSeqNum();
			// An empty cache that is not current is loaded in full.
			if((m_ListLength == 0) && //empty cache
			   (m_AllEventsMostRecentSeqNum != allEventsEndingSeqNum - 1) //that is out of date
			) {
				getAllEntries(numRequested);
			} else {
				Trace.printf(11, "m_AllEventsMostRecentSeqNum %d", new Long(m_AllEventsMostRecentSeqNum));
				Trace.printf(11, "allEventsEndingSeqNum %d", new Long(allEventsEndingSeqNum));				
				if(m_AllEventsMostRecentSeqNum == allEventsEndingSeqNum - 1) {
					Trace.println(11, "Already have all events");
				} else if(m_AllEventsMostRecentSeqNum > allEventsEndingSeqNum - 1) {
					//the sequence numbers went back, so reload everything
					getAllEntries(numRequested);
				} else {
					getNewEntries();
				}
			}

            // Clamped, so the loops below never index past the cached array.
            if (numRequested > m_ListLength)
                numRequested = m_ListLength;

			// Grows or trims the vector to exactly numRequested entries.
			if(size() < numRequested) {
				getAdditionalEntries(numRequested);
			} else if(size() > numRequested) {
				trimExcessElements(numRequested);
			}

			Trace.printf(11, "Starting sequence number is %d", new Long(allEventsStartingSeqNum));
			Trace.printf(11, "Ending sequence number is %d", new Long(allEventsEndingSeqNum));
			Trace.printf(11, "CriticalEventCache size is %d.", new Integer(size()));
		} //end if(m_ReceivedExtent != null)
	} // end method update
} // end class CriticalEventCache
