package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.JALReturnCode;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.VolumePerformanceInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;

import java.util.Vector;

/**
 * Wrapper class for a ControllerInfo object.  This class is responsible for
 * initializing the performance data of the controller, and for refreshing the
 * data for the controller.  It is also responsible for building a Vector of
 * VolumeInfo objects for each of the volumes related to the controller, and
 * for returning the complete volume info as well as the performance data for
 * each of the volumes.
 */

class ControllerSpecifier
{
    /**
     * The controller this object reports on; its physical slot is what checkVolumeInfo compares
     * volume owners against.
     */
    private ControllerInfo m_ControllerInfo = null;
    /**
     * Volumes owned by the controller, kept sorted by user-assigned label. A position in this
     * Vector is the index used by every per-volume getter and array below. It is filled only by
     * buildFullArray, so its size stays fixed for the life of the object.
     */
    private Vector m_RelatedVolumes = null;

    /**
     * Times of the previous and latest samples. Both stay 0 until performance data has been read,
     * so the sample interval is 0 before then.
     */
    private long m_OldTimeStamp;
    private long m_NewTimeStamp;

    //
    // The last.. arrays represent performance data obtained from the controller
    // in the last sample.  The total arrays represent measurements totalled over
    // the sample period
    //
    private long[] m_LastTotalRequests;
    /**
     * The per-volume arrays are allocated only when initializeStartingValues receives performance
     * data. Until then they are null, and neither the getters nor refreshStatistics may index
     * them. The Total arrays start again at zero on each initialization.
     */
    private long[] m_TotalRequests;

    private long[] m_LastTotalBlocks;
    private long[] m_TotalBlocks;

    private long[] m_LastTotalReadRequests;
    private long[] m_TotalReadRequests;

    private long[] m_LastTotalCacheReadChecks;
    private long[] m_TotalCacheReadChecks;

    private long[] m_LastTotalCacheReadHits;
    private long[] m_TotalCacheReadHits;

    /**
     * Held until it is read once through getLastExceptionsReturnCode.
     */
    private JALReturnCode m_LastExceptionsReturnCode;
    /**
     * Boot time recorded at initialization. It stays 0 if initialization got no performance data,
     * so a later refresh then reports MISMATCHED_BOOT_TIMES for any non-zero boot time.
     */
    private long m_SABootTime;

    //
    // The following fixed constant should be used to adjust for overflow
    // conditions and negative numbers returned by the SAM performance monitor
    //
    private static final long OVERFLOW_ADJUSTMENT = (long)Math.pow(2.0, 32.0);

    //
    // Return status values
    //
    public static final int REFRESH_SUCCESSFUL = 0;
    /**
     * Any status other than REFRESH_SUCCESSFUL means that call changed no counters and no time
     * stamps.
     */
    public static final int JAL_EXCEPTION_OCCURRED = 1;
    public static final int MISMATCHED_BOOT_TIMES = 2;
    public static final int MISMATCHED_OWNERSHIPS = 3;

    /**
     * Constructor - private
     *
     *    !!! Only called by buildFullArray !!!
     *
     */
    private ControllerSpecifier(ControllerInfo control)
    {
        m_ControllerInfo = control;
        // Starts empty; buildFullArray fills it through addVolumeInfo.
        m_RelatedVolumes = new Vector();

        //
        // Initialize some other instance data
        //
        m_OldTimeStamp = 0;
        m_NewTimeStamp = 0;
        m_LastExceptionsReturnCode = null;
    }

