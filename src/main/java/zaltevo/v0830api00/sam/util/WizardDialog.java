package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *	This is the custom dialog template for wizards.
 *
 */
public abstract class WizardDialog extends ParentModalDialog
{

   private static final int HEIGHT = 350;
   private static final int WIDTH = 500;

   protected JButton m_BackButton = new JButton();
   protected JButton m_NextFinishButton = new JButton();
   protected JButton m_CancelButton = new JButton();
   protected JButton m_HelpButton = new JButton();

   private CardLayout m_CardLayout = new CardLayout(10, 10);
   private JPanel m_CardsPanel = new JPanel( m_CardLayout);
   private JPanel m_ButtonPanel = new JPanel();

   /**
    * Parallel to m_HelpTopics: index i of both vectors belongs to the same card, so addCard must
    * append to both.
    */
   private Vector m_Cards = new Vector();
   private Vector m_HelpTopics = new Vector();

   /**
    * Card shown by Back. m_TmpBackCard holds the value computed while a Back is in progress, and
    * onBack copies it here at the end.
    */
   private String m_BackCard = "";
   private String m_TmpBackCard = "";
   private String m_NextCard = "";
   private String m_FirstCardAdded = "";
   private String m_LastCardAdded = "";

   private boolean m_IsFinish = false;
   private String m_LastCardShown = "";
   private boolean m_BackButtonHit = false;

   private HelpBroker m_HelpBroker;
/**
 *	Constructor
 *	@param parent      the parent window of this dialog
 *	@param dialogTitle the title of this dialog
 */
public WizardDialog(Window parent, String dialogTitle, HelpBroker helpBroker, String helpTopic)
{
	super(parent);
	m_HelpBroker = helpBroker;
	JButtonListener listener = new JButtonListener();
	getContentPane().setLayout(new BorderLayout());

	m_ButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

	m_BackButton.setText(Resource.getString("BACK"));
	m_BackButton.setMnemonic(Resource.getChar("BACK_MNEMONIC"));
	m_BackButton.addActionListener(listener);
	m_ButtonPanel.add(m_BackButton);

	m_NextFinishButton.setText(Resource.getString("NEXT"));
	m_NextFinishButton.setMnemonic(Resource.getChar("NEXT_MNEMONIC"));
	m_NextFinishButton.addActionListener(listener);
	m_ButtonPanel.add(m_NextFinishButton);

	m_CancelButton.setText(Resource.getString("CANCEL"));
	m_CancelButton.addActionListener(listener);
	m_ButtonPanel.add(m_CancelButton);

	m_HelpButton.setText(Resource.getString("HELP"));
	m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
	m_HelpButton.addActionListener(listener);

        // The Help button is added only when both a broker and a topic are given. Otherwise a card
        // with its own topic adds it later.
        if((m_HelpBroker != null) && (helpTopic != null))
        {
            m_HelpBroker.enableHelpKey(getRootPane(), helpTopic, null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
            javax.help.CSH.setHelpIDString(m_HelpButton, helpTopic);
            m_HelpButton.setEnabled(true);
            m_ButtonPanel.add(m_HelpButton);
        }

	getContentPane().add(m_CardsPanel, BorderLayout.CENTER);
	getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);

	// Both stay disabled until show() enables Next.
	m_NextFinishButton.setEnabled(false);
	m_BackButton.setEnabled(false);

	setInitialFocusTo(m_NextFinishButton);
	setTitle(dialogTitle);
	setSize(WIDTH, HEIGHT);
}
/**
 *	Add a card to the wizard.
 *	@param	card			the card to be added.
 *	@param	cardName	the name of the card to be added
 *	@param	helpTopic the name of the help topic to be added
 */

