package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

/**
 * A topological element to place at the root of the Mappings tab.
 */
class DefaultMappingsCluster implements TopologyElement
{
  /**
   * Built once by buildChildArray and kept until refresh().
   */
  TopologyElement[] m_Children;
  LunMappingInfo[]  m_Mappings;
  UserAssignedLabel m_Label;

  public DefaultMappingsCluster(StorageArrayInfo info)
  {
    super();

    m_Label = new UserAssignedLabel();
    // The constructor ignores the info argument. Only this fixed label is set.
    byte[] strbytes = UnicodeTranslator.getBytes(Resource.getString("TREE_DEFAULT_CLUSTER"));
    m_Label.setValue(strbytes);
  }

  /**
   * Build the array of children for this node if it hasn't been built yet.
   */
  public void buildChildArray(StorageArrayInfo info)
  {
    // Cached. A different info passed later has no effect until refresh() clears the array.
    if (m_Children != null)
      return;

    HostInfo[]    hostInfos;
    ClusterInfo[] clusterInfos;

    hostInfos    = info.getHostInfos();
    clusterInfos = info.getClusterInfos();

    // Count the SA-Controlled children.

    int count = 0;
    int i;

    // Two passes: count, then fill. Both passes must use the same tests, or the fill overruns or
    // leaves nulls. For example, 2 clusters with 1 controlled, plus 3 hosts with 2 controlled of
    // which 1 is in a cluster, gives 2 children.
    for (i = 0;  i < clusterInfos.length;  i++)
      if (clusterInfos[i].getIsSAControlled())
        count++;

    for (i = 0;  i < hostInfos.length;  i++)
      if (hostInfos[i].getIsSAControlled() && (hostInfos[i].getClusterInfo() == null))
        count++;

    // Populate the new array of children.

    m_Children = new TopologyElement[count];
    count      = 0;

    // SA-controlled clusters come first, then SA-controlled hosts with no cluster.
    for (i = 0;  i < clusterInfos.length;  i++)
      if (clusterInfos[i].getIsSAControlled())
        m_Children[count++] = clusterInfos[i];

    for (i = 0;  i < hostInfos.length;  i++)
      if (hostInfos[i].getIsSAControlled() && (hostInfos[i].getClusterInfo() == null))
        m_Children[count++] = hostInfos[i];
  }

  public TopologyElement getChild(StorageArrayInfo info, int index)
  {
    buildChildArray(info);
    // The index must be in 0 to getChildCount()-1.
    return m_Children[index];
  }

  public int getChildCount(StorageArrayInfo info)
  {
    buildChildArray(info);
    return m_Children.length;
  }

  public UserAssignedLabel getLabel()
  {
    return m_Label;
  }

  /**
   * Return the mappings that are not associated with any topology element.
   */
  public LunMappingInfo[] getMappings(StorageArrayInfo info)
  {
    // Cached like the children. Only mappings with no topology element are kept, counted first and
    // then copied.
    if (m_Mappings == null)
    {
      int                 count       = 0;
      LunMappingInfo[]    allMappings = info.getLunMappingInfos();

      // Count the uncontained mappings.

      for (int i = 0;  i < allMappings.length;  i++)
        if (allMappings[i].getTopologyElement() == null)
          count++;

      // Populate the result array.

      m_Mappings = new LunMappingInfo[count];
      count      = 0;

      for (int i = 0;  i < allMappings.length;  i++)
        if (allMappings[i].getTopologyElement() == null)
          m_Mappings[count++] = allMappings[i];
    }

    return m_Mappings;
  }

  public ManagementObjectReference getReference()
  {
    return null;
  }

  /**
   * Return true if a mapping to the UTM LUN is associated with any of
   * this node's mappings.  Return false otherwise.
   */
  public boolean hasUTMMapping(StorageArrayInfo info)
  {
    // Clears the cache so the check always uses mappings rebuilt from the given info.
    m_Mappings = null;  getMappings(info);

    for (int i = 0;  i < m_Mappings.length;  i++)
      if (m_Mappings[i].getAccessVolumeInfo() != null)
        return true;

    return false;
  }

  public boolean isLeaf()
  {
    return false;
  }

  /**
   * Clear the model arrays so they're rebuilt when getChild(),
   * getChildCount() or getMappings() is called.
   */
  public void refresh()
  {
    m_Children = null;
    m_Mappings = null;
  }
}