    /**
     * addVolumeInfo
     *   -- place the passed VolumeInfo object in this controller
     *
     * Arguments -
     *   VolumeInfo of interest
     */
    private void addVolumeInfo(VolumeInfo info)
    {
        //
        // Need to place the volumes alphabetically
        //
        int index = 0;
        int numVolumes = m_RelatedVolumes.size();
        String volumeName = info.getUserAssignedLabel();

        if (info != null)
        {

            // Insertion keeps the Vector ordered. The new volume goes before the first entry whose
            // label compares greater by String.compareTo, which is case-sensitive, so equal labels
            // keep their arrival order.
            for (index = 0; index < numVolumes; index++)
            {
                if (((VolumeInfo)m_RelatedVolumes.elementAt(index)).getUserAssignedLabel().compareTo(volumeName) > 0)
                {
                    m_RelatedVolumes.insertElementAt(info, index);
                    break;
                }
            } // end volume locator loop

            // No greater label was found, which includes the empty Vector case.
            if (index == numVolumes)
            {
                //
                // Add it at the end - probably the first element, but, perhaps this value
                // comes alphabetically after all before it!
                //
                m_RelatedVolumes.addElement(info);
            }
        }
    }

    /**
     * <BR>buildFullArray<BR>
     *   -- Builds and returns a fully configured ControllerSpecifier array
     *
     * @param facade - Storage array to acquire the data from
     */
    public static ControllerSpecifier[] buildFullArray(StorageArrayFacade facade)
    {
       zaltevo.v0830api00.sam.jal.StorageArrayInfo storageArrayInfo = null;
       ControllerInfo[] controllerInfos = null;
       VolumeInfo[] volumeInfos = null;
       VolumeGroupInfo currentVolumesGroup = null;
       ControllerInfo currentGroupsController = null;
       ControllerSpecifier[] returnSpecifiers = null;

       int controllerIndex = 0;
       int volumeIndex = 0;
       zaltevo.v0830api00.sam.jal.ManagementObjectReference currentVolumeControllerReference = null;
       ManagementObjectReference currentGroupsControllersReference = null;
       ManagementObjectReference compareToControllersReference = null;


       //
       // Get the storage array data
       //
       storageArrayInfo = facade.getStorageArrayInfo();

       controllerInfos = storageArrayInfo.getControllerInfos();

       //
       // Build the empty controller specifier array
       //
       returnSpecifiers = new ControllerSpecifier[controllerInfos.length];

       // One specifier per controller, in the same order as getControllerInfos, so
       // returnSpecifiers[i] wraps controllerInfos[i].
       for (controllerIndex = 0; controllerIndex < controllerInfos.length; controllerIndex++)
       {
           returnSpecifiers[controllerIndex] = new ControllerSpecifier(controllerInfos[controllerIndex]);
       }

       //
       // Add the related volumes to each of the controller specifiers
       //
       volumeInfos = storageArrayInfo.getVolumeInfos();

       for (volumeIndex = 0; volumeIndex < volumeInfos.length; volumeIndex++)
       {
           currentVolumeControllerReference = volumeInfos[volumeIndex].getCurrentManagerInfo().getReference();

           // A volume with no current manager reference, or with one that matches no controller,
           // is attached to no specifier.
           if (currentVolumeControllerReference != null)
           {
               //
               // Find the controller that currently owns the volume
               //
               for (controllerIndex = 0; controllerIndex < controllerInfos.length; controllerIndex++)
               {
                   if (currentVolumeControllerReference.equals(controllerInfos[controllerIndex].getReference()))
                   {
                       //
                       // We have a match - stuff the volume in the appropriate
                       // controller specifier
                       //
                       returnSpecifiers[controllerIndex].addVolumeInfo(volumeInfos[volumeIndex]);
                       // Stop at the first match so that a volume is added to at most one
                       // controller.
                       break;
                   }
               }
           }
       }

       return returnSpecifiers;
    }

    /**
     * checkVolumeInfo
     *   -- checks to ensure the same controller is associated with the same volumes
     *
     * @param volumeInfos - Volume information that should be currently associated with the controller
     */
    private boolean checkVolumeInfo(VolumeInfo[] volumeInfos, StorageArrayFacade facade)
    {
       zaltevo.v0830api00.sam.jal.VolumeInfo[] unusedVolInfo = null;
       VolumeInfo[] newVolInfo = null;

       int i = 0;
       int j = 0;

       //
       // Get the current volumes from the storage array
       //
       newVolInfo = facade.getStorageArrayInfo().getVolumeInfos();

       // Ownership is compared by the owning controller's slot, not by reference. Volumes no
       // longer present in the current array find no match and so never cause a false result.
       for (i = 0; i < newVolInfo.length; i++)
       {
           for (j = 0; j < volumeInfos.length; j++)
            {
               if (newVolInfo[i].getReference().equals(volumeInfos[j].getReference()))
               {
                   if (newVolInfo[i].getCurrentManagerInfo().getPhysicalLocation().getSlot() != m_ControllerInfo.getPhysicalLocation().getSlot())
                   {
                       //
                       // Ownership of the volume has moved to another controller
                       //
                       return false;
                   }
               }
           }
       }
       return true;
    }

