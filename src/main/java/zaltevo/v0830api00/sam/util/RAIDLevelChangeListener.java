package zaltevo.v0830api00.sam.util;

/**
 * Told when the RAID level chosen in a RAIDLevelJComboBox changes.
 */
public interface RAIDLevelChangeListener
{
    public void raidLevelChanged(RAIDLevelChangedEvent event);
}
