package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.symbol.Location;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Drawn as two rows in a titled border: drive slots under the front label, a separator, then
 * side-by-side controller slots under the back label, with the components button to the right.
 * Layout is absolute, so each child is placed from m_CurrentX, m_CurrentY and m_TrayWidth.
 */
public class FrontBackTray extends PhysicalTray {

	// Sizes of the front and back labels.
	final int FRONT_BACK_LABELS_WIDTH = 225;
	final int FRONT_BACK_LABELS_HEIGHT = 15;

	final int GAP = 5;

	// Layout positioning constants.
	static final int INDENT_X = 12;
	static final int INDENT_Y = 17;
	static final int HORIZONTAL_GAP = 10;

	// Running location for tray drawing
	int m_CurrentX = INDENT_X;
	int m_CurrentY = INDENT_Y;
	/**
	 * Tracks the right edge of the widest row; the button extends it, and the result becomes the
	 * tray width.
	 */
	int m_TrayWidth = INDENT_X;	 
	Window m_Parent;

	/**
	 * Steps must run in this order because each reads the running position the previous one left.
	 */
	public FrontBackTray(Window parent,  StorageArrayFacade facade, TrayInfo trayInfo){
	
		final Dimension MINIMUM_SIZE = new Dimension(275, 160);
		JLabel frontLabel = new JLabel(Resource.getString("TRAY_FRONT_LABEL"));
		JLabel backLabel = new JLabel(Resource.getString("TRAY_BACK_LABEL"));
		JPanel horizontalLine = new JPanel(null);

		Object[] oneObject = new Object[1];
		horizontalLine.setBorder(BorderFactory.createEtchedBorder());

		m_TrayInfo = trayInfo;
		m_ArrayFacade = facade;
		m_Parent = parent;
	
		StorageArrayInfo storageArrayInfo  = m_ArrayFacade.getStorageArrayInfo();

		// Set the size of the tray frame
		setLayout(null);
		setSize(MINIMUM_SIZE);
		setMinimumSize(MINIMUM_SIZE);

		// Set the tray frame colors
		Color foregroundColor = new Color(0);
		setForeground(foregroundColor);
		setBackground(Color.white);

		oneObject[0] = Integer.toString(trayInfo.getTrayId());
		String borderString = (java.text.MessageFormat.format(Resource.getString("FRONT_BACK_TRAY_TITLE"), oneObject));
		// Only type value 3 is kept; every other type is drawn with 8. SideBySideController reads
		// this, so it must be set before addControllers.
		if (trayInfo.getType().getValue() == 3)
			m_TrayType = 3;
		else
			m_TrayType = 8;

		TitledBorder border = new TitledBorder(new LineBorder(Color.black), borderString);
		border.setTitlePosition(TitledBorder.TOP);
		border.setTitleJustification(TitledBorder.LEFT);
		border.setTitleColor(Color.black);
		setBorder(border);
			
		// Construct the FRONT label
		frontLabel.setBounds(INDENT_X,m_CurrentY, FRONT_BACK_LABELS_WIDTH, FRONT_BACK_LABELS_HEIGHT);
		add(frontLabel);
		m_CurrentY += FRONT_BACK_LABELS_HEIGHT;
		// On return m_CurrentY is below the drive row and m_CurrentX is past the last drive.
		addDrives(storageArrayInfo.getDriveInfos());

		// Construct the separator between the front and back panels
		horizontalLine.setBounds(INDENT_X,m_CurrentY, FRONT_BACK_LABELS_WIDTH, 2);
		add(horizontalLine);
		// Steps down only GAP though the line is 2 high, leaving 3 pixels above the back label.
		m_CurrentY += GAP;

		backLabel.setBounds(INDENT_X,m_CurrentY, FRONT_BACK_LABELS_WIDTH, FRONT_BACK_LABELS_HEIGHT);
		add(backLabel);
		m_CurrentY += FRONT_BACK_LABELS_HEIGHT;
		// Without this reset the controller row would start right of the last drive.
		m_CurrentX = INDENT_X;

		addControllers(storageArrayInfo.getControllerInfos());

		// Construct the Components button
		addComponentsButton();

		// Set the tray size based on the contents of the tray.
		updateTrayComponents();
		// Must follow the button, whose width and trailing gap are in m_TrayWidth. Height adds two
		// GAPs: m_CurrentY 120 gives 130.
		Rectangle rect = getBounds();
		rect.width = m_TrayWidth;
		rect.height = m_CurrentY + GAP + GAP;

		setBounds(rect);
		setPreferredSize(getSize());
	}

