/*
 * Runs a command-line tool that parses its arguments into fields, checks that the chosen options
 * fit together, and then carries out one action: print usage, list devices or alert settings from
 * the configuration files, discover devices, set mail-server data, add or delete an alert
 * destination, or run a script against a storage array. For the script action it opens the input
 * and output buffers, gets a DeviceCoupler either from the configuration files or by discovering
 * controllers at the given addresses, builds a script engine from it, and executes. Every path
 * returns an int exit code, and main hands that code to exitApp, which prints a message and ends
 * the process. The fields are shared state: parseArgs fills them, validateArgs and the actions
 * read them, and m_MessageArgs carries the arguments for exitApp's message.
 */
package zaltevo.cli;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.dmv.internal.BytesToHexString;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.dmv.scriptframe.Resource;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.ControllerDescriptor;
import zaltevo.v0830api00.symbol.DiscoveryResponse;
import zaltevo.v0830api00.symbol.SAInfo;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Initializes and executes the CLI application.
 */

public class CommandLineInterface
{
    /**
     * Constructor
     */
    public CommandLineInterface()
    {
        // The syntax check defaults to on. parseArgs turns it off for the execute-only option, and
        // it treats an already-false value as a repeated option. initInputFile also turns it off
        // when the script comes from standard input.
        m_CheckSyntax = true;
        m_DisplayDevices = false;
        m_DisplayIPs = false;
        m_DisplayHelp = false;
        // Holds the resolved InetAddress objects in command-line order. loadDeviceCoupler and
        // getSAPaths index this vector in step with the discovery responses, so the position of
        // each address matters.
        m_IPAddresses = new Vector();
        m_DisplayAlertSettings = false;
        m_DisplayWorldWideName = false;
    }


    /**
     * Displays the device names.
     */
    private void displayDevices()
    {
        int i;

        // m_StorageArrayNames is set only by loadDeviceCoupler through getUniqueSAs, so this
        // method prints nothing if discovery never got that far.
        if ((m_StorageArrayNames != null))
        {
            System.out.println(CLIResource.getString("DISPLAY_DEVICES_HEADER"));

            for (i = 0; i < m_StorageArrayNames.length; i++)
            {
                System.out.println("\t" + m_StorageArrayNames[i]);
            }
        }
    }


    /**
     * Displays the WW names.
     */
    private void displayWWNames()
    {
        int i;
        
        // m_WorldWideNames is filled as a side effect of getUniqueSAs and is index-aligned with
        // m_StorageArrayNames.
        if (m_WorldWideNames != null)
        {
            System.out.println(CLIResource.getString("DISPLAY_WWNAMES_HEADER"));
           
            for (i = 0; i < m_WorldWideNames.length; i++)
            {
                System.out.println("\t" + m_WorldWideNames[i]);
            }
        }
    }



    /**
     * Terminates the process & outputs the appropriate message based on the
     * exit code.
     * @param exitValue Value returned to let user know if invocation was
     *                  Successful.
     */

