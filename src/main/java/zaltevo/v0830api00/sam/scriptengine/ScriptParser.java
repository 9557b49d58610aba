/*
 * Turns script text into calls on a CommandExecutor. nextToken scans characters into word, number,
 * string and symbol tokens, and a single pushback slot lets the parsing methods look one token
 * ahead. execute takes the first word of each statement and hands it to parseStatement, which
 * dispatches to a reader for that verb. Each reader uses the expect helpers and an AttributeRule
 * table: attributes go into a Vector in script order and parameters into a Hashtable. The matching
 * executor method is then called. The stream, the pushed token and the current statement token are
 * shared by all readers, and the constructor registers the parser with the executor before any
 * statement runs.
 */
package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.TraySlot;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a script statement by statement and hands each statement to the CommandExecutor as soon
 * as its closing ";" has been read, so the stream is never read past the statement being run.
 * A syntax error ends the run with a ScriptException of type 0 that carries the line and column
 * of the offending text. A check-only run reads the whole script and calls no executor method.
 * The statements are listed in the README.
 */
public class ScriptParser
{
	/**
	 * Token kinds.
	 */
	private static final int END = 0;
	/**
	 * A letter or underscore followed by letters, digits or underscores. Keywords are matched
	 * case-insensitively through Token.isWord.
	 */
	private static final int WORD = 1;
	/**
	 * The text is kept as written (decimal, possibly with a fraction, or "0x" hex) and only
	 * converted by toInteger or parseCapacity, so each caller picks its own range.
	 */
	private static final int NUMBER = 2;
	/**
	 * The text without its quotes, with backslash escapes already resolved by readString.
	 */
	private static final int STRING = 3;
	/**
	 * A single character from "=;[](),". Any other punctuation is a bad-character error.
	 */
	private static final int SYMBOL = 4;

	/**
	 * Value kinds of an attribute. A rule whose code is PARAMETER is not an Attribute of the
	 * executor but a value the parser passes as an argument of its own.
	 */
	private static final int FLAG = 0;
	/**
	 * Written as "=" then a string. A parameter yields the bare String; an attribute yields a
	 * StringAttributeValuePair.
	 */
	private static final int TEXT = 1;
	/**
	 * Written as "=" then a whole number from 0 to Integer.MAX_VALUE, so "-1" and "1.5" are both
	 * rejected.
	 */
	private static final int INTEGER = 2;
	/**
	 * Written as "=" then true or false, matched case-insensitively.
	 */
	private static final int BOOLEAN = 3;
	/**
	 * Written as "=" then a number with an optional unit word; see parseCapacity.
	 */
	private static final int CAPACITY = 4;
	/**
	 * Written as "=" then one of the rule's m_Choices, resolved through Resource before matching.
	 */
	private static final int CHOICE = 5;
	/**
	 * Written as "=" then either a string or a whole number; the token kind decides which pair is
	 * built.
	 */
	private static final int INTEGER_OR_TEXT = 6;
	/**
	 * Written as "[offset]" (or "[index,offset]" for host bytes) followed by "=value" or
	 * "=(value,mask)".
	 */
	private static final int NVSRAM_VALUE = 7;
	/**
	 * Written as the bracketed offset only, with no "=" part; used by show.
	 */
	private static final int NVSRAM_OFFSET = 8;
	/**
	 * Written as "=" then a parenthesised list of tray,slot pairs. parseValue reaches it through
	 * its default branch.
	 */
	private static final int DRIVES = 9;
	/**
	 * Compared against a rule's m_Code, never its m_Kind, in parseAttributes and parseValue to
	 * route the value into the parameter table.
	 */
	private static final int PARAMETER = -1;

	/**
	 * The words an enumerated value may take, given by the keys of the texts the executor
	 * compares them with.
	 */
	private static final String[] CONTROLLERS = {"SE_CONTROLLER_A", "SE_CONTROLLER_B"};
	private static final String[] AVAILABILITIES = {"SE_AVAILABILITY_ONLINE", "SE_AVAILABILITY_OFFLINE"};
	private static final String[] MODES = {"SE_CONT_MODE_ACTIVE", "SE_CONT_MODE_PASSIVE"};
	private static final String[] USAGE_HINTS = {"SE_USAGE_HINT_FILE_SYSTEM", "SE_USAGE_HINT_DATABASE",
	                                             "SE_USAGE_HINT_MULTI_MEDIA"};
	private static final String[] FULL_POLICIES = {"SE_REPOS_FULL_POLICY_FAIL_BASE", "SE_REPOS_FULL_POLICY_FAIL_SNAP"};
	private static final String[] DRIVE_STATES = {"SE_SET_DRIVE_OPTIMAL", "SE_SET_DRIVE_FAILED"};
	private static final String[] MIRROR_ROLES = {"SE_MIRROR_PRIMARY", "SE_MIRROR_SECONDARY"};
	/**
	 * parseCapacity tries these units in this order and keeps the first whose resolved text equals
	 * the word, ignoring case.
	 */
	private static final String[] CAPACITY_UNITS = {"SE_CAPACITY_MODIFIER_BYTES", "SE_CAPACITY_MODIFIER_KB",
	                                                "SE_CAPACITY_MODIFIER_MB", "SE_CAPACITY_MODIFIER_GB",
	                                                "SE_CAPACITY_MODIFIER_TB"};

	/**
	 * Used only to build the error message for an unknown first word. The dispatch in
	 * parseStatement is separate, so a new statement must be added to both places.
	 */
	private static final String[] STATEMENTS = {"create", "delete", "disable", "recreate", "download",
	                                            "increase", "save", "reset", "set", "show", "on", "use"};

	/**
	 * driveCount, drives and volumeGroup are parameters, and parseCreate's requireOneParameter
	 * demands exactly one of them. Which one is given picks the executor method.
	 */
	private static final AttributeRule[] CREATE_VOLUME_RULES = {
		new AttributeRule("driveCount", PARAMETER, INTEGER),
		new AttributeRule("drives", PARAMETER, DRIVES),
		new AttributeRule("volumeGroup", PARAMETER, INTEGER),
		new AttributeRule("userLabel", Attribute.USER_LABEL, TEXT),
		new AttributeRule("raidLevel", Attribute.RAID_LEVEL, INTEGER),
		new AttributeRule("capacity", Attribute.CAPACITY, CAPACITY),
		new AttributeRule("owner", Attribute.OWNER, CHOICE, CONTROLLERS),
		new AttributeRule("segmentSize", Attribute.SEGMENT_SIZE, INTEGER),
		new AttributeRule("usageHint", Attribute.USAGE_HINT, CHOICE, USAGE_HINTS),
		new AttributeRule("readAheadMultiplier", Attribute.READ_AHEAD_MULTIPLIER, INTEGER),
		new AttributeRule("mapping", Attribute.MAPPING, BOOLEAN),
		new AttributeRule("enforceSoftLimit", Attribute.ENFORCESOFTLIMIT, BOOLEAN)};

	/**
	 * baseVolume is required by parseCreate. If repositoryDrives is left out, getDrives supplies
	 * an empty Vector.
	 */
	private static final AttributeRule[] CREATE_SNAPSHOT_RULES = {
		new AttributeRule("baseVolume", PARAMETER, TEXT),
		new AttributeRule("repositoryDrives", PARAMETER, DRIVES),
		new AttributeRule("userLabel", Attribute.USER_LABEL, TEXT),
		new AttributeRule("repositoryUserLabel", Attribute.REPOSITORY_USER_LABEL, TEXT),
		new AttributeRule("warningThresholdPercent", Attribute.WARNING_THRESH_PERCENT, INTEGER),
		new AttributeRule("repositoryPercentOfBase", Attribute.REPOSITORY_PERCENT_OF_BASE, INTEGER),
		new AttributeRule("repositoryFullPolicy", Attribute.REPOSITORY_FULL_POLICY, CHOICE, FULL_POLICIES),
		new AttributeRule("raidLevel", Attribute.RAID_LEVEL, INTEGER),
		new AttributeRule("repositoryDriveCount", Attribute.REPOSITORY_DRIVE_COUNT, INTEGER),
		new AttributeRule("repositoryVolumeGroup", Attribute.DRIVE_SPEC_VOLUME_GROUP, INTEGER),
		new AttributeRule("enforceSoftLimit", Attribute.ENFORCESOFTLIMIT, BOOLEAN)};

