package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ControllerInfo;

/**
 * SideBySideController representations in the Configuration Tab.
 */
class SideBySideController extends PhysicalController
{	

	/**
	 * Constructs a Side By Side Controller renderer for connection point in the configuration view.
	 * This is similar to a standard controller, but narrower to allow two such items to be
	 * arranged side by side in the enclosure representation.
	 * 
	 * @param trayType The tray type.
	 */
	SideBySideController( int trayType )
	{		
		// Builds with no controller info, then replaces the type. Tray type 3 selects the 2772
		// prefix and any other value selects the 2882 prefix.
		this( null ); // need to construct passing no type first

		if (trayType == 3)
			m_ControllerType = "ICON_2772CONTROLLER_";
		else
			m_ControllerType = "ICON_2882CONTROLLER_";
	}

	/**
	 * Initializes the Side By Side Controller representation.
	 */
	SideBySideController( ControllerInfo theInfo)
	{
		super( theInfo );

		m_ControllerType = "ICON_2772CONTROLLER_";

		// override sizes
		super.setSize( 105, 30 );
		// The 10-pixel label at x=0 and the 95-pixel button at x=10 fill the 105-pixel width
		// exactly.
		m_ControllerAssocIconLabel.setBounds( 0, 7, 10, 10 );
		m_ControllerIconButton.setBounds( 10, 0, 95, 30 );
		// The preferred size is pinned to the narrow size so layouts keep it and two controllers
		// fit side by side.
		setPreferredSize( getSize() );


		updateObject(theInfo); //to get tooltip
	}

} // end class SideBySideController
