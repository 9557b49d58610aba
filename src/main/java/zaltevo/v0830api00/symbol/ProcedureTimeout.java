/*
 * Maps RPC procedure numbers to call timeouts in seconds. The constructor fills a table once per
 * instance, and getProcTimeout looks a number up there. Any number not in the table falls back to
 * DEFAULT_PROC_TIMEOUT of 40 seconds.
 */
package zaltevo.v0830api00.symbol;

import java.util.Hashtable;

public class ProcedureTimeout {
  /**
   * Keys and values are Integer objects; Hashtable compares keys with equals, so a lookup with a
   * new Integer of the same value finds the entry.
   */
  private Hashtable m_Hashtable = null;
  public static final int DEFAULT_PROC_TIMEOUT = 40;
  private static final int SIXTY_SEC_PROC_TIMEOUT = 60;
  private static final int NINETY_SEC_PROC_TIMEOUT = 90;
  /**
   * Each minute constant is minutes times 60, giving seconds: 120 here, up to 900 for fifteen
   * minutes.
   */
  private static final int TWO_MIN_PROC_TIMEOUT = 2 *60;
  private static final int THREE_MIN_PROC_TIMEOUT = 3*60;
  private static final int FIVE_MIN_PROC_TIMEOUT =  5*60;
  private static final int SIX_MIN_PROC_TIMEOUT = 6*60;
  private static final int NINE_MIN_PROC_TIMEOUT = 9*60;
  private static final int TEN_MIN_PROC_TIMEOUT = 10*60;
  private static final int FIFTEEN_MIN_PROC_TIMEOUT = 15*60;

  public ProcedureTimeout() {

	  // RPC procedure number -> timeout in seconds
	  m_Hashtable = new Hashtable();
	  try{
		  m_Hashtable.put(new Integer(36), new Integer(SIXTY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(6), new Integer(SIXTY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(40), new Integer(SIXTY_SEC_PROC_TIMEOUT));



		  m_Hashtable.put(new Integer(7), new Integer(NINETY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(9), new Integer(NINETY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(53), new Integer(NINETY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(51), new Integer(NINETY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(44), new Integer(NINETY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(22), new Integer(NINETY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(109), new Integer(NINETY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(110), new Integer(NINETY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(11), new Integer(NINETY_SEC_PROC_TIMEOUT));

		  m_Hashtable.put(new Integer(49), new Integer(TWO_MIN_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(19), new Integer(TWO_MIN_PROC_TIMEOUT));


		  m_Hashtable.put(new Integer(10), new Integer(THREE_MIN_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(50), new Integer(THREE_MIN_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(91), new Integer(THREE_MIN_PROC_TIMEOUT));

		  m_Hashtable.put(new Integer(85), new Integer(FIVE_MIN_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(3), new Integer(FIVE_MIN_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(86), new Integer(FIFTEEN_MIN_PROC_TIMEOUT));
		  // Although listed among the longer entries, procedure 17 gets 90 seconds, not five
		  // minutes.
		  m_Hashtable.put(new Integer(17), new Integer(NINETY_SEC_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(18), new Integer(NINE_MIN_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(14), new Integer(TEN_MIN_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(15), new Integer(SIX_MIN_PROC_TIMEOUT));
		  m_Hashtable.put(new Integer(24), new Integer(SIXTY_SEC_PROC_TIMEOUT));

	  }catch(NullPointerException exception ) {

	 }

  }
  /**
   * For example, 86 returns 900 seconds, 14 returns 600, and 1, which has no entry, returns 40.
   * Negative or unknown numbers are not rejected; they simply get the default.
   */
  public int getProcTimeout(int rpcProcNumber) {
	  Integer timeout = null;

	  timeout = (Integer) m_Hashtable.get(new  Integer(rpcProcNumber));
	  // A null from get means no entry, which is the only case that reaches the default.
	  if(timeout != null ) {
		return timeout.intValue();
	  }
	  else {
		return DEFAULT_PROC_TIMEOUT;
	  }

  }

}