	/**
	 * The executor takes the name of a new host as HOST_NAME.
	 */
	private static final AttributeRule[] CREATE_HOST_RULES = {
		new AttributeRule("userLabel", Attribute.HOST_NAME, TEXT),
		new AttributeRule("hostGroup", Attribute.HOST_GROUP, TEXT)};

	/**
	 * This is the table's only rule and it is parsed with atLeastOne true, so a statement that
	 * passes parsing always holds userLabel.
	 */
	private static final AttributeRule[] CREATE_HOST_GROUP_RULES = {
		new AttributeRule("userLabel", PARAMETER, TEXT)};

	/**
	 * hostType may be given as a number or as a string, and the two produce different pair types.
	 */
	private static final AttributeRule[] CREATE_HOST_PORT_RULES = {
		new AttributeRule("identifier", Attribute.IDENTIFIER, TEXT),
		new AttributeRule("userLabel", Attribute.USER_LABEL, TEXT),
		new AttributeRule("host", Attribute.HOST_NAME, TEXT),
		new AttributeRule("hostType", Attribute.HOST_TYPE, INTEGER_OR_TEXT)};

	/**
	 * Both host and hostGroup parse here, and getMapping rejects a statement that gives both. With
	 * neither, only the volume is set on the mapping.
	 */
	private static final AttributeRule[] MAPPING_RULES = {
		new AttributeRule("volume", PARAMETER, TEXT),
		new AttributeRule("logicalUnitNumber", PARAMETER, INTEGER),
		new AttributeRule("host", PARAMETER, TEXT),
		new AttributeRule("hostGroup", PARAMETER, TEXT)};

	/**
	 * Same as MAPPING_RULES but without logicalUnitNumber, since deleting a mapping takes no LUN.
	 */
	private static final AttributeRule[] DELETE_MAPPING_RULES = {
		new AttributeRule("volume", PARAMETER, TEXT),
		new AttributeRule("host", PARAMETER, TEXT),
		new AttributeRule("hostGroup", PARAMETER, TEXT)};

	/**
	 * Parsed with atLeastOne false, so 'recreate snapshot "s";' with no attributes is accepted.
	 */
	private static final AttributeRule[] RECREATE_SNAPSHOT_RULES = {
		new AttributeRule("userLabel", Attribute.USER_LABEL, TEXT),
		new AttributeRule("warningThresholdPercent", Attribute.WARNING_THRESH_PERCENT, INTEGER),
		new AttributeRule("repositoryFullPolicy", Attribute.REPOSITORY_FULL_POLICY, CHOICE, FULL_POLICIES)};

	/**
	 * Every entry is a parameter, so the attribute Vector returned for increase is always empty
	 * and is ignored.
	 */
	private static final AttributeRule[] INCREASE_RULES = {
		new AttributeRule("capacity", PARAMETER, CAPACITY),
		new AttributeRule("drives", PARAMETER, DRIVES)};

	/**
	 * Apart from the required file parameter all entries are flags, and the save branch rejects a
	 * statement with no flag.
	 */
	private static final AttributeRule[] SAVE_RULES = {
		new AttributeRule("file", PARAMETER, TEXT),
		new AttributeRule("stateCapture", Attribute.STATEDUMP, FLAG),
		new AttributeRule("configuration", Attribute.CONFIGURATION, FLAG),
		new AttributeRule("performanceStats", Attribute.PERFORMANCE_STATS, FLAG),
		new AttributeRule("rlsCounts", Attribute.RLS_COUNTS, FLAG),
		new AttributeRule("criticalEvents", Attribute.CRITICAL_EVENTS, FLAG),
		new AttributeRule("allEvents", Attribute.ALL_EVENTS, FLAG)};

	/**
	 * The three NVSRAM entries take a bracketed offset and a value; see parseNvsram.
	 */
	private static final AttributeRule[] SET_CONTROLLER_RULES = {
		new AttributeRule("availability", Attribute.AVAILABILITY, CHOICE, AVAILABILITIES),
		new AttributeRule("mode", Attribute.MODE, CHOICE, MODES),
		new AttributeRule("batteryInstallDate", Attribute.BATTERY_INSTALL_DATE, BOOLEAN),
		new AttributeRule("nvsramByte", Attribute.NVSRAM_BYTE, NVSRAM_VALUE),
		new AttributeRule("hostNvsramByte", Attribute.HOST_NVSRAM_BYTE, NVSRAM_VALUE),
		new AttributeRule("globalNvsramByte", Attribute.GLOBAL_NVSRAM_BYTE, NVSRAM_VALUE)};

	private static final AttributeRule[] SET_DRIVES_RULES = {
		new AttributeRule("hotSpare", Attribute.HOT_SPARE, BOOLEAN),
		new AttributeRule("driveState", Attribute.DRIVE_STATE, CHOICE, DRIVE_STATES)};

	/**
	 * Parsed with atLeastOne true, so "set storageArray;" is a syntax error.
	 */
	private static final AttributeRule[] SET_STORAGE_ARRAY_RULES = {
		new AttributeRule("userLabel", Attribute.USER_LABEL, TEXT),
		new AttributeRule("mediaScanRate", Attribute.MEDIA_SCAN_RATE, INTEGER),
		new AttributeRule("cacheBlockSize", Attribute.CACHE_BLOCK_SIZE, INTEGER),
		new AttributeRule("demandFlushThreshold", Attribute.DEMAND_FLUSH_THRESHOLD, INTEGER),
		new AttributeRule("demandFlushAmount", Attribute.DEMAND_FLUSH_AMOUNT, INTEGER),
		new AttributeRule("timeOfDay", Attribute.TIME_OF_DAY, BOOLEAN),
		new AttributeRule("resetConfiguration", Attribute.RESET_CONFIG, BOOLEAN),
		new AttributeRule("password", Attribute.PASSWORD, TEXT),
		new AttributeRule("clearEventLog", Attribute.CLEAR_EVENT_LOG, BOOLEAN),
		new AttributeRule("batteryInstallDate", Attribute.BATTERY_INSTALL_DATE, BOOLEAN),
		new AttributeRule("defaultHostType", Attribute.DEFAULT_HOST_TYPE, INTEGER_OR_TEXT)};

	private static final AttributeRule[] SET_VOLUME_RULES = {
		new AttributeRule("cacheFlushModifier", Attribute.CACHE_FLUSH_MODIFIER, INTEGER),
		new AttributeRule("cacheWithoutBatteryEnabled", Attribute.CACHE_WO_BATTERY_ENABLED, BOOLEAN),
		new AttributeRule("owner", Attribute.OWNER, CHOICE, CONTROLLERS),
		new AttributeRule("userLabel", Attribute.USER_LABEL, TEXT),
		new AttributeRule("mediaScanEnabled", Attribute.MEDIA_SCAN_ENABLED, BOOLEAN),
		new AttributeRule("readCacheEnabled", Attribute.READ_CACHE_ENABLED, BOOLEAN),
		new AttributeRule("readAheadMultiplier", Attribute.READ_AHEAD_MULTIPLIER, INTEGER),
		new AttributeRule("redundancyCheckEnabled", Attribute.REDUNDANCY_CHECK_ENABLED, BOOLEAN),
		new AttributeRule("reconstructionPriority", Attribute.RECONSTRUCTION_PRIORITY, INTEGER),
		new AttributeRule("writeCacheEnabled", Attribute.WRITE_CACHE_ENABLED, BOOLEAN),
		new AttributeRule("cacheMirrorEnabled", Attribute.CACHE_MIRROR_ENABLED, BOOLEAN),
		new AttributeRule("warningThresholdPercent", Attribute.WARNING_THRESH_PERCENT, INTEGER),
		new AttributeRule("repositoryFullPolicy", Attribute.REPOSITORY_FULL_POLICY, CHOICE, FULL_POLICIES),
		new AttributeRule("mirrorRole", Attribute.MIRROR_ROLE, CHOICE, MIRROR_ROLES),
		new AttributeRule("force", Attribute.MIRROR_FORCE, BOOLEAN)};

