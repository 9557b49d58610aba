package zaltevo.v0830api00.sam;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/** OK Help Cancel buttons * */

public class ButtonJPanel extends JPanel
{
	/**
	 * One listener is shared by all three buttons; it tells them apart by event source.
	 */
	private ButtonListener m_Listener;
	private ButtonInterface m_Owner;
	private JButton m_OkButton;
	private JButton m_HelpButton;
	private JButton m_CancelButton;

	/** Internal class to handle events * */
	private class ButtonListener implements ActionListener
	{
		/**
		 * Events from any other source are ignored.
		 */
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			if (object == m_OkButton) // Click OK button
			{
				m_Owner.okButtonPressed();
			}
			else if (object == m_CancelButton) // Click Cancel Button
			{
				m_Owner.cancelButtonPressed();
			}
			else if (object == m_HelpButton) // Click Help Button
			{
				m_Owner.helpButtonPressed();
			}
		}
	}

	/** Constructor * */
	public ButtonJPanel(ButtonInterface buttonOwner)
	{
		// Must be non-null, because every click calls back into it.
		m_Owner = buttonOwner;

		FlowLayout aLayout = new FlowLayout();
		setLayout(aLayout);
		// The gaps still apply after setLayout because the panel keeps this same layout instance.
		aLayout.setHgap(20);
		aLayout.setVgap(20);

		m_OkButton = new JButton(SamResource.getGlobalString("OK"));
		m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
		m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));

		// Adding order sets the on-screen order: OK, Cancel, Help. Help is last, which is why its
		// focus wraps back to OK.
		add(m_OkButton);
		add(m_CancelButton);
		add(m_HelpButton);

		// in this case set the next focusable component as OkButton,
		// so tabbing from the Help button wraps back to the OK button
		m_HelpButton.setNextFocusableComponent(m_OkButton);

		m_Listener = new ButtonListener();

		m_OkButton.addActionListener(m_Listener);
		m_CancelButton.addActionListener(m_Listener);
		m_HelpButton.addActionListener(m_Listener);
	}

	/**
	 * Override so that focus moves from the Help button to the given component
	 */
	public void setNextFocusableComponent(Component nextComponent)
	{
		m_HelpButton.setNextFocusableComponent(nextComponent);
	}
}
