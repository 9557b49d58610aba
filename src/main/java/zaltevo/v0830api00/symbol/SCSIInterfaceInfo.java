/*
 * Holds one SCSI interface record and moves it to and from an XDR stream. xdrDecode and xdrEncode
 * walk the same nine fields in the same order, handing the stream to the nested driver type
 * between speed and width, so the two methods must change together or the wire layout breaks. The
 * no-argument constructor builds that nested object because decoding fills it in place rather than
 * creating it.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SCSIInterfaceInfo implements XDRType, SYMbolAPIConstants
{

    public SCSIInterfaceInfo()
    {
        scsiType = new SCSIDriverType();
    }

    /**
     * Copies references, not contents, so the copy shares its driver type and both reserved arrays
     * with the source.
     */
    public SCSIInterfaceInfo(SCSIInterfaceInfo _source)
    {
        channel = _source.channel;
        scsiID = _source.scsiID;
        speed = _source.speed;
        scsiType = _source.scsiType;
        width = _source.width;
        part = _source.part;
        revision = _source.revision;
        reserved1 = _source.reserved1;
        reserved2 = _source.reserved2;
    }

    public int getChannel(){
    	return channel;
    }
    public String getPart(){
    	return part;
    }
    
    public byte[] getReserved1(){
    	return reserved1;
    }
    
    public byte[] getReserved2(){
    	return reserved2;
    }
    
    public int getRevision(){
    	 return revision;
    }
    
    public int getScsiID(){
    	return scsiID;
    }
    public SCSIDriverType getScsiType(){
    	return scsiType;
    }
    public int getSpeed(){
    	return speed;
    }
    public int getWidth(){
    	return width;
    }
    
    public void setChannel(int _x){
    	channel = _x;
    }
    public void setPart(String _x){
    	part = _x;
    }
    public void setReserved1(byte[] _x){
    	reserved1 = _x;
    }
    
    public void setReserved2(byte[] _x){
    	reserved2 = _x;
    }
    
    public void setRevision(int _x){
    	revision = _x;
    }
    
    public void setScsiID(int _x){
    	scsiID = _x;
    }
    public void setScsiType(SCSIDriverType _x){
    	 scsiType = _x;
    }
    public void setSpeed(int _x){
    	 speed = _x;
    }
    public void setWidth(int _x){
    	width = _x;
    }
    /**
     * scsiType must not be null here, for instance after setScsiType(null), because it is decoded
     * in place. If the stream raises an error partway, the fields read so far stay replaced.
     */
    public void xdrDecode(XDRInputStream _xdrs)  throws RPCError
    {
        channel = _xdrs.getInt();
        scsiID = _xdrs.getInt();
        speed = _xdrs.getInt();
        scsiType.xdrDecode(_xdrs);
        width = _xdrs.getInt();
        part = _xdrs.getString();
        revision = _xdrs.getInt();
        // reserved1 is a fixed 12-byte block with no length on the wire, while reserved2 is
        // variable-length and carries its own length.
        reserved1 = _xdrs.getFixedOpaque(12);
        reserved2 = _xdrs.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream _xdrs)  throws RPCError
    {
        _xdrs.putInt(channel);
        _xdrs.putInt(scsiID);
        _xdrs.putInt(speed);
        scsiType.xdrEncode(_xdrs);
        _xdrs.putInt(width);
        _xdrs.putString(part);
        _xdrs.putInt(revision);
        _xdrs.putFixedOpaque(reserved1, 12);
        _xdrs.putVariableOpaque(reserved2);
    }

    private int channel;
    private int scsiID;
    private int speed;
    private SCSIDriverType scsiType;
    private int width;
    private String part;
    private int revision;
    private byte reserved1[];
    private byte reserved2[];
}
