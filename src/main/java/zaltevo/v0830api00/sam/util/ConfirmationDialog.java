package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Dialog that asks the user to type a confirmation string before the
 * OK button is enabled.
 */
public class ConfirmationDialog extends ParentModalDialog
{

	private boolean m_OKButtonWasSelected;
	private JTextField m_ConfirmationTextField;
	private JButton m_OKButton;
	private ActionListener m_Listener = null;

	/**
	 * Constructs a new ConfirmationDialog that confirms or cancels the given
	 * title and caution message for the given parent.
	 */
	public ConfirmationDialog(Window parent, String title, String cautionMsg, String confirmMsg, Icon icon)
	{
		super(parent);
		constructDialog(parent, title, cautionMsg, confirmMsg, icon,
		                null, null);
	}

	/**
	 * Constructs a new ConfirmationDialog that confirms or cancels the given
	 * title and caution message for the given parent.  Will display a help
	 * button that when clicked will display the given help topic.
	 */
	public ConfirmationDialog(Window parent, String title, String cautionMsg, String confirmMsg, Icon icon,
	                          String helpTopic, HelpBroker helpBroker)
	{
		super(parent);
		constructDialog(parent, title, cautionMsg, confirmMsg, icon,
		                helpTopic, helpBroker);
	}

	/**
	 * Method invoked when cancel button is selected.
	 * <p/>
	 * The purpose of this method is to close this dialog and
	 * cause an event to be fired on the associated panel.
	 */
	private void cancelButtonSelected()
	{
		setVisible(false);
		closeWindow();
	}

	/**
	 * The purpose of this method is to handle additional
	 * state information that perhaps need be handled prior
	 * to closing this dialog.
	 */
	protected void closeWindow()
	{
		// Focus-lost is dispatched before any listener fires or the window is disposed, so the
		// text field gets its focus-lost handling before the dialog goes away.
		dispatchEvent(new FocusEvent(m_ConfirmationTextField, FocusEvent.FOCUS_LOST));
		if (m_OKButtonWasSelected)
		{
			// The Confirmed path hides, disposes, and only then notifies the listener. The flag is
			// cleared after the callback, so wasConfirmed() returns true inside the callback and
			// false afterwards.
			if (m_Listener != null)
			{
				//Hide first
				setVisible(false);

				//Then dispose
				super.closeWindow();

				//Finally fire
				m_Listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Confirmed"));
				m_OKButtonWasSelected = false;
			}
			else
			{
				super.closeWindow();
			}
		}
		else
		{
			if (m_Listener != null)
			{
				// On the cancel or close path the listener hears "Closed" before the window is
				// disposed.
				m_Listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Closed"));
			}
			super.closeWindow();
		}
	}

