package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.trace.Trace;

/**
 * Summary row for the whole storage array. It sums every volume of every controller specifier.
 * Rates are worked out per controller and then added together, because each controller reports its
 * own sample interval.
 */
class ArrayTotalsRowData extends RowData
{
	//members
    private ControllerSpecifier [] m_Specifiers;
    private int m_TotalVolumes;
    /**
     * Previous cumulative request count per controller, indexed like m_Specifiers. computeData
     * subtracts it to get the requests done in the latest interval.
     */
    private long [] m_TotalIOsByController;
    /**
     * Previous cumulative KB per controller, indexed the same way as m_TotalIOsByController.
     */
    private long [] m_TotalKbByController;

//======================================================================================
    //
    // Method: ArrayTotalsRowData
    //
    // Description: This method is the constructor for the
    //              ArrayTotalsRowData class object.  It sets
    //              its internal data members, initializing
    //              its label string and sets total volumes
    //              equal to the sum of the volume counts of
    //              all controller specifiers.  It then creates
    //              per-controller I/O and KB total arrays and
    //              finally initializes displayed data to zero.
    //
//======================================================================================
    public ArrayTotalsRowData(ControllerSpecifier [] specifiers)
        {
        m_DeviceName = new String(Resource.getString("ARRAY_TOTALS_LABEL"));
        m_Specifiers = specifiers;
        if (m_Specifiers != null)
            {
            for(int index = 0; index < m_Specifiers.length; index++)
                {
                // Sum of volume counts over all controllers, e.g. 3 + 5 volumes gives 8.
                m_TotalVolumes += m_Specifiers[index].getVolumeInfoCount();
                }
            }

        //create an array to keep track of the total I/Os by controller for each statistics gathering
        m_TotalIOsByController = new long[m_Specifiers.length];
        // Both arrays must exist before zeroData runs, since zeroData loops over
        // m_TotalIOsByController.length and clears both arrays at the same index.
        m_TotalKbByController = new long[m_Specifiers.length];

        //initialize displayed data to zero
        zeroData();
        }