    /**
     * displayRefreshStatisticsTraceData
     *   -- displays the pertinent data prior to and at the refresh of the performance data
     *
     * Arguments -
     *   volumePerformanceInfo : raw performance data of the volumes
     *   index : The index of the volume of interest
     */
    private void displayRefreshStatisticsTraceData(VolumePerformanceInfo[] volumePerformanceInfo, int index)
    {
        Trace.println(13, new StringBuffer("Obtaining performance data for volume ").append(((VolumeInfo)m_RelatedVolumes.elementAt(index)).getUserAssignedLabel()).toString());

        Trace.println(13, "Raw controller performance data:");
        Trace.println(13, new StringBuffer("  Time stamp: ").append(volumePerformanceInfo[index].getTime()).toString());
        Trace.println(13, new StringBuffer("  Requests: ").append(volumePerformanceInfo[index].getTotalRequestsServiced()).toString());
        Trace.println(13, new StringBuffer("  Read requests: ").append(volumePerformanceInfo[index].getTotalReadRequests()).toString());
        Trace.println(13, new StringBuffer("  Blocks requested: ").append(volumePerformanceInfo[index].getTotalBlocksRequested()).toString());
        Trace.println(13, new StringBuffer("  Cache read checks: ").append(volumePerformanceInfo[index].getTotalCacheReadChecks()).toString());
        Trace.println(13, new StringBuffer("  Cache read check hits: ").append(volumePerformanceInfo[index].getTotalCacheReadCheckHits()).toString());

        Trace.println(13, "Adjusted performance data:");
        Trace.println(13, new StringBuffer("  Time stamp: ").append(m_NewTimeStamp).toString());
        Trace.println(13, new StringBuffer("  Requests: ").append(m_LastTotalRequests[index]).toString());
        Trace.println(13, new StringBuffer("  Read requests: ").append(m_LastTotalReadRequests[index]).toString());
        Trace.println(13, new StringBuffer("  Blocks requested: ").append(m_LastTotalBlocks[index]).toString());
        Trace.println(13, new StringBuffer("  Cache read checks: ").append(m_LastTotalCacheReadChecks[index]).toString());
        Trace.println(13, new StringBuffer("  Cache read check hits: ").append(m_LastTotalCacheReadHits[index]).toString());

        Trace.println(13, "Accumulated performance data:");
        Trace.println(13, new StringBuffer("  Requests: ").append(m_TotalRequests[index]).toString());
        Trace.println(13, new StringBuffer("  Read requests: ").append(m_TotalReadRequests[index]).toString());
        Trace.println(13, new StringBuffer("  Blocks requested: ").append(m_TotalBlocks[index]).toString());
        Trace.println(13, new StringBuffer("  Cache read checks: ").append(m_TotalCacheReadChecks[index]).toString());
        Trace.println(13, new StringBuffer("  Cache read check hits: ").append(m_TotalCacheReadHits[index]).toString());

    }

    /**
     * getControllerInfo
     *   -- returns the controller information
     */
     public ControllerInfo getControllerInfo()
     {
         return m_ControllerInfo;
     }

     /**
     * getLastExceptionsReturnCode
     *   -- returns the JAL return code of the last exception that happened during refresh
     */
     public JALReturnCode getLastExceptionsReturnCode()
     {
         // Read and clear: a second call returns null until another exception is recorded.
         JALReturnCode retValue = m_LastExceptionsReturnCode;
         m_LastExceptionsReturnCode = null;
         return retValue;
     }