    private void exitApp(int exitValue)
    {
        // Each case prints the message for one exit code. Several cases read fields, such as
        // m_MessageArgs, m_SAName, m_SAInfo or m_WWName, that the failing step set just before it
        // returned the code.
        switch (exitValue)
        {
            case SUCCESSFUL:
                System.out.println(CLIResource.getString("SUCCESSFUL_MESSAGE"));
                break;

            case INVALID_USAGE:
                // performOpp sets m_MessageArgs before returning INVALID_USAGE only when a host
                // name could not be resolved, so in that case the unknown-address message, holding
                // the failing host text, replaces the generic one.
                if (m_MessageArgs != null)
                {
                    System.out.println(MessageFormat.format(
                                           CLIResource.getString("UNKNOWN_IP_MESSAGE"), m_MessageArgs));
                }
                else
                {
                    System.out.println(CLIResource.getString("INVALID_USAGE_MESSAGE"));
                }
                printUsage();
                break;

            case SCRIPT_FILE_DOES_NOT_EXIST:
                // The whole switch body is one scope, so args is declared here and later cases
                // only assign a new array to it. The same holds for saName below.
                Object args[] = new Object[1];
                args[0] = m_ScriptFile;

                System.out.println(MessageFormat.format(
                                       CLIResource.getString("SCRIPT_FILE_NOT_FOUND"), args));
                break;

            case ERROR_OPENING_OUTPUT_FILE:
                args = new Object[1];
                args[0] = m_OutputFile;

                System.out.println(MessageFormat.format(
                                       CLIResource.getString("CANT_OPEN_OUTPUT_FILE"), args));
                break;

            case NO_STORAGE_ARRAY_AT_ADDRESS:
                if (m_MessageArgs != null)
                {
                    System.out.println(MessageFormat.format(
                                           CLIResource.getString("CONNECTION_FAILED_MESSAGE_IP"), m_MessageArgs));
                }
                else
                {
                    System.out.println(CLIResource.getString("CONNECTION_FAILED_MESSAGE_NO_IP"));
                }
                break;

            case ADDRESSES_SPECIFY_DIFFERENT_ARRAYS:
                System.out.println(CLIResource.getString("IP_ADDRESSES_OF_DIFFERENT_ARRAYS"));
                break;

            case NO_SANAME_FOR_HOST_AGENT_CONNECT:
                System.out.println(CLIResource.getString("NO_SA_NAME_SPECIFIED"));
                displayDevices();
                System.out.println();
                break;

            case SANAME_NOT_AT_ADDRESS:
                // An empty m_SAName stands for an unnamed array, so it is shown with the same
                // unnamed label that getUniqueSAs and verifyName use. The user then sees the text
                // that appears in the device list printed next.
                Object saName[] = new Object[1];

                if (m_SAName.equals(""))
                {
                    saName[0] = SalsaResource.getString("NODE_UNNAMED_NAME");
                }
                else
                {
                    saName[0] = m_SAName;
                }

                System.out.println(MessageFormat.format(
                                       CLIResource.getString("SA_NAME_NOT_AT_ADDRESS"), saName));
                displayDevices();
                System.out.println();
                break;

            case SANAME_NOT_UNIQUE:
                saName = new Object[1];

                if (m_SAName.equals(""))
                {
                    saName[0] = SalsaResource.getString("NODE_UNNAMED_NAME");
                }
                else
                {
                    saName[0] = m_SAName;
                }

                // m_ConfigurationFiles is non-null only when the name was looked up in the
                // configuration files, so the conflicting devices are listed from there. Otherwise
                // the names discovered at the given addresses are listed.
                if (m_ConfigurationFiles != null)
                {
                    System.out.println(MessageFormat.format(
                                           CLIResource.getString("NON_UNIQUE_SA_NAME_IN_CONFIG_FILES"),
                                           saName));

                    // Any failure while listing is ignored, so the non-unique-name message and the
                    // final failure line still print.
                    try
                    {
                        m_ConfigurationFiles.displayDevices(false, false);
                    }
                    catch (Exception e)
                    {
                        // do nothing
                    }
                }
                else
                {
                    System.out.println(MessageFormat.format(
                                           CLIResource.getString("NON_UNIQUE_SA_NAME_AT_ADDRESS"),
                                           saName));
                    displayDevices();
                }

                System.out.println();
                break;

            case SANAME_NOT_IN_CONFIG_FILES:
                saName = new Object[1];

                if (m_SAName.equals(""))
                {
                    saName[0] = SalsaResource.getString("NODE_UNNAMED_NAME");
                }
                else
                {
                    saName[0] = m_SAName;
                }

                System.out.println(MessageFormat.format(
                                       CLIResource.getString("SANAME_NOT_IN_CONFIG_FILES"), saName));
                break;

            case NO_MANAGEMENT_CLASS_FOR_SA:
                // m_SAInfo is set right before this code is returned, in both loadDeviceCoupler
                // and loadScriptEngine. The five arguments are the tool version, the array label,
                // the two dotted version strings and the class name that could not be loaded.
                args = new Object[5];
                args[0] = VersionStamp.getVersion();
                args[1] = UnicodeTranslator.getString(m_SAInfo.getStorageArrayLabel().getValue());
                args[2] = toVersionString(m_SAInfo.getFwVersion());
                args[3] = toVersionString(m_SAInfo.getAppVersion());
                args[4] = m_SAInfo.getManagementClassName();

                System.out.println(MessageFormat.format(
                                       InternalResource.getString("MANAGEMENT_CLASS_NOT_FOUND"), args));
                System.out.println();
                break;

            case NO_SA_IN_CONFIG_FILE_FOUND:
                if (m_DisplayDevices)
                {
                    System.out.println(CLIResource.getString("NO_SAS_IN_CONFIG_FILE_DISPLAY"));
                }
                else
                {
                    System.out.println(CLIResource.getString("NO_SAS_IN_CONFIG_FILE"));
                }

                break;

            case INVALID_SCRIPT_SYNTAX:
                // m_MessageArgs[0] already holds the full text from the script engine's syntax
                // exception, so it is printed as it stands.
                System.out.println(m_MessageArgs[0]);
                break;

            case UNABLE_TO_COMMUNICATE:
                args = new Object[1];

                // m_SAName may be null here when the failure came from the configuration-file path
                // with no name given, so null and empty both show the unnamed label.
                if ((m_SAName == null) || (m_SAName.equals("")))
                {
                    args[0] = SalsaResource.getString("NODE_UNNAMED_NAME");
                }
                else
                {
                    args[0] = m_SAName;
                }

                System.out.println(MessageFormat.format(
                                       InternalResource.getString("CLASS_INSTANTIATION_EXCEPTION"),
                                       args));
                System.out.println();
                break;

            case DUPLICATE_ARGUMENT:
                System.out.println(MessageFormat.format(CLIResource.getString("DUPLICATE_ARGUMENT_MESSAGE"),
                                                        m_MessageArgs));
                printUsage();
                break;

            case EXECUTION_ERROR:
                System.out.println(Resource.getString("SE_EXECUTING_SCRIPT_HALTED"));
                break;

            case NO_HOST_AT_ADDRESS:
                args = new Object[1];
                args[0] = m_HostName;
                System.out.println(MessageFormat.format(
                                       CLIResource.getString("HOST_NAME_NOT_AT_ADDRESS"), args));
                break;
                
            case WWNAME_NOT_IN_CONFIG_FILES:
                args = new Object[1];
                args[0] = m_WWName;
                System.out.println(MessageFormat.format(
                                            CLIResource.getString("WWNAME_NOT_IN_CONFIG_FILES"), args));
                break;
                
            case WWNAME_NOT_AT_ADDRESS:
                    args = new Object[1];
                    args[0] = m_WWName;
                    
                    System.out.println(MessageFormat.format(
                                                CLIResource.getString("WW_NAME_NOT_AT_ADDRESS"), args));
                    displayWWNames();
                    System.out.println();
                    break;         
            // This uses the same message template as the unresolved-host case in INVALID_USAGE,
            // but with an empty argument because no host text is available.
            case UNKNOWN_IP:
                args = new Object[1];
                args[0] = "";
                
                System.out.println(MessageFormat.format(CLIResource.getString("UNKNOWN_IP_MESSAGE"), args));
                break;
                
            case PM_CONFIG_FILE_CORRUPTED:
                System.out.println(CLIResource.getString("PM_CONFIG_FILE_CORRUPTED_MESSAGE"));
                break;
                
            case UNABLE_TO_COMMUNICATE_TO_PM:
                System.out.println(CLIResource.getString("UNABLE_TO_COMMUNICATE_TO_PM_MESSAGE"));
                break;

            case UNEXIST_ALERT:
                System.out.println(CLIResource.getString("UNEXIST_ALERT_DESTINATION"));
                break;
            
            // Any code without its own case lands here, including INTERNAL_ERROR, and its number
            // is shown in the message.
            default:
                args = new Object[1];
                args[0] = new Integer(exitValue);

                System.out.println(MessageFormat.format(
                                       CLIResource.getString("INTERNAL_ERROR_MESSAGE"), args));
                break;
        }

        // Every non-zero code is followed by the common failure line, after the specific message.
        if (exitValue != SUCCESSFUL)
        {
            System.out.println(CLIResource.getString("FAILURE_MESSAGE"));
        }

        // The exit code becomes the process exit status, so callers can tell the failure apart by
        // number; zero means success.
        System.exit(exitValue);
    }


    /**
     * Builds one link path for each controller, in each discovery response, that belongs to the
     * chosen array. It needs responseObjects to be index-aligned with m_IPAddresses. For example,
     * if two addresses each report two controllers of the chosen array, four paths come back, each
     * tagged with its address, that address's host name and the agent flag of its response.
     */
    private SALinkPathImpl[] getSAPaths(DiscoveryResponse responseObjects[],
                                        SAInfo connectedSAInfo)
    {
        Vector tempPaths = new Vector();
        InetAddress currentIP;
        AccessibleController currentControllers[];

        for (int i = 0; i < responseObjects.length; i++)
        {
            currentControllers = responseObjects[i].getControllers();
            currentIP = (InetAddress)m_IPAddresses.elementAt(i);

            for (int j = 0; j < currentControllers.length; j++)
            {
                // Controllers are matched to the chosen array by comparing the world wide name
                // bytes. Controllers of other arrays at the same address are left out.
                if (SamUtilities.areByteArraysEqual(currentControllers[j].getSaId().getWorldWideName(),
                                                         connectedSAInfo.getSaId().getWorldWideName()))
                {
                    SALinkPathImpl aPath;
                    // A fresh descriptor is built for every path. It pairs the controller
                    // reference with the chosen array's id, so each path points at one controller
                    // of that array.
                    ControllerDescriptor aDescriptor = new ControllerDescriptor();

                    aDescriptor.setControllerRef(currentControllers[j].getThisController());

                    aDescriptor.setSaId(connectedSAInfo.getSaId());
                    aPath = new SALinkPathImpl(currentIP, currentIP.getHostName(), aDescriptor, 0,
                                               responseObjects[i].getResponseFromAgent());
                    tempPaths.addElement(aPath);
                }
            }
        }

        // The Vector is copied into a typed array, which is the form the DeviceCoupler
        // initialization call takes.
        SALinkPathImpl returnPaths[] = new SALinkPathImpl[tempPaths.size()];
        tempPaths.copyInto(returnPaths);

        return returnPaths;
    }


    /**
     * Returns an array of an unique name list.
     * @param saInfo A vector of SAInfo objects.
     * @return An string array containing a list of all the unique SA names.
     */

