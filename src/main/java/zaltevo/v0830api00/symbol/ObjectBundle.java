/*
 * Groups the controller objects into one XDR structure: a config generation, the StorageArray,
 * eight length-prefixed arrays, then three nested bundles. xdrEncode and xdrDecode walk these
 * fields in one fixed order that both ends of the connection must share. Reordering either method,
 * or changing one without the other, misaligns every field that follows. Decoding refills the
 * StorageArray and the bundles in place but replaces each array with a new one.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/*!
\class ObjectBundle
\brief This structure groups the controller objects
*/

public class ObjectBundle implements XDRType, SYMbolAPIConstants {
    /**
     * Written first and read first; this class only copies it and never interprets it.
     */
    private long       configGeneration;
    /**
     * Created eagerly so xdrDecode can decode into it in place without a null check; the same
     * holds for the three bundles below.
     */
    private StorageArray sa = new StorageArray();
    /**
     * The arrays start as null; xdrEncode treats a null array like an empty one.
     */
    private Tray[]     tray;
    private Component[] component;
    private Controller[] controller;
    private Drive[]  drive;
    private VolumeGroup[]  volumeGroup;
    private Volume[] volume;
    private FreeExtent[]  freeExtent;
    private DVEVolumeInfo[] dveVol;
    private StoragePoolBundle storagePoolBundle = new StoragePoolBundle();
    private HLVolumeBundle highLevelVolBundle = new HLVolumeBundle();
    private GhostVolBundle ghostVolBundle = new GhostVolBundle();

    public ObjectBundle() {}

    /**
     * Shallow copy: arrays and nested objects are shared with the source. A later xdrDecode on
     * either bundle rewrites the shared StorageArray and bundles seen by both, but replaces arrays
     * only in the bundle being decoded.
     */
    public ObjectBundle(ObjectBundle source) {
	this.configGeneration = source.configGeneration;
	this.sa = source.sa;
	this.tray = source.tray;
	this.component = source.component;
	this.controller = source.controller;
	this.drive = source.drive;
	this.volumeGroup = source.volumeGroup;
	this.volume = source.volume;
	this.freeExtent = source.freeExtent;
	this.dveVol = source.dveVol;
	this.storagePoolBundle = source.storagePoolBundle;
	this.highLevelVolBundle = source.highLevelVolBundle;
	this.ghostVolBundle = source.ghostVolBundle;
    }

    public Component[] getComponent() { return this.component; }
    public long getConfigGeneration() { return this.configGeneration; }
    public Controller[] getController() { return this.controller; }
    public Drive[] getDrive() { return this.drive; }
    public DVEVolumeInfo[] getDveVol() { return this.dveVol; }
    public FreeExtent[] getFreeExtent() { return this.freeExtent; }
    public GhostVolBundle getGhostVolBundle() { return this.ghostVolBundle; }
    public HLVolumeBundle getHighLevelVolBundle() { return this.highLevelVolBundle; }
    public StorageArray getSa() { return this.sa; }
    public StoragePoolBundle getStoragePoolBundle() { return this.storagePoolBundle; }
    public Tray[] getTray() { return this.tray; }
    public Volume[] getVolume() { return this.volume; }
    public VolumeGroup[] getVolumeGroup() { return this.volumeGroup; }
    public void setComponent(Component[] component) { this.component = component; }
    public void setConfigGeneration(long configGeneration) { this.configGeneration = configGeneration; }
    public void setController(Controller[] controller) { this.controller = controller; }
    public void setDrive(Drive[] drive) { this.drive = drive; }
    public void setDveVol(DVEVolumeInfo[] dveVol) { this.dveVol = dveVol; }
    public void setFreeExtent(FreeExtent[] freeExtent) { this.freeExtent = freeExtent; }
    public void setGhostVolBundle(GhostVolBundle ghostVolBundle) { this.ghostVolBundle = ghostVolBundle; }
    public void setHighLevelVolBundle(HLVolumeBundle highLevelVolBundle) { this.highLevelVolBundle = highLevelVolBundle; }
    public void setSa(StorageArray sa) { this.sa = sa; }
    public void setStoragePoolBundle(StoragePoolBundle storagePoolBundle) { this.storagePoolBundle = storagePoolBundle; }
    public void setTray(Tray[] tray) { this.tray = tray; }
    public void setVolume(Volume[] volume) { this.volume = volume; }
    public void setVolumeGroup(VolumeGroup[] volumeGroup) { this.volumeGroup = volumeGroup; }

