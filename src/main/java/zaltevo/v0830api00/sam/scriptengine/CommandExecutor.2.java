package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.VolumeLimitChecker;
import zaltevo.v0830api00.symbol.VolumeCandidate;
import java.io.PrintWriter;
import java.util.Vector;

public class CommandExecutor {
    private PrintWriter m_Out;
    private zaltevo.v0830api00.sam.jal.StorageArrayFacade m_Facade = null;
    private zaltevo.v0830api00.sam.jal.StorageArrayInfo m_SArrayInfo = null;
    private zaltevo.v0830api00.sam.jal.ControllerInfo[] m_ControllerInfos = null;
    /**
     * Holds the most recently built error message. It is overwritten by each failure path.
     */
    private String m_ErrorString = null;
    private ScriptParser m_Parser = null;
    /**
     * Shared scratch arrays for MessageFormat arguments. Each use fills them and formats at once,
     * so their contents are only valid until the next message is built.
     */
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];

    void createSnapshotVolume(String volume, Vector attributeList, Vector driveList) throws ScriptException {
        CreateVolumeAttributes attributes = null;
        VolumeCandidateInfo volCandidate = null;
        VolumeInfo baseVolume = null;
        Vector foundDrives = null;
        DriveInfo[] driveSelection = null;
        VolumeGroupInfo volGroup = null;
        long repositoryCapacity = 0;
        boolean makeMappable = false;
        // This is a one-element array so createDriveInfoArray can hand a flag back to the caller.
        // The flag is read after that call to decide whether to warn about mixed drive sizes.
        boolean[] sameDriveSpace = {true};
        boolean useSpecificDrives = false;
        boolean justUseDriveCount = false;
        boolean useSpecificVolumeGroup = false;
        VolumeLimitChecker limitChecker = null;

        zaltevo.trace.Trace.println(15, "Creating snapshot volume.");
        refreshFacadeAndInfos();
        
        try {
            // A null lookup is turned into an exception so that it reaches the same handler as any
            // exception from getVolumeInfo. Both cases report an invalid volume name and stop.
            if ((baseVolume = getVolumeInfo(volume)) == null) {
                throw new Exception("");
            }
        }
        catch (Exception ex) {  // Volume must not exist.
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_INVALID_VOLUME_NAME"), m_TwoArguments);
            m_ErrorString += (" " + Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME"));
            handleError(4, m_ErrorString, null);
            return;
        }
        // Get create volume attributes.
        attributes = new CreateVolumeAttributes(attributeList);

        // If enforceSoftLimit attribute is not set to off then check if user
        //    is exceeding soft limit.
        if (attributes.enforceSoftLimit) {
            int softLimit = new VolumeLimitChecker(m_SArrayInfo).getLimit();
            // The limit is reached once the current volume count equals it. This prints a notice
            // and returns without calling handleError, so no snapshot is created and no error is
            // raised.
            if (softLimit <= m_SArrayInfo.getVolumeInfos().length) {
                m_OneArgument[0] = new Integer(softLimit);
                m_Out.println(java.text.MessageFormat.format(Resource.getString("SE_SNAPSHOT_SOFTLIMIT_EXCEEDED"), m_OneArgument));
                return;
            }
        }

        
        // Determine if user is using a drive list or specifying a storage object to take
        //     extra unused drive space neccesary to use when creating repository capacity.
        if (driveList.size() > 0) {  // Drive list has been specified for repository dedicated capacity.
            try { // Convert drive list names to internal variables.
                foundDrives = getDriveInfoList(driveList);
            }
            catch (ScriptException se) {
                // handleError is given the type carried by the helper's ScriptException rather
                // than a fixed code.
                handleError(se.getType(), se.toString(), null);
                return;
            }
            try { // Create drive array.
                driveSelection = createDriveInfoArray(foundDrives, sameDriveSpace);
            }
            catch (ScriptException se) {
                handleError(se.getType(), se.toString(), null);
                return;
            }
            // Mixed drive capacities only produce a warning. Creation continues with the selected
            // drives.
            if (!sameDriveSpace[0]) // Warn user about mixed drive capacity sizes.
                m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
                
            // Set flag that drive list is being used.
            useSpecificDrives = true;
        }
        else if (attributes.repositoryDriveCount != null) { 
            justUseDriveCount = true;
        }
        else if (attributes.driveSpecVolumeGroup != null) { // User is specifying what volume group to include the repository capacity.
            // An unknown group name stops creation here. This means volGroup is never null in the
            // volume-group branch that follows.
            if ((volGroup = getVolumeGroup(attributes.driveSpecVolumeGroup)) == null) {  // Verify volume group exists.
                m_TwoArguments[0] = attributes.driveSpecVolumeGroup;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_INVALID_VOL_GROUP_CREATE_VOL"), m_TwoArguments);
                m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
                handleError(4, m_ErrorString, null);
                return;
            }
            // Set flag that user selected a volume group.
            useSpecificVolumeGroup = true;
        }
        else {   // User didn't specify a drive list or a storage object so just use baseVolume to consider for dedicated repository capacity.
            volGroup = baseVolume.getVolumeGroupInfo();
            // Set flag that user selected a volume group.
            useSpecificVolumeGroup = true;
        }
        // Set default userlabel.
        if (attributes.userLabel == null) 
            attributes.userLabel = zaltevo.v0830api00.sam.util.SamUtilities.getDefaultSnapshotName(baseVolume, m_SArrayInfo);

        // Set default repository userlabel.
        if (attributes.repositoryUserLabel == null) 
            attributes.repositoryUserLabel = zaltevo.v0830api00.sam.util.SamUtilities.getDefaultRepositoryName(baseVolume, m_SArrayInfo);

        // Set RAID level and verify.
        if (attributes.raidLevel == null) {
            // A drive list or drive count carries no RAID level, so one must be given. Only the
            // volume-group paths can fall back to the group's RAID level, because only they set
            // volGroup.
            if (useSpecificDrives || justUseDriveCount) {  // User is using drive list or drive count which doesn't contain RAID level.
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL_SNAP"), m_OneArgument);
                handleError(5, m_ErrorString, null);
                return;
            }
            else  // User is just using a volume group to take unused space for the repository so use the group RAID level.
                attributes.raidLevel = volGroup.getRaidLevel();
        }

        // Set repository cap percent.
        if (attributes.repositoryPercentOfBase == null)
            attributes.repositoryPercentOfBase = new Integer(zaltevo.v0830api00.sam.util.SamUtilities.getDefaultRepositorySizePercent());
        // The percentage is divided by a double so that values under 100 are not lost to integer
        // division. The product is then truncated to a long. Example: a base capacity of 1000 at
        // 20 percent gives 1000 * 0.20 = 200.
        repositoryCapacity = (long)(baseVolume.getCapacity() * (attributes.repositoryPercentOfBase.longValue()/(double)100));

        // Set default repository full policy.
        if (attributes.repositoryFullPolicy == null) 
            attributes.repositoryFullPolicy = getRepositoryFullPolicy(Resource.getString("REPOSITORY_FULL_POLICY_DEFAULT"));

        // Set default warning threshold.
        if (attributes.warningThreshPercent == null)
            attributes.warningThreshPercent = new Integer(zaltevo.v0830api00.sam.util.SamUtilities.getDefaultWarningThresholdPercent());

        // A segment size is required.
        if (attributes.segmentSize == null) {
            // Without a segment size the command fails with a message listing the supported sizes.
            handleError(4, getSupportedSizeErrorString(14), null);
            return;
        }

        // See if mapping of newly created snapshot volume should be done.
        if (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())
            makeMappable = true;
        else
        makeMappable = false;
        
        // Request volume candidates
        if (useSpecificDrives) {  // Use the volume candidates by drive list to create new repository capacity.
            try {
                // repositoryCapacity is used both to choose the candidate and, below, as the
                // repository size passed to createSnapshot. The two therefore always agree. The
                // true argument selects the snapshot wording of every error message.
                volCandidate = createVolCandidateFromDriveList(driveSelection, attributes.raidLevel, repositoryCapacity, true);
            }
            catch (ScriptException se) {
                handleError(se.getType(), se.toString(), null);
                return;
            }
        }
        else if (justUseDriveCount) {  // Use the volume candidates for whatever drives are available for repository capacity.
            try {
                volCandidate = createVolCandidateFromDriveCount(attributes.raidLevel, attributes.repositoryDriveCount.intValue(), repositoryCapacity, true);
            }
            catch (ScriptException se) {
                handleError(se.getType(), se.toString(), null);
                return;
            }
        }
        else { // Use the freed extents of this volume group to take dedicated repository capacity.
            try {
                volCandidate = createVolCandidateFromGroup(volGroup, attributes.raidLevel, repositoryCapacity, true);
            }
            catch (ScriptException se) {
                handleError(se.getType(), se.toString(), null);
                return;
            }
        }
        zaltevo.trace.Trace.println(15, "Calling createSnapshot in the facade.");
        
        // Create volume and request using facade
        try {
            // Any failure from the facade is reported against the script line and ends the
            // command. No partial state is handled here.
            m_Facade.createSnapshot(baseVolume, volCandidate, attributes.userLabel, attributes.repositoryUserLabel, 
                                    repositoryCapacity, attributes.warningThreshPercent, 0L,
                                    baseVolume.getCapacity(), attributes.repositoryFullPolicy, makeMappable);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_CREATING_SNAP"), m_OneArgument);
            handleError(2, m_ErrorString, ex);
            return;
        }
    }

    /**
     * Builds the candidate from any available drives at the given RAID level. It throws a
     * ScriptException in three cases: the facade request fails, no candidates come back, or none
     * matches the capacity and drive count. When isCreateSnapshotError is true, the _SNAP message
     * variants are used.
     */
    private VolumeCandidateInfo createVolCandidateFromDriveCount(zaltevo.v0830api00.symbol.RAIDLevel raidLevel, 
                                                                 int numDrives, long requestedCapacity, boolean isCreateSnapshotError) 
                                                    throws ScriptException {
        VolumeCandidateInfo[] volumeCandidates = null;
        VolumeCandidateInfo volCandidate = null;

        // Get volume candidates which meet criteria using drive count.
        zaltevo.trace.Trace.println(15, "Requesting volume candidates by drive count.");
        try {
            volumeCandidates = m_Facade.getVolumeCandidatesByDriveCount(raidLevel, m_SArrayInfo);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        // An empty result is reported with the RAID level as the probable cause, before any
        // selection is attempted.
        if (volumeCandidates.length < 1) {  // Make sure driveCount generated at least one candidate.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            else
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"), m_OneArgument)
                            + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            throw new ScriptException(m_ErrorString);
        }

        // Select volume candidate based on capacity.
        if ((volCandidate = selectVolumeCandidateByDriveCount(volumeCandidates, requestedCapacity, numDrives)) == null) {
            // No candidate matched the capacity requirements.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        
        return volCandidate;
    }

    /**
     * The drives are already fixed by the caller, so the returned candidates are filtered by
     * capacity only. The error paths and message variants match the drive-count version.
     */
    private VolumeCandidateInfo createVolCandidateFromDriveList(DriveInfo[] driveSelection, zaltevo.v0830api00.symbol.RAIDLevel raidLevel, 
                                                                long requestedCapacity, boolean isCreateSnapshotError) 
                                                    throws ScriptException {
        VolumeCandidateInfo volCandidate = null;
        VolumeCandidateInfo[] volumeCandidates = null;

        // Get volume candidates which meet criteria using drive selection.
        zaltevo.trace.Trace.println(15, "Requesting volume candidates by selected drives.");
        try {
            volumeCandidates = m_Facade.getVolumeCandidatesBySelectedDrives(driveSelection, raidLevel, m_SArrayInfo);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }

        if (volumeCandidates.length < 1) {  // Make sure drive / RAID combination generated at least one candidate.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            throw new ScriptException(m_ErrorString);
        }

        // Select volume candidate based on capacity.
        volCandidate = selectVolumeCandidate(volumeCandidates, requestedCapacity);

        if (volCandidate == null) {   // No candidate matched the requested capacity.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        
        return volCandidate;
    }

    /**
     * The facade returns free-extent candidates for the RAID level across the array. Selection
     * then narrows them to volGroup and the requested capacity, so an empty or non-matching group
     * fails with the group-or-capacity message.
     */
    private VolumeCandidateInfo createVolCandidateFromGroup(VolumeGroupInfo volGroup, 
                                                            zaltevo.v0830api00.symbol.RAIDLevel raidLevel, 
                                                            long requestedCapacity, boolean isCreateSnapshotError) 
                                                                throws ScriptException {
        VolumeCandidateInfo[] volumeCandidates = null;
        VolumeCandidateInfo volCandidate = null;

        // Get volume candidates which meet criteria using free extents of volume group.
        zaltevo.trace.Trace.println(15, "Requesting free extent volume candidates.");
        try {
            volumeCandidates = m_Facade.getFreeExtentVolumeCandidates(raidLevel, m_SArrayInfo);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            zaltevo.trace.Trace.println(15, "Management Op Failed Exception -- no volume candidates.");
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        
        // The guard avoids building these trace strings unless level 15 tracing is on.
        if (zaltevo.trace.Trace.isTracing(15)) {
            zaltevo.trace.Trace.println(15, 
                "Facade is reporting for VolGroup# " + volGroup.getSequenceNum() + " ContainsFreeExtents: " 
                + volGroup.getContainsFreeExtents());
            zaltevo.trace.Trace.println(15, "VolumeCandidate List size: " + volumeCandidates.length);
        }
        if (volumeCandidates.length < 1) {  // Make sure free extents generated at least one candidate.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            throw new ScriptException(m_ErrorString);
        }

        // Select volume candidate based on capacity and requested volume group.
        volCandidate = selectVolumeCandidateByGroup(volumeCandidates, volGroup, requestedCapacity);

        if (volCandidate == null) {  // No candidate matched the volume group and requested capacity.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_GROUP_OR_CAPACITY_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_GROUP_OR_CAPACITY"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        
        return volCandidate;
    }

    /**
     * Creates a volume from a drive count. It requires a user label, a RAID level and a segment
     * size. A capacity attribute is rejected when capability 6 is not enabled. A capacity of 0
     * means none was requested, and it is then replaced by the chosen candidate's usable size.
     */
    void createVolumeAuto(int driveCount, Vector attributeList) throws ScriptException {
        CreateVolumeAttributes attributes = null;
        VolumeCandidate volCandidate = null;
        long capacity = 0;
        VolumeLimitChecker limitChecker = null;

        zaltevo.trace.Trace.printf(15, "Creating volume by drive count, count %d", new Integer(driveCount));
        // Called before anything below reads m_SArrayInfo, m_ControllerInfos or m_Facade.
        refreshFacadeAndInfos();  
        // Get create volume attributes.
        attributes = new CreateVolumeAttributes(attributeList);
        
        // If enforceSoftLimit attribute is not set to off then check if user
        //    is exceeding soft limit.
        if (attributes.enforceSoftLimit) {
            // Volumes and snapshots use the same limit check but print different notices. Reaching
            // the limit returns without an error.
            int softLimit = new VolumeLimitChecker(m_SArrayInfo).getLimit();
            if (softLimit <= m_SArrayInfo.getVolumeInfos().length) {
                m_OneArgument[0] = new Integer(softLimit);
                m_Out.println(java.text.MessageFormat.format(Resource.getString("SE_VOLUME_SOFTLIMIT_EXCEEDED"), m_OneArgument));
                return;
            }
        }

        // Verify user label was entered.
        if (attributes.userLabel == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_MISSING_USER_LABEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        // Verify raid level was entered.
        if (attributes.raidLevel == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        // Verify that if capacity not enabled then capacity attribute wasn't given.
        if (!m_SArrayInfo.isCapabilityEnabled(6) 
                        && attributes.capacity != null) {
            // A capacity given while capability 6 is disabled is an error, not something silently
            // ignored.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_HAS_CAPACITY_WITH_ALT_ENABLED"), m_OneArgument);
            handleError(4, m_ErrorString, null);
            return;
        }

        // A segment size is required.
        if (attributes.segmentSize == null) {
            handleError(4, getSupportedSizeErrorString(14), null);
            return;
        }
        
        // if owner wasn't specified then use the first controller.
        if (attributes.owner == null)
            attributes.owner = m_ControllerInfos[0];
        
        // Use the requested capacity if one was given.
        if (attributes.capacity != null)
            capacity = attributes.capacity.longValue();
        
        // Get the mapping setting.
        boolean makeMappable = !attributes.mapping;
                    
        // The candidate is chosen with the requested capacity, which may be 0. The capacity is
        // filled in from the candidate only after selection.
        try {
            // Request volume candidates and select volume candidate.
            volCandidate = createVolCandidateFromDriveCount(attributes.raidLevel, driveCount, capacity, false);
        }
        catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }
        
        // If capacity was not specified then use most unused capacity.
        if (capacity == 0)
            capacity = volCandidate.getUsableSize();

        // Check the readAhead and setReadAhead if neccessary.
        try {
            // This must run before createVolume because it may set attributes.readAheadMultiplier,
            // which is passed to the facade. Any exception's message is reported as a type 4
            // error.
            mapAndValidateReadAhead(attributes);
        } 
        catch (Exception e) {
            handleError(4, e.getMessage(), null);
            return;
        }
        // Create volume and request using facade
        zaltevo.trace.Trace.println(15, "Calling createVolume in the facade.");
        try {
            // The owner defaults to m_ControllerInfos[0], so this path needs at least one
            // controller entry whenever no owner is given.
            m_Facade.createVolume(attributes.owner, volCandidate, attributes.userLabel, capacity, 
                                  attributes.segmentSize, attributes.readAheadMultiplier, false, makeMappable);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_CREATING_VOLUME"), m_OneArgument);
            handleError(2, m_ErrorString, ex);
            return;
        }
    }

}
