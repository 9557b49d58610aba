/*
 * Wraps a caller's Hashtable of preferences, with application preferences kept as a nested
 * Hashtable stored under APPLICATION_PREFERENCES_KEY. The constructor looks up the nested table
 * once, and the get/put pairs read and write either the outer or the nested table directly, so
 * changes show in the caller's tables.
 */
package zaltevo.v0830api00.sam;

import java.util.Hashtable;

public class PreferenceStore {
    // Application Preferences
    public static final String APPLICATION_PREFERENCES_KEY =  "Application_Preferences";

    // Keys for Controller Download
    public static final String FIRMWAREDOWNLOAD_DIR_KEY =  "zaltevo.v0830api00.sam.controllerdownload.FirmwareDownload_DIR";
    public static final String NVSRAMDOWNLOAD_DIR_KEY =  "zaltevo.v0830api00.sam.controllerdownload.NVSRAMDownload_DIR";


    // Key for FeatureEnableFileChooser
    public static final String FEATUREENABLEFILECHOOSER_DIR_KEY =  "zaltevo.dmv.versioned.sam.main.FeatureEnableFileChooser_DIR";


    // Key for SaveConfiguration
    public static final String SAVECONFIGUI_DIR_KEY =  "zaltevo.v0830api00.sam.saveconfig.SaveConfigUI_DIR";

   // Key for SavePerformance Data
    public static final String SAVEPERFORMANCEDATA_DIR_KEY =  "zaltevo.v0830api00.sam.performancemonitor.SavePerformanceData_DIR";

   // Key for RunTimeDiag
    public static final String RUNTIMEDIAG_DIR_KEY =  "zaltevo.v0830api00.sam.eventviewer.RunTimeDiagJDialog_DIR";

   // Key for RecGuru
    public static final String RECGURUJFRAMESAVE_DIR_KEY =  "zaltevo.v0830api00.sam.recoveryguru.RecGuruJFrameSave_DIR";

   // Key for EventViewer
    public static final String EVENTVIEWERSAVE_DIR_KEY =  "zaltevo.v0830api00.sam.eventviewer.EventViewerJDialogSave_DIR";

   // Key for ProfileDialog save
    public static final String PROFILEDIALOGSAVE_DIR_KEY =  "zaltevo.v0830api00.sam.main.ProfileDialogSave_DIR";

    // Key to display the host type dialog while the user creates volumes
   public static final String DISPLAY_DEFAULT_HOST_TYPE_DIALOG_FOR_CV =  "zaltevo.v0830api00.sam.volume.CreateVolumeWizard_HOST_DIALOG";

    // Key for ESM Download
    public static final String ESM_FIRMWAREDOWNLOAD_DIR_KEY =  "zaltevo.v0830api00.sam.featurebroker.ESMDownload_DIR";

    private Hashtable m_Preferences = null;

    private PreferenceStore m_PreferenceStore = null;

    private Hashtable m_ApplicationPreferences = null;

    /**
     * Private, so code outside the class can only build a store from a table.
     */
    private PreferenceStore() {

    }

    public PreferenceStore(Hashtable thePreferenceHashtable) {
        m_Preferences = thePreferenceHashtable;
        // If the key is absent this stays null, and the application preference methods then throw
        // NullPointerException.
        m_ApplicationPreferences = (Hashtable)(thePreferenceHashtable.get(APPLICATION_PREFERENCES_KEY));
    }

    public Object get(Object key) {
        return ( m_Preferences.get(key));
    }

    public Object getApplicationPreference(Object key) {
        return ( m_ApplicationPreferences.get(key));
    }
    public Object put(Object key, Object value) {
        // Hashtable returns the previous value or null, and throws NullPointerException for a null
        // key or value.
        return ( m_Preferences.put(key, value));
    }


    public Object putApplicationPreference(Object key, Object value) {
        return ( m_ApplicationPreferences.put(key, value));
    }
}