     /**
      * getSampleInterval
      *   -- returns the time between the last two samples, never negative
      */
     public long getSampleInterval()
     {
         long interval = m_NewTimeStamp - m_OldTimeStamp;

         // The clamp covers a new time stamp older than the old one, for example when the latest
         // sample had no non-zero time and m_NewTimeStamp became 0.
         if (interval < 0) interval = 0;

         return interval;
     }

    /**
     * getTotalBlocks
     *   -- returns the total blocks requested for the controller user volume
     * Arguments -
     *   index : The index of the desired volume in the volume info vector
     */
     public long getTotalBlocks(int index)
     {
         // Valid only after initialization received data; index is a position in m_RelatedVolumes.
         return m_TotalBlocks[index];
     }

     /**
      * getTotalCacheReadChecks
      *   -- returns the total cache read checks for the controller volume
      * Arguments -
      *   index : The index of the desired volume in the volume info vector
      */
     public long getTotalCacheReadChecks(int index)
     {
         return m_TotalCacheReadChecks[index];
     }

     /**
      * getTotalCacheReadHits
      *   -- returns the total cache read hits for the controller volume
      * Arguments -
      *   index : The index of the desired volume in the volume info vector
      */
     public long getTotalCacheReadHits(int index)
     {
         return m_TotalCacheReadHits[index];
     }


     /**
      * getTotalReadRequests
      *   -- returns the total read requests for the controller volume
      * Arguments -
      *   index : The index of the desired volume in the volume info vector
      */
     public long getTotalReadRequests(int index)
     {
         return m_TotalReadRequests[index];
     }


     /**
      * getTotalRequests
      *   -- returns the total requests for the controller volume
      * Arguments -
      *   index : The index of the desired volume in the volume info vector
      */
     public long getTotalRequests(int index)
     {
         return m_TotalRequests[index];
     }



     /**
      * getVolumeInfoAtIndex
      *   -- returns the volume info at the specified index - for the controller
      *
      * Arguments -
      *   index : The index of the desired volume in the volume info vector
      */
      public VolumeInfo getVolumeInfoAtIndex(int index)
      {
          VolumeInfo info = null;

          if (m_RelatedVolumes != null)
          {
              // elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
              // getVolumeInfoCount() - 1.
              info = (VolumeInfo)m_RelatedVolumes.elementAt(index);
          }

          return info;
      }

      /**
     * getVolumeInfoCount
     *   -- returns the number of volume infos associated with the controller
     */
     public int getVolumeInfoCount()
     {
         int returnCount = 0;

         if (m_RelatedVolumes != null)
         {
             returnCount = m_RelatedVolumes.size();
         }

         return returnCount;
     }


