package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CreateSnapshotWizard$5 extends WindowAdapter
{
   private final CreateSnapshotWizard wizard;
   
   CreateSnapshotWizard$5( CreateSnapshotWizard     wizard )
   {
      this.wizard       = wizard;
   }

   /**
    * When the message box is closed, this routine is invoked.  Unless the
    * message box terminates with response 13, dispatch a windowClosing event
    * to the wizard.
    */
   public void windowClosed( WindowEvent evt )
   {
      // The source must be a MessageBox, or the cast throws ClassCastException.
      MessageBox cause = (MessageBox)evt.getSource();
      // Only response 13 keeps the wizard open; any other response sends it windowClosing.
      if ( cause.getResponse() != 13 )
         wizard.dispatchEvent( new WindowEvent( wizard, WindowEvent.WINDOW_CLOSING ) );
   }
}
