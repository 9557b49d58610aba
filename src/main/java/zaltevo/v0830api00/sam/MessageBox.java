/*
 * Builds a dialog on top of ParentModalDialog that shows an optional icon and logo, a wrapped
 * read-only message, and a row of buttons chosen by one of the MB_* constants. Every content
 * constructor calls setupMessageBox first, which builds the panels, stores the button
 * configuration, creates the buttons and registers the window listener. It then sets the icon, and
 * only then calls setTextAreaBounds, which fills in the text and sizes the dialog from the icon
 * width and button row. A shared ButtonListener records the pressed button's ID_* value in
 * m_Response and closes the dialog for every button except Help; callers read the value through
 * getResponse. When the window first opens, DialogWindowListener aligns the background colours and
 * focuses the default button, and dispose detaches listeners and empties the component tree.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/*
 * Swing message box dialog with an icon, a message text and a configurable
 * set of buttons.
 */

public class MessageBox extends ParentModalDialog
{
//------------------------------------------------------------------------------
// STATIC VARIABLES

    public static final int ICON_NONE        = 0;
    /**
     * The ICON_*, MB_*, DEF_BUTTON* and ID_* groups share one int range with distinct values, so a
     * constant from the wrong group matches no case and lands in a switch's default branch or in
     * no branch at all.
     */
    public static final int ICON_QUESTION    = 1;
    public static final int ICON_WARNING     = 2;
    public static final int ICON_INFORMATION = 3;
    public static final int MB_OK            = 4;
    public static final int MB_OK_HELP       = 5;
    public static final int MB_OKCANCEL      = 7;
    public static final int MB_YESNO         = 8;
    public static final int MB_YESDOTNO      = 9;
    public static final int DEF_BUTTON1      = 10;
    public static final int DEF_BUTTON2      = 11;
    public static final int DEF_BUTTON3      = 12;
    public static final int ID_OK            = 13;
    public static final int ID_YES           = 14;
    public static final int ID_CANCEL        = 15;
    public static final int ID_NO            = 16;
    public static final int ID_HELP          = 17;
    public static final int ICON_ERROR       = 18;
    public static final int MB_YESNOCANCEL   = 19;
    public static final int MB_CANCEL        = 20;
    public static final int MB_RETRY_CANCEL_HELP = 21;
    public static final int ID_RETRY         = 22;
    public static final int MB_YES_NO_HELP   = 23;
    public static final int MB_OK_CANCEL_HELP= 24;
    public static final int MB_CUSTOM_CANCEL = 25;

//------------------------------------------------------------------------------
// INSTANCE VARIABLES

    int m_Response = ID_CANCEL;
    /**
     * Holds -1 until setupMessageBox stores the caller's MB_* value; setButtons, setButtonFocus
     * and setButtonsMode all switch on it, so it must not change after the buttons exist.
     */
    int	m_ButtonConfig = -1;
    /**
     * setButtonFocus treats DEF_BUTTON1 as the first button and DEF_BUTTON2 as the second; any
     * other value, including -1, selects the last button of the configuration.
     */
    int m_DefaultButton = -1;
    /**
     * Only the constructors that take a modality flag or an Icon set this; the others leave it
     * null.
     */
    Window m_MessageBoxParent = null;
    boolean m_FirstFocus = true;

    GridBagLayout m_IconTextPanelLayout = new GridBagLayout();
    /**
     * Insets are top, left, bottom, right. These values feed both the grid constraints and the
     * width arithmetic in setTextAreaBounds, so changing one changes layout and sizing together.
     */
    Insets m_IconLabelInsets = new Insets(15, 15, 0, 5);
    Insets m_TextAreaInsets = new Insets(15, 15, 0, 15);

    JPanel m_IconTextPanel;
    JLabel m_IconLabel;
    JLabel m_LogoLabel;
    JTextArea m_Text;
    JPanel m_ButtonPanel;

    JButton m_OkButton;
    JButton m_CancelButton;
    JButton m_YesButton;
    JButton m_NoButton;
    JButton m_HelpButton;
    JButton m_RetryButton;

