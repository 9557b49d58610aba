package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRMessageIOV;
import zaltevo.v0830api00.jrpc.XDROutputStream;

import java.security.MessageDigest;

/**
 * This metthod provides the algorithm for the Remote Volummen Mirroring
 * Authentication
 *
 */
public class SYMbolRVMAuthGen
{
	// The size of the SHA1 digest.
	private final static int	DIGEST_LENGTH = 20;

	/**
	 * Class constructor, has no function
	 */
	public SYMbolRVMAuthGen()
	{
		// Do nothing.
	}
	
	/**
	 * This method generates an encoded array ID for the domestic side.
	 * @param domesticID
	 * @param remotePassword
	 * @param domesticGen
	 * @param remoteWWN
	 * @return the digest of the password and the encoded authentication data.
	 * @throws RPCError if the SHA algorithm is not available or encoding fails.
	 */
	public static byte[] encodeRemoteAuthenticator(	final SAIdentifier domesticID,
													final String remotePassword,
													final long domesticGen, 
													final byte[] remoteWWN ) throws RPCError
	{
		// Create a container to help encode the values and a buffer to store the results.
		RemoteMirrorAuthentication	container = new RemoteMirrorAuthentication();
		// The output is always 20 bytes, whatever length the digest returns.
		byte[]						digestBuffer = new byte[DIGEST_LENGTH];
		XDROutputStream				outputStream = new XDROutputStream();
		MessageDigest				myDigest;
		
		// convert the remote password to a sequence of bytes.
		byte[]						passwordBytes = UnicodeTranslator.getBytes(remotePassword);

		// Start a digest and seed it with the password
		try
		{
			myDigest = MessageDigest.getInstance("SHA");
		}
		catch( Exception e )
		{
			// MessageDigest might throw a number of internal errors :-)
			throw new RPCError( "AUTH_ALGORITHM" );
		}
		
		// Password bytes go in first and the encoded container follows. This is a single pass,
		// unlike the two passes in SYMbolAuthGenerator.
		myDigest.update( passwordBytes );

		// Insert the data into the container that is to be digested.
		container.setArrayId(domesticID);
		container.setCfgGen(domesticGen);
		container.setVolWwn(remoteWWN);
		
		// Now encode and extract from the container, then send the data to
		// the digester.  Keeping track of the stuff we send to make sure
		// we get it all and only the data we intend, and that we get it in
		// the order we sent it.
		int	bytesProcessed = 0, 
			bufferOffset = 0;
		int	messageSize;
		
		try
		{
			// Any encode error is rethrown as AUTH_ALGORITHM, so callers see the same error as for
			// a missing digest algorithm.
			container.xdrEncode(outputStream);
		}
		catch( RPCError e )
		{
			// this shouldn't happen
			throw new RPCError("AUTH_ALGORITHM");
		}

		XDRMessageIOV	message = outputStream.getMessage();
		messageSize = message.getMessageSize();
		
		while ( bytesProcessed < messageSize )
		{
			byte[] bufferX = message.getBuffer(bufferOffset);
			// The last buffer is capped so no bytes past messageSize reach the digest.
			int bytesDoing = Math.min(bufferX.length, messageSize - bytesProcessed);
			myDigest.update(bufferX, 0, bytesDoing );
			bytesProcessed += bytesDoing;
			bufferOffset++;
		}

		// Now get the digest and extract as much of it as we need to go forward.
		byte[] digestResult = myDigest.digest();
		// SHA-1 gives exactly 20 bytes, so the whole digest is copied. A shorter result would
		// leave trailing zeros in the buffer.
		int bytesAvailable = Math.min(digestResult.length, digestBuffer.length);
		System.arraycopy(digestResult, 0, digestBuffer, 0, bytesAvailable );
		
		// This is the end of the line.
		return digestBuffer;
	}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
