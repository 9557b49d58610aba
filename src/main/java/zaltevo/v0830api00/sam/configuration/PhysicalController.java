package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.Color;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Class that will render the controller icons in the physical tab.
 */
class PhysicalController extends PhysicalObject
{
	/**
	 * Bit flags OR'd together in updateObject to form controllerState; the combined constants
	 * below are the values its switch recognises.
	 */
	protected static final byte QUIESCED       = 0x08;
	protected static final byte PAR_ERR        = 0x04;
	protected static final byte ACTIVE         = 0x02;
	protected static final byte OPTIMAL        = 0x01;

	/**
	 * Example: an active controller reporting status 4 gives ACTIVE | PAR_ERR = 2 | 4 = 6, which
	 * is PAR_ERR_ACTIVE.
	 */
	protected static final byte PAR_ERR_ACTIVE     =  PAR_ERR | ACTIVE; // (6)
	protected static final byte PAR_ERR_PASSIVE    =  PAR_ERR;          // (4)
	protected static final byte OPTIMAL_ACTIVE     =  ACTIVE | OPTIMAL; // (3)
	protected static final byte FAILED_ACTIVE      =  ACTIVE;           // (2)
	protected static final byte OPTIMAL_PASSIVE    =  OPTIMAL;          // (1)
	protected static final byte FAILED_PASSIVE     =  0;                // (0)
	/**
	 * QUIESCED appears only alongside OPTIMAL, so a quiesced controller that is failed or in
	 * parity error (8, 10, 12, 14) matches no case and falls to the default branch.
	 */
	protected static final byte QUIESCED_OPTIMAL_ACTIVE  = QUIESCED | OPTIMAL_ACTIVE;  // (11)
	protected static final byte QUIESCED_OPTIMAL_PASSIVE = QUIESCED | OPTIMAL_PASSIVE; //  (9)
	
	 /**
	  * Prefix for every icon key, e.g. "ICON_CONTROLLER_" + "OPTIMAL". The constructor calls
	  * updateObject, so a subclass that assigns this field in its own initializer only gets its
	  * prefix used from the next updateObject call.
	  */
	 protected String m_ControllerType = "ICON_CONTROLLER_";
	/** the reference to the controller info object that this icon represents. */
	ControllerInfo   m_ControllerInfo;
	/** the jbutton. */
	JButton m_ControllerIconButton       = new JButton();
	/** the JLabel used to draw the green triangle to show some component is associated to the given controller */
	JLabel  m_ControllerAssocIconLabel = new WorkaroundJLabel();
	/** indicates if this device is selected. */
	boolean  m_ControllerSelected       = false;
	/** the selected color. */
	static final Color m_SelectedColor   = UIManager.getColor("textHighlight");
	/** the unselected color. */
	static final Color m_UnselectedColor = Color.white;

	/**
	 * Leaves the panel without bounds, children or controller info; only the icon button and label
	 * objects are created.
	 */
	protected PhysicalController()
	{
	}
	
	/**
	 * Instantiates a new physical controller.
	 *
	 * @param controller the controller info object this icon represents
	 */
	PhysicalController( ControllerInfo controller )
	{
		m_ControllerInfo = controller;

		  // set the properties of this panel
		setLayout( null );
		setOpaque( false );
		// The layout is null, so these absolute bounds place the children: label at x 0-10, button
		// at x 12-212, both inside the 218-pixel-wide panel.
		int panelwidth = 218;
		int panelheight = 27;
		setSize(panelwidth, panelheight);
		int buttonwidth = 200;
		int buttonheight = 24;
		int labelwidth = 10;
		int labelheight = 10;
		int labelx = 0;
		// y 7 plus half the 10-pixel label height is 12, the middle of the 24-pixel button, so the
		// triangle lines up vertically with the button.
		int labely = 7;
		int buttonx = 12;
		int buttony = 0;
		// add the color triangle		
		m_ControllerAssocIconLabel.setBounds(labelx, labely, labelwidth, labelheight);

		// setup the association buton
		m_ControllerIconButton.setBounds( buttonx, buttony, buttonwidth, buttonheight );

		m_ControllerAssocIconLabel.setVerticalAlignment(SwingConstants.CENTER);
		m_ControllerAssocIconLabel.setVerticalTextPosition(SwingConstants.CENTER);			 
		m_ControllerAssocIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		m_ControllerAssocIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);			 
			 
