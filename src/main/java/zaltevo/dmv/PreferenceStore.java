/*
 * Holds application preferences in one static Hashtable that every caller shares through the
 * singleton returned by getInstance. initializePreferenceStore must run first: it loads the table
 * from a DataStore, or creates an empty one, and until then the table is null and get and put
 * cannot work. Later puts go into the same Hashtable object that was handed to the DataStore, and
 * nothing in this class writes it back again.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.trace.Trace;

import java.util.Hashtable;

///////////////////////////////////////////////////////////////////////////
//
// Class:  PreferenceStore
//
public class PreferenceStore
{
    public static final String APPLICATION_PREFERENCES_KEY = "Application_Preferences";
    public static final String TRACEDIALOG_DIR_KEY = "zaltevo.trace.TraceDialogSave_DIR";
    public static final String SCRIPTFRAMESAVE_DIR_KEY = "zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR";
    public static final String SCRIPTFRAMELOAD_DIR_KEY = "zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR";

    private static final String OLD_PREFERENCES_KEY = "zaltevo.dmv.MainScreen_Preferences";
    private static Hashtable m_Preferences = null;
    private static DataStore m_DataStore = null;
    private static PreferenceStore m_PreferenceStore = null;

    ////////////////////////////////////////////////////////////////////////////
    
    // private pre-initialization Constructor for singleton pattern of this class
    private PreferenceStore ()
    { 
    }
    
    ////////////////////////////////////////////////////////////////////////////
    
    // Calls Class.forName(..) but converting exceptions.
    
    static Class loadClass (String className) {
    try  {
        // Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError with
        // the same message, so the expression in getInstance needs no try block.
        return Class.forName(className);
    }
    catch (ClassNotFoundException forName) { // It's a subclass of LinkageError
        throw new NoClassDefFoundError (forName.getMessage()); 
    }
    }

    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * get <br>
     *
     */
    public Object get(Object key)
    {
        return m_Preferences.get(key);
    } // get

    ////////////////////////////////////////////////////////////////////////////
    
    /** 
     * getInstance <br>
     *
     */
    static Class preferenceStoreClass;

    /**
     * The synchronized modifier already serializes callers, so the instance is built at most once;
     * the nested lock and the second null check repeat that guard.
     */
    public static synchronized PreferenceStore getInstance ()
    {
        if (m_PreferenceStore == null)
        {
            synchronized (preferenceStoreClass!=null ? preferenceStoreClass : (preferenceStoreClass=loadClass("zaltevo.dmv.PreferenceStore")))
            {
                if (m_PreferenceStore == null)
                {
                    m_PreferenceStore = new PreferenceStore ();
                }
            }
        }
        
        return m_PreferenceStore;
    }   //  end getInstance()
    
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * initializePreferenceStore <br>
     *
     */
    protected static void initializePreferenceStore(DataStore theDataStore)
    {
        m_DataStore = theDataStore;
      
        // Lookup order: the current key first, then the older key, then a new empty table; for
        // example, a store holding only the old key yields that table.
        m_Preferences = (Hashtable)m_DataStore.get(APPLICATION_PREFERENCES_KEY);
        
        // Try the old key if we doesn't have this one
        if (m_Preferences == null)
        {
            m_Preferences = (Hashtable)m_DataStore.get(OLD_PREFERENCES_KEY);
            // If the old preferences doesn't exist we should create new preferences
            if (m_Preferences == null)
            {
                m_Preferences = new Hashtable();
            }
        }

        m_Preferences.put(APPLICATION_PREFERENCES_KEY, m_Preferences);
      
        try
        {
            // Saving under the current key means a table found under the old key is also kept
            // under the new one from now on.
            m_DataStore.put(APPLICATION_PREFERENCES_KEY, m_Preferences);
        }
        catch(DataStoreException dse)
        {
            // A failed save is only traced at level 7; the in-memory table is still set and
            // usable.
            if (Trace.isTracing (7) == true)
            {
                Trace.println (7, "Couldn't store preference information in DataStore.");
                Trace.printStackTrace (7, dse);
            }
        }
        
    } // initializePreferenceStore
    ////////////////////////////////////////////////////////////////////////////
  
    /**
     * put <br>
     *
     */
    public Object put(Object key, Object value)
    {
        // Returns the value previously mapped to the key, or null; Hashtable rejects null keys and
        // values with NullPointerException.
        return m_Preferences.put(key, value);
    } // put
    
    ////////////////////////////////////////////////////////////////////////////

} // class PreferenceStore


///////////////////////////////////////////////////////////////////////////

// End of File
