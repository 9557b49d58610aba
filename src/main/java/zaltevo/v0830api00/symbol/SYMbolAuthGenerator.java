package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCAuthGenerator;
import zaltevo.v0830api00.jrpc.RPCAuthType;
import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.RPCOpaqueAuth;
import zaltevo.v0830api00.jrpc.XDRMessageIOV;
import zaltevo.v0830api00.jrpc.XDROutputStream;

import java.net.InetAddress;
import java.security.MessageDigest;

/**
 * This class generates AUTH tokens as required.
 */
public class SYMbolAuthGenerator implements RPCAuthGenerator
{
	// The size of the SHA1 digest.
	private final static int	DIGEST_LENGTH = 20;

	private int				m_ClientIp;
	private long				m_ConfigGeneration;
	private SAIdentifier		m_ArrayId;
	private byte[]			m_Password;
	
	// Digester used for both passes of the SHA encoding.
	private MessageDigest		m_Sha;

	/**
	 * Class Constructor
	 * @param client the client that originated the message.
	 * @param arrayId The array ID to encode.
	 * @throws RPCError if the SHA algorithm is not available.
	 */
	public SYMbolAuthGenerator( InetAddress client, SAIdentifier arrayId ) throws RPCError
	{
		// Encode the IP address.
		// We are extracting the bytes from the InetAddress and then
		// assembling them into a big endian integer.
		byte[] tmpIp = client.getAddress();
		// Only the first four address bytes are taken, most significant first. An address shorter
		// than four bytes throws ArrayIndexOutOfBoundsException.
		for( int inx=0 ; inx<4 ; inx++ )
		{
			m_ClientIp = m_ClientIp << 8 | tmpIp[inx] & 0xFF;
		}

		// Save other parameter info for later use.
		m_ArrayId = arrayId;
		// The password stays empty until setPassword is called, so digests then cover the message
		// alone.
		m_Password = new byte[0];
		m_ConfigGeneration = 0;

		// Attempt to create the digester for the initial SHA encoding.
		try
		{
			// "SHA" names SHA-1 in the standard providers, whose 20-byte output matches
			// DIGEST_LENGTH.
			m_Sha = MessageDigest.getInstance("SHA");
		}
		catch( Exception e )
		{
			// MessageDigest might throw a number of internal errors :-)
			throw new RPCError( "AUTH_ALGORITHM" );
		}
	}

	/**
	 * Digest the password and the message, then digest the password and
	 * that result, and store it at the end of the opaque auth data.
	 */
	public synchronized RPCOpaqueAuth getFinalAuthData( RPCOpaqueAuth opaqueAuth, XDRMessageIOV message ) throws RPCError
	{
		// Keep track of where we are in the message.
		int	messageSize	= message.getMessageSize(),
			bytesProcessed = 0,
			bufferOffset = 0;
		
		// Start with the password
		m_Sha.reset();
		// m_Sha is shared by every call, so the method is synchronized and resets the digester
		// first. The password is fed in before the data in both passes.
		m_Sha.update(m_Password);
		
		// While we have data to process get it and update the digest.
		while( bytesProcessed < messageSize )
		{
			byte[] bufferX = message.getBuffer(bufferOffset);
			// The last buffer may be longer than the bytes left, so the total digested is capped
			// at messageSize.
			int bytesDoing = Math.min(bufferX.length, messageSize - bytesProcessed);
			m_Sha.update(bufferX, 0, bytesDoing);
			bytesProcessed += bytesDoing;
			bufferOffset++;
		}
		
		// Extract the results from the first pass
		byte[] firstResult = m_Sha.digest();
		
		// Set things up for the 2nd pass.
		m_Sha.reset();
		m_Sha.update(m_Password);
		m_Sha.update(firstResult);

		// Extract the result from the second pass and replace the
		// digestfrom the opaque auth object with the final version that
		// matches the password.
		firstResult = m_Sha.digest();
		// The final digest overwrites the last 20 bytes of the info in place. That is where the
		// zeroed digest field from getInitialAuthData sits, as the last encoded field. Info
		// shorter than 20 bytes gives a negative offset and arraycopy throws.
		int offset = opaqueAuth.getInfo().length-DIGEST_LENGTH;
		System.arraycopy( firstResult, 0, opaqueAuth.getInfo(), offset, DIGEST_LENGTH );
		
		return opaqueAuth;
	}

	/**
	 * Create an authentication struct for this request and encode it in
	 * an opaque authentication object.
	 * @return the opaque authentication object.
	 * @throws RPCError if encoding fails.
	 */
	public RPCOpaqueAuth getInitialAuthData() throws RPCError
	{
		// Create a buffer for encoding the authentication and an object to encode it into.
		RPCAuthType 			authType = new RPCAuthType();
		RPCOpaqueAuth			opaqueAuth = new RPCOpaqueAuth();
		SYMbolAuthentication 	authObj = new SYMbolAuthentication();
		XDROutputStream			resultStream = new XDROutputStream();

		// Place the data into the authentication object.
		authObj.setClientIp(m_ClientIp);
		authObj.setArrayId(m_ArrayId);
		authObj.setConfigGeneration(m_ConfigGeneration);
		// These are 20 zero bytes as a placeholder. getFinalAuthData replaces them once the
		// message is known.
		authObj.setDigest(new byte[DIGEST_LENGTH]);
		
		// Encode the object
		authObj.xdrEncode( resultStream );
		
		// Pull the encoded data back out, this really does require copying the data
		// since we have to place it in a new object.
		XDRMessageIOV messageBytes = resultStream.getMessage();
		int messageSize = messageBytes.getMessageSize();
		
		byte[] messageData = new byte[messageSize];
		messageBytes.copyData( messageData );
		
		// Place the data in the auth type
		authType.setValue( -1430533119 );
		
		// Place the results into the Auth object
		opaqueAuth.setType( authType );
		opaqueAuth.setInfo( messageData );
		
		// Send back the result.
		return opaqueAuth;
	}
	
	/**
	 * Set the configuration generation for the next operation.
	 * @param newGeneration
	 */
	public void setConfigGeneration( final long newGeneration )
	{
		// This only affects auth data built afterwards by getInitialAuthData.
		m_ConfigGeneration = newGeneration;
	}

	
	/**
	 * Set the password for the next pasword operation.
	 * @param password
	 */
	public void setPassword( String password )
	{
		m_Password = UnicodeTranslator.getBytes(password);
	}

}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
