package zaltevo.v0830api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CreateSnapshotWizard$7 extends WindowAdapter
{
   private final CreateSnapshotWizard.CreateSnapshotVolumeComplete volumeComplete;
   
   CreateSnapshotWizard$7( CreateSnapshotWizard.CreateSnapshotVolumeComplete     volumeComplete )
   {
      this.volumeComplete       = volumeComplete;
   }

   /**
    * When the window closed is received, dispatch a windowClosing event
    * to the wizard.
    */
   public void windowClosed( WindowEvent evt )
   {
      // Uses volumeComplete.wizard as both target and event source; a null field throws here.
      volumeComplete.wizard.dispatchEvent( new WindowEvent( volumeComplete.wizard, WindowEvent.WINDOW_CLOSING ) );
   }
}
