package zaltevo.shared;

import java.io.Reader;

/**
 * Runs a script against one device.
 */
public interface ScriptEngineControl
{
   /**
    * Gives the engine the script to run from its start.
    */
   public void initialize(Reader reader);

   /**
    * Gives the engine the script to resume at the given line and column.
    */
   public void reinitialize(Reader reader, int line, int column);

   /**
    * Runs the script, or only checks its syntax.
    *
    * @return 0 when the script completed, 1 when it was cancelled
    */
   public int execute(boolean syntaxCheckOnly) throws ScriptExceptionControl;

   public void cancel();

   public void setStopOnError(boolean stopOnError);

   public void usePassword(String password);
}
