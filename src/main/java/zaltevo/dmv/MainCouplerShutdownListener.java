/*
 * Reacts to device coupler shutdown events from the node provider. If the old coupler reports a
 * running management app, a message box naming the storage array is shown on the Swing event
 * thread, with the main applet disabled meanwhile; otherwise the coupler is shut down at once.
 * Closing that box starts a background task that finally calls shutdown on the old coupler. The
 * message text depends on whether the event says a new management class is available.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DeviceCouplerShutdownEvent;
import zaltevo.dmv.internal.DeviceCouplerShutdownListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.MessageBox;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;

import java.applet.Applet;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

public class MainCouplerShutdownListener implements DeviceCouplerShutdownListener {
  /**
   * applet used as the owner of the message box and disabled while the box is being shown.
   */
  Applet m_MainScreen;

  private class ShutdownMsgBoxRunnable implements Runnable {
    SADeviceNode m_StorageArray;
    DeviceCoupler m_OldCoupler;
    boolean m_HasManagementClass;

    public ShutdownMsgBoxRunnable(SADeviceNode storageArray, DeviceCoupler oldCoupler, boolean hasManagementClass) {
      m_StorageArray = storageArray;
      m_OldCoupler = oldCoupler;
      m_HasManagementClass = hasManagementClass;
    }

    public void run() {
      Trace.printf(21, "MainCouplerShutdownListener opening msg box for %s\n", m_StorageArray.getName());
      // the applet stays disabled from here until setVisible below returns.
      m_MainScreen.setEnabled(false);
      Object[] shutdownMsgParm = {m_StorageArray.getName()};

      ShutdownMsgBox msgBox;
      // the two branches differ only in the resource key for the message text; both pass the
      // storage array name as MessageFormat argument 0.
      if (m_HasManagementClass) {
        msgBox = new ShutdownMsgBox(MainCouplerShutdownListener.this, 
                                    m_MainScreen,
                                    MessageFormat.format(SalsaResource.getString("MESSAGE_SHUTDOWN_SAM"), shutdownMsgParm),
                                    m_OldCoupler);
      }
      else {
        msgBox = new ShutdownMsgBox(MainCouplerShutdownListener.this, 
                                    m_MainScreen,
                                    MessageFormat.format(SalsaResource.getString("MESSAGE_SHUTDOWN_SAM_NOT_AVAILABLE"), shutdownMsgParm),
                                    m_OldCoupler);
      }

      msgBox.setVisible(true);
      m_MainScreen.setEnabled(true);
    }
  }

  private static class ShutdownMsgBox extends MessageBox {
    private final MainCouplerShutdownListener listener;
    private DeviceCoupler m_OldCoupler;

    public ShutdownMsgBox(final MainCouplerShutdownListener listener,
                          Applet mainScreen,
                          String shutdownMsg,
                          DeviceCoupler oldCoupler) {
      super(mainScreen,
            SalsaResource.getString("TITLE_SHUTDOWN_SAM"),
            shutdownMsg,
            2,
            6,
            11,
            false);
      this.listener = listener;
      m_OldCoupler = oldCoupler;
    }

    /**
     * the old coupler is shut down only once the user closes this box, and the shutdown runs in a
     * BackgroundTask instead of on the thread calling closeWindow.
     */
    protected void closeWindow() {
      super.closeWindow();
      Trace.println(21, "MainCouplerShutdownListener creating task to shut down old coupler");
      new ShutdownCouplerTask(listener, m_OldCoupler).start();
    }
  }

  private static class ShutdownCouplerTask extends BackgroundTask {
    private final MainCouplerShutdownListener listener;
    DeviceCoupler m_OldCoupler;

    public ShutdownCouplerTask(MainCouplerShutdownListener listener, DeviceCoupler oldCoupler) {
      super(null);
      this.listener = listener;
      m_OldCoupler = oldCoupler;
    }

    public void performOp() throws Exception {
      Trace.println(21, "MainCouplerShutdownListener shutting down old coupler");
      m_OldCoupler.shutdown();
    }
  }

  /**
   * m_MainScreen is assigned before registering, so any event delivered after registration finds
   * it set.
   */
  public MainCouplerShutdownListener(Applet mainScreen, NodeProvider np) {
    m_MainScreen = mainScreen;   
    np.addDeviceCouplerShutdownListener(this);
  }

  public void deviceCouplerShutdown(DeviceCouplerShutdownEvent e) {
    SADeviceNode storageArray = (SADeviceNode)e.getSource();
    DeviceCoupler oldCoupler = e.getDeviceCoupler();

    Trace.printf(21, "DeviceCouplerShutdownEvent received for %s\n", storageArray.getName());

    // with no management app running, no box is shown and the coupler is shut down directly on the
    // thread that delivered the event.
    if (oldCoupler.isManagementAppRunning()) {
      ShutdownMsgBoxRunnable msgBoxRunnable = new ShutdownMsgBoxRunnable(storageArray, 
                                                                         oldCoupler,
                                                                         e.isNewManagementClassAvailable());
      // invokeLater moves all dialog work onto the Swing event thread, whichever thread fires the
      // event.
      SwingUtilities.invokeLater(msgBoxRunnable);
    }
    else
      oldCoupler.shutdown();
  }
}