	private static final AttributeRule[] SET_VOLUME_GROUP_RULES = {
		new AttributeRule("owner", Attribute.OWNER, CHOICE, CONTROLLERS)};

	/**
	 * With atLeastOne true at least one of the two must appear. An absent one reaches the executor
	 * as 0 through getInteger.
	 */
	private static final AttributeRule[] SET_PERFORMANCE_MONITOR_RULES = {
		new AttributeRule("interval", PARAMETER, INTEGER),
		new AttributeRule("iterations", PARAMETER, INTEGER)};

	/**
	 * Here the NVSRAM entries take only the offset, and mode is a bare flag, whereas set
	 * controller requires a value for it.
	 */
	private static final AttributeRule[] SHOW_CONTROLLER_RULES = {
		new AttributeRule("nvsramByte", Attribute.NVSRAM_BYTE, NVSRAM_OFFSET),
		new AttributeRule("hostNvsramByte", Attribute.HOST_NVSRAM_BYTE, NVSRAM_OFFSET),
		new AttributeRule("globalNvsramByte", Attribute.GLOBAL_NVSRAM_BYTE, NVSRAM_OFFSET),
		new AttributeRule("mode", Attribute.MODE, FLAG)};

	/**
	 * All entries are flags, so show storageArray lists what to show without any "=" values.
	 */
	private static final AttributeRule[] SHOW_STORAGE_ARRAY_RULES = {
		new AttributeRule("profile", Attribute.PROFILE, FLAG),
		new AttributeRule("healthStatus", Attribute.HEALTH_STATUS, FLAG),
		new AttributeRule("batteryInstallDate", Attribute.BATTERY_INSTALL_DATE, FLAG),
		new AttributeRule("hostTypeTable", Attribute.HOST_TYPE_TABLE, FLAG),
		new AttributeRule("defaultHostType", Attribute.DEFAULT_HOST_TYPE, FLAG),
		new AttributeRule("preferredVolumeOwners", Attribute.PREFERRED_VOLUME_OWNERS, FLAG)};

	/**
	 * Replaced by initialize. Line and column for tokens and errors are read from it.
	 */
	private ASCII_CharStream m_CharStream;
	/**
	 * Receives one call per statement, and only when isRun() is true.
	 */
	private CommandExecutor m_Executor;
	/**
	 * A token read ahead inside the current statement and given back.
	 */
	private Token m_PushedToken = null;
	/**
	 * The first token of the statement being read or run; error messages name its line.
	 */
	private Token m_Statement = null;
	/**
	 * Set afresh by every execute call.
	 */
	private boolean m_SyntaxCheckOnly = false;
	/**
	 * volatile so that a cancel from another thread is seen by the loop in execute.
	 */
	private volatile boolean m_Cancelled = false;
	/**
	 * Reusable argument array for the single MessageFormat call in nextToken's IOException
	 * handler.
	 */
	private Object[] m_OneArgument = new Object[1];

	/**
	 * Constructs a ScriptParser object.
	 *
	 * @param stream the script
	 * @param executor the executor that runs each statement
	 */
	public ScriptParser(ASCII_CharStream stream, CommandExecutor executor)
	{
		m_CharStream = stream;
		m_Executor = executor;
		// Registers this parser with the executor before any statement can run.
		m_Executor.setParser(this);
	}

	/**
	 * Stops the run before the next statement.
	 */
	public void cancel()
	{
		// A statement already being parsed or run finishes; execute returns 1 before reading the
		// next one.
		m_Cancelled = true;
	}

	/**
	 * Reads the script to its end, running each statement unless only the syntax is checked.
	 *
	 * @param syntaxCheckOnly true to check the syntax without running anything
	 * @return 0 when the script is done, 1 when the run was cancelled
	 * @throws ScriptException on a syntax error (type 0), on a firmware download that needs a
	 * restart (type 1, carrying where to go on), or on an error while stop on error is set
	 */
	public int execute(boolean syntaxCheckOnly) throws ScriptException
	{
		Token token;

		// Both flags are reset on every call, so a parser that was cancelled earlier can run
		// again.
		m_SyntaxCheckOnly = syntaxCheckOnly;
		m_Cancelled = false;
		while (true)
		{
			// Checked only here, between statements, never inside one.
			if (m_Cancelled)
			{
				Trace.println(15, "Script cancelled.");
				return 1;
			}
			token = nextToken();
			// The end of the stream is a clean finish only at a statement boundary. Ending inside
			// a statement reaches an expect helper and becomes an unexpected-end error.
			if (token.m_Kind == END)
			{
				return 0;
			}
			// Recorded before parsing so that missing and conflict errors, and getLine, point at
			// the statement's first token.
			m_Statement = token;
			try
			{
				parseStatement(token);
			}
			catch (ScriptException e)
			{
				// A download that needs a new management class: the caller builds a new engine
				// and goes on right after this statement on the same reader.
				if (e.getType() == 1)
				{
					// Each download statement reads its closing ";" in parseFile before the
					// executor is called, so the stream position here is just past that statement.
					e.setLine(m_CharStream.getLine());
					e.setColumn(m_CharStream.getColumn());
					e.setPassword(m_Executor.getPassword());
					// The password and stop-on-error setting travel with the exception, so the run
					// can go on with the same settings.
					e.setStopOnError(m_Executor.isStopOnErrorSet());
				}
				throw e;
			}
		}
	}

	/**
	 * Returns the line of the statement being read or run.
	 *
	 * @return the line number
	 */
	public int getLine()
	{
		// Before the first statement, or after initialize, there is no statement token yet, so the
		// stream's current line is used.
		if (m_Statement == null)
		{
			return m_CharStream.getLine();
		}
		return m_Statement.m_Line;
	}

	/**
	 * Reads from another stream from now on.
	 *
	 * @param stream the script
	 */
	public void initialize(ASCII_CharStream stream)
	{
		m_CharStream = stream;
		// Clearing these keeps a token or statement from the old stream from appearing in the new
		// one.
		m_PushedToken = null;
		m_Statement = null;
	}

	/**
	 * Returns true when statements are run, false in a check-only run.
	 */
	private boolean isRun()
	{
		return !m_SyntaxCheckOnly;
	}

