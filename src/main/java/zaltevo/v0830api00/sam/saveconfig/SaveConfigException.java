package zaltevo.v0830api00.sam.saveconfig;

import zaltevo.trace.Trace;

/**
 * Basic exception used for aborting the SaveConfig process.  Different methods of the
 * SaveConfig class check for resources making the write portion of this utility
 * possible.  If a resource is found missing, such as a controller level attribute,
 * this exception is thrown.  The detail message is traced through the <code>printf</code> 
 * method of the <code>Trace</code> class
 *
 */
public class SaveConfigException extends Exception {
	/**
	 *
	 * Public constructor for this exception. The detail message is also passed
	 * to the Trace.printf() method
	 * @param	detail	a message specifying the reason for throwing this exception
	 */
	public SaveConfigException(String detail) {
		super(detail);
		
		// Every construction traces the detail at level 65, even when the caller catches and
		// handles the exception.
		Trace.printf(65, "%s", detail);
		
	}
}
