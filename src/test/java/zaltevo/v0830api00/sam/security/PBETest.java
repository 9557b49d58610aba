/*
 * Checks the DES block cipher against a fixed key, plaintext and ciphertext pair in both
 * directions. It then checks that the password-based cipher built on it pads data to whole 8-byte
 * blocks, restores the data under the same password, and does not restore it under another
 * password.
 */
package zaltevo.v0830api00.sam.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.security.InvalidParameterException;
import java.util.Arrays;

import org.junit.Test;

/**
 * The cipher the array password travels under: standard DES blocks, chained and padded by PBE.
 */
public class PBETest
{
    private static final byte[] SALT = { 1, 2, 3, 4, 5, 6, 7, 8 };

    /**
     * Builds a new PBE for every call, so encryption and decryption always start from the same
     * salt and 1000 iterations, and only the password and the direction differ.
     */
    private static byte[] crypt(boolean encrypt, String password, byte[] data) throws Exception
    {
        PBE pbe = new PBE();
        pbe.init(encrypt, password.getBytes("UTF-8"), SALT, 1000);
        return pbe.crypt(data);
    }

    @Test
    public void desMatchesTheStandardAndPbeRoundTripsOnlyWithTheSamePassword() throws Exception
    {
        DES des = new DES();
        des.setKey(new byte[] { 0x13, 0x34, 0x57, 0x79, (byte) 0x9B, (byte) 0xBC, (byte) 0xDF, (byte) 0xF1 }, true);
        assertEquals(0x85E813540F0AB405L, des.crypt(0x0123456789ABCDEFL));
        des.setKey(new byte[] { 0x13, 0x34, 0x57, 0x79, (byte) 0x9B, (byte) 0xBC, (byte) 0xDF, (byte) 0xF1 }, false);
        assertEquals(0x0123456789ABCDEFL, des.crypt(0x85E813540F0AB405L));

        byte[] plain = "new password".getBytes("UTF-8");
        byte[] cipher = crypt(true, "old", plain);
        // Padded up to whole blocks; a full last block gets a block of padding of its own.
        assertEquals(16, cipher.length);
        assertEquals(16, crypt(true, "old", new byte[8]).length);
        assertArrayEquals(plain, crypt(false, "old", cipher));

        byte[] wrong;
        // A wrong password may either throw InvalidParameterException or return other bytes; both
        // count as failure, and null never equals the plaintext.
        try
        {
            wrong = crypt(false, "other", cipher);
        }
        catch (InvalidParameterException e)
        {
            wrong = null;
        }
        assertFalse(Arrays.equals(plain, wrong));
    }
}
