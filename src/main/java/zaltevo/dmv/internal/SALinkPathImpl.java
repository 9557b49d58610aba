/*
 * Represents one network link path to a storage array controller: its IP address, host name,
 * status, whether it is a server link, and the array and controller identity kept as byte arrays.
 * The controller descriptor is transient, so after deserialization getCtlDes rebuilds it from
 * m_SAIdbytes and m_ControllerRefbytes; every method that reads the descriptor calls it first.
 * equals and hashCode both use the IP address plus the two identity byte arrays. The host name is
 * filled in lazily by a background thread that getHostName starts.
 */
package zaltevo.dmv.internal;

import zaltevo.shared.SALinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.ControllerDescriptor;
import zaltevo.v0830api00.symbol.ControllerRef;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;

public class SALinkPathImpl implements Serializable, SALinkPath
{
	private InetAddress		m_IPAddress = null;
	private volatile String	m_HostName = null;
	/**
	 * Null after deserialization because it is transient; getCtlDes recreates it from the two byte
	 * arrays below.
	 */
	private transient ControllerDescriptor	m_ControllerDescriptor = null;
	private byte[] 			m_SAIdbytes = null;
	private byte[]			m_ControllerRefbytes = null;
	private boolean			m_IsServerLink = false;
	/**
	 * Transient, so it reads 0 after deserialization, which toString shows as LINKPATH_UP.
	 */
	private transient int 		m_LinkStatus = 0;
	private int				m_Version = 1;
	private static final long serialVersionUID = 9042281751854436361L;
	/**
	 * Keeps getHostName from starting more than one lookup thread at a time; the runnable clears
	 * it when the lookup finishes.
	 */
	private transient volatile boolean m_IsRetrievingHostName = false;
	
	/**
	 * cDes must not be null, since its SA id and controller ref are read at once; the byte copies
	 * taken here are what survive serialization.
	 */
	public SALinkPathImpl(InetAddress ip, String hostName, ControllerDescriptor cDes, 
							int status, boolean isServerLink)
	{
		m_IPAddress = ip;
		setHostName(hostName);
		m_ControllerDescriptor = cDes;
		m_SAIdbytes = cDes.getSaId().getWorldWideName();
		m_ControllerRefbytes = cDes.getControllerRef().getRefToken();
		m_LinkStatus = status;
		m_IsServerLink = isServerLink;		
	}
	
	
	/**
	 * Returns true only for a SALinkPath with an equal IP address, controller ref token and SA
	 * world wide name; host name, status and the server-link flag are not compared.
	 */
	public boolean equals(Object target)
	{
	   boolean retValue = false;
	   
	   if (target == null)
	   		return (retValue);
	   		
	   // The descriptor is dereferenced below, so it is rebuilt first if it was lost in
	   // deserialization.
	   if (m_ControllerDescriptor == null)
	   		getCtlDes();
	   
       if (target instanceof SALinkPath)
       {
       		Trace.println(19, "SALinkPathImpl.equals()\nTarge:\n"+target+
       								"\nSelf:\n"+toString());
       	   	retValue = ((((SALinkPath)target).getIPAddress()).equals(m_IPAddress) 	&&
	       	   			SamUtilities.areByteArraysEqual(
		       	   			(m_ControllerDescriptor.getControllerRef()).getRefToken(),
		       	   			((SALinkPath)target).getControllerRef())				&&
	    	   			SamUtilities.areByteArraysEqual(
	    	   				(m_ControllerDescriptor.getSaId()).getWorldWideName(),
	    	   				((SALinkPath)target).getSAId()));
       		
       }
           
	   return (retValue);
	}


	/**
	 * Mixes the same three values equals compares, using 31 as the multiplier; a null IP
	 * contributes 0 before the two array hashes are folded in.
	 */
	public int hashCode()
	{
		int result = (m_IPAddress == null) ? 0 : m_IPAddress.hashCode();
		result = 31 * result + Arrays.hashCode(m_ControllerRefbytes);
		result = 31 * result + Arrays.hashCode(m_SAIdbytes);
		return (result);
	}


	public byte[]	getControllerRef()
	{
		return(m_ControllerRefbytes);
	}

	public ControllerRef getControllerRefObj()
	{
		// the descriptor is transient; rebuild it from the stored bytes if needed
		if (m_ControllerDescriptor == null)
			getCtlDes();
		return (m_ControllerDescriptor.getControllerRef());
	}
	
