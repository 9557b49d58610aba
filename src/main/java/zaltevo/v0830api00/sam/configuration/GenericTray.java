package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.Location;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Drawn as a column of controller slots, one per row, then one row of drive slots, with the
 * components button to the right. Layout is absolute, driven by the running position fields.
 */
public class GenericTray extends PhysicalTray {
   	
    // Layout positioning constants.
    static final int INDENT_X = 12;
    static final int INDENT_Y = 17;
    static final int HORIZONTAL_GAP = 10;

    // Running location for tray drawing
	int m_CurrentX = INDENT_X;
	int m_CurrentY = INDENT_Y;
	int m_TrayWidth = INDENT_X;
	Window m_Parent;

	/**
	 * Constructor for the generic tray.  The tray may be populated with controllers and or drives.
	 */
	public GenericTray(Window parent, StorageArrayFacade facade, TrayInfo tray){
		super();
		StorageArrayInfo storageArrayInfo  = null;

		setLayout(null);
	
		// Set the size of the tray frame.  This will be resized later based upon the
		// composition of the tray.
		setSize(275, 120);
	
		// Set the tray frame colors
		Color foregroundColor = new Color(0);
		setForeground(foregroundColor);
		setBackground(Color.white);

		m_TrayInfo = tray;
		m_ArrayFacade = facade;
		m_Parent = parent;
		
		storageArrayInfo  = m_ArrayFacade.getStorageArrayInfo();
		
		// Set the tray title based upon the type of tray.  If it is a controller tray then
		// treat it as such.
		String frameTitle = null;
		// Type values 1, 3 and 7 get the controller tray title; every other type gets the drive
		// tray title.
		switch (tray.getType().getValue()) {
			case 1:
			case 3:
			case 7:
				frameTitle = Resource.getString("CONTROLLER_TRAY_TITLE");
				break;
			default:
				frameTitle = Resource.getString("DRIVE_TRAY_TITLE");
		}
	
		// If we have something to put in the tray label, then add the appropriate tray text.
		if (tray.getTrayId() != -1)
			frameTitle = frameTitle + Integer.toString(tray.getTrayId());
		
		// A tray id of -1 leaves the title without a number; otherwise the id is appended straight
		// onto the resource string.
		TitledBorder tb = new TitledBorder(new LineBorder(Color.black), frameTitle);
		tb.setTitlePosition(TitledBorder.TOP);
		tb.setTitleJustification(TitledBorder.LEFT);
		tb.setTitleColor(Color.black);
		setBorder(tb);
	
		// Controllers come first so the drive row lands below the column; each controller leaves
		// m_CurrentX at INDENT_X for the drives.
		addControllers(storageArrayInfo.getControllerInfos());

		// Always try to add the drives.  They will check to see there is room in the tray.
		addDrives(storageArrayInfo.getDriveInfos());

		// Construct the Components button
		addComponentsButton();

		// Set the tray size based on the contents of the tray.
		updateTrayComponents();
		// Replaces the initial 275 x 120 size. Height leaves 3 pixels below the last row; width
		// includes the button and its trailing gap.
		Rectangle r = getBounds();
		r.width = m_TrayWidth;
		r.height = m_CurrentY + 3;

		
		setBounds(r);
		setPreferredSize(getSize());
		
	}
	
	//
	// Add the Components button.
	//
	private void addComponentsButton() {
		// Must run after controllers and drives, since the vertical centre comes from m_CurrentY
		// now. E.g. m_CurrentY 90 and a 32-pixel icon give y = 45 - 16 = 29.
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
		// E.g. m_TrayWidth 200 and a 32-pixel icon: button at x 210, width 40, tray width 260.
		m_TrayWidth += m_ComponentsButton.getBounds().width + HORIZONTAL_GAP;

		// Add the button to the list of components in the tray.
		add(m_ComponentsButton);
	}