    /**
     * Created in the field initializer, which runs after super() and before the constructor body,
     * so it already exists when setupMessageBox calls setButtons and attaches it.
     */
    ButtonListener m_ButtonListener = new ButtonListener();
    /**
     * Assigned in setupMessageBox; for the two constructors that skip setup it stays null.
     */
    DialogWindowListener m_DialogWindowListener = null;

    /**
     * Must be set before setupMessageBox runs, because setButtons reads it for MB_CUSTOM_CANCEL
     * and takes its first character as the mnemonic, which needs a non-null, non-empty string.
     */
    String m_CustomButtonText;
    /**
     * Set at the end of dispose and reset by setupMessageBox; imageUpdate checks it to stop
     * repaint work once the window is gone.
     */
    private boolean m_MessageBoxDisposed = false;

//------------------------------------------------------------------------------

    public MessageBox(Window parent)
    {
        // Builds only the superclass dialog: setupMessageBox is not called, so no panels, labels
        // or buttons exist, and getResponse returns the initial ID_CANCEL.
        super(parent);
    }

    /**
     * Constructor using one of the standard icon types.
     */
    public MessageBox(Window parent, String title, String message, int iconType, int buttonConfig, int defaultButton)
    {
        super(parent);

        // setupMessageBox must run first because it creates m_IconLabel, which setIcon uses.
        // setIcon must come before setTextAreaBounds because the text width is reduced only while
        // a label with an icon is present.
        setupMessageBox(title, message, buttonConfig, defaultButton);
        setIcon(iconType);
        setTextAreaBounds(message);
    }

    /** Same as above, but also takes the modality of the message box. */
    public MessageBox(Window parent, String title, String message, int iconType, int buttonConfig, int defaultButton, boolean isSystemModal)
    {
        // Passes the modality flag to the superclass; the build order afterwards is the same as in
        // the plain constructor.
        super(parent, isSystemModal);

        setupMessageBox(title, message, buttonConfig, defaultButton);
        setIcon(iconType);
        setTextAreaBounds(message);
        m_MessageBoxParent = parent;
    }

    /** Same as above, but with ability to add custom text on the Ok button.
     */
    public MessageBox(Window parent, String title, String message, String buttonText,
                      int iconType, int buttonConfig, int defaultButton)
    {
        super(parent);

        // Stored ahead of setupMessageBox so that setButtons can label the OK slot with it when
        // the configuration is MB_CUSTOM_CANCEL; for other configurations it is not read.
        m_CustomButtonText = buttonText;

        setupMessageBox(title, message, buttonConfig, defaultButton);
        setIcon(iconType);
        setTextAreaBounds(message);
    }

    public MessageBox(Window parent, String title, String message, Icon icon,
                      int buttonConfig, int defaultButton)
    {
        super(parent);

        setupMessageBox(title, message, buttonConfig, defaultButton);
        // The caller's icon replaces the look-and-feel icons. A null icon leaves the empty label
        // in the panel, and setTextAreaBounds then skips the icon width.
        m_IconLabel.setIcon(icon);
        setTextAreaBounds(message);
        m_MessageBoxParent = parent;
    }

    /**
     * Same as above, except that it also takes a modal boolean.  Allows us to set the messagebox modality without
     * having to change globals.
     */
    public MessageBox(Window parent, String title, String message, Icon icon,
                      int buttonConfig, int defaultButton, boolean isSystemModal)
    {
        super(parent, isSystemModal);

        setupMessageBox(title, message, buttonConfig, defaultButton);
        m_IconLabel.setIcon(icon);
        setTextAreaBounds(message);
        m_MessageBoxParent = parent;
    }

    public MessageBox(Window parent, String title, String message, Icon icon,
                      Icon logo, int buttonConfig, int defaultButton)
    {
        super(parent);

        setupMessageBox(title, message, buttonConfig, defaultButton);
        m_IconLabel.setIcon(icon);
        // The logo shows in the second grid row of column 0, under the icon; both are set before
        // the text bounds are computed.
        m_LogoLabel.setIcon(logo);
        setTextAreaBounds(message);
        m_MessageBoxParent = parent;
    }

    public MessageBox(Window parent, boolean isSystemModal)
    {
        // Like the single-argument constructor, this builds no content, so it only fixes the
        // modality.
        super(parent, isSystemModal);
    }

//-----------------------------------------------------------------------------

