package zaltevo.v0830api00.sam.util;

import zaltevo.services.sa.ConfigGenerationService;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.symbol.ChangeInfo;

/**
 * The Storage Array Configuration Generation Service Returns information
 * on the current configuration generation for the managed Storage
 * Array.
 */
public class SAConfigGenerationService
	implements ConfigGenerationService
{
	/////////////////////////////////////////////////////
	private StorageArrayFacade m_Facade;
	/////////////////////////////////////////////////////
	public SAConfigGenerationService(StorageArrayFacade facade)
	{
		m_Facade = facade;
	}
	/////////////////////////////////////////////////////
	public long getCurrentGeneration(boolean shouldForceRefresh)
	{
		// Without a forced refresh, the cached generation is returned and the array is not
		// queried.
		if(shouldForceRefresh == false)
		{
			return m_Facade.getLastKnownConfigGeneration();
		}
		else
		{
			try
			{
				ChangeInfo changeInfo = new ChangeInfo();
				// The request is seeded with the last known generation and a critical MEL sequence
				// number of 0.
				changeInfo.setConfigGeneration(m_Facade.getLastKnownConfigGeneration());
				changeInfo.setLastCriticalMelSeqNumber(0L);
				
				// On success, the generation comes from the array's reply rather than from the
				// cache.
				return m_Facade.getChangeInfo(changeInfo,0).getConfigGeneration();
			}
			catch(ManagementOperationFailedException e)
			{
				// In this case we're going to just return our last known config
				// gen since we didn't get a response.
				return m_Facade.getLastKnownConfigGeneration();
			}
		}
	}
}