    private String[] getUniqueSAs(Vector saInfo)
    {
        // j starts at 0, so for i == 0 the inner loop is skipped and j == i marks the first entry
        // as new. For i > 0 the inner loop stops at the first earlier entry with the same world
        // wide name, which leaves j < i. It runs to j == i only when the entry is new.
        int i, j = 0;
        String currentName, wwName;
        Vector saLabels = new Vector();
        Vector wwLabels = new Vector();
        
        // A null vector gives an empty name list, and m_WorldWideNames is left untouched in that
        // case.
        if (saInfo == null)
        {
            return new String[0];
        }

        // Entries are de-duplicated by world wide name, not by label. For world wide names X, Y,
        // X, only entries 0 and 1 are kept, so the same array seen through two controllers or
        // addresses shows once. Two different arrays that share a label both stay, which lets
        // verifyName report the name as not unique.
        for (i = 0; i < saInfo.size(); i++)
        {
            if (i!= 0)
            {
                for (j = 0; j < i; j++)
                {
                    if (SamUtilities.areByteArraysEqual(((SAInfo)saInfo.elementAt(j)).getSaId().getWorldWideName(),
                                                             ((SAInfo)saInfo.elementAt(i)).getSaId().getWorldWideName()))
                    {
                        break;
                    }
                }
            }

            if (j == i)
            {
                currentName = UnicodeTranslator.getString(((SAInfo)saInfo.elementAt(i)).getStorageArrayLabel().getValue());
                wwName = BytesToHexString.getHexString(((SAInfo)saInfo.elementAt(i)).getSaId().getWorldWideName());
                // An empty label is replaced with the unnamed label, so verifyName and the name
                // search in loadDeviceCoupler compare against the same text that is shown to the
                // user.
                if (currentName.equals(""))
                {
                	currentName = SalsaResource.getString("NODE_UNNAMED_NAME");
                }
                saLabels.addElement(currentName);
                wwLabels.addElement(wwName);
            }

        }
        
        // m_WorldWideNames is rebuilt on every call and matches the returned names index for
        // index, as hex strings of the world wide names.
        m_WorldWideNames = new String[wwLabels.size()];
        String returnStrings[] = new String[saLabels.size()];

        
        if (saLabels.size() != 0)
        {
            saLabels.copyInto(returnStrings);
            wwLabels.copyInto(m_WorldWideNames);
        }
        
        return returnStrings;
    }


    /**
     * Picks the script source in a fixed priority: inline commands, then the script file, then
     * standard input. If the file cannot be opened, the exception is thrown before m_InputBuffer
     * is assigned. On the first call that leaves it null, and performScript uses the null to
     * report a missing script file.
     */
    private void initInputFile()
    throws FileNotFoundException
    {
        if (m_Commands != null)
        {
            // The inline commands are read from a fresh StringReader on each call, so a second
            // call after the syntax check starts again from the first character.
            m_InputBuffer = new BufferedReader(new StringReader(m_Commands));
        }
        else if (m_ScriptFile != null)
        {
            m_InputBuffer = new BufferedReader(new FileReader(m_ScriptFile));
        }
        else
        {
            m_InputBuffer = new BufferedReader(new InputStreamReader(System.in));
            // A syntax check needs a second pass over the input, and standard input cannot be read
            // again, so the check is turned off here.
            m_CheckSyntax = false;
        }
    }


    /**
     * With no output file the buffer wraps System.out through an auto-flushing PrintWriter.
     * Otherwise a FileWriter creates the file or truncates an existing one. An IOException here
     * reaches performScript after m_InputBuffer has been set, so it maps to
     * ERROR_OPENING_OUTPUT_FILE.
     */
    private void initOutputFile()
    throws IOException
    {
        if (m_OutputFile == null)
        {
            m_OutputBuffer = new BufferedWriter(new PrintWriter(System.out, true));
        }
        else
        {
            m_OutputBuffer = new BufferedWriter(new FileWriter(m_OutputFile));
        }
    }


    /**
     * Connects to the Device Coupler based on user input.
     * @return An exit code based on command success.
     */

    private int loadDeviceCoupler()
    {
        // Discovers controllers at each address, binds to each controller to collect array info,
        // picks one array by name, world wide name or because it is the only one, and then loads
        // that array's management class as the DeviceCoupler. Any step that fails sets retval, and
        // each later stage runs only while retval is still SUCCESSFUL.
        int numIPs = m_IPAddresses.size();
        int retval = SUCCESSFUL;
        Vector saInfos = new Vector();
        DiscoveryResponse responseObjects[] = new DiscoveryResponse[numIPs];
        SAInfo connectedSAInfo = null;
        AccessibleController currentControllers[];
        ControllerDescriptor aDescriptor;
        SYMbolAPIClientV1 client;

        /* get storage array names */
        for (int i = 0; i < numIPs; i++)
        {
            try
            {
                // One client is opened per address on port 2463. The client variable is kept for
                // the bind calls below, and it may be replaced when a bind fails.
                client = new SYMbolAPIClientV1((InetAddress)m_IPAddresses.elementAt(i), 2463, true);
                responseObjects[i] = client.discoverControllers();
                currentControllers = responseObjects[i].getControllers();
            }
            catch (Exception e)
            {
                // A discovery failure records the host name for the message and sets the failure
                // code, but the loop goes on to the other address. The overall result stays
                // NO_STORAGE_ARRAY_AT_ADDRESS.
                m_MessageArgs = new Object[1];
                m_MessageArgs[0] = ((InetAddress)m_IPAddresses.elementAt(i)).getHostName();

                retval = NO_STORAGE_ARRAY_AT_ADDRESS;
                continue;
            }

            /* if agent told not to connect, skip this connect */
            if ((i == 1) && (responseObjects[i - 1] != null) && (responseObjects[i - 1].getResponseFromAgent() == false))
            {
                continue;
            }

            /* if this is not the agent telling us not to connect, make sure this is a clean vector */
            if (responseObjects[i].getResponseFromAgent() == false)
            {
                saInfos = new Vector();
            }

            for (int j = 0; j < currentControllers.length; j++)
            {
                aDescriptor = new ControllerDescriptor();
                aDescriptor.setControllerRef(currentControllers[j].getThisController());
                aDescriptor.setSaId(currentControllers[j].getSaId());

                try
                {
                    // Array info is collected only when the bind result value is 1. Other results
                    // skip this controller without marking a failure.
                    if (client.bindToController(aDescriptor).getValue() == 1)
                    {
                        saInfos.addElement(client.getSAInfo());
                    }
                }
                catch (Exception e)
                {
                    // When a bind throws and more controllers are left, the client is rebuilt and
                    // discovery repeated for the same address. The loop then goes on at index j+1
                    // of the refreshed controller list.
                    if (j + 1 < currentControllers.length)
                    {
                        try
                        {
                            client = new SYMbolAPIClientV1((InetAddress)m_IPAddresses.elementAt(i), 2463, true);
                            responseObjects[i] = client.discoverControllers();
                            currentControllers = responseObjects[i].getControllers();
                        }
                        catch (Exception f)
                        {
                            m_MessageArgs = new Object[1];
                            m_MessageArgs[0] = ((InetAddress)m_IPAddresses.elementAt(i)).getHostName();

                            retval = NO_STORAGE_ARRAY_AT_ADDRESS;
                            continue;
                        }
                    }
                }
            }
        }

        // Unique names are computed only if every address was discovered without error. An empty
        // list means no controller could be bound.
        if (retval == SUCCESSFUL)
        {
            m_StorageArrayNames = getUniqueSAs(saInfos);

            if (m_StorageArrayNames.length == 0)
            {
                retval = NO_STORAGE_ARRAY_AT_ADDRESS;
            }
            else if ((numIPs == 2) &&
                         (specifySameStorageArray(responseObjects) == false))
            {
                retval = ADDRESSES_SPECIFY_DIFFERENT_ARRAYS;
            }
        }

        if (retval == SUCCESSFUL)
        {
            // Several arrays and neither a name nor a world wide name means the user must choose.
            // exitApp lists the discovered names in that case.
            if ((m_StorageArrayNames.length > 1) && (m_SAName == null) && (m_WWName == null))
            {
                m_MessageArgs = new Object[1];
                m_MessageArgs[0] = m_StorageArrayNames;

                retval = NO_SANAME_FOR_HOST_AGENT_CONNECT;
            }
        }

        /* Determine if a valid SA Name was given */
        if (retval == SUCCESSFUL)
        {
            if (m_SAName != null)
            {
                // verifyName first makes sure exactly one unique array carries the name. The
                // search below then takes the first saInfos entry whose label matches, without
                // regard to case.
                retval = verifyName(m_StorageArrayNames);

                if (retval == SUCCESSFUL)
                {
                	String saname, currentName;
                	
                    for (int i = 0; i < saInfos.size(); i++)
                    {
                        // An empty name given by the user is compared as the unnamed label, the
                        // same way getUniqueSAs labels arrays without a name.
                        if (m_SAName.equals(""))
                        	saname = SalsaResource.getString("NODE_UNNAMED_NAME");
                        else
                        	saname = m_SAName;
                        currentName = UnicodeTranslator.getString(((SAInfo)saInfos.elementAt(i)).getStorageArrayLabel().getValue());
                        if (currentName.equals(""))
                        {
                        	currentName = SalsaResource.getString("NODE_UNNAMED_NAME");
                        }
                    	
                        if (saname.equalsIgnoreCase(currentName))
                        {
                            connectedSAInfo = (SAInfo)saInfos.elementAt(i);
                            break;
                        }
                    }
                }
            }
            else if (m_WWName != null)
            {
                String wwName = m_WWName;
                String currentName;
                // The world wide name search starts from the not-found code and turns it into
                // success only on a match, ignoring case, against the hex form of each array's
                // world wide name.
                retval = WWNAME_NOT_AT_ADDRESS;
                
                for (int i = 0; i < saInfos.size(); i++)
                {
                    currentName = BytesToHexString.getHexString(((SAInfo)saInfos.elementAt(i)).getSaId().getWorldWideName());
                    if (wwName.equalsIgnoreCase(currentName))
                    {
                        connectedSAInfo = (SAInfo)saInfos.elementAt(i);
                        retval = SUCCESSFUL;
                        break;
                    }
                }
            }
            else
            {
                // By this point exactly one unique array was found, because several arrays without
                // a name were rejected above, so the first collected entry is that array.
                connectedSAInfo = (SAInfo)saInfos.elementAt(0);
            }
        }

        if (retval == SUCCESSFUL)
        {
            // Paths are gathered from every address's response, so the coupler gets all
            // controllers of the chosen array.
            SALinkPathImpl pathsToSA[] = getSAPaths(responseObjects, connectedSAInfo);

            try
            {
                // The array's info names its management class. The class is loaded by that name,
                // created through its no-argument constructor and cast to DeviceCoupler.
                Class deviceCouplerClass = Class.forName(connectedSAInfo.getManagementClassName());

                m_DeviceCoupler = (DeviceCoupler)deviceCouplerClass.newInstance();
                m_DeviceCoupler.initialization(pathsToSA);
            }
            catch (ClassNotFoundException e)
            {
                // The array info is kept so exitApp can show its label, versions and the class
                // name that was missing.
                m_SAInfo = connectedSAInfo;
                retval = NO_MANAGEMENT_CLASS_FOR_SA;
            }
            catch (Exception e)
            {
                // m_SAName is replaced with the array's actual label so the communication-failure
                // message names the array that was reached.
                m_SAName = UnicodeTranslator.getString(connectedSAInfo.getStorageArrayLabel().getValue());
                retval = UNABLE_TO_COMMUNICATE;
            }
        }

        return retval;
    }


