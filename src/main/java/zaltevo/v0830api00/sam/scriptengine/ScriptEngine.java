/*
 * ScriptEngine joins a ScriptParser, which reads a character stream over the given Reader, to a
 * CommandExecutor, which acts on the array and writes output. The remaining methods delegate to
 * one or the other. initialize and reinitialize swap in a new input stream while keeping the same
 * parser and executor, so settings such as the password and stop-on-error carry over.
 */
package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.shared.ScriptEngineControl;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;

import java.io.Reader;
import java.io.Writer;

/**
 * The Script Engine object provides an interface to access ScriptEngine functionality.
 *
 */
public class ScriptEngine implements ScriptEngineControl
{
	private ScriptParser m_ScriptParser = null;
	private CommandExecutor m_Executor = null;
	private ASCII_CharStream m_CharStream = null;

	public ScriptEngine(StorageArrayFacade facade, Reader reader, Writer writer)
	{
		m_Executor = new CommandExecutor(facade, writer);
		// Line and column numbering for parser positions starts at 1,1.
		m_CharStream = new ASCII_CharStream(reader, 1, 1);
		m_ScriptParser = new ScriptParser(m_CharStream, m_Executor);
	}

	public void cancel()
	{
		m_ScriptParser.cancel();
	}

	/**
	 * The return code comes straight from the parser. When syntaxCheckOnly is true, that flag is
	 * passed to the parser with the call.
	 */
	public int execute(boolean syntaxCheckOnly) throws ScriptException
	{
		int returnCode = 0;

		returnCode = m_ScriptParser.execute(syntaxCheckOnly);
		return returnCode;
	}

	public String getPassword()
	{
		return m_Executor.getPassword();
	}

	public void initialize(Reader reader)
	{
		m_CharStream = new ASCII_CharStream(reader, 1, 1);
		m_ScriptParser.initialize(m_CharStream);
	}

	public boolean isStopOnErrorSet()
	{
		return m_Executor.isStopOnErrorSet();
	}

	/**
	 * Numbering continues from the given line and column, so reported positions match the larger
	 * text this Reader came from.
	 */
	public void reinitialize(Reader reader, int line, int column)
	{
		m_CharStream = new ASCII_CharStream(reader, line, column);
		m_ScriptParser.initialize(m_CharStream);
	}

	public void setStopOnError(boolean stopOnError)
	{
		m_Executor.setStopOnError(stopOnError);
	}

	public void setWriter(Writer writer)
	{
		m_Executor.setWriter(writer);
	}

	public void usePassword(String password)
	{
		m_Executor.specifyPassword(password);
	}
}
