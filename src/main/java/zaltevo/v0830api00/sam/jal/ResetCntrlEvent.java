/*
 * An event that carries one of four controller reset and reboot phase codes as an int, and whose
 * text form names that phase.
 */
package zaltevo.v0830api00.sam.jal;

import java.util.EventObject;

public class ResetCntrlEvent extends EventObject
{

  public final static int SENDING_RESET_TO_CONTROLLER = 0;
  public final static int CONTROLLER_REBOOT_START     = 1;
  public final static int CONTROLLER_REBOOT_DONE      = 2;
  public final static int SENT_RESET_TO_CONTROLLER    = 3;

  private int m_EventType;

  /**
   * Any int is accepted and stored unchecked, so codes outside the four constants can reach
   * listeners.
   */
  public ResetCntrlEvent(Object source, int event_type)
  {
    super(source);
    m_EventType = event_type;
  }

  public int getEventType()
  {
    return(m_EventType);
  }

  public String toString()
  {

    String retValue = "Event Type : ";

    switch( m_EventType )
    {
      case SENDING_RESET_TO_CONTROLLER:
        retValue += "SENDING_RESET_TO_CONTROLLER";
        break;
      case CONTROLLER_REBOOT_START:
        retValue += "CONTROLLER_REBOOT_START";
        break;
      case CONTROLLER_REBOOT_DONE:
        retValue += "CONTROLLER_REBOOT_DONE";
        break;
      case SENT_RESET_TO_CONTROLLER:
        retValue += "SENT_RESET_TO_CONTROLLER";
        break;
      // Codes outside 0 to 3 fall here, so 7 gives "Event Type : UNKNOWN".
      default:
        retValue += "UNKNOWN";
    }

    return(retValue);
  }
}
