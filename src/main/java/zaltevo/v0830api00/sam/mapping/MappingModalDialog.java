/*
 * Base dialog for mapping commands that run a background request. A command shows the busy window,
 * and the end of the request is reported through done() or handleException(ex). done() closes the
 * busy window and, unless an exception was reported first, also closes the dialog by posting a
 * window-closing event. handleException shows the error and keeps the dialog open. The constructor
 * stores the array's world-wide name as uppercase hex for one error message, and installs a
 * listener that gives focus to the setInitialFocus widget when the window opens.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * MappingModalDialog is a class that allows for easy management of a
 * closeAfterOperation boolean.
 * Further, it provides a method to display a busy window.
 */
class MappingModalDialog extends ParentModalDialog
   implements BackgroundTaskComplete
{
   BusyWindow m_BusyWindow = null;
   /**
    * True until handleException runs, and within this class only the constructor sets it to true,
    * so after one reported failure a later done() leaves the dialog open.
    */
   boolean m_CloseAfterOperation;
   JComponent m_DefaultFocusWidget = null;
   String m_FeatureEnableID = null;

   public MappingModalDialog(Window parent, StorageArrayInfo theArray)
   {
      super(parent);
      m_CloseAfterOperation = true;

      // Computed once here for use in the partition-limit error text built by handleException.
      m_FeatureEnableID= Convert.toHexNoSpaces(
         theArray.getSafeId().getWorldWideName()).toUpperCase();

      addWindowListener(new DialogWindowListener(this));
   }

   private void closeBusyWindow()
   {
      if (m_BusyWindow != null)
      {
         // Closing is requested with a WINDOW_CLOSING event, so the busy window's own close
         // handling runs; the field is then cleared so that the next showBusyWindow builds a new
         // window.
         m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
            WindowEvent.WINDOW_CLOSING));
         m_BusyWindow = null;
      }
   }

   public void createEscapeListener(JComponent comp) {
      Runnable initializer = new EscapeRunnable(comp, this);
      // addEscapeListener is deferred with invokeLater, so it runs on the event dispatch thread
      // after events already queued rather than during the caller's setup.
      SwingUtilities.invokeLater(initializer);
   }

   /* Commands should make use of this method to cause the dialog window to be
    * disposed of when the backgound request finishes.
    */
   public void done()
   {
      closeBusyWindow();
      if ( m_CloseAfterOperation ) {
         // Closing through an event rather than dispose() lets the window listeners on this dialog
         // react as they would to a user close.
         dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
      }
   }

   public void handleException(Exception ex)
   {
      Object[] oneArgument = new Object[1];

      // Cleared first so that a done() call after this failure does not close the dialog.
      m_CloseAfterOperation = false;

      if (ex instanceof ManagementOperationFailedException)
      {
         ManagementOperationFailedException mofex =
            (ManagementOperationFailedException)ex;
         String errorString =
            SamResource.getErrorString(mofex.getJALReturnCode());

         // For return code 89, the partition-limit text, with the array's hex name filled in, is
         // appended to the standard error string.
         if( mofex.getJALReturnCode().getValue() == 89 )
         {
            oneArgument[0] = m_FeatureEnableID;

            errorString += MessageFormat.format(
               Resource.getString("ERROR_STRING_TOO_MANY_PARTITIONS"),
                  oneArgument);
         }

         MessageBox msgBox = new MessageBox(this,
             SamResource.getGlobalString("ERROR"),
             errorString,
             18,
             4,
             10);
         msgBox.setVisible(true);
      }
      else
      {
         // Any other exception is shown through its toString().
         MessageBox msgBox = new MessageBox(this,
             SamResource.getGlobalString("ERROR"),
             ex.toString(),
             18,
             4,
             10);
         msgBox.setVisible(true);
      }
      // The busy window is closed only after the error box's setVisible call returns.
      closeBusyWindow();
   }

   /** Sets the dialogs default Focus widget. */
   public void setInitialFocus(JComponent concerned)
   {
      // Used only when the window opens, so it must be called before the dialog is first shown.
      m_DefaultFocusWidget = concerned;
   }

   void showBusyWindow()
   {
      if (m_BusyWindow == null)
      {
         // One busy window is reused until closeBusyWindow clears it; toFront raises it above this
         // dialog on every call.
         m_BusyWindow = new BusyWindow(this);
      }
      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();
   }

   static class DialogWindowListener extends WindowAdapter {
      private final MappingModalDialog dialog;

      DialogWindowListener(MappingModalDialog dialog) {
         this.dialog = dialog;
      }

      public void windowOpened(WindowEvent e) {
         // Without a setInitialFocus call, opening the window moves no focus here.
         if (dialog.m_DefaultFocusWidget != null) {
            dialog.m_DefaultFocusWidget.requestFocus();
         }
      }
   }

   class EscapeRunnable implements Runnable {
      JComponent m_Comp;
      MappingModalDialog m_Dialog;
      public EscapeRunnable(JComponent comp, MappingModalDialog dialog) {
         m_Comp = comp;
         m_Dialog = dialog;
      }
      public void run() {
         m_Dialog.addEscapeListener(m_Comp);
      }
   }
}