	private void parseStatement(Token token) throws ScriptException
	{
		// isWord ignores case, so "CREATE" and "Create" both reach parseCreate.
		if (token.isWord("create"))
		{
			parseCreate();
		}
		else if (token.isWord("delete"))
		{
			parseDelete();
		}
		else if (token.isWord("disable"))
		{
			// Fixed form: disable snapshot "name";
			expectWord(new String[] {"snapshot"});
			String name = expectString();
			expectSymbol(";");
			if (isRun())
			{
				m_Executor.disableSnapshot(name);
			}
		}
		else if (token.isWord("recreate"))
		{
			expectWord(new String[] {"snapshot"});
			String name = expectString();
			// RECREATE_SNAPSHOT_RULES has no parameters, so the fresh table is simply discarded;
			// parseAttributes consumes the ";".
			Vector attributes = parseAttributes(RECREATE_SNAPSHOT_RULES, new Hashtable(), false);
			if (isRun())
			{
				m_Executor.recreateSnapshot(name, attributes);
			}
		}
		else if (token.isWord("download"))
		{
			parseDownload();
		}
		else if (token.isWord("increase"))
		{
			Hashtable parameters = new Hashtable();

			expectWord(new String[] {"volume"});
			String name = expectString();
			// Only the parameter table is needed, because INCREASE_RULES has no attributes.
			parseAttributes(INCREASE_RULES, parameters, true);
			requireParameter(parameters, "capacity");
			if (isRun())
			{
				// The cast holds because the capacity rule has kind CAPACITY, whose parser returns
				// a CapacityAttributeValuePair.
				m_Executor.increaseVolumeCapacity(name, getDrives(parameters, "drives"),
				                                  ((CapacityAttributeValuePair)parameters.get("capacity")).getCapacity());
			}
		}
		else if (token.isWord("save"))
		{
			Hashtable parameters = new Hashtable();

			expectWord(new String[] {"storageArray"});
			Vector attributes = parseAttributes(SAVE_RULES, parameters, true);
			requireParameter(parameters, "file");
			// Only flags can become attributes here, so an empty Vector means that just file was
			// given. For example, 'save storageArray file="x";' fails and lists all six flags.
			if (attributes.isEmpty())
			{
				throw missing(new String[] {"stateCapture", "configuration", "performanceStats",
				                            "rlsCounts", "criticalEvents", "allEvents"});
			}
			if (isRun())
			{
				m_Executor.performUploadOperation((String)parameters.get("file"), attributes);
			}
		}
		else if (token.isWord("reset"))
		{
			parseReset();
		}
		else if (token.isWord("set"))
		{
			parseSet();
		}
		else if (token.isWord("show"))
		{
			parseShow();
		}
		else if (token.isWord("on"))
		{
			expectWord(new String[] {"error"});
			// expectWord returns the list spelling, so choice.equals works even when the script
			// writes "STOP".
			String choice = expectWord(new String[] {"stop", "continue"});
			expectSymbol(";");
			if (isRun())
			{
				m_Executor.setStopOnError(choice.equals("stop"));
			}
		}
		else if (token.isWord("use"))
		{
			expectWord(new String[] {"password"});
			String password = expectString();
			expectSymbol(";");
			if (isRun())
			{
				m_Executor.specifyPassword(password);
			}
		}
		else
		{
			// Also reached when the statement starts with a number, string or symbol; the message
			// lists STATEMENTS.
			throw unexpected(token, quote(STATEMENTS));
		}
	}

	private void parseCreate() throws ScriptException
	{
		Hashtable parameters = new Hashtable();
		Vector attributes;
		// expectWord returns only listed words, so the final else of this method handles
		// "mapping".
		String object = expectWord(new String[] {"volume", "snapshotVolume", "host", "hostGroup",
		                                         "hostPort", "mapping"});

		if (object.equals("volume"))
		{
			attributes = parseAttributes(CREATE_VOLUME_RULES, parameters, true);
			// Throws if none of the three is given, or if two are; e.g. drives plus volumeGroup
			// names both in the conflict message.
			String selector = requireOneParameter(parameters, new String[] {"driveCount", "drives", "volumeGroup"});
			if (isRun())
			{
				if (selector.equals("driveCount"))
				{
					// driveCount and volumeGroup are INTEGER parameters stored as Integer; drives
					// is a Vector of TraySlot.
					m_Executor.createVolumeAuto(((Integer)parameters.get(selector)).intValue(), attributes);
				}
				else if (selector.equals("drives"))
				{
					m_Executor.createVolumeManual((Vector)parameters.get(selector), attributes);
				}
				else
				{
					m_Executor.createVolumeOnExistingGroup(((Integer)parameters.get(selector)).intValue(), attributes);
				}
			}
		}
		else if (object.equals("snapshotVolume"))
		{
			attributes = parseAttributes(CREATE_SNAPSHOT_RULES, parameters, true);
			requireParameter(parameters, "baseVolume");
			if (isRun())
			{
				m_Executor.createSnapshotVolume((String)parameters.get("baseVolume"), attributes,
				                                getDrives(parameters, "repositoryDrives"));
			}
		}
		else if (object.equals("host"))
		{
			// No check is needed here: with atLeastOne true, one of userLabel or hostGroup must
			// have been given.
			attributes = parseAttributes(CREATE_HOST_RULES, parameters, true);
			if (isRun())
			{
				m_Executor.createHost(attributes);
			}
		}
		else if (object.equals("hostGroup"))
		{
			parseAttributes(CREATE_HOST_GROUP_RULES, parameters, true);
			if (isRun())
			{
				m_Executor.createHostGroup((String)parameters.get("userLabel"));
			}
		}
		else if (object.equals("hostPort"))
		{
			attributes = parseAttributes(CREATE_HOST_PORT_RULES, parameters, true);
			if (isRun())
			{
				m_Executor.createHostPort(attributes);
			}
		}
		else
		{
			parseAttributes(MAPPING_RULES, parameters, true);
			requireParameter(parameters, "volume");
			requireParameter(parameters, "logicalUnitNumber");
			// getMapping runs outside isRun, so a host and hostGroup conflict is also reported in
			// a check-only run.
			VolumeMapping mapping = getMapping(parameters);
			// The cast holds because requireParameter has just ensured the LUN is present, and it
			// was parsed as an INTEGER parameter.
			mapping.setLun(((Integer)parameters.get("logicalUnitNumber")).intValue());
			if (isRun())
			{
				m_Executor.createMappingCommand(mapping);
			}
		}
	}

	private void parseDelete() throws ScriptException
	{
		String object = expectWord(new String[] {"volume", "volumeGroup", "host", "hostGroup", "hostPort",
		                                         "mapping"});

		if (object.equals("volumeGroup"))
		{
			// A volume group is selected by "[number]", not by a quoted name.
			int group = parseNumberSelector();
			expectSymbol(";");
			if (isRun())
			{
				m_Executor.deleteVolumeGroup(group);
			}
		}
		else if (object.equals("mapping"))
		{
			Hashtable parameters = new Hashtable();

			parseAttributes(DELETE_MAPPING_RULES, parameters, true);
			requireParameter(parameters, "volume");
			VolumeMapping mapping = getMapping(parameters);
			if (isRun())
			{
				m_Executor.deleteMappingCommand(mapping);
			}
		}
		else
		{
			// volume, host, hostGroup and hostPort all take a quoted name followed by ";".
			String name = expectString();
			expectSymbol(";");
			if (isRun())
			{
				if (object.equals("volume"))
				{
					m_Executor.deleteVolume(name);
				}
				else if (object.equals("host"))
				{
					m_Executor.deleteHost(name);
				}
				else if (object.equals("hostGroup"))
				{
					m_Executor.deleteHostGroup(name);
				}
				else
				{
					// hostPort is the only object left at this point.
					m_Executor.deleteHostPort(name);
				}
			}
		}
	}

	private void parseDownload() throws ScriptException
	{
		// Each branch ends in parseFile, which consumes the ";".
		String object = expectWord(new String[] {"controller", "drive", "tray", "allTrays", "storageArray"});
		String kind;
		String file;

		if (object.equals("controller"))
		{
			kind = expectWord(new String[] {"firmware", "nvsram"});
			// The word has already been checked, so anything other than "firmware" here is
			// "nvsram".
			file = parseFile();
			if (isRun())
			{
				// The compatibility checker names controller firmware 1 and NVSRAM 0.
				m_Executor.downloadControllerFirmware(file, kind.equals("firmware") ? 1 : 0);
			}
		}
		else if (object.equals("drive"))
		{
			expectSymbol("[");
			TraySlot drive = parseTraySlot();
			expectSymbol("]");
			kind = expectWord(new String[] {"firmware", "modePage"});
			file = parseFile();
			if (isRun())
			{
				// The last argument is true only for "modePage".
				m_Executor.downloadDriveFirmware(drive.getTray(), drive.getSlot(), file, kind.equals("modePage"));
			}
		}
		else if (object.equals("tray"))
		{
			int tray = parseNumberSelector();
			expectWord(new String[] {"firmware"});
			file = parseFile();
			if (isRun())
			{
				// false with a tray number for one tray; allTrays passes true and 0.
				m_Executor.downloadESMFirmware(false, tray, file);
			}
		}
		else if (object.equals("allTrays"))
		{
			expectWord(new String[] {"firmware"});
			file = parseFile();
			if (isRun())
			{
				m_Executor.downloadESMFirmware(true, 0, file);
			}
		}
		else
		{
			expectWord(new String[] {"featureKey"});
			file = parseFile();
			if (isRun())
			{
				m_Executor.downloadFeatureKeys(file);
			}
		}
	}