 //======================================================================================
    //
    // Method: computeData
    //
    // Description: This method does the computation for the
    //              displayed array totals data.  It totals
    //              all the relevant statistics information
    //              from each controller specifier and then
    //              writes trace information about the
    //              computation.
    //
//======================================================================================
    public void computeData()
        {
        // variables for calculations
        int blockSize = 0;
        int ctlrIndex = 0;
        int volIndex = 0;
        long sampleInterval = 0;
        long totalArrayRequests = 0;
        long totalArrayReadRequests = 0;
        long totalArrayCacheHits = 0;
        long totalArrayCacheChecks = 0;
        long controllerTotal = 0;

        // this is our accumulator
        m_CurrentIOsPerSecond = 0;

        // Each controller's delta is divided by that controller's own interval, and the rates are
        // summed. Example: A goes from 1000 to 1500 requests over 5, giving 100, and B goes from
        // 400 to 600 over 2, giving 100, so the array rate is 200. A controller with a zero
        // interval adds nothing to the rate, but its total is still saved as the next baseline.
        // While a baseline is still zero, the delta is the whole cumulative total.
        for(ctlrIndex = 0; ctlrIndex < m_Specifiers.length; ctlrIndex++)
            {
            //get the sample interval
            sampleInterval = m_Specifiers[ctlrIndex].getSampleInterval();

            //TotalIOs
            controllerTotal = 0;

            //iterate through the totals for each controller to accumulate IOs
            for(volIndex = 0; volIndex < m_Specifiers[ctlrIndex].getVolumeInfoCount(); volIndex++)
                {
                // controllerTotal feeds only this controller's rate, while totalArrayRequests
                // keeps the array-wide cumulative count.
                controllerTotal += m_Specifiers[ctlrIndex].getTotalRequests(volIndex);
                totalArrayRequests += m_Specifiers[ctlrIndex].getTotalRequests(volIndex);
                }

            //if we have a valid sample interval...
            if(sampleInterval != 0)
                {
                //figure out how many IOs were done since last refresh
                m_CurrentIOsPerSecond +=
                    ((double)(controllerTotal - m_TotalIOsByController[ctlrIndex]))
                    / (m_Specifiers[ctlrIndex].getSampleInterval());
                }

            //save the current IO totals by controller
            m_TotalIOsByController[ctlrIndex] = controllerTotal;
            }

        // store our latest findings
        if(m_CurrentIOsPerSecond > m_MaximumIOsPerSecond)
            {
            // The maximum only ever rises, holding the highest array rate seen since the last
            // zeroData.
            m_MaximumIOsPerSecond = m_CurrentIOsPerSecond;
            }
        // Cumulative count, not per interval. It is also the denominator of the read percentage.
        m_TotalIOs = totalArrayRequests;

        // drive the read% calculation by looping through for the remaining two data items
        for(ctlrIndex = 0; ctlrIndex < m_Specifiers.length; ctlrIndex++)
            {
            // Read and cache percentages use cumulative totals rather than interval deltas.
            for(volIndex = 0; volIndex < m_Specifiers[ctlrIndex].getVolumeInfoCount(); volIndex++)
                {
                // gather data
                totalArrayReadRequests += m_Specifiers[ctlrIndex].getTotalReadRequests(volIndex);
                }
            }

        // compute read percentage
        if(totalArrayRequests != 0)
            {
            // should result in a percentage number (i.e. 65)
            m_ReadPercentage = ((double) totalArrayReadRequests / (double) totalArrayRequests) * 100.0;
            }
        else
            {
            // No requests gives 0 instead of the NaN from 0.0 / 0.0.
            m_ReadPercentage = 0;
            }

        // loop again, this time getting cache totals
        for(ctlrIndex = 0; ctlrIndex < m_Specifiers.length; ctlrIndex++)
            {
            for(volIndex = 0; volIndex < m_Specifiers[ctlrIndex].getVolumeInfoCount(); volIndex++)
                {
                // gather ongoing cache data
                totalArrayCacheHits   += m_Specifiers[ctlrIndex].getTotalCacheReadHits(volIndex);
                // Example: 730 hits out of 1000 checks gives 73.0.
                totalArrayCacheChecks += m_Specifiers[ctlrIndex].getTotalCacheReadChecks(volIndex);
                }
            }

        // compute cache hit read percentage
        if(totalArrayCacheChecks != 0)
            {
            // should result in a percentage number (i.e. 73)
            m_CacheHitPercentage = ((double) totalArrayCacheHits / (double) totalArrayCacheChecks) * 100.0;
            }
        else
            {
            // No cache checks gives 0 instead of NaN.
            m_CacheHitPercentage = 0;
            }

        //initialize current and total KB to zero
        m_CurrentKBperSecond = 0;
        // Both values are rebuilt from scratch on every call. m_TotalKB ends as the sum of all
        // controller totals.
        m_TotalKB = 0;

        //get the total number of KB transferred
        for(ctlrIndex = 0; ctlrIndex < m_Specifiers.length; ctlrIndex++)
            {
            //get the sample interval
            sampleInterval = m_Specifiers[ctlrIndex].getSampleInterval();

            //initialize our totals
            controllerTotal = 0;

            //get the total KB for the volume
            for(volIndex = 0; volIndex < m_Specifiers[ctlrIndex].getVolumeInfoCount(); volIndex++)
                {
                //compute the total for this controller
                blockSize = m_Specifiers[ctlrIndex].getVolumeInfoAtIndex(volIndex).getBlkSize();
                // Blocks times block size / 1024.0, e.g. 2000 blocks of 512 gives 1000.
                // controllerTotal is a long, so the compound assignment truncates each volume's
                // share: 3 blocks of 512 (1.5) add 1.
                controllerTotal +=
                (m_Specifiers[ctlrIndex].getTotalBlocks(volIndex) * (blockSize / 1024.0));
                } //end for volume iterator

            //if we have a valid sample interval
            if(sampleInterval != 0)
                {
                m_CurrentKBperSecond +=
                    ((double)(controllerTotal - m_TotalKbByController[ctlrIndex]))
                    / (m_Specifiers[ctlrIndex].getSampleInterval());
                }

            // Becomes the baseline for the next call. The rate above must be computed before this
            // overwrite.
            m_TotalKbByController[ctlrIndex] = controllerTotal;
            m_TotalKB += controllerTotal;
            } //end for controller iterator

        // As with requests, the KB maximum only ever rises.
        if(m_CurrentKBperSecond > m_MaximumKBperSecond)
            {
            m_MaximumKBperSecond = m_CurrentKBperSecond;
            }

        // The trace runs after both baselines are updated, so the per-controller values shown are
        // the new cumulative totals.
        displayComputationTraceData(totalArrayReadRequests,
                                    totalArrayCacheHits,
                                    totalArrayCacheChecks);
        }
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
    // Input variables: reads       - total IO read requests
    //                  cacheHits   - total cache read hits
    //                  cacheChecks - total cache read checks
    //
//======================================================================================
    private void displayComputationTraceData(long reads,
                                             long cacheHits,
                                             long cacheChecks)
        {
        Trace.println(13, "Storage array computations: ");
        for(int ctlrIndex = 0; ctlrIndex < m_Specifiers.length; ctlrIndex++)
            {
            // The controller's physical slot labels each trace line.
            int ctlrSlot = m_Specifiers[ctlrIndex].getControllerInfo().getPhysicalLocation().getSlot();

            Trace.println(13, "  Requests for controller in slot " + ctlrSlot + ": "
                                + m_TotalIOsByController[ctlrIndex]);

            Trace.println(13, "  KB for controller in slot " + ctlrSlot + ": "
                                + m_TotalKbByController[ctlrIndex]);

            Trace.println(13, "  Sample interval for controller in slot " + ctlrSlot + ": "
                                + m_Specifiers[ctlrIndex].getSampleInterval());
            }

        Trace.println(13, "  Storage array requests: " + m_TotalIOs);

        Trace.println(13, "  Storage array KB: " + m_TotalKB);

        Trace.println(13, "  Read requests: " + reads);

        Trace.println(13, "  Cache checks: " + cacheChecks);

        Trace.println(13, "  Cache hits: " + cacheHits);
        }