    /**
     * Connects to the Device Coupler based on user input.
     * @return An exit code based on command success.
     */

    private int loadScriptEngine()
    {
        // With no addresses, the DeviceCoupler comes from the configuration files, chosen by
        // m_SAName or m_WWName. Otherwise it comes from live discovery. Either way, on success a
        // script engine is built over the current input and output buffers.
        int retval = SUCCESSFUL;

        if (m_IPAddresses.size() == 0)
        {
            try
            {
                m_ConfigurationFiles = new ConfigurationFiles();

                m_DeviceCoupler = m_ConfigurationFiles.getDeviceCoupler(m_SAName, m_WWName);
            }
            catch (CLIException c)
            {
                // Each CLIException type number from the configuration lookup is mapped to an exit
                // code. Any type not listed here becomes INTERNAL_ERROR.
                switch (c.getType())
                {
                    case 4:
                        retval = UNABLE_TO_COMMUNICATE;
                        break;
                    case 2:
                        retval = NO_SA_IN_CONFIG_FILE_FOUND;
                        break;
                    case 1:
                        retval = SANAME_NOT_UNIQUE;
                        break;
                    case 3:
                        retval = SANAME_NOT_IN_CONFIG_FILES;
                        break;
                    case 5:
                        retval = WWNAME_NOT_IN_CONFIG_FILES;
                        break;
                    default:
                        retval = INTERNAL_ERROR;
                        break;
                }
            }
            catch (ClassNotFoundException e)
            {
                // The configuration files keep the info of the array whose management class could
                // not be loaded, and exitApp reads it from m_SAInfo.
                m_SAInfo = m_ConfigurationFiles.getSAInfo();
                retval = NO_MANAGEMENT_CLASS_FOR_SA;
            }
            catch (IllegalAccessException f)
            {
                retval = UNABLE_TO_COMMUNICATE;
            }
            catch (InstantiationException g)
            {
                retval = UNABLE_TO_COMMUNICATE;
            }
            catch (Exception e)
            {
                retval = INTERNAL_ERROR;
            }
        }
        else
        {
            retval = loadDeviceCoupler();
        }

        if (retval == SUCCESSFUL)
        {
            // The engine reads the buffers that exist at this moment. restartScript calls this
            // method again, so the rebuilt engine gets the same m_InputBuffer.
            m_ScriptEngine = m_DeviceCoupler.createCLIScriptEngine(m_InputBuffer, m_OutputBuffer);
        }

        return retval;
    }


    /**
     * Application main.
     * @param args Contains Java parameters passed in from the command line.
     */

    public static void main(String args[])
    {
        // Every Throwable, including Errors, becomes INTERNAL_ERROR, so exitApp always runs and
        // ends the process with an exit code.
        int retval = SUCCESSFUL;
        CommandLineInterface theApp = new CommandLineInterface();

        try
        {
            retval = theApp.performOpp(args);
        }
        catch (Throwable e)
        {
            retval = INTERNAL_ERROR;
        }

        theApp.exitApp(retval);
    }


    /**
     * Parses the command line arguments into the member settings.
     */

