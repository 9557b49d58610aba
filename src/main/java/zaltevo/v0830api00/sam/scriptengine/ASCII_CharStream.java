package zaltevo.v0830api00.sam.scriptengine;

import java.io.IOException;
import java.io.Reader;

/**
 * Hands the characters of a script to the ScriptParser one at a time and keeps the line and
 * column of the next one. It reads from the Reader only when the parser asks for a character,
 * so after a statement the Reader stands right behind the statement's ";" and a new stream
 * built on the same Reader goes on from there.
 */
public class ASCII_CharStream
{
	/**
	 * Marks that no character has been pushed back.
	 */
	private static final int NONE = -2;

	private Reader m_Reader;
	/**
	 * Line and column of the next character to be read, both counted from 1.
	 */
	private int m_Line;
	private int m_Column;
	/**
	 * The last character read (-1 at the end of the script) and where it stood, kept so that
	 * backup can give it back once.
	 */
	private int m_LastChar = NONE;
	private int m_LastLine;
	private int m_LastColumn;
	private int m_BackupChar = NONE;

	/**
	 * Constructs an ASCII_CharStream object.
	 *
	 * @param reader the script text
	 * @param line the line number of the first character
	 * @param column the column number of the first character
	 */
	public ASCII_CharStream(Reader reader, int line, int column)
	{
		m_Reader = reader;
		m_Line = line;
		m_Column = column;
	}

	/**
	 * Reads the next character.
	 *
	 * @return the character, or -1 at the end of the script
	 * @throws IOException if the reader fails
	 */
	public int readChar() throws IOException
	{
		int c;

		m_LastLine = m_Line;
		m_LastColumn = m_Column;
		if (m_BackupChar != NONE)
		{
			c = m_BackupChar;
			m_BackupChar = NONE;
		}
		else
		{
			c = m_Reader.read();
		}

		if (c == '\n')
		{
			m_Line++;
			m_Column = 1;
		}
		else if (c != -1)
		{
			m_Column++;
		}

		m_LastChar = c;
		return c;
	}

	/**
	 * Gives back the character read last, so that the next readChar returns it again.
	 */
	public void backup()
	{
		m_BackupChar = m_LastChar;
		m_Line = m_LastLine;
		m_Column = m_LastColumn;
	}

	/**
	 * Returns the line of the next character.
	 *
	 * @return the line number
	 */
	public int getLine()
	{
		return m_Line;
	}

	/**
	 * Returns the column of the next character.
	 *
	 * @return the column number
	 */
	public int getColumn()
	{
		return m_Column;
	}
}
