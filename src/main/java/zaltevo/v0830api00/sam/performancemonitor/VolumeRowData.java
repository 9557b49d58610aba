package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

/**
 *	 This class represents generic data that will be displayed in any row of the Performance Monitor.
 *  The Specifier stores the building block pieces of data such as totals per volume.
 *  This class uses and combines those building block pieces of data to produce information
 *  that will ultimately be displayed.
 *
 */
class VolumeRowData extends RowData
{
	private	int								m_VolumeIndex;
	private	ControllerSpecifier				m_Specifier;

	/*****************************************************************
	 *
	 * Constructor
	 *
	 *****************************************************************/
	public VolumeRowData(ControllerSpecifier specifier, int specifierIndex, String deviceName)
	{
		m_DeviceName = deviceName;
		m_Specifier = specifier;
		m_VolumeIndex = specifierIndex;
		zeroData();
	}

	/*****************************************************************
	 *
	 * computeData() computes the row data for the summary table.
	 *
	 *****************************************************************/
	public void computeData()
	{
		int blockSize = 0;
		long sampleInterval = 0;
		long currentIOs = 0;
		long totalVolumeKB = 0;
		long currentKB = 0;

		//  Get the sample interval to be used in data calcs.
		sampleInterval = m_Specifier.getSampleInterval();

		//Compute m_CurrentIOsPerSecond.
		currentIOs = m_Specifier.getTotalRequests(m_VolumeIndex) - m_TotalIOs;
		// A zero sample interval gives a rate of 0, so the division never yields Infinity or NaN.
		if (sampleInterval != 0)
            m_CurrentIOsPerSecond = currentIOs / (double)sampleInterval;
		else
			m_CurrentIOsPerSecond = 0;
		// The maximum only ever rises across calls; it is never reset here.
		if (m_CurrentIOsPerSecond > m_MaximumIOsPerSecond)
            m_MaximumIOsPerSecond = m_CurrentIOsPerSecond;

		// The running total is stored only after the interval delta above, so the next call's
		// delta is measured from this sample.
		m_TotalIOs = m_Specifier.getTotalRequests(m_VolumeIndex);

		//  Compute the m_ReadPercentage.
		if (m_TotalIOs != 0)
		{
			 m_ReadPercentage =
					( (double)
							m_Specifier.getTotalReadRequests(m_VolumeIndex) /
							(double)m_Specifier.getTotalRequests(m_VolumeIndex)
					) * 100;
		}
		else
			 m_ReadPercentage = 0;

		//  Compute the m_Cache hit rate.
		if (m_Specifier.getTotalCacheReadChecks(m_VolumeIndex) != 0)
		{
			 m_CacheHitPercentage =
								( (double)
									m_Specifier.getTotalCacheReadHits(m_VolumeIndex) /
									(double)m_Specifier.getTotalCacheReadChecks(m_VolumeIndex)
								) * 100;
		}
		else
			 m_CacheHitPercentage = 0;

		//  Compute m_CurrentKBperSecond
		blockSize = m_Specifier.getVolumeInfoAtIndex(m_VolumeIndex).getBlkSize();
		// Dividing by 1024.0 keeps block sizes under 1 KB from becoming 0. For example, 2000
		// blocks of 512 bytes give 2000 * 0.5 = 1000 KB. The cast drops any fractional KB.
		totalVolumeKB = (long) (totalVolumeKB + (m_Specifier.getTotalBlocks(m_VolumeIndex) * (blockSize / 1024.0)));

		// The delta is taken against the previous total before that total is replaced on the next
		// line.
		currentKB = totalVolumeKB - m_TotalKB;
		m_TotalKB= totalVolumeKB;

		if (sampleInterval != 0)
			m_CurrentKBperSecond = currentKB / (double)sampleInterval;
		else
			m_CurrentKBperSecond = 0;
		if (m_CurrentKBperSecond > m_MaximumKBperSecond)
				m_MaximumKBperSecond = m_CurrentKBperSecond;

	   displayComputationTraceData(currentIOs, currentKB);
	}

	/*****************************************************************
	 *
	 * displayComputationTraceData() displays trace data in relation to the computations
     * made of the specific row data.
	 *
	 *****************************************************************/
	private void displayComputationTraceData(long intervalIOs, long intervalKB)
	{
		 Trace.println(13, m_DeviceName + " computations:");
		 Trace.println(13, "  Sample interval: " + m_Specifier.getSampleInterval());
 		 Trace.println(13, "  Requests in this interval: " + intervalIOs);
		 Trace.println(13, "  KB in this interval: " + intervalKB);

	}

	/*****************************************************************
	 *
	 * equals()
	 *
	 *****************************************************************/
	public boolean equals(Object compareObject)
	{
		zaltevo.v0830api00.sam.performancemonitor.VolumeRowData compareRowData = null;
		VolumeInfo compareRowsVolumeInfo = null;
		VolumeInfo myVolumeInfo = null;
		ManagementObjectReference myVolumeReference = null;
		ManagementObjectReference compareRowsVolumeReference = null;

		boolean returnCompare = false;
		// Rows are equal when their volumes have equal references, even if they come from
		// different specifiers or indexes.
		if (compareObject instanceof VolumeRowData)
		{
			VolumeRowData data = (VolumeRowData)compareObject;

			zaltevo.v0830api00.sam.jal.ManagementObjectReference reference = (data.getSpecifier().getVolumeInfoAtIndex(data.getVolumeIndex()).getReference());
			if (m_Specifier.getVolumeInfoAtIndex(m_VolumeIndex).getReference().equals(reference))
					returnCompare = true;
		}
		return (returnCompare);
	}

	/*****************************************************************
	 *
	 * getSpecifier() - gets the specifier
	 *
	 *****************************************************************/
	public ControllerSpecifier getSpecifier()
	{
		 return (m_Specifier);
	}

	/*****************************************************************
	 *
	 * getVolumeIndex() - gets the volume index
	 *
	 *****************************************************************/
	public int getVolumeIndex()
	{
		 return (m_VolumeIndex);
	}
}
