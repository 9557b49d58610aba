package zaltevo.v0830api00.sam;

/**
 * A window that holds the preference store; dialogs opened from it keep their folders and
 * settings there.
 */
public interface PreferenceStoreProvider
{
    public PreferenceStore getPreferenceStore();
}