    private void parseArgs(String clArgs[])
    throws NullPointerException, ArrayIndexOutOfBoundsException, UnknownHostException, CLIException
    {
        // Each option is matched exactly against its resource string, except the email and trap
        // options, which are matched by prefix and carry their values inline. Options that take a
        // value consume the next argument. A missing value throws ArrayIndexOutOfBoundsException,
        // which performOpp turns into INVALID_USAGE. A repeated option stops the loop at once.
        boolean duplicateArg = false;
        String currentArg = "";
        
        for (int i = 0; i < clArgs.length; i++)
        {
            currentArg = clArgs[i];

            if (currentArg.equals(CLIResource.getString("HELP_ARG")))
            {
                if (m_DisplayHelp == true)
                {
                    duplicateArg = true;
                    break;
                }

                m_DisplayHelp = true;
            }
            else if (currentArg.equals(CLIResource.getString("DISPLAY_ARG")))
            {
                if (m_DisplayDevices == true)
                {
                    duplicateArg = true;
                    break;
                }

                m_DisplayDevices = true;
            }
            else if (currentArg.equals(CLIResource.getString("DISPLAY_IP_ARG")))
            {
                if (m_DisplayIPs == true)
                {
                    duplicateArg = true;
                    break;
                }

                m_DisplayIPs = true;
            }
            else if (currentArg.equals(CLIResource.getString("SA_ARG")))
            {
                if (m_SAName != null)
                {
                    duplicateArg = true;
                    break;
                }

                // i is advanced so the following argument is taken as the value and not parsed as
                // an option or an address.
                i++;				
                m_SAName = clArgs[i];
            }
            else if (currentArg.equals(CLIResource.getString("WWN_ARG")))
            {
                // This option has two roles. When it is the last argument, or the next argument
                // starts with '-', it is a flag to show world wide names. Otherwise the next
                // argument is the world wide name to select. For example, the option followed by
                // abc sets m_WWName to abc.
                if ((clArgs.length == (i+1)) || (clArgs[i+1].indexOf('-') == 0))
                {
                    if (m_DisplayWorldWideName == true)
                    {
                        duplicateArg = true;
                        break;
                    }
                    
                    m_DisplayWorldWideName = true;
                    
                }
                else
                {
                    if (m_WWName != null)
                    {
                        duplicateArg = true;
                        break;
                    }
                    
                    i++;				
                    m_WWName = clArgs[i];
                }
            }
            else if (currentArg.equals(CLIResource.getString("EXECUTE_ONLY_ARG")))
            {
                // m_CheckSyntax starts true, so finding it already false means execute-only was
                // given twice.
                if (m_CheckSyntax == false)
                {
                    duplicateArg = true;
                    break;
                }

                m_CheckSyntax = false;
            }
            else if (currentArg.equals(CLIResource.getString("PASSWORD_ARG")))
            {
                if (m_Password != null)
                {
                    duplicateArg = true;
                    break;
                }

                i++;
                m_Password = clArgs[i];
            }
            else if (currentArg.equals(CLIResource.getString("OUTPUT_ARG")))
            {
                if (m_OutputFile != null)
                {
                    duplicateArg = true;
                    break;
                }

                i++;
                m_OutputFile = new File(clArgs[i]);
            }
            else if (currentArg.equals(CLIResource.getString("SCRIPT_FILE_ARG")))
            {
                if (m_ScriptFile != null)
                {
                    duplicateArg = true;
                    break;
                }

                i++;
                m_ScriptFile = new File(clArgs[i]);
            }
            else if (currentArg.equals(CLIResource.getString("COMMAND_ARG")))
            {
                if (m_Commands != null)
                {
                    duplicateArg = true;
                    break;
                }

                i++;
                // The STOP_ON_ERROR text is put in front of the user's commands, so the engine
                // reads that statement before them.
                m_Commands = STOP_ON_ERROR + clArgs[i];
            }
            else if (currentArg.equals(CLIResource.getString("ADD_DEVICE_ARG")))
            {
                if (m_AddingDevices == true)
                {
                    duplicateArg = true;
                    break;
                }

                m_AddingDevices = true;
            }  
            else if (currentArg.equals(CLIResource.getString("MAIL_SERVER_ARG")))
            {
                if (m_MailServerAddress != null)
                {
                    duplicateArg = true;
                    break;
                }
                
                i++;
                m_MailServerAddress = clArgs[i];
            }
            else if (currentArg.equals(CLIResource.getString("FROM_ADDRESS_ARG")))
            {
                if (m_FromAddress != null)
                {
                    duplicateArg = true;
                    break;
                }
                
                i++;
                m_FromAddress = clArgs[i];
            }
            else if (currentArg.equals(CLIResource.getString("ADD_ARG")))
            {
                // Add and delete exclude each other: a second use of either one is reported as a
                // duplicate argument.
                if ((m_Add == true) || (m_Delete == true))
                {
                    duplicateArg = true;
                    break;
                }
                
                m_Add = true;
            }
            else if (currentArg.equals(CLIResource.getString("DELETE_ARG")))
            {
                if ((m_Add == true) || (m_Delete == true))
                {
                    duplicateArg = true;
                    break;
                }
                
                m_Delete = true;
            }
            else if (currentArg.startsWith(CLIResource.getString("EMAIL_ARG")))
            {
                if (m_ToAddress != null)
                {
                    duplicateArg = true;
                    break;
                }
                
                // The value is whatever follows the first colon, so prefix:value gives value. With
                // no colon, indexOf returns -1 and the whole argument is kept.
                m_ToAddress = currentArg.substring(currentArg.indexOf(CLIResource.getString("COLON")) + 1);
            }
            else if (currentArg.startsWith(CLIResource.getString("TRAP_ARG")))
            {
                if ((m_TrapIpAddress != null) || (m_SnmpCommunityName != null))
                {
                    duplicateArg = true;
                    break;
                }
                
                // The community name lies between the first colon and the first comma, and the
                // trap address follows the comma, so prefix:name,target gives name and target.
                // With no comma, substring gets an end index of -1 and throws, and performOpp
                // reports INVALID_USAGE.
                m_SnmpCommunityName = 
                    currentArg.substring(currentArg.indexOf(CLIResource.getString("COLON")) + 1,
                                         currentArg.indexOf(CLIResource.getString("COMMA")));
                m_TrapIpAddress = 
                    currentArg.substring(currentArg.indexOf(CLIResource.getString("COMMA")) + 1);
            }
            else if (currentArg.equals(CLIResource.getString("HOST_NAME_ARG")))
            {
                if (m_HostName != null)
                {
                    duplicateArg = true;
                    break;
                }
                
                i++;
                m_HostName = clArgs[i];
            }
            else if (currentArg.equals(CLIResource.getString("SHOW_ARG")))
            {
                if (m_DisplayAlertSettings == true)
                {
                    duplicateArg = true;
                    break;
                }
                
                m_DisplayAlertSettings = true;
            }
            else
            {
                // Any argument that matches no option is resolved as a host name or address. A
                // mistyped option therefore shows up as an unknown-host error.
                m_IPAddresses.addElement(InetAddress.getByName(clArgs[i]));
            }
        }
        
        // The duplicate check runs after the loop stops. currentArg still holds the repeated
        // argument, which becomes the text of the duplicate-argument message.
        if (duplicateArg == true)
        {
            throw new CLIException(0, currentArg);
        }
    }


