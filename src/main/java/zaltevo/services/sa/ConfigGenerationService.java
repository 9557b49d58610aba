package zaltevo.services.sa;

/**
 * Tells the configuration generation of a storage array.
 */
public interface ConfigGenerationService
{
    /**
     * Returns the array's configuration generation number.
     *
     * @param shouldForceRefresh true to read it from the array first
     */
    public long getCurrentGeneration(boolean shouldForceRefresh);
}
