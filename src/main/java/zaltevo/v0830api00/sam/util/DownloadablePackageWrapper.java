package zaltevo.v0830api00.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.CompatibleFirmware;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Once a File is flagged as being a downloadable chunk of data,
 * its header needs to be read and its extracted contents made
 * available for user consumption.
 */
public class DownloadablePackageWrapper
{
  /**
   * The signature is compared after trimming padding and uppercasing, so these must stay uppercase
   * with no spaces.
   */
  private final String NVSRAM_SIGNATURE = "NVSRAM";
  private final String FIRMWARE_SIGNATURE = "FIRMWARE";
  /**
   * Only header version 1 is accepted; any other value read after the signature makes the
   * constructor throw.
   */
  private final int[] KNOWN_HEADER_VERSIONS = { 1 };
  private final int INCOMPATIBLE_FIRMWARE_VERSION = 0;
  private final int COMPATIBLE_FIRMWARE_VERSION = 1;
  private final int SIGNATURE_LENGTH = 16;
  private final int PACKAGE_VERSION_LENGTH = 4;
  private final int BOARD_TYPE_LENGTH = 8;
  private final int COMPATIBILITY_SPECIFIER_ALLOW_DISALLOW_INDICATOR_LENGTH = 4;
  private final int COMPATIBILITY_FIRMWARE_VERSION_LENGTH = 4;

  private File m_File;
  private String m_Signature;
  private int m_HeaderLength;
  private String m_PackageVersionTag;
  private byte[] m_PackageVersion = new byte[PACKAGE_VERSION_LENGTH];
  private String[] m_CompatibleBoardTypes;
  private CompatibleFirmware[] m_FirmwareCompatibilities;
  private String[] m_ManagementClassNames;
  private String[] m_DisplayableAttributes;
  private String[] m_NonDisplayableAttributes;
  private boolean m_DacStoreLimited = false;

