/*
 * Encodes an XDR discriminated union in which the parent-type int comes first and decides whether
 * a component reference or controller GBIC info follows. Both arms are kept as fields, but only
 * the one matching the discriminant is read or written, and the other keeps whatever it held.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class GBICParentTypeData implements XDRType, SYMbolAPIConstants
{
  public GBICParentTypeData()
  {
  }

  public GBICParentTypeData(GBICParentTypeData _x)
  {
    gbicParentType = _x.gbicParentType;
    parentComponent = _x.parentComponent;
    controllerGBICInfo = _x.controllerGBICInfo;
  }

  public ControllerGBICInfo getControllerGBICInfo()
  {
    return controllerGBICInfo;
  }

  public GBICParentType getGbicParentType()
  {
    return gbicParentType;
  }

  public ComponentRef getParentComponent()
  {
    return parentComponent;
  }

  public void setControllerGBICInfo(ControllerGBICInfo _x)
  {
    controllerGBICInfo = _x;
  }

  public void setGbicParentType(GBICParentType _x)
  {
    gbicParentType = _x;
  }

  public void setParentComponent(ComponentRef _x)
  {
    parentComponent = _x;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // The discriminant must be decoded first, because its value decides which bytes after it
    // belong to this union.
    gbicParentType.xdrDecode(_xdr);
    // the parent type selects which arm of the union follows
    switch(gbicParentType.getValue())
    {
      case GBICParentType.GBIC_PARENT_TYPE_COMPONENT:
        parentComponent.xdrDecode(_xdr);
	break;
      case GBICParentType.GBIC_PARENT_TYPE_CONTROLLER:
        controllerGBICInfo.xdrDecode(_xdr);
	break;
    }
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    gbicParentType.xdrEncode(_xdr);
    // For any value other than 1 or 2, such as the default 0, only the discriminant is written and
    // no arm follows. Decode mirrors this, so both sides stay in step.
    switch(gbicParentType.getValue())
    {
      case GBICParentType.GBIC_PARENT_TYPE_COMPONENT:
        parentComponent.xdrEncode(_xdr);
	break;
      case GBICParentType.GBIC_PARENT_TYPE_CONTROLLER:
        controllerGBICInfo.xdrEncode(_xdr);
	break;
    }
  }

  /**
   * Both arm objects are created up front, so decode can fill either one without a null check.
   */
  private GBICParentType gbicParentType = new GBICParentType();
  private ComponentRef parentComponent = new ComponentRef();
  private ControllerGBICInfo controllerGBICInfo = new ControllerGBICInfo();
}
