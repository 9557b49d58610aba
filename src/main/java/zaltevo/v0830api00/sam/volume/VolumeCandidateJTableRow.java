package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.RAIDLevel;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

// class VolumeCandidateJTableRow

//=============================================================================
class VolumeCandidateJTableRow
//=============================================================================
{
    /***************************************************************************
      Construct a VolumeCandidateJTableRow representing the specified volume group.
      @param candidate Identifies the candidate volume group. When calling
        getVolumeCandidateInfo on this VolumeCandidateJTableRow, this volume group is
        returned.
      <strong>Precondition:</strong> candidate is non-null
      <strong>Postcondition:</strong> A VolumeCandidateJTableRow has been constructed
        that represents this candidate volume group.
    ***************************************************************************/
    public
    VolumeCandidateJTableRow(VolumeCandidateInfo candidate)
    //---------------------------------------------------------------------------
    {
        JLabel label = null;
        Icon icon = null;

        // Each column is stored twice at the same index: the raw value in m_ObjectData, returned
        // by getValueAt, and a JLabel in m_RenderedObjectData for display. insertElementAt needs
        // index <= size(), so columns must be added in index order 0, 1, 2.
        m_VolumeCandidateInfo = candidate;

        // Capacity is kept as a raw Long so it compares numerically; only the label shows the
        // converted GB text and unit.
        m_ObjectData.insertElementAt(new Long(m_VolumeCandidateInfo.getUsableSize()),
                                     VOLUME_CANDIDATE_JTABLE_ELEMENT_CAPACITY);

        // render the capacity in GB together with its unit
        String capacityString = new StringBuffer(String.valueOf(CapacityConverter.convertToGBString( m_VolumeCandidateInfo.getUsableSize() ))).append(" ").append(CapacityConverter.getGBCapacityUnitAsString()).toString();
        label = new WorkaroundJLabel( capacityString );
        label.setHorizontalAlignment( SwingConstants.LEFT );
        m_RenderedObjectData.insertElementAt(label, VOLUME_CANDIDATE_JTABLE_ELEMENT_CAPACITY);

        m_ObjectData.insertElementAt(new Integer(m_VolumeCandidateInfo.getDriveCount()),
                                     VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT);

        // The label text is the Integer just stored; for example, a candidate with 5 drives shows
        // "5".
        label = new WorkaroundJLabel((m_ObjectData.elementAt(VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT)).toString());
        label.setHorizontalAlignment( SwingConstants.LEFT );
        m_RenderedObjectData.insertElementAt(label, VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT);

        m_ObjectData.insertElementAt(new Boolean(m_VolumeCandidateInfo.getChannelProtection()),
                                     VOLUME_CANDIDATE_JTABLE_ELEMENT_CHANNEL_PROTECTION);
        String attributeString;

        // Both branches set the icon and the text together, so the two always agree with the
        // Boolean stored above.
        if (m_VolumeCandidateInfo.getChannelProtection())
        {
            icon = Resource.getIcon(getClass(), "CHANNEL_PROTECTION_ICON");
            attributeString = Resource.getString("CHANNEL_PROTECTION_STRING");
        }
        else
        {
            icon = Resource.getIcon(getClass(), "NO_CHANNEL_PROTECTION_ICON");
            attributeString = Resource.getString("NO_CHANNEL_PROTECTION_STRING");
        }
        label = new WorkaroundJLabel(attributeString);

        // A null icon leaves a text-only label.
        if (icon != null)
          label.setIcon(icon);

        label.setHorizontalAlignment( SwingConstants.LEFT );
        m_RenderedObjectData.insertElementAt(label, VOLUME_CANDIDATE_JTABLE_ELEMENT_CHANNEL_PROTECTION);

        m_RAIDLevel = m_VolumeCandidateInfo.getRaidLevel();

    }   //  VolumeCandidateJTableRow

    /**************************************************************************
      @return RAIDLevel The RAIDLevel of the volume candidate at this row.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> The RAIDLevel of the volume group
        candidate at this row has been returned.
    **************************************************************************/
    public RAIDLevel
    getRAIDLevel()
    //---------------------------------------------------------------------
    {
      RAIDLevel retRAIDLevel = null;
      if (m_VolumeCandidateInfo != null)
        retRAIDLevel = m_VolumeCandidateInfo.getRaidLevel();
      return retRAIDLevel;
    } // getRAIDLevel

    /***************************************************************************
      @param column The column index to get the value for.
      @return Object The rendered object of the attribute at the specified
        column.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> The rendered object representing the value
        of the requested row and column has been returned.
    ***************************************************************************/
    public Object
    getRenderedObject(int column)
    //---------------------------------------------------------------------------
    {
      // column is an element index from 0 to 2. Any other value makes Vector.elementAt throw
      // ArrayIndexOutOfBoundsException.
      return m_RenderedObjectData.elementAt(column);
    }

    /***************************************************************************
      @param column The column index to get the value for.
      @return Object The value of the attribute at the specified column.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> The value of the requested row and column has
        been returned.
    ***************************************************************************/
    public Object
    getValueAt(int column)
    //---------------------------------------------------------------------------
    {
      return m_ObjectData.elementAt(column);
    }

    /***************************************************************************
      @return VolumeCandidateInfo Identifies the volume group candidate for this
        VolumeCandidateJTableRow.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> A VolumeCandidateInfo is returned for this
        volume candidate row.
    ***************************************************************************/
    public VolumeCandidateInfo
    getVolumeCandidateInfo()
    //---------------------------------------------------------------------------
    {
        return m_VolumeCandidateInfo;
    }

    // private data
    //---------------------------------------------------------------------
    private VolumeCandidateInfo m_VolumeCandidateInfo = null;
    private RAIDLevel m_RAIDLevel = null;
    // these contain data to be used prior to actual rendering
    private Vector m_ObjectData = new Vector();
    // these contain data to be used for rendering
    private Vector m_RenderedObjectData = new Vector(VolumeCandidateJTableRow.NUMBER_OF_COLUMNS);
    // these constants define the position of attributes in the object and
    // rendered object vectors.  make sure NUMBER_OF_COLUMNS is one more than
    // the total of all #'s of attributes.
    //----------------------------------------------------------------------------
    private static final int VOLUME_CANDIDATE_JTABLE_ELEMENT_CAPACITY = 0;
    private static final int VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT = 1;
    private static final int VOLUME_CANDIDATE_JTABLE_ELEMENT_CHANNEL_PROTECTION = 2;
    private static final int VOLUME_CANDIDATE_JTABLE_ELEMENT_RAID_LEVEL = 3;
    private static final int NUMBER_OF_COLUMNS = 5;

    /**
     * The table model copies this order into its sort columns and takes the first entry, drive
     * count, as the initial sort column.
     */
    public static final int[] SORT_COLUMNS = {VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT, VOLUME_CANDIDATE_JTABLE_ELEMENT_CAPACITY, VOLUME_CANDIDATE_JTABLE_ELEMENT_CHANNEL_PROTECTION};
}
// class VolumeCandidateJTableRow