  /**
   *
   * @param fileToWrap File
   */
  public DownloadablePackageWrapper(File fileToWrap)
    throws IOException, FileNotFoundException, FileNotDownloadableException
  {
    m_File = fileToWrap;

    FileInputStream fis = null;
    BufferedInputStream bufferedStream = null;
    DataInputStream dataStream = null;
    byte[] signatureAsBytes = new byte[SIGNATURE_LENGTH];
    int headerVersion = -1;
    boolean knownVersion = false;

    try
    {
      fis = new FileInputStream(fileToWrap);
      bufferedStream = new BufferedInputStream(fis);
      dataStream = new DataInputStream(bufferedStream);

      // The first 16 bytes are the package signature,
      // which in SAM's case is either NVSRAM or FIRMWARE.
      // This field is padded with spaces until it reaches its
      // 16 byte allocation.  Put this thing together as a string
      // and look at its value (which is bounced to uppercase for
      // the comparison).

      dataStream.read(signatureAsBytes);

      // The 4 bytes following the package signature
      // represent the Implementation level of the header.  Fetch
      // that too.

      headerVersion = dataStream.readInt();

      // We need to know whether we're dealing with Firmware or NVSRAM.

      m_Signature = getString(signatureAsBytes);
      m_Signature = m_Signature.trim();
      m_Signature = m_Signature.toUpperCase();

      // A signature other than these two gives exception code 0; a known signature with an unknown
      // header version gives code 1.
      if (m_Signature.equals(FIRMWARE_SIGNATURE)
          || m_Signature.equals(NVSRAM_SIGNATURE))
      {
        // House keeping: verify that we understand this
        // header.
        for (int x = 0; x < KNOWN_HEADER_VERSIONS.length; x++)
        {
          if (KNOWN_HEADER_VERSIONS[x] == headerVersion)
          {
            knownVersion = true;
            break;
          }
        }

        if (knownVersion)
        {
          collectHeaderFields(dataStream);
        }
        else
        {
          throw new FileNotDownloadableException(1);
        }
      }
      else
      {
        throw new FileNotDownloadableException(0);
      }
    }
    finally
    {
      // If opening the file failed, the streams are still null; the exception from closing is
      // swallowed, so the original one is what propagates.
      try
      {
        dataStream.close();
        bufferedStream.close();
        fis.close();
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   *
   * @param dataStream DataInputStream
   */
  private void collectHeaderFields(DataInputStream dataStream)
    throws IOException
  {
    // Starts at 24: the 16 signature bytes, the 4-byte header version and the 4-byte header length
    // field, all read before this point.
    int headerLengthCount = SIGNATURE_LENGTH + 8; // Not including header length field.
    byte[] boardIDBytes = new byte[BOARD_TYPE_LENGTH];

    // The next 4 bytes is the length of the header.
    m_HeaderLength = dataStream.readInt();

    // This next 4 bytes is the length of the package version tag.
    int packageVersionTagLength = checkLength(dataStream.readInt(), 1);
    headerLengthCount += 4;

    // The next ? bytes of this header are the package version tag.
    byte[] packageVersionTagAsBytes = new byte[packageVersionTagLength];
    dataStream.read(packageVersionTagAsBytes);
    headerLengthCount += packageVersionTagLength;
    m_PackageVersionTag = getString(packageVersionTagAsBytes);
    m_PackageVersionTag = m_PackageVersionTag.trim();

    // The next 4 bytes are the packages actual version.
    dataStream.read(m_PackageVersion);
    headerLengthCount += PACKAGE_VERSION_LENGTH;

    // Following the package version is a 4 byte indicator
    // indicating the number of compatible board types.
    int compatibleBoardTypeCount = checkLength(dataStream.readInt(), BOARD_TYPE_LENGTH);
    headerLengthCount += 4;

    // The next X*8 bytes are the compatible board types.
    m_CompatibleBoardTypes = new String[compatibleBoardTypeCount];

    for (int x = 0; x < compatibleBoardTypeCount; x++)
    {
      dataStream.read(boardIDBytes);
      String boardIDString = getString(boardIDBytes);
      boardIDString = boardIDString.trim();
      m_CompatibleBoardTypes[x] = boardIDString;
    }

    headerLengthCount += (BOARD_TYPE_LENGTH * compatibleBoardTypeCount);

    // Following the board types is a 4 byte indicator indicating
    // the number of firmware compatibility specifiers.
    java.util.Vector compatibilities = new java.util.Vector(0, 1);
    // This count is not passed through checkLength; a negative value just means the loop below
    // does not run.
    int compatibleFirmwareSpecifiersCount = dataStream.readInt();
    headerLengthCount += 4;

    // The next Y*(4+4) bytes are the firmware compatibilities: a
    // 4 byte indicator telling if this is an allow or disallow
    // specifier and a 4 byte firmware version.
    for (int x = 0; x < compatibleFirmwareSpecifiersCount; x++)
    {
      int compatibilitySpecifierAllowIndicator = dataStream.readInt();
      headerLengthCount += COMPATIBILITY_SPECIFIER_ALLOW_DISALLOW_INDICATOR_LENGTH;
      byte[] firmwareVersionPattern = new byte[COMPATIBILITY_FIRMWARE_VERSION_LENGTH];
      dataStream.read(firmwareVersionPattern);
      headerLengthCount += COMPATIBILITY_FIRMWARE_VERSION_LENGTH;

      // Specifiers other than 0 or 1 are traced and dropped, but their 8 bytes are still consumed
      // and counted.
      if (compatibilitySpecifierAllowIndicator == INCOMPATIBLE_FIRMWARE_VERSION
          || compatibilitySpecifierAllowIndicator == COMPATIBLE_FIRMWARE_VERSION)
      {
        CompatibleFirmware firmware = new CompatibleFirmware();
        firmware.setCompatible(compatibilitySpecifierAllowIndicator !=
                               INCOMPATIBLE_FIRMWARE_VERSION);
        firmware.setFwVersion(firmwareVersionPattern);

        compatibilities.addElement(firmware);
      }
      else
      {
        Trace.println(16,
                      "Unrecognized firmware compatibility specifier (Specifier = " +
                      Integer.toString(compatibilitySpecifierAllowIndicator) + ") " +
                      " reading file " +
                      m_File.getName());
      }
    }

    // When no specifier is recognised, m_FirmwareCompatibilities stays null rather than becoming
    // an empty array.
    if (compatibilities.size() > 0)
    {
      m_FirmwareCompatibilities = new CompatibleFirmware[compatibilities.size()];
      compatibilities.copyInto(m_FirmwareCompatibilities);
    }

    // Following the firmware compatibility specifiers is one 4 byte
    // value indicating the total ammount of bytes representing the
    // management application names.
    int managementAplicationNamesTotalByteCount = dataStream.readInt();
    headerLengthCount += 4;

    // This next Z+? bytes are the management application names, if there
    // are any present (Z = number of management application names).
    if (managementAplicationNamesTotalByteCount > 0)
    {
      // Next 4 bytes are a 4 byte indicator indicating the number
      // of management application names (if any).
      int numManagementClassNames = checkLength(dataStream.readInt(), 4);
      headerLengthCount += 4;
      m_ManagementClassNames = new String[numManagementClassNames];

      int x = 0;

      for (int position = 0; x < numManagementClassNames; x++, position++)
      {
        int managementClassNameLength = checkLength(dataStream.readInt(), 1);
        headerLengthCount += 4;

        if (managementClassNameLength != 0)
        {
          byte[] managementClassNameAsBytes
            = new byte[managementClassNameLength];
          dataStream.read(managementClassNameAsBytes);
          headerLengthCount += managementClassNameLength;
          m_ManagementClassNames[position] = getString(managementClassNameAsBytes);
          m_ManagementClassNames[position] = m_ManagementClassNames[position].trim();
        }
        else
        {
          // Keeps names packed at the front. For example, names "a", "", "c" give [a, c, null],
          // with the unused slots left null at the end.
          position--; // Because no name was added and the next position
                      // will be consumed in the next iteration of x.
          Trace.println(16,
                        "Zero length management application name in " +
                        m_File.getName());
        }
      }
    }

    // Following the management class name fields is a 4 byte indicator
    // specifying the number of displayable attributes.
    int attributeCount = checkLength(dataStream.readInt(), 4);
    headerLengthCount += 4;

    // With a count of zero, m_DisplayableAttributes stays null.
    if (attributeCount > 0)
    {
      m_DisplayableAttributes = new String[attributeCount];

      // Each displayable attribute is a four byte length indicator
      // followed by the attribute text.
      for (int x = 0; x < attributeCount; x++)
      {
        int attributeLength = checkLength(dataStream.readInt(), 1);
        headerLengthCount += 4;
        byte[] attributeBytes = new byte[attributeLength];
        dataStream.readFully(attributeBytes);
        headerLengthCount += attributeLength;
        m_DisplayableAttributes[x] = getString(attributeBytes);
        m_DisplayableAttributes[x] = m_DisplayableAttributes[x].trim();
      }
    }

    // Is there something left (non-displayable attributes)?
    if (m_HeaderLength > headerLengthCount)
    {
      // There's four bytes containing a value that tells us how many
      // non-displayable fields exist in the header.
      int nonDisplayableAttributeCount = checkLength(dataStream.readInt(), 4);

      if (nonDisplayableAttributeCount > 0)
      {
        m_NonDisplayableAttributes = new String[nonDisplayableAttributeCount];
        // Set only when at least one non-displayable attribute exists; element 0 is then read as
        // the DAC store limit.
        m_DacStoreLimited = true;

        // For each non-displayable field there's a four byte length indicator
        // and the attribute field that follows.
        for (int x = 0; x < nonDisplayableAttributeCount; x++)
        {
          int nonDisplayableAttributeLength = checkLength(dataStream.readInt(), 1);
          byte[] nonDisplayableAttributeBytes
            = new byte[nonDisplayableAttributeLength];
          dataStream.readFully(nonDisplayableAttributeBytes);
          m_NonDisplayableAttributes[x] = getString(nonDisplayableAttributeBytes);
          m_NonDisplayableAttributes[x] = m_NonDisplayableAttributes[x].trim();
        }
      }
    }
  }

  /**
   * Verifies that a length or count read from the header can be
   * satisfied by the contents of the file.
   * @param length int
   * @param elementSize int
   * @return int
   */
  private int checkLength(int length, int elementSize)
    throws IOException
  {
    // The multiplication is done in long so a large count cannot wrap. For example, 300,000,000 ×
    // 8 = 2.4e9 would overflow int. Negative values are rejected before they reach an array
    // allocation. The bound is the whole file size, not the bytes remaining.
    if (length < 0 || (long) length * elementSize > m_File.length())
    {
      throw new IOException("Invalid length " + length + " in header of " +
                            m_File.getName());
    }

    return length;
  }

  /**
   * Builds a string by taking each byte as one character.
   * @param bytes byte[]
   * @return String
   */
  private String getString(byte[] bytes)
  {
    StringBuffer retVal = new StringBuffer();

    for (int x = 0, length = bytes.length; x < length; x++)
    {
      // Each byte maps to one char. Bytes 0x80 and above are sign-extended and become U+FF80 to
      // U+FFFF.
      retVal.append((char) bytes[x]);
    }

    return retVal.toString();
  }

  /**
   *
   * @return boolean
   */
  public boolean containsFirmwareImage()
  {
    boolean containsFirmwareImage = false;

    if (m_Signature.equals(FIRMWARE_SIGNATURE))
    {
      containsFirmwareImage = true;
    }

    return containsFirmwareImage;
  }

  /**
   *
   * @return boolean
   */
  public boolean containsNVSRAMImage()
  {
    boolean containsNVSRAMImage = false;

    if (m_Signature.equals(NVSRAM_SIGNATURE))
    {
      containsNVSRAMImage = true;
    }

    return containsNVSRAMImage;
  }

  /**
   *
   * @return String[]
   */
  public String[] getCompatibleBoardTypes()
  {
    return m_CompatibleBoardTypes;
  }

  /**
   *
   * @return int
   */
  public int getDacStoreLimit()
  {
    if (m_NonDisplayableAttributes != null)
    {
      // Element 0 must be a decimal integer string, or parseInt throws NumberFormatException.
      return Integer.parseInt(m_NonDisplayableAttributes[0]);
    }
    else
    {
      return 0;
    }
  }

  /**
   *
   * @return String[]
   */
  public String[] getDisplayableAttributes()
  {
    return m_DisplayableAttributes;
  }

  /**
   *
   * @return InputStream
   */
  public InputStream getDownloadableStream()
    throws IOException
  {
    // Remember, the real downloadable portion doesn't start until after
    // the header, so skip it.
    FileInputStream fis = new FileInputStream(m_File);
    // m_HeaderLength is measured from the start of the file, signature included, so skipping it
    // lands on the payload.
    fis.skip(m_HeaderLength);
    return fis;
  }

  /**
   *
   * @return int
   */
  public int getDownloadableStreamLength()
  {
    // The payload is whatever follows the header. The cast assumes it fits in an int.
    return (int) (m_File.length() - m_HeaderLength);
  }

  /**
   *
   * @return CompatibleFirmware[]
   */
  public CompatibleFirmware[] getFirmwareCompatibilities()
  {
    return m_FirmwareCompatibilities;
  }

  /**
   *
   * @return byte[]
   */
  public byte[] getFirmwareVersionAsBytes()
  {
    // Returns the internal array itself, so changes made by a caller alter this object's version.
    return m_PackageVersion;
  }

  /**
   *
   * @return String[]
   */
  public String[] getManagementClassNames()
  {
    return m_ManagementClassNames;
  }

  /**
   * Element 0 holds the DAC store limit.
   * @return String[]
   */
  public String[] getNonDisplayableAttributes()
  {
    return m_NonDisplayableAttributes;
  }

  /**
   *
   * @return String
   */
  public String getVersionAsString()
  {
    String versionAsString = m_PackageVersionTag;

    // For firmware the version comes from the 4 raw version bytes, one char per byte, and is not
    // trimmed.
    if (m_Signature.equals(FIRMWARE_SIGNATURE))
    {
      // Firmware's version is encoded in the package version area
      // (not version tag).
      versionAsString = getString(m_PackageVersion);
    }

    return versionAsString;
  }

  /**
   *
   * @return boolean
   */
  public boolean isDacStoreLimited()
  {
    return m_DacStoreLimited;
  }
}