    public void dispose()
    {
        // Fetched before super.dispose so the component tree can be emptied while the content pane
        // is still reachable.
        Container contentPane = getContentPane();

        // free resources more thoroughly by dropping
        // references to all Swing components
        removeWindowListener(m_DialogWindowListener);
        // Dropping the reference matters for the two constructors that never ran setup, where this
        // field was null all along.
        m_DialogWindowListener = null;

        // Besides detaching the listener, this nulls every button field, so setButtonFocus or
        // setButtonsMode after dispose would find no buttons.
        removeButtonListeners();
        m_ButtonListener = null;

        if (contentPane != null)
        {
            // Removes children depth first, so nested panels and their buttons and labels are
            // detached from each other as well as from the content pane.
            removeComponents(contentPane);
        }

        // This disposes this instance's window, so we must do this after.
        super.dispose();

        // Set only after the superclass has disposed the window, so image updates arriving during
        // disposal still reach the superclass.
        m_MessageBoxDisposed = true;
    }

    /** Returns the value of m_Response (ID value of the button pressed) */
    public int getResponse()
    {
        // Returns the ID of the last non-Help button pressed or, if none was pressed, the value
        // preset by setButtons; for example MB_YESNO yields ID_NO and MB_OK yields ID_OK.
        return m_Response;
    }

    /**
     * Returning false tells the image producer, per the ImageObserver contract, that no further
     * updates are wanted, which stops animated icons from repainting a disposed dialog.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
    {
        if (m_MessageBoxDisposed)
        {
            return false;
        } else
        	return super.imageUpdate(img, infoflags, x, y, w, h);

	}

	/**
	 * Checks each of the six button fields for null because a configuration creates only its own
	 * subset; the others stay null.
	 */
	private void removeButtonListeners()
	{
		if (m_OkButton != null)
		{
			m_OkButton.removeActionListener(m_ButtonListener);
			m_OkButton = null;
		}
		if (m_CancelButton != null)
		{
			m_CancelButton.removeActionListener(m_ButtonListener);
			m_CancelButton = null;
		}
		if (m_YesButton != null)
		{
			m_YesButton.removeActionListener(m_ButtonListener);
			m_YesButton = null;
		}
		if (m_NoButton != null)
		{
			m_NoButton.removeActionListener(m_ButtonListener);
			m_NoButton = null;
		}
		if (m_HelpButton != null)
		{
			m_HelpButton.removeActionListener(m_ButtonListener);
			m_HelpButton = null;
		}
		if (m_RetryButton != null)
		{
			m_RetryButton.removeActionListener(m_ButtonListener);
			m_RetryButton = null;
		}
	}

