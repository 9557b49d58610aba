package zaltevo.v0830api00.sam.security;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Standard single DES on one 64-bit block at a time, on the JDK's DES cipher. Blocks are held in
 * a long, the first byte of the block in the most significant byte.
 */
public class DES
{
    private Cipher m_Cipher = null;

    /**
     * Sets the 8-byte key (the parity bits are ignored) and the direction.
     *
     * @param key the key
     * @param encrypt encryption if true, decryption if false
     */
    public void setKey(byte[] key, boolean encrypt)
    {
        try
        {
            m_Cipher = Cipher.getInstance("DES/ECB/NoPadding");
            m_Cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                          new SecretKeySpec(key, 0, 8, "DES"));
        }
        catch (GeneralSecurityException e)
        {
            // Every JDK provides DES without padding.
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Encrypts or decrypts one block with the key set last.
     */
    public long crypt(long block)
    {
        byte[] input = new byte[8];

        store64(block, input);
        try
        {
            return load64(m_Cipher.doFinal(input));
        }
        catch (GeneralSecurityException e)
        {
            // A block of 8 bytes is always accepted.
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Reads the first 8 bytes of the array as one block.
     */
    public static long load64(byte[] bytes)
    {
        long value = 0;

        for (int i = 0; i < 8; i++)
        {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * Writes one block into the first 8 bytes of the array.
     */
    public static void store64(long value, byte[] bytes)
    {
        for (int i = 7; i >= 0; i--)
        {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
    }
}
