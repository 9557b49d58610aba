package zaltevo.v0830api00.sam.jal;

/**
 * Asks the user for the array password when a command needs it.
 */
public interface PasswordEntry
{
    /**
     * Returns the password entered, or null when the user cancels.
     *
     * @param firstAttempt false when the password given before was refused
     */
    public String enterPassword(boolean firstAttempt);
}