	private void parseReset() throws ScriptException
	{
		String object = expectWord(new String[] {"controller", "storageArray"});

		if (object.equals("controller"))
		{
			// Returns the bundle text of the controller, which is passed straight to the executor.
			String controller = parseControllerSelector();
			expectSymbol(";");
			if (isRun())
			{
				m_Executor.resetController(controller);
			}
		}
		else
		{
			String what = expectWord(new String[] {"volumeDistribution", "rlsBaseline"});
			expectSymbol(";");
			if (isRun())
			{
				if (what.equals("volumeDistribution"))
				{
					m_Executor.volumeDistribution();
				}
				else
				{
					m_Executor.setReadLinkStatusBaseline();
				}
			}
		}
	}

	private void parseSet() throws ScriptException
	{
		Hashtable parameters = new Hashtable();
		Vector attributes;
		String object = expectWord(new String[] {"controller", "drive", "drives", "storageArray", "volume",
		                                         "volumeGroup", "performanceMonitor"});

		if (object.equals("controller"))
		{
			String controller = parseControllerSelector();
			attributes = parseAttributes(SET_CONTROLLER_RULES, parameters, true);
			if (isRun())
			{
				m_Executor.setController(controller, attributes);
			}
		}
		else if (object.equals("drive") || object.equals("drives"))
		{
			Vector drives = new Vector();

			expectSymbol("[");
			do
			{
				drives.addElement(parseTraySlot());
			}
			while (!acceptSymbol("]"));
			attributes = parseAttributes(SET_DRIVES_RULES, parameters, true);
			if (isRun())
			{
				m_Executor.setDrives(drives, attributes);
			}
		}
		else if (object.equals("storageArray"))
		{
			attributes = parseAttributes(SET_STORAGE_ARRAY_RULES, parameters, true);
			if (isRun())
			{
				m_Executor.setSArray(attributes);
			}
		}
		else if (object.equals("volume"))
		{
			String name = expectString();
			attributes = parseAttributes(SET_VOLUME_RULES, parameters, true);
			if (isRun())
			{
				m_Executor.setVolumeCommand(name, attributes);
			}
		}
		else if (object.equals("volumeGroup"))
		{
			int group = parseNumberSelector();
			attributes = parseAttributes(SET_VOLUME_GROUP_RULES, parameters, true);
			if (isRun())
			{
				m_Executor.setVolumeGroup(group, attributes);
			}
		}
		else
		{
			// The attribute Vector is ignored because both rules are parameters.
			parseAttributes(SET_PERFORMANCE_MONITOR_RULES, parameters, true);
			if (isRun())
			{
				m_Executor.setPerfMonValues(getInteger(parameters, "interval"), getInteger(parameters, "iterations"));
			}
		}
	}

	private void parseShow() throws ScriptException
	{
		Token token = nextToken();
		Vector attributes;

		// A string right after "show" is printed as it is, e.g. show "Done.";
		if (token.m_Kind == STRING)
		{
			expectSymbol(";");
			if (isRun())
			{
				m_Executor.showString(token.m_Text);
			}
			return;
		}
		// Pushing the token back lets expectWord read it again. Its error message also offers a
		// string as an alternative.
		m_PushedToken = token;

		String object = expectWord(new String[] {"controller", "storageArray", "hostTopology", "volume", "volumes"},
		                           Resource.getString("SE_SYNTAX_A_STRING"));
		if (object.equals("controller"))
		{
			String controller = parseControllerSelector();
			attributes = parseAttributes(SHOW_CONTROLLER_RULES, new Hashtable(), true);
			if (isRun())
			{
				m_Executor.showController(controller, attributes);
			}
		}
		else if (object.equals("storageArray"))
		{
			attributes = parseAttributes(SHOW_STORAGE_ARRAY_RULES, new Hashtable(), true);
			if (isRun())
			{
				m_Executor.showSArray(attributes);
			}
		}
		else if (object.equals("hostTopology"))
		{
			expectSymbol(";");
			if (isRun())
			{
				m_Executor.showHostTopology();
			}
		}
		else
		{
			// Stays null for "volumes", which takes no name.
			String name = null;

			if (object.equals("volume"))
			{
				name = expectString();
			}
			expectSymbol(";");
			if (isRun())
			{
				m_Executor.showVolumes(name);
			}
		}
	}

	/**
	 * Reads attributes up to and including the ";" that ends the statement. Attributes go into the
	 * returned Vector in script order; parameters go into the given table under their keyword.
	 *
	 * @param rules the attributes the statement takes
	 * @param parameters receives the parameters
	 * @param atLeastOne true if the statement needs at least one attribute or parameter
	 */
	private Vector parseAttributes(AttributeRule[] rules, Hashtable parameters, boolean atLeastOne)
		throws ScriptException
	{
		Vector attributes = new Vector();
		boolean any = false;
		Token token;
		AttributeRule rule;
		Object value;

		while (true)
		{
			token = nextToken();
			rule = null;
			// Only a word token can match. The rules are searched in array order and the first
			// keyword equal to it, ignoring case, wins.
			if (token.m_Kind == WORD)
			{
				for (int i = 0; i < rules.length; i++)
				{
					if (token.isWord(rules[i].m_Keyword))
					{
						rule = rules[i];
						break;
					}
				}
			}
			if (rule == null)
			{
				// A ";" ends the list only once an item has been read, or when none is required.
				// So "set storageArray;" falls through to the error.
				if ((!atLeastOne || any) && token.isSymbol(";"))
				{
					return attributes;
				}

				// The error lists every keyword of the statement, plus ";" whenever a ";" would
				// have been accepted.
				Vector keywords = new Vector();
				for (int i = 0; i < rules.length; i++)
				{
					keywords.addElement(rules[i].m_Keyword);
				}
				if (!atLeastOne || any)
				{
					keywords.addElement(";");
				}
				String[] expected = new String[keywords.size()];
				keywords.copyInto(expected);
				throw unexpected(token, quote(expected));
			}
			// Nothing prevents a repeat: a repeated attribute is appended twice, while a repeated
			// parameter overwrites the earlier value in the table.
			any = true;

			value = parseValue(rule);
			if (rule.m_Code == PARAMETER)
			{
				parameters.put(rule.m_Keyword, value);
			}
			else
			{
				attributes.addElement(value);
			}
		}
	}