    /**
     * Parsing and validation run first. After that, one action is chosen in a fixed priority:
     * help, display, device discovery, mail server, add or delete, and otherwise the script. On
     * success, any use of the configuration files is followed by a monitor notification.
     */
    private int performOpp(String[] args)
    {
        int retval = SUCCESSFUL;

        try
        {
            parseArgs(args);
            retval = validateArgs();
        }
        catch (UnknownHostException h)
        {
            m_MessageArgs = new Object[1];
            m_MessageArgs[0] = h.getMessage();
            retval = INVALID_USAGE;
        }
        catch (CLIException c)
        {
            switch (c.getType())
            {
                // Type 0 is the duplicate-argument exception from parseArgs, and its message is
                // the repeated option.
                case 0:
                    m_MessageArgs = new Object[1];
                    m_MessageArgs[0] = c.getMessage();
                    
                    retval = DUPLICATE_ARGUMENT;
                    break;
                default:
                    retval = INTERNAL_ERROR;
                    break;
            }
        }
        catch (Exception e)
        {
            // Other parsing failures, such as a missing option value or a badly formed trap
            // argument, are reported as invalid usage.
            retval = INVALID_USAGE;
        }
        
        if (retval == SUCCESSFUL)
        {
            if (m_DisplayHelp)
            {
                printUsage();
            }
            else if (m_DisplayDevices)
            {
                try
                {
                    m_ConfigurationFiles = new ConfigurationFiles();
                    
                    if (m_DisplayAlertSettings == true)
                    {
                        m_ConfigurationFiles.displayAlerts(m_DisplayIPs, m_DisplayWorldWideName);
                    }
                    else
                    {
                        m_ConfigurationFiles.displayDevices(m_DisplayIPs, m_DisplayWorldWideName);
                    }
                    
                    System.out.println();
                }
                catch (CLIException e)
                {
                    retval = NO_SA_IN_CONFIG_FILE_FOUND;
                }
                catch (Exception e)
                {
                    retval = INTERNAL_ERROR;
                }
            }
            else if (m_AddingDevices)
            {
                try
                {
                    m_ConfigurationFiles = new ConfigurationFiles();
                    // With no addresses, discovery is driven by the host-name option, and
                    // otherwise by the resolved addresses.
                    if (m_IPAddresses.size() < 1)
                        m_ConfigurationFiles.discoverDevices(m_HostName);
                    else
                        m_ConfigurationFiles.discoverDevices(m_IPAddresses);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    retval = NO_STORAGE_ARRAY_AT_ADDRESS;
                }
            }
            else if (m_MailServerAddress != null)
            {
                try
                {
                    m_ConfigurationFiles = new ConfigurationFiles();
                    m_ConfigurationFiles.setMailServerData(m_MailServerAddress, m_FromAddress);
                }
                catch (Exception e)
                {
                    System.out.println(CLIResource.getString("SET_MAIL_SERVER_UNSUCCESSFUL"));
                    
                    retval = NO_STORAGE_ARRAY_AT_ADDRESS;
                }
            }
            else if ((m_Add == true) || (m_Delete == true))
            {
                try
                {
                    m_ConfigurationFiles = new ConfigurationFiles();
                    
                    if ((m_ToAddress != null) && (m_ToAddress.length() != 0))
                    {
                        m_ConfigurationFiles.modifyEmailAlerts(m_Add, m_ToAddress, m_IPAddresses, m_SAName, m_HostName, m_WWName);
                    }
                    else
                    {
                        m_ConfigurationFiles.modifySnmpTraps(m_Add, m_SnmpCommunityName, m_TrapIpAddress, m_IPAddresses, m_SAName, m_HostName, m_WWName);
                    }
                }
                catch (CLIException c)
                {
                    // The alert-change call can fail in more ways than the script lookup. Its type
                    // numbers 1 to 11 and 14 map to specific codes, and any other type becomes
                    // INTERNAL_ERROR.
                    switch (c.getType())
                    {
                        case 4:
                            retval = UNABLE_TO_COMMUNICATE;
                            break;
                        case 2:
                            retval = NO_SA_IN_CONFIG_FILE_FOUND;
                            break;
                        case 1:
                            retval = SANAME_NOT_UNIQUE;
                            break;
                        case 3:
                            retval = SANAME_NOT_IN_CONFIG_FILES;
                            break;
                        case 7:
                            retval = SANAME_NOT_AT_ADDRESS;
                            break;
                        case 8:
                            retval = ADDRESSES_SPECIFY_DIFFERENT_ARRAYS;
                            break;
                        case 9:
                            retval = NO_HOST_AT_ADDRESS;
                            break;
                        case 10:
                            retval = NO_SANAME_FOR_HOST_AGENT_CONNECT;
                            break;
                        case 5:
                            retval = WWNAME_NOT_IN_CONFIG_FILES;
                            break;
                        case 6:
                            retval = WWNAME_NOT_AT_ADDRESS;
                            break;
                        case 11:
                            retval = UNKNOWN_IP;
                            break;
                        case 14:
                            retval = UNEXIST_ALERT;
                            break;
                        default:
                            retval = INTERNAL_ERROR;
                            break;
                    }
                    
                }
                catch (Exception e)
                {
                    retval = INTERNAL_ERROR;
                }
            }
            else
            {
                retval = performScript();
            }
        }
        
        // notifyMonitor runs only on success and only when a ConfigurationFiles object was
        // created. That includes the script path with no addresses. Exception types other than 12
        // and 13 leave the result at SUCCESSFUL.
        if ((retval == SUCCESSFUL) && (m_ConfigurationFiles != null))
        {
            try
            {
                m_ConfigurationFiles.notifyMonitor();
            }
            catch(CLIException clie)
            {
                if (clie.getType() == 13)
                {
                    retval = UNABLE_TO_COMMUNICATE_TO_PM;
                }
                else if (clie.getType() == 12)
                {
                    retval = PM_CONFIG_FILE_CORRUPTED;
                }
            }
        }
        
        return retval;
    }


    /**
     * Performs the script action(s) as requested by user.
     * @return An exit code based on success.
     */
    
    private int performScript()
    {
        // The input must be opened before the output, because the catch below tells the two
        // failures apart by whether m_InputBuffer is still null.
        int retval = SUCCESSFUL;
        
        try
        {
            initInputFile();
            initOutputFile();

            retval = loadScriptEngine();

            if (retval == SUCCESSFUL)
            {
                if (m_Password != null)
                {
                    m_ScriptEngine.usePassword(m_Password);
                }

                if (m_CheckSyntax)
                {
                    System.out.println(Resource.getString("SE_PERFORMING_SYNTAX_CHECK"));
                    // The syntax-check pass reads the whole input. The input is then reopened from
                    // the start and the engine is given the new reader, so the real run sees every
                    // line again.
                    m_ScriptEngine.execute(true);

                    initInputFile();
                    m_ScriptEngine.initialize(m_InputBuffer);

                    System.out.println(Resource.getString("SE_SYNTAX_CHECK_COMPLETE"));
                }

                System.out.println(Resource.getString("SE_EXECUTING_SCRIPT"));
                m_ScriptEngine.execute(false);
                System.out.println(Resource.getString("SE_EXECUTING_SCRIPT_COMPLETE"));
            }
        }
        catch (IOException e)
        {
            // A null input buffer means the script file could not be opened. Any other IOException
            // here is reported as an output-file failure.
            if (m_InputBuffer == null)
            {
                retval = SCRIPT_FILE_DOES_NOT_EXIST;
            }
            else
            {
                retval = ERROR_OPENING_OUTPUT_FILE;
            }
        }
        catch (ScriptExceptionControl c)
        {
            // Type 0 is a syntax error whose message is shown as it stands. Type 1 carries a
            // password and a position to resume from, and leads to a restart. Every other type is
            // reported as an execution error.
            if (c.getType() == 0)
            {
                m_MessageArgs = new Object[1];
                m_MessageArgs[0] = c.getMessage();

                retval = INVALID_SCRIPT_SYNTAX;
            }
            else if (c.getType() == 1)
            {
                m_Password = c.getPassword();
                retval = restartScript(c.getLine(), c.getColumn(), c.isStopOnErrorSet());
            }
            else
            {
                retval = EXECUTION_ERROR;
            }
        }
        
        return retval;
    }


    /**
     * Displays to the console on proper command usage.
     */

    private void printUsage()
    {
        System.out.println(CLIResource.getString("USAGE_MESSAGE"));
    }


