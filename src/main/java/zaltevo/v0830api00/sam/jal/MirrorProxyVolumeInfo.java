package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

/** This class represents a MirrorProxy volume in the SYMbol array.
  * 
  * @see zaltevo.v0830api00.sam.jal.VolumeInfo
  */
public class MirrorProxyVolumeInfo extends MirrorProxyVolume 
                                   implements ManagementObjectVersion
{

  /** This instance's raw reference. */
  private ManagementObjectReference m_Ref;

  /** A reference to the base volume. */
  private ManagementObjectReference m_BaseVolRef;
  /** A reference to the controller currently managing this proxy. */
  private ManagementObjectReference m_CurrentManagerRef;
  /** Raw reference to the remote volume info structure */
  private ManagementObjectReference m_RemoteVolumeRef;

  /** A reference to the base volume. */
  private Object m_BaseVolume;
  /** This is the controller currently managing this proxy. */
  private ControllerInfo m_CurManager;
  /** This is the remote volume info. */
  private RemoteVolumeInfo m_RemoteVolume;

  /** Constructor. Builds the references to the proxy, its base volume,
    * its current manager and its remote volume.
    * 
    * @param volume the base MirrorProxyVolume
    */
  public MirrorProxyVolumeInfo(MirrorProxyVolume volume)
  {
  
    // The superclass is built from the same volume. swizzleReferences later reads the local mirror
    // role through getLocalRole() on this object.
    super(volume);
    
    // Only raw tokens are kept here. The base volume, manager and remote volume objects stay null
    // until swizzleReferences resolves these tokens against an ObjectGraph.
    m_Ref = new ManagementObjectReference(volume.getMirrorProxyRef().getRefToken());

    // Get base volume 
    m_BaseVolRef = new ManagementObjectReference(volume.getBaseVolume().getRefToken()); 

    // Get current manager
    m_CurrentManagerRef = new ManagementObjectReference(volume.getCurrentManager().getRefToken()); 
    
    // And the remote volume info
    m_RemoteVolumeRef = new ManagementObjectReference(volume.getRemoteVolRef().getRefToken()); 
    
  }  


  /**
   * Null until swizzleReferences resolves the base volume. The object is whatever the graph
   * returned for the token, not only a VolumeInfo.
   */
  public Object      getBaseVolumeInfo()       { return m_BaseVolume; }

  /** Returns the controller currently managing this proxy. */
  public ControllerInfo   getCurManager()      { return m_CurManager; }

  /** Return the ManagementObjectReference of this MirrorProxyVolumeInfo object. */
  public ManagementObjectReference getReference() { return m_Ref; }

  /** Return the remote node WWN for this proxy */
  public byte[] getRemoteNodeWWN() { return m_RemoteVolume.getRemoteNodeWWN(); }

  /** Returns the array identifiers for the remote volume. */
  public byte[] getRemoteSAID() {return m_RemoteVolume.getRemoteArrayId().getWorldWideName();}
  
  /** Returns the user label for this remote volume */
  public String getRemoteUserLabel() 
  { return UnicodeTranslator.getString(m_RemoteVolume.getRemoteVolUserLabel().getValue());}

  /** Return the remote volume WWN for this proxy. */
  public byte[] getRemoteVolWWN() { return m_RemoteVolume.getRemoteVolWWN(); }  

  /** Returns the remote volume information. */
  public RemoteVolumeInfo getRemoteVolumeInfo() { return m_RemoteVolume; }
  
  /** Return true if this object graph node is a root node,
    * which implies that there is no parent ManagementObject 
    * for this object. 
    */
  public boolean isRoot() { return(false); }

  /** Resolve all internal references of this object.
    */
  public void swizzleReferences(ObjectGraph graph)
  {

    String message = null;
    // The type defaults to 4, so any local role other than 1 ends up as 4.
    int    instanceType = 4;

    // Test to see if we've already been here 
    if (m_BaseVolume != null)
      return;

    // If the references are zero, don't bother, as there is nothing
    // to resolve
    if (m_BaseVolRef.isNull())
      return;

    // Set the volume type from the local mirror role
    switch (getLocalRole().getValue())
    {
      // Role 0 and every unlisted role give 4; only role 1 gives 5.
      case 0:  instanceType = 4;break;
      case 1:  instanceType = 5;break;
    }

    // Resolve the base volume and set its instance type
    m_BaseVolume = graph.resolveReference(m_BaseVolRef);
    // The cast below throws ClassCastException if the graph returns an object that does not
    // implement ManagementObjectVersion.
    if (m_BaseVolume != null)
    {
      ((ManagementObjectVersion)m_BaseVolume).swizzleReferences(graph);
      if (m_BaseVolume != null)
      {
        // A base volume that is neither a VolumeInfo nor a GhostVolumeInfo is swizzled but gets no
        // volume type.
        if (m_BaseVolume instanceof VolumeInfo)
          ((VolumeInfo) m_BaseVolume).setVolumeType(instanceType);
        else
        if (m_BaseVolume instanceof GhostVolumeInfo)
          ((GhostVolumeInfo) m_BaseVolume).setVolumeType(instanceType);
      }
    }
    else
    {
      // m_BaseVolume stays null on this path, so a later call to swizzleReferences repeats the
      // whole resolution. The manager and the remote volume are still resolved now.
      message = new String( "**** MirrorProxyVolumeInfo: ref "
                                        + Trace.bytesToString(m_Ref.getRawRef())
                                        + " contains bad AbstractVolumeRef "
                                        + Trace.bytesToString(m_BaseVolRef.getRawRef()));
      Trace.println(0, message);
    }

    // Resolve the current manager.
    m_CurManager = (ControllerInfo) graph.resolveReference(m_CurrentManagerRef);
    if (m_CurManager != null)
    {
      m_CurManager.swizzleReferences(graph);
    }
    else
    {
      message = new String( "**** MirrorProxyVolumeInfo: ref "
                                        + Trace.bytesToString(m_Ref.getRawRef())
                                        + " contains bad ControllerRef "
                                        + Trace.bytesToString(m_CurrentManagerRef.getRawRef()));
      Trace.println(0, message);
    }

    // And the Remote volume.
    m_RemoteVolume = (RemoteVolumeInfo) graph.resolveReference(m_RemoteVolumeRef);
    // The getRemote accessors dereference m_RemoteVolume without a check. They throw
    // NullPointerException unless this lookup succeeded.
    if (m_RemoteVolume != null)
    {
      m_RemoteVolume.swizzleReferences(graph);
    }
    else
    {
      message = new String( "**** MirrorProxyVolumeInfo: ref "
                                        + Trace.bytesToString(m_Ref.getRawRef())
                                        + " contains bad RemoteVolumeRef "
                                        + Trace.bytesToString(m_RemoteVolumeRef.getRawRef()));
      Trace.println(0, message);
    }

 }

  /** Return the textual representation of the object.
    */
  public String toString()
  {

    // Only the raw references are printed, so the result is the same before and after swizzling.
    return(new StringBuffer( "MirrorProxyVolumeInfo | ")
              .append(m_Ref)
              .append( " | volume=")
              .append(m_BaseVolRef).toString()
          );
  }
  
}
