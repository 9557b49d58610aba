/*
 * Checked exception that carries an integer type code alongside an optional message; the
 * constructors store the code as given and getType returns it.
 */
package zaltevo.cli;


class CLIException extends Exception
{

    /**
     * Set once by either constructor; nothing ties it to the listed constants, so any int is kept.
     */
    private int m_Type;

    /**
     * The codes run from 0 to 14 without gaps, one per named condition.
     */
    public static final int DUPLICATE_ARGUMENT                 = 0;
    public static final int NON_UNIQUE_SA_NAME_IN_CONFIG_FILE  = 1;
    public static final int NO_SA_IN_CONFIG_FILE_FOUND         = 2;
    public static final int SANAME_NOT_IN_CONFIG_FILES         = 3;
    public static final int UNABLE_TO_COMMUNICATE              = 4;
    public static final int WWNAME_NOT_IN_CONFIG_FILES         = 5;
    public static final int WWNAME_NOT_AT_ADDRESS              = 6;
    public static final int SANAME_NOT_AT_ADDRESS              = 7;
    public static final int ADDRESSES_SPECIFY_DIFFERENT_ARRAYS = 8;
    public static final int NO_HOST_AT_ADDRESS                 = 9;
    public static final int NO_SANAME_FOR_HOST_AGENT_CONNECT   = 10;
    public static final int UNKNOWN_IP                         = 11;
    public static final int PM_CONFIG_FILE_CORRUPTED           = 12;
    public static final int UNABLE_TO_COMMUNICATE_TO_PM        = 13;
    public static final int UNEXIST_ALERT_DESTINATION           = 14;
	
    CLIException(int type)
    {
        super();
        m_Type = type;
    }

    CLIException(int type, String message)
    {
        super(message);
        m_Type = type;
    }

    int getType()
    {
        return m_Type;
    }
}
