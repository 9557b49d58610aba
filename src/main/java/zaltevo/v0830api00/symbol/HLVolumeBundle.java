/*
 * Groups four counted lists (snapshot, mirror proxy, metadata and remote volumes) and serializes
 * them back to back, each as a count word followed by its elements. Decode must read the lists in
 * the order encode writes them, since only the counts mark where one list ends and the next
 * begins.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HLVolumeBundle implements XDRType, SYMbolAPIConstants
{
  public HLVolumeBundle()
  {
  }

  public HLVolumeBundle(HLVolumeBundle _x)
  {
    // The copy shares all four arrays with the source, so replacing an element through one
    // object's array shows in the other.
    snapshotVol = _x.snapshotVol;
    mirrorVol = _x.mirrorVol;
    metadataVol = _x.metadataVol;
    remoteVol = _x.remoteVol;
  }

  public MetadataVolume[] getMetadataVol()
  {
    return metadataVol;
  }

  public MirrorProxyVolume[] getMirrorVol()
  {
    return mirrorVol;
  }

  public RemoteVolume[] getRemoteVol()
  {
    return remoteVol;
  }

  public SnapshotVolume[] getSnapshotVol()
  {
    return snapshotVol;
  }

  public void setMetadataVol(MetadataVolume[] _x)
  {
    metadataVol = _x;
  }

  public void setMirrorVol(MirrorProxyVolume[] _x)
  {
    mirrorVol = _x;
  }

  public void setRemoteVol(RemoteVolume[] _x)
  {
    remoteVol = _x;
  }

  public void setSnapshotVol(SnapshotVolume[] _x)
  {
    snapshotVol = _x;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // Each count is read right before its own elements. A count of zero gives an empty array, so
    // after decoding none of the four getters returns null.
    int _len = _xdr.getInt();
    snapshotVol = new SnapshotVolume[_len];
    for(int _i = 0; _i < _len; _i++)
    {
      snapshotVol[_i] = new SnapshotVolume();
      snapshotVol[_i].xdrDecode(_xdr);
    }
    int _len1 = _xdr.getInt();
    mirrorVol = new MirrorProxyVolume[_len1];
    for(int _i1 = 0; _i1 < _len1; _i1++)
    {
      mirrorVol[_i1] = new MirrorProxyVolume();
      mirrorVol[_i1].xdrDecode(_xdr);
    }
    int _len2 = _xdr.getInt();
    metadataVol = new MetadataVolume[_len2];
    for(int _i2 = 0; _i2 < _len2; _i2++)
    {
      metadataVol[_i2] = new MetadataVolume();
      metadataVol[_i2].xdrDecode(_xdr);
    }
    int _len3 = _xdr.getInt();
    remoteVol = new RemoteVolume[_len3];
    for(int _i3 = 0; _i3 < _len3; _i3++)
    {
      remoteVol[_i3] = new RemoteVolume();
      remoteVol[_i3].xdrDecode(_xdr);
    }
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    // Null lists count as empty. With only two mirror volumes set, the stream gets 0, then 2 and
    // the two mirror records, then 0 and 0.
    int _len = snapshotVol == null ? 0 : snapshotVol.length;
    _xdr.putInt(_len);
    for(int _i = 0; _i < _len; _i++)
      snapshotVol[_i].xdrEncode(_xdr);
    int _len1 = mirrorVol == null ? 0 : mirrorVol.length;
    _xdr.putInt(_len1);
    for(int _i1 = 0; _i1 < _len1; _i1++)
      mirrorVol[_i1].xdrEncode(_xdr);
    int _len2 = metadataVol == null ? 0 : metadataVol.length;
    _xdr.putInt(_len2);
    for(int _i2 = 0; _i2 < _len2; _i2++)
      metadataVol[_i2].xdrEncode(_xdr);
    int _len3 = remoteVol == null ? 0 : remoteVol.length;
    _xdr.putInt(_len3);
    for(int _i3 = 0; _i3 < _len3; _i3++)
      remoteVol[_i3].xdrEncode(_xdr);
  }

  private SnapshotVolume[] snapshotVol;
  private MirrorProxyVolume[] mirrorVol;
  private MetadataVolume[] metadataVol;
  private RemoteVolume[] remoteVol;
}
