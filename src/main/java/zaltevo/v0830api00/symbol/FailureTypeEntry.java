/*
 * Reads and writes a storage-system failure record as an XDR discriminated union. The record holds
 * one integer tag, kept in a RecoveryFailureType, and 66 possible payload members, one for each
 * tag value from 1 to 66. xdrDecode reads the tag first and then reads only the member that the
 * tag selects. xdrEncode writes the tag and then only that same member, so both methods must keep
 * the same tag-to-member table. The default constructor creates every member so that whichever one
 * the tag selects already exists when decoding or encoding reaches it.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Each instance is one union value: recFailureType is the discriminant and exactly one of the
 * other 66 fields is meaningful at a time, the one whose tag matches recFailureType.getValue().
 * The rest keep whatever they last held, either the empty objects from the default constructor or
 * values from an earlier decode, and are neither read nor written on the wire. Several members
 * share a Java type, so the field, not the type, identifies the case. For example, tags 1 to 9 and
 * several others are all ComponentRef.
 */
public class FailureTypeEntry
	implements XDRType, SYMbolAPIConstants
{
	/**
	 * Discriminant of the union; its getValue() result picks the switch case in both xdrDecode and
	 * xdrEncode. It is always encoded and decoded before any member, and changing a member through
	 * a setter does not change it.
	 */
	private RecoveryFailureType recFailureType;
	/**
	 * Tags 1 to 9 select the members from here through upsOnBattery, in declaration order. All of
	 * them are ComponentRef, so only the tag tells them apart on the wire.
	 */
	private ComponentRef fanFail;
	private ComponentRef powerSupplyFail;
	private ComponentRef miniHubFail;
	private ComponentRef esmFail;
	private ComponentRef batteryWarn;
	private ComponentRef batteryFail;
	private ComponentRef nominalTempWarn;
	private ComponentRef maxTempWarn;
	private ComponentRef upsOnBattery;
	/**
	 * Tags 10 to 12 select these three ControllerRef members in declaration order.
	 */
	private ControllerRef nonPreferredPath;
	private ControllerRef memParityError;
	private ControllerRef chFail;
	/**
	 * Tags 13 to 22 cover the volume members below, but the order differs from declaration order:
	 * volFailDuringModifyMultiRaid is tag 16 and volFail is tag 17, then volFailMultiRaid is tag
	 * 18. Go by the switch, not by this list, when mapping a field to its tag.
	 */
	private VolumeGroupRef volDegraded;
	private VolumeGroupRef volFailInterruptedWrite;
	private VolumeGroupRef volFailDuringModify;
	private VolumeGroupRef volFail;
	private VolumeGroupRef volFailMultiRaid;
	private VolumeGroupRef volFailDuringModifyMultiRaid;
	/**
	 * Unlike its VolumeGroupRef neighbours this member is a VolumeRef. It is tag 19.
	 */
	private VolumeRef volImpaired;
	private VolumeGroupRef volFailAwaitingInit;
	private VolumeGroupRef volHotSpareInUse;
	private VolumeGroupRef volGroupOffline;
	/**
	 * Tag 23. The three impending-failure members that follow are tags 24 to 26. High and medium
	 * are VolumeGroupRef, while low is a DriveRef like driveFail.
	 */
	private DriveRef driveFail;
	private VolumeGroupRef driveFailImpendingHigh;
	private VolumeGroupRef driveFailImpendingMed;
	private DriveRef driveFailImpendingLow;
	private DriveRef driveUncertified;
	/**
	 * Tags 28 and 29 select offlineCtl and passiveCtl.
	 */
	private ControllerRef offlineCtl;
	private ControllerRef passiveCtl;
	/**
	 * Tag 30; snapshotFeature (tag 48) and rvmFeature (tag 49) use the same PremiumFeature type.
	 */
	private PremiumFeature spmFeature;
	/**
	 * Tag 31. The next field, esmMiswire, is declared here but is tag 46 on the wire.
	 */
	private TrayRef trayCodeMismatch;
	private TrayRef esmMiswire;
	/**
	 * Tags 32 to 34 select these three redundancy-failure members in declaration order.
	 */
	private DriveLostRedundancyFailure driveRedundancyFailure;
	private TrayLostRedundancyFailure trayRedundancyFailure;
	private EsmLostRedundancyFailure esmRedundancyFailure;
	private TrayRef trayIDMismatch;
	/**
	 * Tag 36, the only list-typed member. It is decoded and encoded through TrayRefList's own
	 * xdrDecode and xdrEncode like any single member.
	 */
	private TrayRefList trayIDConflicts;
	/**
	 * Tags 37 to 41 run from transceiverModuleFailed through rpaParityError in declaration order.
	 */
	private ComponentRef transceiverModuleFailed;
	private ControllerRef chanMiswire;
	private ControllerRef nonFruBatteryWarn;
	private ControllerRef nonFruBatteryFail;
	private ControllerRef rpaParityError;
	/**
	 * Tag 43. The following field, repositoryOverThreshold, is tag 42, so the two are swapped
	 * relative to declaration order.
	 */
	private FullRepository repositoryFull;
	private LegacyVolRef repositoryOverThreshold;
	/**
	 * Tag 44. ghostVolume on the next line is tag 47, after miniHubUnsupported (45) and esmMiswire
	 * (46).
	 */
	private SnapshotFailure snapFail;
	private GhostVolRef ghostVolume;
	private ComponentRef miniHubUnsupported;
	private PremiumFeature snapshotFeature;
	private PremiumFeature rvmFeature;
	/**
	 * Tags 50 to 57 select metadataOffline through remoteVolWWNChangeFailed in declaration order.
	 */
	private MetadataOffline metadataOffline;
	private DualMirrorPrimary dualMirrorPrimary;
	private DualMirrorSecondary dualMirrorSecondary;
	private MirrorUnsynchronized mirrorUnsynchronized;
	private RemoteVolNoLUN remoteVolNoLUN;
	private RemoteVolNoArray remoteVolNoArray;
	private RemoteVolNoFabric remoteVolNoFabric;
	private RemoteVolWWNChangeFailed remoteVolWWNChangeFailed;
	/**
	 * Tags 58 to 66 select the members from here to the end in declaration order; esmRemoved is
	 * the last case in both switches.
	 */
	private ComponentRef fanStatUnknown;
	private ComponentRef powerSupplyStatUnknown;
	private ComponentRef esmStatUnknown;
	private ComponentRef tempSensorStatUnknown;
	private ComponentRef transceiverModuleStatUnknown;
	private DriveRef speedMismatchDrive;
	private DriveRef drvBypassCauseUnknown;
	private ComponentRef minihubRef;
	private ComponentRef esmRemoved;


	/**
	 * Builds an entry in which every member, including the tag holder, is a fresh non-null object.
	 * This matters because xdrDecode calls xdrDecode on the existing field for whichever tag
	 * arrives. If any field were null, the matching tag would raise a NullPointerException. The
	 * tag holds whatever a new RecoveryFailureType holds; nothing here sets it.
	 */
	public FailureTypeEntry()
	{
		// The tag holder must exist before xdrDecode or xdrEncode runs, because both call its
		// methods first.
		recFailureType=new RecoveryFailureType();
		fanFail=new ComponentRef();
		powerSupplyFail=new ComponentRef();
		miniHubFail=new ComponentRef();
		esmFail=new ComponentRef();
		batteryWarn=new ComponentRef();
		batteryFail=new ComponentRef();
		nominalTempWarn=new ComponentRef();
		maxTempWarn=new ComponentRef();
		upsOnBattery=new ComponentRef();
		nonPreferredPath=new ControllerRef();
		memParityError=new ControllerRef();
		chFail=new ControllerRef();
		volDegraded=new VolumeGroupRef();
		volFailInterruptedWrite=new VolumeGroupRef();
		volFailDuringModify=new VolumeGroupRef();
		volFail=new VolumeGroupRef();
		volFailMultiRaid=new VolumeGroupRef();
		volFailDuringModifyMultiRaid=new VolumeGroupRef();
		// volImpaired gets a VolumeRef, matching its declared type, while the surrounding volume
		// members get VolumeGroupRef.
		volImpaired=new VolumeRef();
		volFailAwaitingInit=new VolumeGroupRef();
		volHotSpareInUse=new VolumeGroupRef();
		volGroupOffline=new VolumeGroupRef();
		driveFail=new DriveRef();
		driveFailImpendingHigh=new VolumeGroupRef();
		driveFailImpendingMed=new VolumeGroupRef();
		driveFailImpendingLow=new DriveRef();
		driveUncertified=new DriveRef();
		offlineCtl=new ControllerRef();
		passiveCtl=new ControllerRef();
		spmFeature=new PremiumFeature();
		trayCodeMismatch=new TrayRef();
		esmMiswire=new TrayRef();
		driveRedundancyFailure=new DriveLostRedundancyFailure();
		trayRedundancyFailure=new TrayLostRedundancyFailure();
		esmRedundancyFailure=new EsmLostRedundancyFailure();
		trayIDMismatch=new TrayRef();
		// trayIDConflicts starts as a new TrayRefList; any content it gets comes from decoding tag
		// 36 or from setTrayIDConflicts.
		trayIDConflicts=new TrayRefList();
		transceiverModuleFailed=new ComponentRef();
		chanMiswire=new ControllerRef();
		nonFruBatteryWarn=new ControllerRef();
		nonFruBatteryFail=new ControllerRef();
		rpaParityError=new ControllerRef();
		repositoryFull=new FullRepository();
		repositoryOverThreshold=new LegacyVolRef();
		snapFail=new SnapshotFailure();
		ghostVolume=new GhostVolRef();
		miniHubUnsupported=new ComponentRef();
		snapshotFeature=new PremiumFeature();
		rvmFeature=new PremiumFeature();
		metadataOffline=new MetadataOffline();
		dualMirrorPrimary=new DualMirrorPrimary();
		dualMirrorSecondary=new DualMirrorSecondary();
		mirrorUnsynchronized=new MirrorUnsynchronized();
		remoteVolNoLUN=new RemoteVolNoLUN();
		remoteVolNoArray=new RemoteVolNoArray();
		remoteVolNoFabric=new RemoteVolNoFabric();
		remoteVolWWNChangeFailed=new RemoteVolWWNChangeFailed();
		fanStatUnknown=new ComponentRef();
		powerSupplyStatUnknown=new ComponentRef();
		esmStatUnknown=new ComponentRef();
		tempSensorStatUnknown=new ComponentRef();
		transceiverModuleStatUnknown=new ComponentRef();
		speedMismatchDrive=new DriveRef();
		drvBypassCauseUnknown=new DriveRef();
		minihubRef=new ComponentRef();
		esmRemoved=new ComponentRef();
	}


	/**
	 * Shallow copy: each field of the new entry points at the same object as in other, including
	 * the tag holder. A member changed through a getter on one entry is therefore seen through the
	 * other. A setter, by contrast, replaces the reference in one entry only. Passing null for
	 * other throws a NullPointerException on the first access.
	 */
	public FailureTypeEntry(FailureTypeEntry other)
	{
		// The tag is shared too, so calling xdrDecode on either entry runs
		// recFailureType.xdrDecode on the same object for both.
		recFailureType=other.recFailureType;
		fanFail=other.fanFail;
		powerSupplyFail=other.powerSupplyFail;
		miniHubFail=other.miniHubFail;
		esmFail=other.esmFail;
		batteryWarn=other.batteryWarn;
		batteryFail=other.batteryFail;
		nominalTempWarn=other.nominalTempWarn;
		maxTempWarn=other.maxTempWarn;
		upsOnBattery=other.upsOnBattery;
		nonPreferredPath=other.nonPreferredPath;
		memParityError=other.memParityError;
		chFail=other.chFail;
		volDegraded=other.volDegraded;
		volFailInterruptedWrite=other.volFailInterruptedWrite;
		volFailDuringModify=other.volFailDuringModify;
		volFail=other.volFail;
		volFailMultiRaid=other.volFailMultiRaid;
		volFailDuringModifyMultiRaid=other.volFailDuringModifyMultiRaid;
		volImpaired=other.volImpaired;
		volFailAwaitingInit=other.volFailAwaitingInit;
		volHotSpareInUse=other.volHotSpareInUse;
		volGroupOffline=other.volGroupOffline;
		driveFail=other.driveFail;
		driveFailImpendingHigh=other.driveFailImpendingHigh;
		driveFailImpendingMed=other.driveFailImpendingMed;
		driveFailImpendingLow=other.driveFailImpendingLow;
		driveUncertified=other.driveUncertified;
		offlineCtl=other.offlineCtl;
		passiveCtl=other.passiveCtl;
		spmFeature=other.spmFeature;
		trayCodeMismatch=other.trayCodeMismatch;
		esmMiswire=other.esmMiswire;
		driveRedundancyFailure=other.driveRedundancyFailure;
		trayRedundancyFailure=other.trayRedundancyFailure;
		esmRedundancyFailure=other.esmRedundancyFailure;
		trayIDMismatch=other.trayIDMismatch;
		trayIDConflicts=other.trayIDConflicts;
		transceiverModuleFailed=other.transceiverModuleFailed;
		chanMiswire=other.chanMiswire;
		nonFruBatteryWarn=other.nonFruBatteryWarn;
		nonFruBatteryFail=other.nonFruBatteryFail;
		rpaParityError=other.rpaParityError;
		repositoryFull=other.repositoryFull;
		repositoryOverThreshold=other.repositoryOverThreshold;
		snapFail=other.snapFail;
		ghostVolume=other.ghostVolume;
		miniHubUnsupported=other.miniHubUnsupported;
		snapshotFeature=other.snapshotFeature;
		rvmFeature=other.rvmFeature;
		metadataOffline=other.metadataOffline;
		dualMirrorPrimary=other.dualMirrorPrimary;
		dualMirrorSecondary=other.dualMirrorSecondary;
		mirrorUnsynchronized=other.mirrorUnsynchronized;
		remoteVolNoLUN=other.remoteVolNoLUN;
		remoteVolNoArray=other.remoteVolNoArray;
		remoteVolNoFabric=other.remoteVolNoFabric;
		remoteVolWWNChangeFailed=other.remoteVolWWNChangeFailed;
		fanStatUnknown=other.fanStatUnknown;
		powerSupplyStatUnknown=other.powerSupplyStatUnknown;
		esmStatUnknown=other.esmStatUnknown;
		tempSensorStatUnknown=other.tempSensorStatUnknown;
		transceiverModuleStatUnknown=other.transceiverModuleStatUnknown;
		speedMismatchDrive=other.speedMismatchDrive;
		drvBypassCauseUnknown=other.drvBypassCauseUnknown;
		minihubRef=other.minihubRef;
		esmRemoved=other.esmRemoved;
	}


	/**
	 * The getters return the stored reference itself, not a copy, so changes made to the returned
	 * object change this entry's member. A getter is meaningful only when recFailureType selects
	 * that member; otherwise it returns whatever object the field last held.
	 */
	public ComponentRef getBatteryFail()
	{
		return batteryFail;
	}


	public ComponentRef getBatteryWarn()
	{
		return batteryWarn;
	}


	public ControllerRef getChFail()
	{
		return chFail;
	}


	public ControllerRef getChanMiswire()
	{
		return chanMiswire;
	}


	public DriveRef getDriveFail()
	{
		return driveFail;
	}


	/**
	 * Returns a VolumeGroupRef for tag 24, although the similar getDriveFailImpendingLow returns a
	 * DriveRef.
	 */
	public VolumeGroupRef getDriveFailImpendingHigh()
	{
		return driveFailImpendingHigh;
	}


	public DriveRef getDriveFailImpendingLow()
	{
		return driveFailImpendingLow;
	}


	public VolumeGroupRef getDriveFailImpendingMed()
	{
		return driveFailImpendingMed;
	}


	public DriveLostRedundancyFailure getDriveRedundancyFailure()
	{
		return driveRedundancyFailure;
	}


	public DriveRef getDriveUncertified()
	{
		return driveUncertified;
	}


	public DriveRef getDrvBypassCauseUnknown()
	{
		return drvBypassCauseUnknown;
	}


	public DualMirrorPrimary getDualMirrorPrimary()
	{
		return dualMirrorPrimary;
	}


	public DualMirrorSecondary getDualMirrorSecondary()
	{
		return dualMirrorSecondary;
	}


	public ComponentRef getEsmFail()
	{
		return esmFail;
	}


	public TrayRef getEsmMiswire()
	{
		return esmMiswire;
	}


	public EsmLostRedundancyFailure getEsmRedundancyFailure()
	{
		return esmRedundancyFailure;
	}


	public ComponentRef getEsmRemoved()
	{
		return esmRemoved;
	}


	public ComponentRef getEsmStatUnknown()
	{
		return esmStatUnknown;
	}


	public ComponentRef getFanFail()
	{
		return fanFail;
	}


	public ComponentRef getFanStatUnknown()
	{
		return fanStatUnknown;
	}


	public GhostVolRef getGhostVolume()
	{
		return ghostVolume;
	}


	public ComponentRef getMaxTempWarn()
	{
		return maxTempWarn;
	}


	public ControllerRef getMemParityError()
	{
		return memParityError;
	}


	public MetadataOffline getMetadataOffline()
	{
		return metadataOffline;
	}


	public ComponentRef getMiniHubFail()
	{
		return miniHubFail;
	}


	public ComponentRef getMiniHubUnsupported()
	{
		return miniHubUnsupported;
	}


	public ComponentRef getMinihubRef()
	{
		return minihubRef;
	}


	public MirrorUnsynchronized getMirrorUnsynchronized()
	{
		return mirrorUnsynchronized;
	}


	public ComponentRef getNominalTempWarn()
	{
		return nominalTempWarn;
	}


	public ControllerRef getNonFruBatteryFail()
	{
		return nonFruBatteryFail;
	}


	public ControllerRef getNonFruBatteryWarn()
	{
		return nonFruBatteryWarn;
	}


	public ControllerRef getNonPreferredPath()
	{
		return nonPreferredPath;
	}


	public ControllerRef getOfflineCtl()
	{
		return offlineCtl;
	}


	public ControllerRef getPassiveCtl()
	{
		return passiveCtl;
	}


	public ComponentRef getPowerSupplyFail()
	{
		return powerSupplyFail;
	}


	public ComponentRef getPowerSupplyStatUnknown()
	{
		return powerSupplyStatUnknown;
	}


	/**
	 * Returns the shared discriminant object itself. Changing its value through this reference
	 * changes which member xdrEncode writes next.
	 */
	public RecoveryFailureType getRecFailureType()
	{
		return recFailureType;
	}


	public RemoteVolNoArray getRemoteVolNoArray()
	{
		return remoteVolNoArray;
	}


	public RemoteVolNoFabric getRemoteVolNoFabric()
	{
		return remoteVolNoFabric;
	}


	public RemoteVolNoLUN getRemoteVolNoLUN()
	{
		return remoteVolNoLUN;
	}


	public RemoteVolWWNChangeFailed getRemoteVolWWNChangeFailed()
	{
		return remoteVolWWNChangeFailed;
	}


	public FullRepository getRepositoryFull()
	{
		return repositoryFull;
	}


	public LegacyVolRef getRepositoryOverThreshold()
	{
		return repositoryOverThreshold;
	}


	public ControllerRef getRpaParityError()
	{
		return rpaParityError;
	}


	public PremiumFeature getRvmFeature()
	{
		return rvmFeature;
	}


	public SnapshotFailure getSnapFail()
	{
		return snapFail;
	}


	public PremiumFeature getSnapshotFeature()
	{
		return snapshotFeature;
	}


	public DriveRef getSpeedMismatchDrive()
	{
		return speedMismatchDrive;
	}


	public PremiumFeature getSpmFeature()
	{
		return spmFeature;
	}


	public ComponentRef getTempSensorStatUnknown()
	{
		return tempSensorStatUnknown;
	}


	public ComponentRef getTransceiverModuleFailed()
	{
		return transceiverModuleFailed;
	}


	public ComponentRef getTransceiverModuleStatUnknown()
	{
		return transceiverModuleStatUnknown;
	}


	public TrayRef getTrayCodeMismatch()
	{
		return trayCodeMismatch;
	}


	/**
	 * Returns the list used for tag 36, as stored, without copying.
	 */
	public TrayRefList getTrayIDConflicts()
	{
		return trayIDConflicts;
	}


	public TrayRef getTrayIDMismatch()
	{
		return trayIDMismatch;
	}


	public TrayLostRedundancyFailure getTrayRedundancyFailure()
	{
		return trayRedundancyFailure;
	}


	public ComponentRef getUpsOnBattery()
	{
		return upsOnBattery;
	}


	public VolumeGroupRef getVolDegraded()
	{
		return volDegraded;
	}


	public VolumeGroupRef getVolFail()
	{
		return volFail;
	}


	public VolumeGroupRef getVolFailAwaitingInit()
	{
		return volFailAwaitingInit;
	}


	public VolumeGroupRef getVolFailDuringModify()
	{
		return volFailDuringModify;
	}


	public VolumeGroupRef getVolFailDuringModifyMultiRaid()
	{
		return volFailDuringModifyMultiRaid;
	}


	public VolumeGroupRef getVolFailInterruptedWrite()
	{
		return volFailInterruptedWrite;
	}


	public VolumeGroupRef getVolFailMultiRaid()
	{
		return volFailMultiRaid;
	}


	public VolumeGroupRef getVolGroupOffline()
	{
		return volGroupOffline;
	}


	public VolumeGroupRef getVolHotSpareInUse()
	{
		return volHotSpareInUse;
	}


	public VolumeRef getVolImpaired()
	{
		return volImpaired;
	}


	/**
	 * The setters store the given reference as is; none of them copies it, checks for null or
	 * updates recFailureType. To send a given failure, set both the member and the matching tag.
	 * If the member the tag selects is null when xdrEncode or xdrDecode reaches it, that call
	 * throws a NullPointerException.
	 */
	public void setBatteryFail(ComponentRef batteryFail)
	{
		this.batteryFail=batteryFail;
	}


	public void setBatteryWarn(ComponentRef batteryWarn)
	{
		this.batteryWarn=batteryWarn;
	}


	public void setChFail(ControllerRef chFail)
	{
		this.chFail=chFail;
	}


	public void setChanMiswire(ControllerRef chanMiswire)
	{
		this.chanMiswire=chanMiswire;
	}


	public void setDriveFail(DriveRef driveFail)
	{
		this.driveFail=driveFail;
	}


	/**
	 * Takes a VolumeGroupRef, the type xdrDecode and xdrEncode use for tag 24.
	 */
	public void setDriveFailImpendingHigh(VolumeGroupRef driveFailImpendingHigh)
	{
		this.driveFailImpendingHigh=driveFailImpendingHigh;
	}


	public void setDriveFailImpendingLow(DriveRef driveFailImpendingLow)
	{
		this.driveFailImpendingLow=driveFailImpendingLow;
	}


	public void setDriveFailImpendingMed(VolumeGroupRef driveFailImpendingMed)
	{
		this.driveFailImpendingMed=driveFailImpendingMed;
	}


	public void setDriveRedundancyFailure(DriveLostRedundancyFailure driveRedundancyFailure)
	{
		this.driveRedundancyFailure=driveRedundancyFailure;
	}


	public void setDriveUncertified(DriveRef driveUncertified)
	{
		this.driveUncertified=driveUncertified;
	}


	public void setDrvBypassCauseUnknown(DriveRef drvBypassCauseUnknown)
	{
		this.drvBypassCauseUnknown=drvBypassCauseUnknown;
	}


	public void setDualMirrorPrimary(DualMirrorPrimary dualMirrorPrimary)
	{
		this.dualMirrorPrimary=dualMirrorPrimary;
	}


	public void setDualMirrorSecondary(DualMirrorSecondary dualMirrorSecondary)
	{
		this.dualMirrorSecondary=dualMirrorSecondary;
	}


	public void setEsmFail(ComponentRef esmFail)
	{
		this.esmFail=esmFail;
	}


	public void setEsmMiswire(TrayRef esmMiswire)
	{
		this.esmMiswire=esmMiswire;
	}


	public void setEsmRedundancyFailure(EsmLostRedundancyFailure esmRedundancyFailure)
	{
		this.esmRedundancyFailure=esmRedundancyFailure;
	}


	public void setEsmRemoved(ComponentRef esmRemoved)
	{
		this.esmRemoved=esmRemoved;
	}


	public void setEsmStatUnknown(ComponentRef esmStatUnknown)
	{
		this.esmStatUnknown=esmStatUnknown;
	}


	public void setFanFail(ComponentRef fanFail)
	{
		this.fanFail=fanFail;
	}


	public void setFanStatUnknown(ComponentRef fanStatUnknown)
	{
		this.fanStatUnknown=fanStatUnknown;
	}


	public void setGhostVolume(GhostVolRef ghostVolume)
	{
		this.ghostVolume=ghostVolume;
	}


	public void setMaxTempWarn(ComponentRef maxTempWarn)
	{
		this.maxTempWarn=maxTempWarn;
	}


	public void setMemParityError(ControllerRef memParityError)
	{
		this.memParityError=memParityError;
	}


	public void setMetadataOffline(MetadataOffline metadataOffline)
	{
		this.metadataOffline=metadataOffline;
	}


	public void setMiniHubFail(ComponentRef miniHubFail)
	{
		this.miniHubFail=miniHubFail;
	}


	public void setMiniHubUnsupported(ComponentRef miniHubUnsupported)
	{
		this.miniHubUnsupported=miniHubUnsupported;
	}


	public void setMinihubRef(ComponentRef minihubRef)
	{
		this.minihubRef=minihubRef;
	}


	public void setMirrorUnsynchronized(MirrorUnsynchronized mirrorUnsynchronized)
	{
		this.mirrorUnsynchronized=mirrorUnsynchronized;
	}


	public void setNominalTempWarn(ComponentRef nominalTempWarn)
	{
		this.nominalTempWarn=nominalTempWarn;
	}


	public void setNonFruBatteryFail(ControllerRef nonFruBatteryFail)
	{
		this.nonFruBatteryFail=nonFruBatteryFail;
	}


	public void setNonFruBatteryWarn(ControllerRef nonFruBatteryWarn)
	{
		this.nonFruBatteryWarn=nonFruBatteryWarn;
	}


	public void setNonPreferredPath(ControllerRef nonPreferredPath)
	{
		this.nonPreferredPath=nonPreferredPath;
	}


	public void setOfflineCtl(ControllerRef offlineCtl)
	{
		this.offlineCtl=offlineCtl;
	}


	public void setPassiveCtl(ControllerRef passiveCtl)
	{
		this.passiveCtl=passiveCtl;
	}


	public void setPowerSupplyFail(ComponentRef powerSupplyFail)
	{
		this.powerSupplyFail=powerSupplyFail;
	}


	public void setPowerSupplyStatUnknown(ComponentRef powerSupplyStatUnknown)
	{
		this.powerSupplyStatUnknown=powerSupplyStatUnknown;
	}


	/**
	 * Replaces the discriminant object itself, not just its value. After this call, the tag object
	 * copied into or shared with other entries is no longer shared by this one.
	 */
	public void setRecFailureType(RecoveryFailureType recFailureType)
	{
		this.recFailureType=recFailureType;
	}


	public void setRemoteVolNoArray(RemoteVolNoArray remoteVolNoArray)
	{
		this.remoteVolNoArray=remoteVolNoArray;
	}


	public void setRemoteVolNoFabric(RemoteVolNoFabric remoteVolNoFabric)
	{
		this.remoteVolNoFabric=remoteVolNoFabric;
	}


	public void setRemoteVolNoLUN(RemoteVolNoLUN remoteVolNoLUN)
	{
		this.remoteVolNoLUN=remoteVolNoLUN;
	}


	public void setRemoteVolWWNChangeFailed(RemoteVolWWNChangeFailed remoteVolWWNChangeFailed)
	{
		this.remoteVolWWNChangeFailed=remoteVolWWNChangeFailed;
	}


	public void setRepositoryFull(FullRepository repositoryFull)
	{
		this.repositoryFull=repositoryFull;
	}


	public void setRepositoryOverThreshold(LegacyVolRef repositoryOverThreshold)
	{
		this.repositoryOverThreshold=repositoryOverThreshold;
	}


	public void setRpaParityError(ControllerRef rpaParityError)
	{
		this.rpaParityError=rpaParityError;
	}


	public void setRvmFeature(PremiumFeature rvmFeature)
	{
		this.rvmFeature=rvmFeature;
	}


	public void setSnapFail(SnapshotFailure snapFail)
	{
		this.snapFail=snapFail;
	}


	public void setSnapshotFeature(PremiumFeature snapshotFeature)
	{
		this.snapshotFeature=snapshotFeature;
	}


	public void setSpeedMismatchDrive(DriveRef speedMismatchDrive)
	{
		this.speedMismatchDrive=speedMismatchDrive;
	}


	public void setSpmFeature(PremiumFeature spmFeature)
	{
		this.spmFeature=spmFeature;
	}


	public void setTempSensorStatUnknown(ComponentRef tempSensorStatUnknown)
	{
		this.tempSensorStatUnknown=tempSensorStatUnknown;
	}


	public void setTransceiverModuleFailed(ComponentRef transceiverModuleFailed)
	{
		this.transceiverModuleFailed=transceiverModuleFailed;
	}


	public void setTransceiverModuleStatUnknown(ComponentRef transceiverModuleStatUnknown)
	{
		this.transceiverModuleStatUnknown=transceiverModuleStatUnknown;
	}


	public void setTrayCodeMismatch(TrayRef trayCodeMismatch)
	{
		this.trayCodeMismatch=trayCodeMismatch;
	}


	/**
	 * Stores the list used for tag 36; the caller keeps a reference to the same TrayRefList.
	 */
	public void setTrayIDConflicts(TrayRefList trayIDConflicts)
	{
		this.trayIDConflicts=trayIDConflicts;
	}


	public void setTrayIDMismatch(TrayRef trayIDMismatch)
	{
		this.trayIDMismatch=trayIDMismatch;
	}


	public void setTrayRedundancyFailure(TrayLostRedundancyFailure trayRedundancyFailure)
	{
		this.trayRedundancyFailure=trayRedundancyFailure;
	}


	public void setUpsOnBattery(ComponentRef upsOnBattery)
	{
		this.upsOnBattery=upsOnBattery;
	}


	public void setVolDegraded(VolumeGroupRef volDegraded)
	{
		this.volDegraded=volDegraded;
	}


	public void setVolFail(VolumeGroupRef volFail)
	{
		this.volFail=volFail;
	}


	public void setVolFailAwaitingInit(VolumeGroupRef volFailAwaitingInit)
	{
		this.volFailAwaitingInit=volFailAwaitingInit;
	}


	public void setVolFailDuringModify(VolumeGroupRef volFailDuringModify)
	{
		this.volFailDuringModify=volFailDuringModify;
	}


	public void setVolFailDuringModifyMultiRaid(VolumeGroupRef volFailDuringModifyMultiRaid)
	{
		this.volFailDuringModifyMultiRaid=volFailDuringModifyMultiRaid;
	}


	public void setVolFailInterruptedWrite(VolumeGroupRef volFailInterruptedWrite)
	{
		this.volFailInterruptedWrite=volFailInterruptedWrite;
	}


	public void setVolFailMultiRaid(VolumeGroupRef volFailMultiRaid)
	{
		this.volFailMultiRaid=volFailMultiRaid;
	}


	public void setVolGroupOffline(VolumeGroupRef volGroupOffline)
	{
		this.volGroupOffline=volGroupOffline;
	}


	public void setVolHotSpareInUse(VolumeGroupRef volHotSpareInUse)
	{
		this.volHotSpareInUse=volHotSpareInUse;
	}


	public void setVolImpaired(VolumeRef volImpaired)
	{
		this.volImpaired=volImpaired;
	}


	/**
	 * Fills this entry from the stream in place. First the tag, then the single member the tag
	 * names, each read through that object's own xdrDecode. For example, if the tag decodes to 23,
	 * only driveFail reads from the input; every other member is left untouched and no further
	 * bytes are consumed here. A tag outside 1 to 66 (such as 0) matches no case, so only the tag
	 * is read. Any RPCError from a nested decode propagates unchanged and may leave the entry
	 * partly updated.
	 */
	public void xdrDecode(XDRInputStream input)
		throws RPCError
	{
		// The tag must be read before the switch, because recFailureType.getValue() is what
		// selects the case below.
		recFailureType.xdrDecode(input);
		// only the member selected by the failure type is on the wire
    	switch(recFailureType.getValue())
    	{
    		// Tags 1 to 9 each read into a different ComponentRef field; the types are the same,
    		// so a wrong case here would compile and silently put the data in the wrong member.
    		case 1: {
				fanFail.xdrDecode(input);
				break;
    		}

    		case 2: {
				powerSupplyFail.xdrDecode(input);
				break;
    		}

    		case 3: {
				miniHubFail.xdrDecode(input);
				break;
    		}

    		case 4: {
				esmFail.xdrDecode(input);
				break;
    		}

    		case 5: {
				batteryWarn.xdrDecode(input);
				break;
    		}

    		case 6: {
				batteryFail.xdrDecode(input);
				break;
    		}

    		case 7: {
				nominalTempWarn.xdrDecode(input);
				break;
    		}

    		case 8: {
				maxTempWarn.xdrDecode(input);
				break;
    		}

    		case 9: {
				upsOnBattery.xdrDecode(input);
				break;
    		}

    		case 10: {
				nonPreferredPath.xdrDecode(input);
				break;
    		}

    		case 11: {
				memParityError.xdrDecode(input);
				break;
    		}

    		case 12: {
				chFail.xdrDecode(input);
				break;
    		}

    		case 13: {
				volDegraded.xdrDecode(input);
				break;
    		}

    		case 14: {
				volFailInterruptedWrite.xdrDecode(input);
				break;
    		}

    		case 15: {
				volFailDuringModify.xdrDecode(input);
				break;
    		}

    		// Tag 16 maps to volFailDuringModifyMultiRaid, not volFail; xdrEncode uses the same
    		// mapping, which keeps a round trip consistent.
    		case 16: {
				volFailDuringModifyMultiRaid.xdrDecode(input);
				break;
    		}

    		// Tag 17 fills volFail.
    		case 17: {
				volFail.xdrDecode(input);
				break;
    		}

    		case 18: {
				volFailMultiRaid.xdrDecode(input);
				break;
    		}

    		// Tag 19 is the one volume case read as a VolumeRef rather than a VolumeGroupRef.
    		case 19: {
				volImpaired.xdrDecode(input);
				break;
    		}

    		case 20: {
				volFailAwaitingInit.xdrDecode(input);
				break;
    		}

    		case 21: {
				volHotSpareInUse.xdrDecode(input);
				break;
    		}

    		case 22: {
				volGroupOffline.xdrDecode(input);
				break;
    		}

    		case 23: {
				driveFail.xdrDecode(input);
				break;
    		}

    		// Tags 24 and 25 read VolumeGroupRef members, while tag 26 below reads a DriveRef.
    		case 24: {
				driveFailImpendingHigh.xdrDecode(input);
				break;
    		}

    		case 25: {
				driveFailImpendingMed.xdrDecode(input);
				break;
    		}

    		case 26: {
				driveFailImpendingLow.xdrDecode(input);
				break;
    		}

    		case 27: {
				driveUncertified.xdrDecode(input);
				break;
    		}

    		case 28: {
				offlineCtl.xdrDecode(input);
				break;
    		}

    		case 29: {
				passiveCtl.xdrDecode(input);
				break;
    		}

    		case 30: {
				spmFeature.xdrDecode(input);
				break;
    		}

    		case 31: {
				trayCodeMismatch.xdrDecode(input);
				break;
    		}

    		case 32: {
				driveRedundancyFailure.xdrDecode(input);
				break;
    		}

    		case 33: {
				trayRedundancyFailure.xdrDecode(input);
				break;
    		}

    		case 34: {
				esmRedundancyFailure.xdrDecode(input);
				break;
    		}

    		case 35: {
				trayIDMismatch.xdrDecode(input);
				break;
    		}

    		// Tag 36 delegates the whole list to TrayRefList.xdrDecode; however the list is laid
    		// out, it is read there, not here.
    		case 36: {
				trayIDConflicts.xdrDecode(input);
				break;
    		}

    		case 37: {
				transceiverModuleFailed.xdrDecode(input);
				break;
    		}

    		case 38: {
				chanMiswire.xdrDecode(input);
				break;
    		}

    		case 39: {
				nonFruBatteryWarn.xdrDecode(input);
				break;
    		}

    		case 40: {
				nonFruBatteryFail.xdrDecode(input);
				break;
    		}

    		case 41: {
				rpaParityError.xdrDecode(input);
				break;
    		}

    		// Tag 42 reads repositoryOverThreshold and tag 43 reads repositoryFull, the reverse of
    		// their field order.
    		case 42: {
				repositoryOverThreshold.xdrDecode(input);
				break;
    		}

    		case 43: {
				repositoryFull.xdrDecode(input);
				break;
    		}

    		case 44: {
				snapFail.xdrDecode(input);
				break;
    		}

    		case 45: {
				miniHubUnsupported.xdrDecode(input);
				break;
    		}

    		// Tag 46 fills esmMiswire, a TrayRef declared among the tag-31 fields.
    		case 46: {
				esmMiswire.xdrDecode(input);
				break;
    		}

    		// Tag 47 fills ghostVolume.
    		case 47: {
				ghostVolume.xdrDecode(input);
				break;
    		}

    		case 48: {
				snapshotFeature.xdrDecode(input);
				break;
    		}

    		case 49: {
				rvmFeature.xdrDecode(input);
				break;
    		}

    		case 50: {
				metadataOffline.xdrDecode(input);
				break;
    		}

    		case 51: {
				dualMirrorPrimary.xdrDecode(input);
				break;
    		}

    		case 52: {
				dualMirrorSecondary.xdrDecode(input);
				break;
    		}

    		case 53: {
				mirrorUnsynchronized.xdrDecode(input);
				break;
    		}

    		case 54: {
				remoteVolNoLUN.xdrDecode(input);
				break;
    		}

    		case 55: {
				remoteVolNoArray.xdrDecode(input);
				break;
    		}

    		case 56: {
				remoteVolNoFabric.xdrDecode(input);
				break;
    		}

    		case 57: {
				remoteVolWWNChangeFailed.xdrDecode(input);
				break;
    		}

    		case 58: {
				fanStatUnknown.xdrDecode(input);
				break;
    		}

    		case 59: {
				powerSupplyStatUnknown.xdrDecode(input);
				break;
    		}

    		case 60: {
				esmStatUnknown.xdrDecode(input);
				break;
    		}

    		case 61: {
				tempSensorStatUnknown.xdrDecode(input);
				break;
    		}

    		case 62: {
				transceiverModuleStatUnknown.xdrDecode(input);
				break;
    		}

    		case 63: {
				speedMismatchDrive.xdrDecode(input);
				break;
    		}

    		case 64: {
				drvBypassCauseUnknown.xdrDecode(input);
				break;
    		}

    		case 65: {
				minihubRef.xdrDecode(input);
				break;
    		}

    		// Last case: control leaves the switch after this decode just as a break would end the
    		// earlier cases.
    		case 66: {
    			esmRemoved.xdrDecode(input);
    		}
    	}
	}


	/**
	 * Writes this entry to the stream: the tag first, then only the member the tag selects. For
	 * example, with a tag of 43, just the tag and repositoryFull are written. The output length
	 * therefore depends on the tag. A tag outside 1 to 66 writes the tag alone. The member written
	 * is whatever object the field holds at this moment, which the caller must have set to match
	 * the tag. Any RPCError from a nested encode propagates, possibly after the tag has already
	 * been written.
	 */
	public void xdrEncode(XDROutputStream output)
		throws RPCError
	{
		// The tag goes out first so that a reader, such as xdrDecode above, can choose the member
		// before reading it.
		recFailureType.xdrEncode(output);
		// only the member selected by the failure type is written
    	switch(recFailureType.getValue())
    	{
    		// Each case must name the same member as the case with the same number in xdrDecode;
    		// otherwise a value written here would be read back into a different field.
    		case 1: {
				fanFail.xdrEncode(output);
				break;
    		}

    		case 2: {
				powerSupplyFail.xdrEncode(output);
				break;
    		}

    		case 3: {
				miniHubFail.xdrEncode(output);
				break;
    		}

    		case 4: {
				esmFail.xdrEncode(output);
				break;
    		}

    		case 5: {
				batteryWarn.xdrEncode(output);
				break;
    		}

    		case 6: {
				batteryFail.xdrEncode(output);
				break;
    		}

    		case 7: {
				nominalTempWarn.xdrEncode(output);
				break;
    		}

    		case 8: {
				maxTempWarn.xdrEncode(output);
				break;
    		}

    		case 9: {
				upsOnBattery.xdrEncode(output);
				break;
    		}

    		case 10: {
				nonPreferredPath.xdrEncode(output);
				break;
    		}

    		case 11: {
				memParityError.xdrEncode(output);
				break;
    		}

    		case 12: {
				chFail.xdrEncode(output);
				break;
    		}

    		case 13: {
				volDegraded.xdrEncode(output);
				break;
    		}

    		case 14: {
				volFailInterruptedWrite.xdrEncode(output);
				break;
    		}

    		case 15: {
				volFailDuringModify.xdrEncode(output);
				break;
    		}

    		// Tag 16 writes volFailDuringModifyMultiRaid and tag 17 below writes volFail,
    		// mirroring xdrDecode.
    		case 16: {
				volFailDuringModifyMultiRaid.xdrEncode(output);
				break;
    		}

    		case 17: {
				volFail.xdrEncode(output);
				break;
    		}

    		case 18: {
				volFailMultiRaid.xdrEncode(output);
				break;
    		}

    		case 19: {
				volImpaired.xdrEncode(output);
				break;
    		}

    		case 20: {
				volFailAwaitingInit.xdrEncode(output);
				break;
    		}

    		case 21: {
				volHotSpareInUse.xdrEncode(output);
				break;
    		}

    		case 22: {
				volGroupOffline.xdrEncode(output);
				break;
    		}

    		case 23: {
				driveFail.xdrEncode(output);
				break;
    		}

    		case 24: {
				driveFailImpendingHigh.xdrEncode(output);
				break;
    		}

    		case 25: {
				driveFailImpendingMed.xdrEncode(output);
				break;
    		}

    		case 26: {
				driveFailImpendingLow.xdrEncode(output);
				break;
    		}

    		case 27: {
				driveUncertified.xdrEncode(output);
				break;
    		}

    		case 28: {
				offlineCtl.xdrEncode(output);
				break;
    		}

    		case 29: {
				passiveCtl.xdrEncode(output);
				break;
    		}

    		case 30: {
				spmFeature.xdrEncode(output);
				break;
    		}

    		case 31: {
				trayCodeMismatch.xdrEncode(output);
				break;
    		}

    		case 32: {
				driveRedundancyFailure.xdrEncode(output);
				break;
    		}

    		case 33: {
				trayRedundancyFailure.xdrEncode(output);
				break;
    		}

    		case 34: {
				esmRedundancyFailure.xdrEncode(output);
				break;
    		}

    		case 35: {
				trayIDMismatch.xdrEncode(output);
				break;
    		}

    		// Tag 36 hands the whole list to TrayRefList.xdrEncode.
    		case 36: {
				trayIDConflicts.xdrEncode(output);
				break;
    		}

    		case 37: {
				transceiverModuleFailed.xdrEncode(output);
				break;
    		}

    		case 38: {
				chanMiswire.xdrEncode(output);
				break;
    		}

    		case 39: {
				nonFruBatteryWarn.xdrEncode(output);
				break;
    		}

    		case 40: {
				nonFruBatteryFail.xdrEncode(output);
				break;
    		}

    		case 41: {
				rpaParityError.xdrEncode(output);
				break;
    		}

    		// Tag 42 writes repositoryOverThreshold and tag 43 writes repositoryFull, matching the
    		// decode side.
    		case 42: {
				repositoryOverThreshold.xdrEncode(output);
				break;
    		}

    		case 43: {
				repositoryFull.xdrEncode(output);
				break;
    		}

    		case 44: {
				snapFail.xdrEncode(output);
				break;
    		}

    		case 45: {
				miniHubUnsupported.xdrEncode(output);
				break;
    		}

    		// Tag 46 writes esmMiswire and tag 47 writes ghostVolume, as in xdrDecode.
    		case 46: {
				esmMiswire.xdrEncode(output);
				break;
    		}

    		case 47: {
				ghostVolume.xdrEncode(output);
				break;
    		}

    		case 48: {
				snapshotFeature.xdrEncode(output);
				break;
    		}

    		case 49: {
				rvmFeature.xdrEncode(output);
				break;
    		}

    		case 50: {
				metadataOffline.xdrEncode(output);
				break;
    		}

    		case 51: {
				dualMirrorPrimary.xdrEncode(output);
				break;
    		}

    		case 52: {
				dualMirrorSecondary.xdrEncode(output);
				break;
    		}

    		case 53: {
				mirrorUnsynchronized.xdrEncode(output);
				break;
    		}

    		case 54: {
				remoteVolNoLUN.xdrEncode(output);
				break;
    		}

    		case 55: {
				remoteVolNoArray.xdrEncode(output);
				break;
    		}

    		case 56: {
				remoteVolNoFabric.xdrEncode(output);
				break;
    		}

    		case 57: {
				remoteVolWWNChangeFailed.xdrEncode(output);
				break;
    		}

    		case 58: {
				fanStatUnknown.xdrEncode(output);
				break;
    		}

    		case 59: {
				powerSupplyStatUnknown.xdrEncode(output);
				break;
    		}

    		case 60: {
				esmStatUnknown.xdrEncode(output);
				break;
    		}

    		case 61: {
				tempSensorStatUnknown.xdrEncode(output);
				break;
    		}

    		case 62: {
				transceiverModuleStatUnknown.xdrEncode(output);
				break;
    		}

    		case 63: {
				speedMismatchDrive.xdrEncode(output);
				break;
    		}

    		case 64: {
				drvBypassCauseUnknown.xdrEncode(output);
				break;
    		}

    		case 65: {
				minihubRef.xdrEncode(output);
				break;
    		}

    		// Final case: the switch ends after this write, so no break is needed.
    		case 66: {
    			esmRemoved.xdrEncode(output);
    		}
    	}
	}
}