    /**
     * Shuts down the current coupler, builds a new coupler and engine the same way as before,
     * applies the password, and resumes the existing input at the given line and column with the
     * given stop-on-error setting. Another type 1 exception restarts again through recursion, one
     * level deeper each time.
     */
    private int restartScript(int line, int column, boolean stopOnError)
    {
        int retval = SUCCESSFUL;

        m_DeviceCoupler.shutdown();
        retval = loadScriptEngine();

        if (retval == SUCCESSFUL)
        {
            if (m_Password != null)
            {
                m_ScriptEngine.usePassword(m_Password);
            }

            try
            {
                m_ScriptEngine.reinitialize(m_InputBuffer, line, column);
                m_ScriptEngine.setStopOnError(stopOnError);
                m_ScriptEngine.execute(false);

                System.out.println(Resource.getString("SE_EXECUTING_SCRIPT_COMPLETE"));
            }
            catch (ScriptExceptionControl c)
            {
                if (c.getType() == 0)
                {
                    m_MessageArgs = new Object[1];
                    m_MessageArgs[0] = c.getMessage();
                    retval = INVALID_SCRIPT_SYNTAX;
                }
                else if (c.getType() == 1)
                {
                    m_Password = c.getPassword();
                    retval = restartScript(c.getLine(), c.getColumn(), c.isStopOnErrorSet());
                }
                else
                {
                    retval = EXECUTION_ERROR;
                }
            }
        }
        
        return retval;
    }


    /**
     * Determines if two responses contain the same storage array.
     * @param responses Array containing two responses from being discovered.
     * @return If the storage arrays are the same.
     */

    private boolean specifySameStorageArray(DiscoveryResponse responses[])
    {
        // Returns true as soon as any controller in the first response shares a world wide name
        // with any controller in the second. It needs two non-null responses. For example,
        // controllers with names X, Y and Z, X give true because X matches.
        boolean retval = false;
        AccessibleController firstController[] = responses[0].getControllers();
        AccessibleController secondController[] = responses[1].getControllers();

        for (int i = 0; i < firstController.length; i++)
        {
            for (int j = 0; j < secondController.length; j++)
            {
                if (SamUtilities.areByteArraysEqual(firstController[i].getSaId().getWorldWideName(),
                                                         secondController[j].getSaId().getWorldWideName()))
                {
                    retval = true;
                }
            }

            if (retval)
            {
                break;
            }
        }

        return retval;
    }


    /**
     * Converts a version byte array to a dotted string.
     * @param version Version byte array.
     * @return The version.
     */


    private String toVersionString(byte[] version)
    {
        // Writes each byte as an unsigned value, padded to two digits below 10, and joins them
        // with dots. The bytes 7, -56 and 1 give 07.200.01, because the & 0xFF turns -56 into 200.
        StringBuffer sbuf = new StringBuffer();

        for (int i=0; i<version.length; i++)
        {
            long value = version[i] & 0xFF;
            if (value < 10L) sbuf.append("0");
            sbuf.append(value);
            if (i < (version.length-1)) sbuf.append(".");
        }

        return sbuf.toString();
    }

    
    /**
     * Picks the mode from the first branch that applies, in the same priority as performOpp, and
     * rejects any option that does not belong to that mode. m_CheckSyntax == false means
     * execute-only was given.
     */
    private int validateArgs()
    {
        int retval = SUCCESSFUL;
        
        if (m_DisplayHelp == true)
        {
            // checking if any other options were specified that shouldn't be..
            if ((m_CheckSyntax == false) || (m_DisplayDevices == true) ||
                (m_DisplayIPs == true) || (m_OutputFile != null) ||
                (m_ScriptFile != null) || (m_IPAddresses.size() != 0) ||
                (m_Password != null) || (m_SAName != null) ||
                (m_WWName != null) ||  (m_Commands != null) ||
                (m_DisplayWorldWideName == true) || (m_Add == true) ||
                (m_Delete == true) || (m_DisplayAlertSettings == true) ||
                (m_AddingDevices == true) || (m_MailServerAddress != null) ||
                (m_FromAddress != null) || (m_ToAddress != null) ||
                (m_HostName != null) || (m_SnmpCommunityName != null) ||
                (m_TrapIpAddress != null))
            {
                retval = INVALID_USAGE;
            }
        }
        else if (m_DisplayDevices == true)
        {
            // Display mode still accepts the address-display, world wide name display and
            // alert-settings flags, because performOpp passes them on to the display calls.
            if ((m_CheckSyntax == false) || (m_DisplayHelp == true) ||
                (m_OutputFile != null) || (m_ScriptFile != null) ||
                (m_IPAddresses.size() != 0) || (m_Password != null) ||
                (m_SAName != null) || (m_WWName != null) ||
                (m_Commands != null) || (m_Add == true) ||
                (m_Delete == true) || (m_AddingDevices == true) ||
                (m_MailServerAddress != null) || (m_FromAddress != null) ||
                (m_ToAddress != null) || (m_HostName != null) ||
                (m_SnmpCommunityName != null) || (m_TrapIpAddress != null))
            {
                retval = INVALID_USAGE;
            }
        }
        else if ((m_MailServerAddress != null) || (m_FromAddress != null))
        {
            // This branch is entered when either mail-server field is set, and then every option
            // unrelated to the mail server is rejected.
            if ((m_CheckSyntax == false) || (m_DisplayHelp == true) ||
                (m_DisplayDevices == true) || (m_DisplayIPs == true) ||
                (m_OutputFile != null) || (m_ScriptFile != null) || 
                (m_IPAddresses.size() != 0) || (m_Password != null) ||
                (m_SAName != null) || (m_WWName != null) ||
                (m_Commands != null) ||  (m_DisplayWorldWideName == true) ||
                (m_Add == true) || (m_Delete == true) || 
                (m_DisplayAlertSettings == true) || (m_AddingDevices == true) ||
                (m_ToAddress != null) || (m_HostName != null) ||
                (m_SnmpCommunityName != null) || (m_TrapIpAddress != null))
            {
                retval = INVALID_USAGE;
            }
        }
        else if ((m_Add == true) || (m_Delete == true))
        {
            // checking for both set
            if ((m_Add == true) && (m_Delete == true))
                retval = INVALID_USAGE;
            
            // An add or delete needs a non-empty email target or an SNMP community. Without
            // either, the usage is invalid.
            if (((m_ToAddress != null) && (m_ToAddress.length() != 0)) || (m_SnmpCommunityName != null))
            {
                // checking that the community name and trap address are given together
                if (((m_SnmpCommunityName != null) && ((m_TrapIpAddress == null) || (m_TrapIpAddress.length() < 1))) ||
                    ((m_SnmpCommunityName == null) && (m_TrapIpAddress != null)))
                    retval = INVALID_USAGE;
                // checking for invalid combinations
                else if ((m_SAName != null) && (m_WWName != null)  || // if both SAName and WWName are set it's invalid
                         (m_SAName != null) && (m_HostName != null) || // if both SAname and hostName are set it's invalid
                         (m_WWName != null) && (m_HostName != null) || // if both WWName and host name are set it's invalid
                         (m_HostName != null) && (m_IPAddresses.size() > 1) || // if HostName is set with multiple IPs it's invalid
                         (m_DisplayWorldWideName == true) || (m_DisplayHelp == true) ||
                         (m_DisplayDevices == true) || (m_DisplayIPs == true) ||
                         (m_OutputFile != null) || (m_ScriptFile != null) || 
                         (m_Password != null) || (m_Commands != null) ||
                         (m_DisplayAlertSettings== true) || (m_AddingDevices == true) || 
                         (m_MailServerAddress != null) ||(m_FromAddress != null))
                {
                    retval = INVALID_USAGE;
                }
            }
            else
            {
                retval = INVALID_USAGE;
            }
        }
        else if (m_AddingDevices == true)
        {
            // Device discovery rejects all script and alert options, and it also rejects addresses
            // given together with a host name, since only one of them drives discovery.
            if ((m_CheckSyntax == false) || (m_DisplayDevices == true) ||
                (m_DisplayIPs == true) || (m_OutputFile != null) ||
                (m_ScriptFile != null) || (m_Password != null) ||
                (m_DisplayHelp == true) || (m_SAName != null) ||
                (m_WWName != null) ||  (m_Commands != null) ||
                (m_DisplayWorldWideName == true) || (m_Add == true) ||
                (m_Delete == true) ||  (m_DisplayAlertSettings == true) ||
                (m_MailServerAddress != null) || (m_FromAddress != null) ||
                (m_ToAddress != null) || (m_SnmpCommunityName != null) ||
                (m_TrapIpAddress != null)||
                (m_IPAddresses.size() > 0) && (m_HostName != null))
            {
                retval = INVALID_USAGE;
            }
        }
        else if (((m_IPAddresses.size() == 0) && (m_SAName == null) &&
                    (m_WWName == null)) ||    // must specify an address or a storage array
                ((m_Commands != null) && (m_ScriptFile != null)) || // must specify only one type of script input
                ((m_SAName != null) && (m_WWName != null)) ||
                (m_DisplayWorldWideName == true) || (m_DisplayIPs == true) ||
                (m_IPAddresses.size() > 2) || (m_DisplayDevices == true) ||
                (m_DisplayHelp == true) || (m_Add == true) || (m_Delete == true) ||
                (m_DisplayAlertSettings == true) || (m_AddingDevices == true) ||
                (m_MailServerAddress != null) || (m_FromAddress != null) ||
                (m_ToAddress != null) || (m_HostName != null) ||
                (m_SnmpCommunityName != null) || (m_TrapIpAddress != null))
        {
            retval = INVALID_USAGE;
        }
        
        return retval;
    }
    
    
    /**
     * Verifies that the name for the SA is unique within a list of names.
     * @param nameStrings The array the user given SA name will be compared to.
     * @return An exit code based on the success of the verification.
     */   