    /**
     * Reads fields in exactly the order xdrEncode writes them; each array is a count followed by
     * that many elements, each decoded into a freshly created object.
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError  {
       	this.configGeneration = xdr.getLong();
       	sa.xdrDecode(xdr);

	// A count of 0 gives an empty array rather than null, so after decoding every array getter
	// returns a non-null array. A negative count makes the array allocation throw
	// NegativeArraySizeException.
	int len0 = xdr.getInt();
	this.tray = new Tray[len0];
	for (int i = 0; i < len0; i++) {
          this.tray[i] = new Tray();
          this.tray[i].xdrDecode(xdr);
	}

	int len1 = xdr.getInt();
	this.component = new Component[len1];
	for (int i = 0; i < len1; i++) {
          this.component[i] = new Component();
          this.component[i].xdrDecode(xdr);
	}

	int len2 = xdr.getInt();
	this.controller = new Controller[len2];
	for (int i = 0; i < len2; i++) {
          this.controller[i] = new Controller();
          this.controller[i].xdrDecode(xdr);
	}

	int len3 = xdr.getInt();
	this.drive = new Drive[len3];
	for (int i = 0; i < len3; i++) {
          this.drive[i] = new Drive();
          this.drive[i].xdrDecode(xdr);
	}

	int len4 = xdr.getInt();
	this.volumeGroup = new VolumeGroup[len4];
	for (int i = 0; i < len4; i++) {
          this.volumeGroup[i] = new VolumeGroup();
          this.volumeGroup[i].xdrDecode(xdr);
	}

	int len5 = xdr.getInt();
	this.volume = new Volume[len5];
	for (int i = 0; i < len5; i++) {
          this.volume[i] = new Volume();
          this.volume[i].xdrDecode(xdr);
	}

	int len6 = xdr.getInt();
	this.freeExtent = new FreeExtent[len6];
	for (int i = 0; i < len6; i++) {
          this.freeExtent[i] = new FreeExtent();
          this.freeExtent[i].xdrDecode(xdr);
	}

	int len7 = xdr.getInt();
	this.dveVol = new DVEVolumeInfo[len7];
	for (int i = 0; i < len7; i++) {
          this.dveVol[i] = new DVEVolumeInfo();
          this.dveVol[i].xdrDecode(xdr);
	}

	// Unlike the arrays, these three are decoded into the existing objects, not new ones.
	storagePoolBundle.xdrDecode(xdr);
       	highLevelVolBundle.xdrDecode(xdr);
       	ghostVolBundle.xdrDecode(xdr);
    }

    /**
     * Mirrors xdrDecode field for field; the count written before each array is what the reader
     * uses to size its array.
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putLong(configGeneration);
 
        sa.xdrEncode(xdr);
 
	// Null counts as empty: with tray null, 0 is written and no elements follow, and the reader
	// then builds an empty Tray array. With two trays, 2 is written, followed by each tray's own
	// encoding.
	int len0 = (tray == null) ? 0 : tray.length;
	xdr.putInt(len0);
	for (int i = 0; i < len0; i++) {
          tray[i].xdrEncode(xdr);
	}

	int len1 = (component == null) ? 0 : component.length;
	xdr.putInt(len1);
	for (int i = 0; i < len1; i++) {
          component[i].xdrEncode(xdr);
	}

	int len2 = (controller == null) ? 0 : controller.length;
	xdr.putInt(len2);
	for (int i = 0; i < len2; i++) {
          controller[i].xdrEncode(xdr);
	}

	int len3 = (drive == null) ? 0 : drive.length;
	xdr.putInt(len3);
	for (int i = 0; i < len3; i++) {
          drive[i].xdrEncode(xdr);
	}

	int len4 = (volumeGroup == null) ? 0 : volumeGroup.length;
	xdr.putInt(len4);
	for (int i = 0; i < len4; i++) {
          volumeGroup[i].xdrEncode(xdr);
	}

	int len5 = (volume == null) ? 0 : volume.length;
	xdr.putInt(len5);
	for (int i = 0; i < len5; i++) {
          volume[i].xdrEncode(xdr);
	}

	int len6 = (freeExtent == null) ? 0 : freeExtent.length;
	xdr.putInt(len6);
	for (int i = 0; i < len6; i++) {
          freeExtent[i].xdrEncode(xdr);
	}

	int len7 = (dveVol == null) ? 0 : dveVol.length;
	xdr.putInt(len7);
	for (int i = 0; i < len7; i++) {
          dveVol[i].xdrEncode(xdr);
	}

        // These come last, after all eight arrays, matching the decode order.
        storagePoolBundle.xdrEncode(xdr);
        highLevelVolBundle.xdrEncode(xdr);
        ghostVolBundle.xdrEncode(xdr);
    }
}
