package zaltevo.services.sa;

/**
 * Tells the remote mirroring state of a storage array.
 */
public interface MirrorStateService
{
    public boolean isMirroringActive();
}
