package zaltevo.v0830api00.sam.util;

import zaltevo.services.sa.AddressService;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;

/**
 * The Storage Array Address Service returns information on
 * the currently managed storage array.
 */
public class SAAddressService
	implements AddressService
{
	/////////////////////////////////////////////////////
	private StorageArrayFacade m_Facade;
	/////////////////////////////////////////////////////
	public SAAddressService(StorageArrayFacade facade)
	{
		m_Facade = facade;
	}
	/////////////////////////////////////////////////////
	public byte[] getArrayNodeWWN()
	{
		// The node WWN reported here is the array's remote access ID, read from the facade on
		// every call.
		return m_Facade.getStorageArrayInfo().getRemoteAccessID();
	}
}
