package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.Location;

/**
 * RowData is an abstract class that holds an interface to the controller information
 * that is contained in the table model's rows.  Volumes, Controllers, and ArrayTotals
 * are derived from this class.
 * 
 */
abstract class RowData
{

    /**
     * Filled by computeData() in the subclasses and reset by zeroData(); the getters only read
     * these fields.
     */
    protected String m_DeviceName;
    protected long m_TotalIOs;
    protected double m_ReadPercentage;
    protected double m_CacheHitPercentage;
    protected double m_CurrentKBperSecond;
    protected double m_MaximumKBperSecond;
    protected double m_CurrentIOsPerSecond;
    protected double m_MaximumIOsPerSecond;
    protected long m_TotalKB;
    protected final int ONE_KILOBYTE = 1024;

    /**
     * Construct the row data for the table of performance statistics.
     * The device names are specific to the <code>ControllerSpecifier[]</code> array passed in.
     *
     * @param specifiers The array of <code>ControllerSpecifier</code> classes that hold
     *        configuration information about the controllers and the volumes associated with each controller.
     * @return <code>RowData[]</code>  This array will be 'array count' + 'controller count' + 'volume count' in dimension.
     */
    static RowData[] buildDefaultRowData(ControllerSpecifier[] specifiers)
    {
        RowData[] datas = null;
        Location location = null;
        int slot = 0;
        VolumeInfo currentVolume = null;
        String deviceName = null;

        if (specifiers != null)
        {
            //compute the dimension
            int numDataItems = specifiers.length + 1; //make room for controllers and array totals
            // The size is controllers plus volumes plus one totals row. Two controllers with 3 and
            // 4 volumes give 2 + 1 + 3 + 4 = 10 rows.
            for (int ctlrIndex = 0; ctlrIndex < specifiers.length; ctlrIndex++)
            {
                numDataItems += specifiers[ctlrIndex].getVolumeInfoCount();
            }
            datas = new RowData[numDataItems];

            //iterate through the controllers
            int returnDataIndex = 0;
            // Rows are laid out per controller: the controller row, then its volumes in index
            // order, with the array totals row always last. The volume counts read here must match
            // the sizing loop, or the array is over- or under-filled.
            for (int ctlrIndex = 0; ctlrIndex < specifiers.length; ctlrIndex++)
            {
                //get the controller name, construct the label
                zaltevo.v0830api00.symbol.Location physicalLocation =
                    specifiers[ctlrIndex].getControllerInfo().getPhysicalLocation();
                slot = 0;
                if (physicalLocation != null)
                    slot = physicalLocation.getSlot();
                deviceName = new String(Resource.getString("CONTROLLER_LABEL"));
                // The slot number is part of the resource key; slot 1 reads
                // "CONTROLLER_SLOT_1_LABEL".
                deviceName += Resource.getString("CONTROLLER_SLOT_" + slot + "_LABEL");

                //construct the RowData for the controller, and add it to the data structure
                datas[returnDataIndex] = new ControllerRowData(specifiers[ctlrIndex], deviceName);
                ++returnDataIndex; //increment the RowData array for the return data

                //iterate through the volumes
                for (int volumeIndex = 0; volumeIndex < specifiers[ctlrIndex].getVolumeInfoCount();
                     volumeIndex++)
                {
                    //which volume shall we get the data from now
                    zaltevo.v0830api00.sam.jal.VolumeInfo volumeInfoAtIndex =
                        specifiers[ctlrIndex].getVolumeInfoAtIndex(volumeIndex);
                    //get the volume label and construct the device name
                    deviceName = new String(Resource.getString("VOLUME_LABEL") +
                            volumeInfoAtIndex.getUserAssignedLabel());
                    //construct the RowData for the volume, and add it to the data structure
                    datas[returnDataIndex] = new VolumeRowData(specifiers[ctlrIndex], volumeIndex,
                                                               deviceName);
                    ++returnDataIndex; //increment the RowData array for the return data
                } //end of for
            } //end of for

            //create the row data for Storage Array totals
            datas[returnDataIndex] = new ArrayTotalsRowData(specifiers);

        }
        // Null specifiers give null, not an empty array. An empty array gives a single array
        // totals row.
        return datas;
    }

    /**
     * This method is expected to be overridden by the subclasses of RowData, which handle the
     * specifics of how this data is retrieved from the model data.
     *
     */
    public abstract void computeData();

    public double getCacheHitPercentage()
    {
        return m_CacheHitPercentage;
    }

    public double getCurrentIOsPerSecond()
    {
        return m_CurrentIOsPerSecond;
    }

    public double getCurrentKBperSecond()
    {
        return m_CurrentKBperSecond;
    }

    public String getDeviceName()
    {
        return m_DeviceName;
    }

    public double getMaximumIOsPerSecond()
    {
        return m_MaximumIOsPerSecond;
    }

    public double getMaximumKBperSecond()
    {
        return m_MaximumKBperSecond;
    }

    public double getReadPercentage()
    {
        return m_ReadPercentage;
    }

    public long getTotalIOs()
    {
        return m_TotalIOs;
    }

    /**
     * Every statistic is reset but m_DeviceName is kept, so the row keeps its label.
     */
    public void zeroData()
    {
        m_TotalIOs = 0;
        m_ReadPercentage = 0.0;
        m_CacheHitPercentage = 0.0;
        m_CurrentKBperSecond = 0.0;
        m_MaximumKBperSecond = 0.0;
        m_CurrentIOsPerSecond = 0.0;
        m_MaximumIOsPerSecond = 0.0;
        m_TotalKB = 0;
    } //end of "zeroData()"

} //end of class