	/**
	 * Reads the value that follows an attribute keyword.
	 *
	 * @return the Attribute, or for a parameter its value (String, Integer, Vector of TraySlot or
	 * CapacityAttributeValuePair)
	 */
	private Object parseValue(AttributeRule rule) throws ScriptException
	{
		Token token;

		// FLAG and NVSRAM kinds are handled before the "=" check because a flag takes no value and
		// an NVSRAM byte starts with "[".
		switch (rule.m_Kind)
		{
			case FLAG:
				return new Attribute(rule.m_Code);

			case NVSRAM_VALUE:
			case NVSRAM_OFFSET:
				return parseNvsram(rule);

			default:
				break;
		}

		expectSymbol("=");
		switch (rule.m_Kind)
		{
			case TEXT:
				String text = expectString();
				if (rule.m_Code == PARAMETER)
				{
					return text;
				}
				return new StringAttributeValuePair(rule.m_Code, text);

			case INTEGER:
				// For example, "segmentSize=1.5" fails with a bad-number error, because
				// Long.parseLong rejects the fraction.
				int number = toInteger(expectNumber(), 0, Integer.MAX_VALUE);
				if (rule.m_Code == PARAMETER)
				{
					return Integer.valueOf(number);
				}
				return new IntegerAttributeValuePair(rule.m_Code, number);

			case BOOLEAN:
				String bool = expectWord(new String[] {"true", "false"});
				// Compares the list spelling, so "TRUE" is also accepted as true.
				return new BooleanAttributeValuePair(rule.m_Code, bool.equals("true"));

			case CHOICE:
				// The value stored is the bundle's text, not the script's spelling.
				return new StringAttributeValuePair(rule.m_Code, expectChoice(rule.m_Choices));

			case INTEGER_OR_TEXT:
				// The token kind decides: "host" becomes a string pair, while 0x10 becomes an
				// integer pair with value 16.
				token = nextToken();
				if (token.m_Kind == STRING)
				{
					return new StringAttributeValuePair(rule.m_Code, token.m_Text);
				}
				if (token.m_Kind == NUMBER)
				{
					return new IntegerAttributeValuePair(rule.m_Code, toInteger(token, 0, Integer.MAX_VALUE));
				}
				throw unexpected(token, join(new String[] {Resource.getString("SE_SYNTAX_A_NUMBER"),
				                                           Resource.getString("SE_SYNTAX_A_STRING")}));

			case CAPACITY:
				// A parameter rule's code is PARAMETER, so the pair is given Attribute.CAPACITY as
				// its code instead.
				return parseCapacity(rule.m_Code == PARAMETER ? Attribute.CAPACITY : rule.m_Code);

			default:
				// DRIVES is the only kind the rule tables use that is not handled above.
				return parseDriveList();
		}
	}

	/**
	 * Reads a number and its optional unit. Without a unit the number counts bytes.
	 */
	private CapacityAttributeValuePair parseCapacity(int code) throws ScriptException
	{
		Token number = expectNumber();
		double value;
		CapacityAttributeValuePair capacity;

		try
		{
			// Hex is read as a long and widened, so "0x10" gives 16.0. Decimal text may have a
			// fraction, so "1.5" gives 1.5.
			if (number.m_Text.startsWith("0x") || number.m_Text.startsWith("0X"))
			{
				value = (double)Long.parseLong(number.m_Text.substring(2), 16);
			}
			else
			{
				value = Double.parseDouble(number.m_Text);
			}
		}
		catch (NumberFormatException e)
		{
			// Raised for hex text too long to fit in a long.
			throw numberOutOfRange(number);
		}
		capacity = new CapacityAttributeValuePair(code, value);

		// The unit is optional. A token that is not a unit is pushed back, so parseAttributes
		// reads it as the next keyword or ";".
		Token unit = nextToken();
		if (unit.m_Kind == WORD)
		{
			for (int i = 0; i < CAPACITY_UNITS.length; i++)
			{
				String text = Resource.getString(CAPACITY_UNITS[i]);
				if (unit.m_Text.equalsIgnoreCase(text))
				{
					// The stored modifier is the bundle spelling, whatever case the script used.
					capacity.setCapacityModifier(text);
					return capacity;
				}
			}
		}
		m_PushedToken = unit;
		return capacity;
	}

	/**
	 * Reads an NVSRAM byte: "[offset]" or, host-specific, "[hostTypeIndex,offset]", and when the
	 * statement sets it "=value" or "=(value,mask)".
	 */
	private NVSRAMAttribute parseNvsram(AttributeRule rule) throws ScriptException
	{
		NVSRAMAttribute attribute;
		int offset;

		// For example, hostNvsramByte[2,0x10]=5 has host-type index 2, offset 16 and value 5.
		expectSymbol("[");
		if (rule.m_Code == Attribute.HOST_NVSRAM_BYTE)
		{
			int index = toInteger(expectNumber(), 0, Integer.MAX_VALUE);
			expectSymbol(",");
			offset = toInteger(expectNumber(), 0, Integer.MAX_VALUE);
			attribute = new HostNVSRAMAttribute(index, offset);
		}
		else if (rule.m_Code == Attribute.GLOBAL_NVSRAM_BYTE)
		{
			offset = toInteger(expectNumber(), 0, Integer.MAX_VALUE);
			attribute = new GlobalNVSRAMAttribute(offset);
		}
		else
		{
			offset = toInteger(expectNumber(), 0, Integer.MAX_VALUE);
			attribute = new NVSRAMAttribute(offset);
		}
		expectSymbol("]");

		// Show rules (NVSRAM_OFFSET) stop after "]" and take no value.
		if (rule.m_Kind == NVSRAM_VALUE)
		{
			expectSymbol("=");
			if (acceptSymbol("("))
			{
				// Limited to 0 to 255 and then cast, so 200 is stored as the Java byte -56.
				attribute.setValue((byte)toInteger(expectNumber(), 0, 255));
				expectSymbol(",");
				attribute.setMask((byte)toInteger(expectNumber(), 0, 255));
				expectSymbol(")");
			}
			else
			{
				attribute.setValue((byte)toInteger(expectNumber(), 0, 255));
			}
		}
		return attribute;
	}

	/**
	 * Reads "(tray,slot tray,slot ...)".
	 */
	private Vector parseDriveList() throws ScriptException
	{
		Vector drives = new Vector();

		// "()" fails because parseTraySlot demands a number. "(1,2 1,3)" gives two pairs,
		// separated by blanks rather than commas.
		expectSymbol("(");
		do
		{
			drives.addElement(parseTraySlot());
		}
		while (!acceptSymbol(")"));
		return drives;
	}

	private TraySlot parseTraySlot() throws ScriptException
	{
		TraySlot traySlot = new TraySlot();

		// Each of tray and slot must lie between 0 and Integer.MAX_VALUE; the comma between them
		// is required.
		traySlot.setTray(toInteger(expectNumber(), 0, Integer.MAX_VALUE));
		expectSymbol(",");
		traySlot.setSlot(toInteger(expectNumber(), 0, Integer.MAX_VALUE));
		return traySlot;
	}

	/**
	 * Reads "[a]" or "[b]".
	 */
	private String parseControllerSelector() throws ScriptException
	{
		expectSymbol("[");
		// Matches the bundle texts of controllers A and B ignoring case, and returns the bundle
		// spelling.
		String controller = expectChoice(CONTROLLERS);
		expectSymbol("]");
		return controller;
	}

	/**
	 * Reads "[number]".
	 */
	private int parseNumberSelector() throws ScriptException
	{
		expectSymbol("[");
		int number = toInteger(expectNumber(), 0, Integer.MAX_VALUE);
		expectSymbol("]");
		return number;
	}

	/**
	 * Reads 'file="name";'.
	 */
	private String parseFile() throws ScriptException
	{
		expectWord(new String[] {"file"});
		expectSymbol("=");
		String file = expectString();
		// Consuming the ";" here means callers of parseFile need nothing more to end the
		// statement.
		expectSymbol(";");
		return file;
	}

	/**
	 * Builds the mapping named by the volume, host and host group parameters.
	 */
	private VolumeMapping getMapping(Hashtable parameters) throws ScriptException
	{
		VolumeMapping mapping = new VolumeMapping();

		mapping.setVolume((String)parameters.get("volume"));
		if (parameters.containsKey("host") && parameters.containsKey("hostGroup"))
		{
			// The error points at the statement's first token, not at the second keyword.
			throw syntaxError(m_Statement, "SE_SYNTAX_CONFLICTING", "\"host\", \"hostGroup\"");
		}
		if (parameters.containsKey("host"))
		{
			mapping.setClientName((String)parameters.get("host"));
			// With neither key present, the client name and mapping type are left untouched.
			mapping.setMappingType(VolumeMapping.LUN_HOST);
		}
		else if (parameters.containsKey("hostGroup"))
		{
			mapping.setClientName((String)parameters.get("hostGroup"));
			mapping.setMappingType(VolumeMapping.LUN_HOST_GROUP);
		}
		return mapping;
	}

