package zaltevo.v0830api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.symbol.HostPortName;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * This class is used by the affected dialog boxes to place port descriptions
 * into the appropriate combo box.  This class instantiates the busy window,
 * yielding the interface, and creates a new BackgroundTask object.
 */
class PortComboInitializer implements BackgroundTaskComplete {

    StorageArrayFacade m_Facade;
    JComboBox m_Combo;
    Window m_Window;
    HostPortName[] m_Choices;
    BusyWindow m_BusyWindow;

    public PortComboInitializer(Window window,
                                StorageArrayFacade facade,
                                JComboBox combo) {

        m_Window = window;
        m_Facade = facade;
        m_Combo = combo;

        // The busy window is shown before the task starts and is closed in both done() and
        // handleException().
        showBusyWindow();

        new BackgroundTask(this) {
            public void performOp()
                  throws ManagementOperationFailedException {

                // Get the possible labels for the host port.
                m_Choices = m_Facade.getUnnamedHostPortIDs();
            }
        }.start();
    }

    /**
     * Close the busy window when we have all the possible port suggestions and
     * we're about to load them into the combo box.
     */
    private void closeBusyWindow() {
        if (m_BusyWindow != null) {
            m_BusyWindow.dispatchEvent(
                    new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        }
    }

    public void done() {
        Trace.println(18, "Port Identifier Combo box initializing");

        // Old items are cleared so running the initializer again does not duplicate entries.
        if (m_Combo.getItemCount() != 0) {
            m_Combo.removeAllItems();
        }

        // Create the array of port names.
        String[] names = new String[m_Choices.length];

        for (int i = 0; i < m_Choices.length; i++) {
            // names has one entry per choice, each held as a hex string with no spaces.
            names[i] = Convert.toHexNoSpaces(m_Choices[i].getValue());
        }

        // Sort the names before inserting.
        StringSorter.sortStringArray(names);

        // The prompt is item 0, so port identifiers start at index 1.
        m_Combo.addItem(Resource.getString("TYPE_OR_SELECT_FROM_LIST"));

        for (int i = 0; i < m_Choices.length; i++) {
            Trace.println(18, "Identifier " + i + ": " + names[i]);

            m_Combo.addItem(names[i]);
        }

        closeBusyWindow();

        // The cast requires an editable combo with a text field editor; selecting all lets typing
        // replace the prompt.
        m_Combo.requestFocus();
        ((JTextField) m_Combo.getEditor().
                    getEditorComponent()).selectAll();
    }

    public void handleException(Exception e) {
        // The busy window is closed first so the error message is not hidden behind it.
        closeBusyWindow();

        // Check to see if this is a handleable JAL error.
        if (e instanceof ManagementOperationFailedException) {
            ManagementOperationFailedException e1 = (ManagementOperationFailedException) e;

            MessageBox messageBox = new MessageBox(m_Window,
                    SamResource.getGlobalString("ERROR"),
                    SamResource.getErrorString(e1.getJALReturnCode()),
                    18, 4, 10);
            messageBox.setVisible(true);
        } else {
            MessageBox messageBox = new MessageBox(m_Window,
                    SamResource.getGlobalString("ERROR"),
                    e.toString(),
                    18, 4, 10);
            messageBox.setVisible(true);
        }
    }

    void showBusyWindow() {
        // An existing busy window is reused rather than created again.
        if (m_BusyWindow == null) {
            m_BusyWindow = new BusyWindow(m_Window);
        }
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }

}