    /**
      * initializeStartingValues
      *   -- get the starting / base case performance statistics
      *
      * Arguments -
      *   facade : The storage array to acquire the data from
      */
    public int initializeStartingValues(StorageArrayFacade facade)
    {
        zaltevo.v0830api00.sam.jal.StorageArrayInfo storageArrayInfo = null;
        zaltevo.v0830api00.sam.jal.VolumeInfo[] volumeInfos = null;
        VolumePerformanceInfo[] volumePerformanceInfo = null;

        int index = 0;
        int returnValue = REFRESH_SUCCESSFUL;
        final int FIRST_ROW = 0;

        // With no related volumes nothing is read, the arrays stay unallocated, and
        // REFRESH_SUCCESSFUL is returned.
        if (m_RelatedVolumes.size() > 0)
        {
          VolumeInfo[] volumeInfoArray = new VolumeInfo[m_RelatedVolumes.size()];

          m_RelatedVolumes.copyInto(volumeInfoArray);

          try
          {
              volumePerformanceInfo = facade.getVolumePerformanceInfo(m_ControllerInfo, volumeInfoArray);
          }
          catch (ManagementOperationFailedException moExcept)
          {
              Trace.println(12, "Got exception on getVolumePerformanceInfo: ");
              Trace.println(12, new StringBuffer("JAL return code is ").append(moExcept.getJALReturnCode().getValue()).toString());

              // Kept for getLastExceptionsReturnCode. volumePerformanceInfo stays null, so the
              // baseline below is skipped.
              m_LastExceptionsReturnCode = moExcept.getJALReturnCode();

              returnValue = JAL_EXCEPTION_OCCURRED;
          }

          if (volumePerformanceInfo != null)
          {
             storageArrayInfo = facade.getStorageArrayInfo();
             // This is the baseline boot time. refreshStatistics accumulates only while the array
             // reports this same value.
             m_SABootTime = storageArrayInfo.getSaInfo().getBootTime();

             //
             // Set up both time stamps from the first volume with a non-zero time
             //
             for (index = 0; index < volumePerformanceInfo.length; index++)
             {
                // Both stamps take the first non-zero time. If every volume reports 0, both end at
                // 0.
                m_OldTimeStamp = volumePerformanceInfo[index].getTime();
                m_NewTimeStamp = volumePerformanceInfo[index].getTime();
                if (volumePerformanceInfo[index].getTime() != 0)
                {
                    break;
                }
             }


             //
             // Set the array sizes to match the number of volumes
             //
             m_LastTotalRequests = new long[volumePerformanceInfo.length];
             m_LastTotalBlocks = new long[volumePerformanceInfo.length];
             m_LastTotalReadRequests = new long[volumePerformanceInfo.length];
             m_LastTotalCacheReadHits = new long[volumePerformanceInfo.length];
             m_LastTotalCacheReadChecks = new long[volumePerformanceInfo.length];

             m_TotalRequests = new long[volumePerformanceInfo.length];
             m_TotalBlocks = new long[volumePerformanceInfo.length];
             m_TotalReadRequests = new long[volumePerformanceInfo.length];
             m_TotalCacheReadHits = new long[volumePerformanceInfo.length];
             m_TotalCacheReadChecks = new long[volumePerformanceInfo.length];


             //
             // Set up the new totals so we have a base case
             //
             for (index = 0; index < volumePerformanceInfo.length; index++)
             {
                 // Only the Last arrays receive the raw baseline. The Total arrays stay at zero,
                 // so accumulation begins from this sample.
                 m_LastTotalRequests[index] = volumePerformanceInfo[index].getTotalRequestsServiced();
                 if (m_LastTotalRequests[index] < 0)
                 {
                   // Counters arrive as 32-bit values that may appear negative. Adding 2^32
                   // (4294967296) restores the unsigned count, e.g. -1 becomes 4294967295.
                   m_LastTotalRequests[index] += OVERFLOW_ADJUSTMENT;
                 }

                 m_LastTotalBlocks[index] = volumePerformanceInfo[index].getTotalBlocksRequested();
                 if (m_LastTotalBlocks[index] < 0)
                 {
                   m_LastTotalBlocks[index] += OVERFLOW_ADJUSTMENT;
                 }

                 m_LastTotalReadRequests[index] = volumePerformanceInfo[index].getTotalReadRequests();
                 if (m_LastTotalReadRequests[index] < 0)
                 {
                   m_LastTotalReadRequests[index] += OVERFLOW_ADJUSTMENT;
                 }

                 m_LastTotalCacheReadChecks[index] = volumePerformanceInfo[index].getTotalCacheReadChecks();
                 if (m_LastTotalCacheReadChecks[index] < 0)
                 {
                   m_LastTotalCacheReadChecks[index] += OVERFLOW_ADJUSTMENT;
                 }

                 m_LastTotalCacheReadHits[index] = volumePerformanceInfo[index].getTotalCacheReadCheckHits();
                 if (m_LastTotalCacheReadHits[index] < 0)
                 {
                   m_LastTotalCacheReadHits[index] += OVERFLOW_ADJUSTMENT;
                 }

                 displayRefreshStatisticsTraceData(volumePerformanceInfo, index);
             } // end for loop to set last totals
          } // end volume info != null
        } // end there are volume workers

    return returnValue;
    }



