package zaltevo.services.sa;

/**
 * Tells the address of a storage array.
 */
public interface AddressService
{
    /**
     * Returns the world wide name of the array.
     */
    public byte[] getArrayNodeWWN();
}
