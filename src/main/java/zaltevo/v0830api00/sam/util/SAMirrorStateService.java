package zaltevo.v0830api00.sam.util;

import zaltevo.services.sa.MirrorStateService;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;

/**
 * Provides a means of finding out if the managed storage array
 * state is mirrored.
 */
public class SAMirrorStateService
	implements MirrorStateService
{
	/////////////////////////////////////////////////////
	private StorageArrayFacade m_Facade;
	/////////////////////////////////////////////////////
	public SAMirrorStateService(StorageArrayFacade facade)
	{
		m_Facade = facade;
	}
	/////////////////////////////////////////////////////
	public boolean isMirroringActive()
	{
		// Both methods read the facade's StorageArrayInfo on every call, and nothing is cached
		// here.
		return m_Facade.getStorageArrayInfo().getRemoteMirroringActive();
	}
	/////////////////////////////////////////////////////
	public boolean isMirroringEnabled()
	{
		// Premium feature 13 is remote mirroring
		return m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13);
	}
}
