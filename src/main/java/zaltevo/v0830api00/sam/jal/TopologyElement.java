package zaltevo.v0830api00.sam.jal;

/**
 * A node of the host topology (host group, host, host port) that volumes can be mapped to.
 */
public interface TopologyElement
{
    /**
     * Returns the mappings of this element.
     */
    public LunMappingInfo[] getMappings(StorageArrayInfo info);

    /**
     * Returns true when the access volume is mapped to this element.
     */
    public boolean hasUTMMapping(StorageArrayInfo info);
}
