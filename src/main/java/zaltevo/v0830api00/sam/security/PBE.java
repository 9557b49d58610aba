package zaltevo.v0830api00.sam.security;

import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class implements a password based encryption scheme using single DES
 * in CBC mode.
 *
 * The password and the 8-byte salt are hashed with SHA, and the digest is
 * repeatedly rehashed.  The first 8 bytes of the final digest form the DES
 * key and the last 8 bytes form the IV.  Data is padded to the block size
 * on encryption and the padding is stripped on decryption.
 */
public class PBE
{
    private static final int BLOCK_SIZE = 8;

    private DESWithCBC m_DesEngine = null;
    private boolean m_Encrypting;

    /**
     * Initializes the underlying DES engine.
     * @param encrypting  encryption if true, decryption if false
     * @param password  the password to encrypt with.  This is case-sensitive.
     * @param salt      the 8-byte salt to use
     * @param iterationFactor  the number of iterations to perform (note that
     *                         if this is set too high, the client will appear
     *                         to hang)
     */
    public void init(boolean encrypting,
                     byte[] password,
                     byte[] salt,
                     int iterationFactor) throws NoSuchAlgorithmException
    {
        MessageDigest sha = MessageDigest.getInstance("SHA");
        m_Encrypting = encrypting;

        // Compute the hash.
        sha.update(password);
        sha.update(salt, 0, 8);

        for (int i = 1; i < iterationFactor; i++)
        {
            byte[] digest = sha.digest();
            sha.update(digest);
        }
        
        byte[] digest = sha.digest();
        
        // Setup our DES engine
        byte[] key = new byte[8];
        byte[] iv = new byte[8];
        
        System.arraycopy(digest, 0, key, 0, 8);
        System.arraycopy(digest, digest.length-8, iv, 0, 8);
        
        m_DesEngine = new DESWithCBC(key, encrypting, iv);
    }
    
    /**
     * Encrypts/decrypts the specified input buffer and returns the result.
     * The output buffer's length may be different from the input buffer.
     * In the event of a decryption problem (bad padding), an 
     * InvalidParameterException is thrown.
     * When decrypting, the input buffer length must be an even
     * multiple of the block size (8 bytes).
     * @throws InvalidParameterException if an invalid block size is used
     */
    public byte[] crypt(byte[] input) throws InvalidParameterException
    {
        int amtDone = 0, outAmtDone = 0;
        byte[] inBlock = new byte[BLOCK_SIZE];
        byte[] outBlock = new byte[BLOCK_SIZE];
        byte[] output = null;
        
        if ((!m_Encrypting) &&
            (input.length == 0 || input.length % BLOCK_SIZE != 0))
            throw new InvalidParameterException("Invalid input buffer size");
        
        // Allocate an output buffer
        if (m_Encrypting)
            output = new byte[input.length +
                              (BLOCK_SIZE - input.length % BLOCK_SIZE)];
        else
            output = new byte[input.length];
        
        // Run the engine over the input.
        while (input.length - amtDone >= BLOCK_SIZE)
        {
            System.arraycopy(input, amtDone, inBlock, 0, BLOCK_SIZE);
            m_DesEngine.crypt(inBlock, outBlock);
            System.arraycopy(outBlock, 0, output, outAmtDone, BLOCK_SIZE);
            
            amtDone += BLOCK_SIZE;
            outAmtDone += BLOCK_SIZE;
        }
        
        // Finish off the block, and pad as necessary.
        if (m_Encrypting)
        {
            byte padValue = (byte)(BLOCK_SIZE-(input.length-amtDone));
            
            System.arraycopy(input, amtDone, inBlock, 0,
                input.length-amtDone);
            
            for (int i = input.length-amtDone; i < BLOCK_SIZE; i++)
                inBlock[i] = padValue;
                
            m_DesEngine.crypt(inBlock, outBlock);
            System.arraycopy(outBlock, 0, output, outAmtDone, BLOCK_SIZE);
        }
        else
        {
            // We are decrypting.  We should strip out the padding.
            byte padValue = output[output.length-1];
            
            if ((padValue < 1) || (padValue > BLOCK_SIZE))
                throw new InvalidParameterException(
                    "Invalid pad value in input");
                
            // Every pad byte must carry the pad value.
            for (int i = 1; i < padValue; i++)
                if (output[output.length-1-i] != padValue)
                    throw new InvalidParameterException(
                        "Mismatched pad bytes in input");
                
            
            // Resize the output array to strip out the padding.
            byte[] newOutput = new byte[output.length-padValue];
            System.arraycopy(output, 0, newOutput, 0, newOutput.length);
            output = newOutput;
        }
        
        return output;
    }
    
}