	//
	// Add the Components button.
	//
	private void addComponentsButton() {
		// Must run after both rows, since the vertical centre comes from m_CurrentY now. E.g.
		// m_CurrentY 100 and a 32-pixel icon give y = 50 - 16 = 34.
		int buttonY;
		Icon buttonImage = null;

		buttonImage = Resource.getIcon(this.getClass(), "ICON_COMPONENTS_BUTTON_OPTIMAL");
		// Place the button in the vertical (y) middle of the tray.
		buttonY = m_CurrentY / 2 - buttonImage.getIconHeight() /2;

		// Step over to the side
		m_TrayWidth += HORIZONTAL_GAP;

		m_ComponentsButton = new JButton();
		m_ComponentsButton.setBounds(m_TrayWidth, buttonY, buttonImage.getIconWidth() + 8, buttonImage.getIconHeight() + 8);
		m_ComponentsButton.setBackground(new Color(0xCCCCCC));
		m_ComponentsButton.setIcon(buttonImage);
		m_ComponentsButton.addActionListener(new ComponentsButtonListener());

		// Set the button to only a bevel layer instead of a gradient.
		m_ComponentsButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		// E.g. m_TrayWidth 200 and a 32-pixel icon: button at x 210, width 40, tray width 210 + 40
		// + 10 = 260.
		m_TrayWidth += m_ComponentsButton.getBounds().width + HORIZONTAL_GAP;

		// Add the button to the list of components in the tray.
		add(m_ComponentsButton);
	}

	
	//
	// Add a line of controllers to the current tray.
	//
    private void addControllers(ControllerInfo[] controllerInfos) {
        // One row of controller slots labelled A, B, C..., then filled from the infos.
        // m_PhysicalControllers is replaced even with no slots, leaving an empty array; a negative
        // slot count fails at the allocation.
        PhysicalController physicalObject = null;
        ControllerInfo controllerInfo = null; 
        char letter[] = new char[1];
        JLabel oLetterLabel = null;
        letter[0] = 'A';
        int numSlots = m_TrayInfo.getNumControllerSlots();
        m_PhysicalControllers = new PhysicalController[numSlots];

        // If there are no slots, then there is nothing else to do.
        if (numSlots < 1)
        		return;

	    // Draw a line of empty slots for controllers
        for (int slotIndex = 0; slotIndex < numSlots; slotIndex++) {
        	oLetterLabel = new JLabel();
        	oLetterLabel.setText(new String(letter));
            oLetterLabel.setBounds(m_CurrentX, m_CurrentY + 4, 10, 25);
            add(oLetterLabel);
            letter[0]++;

    	    // Draw a side by side controller in the tray.
            m_CurrentX += oLetterLabel.getBounds().width;
        	// Each controller starts after its 10-pixel letter label; width tracks its right edge
        	// less 3, and the next slot starts GAP later.
        	SideBySideController physicalController = new SideBySideController(m_TrayType);
            physicalController.setBounds(m_CurrentX, m_CurrentY,
                physicalController.getPreferredSize().width, 
                physicalController.getPreferredSize().height);
        	physicalController.m_ControllerIconButton.addMouseListener(new ControllerMouseListener(this, physicalController));
        	// Space fires on key press, only while the icon button has focus.
        	physicalController.m_ControllerIconButton.registerKeyboardAction(new KeyListenerControllerSpacebar(physicalController), KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0,false),  JComponent.WHEN_FOCUSED);

        	// Add the controller to the tray.
            add(physicalController);
            
            // Set the width of the window based on the extent of the controller
            if (m_TrayWidth < (m_CurrentX + physicalController.getBounds().width -3))
            	m_TrayWidth = m_CurrentX + physicalController.getBounds().width -3;
            // Update the horizontal location for the next controller
            m_CurrentX += physicalController.getBounds().width + GAP;	

            m_PhysicalControllers[slotIndex] = physicalController;
        }