		add( m_ControllerAssocIconLabel );
		m_ControllerIconButton.setOpaque(true);
		m_ControllerIconButton.setBackground( m_UnselectedColor );
		m_ControllerIconButton.setForeground( m_UnselectedColor );
		m_ControllerIconButton.setVerticalAlignment(SwingConstants.CENTER);
		m_ControllerIconButton.setVerticalTextPosition(SwingConstants.CENTER);			 
		m_ControllerIconButton.setHorizontalAlignment(SwingConstants.CENTER);
		m_ControllerIconButton.setHorizontalTextPosition(SwingConstants.CENTER);			 
		
		m_ControllerIconButton.setBorder(BorderFactory.createEmptyBorder());
		add( m_ControllerIconButton );
		// A null layout computes no preferred size, so it is pinned to the fixed size for the
		// parent's layout.
		setPreferredSize(getSize());

		// Runs after both children are added so the first icon and tooltip land on the button; a
		// null controller shows the empty-slot icon.
		updateObject (m_ControllerInfo);
	}

	/* (non-Javadoc)
	 * @see zaltevo.v0830api00.sam.configuration.PhysicalObject#clearAssociations()
	 */
	public void clearAssociations()
	{
		// clear the association state
		m_ControllerAssocIconLabel.setIcon(null);

		 // repaint the panel
		 repaint();
	}

	/* (non-Javadoc)
	 * @see zaltevo.v0830api00.sam.configuration.PhysicalObject#clearSelections()
	 */
	public void clearSelections() 
	{  
		// set the controller icon button color back to the unselected color
		m_ControllerIconButton.setBackground( m_UnselectedColor );
		 // set the state vars to not selected
		m_ControllerSelected = false;
		 
		// repaint the panel
		repaint();
	}

	/**
	 * Gets the controller info.
	 *
	 * @return ControllerInfo
	 */
	public ControllerInfo getControllerInfo()
	{
		return m_ControllerInfo;
	}

	/* (non-Javadoc)
	 * @see zaltevo.v0830api00.sam.configuration.PhysicalObject#isAssociated()
	 */
	public boolean isAssociated()
	{
		// check if the icon is set or not
		return m_ControllerAssocIconLabel.getIcon() != null ;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#isFocusTraversable()
	 */
	public boolean isFocusTraversable()
	{
		// the association is never focus traversable.  The user
		// can navigate around within other forms of selection.
		return false;
	}

	/**
	 * Checks if this controller is selected.
	 *
	 * @return boolean
	 */
	public boolean isSelected()
	{
		// we are selected or not.
		return m_ControllerSelected;
	}

	/**
	 * Shows the associations.  Clears the association icon if the
	 * controller info is valid.
	 */
	public void showAssociations(  )
	{
		// only clear the icon if the controller info is valid
		if( m_ControllerInfo != null )
		{
			// default the icon to null
			clearAssociations();
		} 
	}

	/**
	 * Shows the associations for a free extent.  A free extent is never
	 * associated to a controller, so the association icon is cleared if
	 * the controller info is valid.
	 *
	 * @param srcAssignable the src assignable
	 */
	public void showAssociations( FreeExtentInfo srcAssignable )
	{
		// only clear the icon if the controller info is valid
		if( m_ControllerInfo != null )
		{
			// not associated
			clearAssociations();
		} 
	}

	/* (non-Javadoc)
	 * @see zaltevo.v0830api00.sam.configuration.PhysicalObject#showAssociations(zaltevo.v0830api00.sam.jal.VolumeInfo[])
	 */
	public void showAssociations( VolumeInfo[] srcAssignable )
	{
		// if it is null then the user has cleared the selection and
		// we are not associated.
		if( srcAssignable == null )
		{
			// default the icon to null
			clearAssociations();

			// that's all folks
			return;
		} 

		// only draw the icon if the controller info is valid
		if( m_ControllerInfo == null )
		{
			// not associated              
			return;
		} 

		// Each non-matching volume clears the icon and the first match sets it and stops, so the
		// icon ends up set exactly when some volume matches. An empty array leaves the icon as it
		// was.
		for( int index = 0; index < srcAssignable.length; index++ )
		{
			// a volume currently managed by this controller is associated to it
			if( srcAssignable[ index ].getCurrentManagerInfo().getReference().equals( m_ControllerInfo.getReference() ) )
			{
				// if the icon has not been set, then set it.
				if( m_ControllerAssocIconLabel.getIcon() == null )
				{
					// The icon is only looked up when it is not already showing.
					m_ControllerAssocIconLabel.setIcon(Resource.getIcon(getClass(),"ICON_ASSOCIATION"));
				} 
				break;
			} else
			{
				// off no icon when done!
				m_ControllerAssocIconLabel.setIcon( null );
			} 
		}

		// repaint the panel
		repaint();
	}

	/**
	 * Toggles the selection state of this controller.
	 */
	public void toggleSelection()
	{        
		// toggle the selection
		m_ControllerSelected = !m_ControllerSelected;
		
		 // if selected the selected background color else the unselected. 
		if( m_ControllerSelected )
		{
			// The button background is the only visible sign of selection and must stay in step
			// with m_ControllerSelected, as clearSelections also keeps it.
			m_ControllerIconButton.setBackground( m_SelectedColor );
		} else
		{
			m_ControllerIconButton.setBackground( m_UnselectedColor );
		} 
		// repaint the panel
		repaint();
	}

	/**
	 * Updates the controller info dataset for this controller.
	 *
	 * @param controller the controller info
	 */
	public void updateObject(ControllerInfo controller) 
	{
		String iconKey = "";
		String tooltipStr = "";
		Object args0[] = new Object[3];
		Object args1[] = new Object[2];
		// Indexed by physical slot: slot 0 gives an empty label and slots 1-6 give A-F; any other
		// slot throws ArrayIndexOutOfBoundsException.
		String slotLabels[] = { "", "A" , "B", "C", "D", "E", "F" };
		byte controllerState = FAILED_PASSIVE;
		m_ControllerInfo = controller;
		// status value 3 means the controller slot is empty
		if( m_ControllerInfo == null || m_ControllerInfo.getStatus().getValue() == 3 )
		{
			iconKey = new StringBuffer (m_ControllerType).append("SLOT_EMPTY").toString();
			tooltipStr = Resource.getString("TOOLTIP_CTRL_EMPTY_SLOT");
		}
		else
		{
			// args0 fills the three-argument TOOLTIP_CONTROLLER message and args1 the two-argument
			// TOOLTIP_CONTROLLER_FAILED message; args1 is only read in the FAILED_PASSIVE case.
			args0[0] = slotLabels[ m_ControllerInfo.getPhysicalLocation().getSlot() ];
			args1[0] = slotLabels[ m_ControllerInfo.getPhysicalLocation().getSlot() ];
			
			if(m_ControllerInfo.getActive()) {
				controllerState |= ACTIVE;
			}
	        if( m_ControllerInfo.getQuiesced() ) {
	        	controllerState |= QUIESCED;
	        }
	        // status values 2 and 4 are non optimal, 4 being a parity error
	        if( (m_ControllerInfo.getStatus().getValue() != 2) &&
	            (m_ControllerInfo.getStatus().getValue() != 4)) {
	            controllerState |= OPTIMAL;
	        }
	        else if (m_ControllerInfo.getStatus().getValue() == 4) {
	        	controllerState |= PAR_ERR;
	        }

	        // Example: active, quiesced and optimal gives 2 | 8 | 1 = 11, which is
	        // QUIESCED_OPTIMAL_ACTIVE.
	        switch(controllerState)
	        {
	        	case QUIESCED_OPTIMAL_PASSIVE : // 9
	        		iconKey = new StringBuffer (m_ControllerType).append("QUIESCED").toString();
	    	        args0[1] = (Object) Resource.getString("PASSIVE");
	    	        args0[2] = (Object) Resource.getString("QUIESCED");
	        		tooltipStr = MessageFormat.format(
                            Resource.getString("TOOLTIP_CONTROLLER"), args0);
	        		break;
	        		
	            case QUIESCED_OPTIMAL_ACTIVE : // 11
	            	iconKey = new StringBuffer (m_ControllerType).append("QUIESCED").toString();
	    	        args0[1] = (Object) Resource.getString("ACTIVE");
	    	        args0[2] = (Object) Resource.getString("QUIESCED");
	        		tooltipStr = MessageFormat.format(
                            Resource.getString("TOOLTIP_CONTROLLER"), args0);	    		
	        		break;
	            case PAR_ERR_PASSIVE : // 4
	            	iconKey = new StringBuffer (m_ControllerType).append("ATTENTION_PASSIVE").toString();
	    	        args0[1] = (Object) Resource.getString("PASSIVE");
	    	        args0[2] = (Object) Resource.getString("CONTROLLER_RPA_PAR_ERR");
	        		tooltipStr = MessageFormat.format(
                            Resource.getString("TOOLTIP_CONTROLLER"), args0);	 
	            	break;
	        	case PAR_ERR_ACTIVE : // 6
	        		iconKey = new StringBuffer (m_ControllerType).append("NEEDS_ATTENTION").toString();
	    	        args0[1] =  Resource.getString("ACTIVE");
	                args0[2] = Resource.getString("CONTROLLER_RPA_PAR_ERR");
	        		tooltipStr = MessageFormat.format(
                            Resource.getString("TOOLTIP_CONTROLLER"), args0);	        		
	        		break;
	            // Only this state uses the two-argument failed tooltip; the other states use
	            // TOOLTIP_CONTROLLER.
	            case FAILED_PASSIVE : // 0
	            	iconKey = new StringBuffer (m_ControllerType).append("ATTENTION_PASSIVE").toString();
	            	args1[1] = Resource.getString("OFFLINE");
	                tooltipStr = MessageFormat.format(
                            Resource.getString("TOOLTIP_CONTROLLER_FAILED"), args1);	        		
	        		break;
	            case FAILED_ACTIVE : //2 
	            	iconKey = new StringBuffer (m_ControllerType).append("NEEDS_ATTENTION").toString();
	    	        args0[1] = Resource.getString("ACTIVE");
	                args0[2] = Resource.getString("OFFLINE");
	        		tooltipStr = MessageFormat.format(
                            Resource.getString("TOOLTIP_CONTROLLER"), args0);		        		
	        		break;
	            case OPTIMAL_PASSIVE : // 1
	            	iconKey = new StringBuffer (m_ControllerType).append("OPTIMAL_PASSIVE").toString();
	    	        args0[1] = Resource.getString("PASSIVE");
	                args0[2] = Resource.getString("OPTIMAL");
	        		tooltipStr = MessageFormat.format(
                            Resource.getString("TOOLTIP_CONTROLLER"), args0);		        		
	        		break;
	            case OPTIMAL_ACTIVE : // 3
	            	iconKey = new StringBuffer (m_ControllerType).append("OPTIMAL").toString();
	    	        args0[1] = Resource.getString("ACTIVE");
	                args0[2] = Resource.getString("OPTIMAL");
	        		tooltipStr = MessageFormat.format(
                            Resource.getString("TOOLTIP_CONTROLLER"), args0);	        		
	        		break;
	        		
	        	// An unlisted combination is shown as an empty slot rather than leaving the icon
	        	// and tooltip empty.
	        	default :
	        		iconKey = new StringBuffer (m_ControllerType).append("SLOT_EMPTY").toString();
	        		tooltipStr = Resource.getString("TOOLTIP_CTRL_EMPTY_SLOT");
	        		Trace.println(9,"PhysicalController#updateObject - unknown controller state");
	        		break;
	        }
	    }
		Trace.println(9,new StringBuffer ("PhyiscalController - updating controller to ").append(iconKey).toString());
		m_ControllerIconButton.setIcon(Resource.getIcon(this.getClass(), iconKey ));
		m_ControllerIconButton.setToolTipText(tooltipStr);
	}

}