 protected void addCard(JPanel card, String cardName, String helpTopic)
{
	// The first name added decides when Back is hidden. The last name added decides when Next
	// becomes Finish.
	if (m_Cards.isEmpty() ) {
		m_FirstCardAdded = cardName;
	}
	m_HelpTopics.addElement(helpTopic);
	m_Cards.addElement(cardName);
         m_LastCardAdded = (String)m_Cards.lastElement();
	m_CardsPanel.add(cardName, card);
}
/**
 *	Change the name of "Finish" button to "Next"
 */
protected void changeFinishToNext()
{
	m_NextFinishButton.setText(Resource.getString("NEXT"));
	m_NextFinishButton.setMnemonic(Resource.getChar("NEXT_MNEMONIC"));
	m_IsFinish = false;
}
/**
 *	Change the name of "Next" button to "Finish"
 */
protected void changeNextToFinish()
{
	 m_NextFinishButton.setText(Resource.getString("FINISH"));
	 m_NextFinishButton.setMnemonic(Resource.getChar("FINISH_MNEMONIC"));
	  m_IsFinish = true;
}
/**
 *	This is the callback for "Back" button
 */
protected void onBack()
{
   int index = 0;

	// Set before showingCard so that setBackCard stores the new back card in m_TmpBackCard. This
	// keeps m_BackCard intact while it is still being shown.
	m_BackButtonHit = true;

	// Points Next at the card after the one being left, so Next after Back moves forward again.
	showedCard(m_LastCardShown);
       // BackCard is empty means it is currently on the first card.
       if (m_BackCard.length() > 0)
       {
         showingCard(m_BackCard);

   	 // Leaving the last card, so the Finish label reverts to Next.
   	 if (m_LastCardShown.equals(m_LastCardAdded))
	 {
   		changeFinishToNext();
         }

	 if (m_BackCard.equals(m_FirstCardAdded))
	 {
            m_BackButton.setEnabled(false);
            m_BackButton.setVisible(false);
            m_NextFinishButton.setEnabled(true);
            m_NextFinishButton.requestFocus();
	 }
	 else
	 {
            m_BackButton.setEnabled(true);
            m_BackButton.setVisible(true);
	 }


         // indexOf returns -1 for a name never added, and elementAt then throws.
         index = m_Cards.indexOf(m_BackCard);
         String helpTopic = (String)m_HelpTopics.elementAt(index);
         if((m_HelpBroker != null) && (helpTopic != null))
         {
            m_HelpBroker.enableHelpKey(getRootPane(), helpTopic, null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
            javax.help.CSH.setHelpIDString(m_HelpButton, helpTopic);

            m_HelpButton.setEnabled(true);
            // This can add the Help button for the first time when the constructor had no topic.
            // The revalidate and repaint below show it.
            m_ButtonPanel.add(m_HelpButton);
         }
         m_ButtonPanel.revalidate();
         m_ButtonPanel.repaint();
	 m_CardLayout.show(m_CardsPanel, m_BackCard);
    	 m_LastCardShown = m_BackCard;
       }

	// Commits the back card computed by showingCard during this Back.
	m_BackCard = m_TmpBackCard;

}
protected void onCancel()
{
	// Closing goes through WINDOW_CLOSING so the dialog's window listeners handle Cancel. onFinish
	// ends the same way unless overridden.
	dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
}
/**
 *	Callback triggered when m_NextFinishButton is clicked and the button was named
 *	as "FINISH"
 */
protected void onFinish()
{
	onCancel();
}
/**
 *	This is the callback for "Next" button
 */
protected void onNextFinish()
{
	  // Cleared so that setBackCard writes m_BackCard directly during forward moves.
	  m_BackButtonHit = false;

	// On the last card the button reads Finish, so no card change happens.
	if (m_IsFinish) {
		onFinish();
		return;
	}

  	showedCard(m_LastCardShown);
        // NextCard is empty means it is currently on the last card.
        if (m_NextCard.length() > 0)
	{
		showingCard(m_NextCard);

		if (m_NextCard.equals(m_LastCardAdded)) {
         		changeNextToFinish();
         	} else {
         		m_NextFinishButton.setEnabled(true);
			}

                int index = m_Cards.indexOf(m_NextCard);
                String helpTopic = (String)m_HelpTopics.elementAt(index);
       	 	if((m_HelpBroker != null) && (helpTopic != null))
                {
			m_HelpBroker.enableHelpKey(getRootPane(), helpTopic, null);
			m_HelpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
                  	javax.help.CSH.setHelpIDString(m_HelpButton, helpTopic);

		        m_HelpButton.setEnabled(true);
			m_ButtonPanel.add(m_HelpButton);
	         }
		m_ButtonPanel.revalidate();
		m_ButtonPanel.repaint();
		m_CardLayout.show(m_CardsPanel, m_NextCard);
       		m_LastCardShown = m_NextCard;
	}

 	 	// After any Next there is a previous card to return to.
 	 	m_BackButton.setEnabled(true);
 	         m_BackButton.setVisible(true);
}
protected void setBackCard(String cardName)
{
	if (m_BackButtonHit == true)
		m_TmpBackCard = cardName;
	else
  	   m_BackCard = cardName;
}
protected void setNextCard(String cardName)
{
  	 m_NextCard = cardName;
}
/**
 *	Load all the child dialogs with information
 */
public void show()
{
	// If there is only one card, the default button name should be "Finish".
	if ((m_Cards.size() < 2) ) changeNextToFinish();

        // With one card this is the Finish button from the start.
        m_NextFinishButton.setEnabled(true);
        m_BackButton.setVisible(false);
	// The first card must contain "BackCard" and "NextCard".
 	// Show it manually
 	if (!m_Cards.isEmpty()) {
 		m_LastCardShown = (String)m_Cards.firstElement();
 		showingCard(m_LastCardShown);
 	}
	super.show();
}
protected void showedCard(String cardName)
{
    int index = 0;
    String nextCard = "";

    index = m_Cards.indexOf(cardName);
    // For cards A, B, C: "B" gives next "C", and "C" gives "C" itself. An unknown name (index -1)
    // gives "A".
    if (index < (m_Cards.size() - 1))
    {
       nextCard = (String)m_Cards.elementAt(index + 1);
    }
    else
    {
       nextCard = (String)m_Cards.elementAt(index);
    }
     setNextCard(nextCard);
}
protected void showingCard(String cardName)
{
    int index = 0;
    String backCard = "";

    index = m_Cards.indexOf(cardName);
    // For cards A, B, C: "B" gives back "A", and "A" gives "A" itself. An unknown name (index -1)
    // makes elementAt throw.
    if (index > 0)
    {
       backCard = (String)m_Cards.elementAt(index - 1);
    }
    else
    {
       backCard = (String)m_Cards.elementAt(index);
    }
    setBackCard(backCard);
}



/**
 *	This listener class handles button clicks.
 */
class JButtonListener implements java.awt.event.ActionListener
{
	/**
	 * Buttons are matched by identity because one listener serves all of them.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == m_BackButton) {
			onBack();
		} else if (object == m_NextFinishButton) {
			onNextFinish();
		} else if (object == m_CancelButton) {
			onCancel();
		}
	}
}

}
