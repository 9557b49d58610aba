package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.trace.Trace;

/**
 * Row for a single controller. Unlike the array totals row, it keeps its previous cumulative
 * counts in m_TotalIOs and m_TotalKB themselves and uses them as the baseline for the next
 * interval.
 */
class ControllerRowData extends RowData
{
    //members
    private ControllerSpecifier m_Specifier;

//======================================================================================
    //
    // Method: ControllerRowData class object's constructor
    //
    // Description: This method is the constructor for the
    //              ControllerRowData class object.  It sets
    //              its internal data members, including the
    //              controller specicifer reference supplied,
    //              initializes the device name string, and
    //              inializes the displayed data to zero.
    //
    // Input Arguments: specifier   - controller specifier object
    //                                reference
    //                  deviceName  - the controller's device
    //                                name label
    //
//======================================================================================
    public ControllerRowData(  ControllerSpecifier specifier,
                                String deviceName )
        {
        // Also used by equals, which compares rows through this specifier's controller.
        m_Specifier = specifier;
        m_DeviceName = deviceName;
        // Resets the displayed data before the first computeData.
        zeroData();
        }

 //======================================================================================
    //
    // Method: computeData
    //
    // Description: This method does the computation for the
    //              displayed controller row data.  It totals
    //              all the relevant statistics information
    //              from the controller specifier and then
    //              writes trace information about the
    //              computation.
    //
//======================================================================================
    public void computeData()
        {
        // variables for calculations
        int blockSize = 0;
        int index = 0;
        long sampleInterval = 0;
        long totalControllerRequests = 0;
        long currentIOs = 0;
        long totalControllerReadRequests = 0;
        long totalControllerCacheHits = 0;
        long totalControllerCacheChecks = 0;
        long totalControllerKB = 0;
        long currentKB = 0;

        //get the sample interval
        sampleInterval = m_Specifier.getSampleInterval();

        //iterate through the totals for each controller to accumulate IOs
        for(index = 0; index < m_Specifier.getVolumeInfoCount(); index++)
            {
            // Cumulative count over all of this controller's volumes.
            totalControllerRequests += m_Specifier.getTotalRequests(index);
            }

        // Must be taken before m_TotalIOs is overwritten below. Example: 1000 before and 1600 now
        // gives 600, which over an interval of 6 gives 100.0.
        currentIOs = totalControllerRequests - m_TotalIOs;

        //if we have a valid sample interval
        if(sampleInterval != 0)
            {
            //figure out how many IOs were done since last refresh
            m_CurrentIOsPerSecond =
                ((double)(currentIOs)) / (sampleInterval);
            }
        else
            {
            // A zero interval gives a rate of 0 instead of the Infinity or NaN of a double
            // division by zero.
            m_CurrentIOsPerSecond = 0;
            }

        //determine if the current IOs/second is greater than the max
        if(m_CurrentIOsPerSecond > m_MaximumIOsPerSecond)
            {
            // The maximum only ever rises.
            m_MaximumIOsPerSecond = m_CurrentIOsPerSecond;
            }

        //save the current IO totals
        m_TotalIOs = totalControllerRequests;

        // drive the read percentage calculation by looping through for the remaining two data items
        for(index = 0; index < m_Specifier.getVolumeInfoCount(); index++)
            {
            // gather data
            totalControllerReadRequests += m_Specifier.getTotalReadRequests(index);
            }

        // compute read percentage
        if(totalControllerRequests != 0)
            {
            // should result in a percentage number (i.e. 65)
            m_ReadPercentage = ((double) totalControllerReadRequests / (double) totalControllerRequests) * 100.0;
            }
        else
            {
            // No requests gives 0 instead of NaN.
            m_ReadPercentage = 0;
            }

        // loop again, this time getting cache totals
        for(index = 0; index < m_Specifier.getVolumeInfoCount(); index++)
            {
            // gather ongoing cache data
            totalControllerCacheHits   += m_Specifier.getTotalCacheReadHits(index);
            // Read and cache percentages use cumulative totals, not the interval delta.
            totalControllerCacheChecks += m_Specifier.getTotalCacheReadChecks(index);
            }

        // compute cache hit read percentage
        if(totalControllerCacheChecks != 0)
            {
            // should result in a percentage number (i.e. 73)
            m_CacheHitPercentage = ((double) totalControllerCacheHits / (double) totalControllerCacheChecks) * 100.0;
            }
        else
            {
            // No cache checks gives 0 instead of NaN.
            m_CacheHitPercentage = 0;
            }

        //get the total KB transferred by this controller
        for(index = 0; index < m_Specifier.getVolumeInfoCount(); index++)
            {
            //compute the total for this controller
            blockSize = m_Specifier.getVolumeInfoAtIndex(index).getBlkSize();
            // Blocks times block size / 1024.0, e.g. 2000 blocks of 512 adds 1000. long += double
            // truncates each volume's share: 3 blocks of 512 (1.5) add 1.
            totalControllerKB +=
            (m_Specifier.getTotalBlocks(index) * (blockSize / 1024.0));
            } //end for volume iterator

        // Same order as for requests: the delta uses the previous total before it is replaced.
        currentKB = totalControllerKB - m_TotalKB;
        m_TotalKB = totalControllerKB;

        //if we have a valid sample interval
        if(sampleInterval != 0)
            {
            m_CurrentKBperSecond =
                ((double)(currentKB)) / (sampleInterval);
            }
        else
            {
            // A zero interval gives 0 instead of Infinity or NaN.
            m_CurrentKBperSecond = 0;
            }

        if(m_CurrentKBperSecond > m_MaximumKBperSecond)
            {
            m_MaximumKBperSecond = m_CurrentKBperSecond;
            }

        // Requests and KB are passed as interval deltas, while reads and cache counts are
        // cumulative, matching how each is used above.
        displayComputationTraceData(currentIOs,
                                    totalControllerReadRequests,
                                    totalControllerCacheChecks,
                                    totalControllerCacheHits,
                                    currentKB);
        } //end computeData()

