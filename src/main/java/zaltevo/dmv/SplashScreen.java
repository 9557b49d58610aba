/*
 * Shows an undecorated splash window centred on the screen and owned by the application frame. It
 * draws a background image, a logo label and a product label, and takes every text, font, colour,
 * position and image from SalsaResource keys. The constructor registers a MainWindowListener on
 * the frame, and display builds and shows the window on the event dispatch thread. The first time
 * the frame is activated, the listener hides and disposes the splash and unregisters itself. The
 * expected order is therefore: construct, call display, then show the frame.
 */
package zaltevo.dmv;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class SplashScreen extends JWindow 
{

    private JFrame      m_ApplicationFrame      = null;
    private JLayeredPane m_SplashPane 			= null;   
    private JLabel      m_Background            = null;
    private int		    m_BackgroundImageWidth;
    private int		    m_BackgroundImageHeight;
    
    
	public SplashScreen(final JFrame applicationFrame)
	{
		super(applicationFrame);
		
		m_ApplicationFrame=applicationFrame;
		
		applicationFrame.addWindowListener(new MainWindowListener(this));
		
	}
	
	// decode the Text Position
	private int decodeHorizontalTextPosition(String textPositionString)
	{
	    // Matching is exact and case-sensitive: "LEFT" gives JLabel.LEFT, "RIGHT" gives
	    // JLabel.RIGHT, and any other string, such as "left" or "TOP", falls back to
	    // JLabel.CENTER.
	    if (textPositionString.equals("LEFT"))
	        return JLabel.LEFT;
	    else if (textPositionString.equals("RIGHT"))
	        return JLabel.RIGHT;
	    else 
	        return JLabel.CENTER;
	}

	// decode the Text Position
	private int decodeVerticalTextPosition(String textPositionString)
	{
	    // Matching is exact and case-sensitive: "TOP" gives JLabel.TOP, "BOTTOM" gives
	    // JLabel.BOTTOM, and anything else falls back to JLabel.CENTER.
	    if (textPositionString.equals("TOP"))
	        return JLabel.TOP;
	    else if (textPositionString.equals("BOTTOM"))
	        return JLabel.BOTTOM;
	    else 
	        return JLabel.CENTER;
	}

	
	public void display() 
	 {
	     try
	    	{
	    		// invokeAndWait runs the whole build on the event dispatch thread and blocks the
	    		// caller until it finishes. For that reason display must not be called on the
	    		// event dispatch thread itself: invokeAndWait throws an Error there, and the catch
	    		// below does not cover Errors.
	    		SwingUtilities.invokeAndWait(new Runnable()
		        {
		            public void run()
		            {
	            		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
				        // Create the Product Label

			    	    JLabel productLabel=new JLabel(SalsaResource.getString("PRODUCT_TEXT"));
			    	    // Font.decode takes text such as "Dialog-BOLD-18", giving the family,
			    	    // style and point size in one string.
			    	    productLabel.setFont(java.awt.Font.decode(SalsaResource.getString("PRODUCT_TEXT_FONT")));
			    	    productLabel.setHorizontalTextPosition(decodeHorizontalTextPosition(SalsaResource.getString("PRODUCT_TEXT_HORIZONTAL_POSITION")));
			    	    productLabel.setVerticalTextPosition(decodeVerticalTextPosition(SalsaResource.getString("PRODUCT_TEXT_VERTICAL_POSITION")));
			
				        //Create the Image Component
					    ImageIcon backgroundImageIcon=(ImageIcon)SalsaResource.getIcon(SplashScreen.class,"SPLASH_SCREEN_BACKGROUND_IMAGE");
					    ImageIcon logoImageIcon = (ImageIcon)SalsaResource.getIcon(SplashScreen.class,"LOGO_IMAGE");
					    
					    // Get the Color for the Logo Label
					    Color logoLabelColor;
					    try
					    {
					        // Color.decode accepts forms such as "#FF0000" or "0xFF0000", both
					        // red. Malformed text falls back to black rather than aborting the
					        // splash.
					        logoLabelColor=Color.decode(SalsaResource.getString("LOGO_TEXT_COLOR"));
					    }
					    catch (NumberFormatException nfe)
					    {
					        logoLabelColor=Color.black;
					    }
				        // Create the Logo Label
					    JLabel logoLabel = new JLabel(SalsaResource.getString("LOGO_TEXT"),logoImageIcon,JLabel.CENTER);
					    logoLabel.setFont(java.awt.Font.decode(SalsaResource.getString("LOGO_TEXT_FONT")));
					    logoLabel.setForeground(logoLabelColor);
					    logoLabel.setHorizontalTextPosition(decodeHorizontalTextPosition(SalsaResource.getString("LOGO_TEXT_HORIZONTAL_POSITION")));
					    logoLabel.setVerticalTextPosition(decodeVerticalTextPosition(SalsaResource.getString("LOGO_TEXT_VERTICAL_POSITION")));
		            		
					    //Configure Splash Screen
					    m_BackgroundImageWidth=backgroundImageIcon.getIconWidth();
					    m_BackgroundImageHeight=backgroundImageIcon.getIconHeight();
					    int height = m_BackgroundImageHeight;
					    int width = m_BackgroundImageWidth; 
					    // The window takes the image's exact size and is centred on the screen.
					    // For example, on a 1024x768 screen with a 400x300 image, x = (1024-400)/2
					    // = 312 and y = (768-300)/2 = 234.
					    int x = (screenSize.width - width)/2;
					    int y = (screenSize.height - height)/2;
					    setBounds(x, y, width, height);
					    
					    // Set the Background image
					    m_Background=new JLabel(backgroundImageIcon);
					    m_Background.setOpaque(true);
					    m_Background.setBounds(0,0,backgroundImageIcon.getIconWidth(),backgroundImageIcon.getIconHeight());
					    // The background sits on the layered pane at layer Integer.MIN_VALUE,
					    // below the content pane's layer, so the labels in the content pane paint
					    // over it. The content pane is made non-opaque below so the image shows
					    // through.
					    getLayeredPane().add(m_Background,new Integer(Integer.MIN_VALUE));
					    getLayeredPane().setOpaque(true);
					    
			            // Position the Logo Label near but inside the Background Picture
			            int logoLabelXLocation = Integer.decode(SalsaResource.getString("LOGO_LABEL_X_LOCATION")).intValue();
			            int logoLabelYLocation = Integer.decode(SalsaResource.getString("LOGO_LABEL_Y_LOCATION")).intValue();
			            Dimension logoLabelSize = logoLabel.getPreferredSize();
			            int logoLabelWidth = logoLabelSize.width;
			            int logoLabelHeight = logoLabelSize.height;
			            // Using the preferred size makes each label exactly large enough for its
			            // text and icon. The null layout set below keeps these bounds from being
			            // recomputed.
			            logoLabel.setBounds(logoLabelXLocation,logoLabelYLocation,logoLabelWidth,logoLabelHeight);
 
			            // Position the Product Label near but inside the Background Picture
			            int productLabelXLocation = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_X_LOCATION")).intValue();
			            int productLabelYLocation = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_Y_LOCATION")).intValue();
			            Dimension productLabelSize = productLabel.getPreferredSize();
			            int productLabelWidth = productLabelSize.width;
			            int productLabelHeight = productLabelSize.height;
			            productLabel.setBounds(productLabelXLocation,productLabelYLocation,productLabelWidth,productLabelHeight);
			            
					    // Add the Components to the Dialog
					    getContentPane().setLayout(null);
					    getContentPane().add(logoLabel);
					    getContentPane().add(productLabel);
					    ((JPanel)getContentPane()).setOpaque(false);
					    // The window is made visible only after every component has been added and
					    // positioned.
					    setVisible(true);
		            }
		        });
	    	}
	     catch (Exception ito)
	     {
	     }
	 }

	 /**
	  * Demonstration entry point. The frame is never shown, so the listener never fires; the
	  * splash stays up for five seconds until System.exit ends the process.
	  */
	 public static void main(String[] args) 
	 {
	
		  JFrame mainFrame = new JFrame();
		  SplashScreen splash = new SplashScreen(mainFrame);
	
		  splash.display();
	
		  try 
		  {
		    // simulate a long loading time for this application
		    Thread.sleep(5000);
		  }
		  catch (InterruptedException e) 
		  {
		      
		  }
		  System.exit(0);
	 }
	 

	 /**
	  * Ties the splash's lifetime to the first activation of the main frame.
	  */
	 static class MainWindowListener extends WindowAdapter
	 {
	     private final SplashScreen splashScreen;
	     
	     MainWindowListener(SplashScreen splashScreen)
	     {
	         this.splashScreen=splashScreen;
	     }
	     
	    /**
	     * windowActivated is invoked when the main frame is first activated.
	     * The splash dialog is disposed of.
	     */
	    public void windowActivated(WindowEvent we) 
	    {
	        //Hide the splash screen and discard the instance.
	        splashScreen.setVisible(false);
	        // Removing the listener makes the handler run once, so later activations of the frame
	        // do not touch the disposed splash.
	        we.getWindow().removeWindowListener(this);
	        splashScreen.dispose();
	    }
	 }

}