	/**
	 * Builds the descriptor only when it is missing and otherwise returns the cached one, so
	 * repeated calls allocate nothing.
	 */
	ControllerDescriptor getCtlDes()
	{
		zaltevo.v0830api00.symbol.ControllerRef	cref = null;
		zaltevo.v0830api00.symbol.SAIdentifier	saref = null;
		
		if (m_ControllerDescriptor == null)
		{
			m_ControllerDescriptor = new ControllerDescriptor();
			ControllerRef ref = new ControllerRef();
			ref.setRefToken(m_ControllerRefbytes);
			zaltevo.v0830api00.symbol.SAIdentifier identifier = new zaltevo.v0830api00.symbol.SAIdentifier();
			identifier.setWorldWideName(m_SAIdbytes);
			m_ControllerDescriptor.setSaId(identifier);
			m_ControllerDescriptor.setControllerRef(ref);
		}
		
		return (m_ControllerDescriptor);		
	}
	
	
    /**
     * Returns the cached name or, if there is none, "" right away. A null name starts one resolver
     * thread under this object's lock, and a later call sees the name once that thread has stored
     * it.
     */
    public String getHostName()
	{
		if (m_HostName != null)
		{
			return (m_HostName);
		}
	    else
	    {
	    	synchronized (this)
	    	{
	    		if (!m_IsRetrievingHostName)
	    		{
	    			m_IsRetrievingHostName = true;
	    			// InetAddress.getHostName may block on a reverse lookup, so it runs here
	    			// rather than on the caller's thread.
	    			Thread saLinkPathImplUpdateThread = new Thread(new UpdateSALinkPathImplHostNameRunnable(this));
					saLinkPathImplUpdateThread.start();
	    		}
	    	}
	    	return("");
	    }
	}

	public InetAddress getIPAddress()
	{
		return (m_IPAddress);
	}


	public int getLinkPathStatus()
	{
		return (m_LinkStatus);
	}


	public byte[] getSAId()
	{
		return(m_SAIdbytes);
	}


	public zaltevo.v0830api00.symbol.SAIdentifier getSAIdObj()
	{
		if (m_ControllerDescriptor == null)
			getCtlDes();
		return(m_ControllerDescriptor.getSaId());
	}

	
	public boolean isServerLink()
	{
		return(m_IsServerLink);
	}
	
		
	public void setHostName(String hostName) 
	{
		m_HostName = hostName;
	}
	
	
	/**
	 * A null address is traced and rejected with InternalError, so this setter never stores null.
	 */
	public void setIPAddress(InetAddress newIpAddress)
	{
		if (newIpAddress == null)
		{
			InternalError ie = new InternalError(
	   					"SALinkPath.setIPAddress(newIP) -- null InetAddress object");
	   		Trace.printStackTrace(19, ie);
	   		throw (ie);
		}
		
		m_IPAddress = newIpAddress;		
	}


	/**
	 * Only 0, 1 and 3 are accepted, the same values toString labels; any other value, such as 2,
	 * is traced and throws InternalError.
	 */
	public void setLinkPathStatus(int status)
	{
		if ((status != 0) &&
			(status != 1) &&
			(status != 3))
		{
			InternalError ie = new InternalError(
	   					"SALinkPath.setLinkPathStatus(status) -- undefined status");
	   		Trace.printStackTrace(19, ie);
	   		throw (ie);
		}
		
		m_LinkStatus = status;		
	}


	public String toString()
	{
		// The class name is followed directly by the IP address, with no separator.
		StringBuffer theIdentifier = new StringBuffer(getClass().getName());
		theIdentifier.append(m_IPAddress.getHostAddress());
		theIdentifier.append("   ");
		
		if (m_ControllerDescriptor == null)
			getCtlDes();
		
		switch(m_LinkStatus)
		{
			case 0: 
				theIdentifier.append(" LINKPATH_UP ");
				break;
			case 1: 
				theIdentifier.append(" LINKPATH_DOWN ");
				break;
			case 3: 
				theIdentifier.append(" LINKPATH_MISSED ");
				break;
			default:
				theIdentifier.append(" DONT KNOW ");
				break;
		}
		theIdentifier.append("\nSA world wide name: ");
		theIdentifier.append(BytesToHexString.getHexString(m_ControllerDescriptor.getSaId().getWorldWideName()));
		theIdentifier.append("\nController Ref: ");
		theIdentifier.append(BytesToHexString.getHexString(m_ControllerDescriptor.getControllerRef().getRefToken()));
		
		return (theIdentifier.toString());		
	}
	
	/**
	 * Resolves the link's current IP address to a host name, stores it, then clears the flag so a
	 * later null name can trigger another lookup.
	 */
	private class UpdateSALinkPathImplHostNameRunnable implements Runnable
	{
		private SALinkPathImpl m_SALinkPathImpl;
		
		public UpdateSALinkPathImplHostNameRunnable(SALinkPathImpl aSALinkPathImpl)
		{
			m_SALinkPathImpl = aSALinkPathImpl;
		}
		
		public void run()
		{
			InetAddress linkAddress = m_SALinkPathImpl.getIPAddress();
			m_SALinkPathImpl.setHostName(linkAddress.getHostName());
			m_SALinkPathImpl.m_IsRetrievingHostName = false;
		}
	}
}