	//
	// Add a column of controllers to the current tray.
	//
    private void addControllers(ControllerInfo[] controllerInfos) {
        // Column of controller slots labelled A, B, C..., then filled from the infos.
        // m_PhysicalControllers is replaced even with no slots, leaving an empty array.
        PhysicalController physicalObject = null;
        ControllerInfo controllerInfo = null; 
        char letter[] = new char[1];
        WorkaroundJLabel oLetterLabel = null;
        letter[0] = 'A';
        int numSlots = m_TrayInfo.getNumControllerSlots();
        m_PhysicalControllers = new PhysicalController[numSlots];

        if (numSlots < 1)
        		return;

	    // Draw a column of empty slots for controllers/
        for (int slotIndex = 0; slotIndex < numSlots; slotIndex++) {
        	
        	oLetterLabel = new WorkaroundJLabel();
        	oLetterLabel.setText(new String(letter));
            // Each controller starts 15 pixels right of the indent, after its letter label.
            oLetterLabel.setBounds(m_CurrentX, m_CurrentY + 4, 15, 15);
            add(oLetterLabel);
            letter[0]++;

            m_CurrentX += oLetterLabel.getBounds().width;
        	PhysicalController physicalController = new PhysicalController(null);
            physicalController.setBounds(m_CurrentX, m_CurrentY,
                physicalController.getPreferredSize().width, 
                physicalController.getPreferredSize().height);
        	physicalController.m_ControllerIconButton.addMouseListener(new ControllerMouseListener(this, physicalController));
        	physicalController.m_ControllerIconButton.registerKeyboardAction(new KeyListenerControllerSpacebar(physicalController), KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0,false),  JComponent.WHEN_FOCUSED); 

        	// Add the controller to the tray.
            add(physicalController);
            
            // Set the width of the window based on the extent of the controller
            if (m_TrayWidth < (m_CurrentX + physicalController.getBounds().width) -3)
            	m_TrayWidth = m_CurrentX + physicalController.getBounds().width-3;

            // Move down the tray for the next set of drives or controller.
            m_CurrentX = INDENT_X;
            // One controller per row: X went back to the indent and Y moves down by this
            // controller's height.
            m_CurrentY += physicalController.getBounds().height;
            m_PhysicalControllers[slotIndex] = physicalController;
        }

        // For each controller, find it and fill in the pattern and size information.
    	for (int i = 0; i < controllerInfos.length; i++) {
    		controllerInfo = controllerInfos[i];
    		Location physicalLocation = controllerInfo.getPhysicalLocation();

			// If the controller has no physical location, then skip it.
    		if (physicalLocation == null) 
    			continue;
    		int slotNumber = physicalLocation.getSlot();
    		// Location slots are 1-based; slot 1 maps to index 0. Out-of-range slots are only
    		// logged at trace level 9.
    		slotNumber --;

            if ((slotNumber > (m_PhysicalControllers.length-1)) || (slotNumber < 0)) {
                	Trace.println(9,
          				new StringBuffer("Invalid controller slot number ").append(physicalLocation.getSlot()).toString());
            } else {
                	physicalObject = m_PhysicalControllers[slotNumber];
                	physicalObject.updateObject(controllerInfo);
                	// Only controllers that received an info are registered; a slot named by two
                	// infos is registered twice, and empty slots never.
                	m_PhysicalObjects.addElement(m_PhysicalControllers[slotNumber]);
            }
    	}
        
    }
	
    
    //
    // Add a line of drives to the current tray.
    //
    private void addDrives(DriveInfo[] driveInfos) {
    	// One row of drive slots edge to edge, starting wherever the controller column ended, then
    	// filled from infos in this tray.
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
			physicalDrive.m_DriveIconButton.registerKeyboardAction(new KeyListenerDriveSpacebarControl(physicalDrive), KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,KeyEvent.CTRL_MASK,false),  JComponent.WHEN_FOCUSED); 

			m_PhysicalDrives[slotIndex] = physicalDrive;
            // Drives are registered at creation, filled or not, unlike controllers here.
            m_PhysicalObjects.addElement(physicalDrive);
        	add(physicalDrive);
        }

        // Move down the tray a row of drives for the next set of controllers.
        if (numSlots > 0)
                m_CurrentY += physicalDrive.getBounds().height;
        
        // For each drive, find it and fill in the pattern and size information.
        for (int i = 0; i < driveInfos.length; i ++){
        	driveInfo = driveInfos[i];
        	// Drives with no location, marked removed, or in another tray are skipped, so their
        	// slot stays drawn empty.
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

    
	/**
	 * Reacts on press, not click; static, so the tray is passed in.
	 */
	static class DriveMouseListener extends MouseAdapter {
		PhysicalDrive m_Drive;
		private final GenericTray tray;
		
		public DriveMouseListener(GenericTray tray, PhysicalDrive drive) {
			super();
	
		    this.tray = tray;
		    m_Drive = drive;
		}
	
		public void mousePressed(MouseEvent e) {
			tray.mouseClickDrive(e, m_Drive);
		}
	}

	static class ControllerMouseListener extends MouseAdapter {
		PhysicalController m_Controller;
		private final GenericTray tray;
		
		public ControllerMouseListener(GenericTray tray, PhysicalController controller) {
		    this.tray = tray;
		    m_Controller = controller;
		}
		
		public void mousePressed(MouseEvent e) {
		    tray.mouseClickController(e, m_Controller);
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

	class KeyListenerDriveSpacebar implements ActionListener {
		PhysicalDrive m_Drive;
	
		public KeyListenerDriveSpacebar(PhysicalDrive drive) {
			super();
		    m_Drive = drive;
		}
		
		public void actionPerformed(ActionEvent e) {
			boolean contolSet = false;
			keyClickDrive(e,m_Drive, contolSet);
		}
	}
	
	/**
	 * Ctrl+Space: same handler as Space with the control flag set.
	 */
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