	private Vector getDrives(Hashtable parameters, String keyword)
	{
		if (parameters.containsKey(keyword))
		{
			return (Vector)parameters.get(keyword);
		}
		// Callers get an empty Vector rather than null when the list was not given.
		return new Vector();
	}

	private int getInteger(Hashtable parameters, String keyword)
	{
		if (parameters.containsKey(keyword))
		{
			return ((Integer)parameters.get(keyword)).intValue();
		}
		// An absent value becomes 0.
		return 0;
	}

	private void requireParameter(Hashtable parameters, String keyword) throws ScriptException
	{
		if (!parameters.containsKey(keyword))
		{
			throw missing(new String[] {keyword});
		}
	}

	/**
	 * Checks that exactly one of the given parameters was given and returns its keyword.
	 */
	private String requireOneParameter(Hashtable parameters, String[] keywords) throws ScriptException
	{
		String found = null;

		// Scans in list order and stops at the second hit, so the conflict message names the first
		// two keywords given.
		for (int i = 0; i < keywords.length; i++)
		{
			if (parameters.containsKey(keywords[i]))
			{
				if (found != null)
				{
					throw syntaxError(m_Statement, "SE_SYNTAX_CONFLICTING", "\"" + found + "\", \"" + keywords[i] + "\"");
				}
				found = keywords[i];
			}
		}
		if (found == null)
		{
			// The message lists every alternative, e.g. "driveCount", "drives" and "volumeGroup".
			throw missing(keywords);
		}
		return found;
	}

	private String expectWord(String[] words) throws ScriptException
	{
		// With null, the error names only the listed words.
		return expectWord(words, null);
	}

	/**
	 * Reads one of the given words and returns it as written in the list.
	 *
	 * @param alsoExpected more text for the error message, or null
	 */
	private String expectWord(String[] words, String alsoExpected) throws ScriptException
	{
		Token token = nextToken();

		if (token.m_Kind == WORD)
		{
			for (int i = 0; i < words.length; i++)
			{
				if (token.isWord(words[i]))
				{
					// Returns the list entry rather than the token text, so callers may use equals
					// even though matching ignored case.
					return words[i];
				}
			}
		}

		if (alsoExpected != null)
		{
			// The words are quoted but the extra alternative is not, since it is already display
			// text such as "a string".
			String[] expected = new String[words.length + 1];
			for (int i = 0; i < words.length; i++)
			{
				expected[i] = "\"" + words[i] + "\"";
			}
			expected[words.length] = alsoExpected;
			throw unexpected(token, join(expected));
		}
		throw unexpected(token, quote(words));
	}

	/**
	 * Reads one of the words whose texts the keys name and returns the text of the bundle.
	 */
	private String expectChoice(String[] keys) throws ScriptException
	{
		String[] texts = new String[keys.length];

		for (int i = 0; i < keys.length; i++)
		{
			// The texts are looked up on every call, so matching follows the current bundle.
			texts[i] = Resource.getString(keys[i]);
		}
		return expectWord(texts);
	}

	private String expectString() throws ScriptException
	{
		Token token = nextToken();

		if (token.m_Kind != STRING)
		{
			throw unexpected(token, Resource.getString("SE_SYNTAX_A_STRING"));
		}
		return token.m_Text;
	}

	private Token expectNumber() throws ScriptException
	{
		Token token = nextToken();

		if (token.m_Kind != NUMBER)
		{
			throw unexpected(token, Resource.getString("SE_SYNTAX_A_NUMBER"));
		}
		// Returns the token rather than a value, so each caller chooses its range through
		// toInteger.
		return token;
	}

	private void expectSymbol(String symbol) throws ScriptException
	{
		Token token = nextToken();

		if (!token.isSymbol(symbol))
		{
			throw unexpected(token, "\"" + symbol + "\"");
		}
	}

	/**
	 * Reads the given symbol if it comes next; otherwise leaves the token to be read again.
	 */
	private boolean acceptSymbol(String symbol) throws ScriptException
	{
		Token token = nextToken();

		if (token.isSymbol(symbol))
		{
			return true;
		}
		// There is only one pushback slot: a second push before a read would lose the first token.
		m_PushedToken = token;
		return false;
	}

	/**
	 * Returns the whole-number value of a number token that lies between min and max.
	 */
	private int toInteger(Token token, int min, int max) throws ScriptException
	{
		long value;

		try
		{
			// For example, "0x1F" gives 31. With max 255, "300" fails the range check; "1.5" fails
			// parsing. Both give a bad-number error.
			if (token.m_Text.startsWith("0x") || token.m_Text.startsWith("0X"))
			{
				value = Long.parseLong(token.m_Text.substring(2), 16);
			}
			else
			{
				value = Long.parseLong(token.m_Text);
			}
		}
		catch (NumberFormatException e)
		{
			throw numberOutOfRange(token);
		}
		if ((value < min) || (value > max))
		{
			throw numberOutOfRange(token);
		}
		// The cast cannot lose bits because value is already known to lie within the int range
		// [min, max].
		return (int)value;
	}

	/**
	 * Reads the next token, skipping blanks and comments.
	 */
	private Token nextToken() throws ScriptException
	{
		Token token;
		int c;

		// A pushed-back token is returned before any character is read, keeping one-token
		// lookahead in order.
		if (m_PushedToken != null)
		{
			token = m_PushedToken;
			m_PushedToken = null;
			return token;
		}

		try
		{
			while (true)
			{
				// A fresh token is created for each character tried, so its line and column are
				// those of the first character that is not blank.
				token = new Token();
				token.m_Line = m_CharStream.getLine();
				token.m_Column = m_CharStream.getColumn();
				c = m_CharStream.readChar();

				if (c == -1)
				{
					token.m_Kind = END;
					token.m_Text = "";
					return token;
				}
				if (Character.isWhitespace((char)c))
				{
					continue;
				}
				// A "/" always starts a comment; skipComment raises an error if it does not.
				if (c == '/')
				{
					skipComment(token);
					continue;
				}
				if (Character.isLetter((char)c) || (c == '_'))
				{
					StringBuffer text = new StringBuffer();
					do
					{
						text.append((char)c);
						c = m_CharStream.readChar();
					}
					while ((c != -1) && (Character.isLetterOrDigit((char)c) || (c == '_')));
					// Gives back the character that ended the word, so it starts the next token;
					// "abc;" yields "abc" and then ";".
					m_CharStream.backup();
					token.m_Kind = WORD;
					token.m_Text = text.toString();
					return token;
				}
				// A leading minus sign is not accepted: "-" is not a symbol, so "-1" fails as a
				// bad character.
				if (Character.isDigit((char)c))
				{
					token.m_Kind = NUMBER;
					token.m_Text = readNumber(c, token);
					return token;
				}
				if (c == '"')
				{
					token.m_Kind = STRING;
					token.m_Text = readString(token);
					return token;
				}
				if ("=;[](),".indexOf(c) >= 0)
				{
					token.m_Kind = SYMBOL;
					token.m_Text = String.valueOf((char)c);
					return token;
				}
				// For example, "+" or "@" outside a string ends the run with this error.
				throw syntaxError(token, "SE_SYNTAX_BAD_CHARACTER", String.valueOf((char)c));
			}
		}
		catch (IOException e)
		{
			m_OneArgument[0] = e.getMessage();
			// Read failures become type 6, carrying the reader's message and the current line.
			ScriptException exception = new ScriptException(6, MessageFormat.format(
			                                                Resource.getString("SE_ERROR_READING_SCRIPT"),
			                                                m_OneArgument));
			exception.setLine(m_CharStream.getLine());
			throw exception;
		}
	}