 //======================================================================================
    //
    // Method: equals
    //
    // Description: This method is used to compare two row
    //				data objects.  The row data objects
    //				will be different if they are of
    //				different classes.  Since this is
    //				the array totals class, any other
    //				array totals row data object is
    //				considered the same.
    //
    // Input arguments: compareObject - object to compare to
    //
    // Return value: boolean stating whether or not the row
    //               data objects are the same
    //
//======================================================================================
	public boolean equals(Object compareObject)
		{
		boolean returnCompare = false;

		// Any two array totals rows are equal regardless of their data. instanceof is false for
		// null, so null gives false.
		if(compareObject instanceof ArrayTotalsRowData)
			{
			returnCompare = true;
			}

		return returnCompare;
		}

 //======================================================================================
    //
    // Method: zeroData
    //
    // Description: This method zero's the raw displayed data.
    //              This method first calls the RowData
    //              zeroData method and then zeros its total
    //              Controller I/O data arrays.
    //
//======================================================================================
    public void zeroData()
        {
        // The parent resets the shared displayed data first. Then the per-controller baselines are
        // cleared so the next delta starts from zero. Both arrays have the same length, so one
        // loop covers both.
        super.zeroData();

        for (int index = 0; index < m_TotalIOsByController.length; index++)
            {
            m_TotalIOsByController[index] = 0;
            m_TotalKbByController[index] = 0;
            }
        }
    }