	/**
	 * Called when the contents of the confirm field change.
	 */
	private void confirmationTextFieldCaretUpdate(CaretEvent event)
	{
		// Surrounding spaces and letter case are ignored, so the match string padded with spaces
		// or typed in other case still enables OK.
		String confirmationText = m_ConfirmationTextField.getText().trim();
		boolean enable = confirmationText.equalsIgnoreCase(SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING"));
		m_OKButton.setEnabled(enable);
	}

	/**
	 * Help method called by the constructors to build the dialog.
	 */
	void constructDialog(Window parent, String title, String cautionMsg, String confirmMsg, Icon icon,
	                     String helpTopic, HelpBroker helpBroker)
	{
		setTitle(title);

		// Create the border panel which is used as the content pane.
		Container container = new BorderJPanel(this);
		container.setLayout(new BorderLayout());

		// Create the panel with the caution icon and text.
		JPanel cautionMsgPanel = new JPanel();
		cautionMsgPanel.setLayout(new BorderLayout());
		// Kept as an icon-only label; the caution text goes in the text area beside it.
		JLabel iconLabel = new WorkaroundJLabel();
		iconLabel.setText("");
		iconLabel.setIcon(icon);
		cautionMsgPanel.add(iconLabel, BorderLayout.WEST);
		JTextArea cautionMsgTextArea = new TextAreaNoFocus();
		cautionMsgTextArea.setColumns(35);
		cautionMsgTextArea.setText(cautionMsg);
		cautionMsgTextArea.setMargin(new Insets(15, 15, 0, 15));
		cautionMsgTextArea.setLineWrap(true);
		cautionMsgTextArea.setWrapStyleWord(true);
		// The area is disabled so it takes no input. A black disabled color keeps the text
		// readable instead of greyed out.
		cautionMsgTextArea.setSelectionColor(new Color(0));
		cautionMsgTextArea.setDisabledTextColor(new Color(0));
		cautionMsgTextArea.setBackground(getContentPane().getBackground());
		cautionMsgTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
		cautionMsgTextArea.setEditable(false);
		cautionMsgTextArea.setEnabled(false);
		cautionMsgPanel.add(cautionMsgTextArea, BorderLayout.CENTER);
		container.add(cautionMsgPanel, BorderLayout.CENTER);

		// Create the panel containing the confirm label, the confirm text
		//  field, and the OK/Cancel buttons.
		Box vertBox = Box.createVerticalBox();
		vertBox.add(Box.createVerticalStrut(15));
		Box horizBox = Box.createHorizontalBox();
		horizBox.add(Box.createHorizontalGlue());
		JLabel confirmMsgLabel = new WorkaroundJLabel(confirmMsg);
		horizBox.add(confirmMsgLabel);
		horizBox.add(Box.createHorizontalGlue());
		vertBox.add(horizBox);
		vertBox.add(Box.createVerticalStrut(2));
		JPanel confirmTextFieldPanel = new JPanel();
		confirmTextFieldPanel.setLayout(new FlowLayout());
		// The field is as many columns wide as the match string has characters.
		m_ConfirmationTextField = new JTextField(SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING").length());
		m_ConfirmationTextField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		// Enter reaches okButtonSelected through this listener even while OK is disabled, which is
		// why that method checks the text again.
		m_ConfirmationTextField.addKeyListener(new EnterKeyListener(this));
		m_ConfirmationTextField.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent event)
			{
				confirmationTextFieldCaretUpdate(event);
			}
		});
		confirmTextFieldPanel.add(m_ConfirmationTextField);
		vertBox.add(confirmTextFieldPanel);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		m_OKButton = new JButton(SamResource.getGlobalString("OK"));
		// OK stays disabled until the caret listener sees a matching text.
		m_OKButton.setEnabled(false);
		m_OKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				okButtonSelected();
			}
		});
		buttonPanel.add(m_OKButton);
		JButton cancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
		cancelButton.setSelected(true);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				cancelButtonSelected();
			}
		});
		buttonPanel.add(cancelButton);
		if (helpTopic != null)
		{
			// Create the help button.
			JButton helpButton = new JButton(SamResource.getGlobalString("HELP"));
			helpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
			buttonPanel.add(helpButton);

			// Setup the help system to use the help broker.
			if (helpBroker != null)
			{
				helpBroker.enableHelpKey(getRootPane(), helpTopic, null);
				helpBroker.enableHelpOnButton(helpButton, helpTopic, null);
			}

			// Setup the help system to use context senstive help.
			CSH.setHelpIDString(helpButton, helpTopic);
		}
		vertBox.add(buttonPanel);
		container.add(vertBox, BorderLayout.SOUTH);

		// Add the container to this dialog and set the size and location of
		// the dialog.
		getContentPane().add(container);
		pack();
		// The dialog is packed first, then set to its preferred size.
		setSize(getPreferredSize());
		setLocationRelativeTo(parent);

		// Must set the focus to the confirmation text field when the window
		//  is opened.
		m_ConfirmationTextField.requestDefaultFocus();
	}

	/**
	 * Method invoked when OK button is selected.
	 * <p/>
	 * The purpose of this method is to hide this dialog and
	 * set a flag so that when the window closes based on this
	 * action, an event can be fired on the associated panel.
	 */
	private void okButtonSelected()
	{
		// The match is tested again here because the Enter key calls this method whatever the OK
		// button state is.
		String confirmationText = m_ConfirmationTextField.getText().trim();
		if (confirmationText.equalsIgnoreCase(SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING")))
		{
			m_OKButtonWasSelected = true;
			setVisible(false);
			closeWindow();
		}
		else
		{
			// Clearing the text fires a caret update, which turns OK off again.
			m_ConfirmationTextField.setText("");
		}
	}

	/**
	 * Allow a single ActionListener to be added to this confirmation dialog.
	 * This is the suggested way of getting a callback.
	 */
	public void setActionListener(ActionListener listener)
	{
		// Only one listener is held; a later call replaces the earlier one, and null stops all
		// callbacks.
		m_Listener = listener;
	}

	/**
	 * Returns true if the confirmation text field matched the
	 * pre-defined confirmation string and the OK button was
	 * selected.  Otherwise, false is returned.
	 */
	public boolean wasConfirmed()
	{
		return m_OKButtonWasSelected;
	}

	/**
	 * Handles the enter (return) and escape keys being pressed in the
	 * confirmation text field.  This is just a convenience for the user.
	 */
	private static class EnterKeyListener extends KeyAdapter
	{
		private final ConfirmationDialog dialog;

		EnterKeyListener(ConfirmationDialog dialog)
		{
			this.dialog = dialog;
		}

		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				dialog.okButtonSelected();
			}
			else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				// Escape closes the dialog through the same window-closing event as the window's
				// close control.
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		}

	}

	/**
	 * This is the content pane that handles the border and will be used for
	 * the dialog contents.
	 */
	private static class BorderJPanel extends JPanel
	{
		private final ConfirmationDialog dialog;
		private final Insets m_pInsets;

		BorderJPanel(ConfirmationDialog dialog)
		{
			this.dialog = dialog;
			// The border is 20 pixels on top, left and right and 0 at the bottom, where the button
			// panel's own gaps give the spacing.
			m_pInsets = new Insets(20, 20, 0, 20);
		}

		public Insets getInsets()
		{
			return m_pInsets;
		}
	}

}
