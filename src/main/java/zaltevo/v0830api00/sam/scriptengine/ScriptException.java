package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.shared.ScriptExceptionControl;

/**
 * Script exceptions are thrown by the Command Executor method.
 *
 */
public class ScriptException extends ScriptExceptionControl
{
	/**
	 * Line and column stay 0 until the setters are called.
	 */
	private int m_Line = 0;
	private int m_Column = 0;
	/**
	 * 0 is the type unless a constructor or setType gives another.
	 */
	private int m_Type = 0;
	/**
	 * The description starts empty, not null, so getMessage and toString return "" when none is
	 * given.
	 */
	private String m_Description = "";
	/**
	 * Only carried with the exception. Nothing in this class acts on it.
	 */
	private boolean m_StopOnError = false;
	private String m_Password = "";
	/**
	 * Stays null unless setErrorCodeString is called.
	 */
	private String m_ErrorCodeString = null;

	/**
	 * Constructs a ScriptException object.
	 */
	public ScriptException()
	{
	}

	/**
	 * Constructs a ScriptException object.
	 *
	 * @param exceptionType the type of the ScriptException
	 */
	public ScriptException(int exceptionType)
	{
		m_Type = exceptionType;
	}

	/**
	 * Constructs a ScriptException object.
	 *
	 * @param exceptionType the type of the ScriptException
	 * @param s the description
	 */
	public ScriptException(int exceptionType, String s)
	{
		m_Type = exceptionType;
		m_Description = s;
	}

	/**
	 * Constructs a ScriptException object.
	 *
	 * @param s the description
	 */
	public ScriptException(String s)
	{
		m_Description = s;
	}

	/**
	 * Returns the column.
	 *
	 * @return the column
	 */
	public int getColumn()
	{
		return m_Column;
	}

	/**
	 * Returns the error code string.
	 */
	public String getErrorCodeString()
	{
		return m_ErrorCodeString;
	}

	/**
	 * Returns the line number.
	 *
	 * @return the line number
	 */
	public int getLine()
	{
		return m_Line;
	}

	/**
	 * Returns the message defined for the exception.
	 *
	 * @return the message
	 */
	public String getMessage()
	{
		// getMessage and toString both return m_Description, so they always show the same text.
		return m_Description;
	}

	/**
	 * Returns the password.
	 *
	 * @return the password
	 */
	public String getPassword()
	{
		return m_Password;
	}

	/**
	 * Returns the type of the ScriptException.
	 *
	 * @return the type
	 */
	public int getType()
	{
		return m_Type;
	}

	/**
	 * Determines whether or not stopOnError() was set.
	 *
	 * @return true if stopOnError() was set, otherwise returns false
	 */
	public boolean isStopOnErrorSet()
	{
		return m_StopOnError;
	}

	/**
	 * Sets the column.
	 *
	 * @param col the column
	 */
	public void setColumn(int col)
	{
		m_Column = col;
	}

	/**
	 * Sets the error code string.
	 *
	 * @param error the error
	 */
	public void setErrorCodeString(String error)
	{
		m_ErrorCodeString = error;
	}

	/**
	 * Sets the line number.
	 *
	 * @param line the line number
	 */
	public void setLine(int line)
	{
		m_Line = line;
	}

	/**
	 * Sets the password.
	 *
	 * @param password the password
	 */
	public void setPassword(String password)
	{
		m_Password = password;
	}

	/**
	 * Sets the stop on error flag.
	 *
	 * @param val the stop on error flag
	 */
	public void setStopOnError(boolean val)
	{
		m_StopOnError = val;
	}

	/**
	 * Sets the type of ScriptException.
	 *
	 * @param type the type
	 */
	public void setType(int type)
	{
		m_Type = type;
	}

	/**
	 * Returns the description of the exception.
	 *
	 * @return the description
	 */
	public String toString()
	{
		return m_Description;
	}
}