        // The row height comes from the first controller alone.
        if (m_PhysicalControllers.length > 0) {
        	// Increment the vertical location on the tray.
            m_CurrentY += m_PhysicalControllers[0].getBounds().height;
        }

        // For each controller, find it and fill in the pattern and size information.
    	for (int i = 0; i < controllerInfos.length; i++) {
    		controllerInfo = controllerInfos[i];
    		Location physicalLocation = controllerInfo.getPhysicalLocation();
    			
    			// If the controller has no physical location, then skip it.
    			if (physicalLocation == null) 
    					continue;

    			// Location slots are 1-based, the array 0-based: slot 1 is index 0.
    			int slotNumber = physicalLocation.getSlot();
    			slotNumber --;
    			
                // Out-of-range slots are only logged at trace level 9; with 2 slots, slot 3 gives
                // index 2. Controllers match by slot only, with no tray check.
                if ((slotNumber > (m_PhysicalControllers.length-1)) || (slotNumber < 0)) {
                	Trace.println(9,
          				new StringBuffer("Invalid controller slot number ").append(physicalLocation.getSlot()).toString());
                } else {
                	physicalObject = m_PhysicalControllers[slotNumber];
                	physicalObject.updateObject(controllerInfo);
                }
    	}
        // Every slot is registered, filled or not, after the fill loop.
        for (int i = 0; i < m_PhysicalControllers.length; i++) 
        	m_PhysicalObjects.addElement(m_PhysicalControllers[i]);
        
    }
	
    
    //
    // Add a line of drives to the current tray.
    //
    private void addDrives(DriveInfo[] driveInfos) {
    	// One row of drive slots edge to edge with no gap, filled from infos in this tray.
    	// m_PhysicalDrives is replaced even with no slots.
    	PhysicalDrive physicalObject = null;
    	PhysicalDrive physicalDrive = null;
        DriveInfo driveInfo = null; 
        int numSlots = m_TrayInfo.getNumDriveSlots();
        m_PhysicalDrives = new PhysicalDrive[numSlots];

        if (numSlots < 1)
        		return;

        // Draw a line of empty slots for drives.  they will be filled in below.
        for (int slotIndex = 0; slotIndex < numSlots; slotIndex++) {
            physicalDrive = new PhysicalDrive(null);

        	physicalDrive.setBounds(m_CurrentX, m_CurrentY,
        				physicalDrive.getPreferredSize().width, 
        				physicalDrive.getPreferredSize().height);

        	m_CurrentX += physicalDrive.getPreferredSize().width;

        	if (m_TrayWidth < m_CurrentX)
	        	m_TrayWidth = m_CurrentX;

        	physicalDrive.m_DriveIconButton.addMouseListener(new DriveMouseListener(this, physicalDrive));
        	physicalDrive.m_DriveIconButton.registerKeyboardAction(new KeyListenerDriveSpacebar(physicalDrive), KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0,false),  JComponent.WHEN_FOCUSED);
        	// Ctrl+Space reaches the same handler as Space with the control flag set.
        	physicalDrive.m_DriveIconButton.registerKeyboardAction(new KeyListenerDriveSpacebarControl(physicalDrive), KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,KeyEvent.CTRL_MASK,false),  JComponent.WHEN_FOCUSED);

        	m_PhysicalDrives[slotIndex] = physicalDrive;
            // Drives are registered at creation, before any info is applied.
            m_PhysicalObjects.addElement(physicalDrive);
        	add(physicalDrive);
        }

        // Move down the tray a row of drives for the next set of controllers.
        if (numSlots > 0)
                m_CurrentY += physicalDrive.getBounds().height;
        
        // For each drive, find it and fill in the pattern and size information.
        for (int i = 0; i < driveInfos.length; i ++){
        	driveInfo = driveInfos[i];
                // Drives with no location, marked removed, or in another tray are skipped, so
                // their slot stays drawn empty.
                Location physicalLocation = driveInfo.getPhysicalLocation();
                
                // If the drive is not housed in the tray currently, then skip it.
                if ((physicalLocation == null) || (driveInfo.getRemoved()) || (m_TrayInfo != null && !m_TrayInfo.getReference().equals(physicalLocation.getTrayRef())))
                		continue;
                
                // Valid slots run 1..numSlots; slot n fills m_PhysicalDrives[n-1], anything else
                // is only logged.
                int slotNumber = physicalLocation.getSlot();
                
                if ((slotNumber > numSlots) || (slotNumber < 1)) {
                	Trace.println(9,
          				new StringBuffer("Invalid drive slot number ").append(slotNumber).toString());
                } else {
                	physicalObject = m_PhysicalDrives[slotNumber-1];
                	physicalObject.updateObject(driveInfo);
                }
        }
    }

	class ComponentsButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {

			// The wait cursor covers building and showing the dialog; the saved cursor returns
			// once setVisible returns.
			Cursor saveCursor = m_Parent.getCursor();
			// If it is the components button!!
			if (m_ComponentsButton == e.getSource()) {
				m_Parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				TrayComponentsDialog componentsDialog = new TrayComponentsDialog(m_Parent, m_ArrayFacade, m_TrayInfo);
				componentsDialog.setVisible(true);
				m_Parent.setCursor(saveCursor);
			}
		}
	}
	
	/**
	 * Reacts on press, not click; static, so the tray is passed in.
	 */
	static class DriveMouseListener extends MouseAdapter{
		PhysicalDrive m_Drive;
		private final FrontBackTray tray;
		
		public DriveMouseListener(FrontBackTray tray, PhysicalDrive drive) {
		    super();
		    this.tray = tray;
		    m_Drive = drive;
		}
		public void mousePressed(MouseEvent e) {
			tray.mouseClickDrive(e, m_Drive);
		}
	}
	
	static class ControllerMouseListener extends MouseAdapter{
		PhysicalController m_Controller;
		private final FrontBackTray tray;
		
		public ControllerMouseListener(FrontBackTray tray, PhysicalController controller) {
		    super();
		    this.tray = tray;
		    m_Controller = controller;
		}

		public void mousePressed(MouseEvent e) {
		    tray.mouseClickController(e, m_Controller);
		}
	}

	class KeyListenerDriveSpacebar implements ActionListener {
		PhysicalDrive m_Drive;
		
		public KeyListenerDriveSpacebar(PhysicalDrive drive) {
			super();
		    m_Drive = drive;
		}
		public void actionPerformed(ActionEvent e) {
			// Plain Space: the control flag is off.
			boolean contolSet = false;
			keyClickDrive(e,m_Drive, contolSet);
		}
	}
	
	class KeyListenerDriveSpacebarControl implements ActionListener {
	
		PhysicalDrive m_Drive;
		
		public KeyListenerDriveSpacebarControl(PhysicalDrive drive) {
			super();
		    m_Drive = drive;
		}
		public void actionPerformed(ActionEvent e) {
			boolean contolSet = true;
			keyClickDrive(e,m_Drive, contolSet);
		}
	}
	
	class KeyListenerControllerSpacebar implements ActionListener {
		PhysicalController m_Controller;
		
		public KeyListenerControllerSpacebar(PhysicalController controller) {
			super();
		    m_Controller = controller;
		}
		public void actionPerformed(ActionEvent e) {
			keyClickController(e,m_Controller);
		}
	}

}
