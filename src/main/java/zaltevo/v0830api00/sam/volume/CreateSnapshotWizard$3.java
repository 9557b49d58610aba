package zaltevo.v0830api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the watched window closes the wizard too, by sending it a windowClosing event.
 */
final class CreateSnapshotWizard$3 extends WindowAdapter
{
   private final CreateSnapshotWizard wizard;
   
   CreateSnapshotWizard$3( CreateSnapshotWizard     wizard )
   {
      this.wizard       = wizard;
   }

   /**
    * When the window closed is received, dispatch a windowClosing event
    * to the wizard.
    */
   public void windowClosed( WindowEvent evt )
   {
      wizard.dispatchEvent( new WindowEvent( wizard, WindowEvent.WINDOW_CLOSING ) );
   }
}