	/**
	 * getComponents returns an array snapshot, so removing children while looping over it is safe.
	 * Each removed child that is itself a Container is emptied recursively; JButton and JPanel
	 * both qualify.
	 */
	private void removeComponents(Container cont)
	{
		Component[] components = cont.getComponents();
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp != null)
			{
				cont.remove(comp);
				if (comp instanceof Container)
				{
					removeComponents((Container)comp);
				}
			}
		}
	}

	// Set the focus on the appropriate button based on the user input.
    void setButtonFocus()
    {
        // DEF_BUTTON1 picks the first button in setButtons' order and DEF_BUTTON2 the second; any
        // other value picks the last. For example, MB_YESNOCANCEL with DEF_BUTTON3 focuses Cancel,
        // and MB_YESNO with DEF_BUTTON3 focuses No. A configuration not listed here, such as the
        // OK/Cancel fallback that setButtons uses for unknown values, gets no focus request.
        JButton defaultButton = null;

        switch (m_ButtonConfig)
        {
            case MB_OK:
                defaultButton = m_OkButton;
                break;
            case MB_OK_HELP:
                if (m_DefaultButton == DEF_BUTTON1)
                    defaultButton = m_OkButton;
                else
                    defaultButton = m_HelpButton;
                break;
            case MB_OK_CANCEL_HELP:
                if (m_DefaultButton == DEF_BUTTON1)
                    defaultButton = m_OkButton;
                else if (m_DefaultButton == DEF_BUTTON2)
                    defaultButton = m_CancelButton;
                else
                    defaultButton = m_HelpButton;
                break;
            case MB_OKCANCEL:
                if (m_DefaultButton == DEF_BUTTON1)
                    defaultButton = m_OkButton;
                else
                    defaultButton = m_CancelButton;
                break;
            case MB_CUSTOM_CANCEL:
                if (m_DefaultButton == DEF_BUTTON1)
                    defaultButton = m_OkButton;
                else
                    defaultButton = m_CancelButton;
                break;
            case MB_RETRY_CANCEL_HELP:
                if (m_DefaultButton == DEF_BUTTON1)
                    defaultButton = m_RetryButton;
                else if (m_DefaultButton == DEF_BUTTON2)
                    defaultButton = m_CancelButton;
                else
                    defaultButton = m_HelpButton;
                break;
            case MB_YESNOCANCEL:
                if (m_DefaultButton == DEF_BUTTON1)
                    defaultButton = m_YesButton;
                else if (m_DefaultButton == DEF_BUTTON2)
                    defaultButton = m_NoButton;
                else
                    defaultButton = m_CancelButton;
                break;
            case MB_YESNO:
                if (m_DefaultButton == DEF_BUTTON1)
                    defaultButton = m_YesButton;
                else
                    defaultButton = m_NoButton;
                break;
            case MB_YESDOTNO:
                if (m_DefaultButton == DEF_BUTTON1)
                    defaultButton = m_YesButton;
                else
                    defaultButton = m_NoButton;
                break;
            case MB_YES_NO_HELP:
                if (m_DefaultButton == DEF_BUTTON1)
                    defaultButton = m_YesButton;
                else if (m_DefaultButton == DEF_BUTTON2)
                    defaultButton = m_NoButton;
                else
                    defaultButton = m_HelpButton;
                break;
            case MB_CANCEL:
                defaultButton = m_CancelButton;
                break;
        }
        // Stays null when the configuration matches no case or the buttons have already been
        // released by dispose.
        if (defaultButton != null)
            defaultButton.requestFocus();
    }

    /**
     * Each case creates its buttons in left-to-right display order in the FlowLayout panel,
     * attaches the one shared listener and presets m_Response. Configurations with a Cancel button
     * preset ID_CANCEL, Yes/No configurations without Cancel preset ID_NO, and OK-only ones preset
     * ID_OK. setButtonFocus and setButtonsMode rely on exactly these button sets per case.
     */
    void setButtons()
    {
        switch (m_ButtonConfig)
        {
            case MB_OK:
                m_OkButton = new JButton();
                m_OkButton.setText(SamResource.getGlobalString("OK"));
                m_ButtonPanel.add(m_OkButton);
                m_OkButton.addActionListener(m_ButtonListener);
                // With a single OK button the preset answer is OK, so the result is ID_OK however
                // the dialog closes without a button press.
                m_Response = ID_OK;
                break;
            case MB_OK_HELP:
                m_OkButton = new JButton();
                m_OkButton.setText(SamResource.getString("OK"));
                m_ButtonPanel.add(m_OkButton);

                m_HelpButton = new JButton();
                m_HelpButton.setText(SamResource.getGlobalString("HELP"));
                m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
                m_ButtonPanel.add(m_HelpButton);

                m_OkButton.addActionListener(m_ButtonListener);
                m_HelpButton.addActionListener(m_ButtonListener);
                m_Response = ID_OK;
                break;
            case MB_OK_CANCEL_HELP:
                m_OkButton = new JButton();
                m_OkButton.setText(SamResource.getGlobalString("OK"));
                m_ButtonPanel.add(m_OkButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_HelpButton = new JButton();
                m_HelpButton.setText(SamResource.getGlobalString("HELP"));
                m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
                m_ButtonPanel.add(m_HelpButton);

                m_OkButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_HelpButton.addActionListener(m_ButtonListener);
                // Cancel is the preset answer whenever a Cancel button exists, even though OK is
                // listed first.
                m_Response = ID_CANCEL;
                break;
            case MB_OKCANCEL:
                m_OkButton = new JButton();
                m_OkButton.setText(SamResource.getGlobalString("OK"));
                m_ButtonPanel.add(m_OkButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_OkButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;
            case MB_CUSTOM_CANCEL:
                m_OkButton = new JButton();
                m_OkButton.setText(m_CustomButtonText);
                // charAt(0) requires a non-empty custom text; with a null or empty string this
                // case throws while the dialog is being built.
                m_OkButton.setMnemonic(m_CustomButtonText.charAt(0));
                m_ButtonPanel.add(m_OkButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_OkButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;
            case MB_RETRY_CANCEL_HELP:
                m_RetryButton = new JButton();
                m_RetryButton.setText(SamResource.getGlobalString("RETRY"));
                m_ButtonPanel.add(m_RetryButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_HelpButton = new JButton();
                m_HelpButton.setText(SamResource.getGlobalString("HELP"));
                m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
                m_ButtonPanel.add(m_HelpButton);

                m_RetryButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_HelpButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;
            case MB_YESNOCANCEL:
                m_YesButton = new JButton();
                m_YesButton.setText(SamResource.getGlobalString("YES"));
                m_YesButton.setMnemonic(SamResource.getGlobalChar("YES_MNEMONIC"));
                m_ButtonPanel.add(m_YesButton);

                m_NoButton = new JButton();
                m_NoButton.setText(SamResource.getGlobalString("NO"));
                m_NoButton.setMnemonic(SamResource.getGlobalChar("NO_MNEMONIC"));
                m_ButtonPanel.add(m_NoButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_YesButton.addActionListener(m_ButtonListener);
                m_NoButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;
            case MB_YESNO:
                m_YesButton = new JButton();
                m_YesButton.setText(SamResource.getGlobalString("YES"));
                m_YesButton.setMnemonic(SamResource.getGlobalChar("YES_MNEMONIC"));
                m_ButtonPanel.add(m_YesButton);

                m_NoButton = new JButton();
                m_NoButton.setText(SamResource.getGlobalString("NO"));
                m_NoButton.setMnemonic(SamResource.getGlobalChar("NO_MNEMONIC"));
                m_ButtonPanel.add(m_NoButton);

                m_YesButton.addActionListener(m_ButtonListener);
                m_NoButton.addActionListener(m_ButtonListener);
                // Without a Cancel button, No is the preset answer for the Yes/No configurations.
                m_Response = ID_NO;
                break;
            case MB_YESDOTNO:
                m_YesButton = new JButton();
                m_YesButton.setText(SamResource.getGlobalString("YESDOT"));
                m_YesButton.setMnemonic(SamResource.getGlobalChar("YESDOT_MNEMONIC"));
                m_ButtonPanel.add(m_YesButton);

                m_NoButton = new JButton();
                m_NoButton.setText(SamResource.getGlobalString("NO"));
                m_NoButton.setMnemonic(SamResource.getGlobalChar("NO_MNEMONIC"));
                m_ButtonPanel.add(m_NoButton);

                m_YesButton.addActionListener(m_ButtonListener);
                m_NoButton.addActionListener(m_ButtonListener);
                m_Response = ID_NO;
                break;
            case MB_YES_NO_HELP:
                m_YesButton = new JButton();
                m_YesButton.setText(SamResource.getGlobalString("YES"));
                m_YesButton.setMnemonic(SamResource.getGlobalChar("YES_MNEMONIC"));
                m_ButtonPanel.add(m_YesButton);

                m_NoButton = new JButton();
                m_NoButton.setText(SamResource.getGlobalString("NO"));
                m_NoButton.setMnemonic(SamResource.getGlobalChar("NO_MNEMONIC"));
                m_ButtonPanel.add(m_NoButton);

                m_HelpButton = new JButton();
                m_HelpButton.setText(SamResource.getGlobalString("HELP"));
                m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
                m_ButtonPanel.add(m_HelpButton);

                m_YesButton.addActionListener(m_ButtonListener);
                m_NoButton.addActionListener(m_ButtonListener);
                m_HelpButton.addActionListener(m_ButtonListener);
                m_Response = ID_NO;
                break;
            case MB_CANCEL:
                m_CancelButton = new JButton();
                m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;
            // An unrecognised value, including -1, builds an OK/Cancel pair with Cancel preset.
            // setButtonsMode has a matching default, but setButtonFocus does not.
            default:
                m_OkButton = new JButton();
                m_OkButton.setText(SamResource.getGlobalString("OK"));
                m_ButtonPanel.add(m_OkButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_OkButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;
        }
    }

	/**
	 * Disable or enable all buttons of the current button configuration.
	 */
	public void setButtonsMode(boolean mode)
	{
		// Each case touches exactly the buttons that setButtons created for the same
		// configuration, including the OK/Cancel default, so both switches must be changed
		// together when a configuration is added.
		switch (m_ButtonConfig)
		{
			case MB_OK:
				m_OkButton.setEnabled(mode);
				break;
			case MB_OK_HELP:
				m_OkButton.setEnabled(mode);
				m_HelpButton.setEnabled(mode);
				break;
			case MB_OKCANCEL:
				m_OkButton.setEnabled(mode);
				m_CancelButton.setEnabled(mode);
				break;
			case MB_YES_NO_HELP:
				m_YesButton.setEnabled(mode);
				m_NoButton.setEnabled(mode);
				m_HelpButton.setEnabled(mode);
				break;
			case MB_OK_CANCEL_HELP:
				m_OkButton.setEnabled(mode);
				m_CancelButton.setEnabled(mode);
				m_HelpButton.setEnabled(mode);
				break;
			case MB_CUSTOM_CANCEL:
				m_OkButton.setEnabled(mode);
				m_CancelButton.setEnabled(mode);
				break;
			case MB_RETRY_CANCEL_HELP:
				m_RetryButton.setEnabled(mode);
				m_CancelButton.setEnabled(mode);
				m_HelpButton.setEnabled(mode);
				break;
			case MB_YESNOCANCEL:
				m_YesButton.setEnabled(mode);
				m_NoButton.setEnabled(mode);
				m_CancelButton.setEnabled(mode);
				break;
			case MB_YESNO:
				m_YesButton.setEnabled(mode);
				m_NoButton.setEnabled(mode);
				break;
			case MB_YESDOTNO:
				m_YesButton.setEnabled(mode);
				m_NoButton.setEnabled(mode);
				break;
			case MB_CANCEL:
				m_CancelButton.setEnabled(mode);
				break;
            default:
                m_OkButton.setEnabled(mode);
                m_CancelButton.setEnabled(mode);
                break;
		}
	}

	/**
	 * Does nothing for configurations without a Help button or when no broker is given. Otherwise
	 * it binds the Help button and the help key on the root pane to the same help ID. The Help
	 * button does not close the dialog because ButtonListener skips closeWindow for it.
	 */
	public void setHelpID(HelpBroker theBroker, String helpID)
	{
        if ( (theBroker != null) && (m_HelpButton != null) )
        {
            theBroker.enableHelpOnButton(m_HelpButton, helpID, null);
            theBroker.enableHelpKey(getRootPane(), helpID, null);
        }
	}


	// setIcon() sets the default icon value for this particular MB.
	void setIcon(int type)
	{
        // ICON_NONE removes both labels and nulls their fields, so setTextAreaBounds' null check
        // drops the icon width. For an unknown type the labels are removed but the fields are
        // kept; their icon is still null, so the width is dropped there too. Both branches leave
        // m_LogoLabel out of the panel, so a later logo would not show.
        switch (type)
        {
            case ICON_NONE:
                m_IconTextPanel.remove(m_IconLabel);
                m_IconTextPanel.remove(m_LogoLabel);
                m_IconLabel = null;
                m_LogoLabel = null;
                break;

            case ICON_QUESTION:
                // The icon comes from the current look and feel, so its size, and therefore the
                // text width, varies with the installed look and feel.
                m_IconLabel.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
                break;

            case ICON_WARNING:
                m_IconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
                break;

            case ICON_INFORMATION:
                m_IconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
                break;

            case ICON_ERROR:
                m_IconLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
                break;

            // Unknown icon types: dont let the user see anything.
            default:
                m_IconTextPanel.remove(m_IconLabel);
                m_IconTextPanel.remove(m_LogoLabel);
                break;
        }
	}

//------------------------------------------------------------------------------

	private void setTextAreaBounds(String message)
	{
	  // The text area gets the dialog size minus the icon width and insets
	  // horizontally, and minus the button panel height and insets vertically.

		Dimension messageBoxDim = getSize();

		// Sets the text area's width before the text is inserted. A line-wrapping JTextArea then
		// reports a preferred height for the wrapped lines, and the dialog is sized from that.
		int textAreaWidth = 0;
		int iconWidthAndInsets = 0;
		int buttonHeightAndInsets = 0;


		// The icon column counts only when a label exists and actually holds an icon; setIcon's
		// ICON_NONE, unknown types and a null caller icon all skip it.
		if ((m_IconLabel != null) && (m_IconLabel.getIcon() != null))
		{
			iconWidthAndInsets += m_IconLabel.getPreferredSize().width;
			iconWidthAndInsets += m_IconLabelInsets.left;
			iconWidthAndInsets += m_IconLabelInsets.right;
		}
		// The text area's own left and right insets (15 and 15) always count. With a 32-pixel icon
		// the total is 32 + 15 + 5 + 15 + 15 = 82.
		iconWidthAndInsets += m_TextAreaInsets.left;
		iconWidthAndInsets += m_TextAreaInsets.right;

		// getBounds returns a fresh Rectangle, so editing it changes nothing until setBounds
		// below.
		Rectangle textAreaBounds = m_Text.getBounds();

		// Vertical space is the button row's preferred height plus the text area's top and bottom
		// insets, which are 15 and 0.
		buttonHeightAndInsets += m_ButtonPanel.getPreferredSize().height;
		buttonHeightAndInsets += m_TextAreaInsets.top;
		buttonHeightAndInsets += m_TextAreaInsets.bottom;

		// At this point the dialog is still the 400 by 200 set in setupMessageBox. With an
		// 82-pixel icon column and a 49-pixel button row, the text area gets 400 − 82 = 318 wide
		// and 200 − (49 + 15 + 0) = 136 high.
		textAreaBounds.height = messageBoxDim.height - buttonHeightAndInsets;
		textAreaBounds.width = messageBoxDim.width - iconWidthAndInsets;

		// These bounds are provisional: the GridBagLayout repositions the text area when the
		// dialog is laid out.
		m_Text.setBounds(textAreaBounds);

		// The text is inserted only after the width is fixed, so the preferred size read below
		// reflects wrapping at that width.
		m_Text.setText(message);

		// Resize the dialog to its preferred size, keeping a minimum height.
		if (getPreferredSize().height < 100)
			setSize(getPreferredSize().width, 105);
		else
			setSize(getPreferredSize().width, getPreferredSize().height + 5);
	}


	/**
	 * This function is the actual constructor. Its called from different signatures
	 * of MessageBox constructor.
	 */
	private void setupMessageBox(String title, String message, int buttonConfig, int defaultButton)
	{
		// The order is: layout and fixed 400 by 200 size, then the icon and text panel, the button
		// panel, the stored configuration and the buttons. setButtons must come after
		// m_ButtonPanel exists and after m_ButtonConfig is stored, because it adds to that panel
		// and switches on that field.
		BorderLayout dialogLayout = new BorderLayout(0, 0);
        getContentPane().setLayout(dialogLayout);

		setResizable(false);
		setVisible(false);
		setSize(400, 200);
    // Cleared here so an instance that goes through setup again reports image updates normally.
    m_MessageBoxDisposed = false;

		// Icon and Text Panel

		m_IconTextPanel = new JPanel();
		m_IconTextPanel.setLayout(m_IconTextPanelLayout);

		m_IconLabel = new WorkaroundJLabel();
		m_IconLabel.setText("");

		// The icon sits in column 0, row 0, anchored south. The logo sits in the same column, row
		// 1, anchored north, so the two meet at the vertical middle, beside the text, which spans
		// both rows.
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor= GridBagConstraints.SOUTH;
        gbc.insets = m_IconLabelInsets;

        m_IconTextPanelLayout.setConstraints(m_IconLabel, gbc);
        m_IconTextPanel.add(m_IconLabel);

        m_LogoLabel = new WorkaroundJLabel();
        m_LogoLabel.setText("");

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor= GridBagConstraints.NORTH;
        gbc.insets = m_IconLabelInsets;

        m_IconTextPanelLayout.setConstraints(m_LogoLabel, gbc);
        m_IconTextPanel.add(m_LogoLabel);

		// The text area is both non-editable and disabled so it cannot take focus or a caret. The
		// selection and disabled text colours are set to RGB 0 so the disabled text still draws
		// dark rather than greyed.
		m_Text = new JTextArea();
		m_Text.setText ("");
        m_Text.setBorder(null);
		m_Text.setMargin(new Insets(0,0,0,0));
		m_Text.setLineWrap(true);
		m_Text.setWrapStyleWord(true);
        m_Text.setSelectionColor(new Color(0));
        m_Text.setDisabledTextColor(new Color(0));
        m_Text.setFont(new Font("SansSerif", Font.PLAIN, 12));
		m_Text.setEditable(false);
        m_Text.setEnabled(false);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
        gbc.gridheight = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // fill BOTH with weightx 1.0 gives the text area all extra horizontal space; REMAINDER
        // overrides the earlier gridwidth of 1 and makes it the last cell in its row.
        gbc.fill = gbc.BOTH;
        gbc.anchor= GridBagConstraints.WEST;
        gbc.gridwidth = gbc.REMAINDER;
        gbc.insets = m_TextAreaInsets;

        m_IconTextPanelLayout.setConstraints(m_Text, gbc);
        m_IconTextPanel.add(m_Text);

		// Button Panel
		m_ButtonPanel = new JPanel();
		// FlowLayout centers the buttons with a 20-pixel horizontal and 12-pixel vertical gap;
		// these gaps are part of the button row height subtracted in setTextAreaBounds.
		m_ButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));

		// The string constraints are BorderLayout's CENTER and SOUTH names; the message panel
		// takes the remaining space and the buttons stay at the bottom.
		getContentPane().add("Center",m_IconTextPanel);
		getContentPane().add("South", m_ButtonPanel);

		m_ButtonConfig = buttonConfig;
		m_DefaultButton = defaultButton;

  		setTitle(title);
  		setButtons();

        // Registered last, after every component it touches in windowOpened exists.
        m_DialogWindowListener = new DialogWindowListener(this);
        addWindowListener(m_DialogWindowListener);
	}

    private class ButtonListener implements ActionListener
    {
        ButtonListener()
        {
        }

        /**
         * Matches the source by reference against the button fields; fields for buttons not in the
         * current configuration are null and never match. Help changes nothing and is the only
         * button that leaves the dialog open.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

            if (object == m_OkButton)
            {
                m_Response = ID_OK;
            }
            else
            	if (object == m_CancelButton)
            	{
                	m_Response = ID_CANCEL;
            	}
            	else
	            	if (object == m_YesButton)
    	        	{
        	        	m_Response = ID_YES;
            		}
            		else
	            		if (object == m_NoButton)
    	            	{
        	            	m_Response = ID_NO;
            			}
            			else
	            			if (object == m_RetryButton)
    	        			{
        	        			m_Response = ID_RETRY;
            				}
            // Any other source closes the dialog, including a button with no ID branch; in that
            // case m_Response keeps its earlier value.
            if (object != m_HelpButton)
            {
                closeWindow();
            }
        }
    }

    // Window listener that holds an explicit reference to the message box.
    static class DialogWindowListener extends WindowAdapter
    {
        /**
         * The nested class is static, so it reaches the dialog only through this field and the
         * package-visible members it reads.
         */
        private final MessageBox messageBox;

        DialogWindowListener(MessageBox messageBox)
        {
            this.messageBox = messageBox;
        }

        /**
         * windowOpened is delivered the first time the window is shown, so the colours and the
         * focus are applied once and not on later re-displays.
         */
        public void windowOpened(WindowEvent e)
        {
            // Give the dialog and the text area the background of the icon/text panel.
            messageBox.setBackground(messageBox.m_IconTextPanel.getBackground());
            messageBox.m_Text.setBackground(messageBox.m_IconTextPanel.getBackground());

            // Set focus only when the window opens.
            messageBox.setButtonFocus();
        }

    }
}