 //======================================================================================
    //
    // Method: displayComputationTraceData
    //
    // Description: This method displays trace information
    //              that is useful in gauging the accuracy
    //              of the computations.  Several intermediate
    //              values used in the computation are
    //              displayed.
    //
    // Input variables: intervalIOs - current sampling of IO
    //                                requests
    //                  reads       - current sampling of IO
    //                                read requests
    //                  cacheChecks - current sampling of cache
    //                                checks
    //                  cacheHits   - current sampling of cache
    //                                hits
    //                  intervalKB  - current sampling of KB
    //                                transferred
    //
//======================================================================================
    private void displayComputationTraceData(long intervalIOs,
                                             long reads,
                                             long cacheChecks,
                                             long cacheHits,
                                             long intervalKB)
        {
        Trace.println(13, m_DeviceName + " computations:");

        Trace.println(13, "  Sample interval: "
            + m_Specifier.getSampleInterval());

        Trace.println(13, "  Requests in this interval: " + intervalIOs);

        Trace.println(13, "  Requests: " + m_TotalIOs);

        Trace.println(13, "  Read requests: " + reads);

        Trace.println(13, "  Cache checks: " + cacheChecks);

        Trace.println(13, "  Cache hits: " + cacheHits);

        Trace.println(13, "  KB in this interval: " + intervalKB);

        Trace.println(13, "  KB: " + m_TotalKB);
        }

    //======================================================================================
    //
    // Method: equals
    //
    // Description: This method is used to compare two row
    //              data objects.  The row data objects
    //              will be different if they are of different
    //              classes.  Since this is the Controller
    //              row class, the only case that needs to
    //              be handled is when the comparison object
    //              is also a controller row class.  In that case,
    //              we retrieve the controller reference from
    //              our controller row data object and compare
    //              it to the controller reference from the
    //              compare object.  if they are not the same,
    //              the row data objects are different.
    //
    // Input arguments: compareObject - object to compare to
    //
    // Return value: boolean stating whether or not the row
    //               data objects are the same
    //
//======================================================================================
    public boolean equals(Object compareObject)
        {
        //declare local use variables
        zaltevo.v0830api00.sam.performancemonitor.ControllerRowData compareRowData = null;
        zaltevo.v0830api00.sam.jal.ControllerInfo myControllerInfo = null;
        zaltevo.v0830api00.sam.jal.ManagementObjectReference compareRowsControllerReference = null;
        zaltevo.v0830api00.sam.jal.ManagementObjectReference myControllerReference = null;
        boolean returnCompare = false;

        // Two controller rows are equal when their controller references are equal, whatever their
        // data. instanceof is false for null and other row types, so those give false.
        if(compareObject instanceof ControllerRowData)
            {
            //check if the two row data objects represent the same
            //controller - compare the controller references, if they
            //are the same then we are comparing the same row data
            //objects; otherwise we are comparing two
            //different row data objects
            zaltevo.v0830api00.sam.jal.ManagementObjectReference reference =
                ((ControllerRowData)compareObject).getSpecifier().getControllerInfo().getReference();

            //compare the two references for equality
            if(m_Specifier.getControllerInfo().getReference().equals(reference))
                returnCompare = true;
            }

        return returnCompare;
        }

 //======================================================================================
    //
    // Method: getSpecifier
    //
    // Description: This method returns a reference to
    //              this controller row data object's
    //              controller specifier object.
    //
//======================================================================================
    public ControllerSpecifier getSpecifier()
        {
        // equals calls this on the other row to reach its controller reference.
        return m_Specifier;
        }
	} //end of class ControllerRowData
