package zaltevo.logger;

import zaltevo.shared.SystemLogger;

/**
 * The ConsoleLogger class outputs log messages to the console.
 * Messages of log type 3 go to stderr, messages of log type 6 go to
 * stdout; other log types are not output.
 */
public class
ConsoleLogger
    implements SystemLogger
{
    /**
     * Outputs a message to the console.
     * @param logText      : the text to be output.
     * @param logType      : the log type of the message.
     */
    public synchronized void 
    log(String logText, int logType)
    {
        // The method lock keeps two calls on the same logger from printing at once.
        if (logType == 6)
        {
            System.out.println(logText);
        }
        else if (logType == 3)
        {
            System.err.println(logText);
        }
    }
}