    /**
      * refreshStatistics
      *   -- get new performance statistics - from the storage array
      *   -- adds current value to the total
      *
      * Arguments -
      *   facade : The storage array to acquire the data from
      */
    public int refreshStatistics(StorageArrayFacade facade)
    {
       zaltevo.v0830api00.sam.jal.VolumeInfo[] volumeInfos = null;
       VolumePerformanceInfo[] volumePerformanceInfo = null;

       int index = 0;
       long currentTotal = 0;
       long delta = 0;
       long newBootTime = 0;
       int returnValue = REFRESH_SUCCESSFUL;
       final int FIRST_ROW = 0;

       //
       // See if there are any volume workers associated with this controller
       //
       if (m_RelatedVolumes.size() > 0)
       {
          //
          // Skip refresh if boot time revision or ownership changes have occurred
          //
          Trace.println(12, "Start refreshStatics");

          // The boot-time and ownership checks run before any data is read. If either fails,
          // volumePerformanceInfo stays null, so counters and time stamps are left untouched.
          zaltevo.v0830api00.sam.jal.StorageArrayInfo storageArrayInfo = facade.getStorageArrayInfo();

          newBootTime = storageArrayInfo.getSaInfo().getBootTime();

          // m_SABootTime is set only by initializeStartingValues. After any change of boot time,
          // this and every later call return MISMATCHED_BOOT_TIMES until reinitialization.
          if (newBootTime != m_SABootTime)
          {
              Trace.println(12, "Returning MISMATCHED_BOOT_TIMES");
              Trace.println(12, new StringBuffer("Original boot time: ").append(m_SABootTime).toString());
              Trace.println(12, new StringBuffer("New boot time: ").append(newBootTime).toString());

              returnValue = MISMATCHED_BOOT_TIMES;
          }

          else
          {
              VolumeInfo[] volumeWorkerArray = new VolumeInfo[m_RelatedVolumes.size()];

              //
              // Check the volume workers to ensure that the controller has not
              // been moved
              //
              m_RelatedVolumes.copyInto(volumeWorkerArray);

              Trace.println(12, "Checking volumeInfos");
              // Fails if any related volume is now owned by a controller in a different slot.
              if (!checkVolumeInfo(volumeWorkerArray, facade))
              {
                 Trace.println(12, "Returning MISMATCHED_OWNERSHIPS");
                 returnValue = MISMATCHED_OWNERSHIPS;
              }

              else
              {
                  //
                  // Continue and get new performance data for the volume workers
                  //
                  VolumeInfo[] volumeInfoArray = new VolumeInfo[m_RelatedVolumes.size()];

                  Trace.println(12, "Copying volumeInfos into array");

                  m_RelatedVolumes.copyInto(volumeInfoArray);

                  try
                  {
                      volumePerformanceInfo = facade.getVolumePerformanceInfo(m_ControllerInfo, volumeInfoArray);

                  }
                  catch (ManagementOperationFailedException moExcept)
                  {
                      Trace.println(12, "Got exception on getVolumePerformanceInfo");
                      Trace.println(12, new StringBuffer("JAL return code is ").append(moExcept.getJALReturnCode().getValue()).toString());

                      m_LastExceptionsReturnCode = moExcept.getJALReturnCode();

                      returnValue = JAL_EXCEPTION_OCCURRED;
                   }
               } // end volume workers changed
           } // end boot time changed
       } // end if there are volume workers in this controller

       // Reached only when performance data was read, and the arrays must already exist from
       // initializeStartingValues. The same number of volumes is requested here as at
       // initialization, because m_RelatedVolumes never changes after buildFullArray.
       if (volumePerformanceInfo != null)
       {
            //
            // Set up the time stamps - shift the newest time into the oldest
            // time
            //
            m_OldTimeStamp = m_NewTimeStamp;

            //
            // The new time stamp is taken from the first volume with a non-zero time
            //
            for (index = 0; index < volumePerformanceInfo.length; index++)
            {
                // If every volume reports time 0, m_NewTimeStamp ends at 0 and getSampleInterval
                // returns 0.
                m_NewTimeStamp = volumePerformanceInfo[index].getTime();

                if (m_NewTimeStamp != 0)
                {
                    break;
                }
            }

            for (index = 0; index < volumePerformanceInfo.length; index++)
            {
                //
                // Add up the totals - start with the total requests.  Do not
                // add the current count value unless it is not 0.  This
                // way we only get the fields statistics that are changing
                //
                currentTotal = volumePerformanceInfo[index].getTotalRequestsServiced();

                // A zero reading adds nothing but still becomes the new baseline, so the next
                // non-zero reading is added in full. For example, with last 100, a reading of 0
                // adds 0 and a following reading of 150 adds 150.
                if (currentTotal != 0)
                {
                    if (currentTotal < 0)
                    {
                      currentTotal += OVERFLOW_ADJUSTMENT;
                    }
                    // The delta wraps when the 32-bit counter rolled over. With last 4294967290
                    // and current 5, the result is -4294967285 + 4294967296 = 11.
                    delta = currentTotal - m_LastTotalRequests[index];
                    if (delta < 0)
                    {
                      delta += OVERFLOW_ADJUSTMENT;
                    }
                    m_TotalRequests[index] += delta;
                }
                //
                // The old last total needs to stuffed with the current total
                // even if it is 0 - so we'll be ready in the right place for
                // the next comparison
                //
                m_LastTotalRequests[index] = currentTotal;

                // Each counter below gets the same zero, sign and wrap handling as total requests.
                currentTotal = volumePerformanceInfo[index].getTotalReadRequests();

                if (currentTotal != 0)
                {
                    if (currentTotal < 0)
                    {
                      currentTotal += OVERFLOW_ADJUSTMENT;
                    }
                    delta = currentTotal - m_LastTotalReadRequests[index];
                    if (delta < 0)
                    {
                      delta += OVERFLOW_ADJUSTMENT;
                    }
                    m_TotalReadRequests[index] += delta;
                }
                m_LastTotalReadRequests[index] = currentTotal;


                currentTotal = volumePerformanceInfo[index].getTotalBlocksRequested();

                if (currentTotal != 0)
                {
                    if (currentTotal < 0)
                    {
                      currentTotal += OVERFLOW_ADJUSTMENT;
                    }
                    delta = currentTotal - m_LastTotalBlocks[index];
                    if (delta < 0)
                    {
                      delta += OVERFLOW_ADJUSTMENT;
                    }
                    m_TotalBlocks[index] += delta;
                }
                m_LastTotalBlocks[index] = currentTotal;


                currentTotal = volumePerformanceInfo[index].getTotalCacheReadChecks();

                if (currentTotal != 0)
                {
                    if (currentTotal < 0)
                    {
                      currentTotal += OVERFLOW_ADJUSTMENT;
                    }
                    delta = currentTotal - m_LastTotalCacheReadChecks[index];
                    if (delta < 0)
                    {
                      delta += OVERFLOW_ADJUSTMENT;
                    }
                    m_TotalCacheReadChecks[index] += delta;
                }
                m_LastTotalCacheReadChecks[index] = currentTotal;

                currentTotal = volumePerformanceInfo[index].getTotalCacheReadCheckHits();

                if (currentTotal != 0)
                {
                    if (currentTotal < 0)
                    {
                      currentTotal += OVERFLOW_ADJUSTMENT;
                    }
                    delta = currentTotal - m_LastTotalCacheReadHits[index];
                    if (delta < 0)
                    {
                      delta += OVERFLOW_ADJUSTMENT;
                    }
                    m_TotalCacheReadHits[index] += delta;
                }
                m_LastTotalCacheReadHits[index] = currentTotal;

                // The trace output reads m_RelatedVolumes at this index, so the returned array
                // must not be longer than that Vector.
                displayRefreshStatisticsTraceData(volumePerformanceInfo, index);
            } // end loop through statistics on this controller
       } // end volume info != null

       return returnValue;
   }
}
