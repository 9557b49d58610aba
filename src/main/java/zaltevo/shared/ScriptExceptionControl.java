package zaltevo.shared;

/**
 * Thrown by a script engine. Type 0 is a syntax error; type 1 asks the caller to resume the
 * script on a new engine at the line and column given, with the password given.
 */
public abstract class ScriptExceptionControl extends Exception
{
   public abstract int getType();

   public abstract int getLine();

   public abstract int getColumn();

   public abstract String getPassword();

   public abstract boolean isStopOnErrorSet();
}
