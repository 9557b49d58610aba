/*
 * Encodes a tagged union: an SFPParentType tag followed by at most one body chosen by that tag.
 * Both codec methods write or read the tag first and then switch on its value. The tag must
 * therefore be set before encoding, and decoding follows the same branch the sender took.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFPParentTypeData implements XDRType, SYMbolAPIConstants
{

	/**
	 * All three parts are built up front, since decoding fills whichever branch the tag picks and
	 * needs that object to exist already.
	 */
	public SFPParentTypeData()
	{
		sfpParentType = new SFPParentType();
		parentComponent = new ComponentRef();
		controllerSFPInfo = new ControllerSFPInfo();
	}

	public SFPParentTypeData(SFPParentTypeData _source)
	{
		sfpParentType = _source.sfpParentType;
		parentComponent = _source.parentComponent;
		controllerSFPInfo = _source.controllerSFPInfo;
	}

	public ControllerSFPInfo getControllerSFPInfo()
	{
		return controllerSFPInfo;
	}

	public ComponentRef getParentComponent()
	{
		return parentComponent;
	}

	public SFPParentType getSfpParentType()
	{
		return sfpParentType;
	}

	public void setControllerSFPInfo(ControllerSFPInfo _x)
	{
		controllerSFPInfo = _x;
	}

	public void setParentComponent(ComponentRef _x)
	{
		parentComponent = _x;
	}

	public void setSfpParentType(SFPParentType _x)
	{
		sfpParentType = _x;
	}

	public void xdrDecode(XDRInputStream _xdrs)  throws RPCError
	{
		sfpParentType.xdrDecode(_xdrs);
		// Tag 1 reads a ComponentRef, tag 2 reads a ControllerSFPInfo, and any other value, such
		// as 0, reads nothing more. The branch not taken keeps whatever it held before.
		switch (sfpParentType.getValue())
		{
		case SFPParentType.SFP_PARENT_TYPE_COMPONENT:
			parentComponent.xdrDecode(_xdrs);
			break;
		case SFPParentType.SFP_PARENT_TYPE_CONTROLLER:
			controllerSFPInfo.xdrDecode(_xdrs);
			break;
		}
	}

	public void xdrEncode(XDROutputStream _xdrs)  throws RPCError
	{
		sfpParentType.xdrEncode(_xdrs);
		switch (sfpParentType.getValue())
		{
		case SFPParentType.SFP_PARENT_TYPE_COMPONENT:
			parentComponent.xdrEncode(_xdrs);
			break;
		case SFPParentType.SFP_PARENT_TYPE_CONTROLLER:
			controllerSFPInfo.xdrEncode(_xdrs);
			break;
		}
	}

	private SFPParentType sfpParentType;
	private ComponentRef parentComponent;
	private ControllerSFPInfo controllerSFPInfo;
}
