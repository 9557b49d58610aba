package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CreateSnapshotWizard$4 extends WindowAdapter
{
   private final CreateSnapshotWizard wizard;
   
   CreateSnapshotWizard$4( CreateSnapshotWizard     wizard )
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
      // The cast assumes this listener is only added to a MessageBox; any other source throws
      // ClassCastException.
      MessageBox cause = (MessageBox)evt.getSource();
      // Response 13 leaves the wizard open; every other response closes it.
      if ( cause.getResponse() != 13 )
         wizard.dispatchEvent( new WindowEvent( wizard, WindowEvent.WINDOW_CLOSING ) );
   }
}
