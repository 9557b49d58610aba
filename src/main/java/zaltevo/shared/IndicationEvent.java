/*
 * An abstract event whose source is a storage object. The int constants give event-kind codes 1 to
 * 5 and device-status codes 0 to 5. Concrete subclasses supply the kind, a status, a name, a
 * management class name and alert details through the abstract getters.
 */
package zaltevo.shared;

import java.util.EventObject;

public abstract class IndicationEvent extends EventObject
{
   /*
    *  PUBLIC TYPES
    */
   public static final int INDICATIONEVENT_ALERT_EVENT               = 1;
   public static final int INDICATIONEVENT_NODESTATE_EVENT           = 2;
   public static final int INDICATIONEVENT_NODE_NAME_CHANGED_EVENT   = 3;
   public static final int INDICATIONEVENT_FIRMWARE_VERSION_CHANGED_EVENT = 4;
   public static final int INDICATIONEVENT_EVENT_TYPE_UNKNOWN            = 5;
   
   public static final int DEVICE_STATUS_INITIALIZING       = 0;
   public static final int DEVICE_STATUS_FIXING             = 1;
   public static final int DEVICE_STATUS_NEEDATTENTION      = 2;
   public static final int DEVICE_STATUS_OPTIMAL            = 3;
   public static final int DEVICE_STATUS_UNRESPONSIVE       = 4;
   public static final int DEVICE_STATUS_UNKNOWN            = 5;
      
   /**
    * Constructor
    *
    * @param storageObject
    */
   public IndicationEvent(Object storageObject)
   {
      // The storage object becomes the EventObject source returned by getSource(); EventObject
      // rejects a null source.
      super(storageObject);
   }

   public abstract int getIndicationEventType();

   public abstract int getStatus();
   public abstract String getName();
   public abstract String getNewManagementClassName();

   public abstract AlertInfo getAlertInfo();
}
