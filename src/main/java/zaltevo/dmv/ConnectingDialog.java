package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

/**
 * Provides an informational dialog to tell the user that they are
 * connecting to a host, and provides the ability to cancel the operation.
 */
class ConnectingDialog extends ParentModalDialog implements DomainChangeListener {

    /**
     * Constants used for layout purposes.
     */
    private static final int LEFT_MARGIN = 20;
    private static final int RIGHT_MARGIN = 20;
    private static final int TOP_MARGIN = 20;
    private static final int BOTTOM_MARGIN = 40;
    private static final int ICON_TO_TEXT_SPACER = 20;
    private static final int ICON_TO_BUTTON_SPACER = 20;
    private static final int CONNECTING_ICON_WIDTH = 32;
    private static final int CONNECTING_ICON_HEIGHT = 32;
    private static final int CONNECTING_TEXT_HEIGHT = 20;
    private static final int BUTTON_PANEL_HEIGHT = 30;

    private JButton m_CancelButton;

    NodeProvider m_NodeProvider;

    private boolean m_CancellerIsParent = false;

    private boolean m_DialogDisposed = false;

    /**
     * Instantiates a connecting-dialog.
     *
     * @param   parent             the dialog's parent.
     * @param   URLString          the hostname.
     * @param   provider           the node provider that receives
     *                             events from the source.
     */
    public ConnectingDialog(JDialog parent,
                            String URLString,
                            NodeProvider provider) {

        super(parent);

        // Swing never hides or disposes the dialog on its own here. The close box only delivers
        // windowClosing to the listener added below, and the parent class decides how the window
        // goes away.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        m_DialogDisposed = false;

        // Here is the main window/dialog supplied information
        this.setTitle(SalsaResource.getString("TITLE_CONNECTING_DIALOG"));
        Container c = this.getContentPane();

        // Now we can layout the dialog
        c.setLayout(new GridBagLayout());
        // This is a first size for layout only. The constructor's last step replaces it once all
        // components are in place.
        this.setSize(290,120);
        /**
         *   Add the domain provider to this dialog
         */
        m_NodeProvider = provider;
        // The dialog stays registered until a WINDOW_CLOSING event reaches the listener below, so
        // every way of closing must pass through that event.
        m_NodeProvider.addDomainChangeListener(this);

        /*
         *  Add icon in the center at the top of the dialog
         */
        JLabel connectingIcon = new JLabel(SalsaResource.getIcon(this.getClass(), "ICON_ADD_CONNECTING"));

        // Layout the connecting icon at the top center of the display.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;              // occupy the entire available space in the x direction
        gbc.weighty = 0.0; // don't worry about occupying vertical space
        gbc.fill = GridBagConstraints.BOTH;
        // Use the maximum display available.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // Each component has gridwidth REMAINDER, so the icon and the button each get a row of
        // their own, stacked top to bottom.
        gbc.insets = new Insets(15,15,15,15); // the margins around the icon
        ((GridBagLayout) c.getLayout()).setConstraints(connectingIcon,gbc);
        c.add(connectingIcon);

        // The URL string is appended directly to the resource text with no separator. The icon and
        // the text share one label.
        connectingIcon.setText(SalsaResource.getString("LABEL_CONNECTING_DIALOG")+URLString);

        /*
         *  Add buttons at the bottom of the dialog
         */
        // Create cancel button; pressing it closes the dialog
        m_CancelButton =
                     new JButton(SalsaResource.getString("BUTTON_CANCEL"));

        // Layout the cancel button
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 0.0; // don't worry about occupying horizontal space
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        // Use the maximum display available.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(15,15,15,15); // the margins around the button
        ((GridBagLayout) c.getLayout()).setConstraints(m_CancelButton, gbc);
        c.add(m_CancelButton);

        // Set the cancel button to be the initial focus (the default)
        super.setInitialFocusTo(m_CancelButton);

        /**
         *   Set up a listener for the window close box so
         *   that the dialog stops listening for domain changes.
         */
        this.addWindowListener(new WindowAdapter() {
            // The source of a window event is this dialog, and the dialog implements
            // DomainChangeListener, so the cast holds. The close box, Cancel and dismissDialog all
            // end here, so this is the single place where the listener is removed.
            public void windowClosing(WindowEvent e) {
                Trace.println(35, "&->1 Inside the windowClosing.");

                /*
                 *  Remove the listener from caller's listener list
                 */
                m_NodeProvider.removeDomainChangeListener((DomainChangeListener) e.getSource());
            }
        });

        /*
         *  Attach actionListener to the cancel button
         */
        m_CancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Trace.println(35, "&-> Dismiss from itself.");
                // Cancel sends the same WINDOW_CLOSING event as the close box, so both take one
                // path. m_CancellerIsParent stays false.
                ConnectingDialog.this.dispatchEvent(new WindowEvent(ConnectingDialog.this,
                          WindowEvent.WINDOW_CLOSING));
            }
        });

        // Only the left and top margins are added. For example, a preferred size of 250x100 gives
        // 270x120.
        this.setSize(this.getPreferredSize().width + LEFT_MARGIN,
                      this.getPreferredSize().height + TOP_MARGIN);
    }

    /**
     * Returns true if the connection was cancelled by the parent
     * window, and false otherwise.
     *
     * @return  Returns true if the connection was cancelled by the parent
     *          window, and false otherwise.
     */
    public boolean cancelledByParent()
    {
        // Only dismissDialog sets this, and nothing resets it, so it is true only after the parent
        // has dismissed the dialog.
        return m_CancellerIsParent;
    }

    /**
     *  Closes the window.
     */
    protected void closeWindow(){
        super.closeWindow();     // Call the parent's
    }

    /**
     *  Closes the dialog on behalf of the parent window.
     */
    public void dismissDialog(){
        // The flag is set before the event is dispatched, so the closing handlers and any caller
        // that checks afterwards already see a parent cancel.
        m_CancellerIsParent = true;
        this.dispatchEvent(new WindowEvent(ConnectingDialog.this,
                                           WindowEvent.WINDOW_CLOSING));
    }

    /**
     *  Issue the dispose command to itself
     */
    public void dispose() {

        Container innerContainer;

        /*
         * turn off re-draw events
         */
        JRootPane rp = getRootPane( );
        // Child components are detached recursively before super.dispose, so the content pane
        // holds no components once the window is gone.
        if( rp != null )
        {
            innerContainer = rp.getContentPane();
            if( innerContainer != null )
                removeComponents( innerContainer );
        }

        /* Dispose the dialog first because then it removes
         * itself as an ImageObserver. Since the super class
         * of this class is the class that actually does this,
         * we need to let that happen before we null out any
         * of our own internal state.
         */
        super.dispose();

        // This is set only after super.dispose returns. From then on imageUpdate returns false.
        m_DialogDisposed = true;

    }

    
    /**
     * Handles a major change that occurred in the provider
     * network.  On an event of type 3 the dialog and its
     * cancel button are disabled.
     * 
     * @param   e   the event that occurred.
     */
    public void domainChanged(DomainChangeEvent e) {
        // The dialog and its button are disabled but not closed. Nothing shown here enables them
        // again.
        if (e.getEventType() == 3) {
            this.setEnabled(false);
            m_CancelButton.setEnabled(false);
        }
    }



    /**
     * Returning false tells AWT this component wants no further updates for the image, so image
     * loading stops once the dialog is disposed.
     */
    public boolean imageUpdate( Image img, int infoflags,
                                int x, int y, int w, int h) {

        if( m_DialogDisposed )
            return( false );

        return( super.imageUpdate( img, infoflags, x, y, w, h ));
    }
    
    /**
     * Each child is removed from its container before the method recurses into it. The loop walks
     * the array that getComponents returns, not the live child list, so removing inside the loop
     * skips no children.
     */
    private void  removeComponents(Container container) {

        Component[] comp  = container.getComponents();

        for(int i=0;i < comp.length;i++) {
           Component c;
           c=comp[i];
           if(c != null) {
                container.remove(c);
                if (c instanceof Container)  removeComponents((Container) c);
            }
        }
    }
}
