package zaltevo.dmv.pm;

import java.util.EventObject;

/**
 *	DataStoreWriteEvent is used to post an event to Event Monitor when a write access has been made.
 */
public class DataStoreWriteEvent extends EventObject
{

	/**
	 * Public and non-final, so it can change after construction; getEventType() returns it.
	 */
	public int m_EventType;

	public DataStoreWriteEvent(Object theSource, int eventType)
	{
		super(theSource);

		m_EventType = eventType;
	}

	/**
	 *	Get the event type.
	 */
	public int getEventType()
	{
		return m_EventType;
	}


}