	/**
	 * Skips a comment whose "/" has been read: "//" to the end of the line, or up to "* /"
	 * written without the blank.
	 */
	private void skipComment(Token start) throws IOException, ScriptException
	{
		int c = m_CharStream.readChar();

		if (c == '/')
		{
			// The newline is consumed with the comment. End of stream here is not an error.
			do
			{
				c = m_CharStream.readChar();
			}
			while ((c != -1) && (c != '\n'));
		}
		else if (c == '*')
		{
			int previous = 0;
			while (true)
			{
				c = m_CharStream.readChar();
				if (c == -1)
				{
					// Positioned at the "/" that opened the comment.
					throw syntaxError(start, "SE_SYNTAX_UNTERMINATED_COMMENT", "");
				}
				if ((previous == '*') && (c == '/'))
				{
					return;
				}
				previous = c;
			}
		}
		else
		{
			// A single "/" not followed by "/" or "*" is not a token.
			throw syntaxError(start, "SE_SYNTAX_BAD_CHARACTER", "/");
		}
	}

	/**
	 * Reads a decimal number, which may have a fraction, or a hexadecimal one written "0x...".
	 */
	private String readNumber(int first, Token token) throws IOException, ScriptException
	{
		StringBuffer text = new StringBuffer();
		int c = first;

		text.append((char)c);
		c = m_CharStream.readChar();
		// "0x" with no hex digits after it, e.g. "0xg", is rejected.
		if ((first == '0') && ((c == 'x') || (c == 'X')))
		{
			text.append((char)c);
			c = m_CharStream.readChar();
			while ((c != -1) && (Character.digit((char)c, 16) >= 0))
			{
				text.append((char)c);
				c = m_CharStream.readChar();
			}
			if (text.length() == 2)
			{
				throw syntaxError(token, "SE_SYNTAX_BAD_NUMBER", text.toString());
			}
		}
		else
		{
			while ((c != -1) && Character.isDigit((char)c))
			{
				text.append((char)c);
				c = m_CharStream.readChar();
			}
			// A fraction needs a digit after the point: "5." is an error, while "5.25" is kept
			// whole.
			if (c == '.')
			{
				text.append((char)c);
				c = m_CharStream.readChar();
				if ((c == -1) || !Character.isDigit((char)c))
				{
					throw syntaxError(token, "SE_SYNTAX_BAD_NUMBER", text.toString());
				}
				while ((c != -1) && Character.isDigit((char)c))
				{
					text.append((char)c);
					c = m_CharStream.readChar();
				}
			}
		}
		// Puts back the character that ended the number, so "12abc" scans as the number 12
		// followed by the word "abc".
		m_CharStream.backup();
		return text.toString();
	}

	/**
	 * Reads a string whose opening quote has been read. A backslash takes the next character as
	 * it is, so \" and \\ stand for " and \. A string ends on the line it starts on.
	 */
	private String readString(Token token) throws IOException, ScriptException
	{
		StringBuffer text = new StringBuffer();
		int c;

		while (true)
		{
			c = m_CharStream.readChar();
			if (c == '\\')
			{
				c = m_CharStream.readChar();
			}
			else if (c == '"')
			{
				return text.toString();
			}
			// Also checked after a backslash, so a backslash cannot carry a string onto the next
			// line.
			if ((c == -1) || (c == '\n') || (c == '\r'))
			{
				throw syntaxError(token, "SE_SYNTAX_UNTERMINATED_STRING", "");
			}
			// For example, "a\"b" yields a"b.
			text.append((char)c);
		}
	}

	/**
	 * Returns the words each in double quotes, joined as a list: "a", "b" or "c".
	 */
	private static String quote(String[] words)
	{
		String[] quoted = new String[words.length];

		for (int i = 0; i < words.length; i++)
		{
			quoted[i] = "\"" + words[i] + "\"";
		}
		// For example, {"x","y"} becomes "x" followed by the bundle's "or" text and then "y".
		return join(quoted);
	}

	/**
	 * Joins the items as a list of alternatives: a, b or c.
	 */
	private static String join(String[] items)
	{
		StringBuffer text = new StringBuffer();

		for (int i = 0; i < items.length; i++)
		{
			// Only the last of two or more items is preceded by the bundle's "or" text; earlier
			// ones are separated by ", ". A single item is returned alone.
			if (i == items.length - 1 && i > 0)
			{
				text.append(Resource.getString("SE_SYNTAX_OR"));
			}
			else if (i > 0)
			{
				text.append(", ");
			}
			text.append(items[i]);
		}
		return text.toString();
	}

	private ScriptException unexpected(Token token, String expected)
	{
		String found;

		// At the end of the stream the token text is empty, so a bundle phrase is shown instead.
		if (token.m_Kind == END)
		{
			found = Resource.getString("SE_SYNTAX_END_OF_SCRIPT");
		}
		else
		{
			found = "\"" + token.m_Text + "\"";
		}
		// SE_SYNTAX_UNEXPECTED receives, in order, the line, the column, what was found and what
		// was expected.
		Object[] arguments = {Integer.valueOf(token.m_Line), Integer.valueOf(token.m_Column), found, expected};
		return syntaxError(token, MessageFormat.format(Resource.getString("SE_SYNTAX_UNEXPECTED"), arguments));
	}

	private ScriptException missing(String[] keywords)
	{
		// Positioned at the statement's first token, since no single token is at fault.
		return syntaxError(m_Statement, "SE_SYNTAX_MISSING", quote(keywords));
	}

	private ScriptException numberOutOfRange(Token token)
	{
		return syntaxError(token, "SE_SYNTAX_BAD_NUMBER", token.m_Text);
	}

	/**
	 * Builds a syntax error from a message whose arguments are the line, the column and the
	 * given text.
	 */
	private ScriptException syntaxError(Token token, String key, String text)
	{
		// The keyed message receives the line, the column and text as arguments 0, 1 and 2.
		Object[] arguments = {Integer.valueOf(token.m_Line), Integer.valueOf(token.m_Column), text};
		return syntaxError(token, MessageFormat.format(Resource.getString(key), arguments));
	}

	private ScriptException syntaxError(Token token, String message)
	{
		// Type 0 marks a syntax error; the caller of execute tells it apart from type 1 and type
		// 6.
		ScriptException exception = new ScriptException(0, message);

		exception.setLine(token.m_Line);
		exception.setColumn(token.m_Column);
		Trace.println(15, "Script syntax error: " + message);
		return exception;
	}

	/**
	 * One word, number, string or symbol of the script, with the line and column it starts at.
	 */
	private static class Token
	{
		int m_Kind;
		String m_Text;
		int m_Line;
		int m_Column;

		boolean isWord(String word)
		{
			// Ignores case, so keywords, statement words and choices can be written in any case.
			return (m_Kind == WORD) && m_Text.equalsIgnoreCase(word);
		}

		boolean isSymbol(String symbol)
		{
			// Exact comparison suffices for the single-character symbols.
			return (m_Kind == SYMBOL) && m_Text.equals(symbol);
		}
	}

	/**
	 * An attribute keyword of a statement, the Attribute code it stands for (or PARAMETER) and
	 * the kind of value it takes.
	 */
	private static class AttributeRule
	{
		String m_Keyword;
		int m_Code;
		int m_Kind;
		/**
		 * null unless the rule's kind is CHOICE.
		 */
		String[] m_Choices;

		AttributeRule(String keyword, int code, int kind)
		{
			this(keyword, code, kind, null);
		}

		AttributeRule(String keyword, int code, int kind, String[] choices)
		{
			m_Keyword = keyword;
			m_Code = code;
			m_Kind = kind;
			m_Choices = choices;
		}
	}
}