    private int verifyName(String nameStrings[])
    {
        // Counts matches of the given name, ignoring case, in the unique-name list: none gives
        // SANAME_NOT_AT_ADDRESS, two or more give SANAME_NOT_UNIQUE, exactly one gives SUCCESSFUL.
        // For example, LAB against Lab and lab is not unique. m_SAName must be non-null.
        boolean alreadyFound = false;
        int retval = SUCCESSFUL;
        String saName;

        if (m_SAName.equals(""))
        {
        	saName = SalsaResource.getString("NODE_UNNAMED_NAME");
        }
        else
        {
            saName = m_SAName;
        }
        
        for (int i = 0; i < nameStrings.length; i++)
        {
            if (saName.equalsIgnoreCase(nameStrings[i]))
            {
                if (alreadyFound)
                {
                    retval = SANAME_NOT_UNIQUE;
                    break;
                }
                else
                {
                    alreadyFound = true;
                }
            }
        }

        if (alreadyFound == false)
        {
            retval = SANAME_NOT_AT_ADDRESS;
        }
        
        return retval;
    }
    
    
    /***************************************************************************
     * Private member variables.
     **************************************************************************/

    private boolean m_CheckSyntax;
    private boolean m_DisplayDevices, m_DisplayIPs, m_DisplayAlertSettings;
    private boolean m_DisplayWorldWideName;
    private boolean m_DisplayHelp;
    /**
     * Reassigned by each initInputFile call and null until an open succeeds. performScript depends
     * on that null.
     */
    private BufferedReader m_InputBuffer;
    private BufferedWriter m_OutputBuffer;
    private File m_OutputFile;
    private File m_ScriptFile;
    /**
     * Message-format arguments set by whichever step fails and read by exitApp for that code's
     * message.
     */
    private Object m_MessageArgs[];
    private String m_Password;
    /**
     * Null when no name was given, and empty for an unnamed array. loadDeviceCoupler overwrites it
     * with the array label when building the coupler fails.
     */
    private String m_SAName;
    private String m_WWName;
    private String m_Commands;
    /**
     * Unique array labels from the last discovery, index-aligned with m_WorldWideNames.
     */
    private String m_StorageArrayNames[];
    private String m_WorldWideNames[];
    private Vector m_IPAddresses;
    private boolean m_AddingDevices;
    private String m_MailServerAddress;
    private String m_FromAddress;
    private String m_ToAddress;
    private String m_HostName;
    private boolean m_Add;
    private boolean m_Delete;
    private String m_SnmpCommunityName;
    private String m_TrapIpAddress;
    /**
     * Non-null once any configuration-file action has started. exitApp and performOpp use that to
     * choose how to list devices and whether to notify the monitor.
     */
    private ConfigurationFiles m_ConfigurationFiles = null;
    private DeviceCoupler m_DeviceCoupler;
    /**
     * Set only right before NO_MANAGEMENT_CLASS_FOR_SA is returned, for exitApp's message.
     */
    private SAInfo m_SAInfo;
    private ScriptEngineControl m_ScriptEngine;
    private final int MAX_ADDRESSES = 2;

    // exit codes:
    private static final int SUCCESSFUL = 0;
    /**
     * These values become the process exit status through System.exit, and exitApp switches on
     * them to choose the message.
     */
    private static final int INVALID_USAGE = 1;
    private static final int SCRIPT_FILE_DOES_NOT_EXIST = 2;
    private static final int ERROR_OPENING_OUTPUT_FILE = 3;
    private static final int NO_STORAGE_ARRAY_AT_ADDRESS = 4;
    private static final int ADDRESSES_SPECIFY_DIFFERENT_ARRAYS = 5;
    private static final int NO_SANAME_FOR_HOST_AGENT_CONNECT = 6;
    private static final int SANAME_NOT_AT_ADDRESS = 7;
    private static final int SANAME_NOT_UNIQUE = 8;
    private static final int SANAME_NOT_IN_CONFIG_FILES = 9;
    private static final int NO_MANAGEMENT_CLASS_FOR_SA = 10;
    private static final int NO_SA_IN_CONFIG_FILE_FOUND = 11;
    private static final int INTERNAL_ERROR = 12;
    private static final int INVALID_SCRIPT_SYNTAX = 13;
    private static final int UNABLE_TO_COMMUNICATE = 14;
    private static final int DUPLICATE_ARGUMENT = 15;
    private static final int EXECUTION_ERROR = 16;
    private static final int NO_HOST_AT_ADDRESS = 17;
    private static final int WWNAME_NOT_IN_CONFIG_FILES = 18;
    private static final int WWNAME_NOT_AT_ADDRESS = 19;
    private static final int UNKNOWN_IP = 20;
    private static final int PM_CONFIG_FILE_CORRUPTED = 21;
    private static final int UNABLE_TO_COMMUNICATE_TO_PM = 22;

    private static final int UNEXIST_ALERT = 23;

    private static final String BLANK_STRING = "";
    /**
     * Put in front of inline commands by parseArgs before the engine reads them.
     */
    private static final String STOP_ON_ERROR = "on error stop;";
    private static final char COMMAND_PRECEEDING_CHAR = '-';
}
