/*
 * Bundles six lists (port groups, ports, clusters, hosts, host ports and LUN mappings) and moves
 * them over an XDR stream. Each list goes out as a count followed by its elements, and the lists
 * follow one another in a fixed order that xdrDecode and xdrEncode share. Decoding builds fresh
 * element objects and arrays; encoding treats a null list as empty.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class StoragePoolBundle implements XDRType, SYMbolAPIConstants 
{
    /**
     * All six arrays start null and become non-null, possibly empty, after a decode.
     */
    private SAPortGroup[] saPortGroup;  			// Array of storage array port groups.
    private SAPort[] saPort;            			// Array of storage array ports.
    private Cluster[] cluster;           			// Array of clusters.
    private Host[] host;                 			// Array of hosts.
    private HostPort[] hostPort;          			// Array of host ports.
    private LUNMapping[] lunMapping;        		// Array of LUN mappings.

    //=========================================================================================
    // Constructors
    //=========================================================================================
    /** Default constructor */
    public StoragePoolBundle() {} 

    /** Copy constructor */
    public StoragePoolBundle(StoragePoolBundle that) {
        // Copies array references only, so both objects share the same arrays and elements until
        // one is replaced through a setter or a decode.
        this.saPortGroup = that.saPortGroup;
        this.saPort = that.saPort;
        this.cluster = that.cluster;
        this.host = that.host;
        this.hostPort = that.hostPort;
        this.lunMapping = that.lunMapping;
    }

    //=========================================================================================
    // Register accessors
    //=========================================================================================
    public Cluster[] getCluster() { return cluster; }
    public Host[] getHost() { return host; }
    public HostPort[] getHostPort() { return hostPort; }
    public LUNMapping[] getLunMapping() { return lunMapping; }
    public SAPort[] getSaPort() { return saPort; }
    public SAPortGroup[] getSaPortGroup() { return saPortGroup; }

    /**
     * Setters store the array as given; its length becomes the count written by xdrEncode.
     */
    public void setCluster(Cluster[] _x) { cluster = _x; }
    public void setHost(Host[] _x) { host = _x; }
    public void setHostPort(HostPort[] _x) { hostPort = _x; }
    public void setLunMapping(LUNMapping[] _x) { lunMapping = _x; }
    public void setSaPort(SAPort[] _x) { saPort = _x; }
    public void setSaPortGroup(SAPortGroup[] _x) { saPortGroup = _x; }


    //=========================================================================================
    // XDR transfer
    //=========================================================================================
    /** Handle xdr input stream */
    @Override
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        // Each list begins with a signed XDR int count. A count of 3 here builds three SAPortGroup
        // objects, each decoding its own bytes before the next starts, and a count of 0 or below
        // yields an empty array.
        int _len = _xdr.getInt();
        List<SAPortGroup> _spgList = new ArrayList<SAPortGroup>();
        for (int _i = 0; _i < _len; _i++) {
            SAPortGroup _e = new SAPortGroup();
            _e.xdrDecode(_xdr);
            _spgList.add(_e);
        }
        saPortGroup = _spgList.toArray(new SAPortGroup[_spgList.size()]);
        
        // The port list must come right after the port groups; reading the lists in another order
        // would misread every later count.
        int _len1 = _xdr.getInt();
        List<SAPort> _spList = new ArrayList<SAPort>();
        for (int _i = 0; _i < _len1; _i++) {
            SAPort _e = new SAPort();
            _e.xdrDecode(_xdr);
            _spList.add(_e);
        }
        saPort = _spList.toArray(new SAPort[_spList.size()]);
        
        int _len2 = _xdr.getInt();
        List<Cluster> _clList = new ArrayList<Cluster>();
        for (int _i = 0; _i < _len2; _i++) {
            Cluster _e = new Cluster();
            _e.xdrDecode(_xdr);
            _clList.add(_e);
        }
        cluster = _clList.toArray(new Cluster[_clList.size()]);
        
        int _len3 = _xdr.getInt();
        List<Host> _hList = new ArrayList<Host>();
        for (int _i = 0; _i < _len3; _i++) {
            Host _e = new Host();
            _e.xdrDecode(_xdr);
            _hList.add(_e);
        }
        host = _hList.toArray(new Host[_hList.size()]);
        
        int _len4 = _xdr.getInt();
        List<HostPort> _hpList = new ArrayList<HostPort>();
        for (int _i = 0; _i < _len4; _i++) {
            HostPort _e = new HostPort();
            _e.xdrDecode(_xdr);
            _hpList.add(_e);
        }
        hostPort = _hpList.toArray(new HostPort[_hpList.size()]);
        
        int _len5 = _xdr.getInt();
        List<LUNMapping> _lmList = new ArrayList<LUNMapping>();
        for (int _i = 0; _i < _len5; _i++) {
            LUNMapping _e = new LUNMapping();
            _e.xdrDecode(_xdr);
            _lmList.add(_e);
        }
        // LUN mappings are the last list, so the stream position after this line is the end of the
        // bundle.
        lunMapping = _lmList.toArray(new LUNMapping[_lmList.size()]);
        
        }
    
    /** Handle xdr output stream */
    @Override
    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        // A null array is written as count 0, so it decodes back as an empty array rather than
        // null.
        int _len = (saPortGroup == null) ? 0 : saPortGroup.length;
        _xdr.putInt(_len);
        for (int _i = 0; _i < _len; _i++) {
            // Elements are encoded in index order, and each must be non-null.
            saPortGroup[_i].xdrEncode(_xdr);
        }
        
        int _len1 = (saPort == null) ? 0 : saPort.length;
        _xdr.putInt(_len1);
        for (int _i = 0; _i < _len1; _i++) {
            saPort[_i].xdrEncode(_xdr);
        }
        
        // Clusters, hosts, host ports and LUN mappings follow in the same order xdrDecode reads
        // them.
        int _len2 = (cluster == null) ? 0 : cluster.length;
        _xdr.putInt(_len2);
        for (int _i = 0; _i < _len2; _i++) {
            cluster[_i].xdrEncode(_xdr);
        }
        
        int _len3 = (host == null) ? 0 : host.length;
        _xdr.putInt(_len3);
        for (int _i = 0; _i < _len3; _i++) {
            host[_i].xdrEncode(_xdr);
        }
        
        int _len4 = (hostPort == null) ? 0 : hostPort.length;
        _xdr.putInt(_len4);
        for (int _i = 0; _i < _len4; _i++) {
            hostPort[_i].xdrEncode(_xdr);
        }
        
        // The LUN mapping list is written last, matching its place at the end of decoding.
        int _len5 = (lunMapping == null) ? 0 : lunMapping.length;
        _xdr.putInt(_len5);
        for (int _i = 0; _i < _len5; _i++) {
            lunMapping[_i].xdrEncode(_xdr);
        }
    }
    
}
