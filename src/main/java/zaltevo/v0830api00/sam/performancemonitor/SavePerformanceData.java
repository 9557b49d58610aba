package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.SamUtilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * SavePerformanceData saves the contents of a Performance Monitor TableModel
 * to a text file.  A File Chooser is presented to allow the selection of the
 * output file's name and location.
 *
 */
class SavePerformanceData
{
    // instance data

    private PerfMonTableModel m_TableData;
    /**
     * Start position, in characters from the line start, of each column in the space-delimited
     * report.
     */
    private int[] m_ColumnOffsets;
    /**
     * Each column header split at its newline into TOP_LABEL and BOTTOM_LABEL text.
     */
    private String[][] m_SplitLabels;
    private JFrame m_Parent;
    private PreferenceStoreProvider m_PreferenceStoreProvider;

    /**
     * An indicator of the data format:  are fields are separated by spaces or commas?
     */
    private int m_DataFormat;

    //class/static variables
    /**
     * An array index constant for a split label.  A split label is one that has
     * a carriage return embedded in it representing a multiline label.  Index
     * TOP_LABEL is the first line, index BOTTOM_LABEL is the second line.
     */
    private static final int TOP_LABEL = 0;
    private static final int BOTTOM_LABEL = 1;
    private static final int NUM_LABEL_LINES = 2;
    /**
     * The number of characters between each column of data.
     */
    private static final int INTERCOLUMN_SPACING = 2;
    /**
     * The number of spaces to append to the longest volumehandle string length.
     * This is used to deliminate the volumehandle from the longest volume name.
     */
    private static final int VOLUMEHANDLE_SPACE = 2;
    /**
     * Some integer values that the user selects to indicate the output format
     * of the file:  either a space-delimited report, or a comma-delimited report.
     */
    private final int DATAFORMAT_REPORT = 0;
    /**
     * m_DataFormat starts as DATAFORMAT_REPORT and is set only when a file is accepted, from the
     * filter selected at that time.
     */
    private final int DATAFORMAT_COMMADELIMIT = 1;

    public SavePerformanceData(PerfMonTableModel dataTableModel, JFrame parent, PreferenceStoreProvider psProvider)
    {
        //store a reference to the table model, and the parent
        m_TableData = dataTableModel;
        m_Parent = parent;
        m_PreferenceStoreProvider = psProvider;
        // computeColumnOffsets() reads m_SplitLabels, so the headers must be split first.
        splitColumnHeaderStrings();
        computeColumnOffsets();
    } //end of constructor

    /**
     * Column 0 starts at 0. Column 1 starts after room for a 32-character volume handle, the
     * volume label, its separator and VOLUMEHANDLE_SPACE. Column 2 starts after the integer format
     * width plus INTERCOLUMN_SPACING. Each later column starts after the longer header line of the
     * column before it plus INTERCOLUMN_SPACING.
     */
    private void computeColumnOffsets()
    {
        int totalOffset = 0;
        int length = 0;
        int FIRST_COLUMN = 0;
        int SECOND_COLUMN = 1;
        //allocate enough room for the column offsets
        m_ColumnOffsets = new int[m_TableData.getColumnCount()];
        //put in the first column offset
        m_ColumnOffsets[FIRST_COLUMN] = 0;
        //put in the second column offest, which is just enough
        //for volumehandle plus the VOLUMEHANDLE_SPACE characters
        //where volumehandle is 32 characters, plus the length of
        //the volume label and its separator
        totalOffset += 32 + Resource.getString("VOLUME_LABEL").length() +
                       VOLUMEHANDLE_SPACE + Resource.getString("VOLUME_LABEL_SEPARATOR").length();
        // The model needs at least two columns for this index. If VOLUME_LABEL had 7 characters
        // and the separator 2, column 1 would start at 32 + 7 + 2 + 2 = 43. A 10-character integer
        // format string would then put column 2 at 43 + 10 + 2 = 55.
        m_ColumnOffsets[SECOND_COLUMN] = totalOffset;
        //use the Integer format string
        totalOffset += Resource.getString("INTEGER_FORMATTER_STRING").length() + INTERCOLUMN_SPACING;
        for (int colIndex = 2; colIndex < m_TableData.getColumnCount(); colIndex++)
        {
            //we want length to be the longer of the two strings
            if (m_SplitLabels[colIndex][TOP_LABEL].length() >
                m_SplitLabels[colIndex][BOTTOM_LABEL].length())
            {
                length = m_SplitLabels[colIndex][TOP_LABEL].length();
            } //end of if
            else
            {
                length = m_SplitLabels[colIndex][BOTTOM_LABEL].length();
            } //end of else
            //put in the offset for this column
            m_ColumnOffsets[colIndex] = totalOffset;
            //increment the total offset
            totalOffset += length + INTERCOLUMN_SPACING;
        } //end of for
    } //end of "computeColumnOffsets()"

    /**
     * Retrieves a file name from the user, via a File Save Dialog Box.
     * The file extension is applied if needed, and overwriting an existing
     * file must be confirmed.
     *
     * @returns The <code>File</code> that was selected.
     */
    private File retrieveAndValidateFileName()
    {
        MessageBox box = null;
        boolean validFileSelected = false;
        File selectedFile = null, returnFileObject = null;
        // The filter selected when a file is accepted decides both the extension added and the
        // output format.
        String logFilterExtension = Resource.getString("SAVE_FILTER_LOG");
        String logFilterDescription =
            Resource.getString("SAVE_STATISTICS_REPORT_FILTER_DESCRIPTION");
        String commaDelimitFilterExtension =
            Resource.getString("SAVE_FILTER_COMMA");
        String commaDelimitFilterDescription =
            Resource.getString("SAVE_STATISTICS_COMMADELIMIT_FILTER_DESCRIPTION");

        ExtensionFileFilter filter =
            new ExtensionFileFilter(logFilterExtension, logFilterDescription);
        ExtensionFileFilter commaDelimitFilter =
            new ExtensionFileFilter(commaDelimitFilterExtension, commaDelimitFilterDescription);

        // Opens in the directory stored after the last approved dialog; the stored preference must
        // be a File or null.
        JFileChooser chooser = new JFileChooser(
            (File)m_PreferenceStoreProvider.getPreferenceStore().
            getApplicationPreference(
                "zaltevo.v0830api00.sam.performancemonitor.SavePerformanceData_DIR"));

        chooser.setDialogTitle(Resource.getString("SAVE_STATISTICS_DIALOG_TITLE"));
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.addChoosableFileFilter(filter);
        chooser.addChoosableFileFilter(commaDelimitFilter);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(filter); //the report filter is selected as the default
        int retval = chooser.showSaveDialog(m_Parent);
        // The dialog repeats until a file is accepted or the user closes it without approving; in
        // that case null is returned.
        while ((validFileSelected == false) && (retval == JFileChooser.APPROVE_OPTION))
        {
            // The directory is stored on every approval, even when the file is later rejected at
            // the overwrite prompt.
            selectedFile = chooser.getSelectedFile();
            // remember the directory in the preferences
            m_PreferenceStoreProvider.getPreferenceStore().putApplicationPreference(
                "zaltevo.v0830api00.sam.performancemonitor.SavePerformanceData_DIR",
                chooser.getCurrentDirectory());
            // With no file selected, an error box is shown and the dialog reopens.
            if (selectedFile == null)
            {
                box = new MessageBox(m_Parent,
                                     Resource.getString("SAVE_STATISTICS_DIALOG_TITLE"),
                                     SamResource.getGlobalString("ERROR_OPENING_FILE"),
                                     18,
                                     4,
                                     10,
                                     true);
                box.setVisible(true);
                retval = chooser.showSaveDialog(m_Parent);
            } //end of if
            else //a filename has been indicated
            {
                String defaultExtension; //needed for filter != selected filter option
                //the extension we're going to apply to the file name depends on which filter is
                //associated with the selected file (multiple file filters are allowed)
                if (chooser.getFileFilter() == filter)
                {
                    defaultExtension = logFilterExtension;
                    m_DataFormat = DATAFORMAT_REPORT;
                } //end of if
                else
                {
                    defaultExtension = commaDelimitFilterExtension;
                    m_DataFormat = DATAFORMAT_COMMADELIMIT;
                } //end of else
                // apply the extension if needed
                selectedFile = new File(SamUtilities.addExtensionIfNeeded(chooser.getSelectedFile().getAbsolutePath(),
                                                                          defaultExtension));
                // Existence is tested after the extension is added, so a name typed without it
                // still prompts for the existing file that has it.
                if (selectedFile.exists())
                {
                    // OVERWRITE?
                    box = new MessageBox(m_Parent,
                                         Resource.getString("SAVE_STATISTICS_DIALOG_TITLE"),
                                         SamResource.getGlobalString("FILE_OVERWRITE_CONFIRM"),
                                         3,
                                         8,
                                         10,
                                         true);
                    box.setVisible(true);
                } //end of if
                // When the file exists, box is the overwrite prompt just shown. Any response other
                // than 14 reopens the chooser instead of accepting the file.
                if (selectedFile.exists() && (box.getResponse() != 14))
                {
                    retval = chooser.showSaveDialog(m_Parent);
                } //end of if
                else
                {
                    validFileSelected = true;
                    returnFileObject = selectedFile;
                } //end of else
            } //end of else
        } //end of while
        // Null means the user left the dialog without accepting a file.
        return returnFileObject;
    }  //end of "retrieveAndValidateFileName()"

    /**
     * Every column name must contain NEWLINE_CHARACTER. Otherwise indexOf gives -1 and
     * substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    private void splitColumnHeaderStrings()
    {
        int newlineIndex;
        //create an array of string arrays for the decomposition of the strings
        m_SplitLabels = new String[m_TableData.getColumnCount()][NUM_LABEL_LINES];
        //iterate through the columns retrieving the labels
        for (int colIndex = 0; colIndex < m_TableData.getColumnCount(); colIndex++)
        {
            //get the column header label, parse the string for the newline character...
            String headerLabel = m_TableData.getColumnName(colIndex);
            //find the index of the chacter that represents a newline
            newlineIndex = headerLabel.indexOf((Resource.getChar("NEWLINE_CHARACTER")));
            // The newline itself is dropped: the top line is the text before it, the bottom line
            // the text after it.
            m_SplitLabels[colIndex][TOP_LABEL] = headerLabel.substring(0, newlineIndex);
            m_SplitLabels[colIndex][BOTTOM_LABEL] = headerLabel.substring(newlineIndex + 1);
        } //end of for
    } //end of "splitColumnHeaderStrings()"

    /**
     * Writes out the columns in <code>m_TableData</code> in the format
     * the user selected.  The first line in the file is the title line
     * with the Storage Array label.
     * Two lines are used to signify the column headers for each column.
     * Each row of data is then written out as a single line.  As many lines
     * are written out as there are rows in the model.  The start, stop,
     * monitored and poll interval times are written last.
     */
    public void writeDataToFile(String startTime, String stopTime, String totalTime,
                                String pollInterval, String arrayLabel)
    {
        MessageBox messageBox = null;

        // A null file means the dialog was cancelled, and nothing is written.
        File selectedFile = retrieveAndValidateFileName();
        //if the retriecevAndValidateFileName() was unsuccessful, the selectedFile
        //handle will be null.
        if (selectedFile != null)
        {
            try
            {
                FileWriter perfDataFileWriter = new FileWriter(selectedFile);
                BufferedWriter perfDataBufferedWriter = new BufferedWriter(perfDataFileWriter);
                // PrintWriter never throws IOException from print or println, so its error state
                // is checked after closing and reported through the catch below. Auto-flush
                // writes through on each println.
                PrintWriter perfDataPrintWriter = new PrintWriter(perfDataBufferedWriter, true);

                int colIndex, rowIndex, skipCount, skip;
                //write out the title line, containing the Storage Array label
                perfDataPrintWriter.println(Resource.getString("SAVE_DATA_TITLE_LINE") + arrayLabel);
                //write out a blank line after the title line
                perfDataPrintWriter.println();
                //column header lines
                for (rowIndex = 0; rowIndex < m_SplitLabels[0].length; rowIndex++)
                {
                    //iterate through the columns
                    for (colIndex = 0; colIndex < m_TableData.getColumnCount(); colIndex++)
                    {
                        //if this is not the first column, push enough spaces to right justify the column
                        if (colIndex > 0)
                        {
                            // The padding before column c is its start offset minus where column
                            // c-1's text ended. With offsets 43 and 55 and an 8-character previous
                            // label, that is 55 - (43 + 8) = 4 spaces.
                            if (m_DataFormat == DATAFORMAT_REPORT)
                            {
                            //determine how many white space characters need to be written out to right-justify
                            //the column.  Subtract the size of the written string (offset, plus the label length)
                            //from the offset
                                skipCount = m_ColumnOffsets[colIndex] -
                                            (m_ColumnOffsets[colIndex - 1] + m_SplitLabels[colIndex - 1][rowIndex].length());

                                // When the previous text is as long as its column or longer,
                                // skipCount is zero or negative. No space is then written and the
                                // next field follows directly.
                                for (skip = 0; skip < skipCount; skip++)
                                {
                                    perfDataPrintWriter.print(Resource.getString("SPACE_FIELD_DELIMITER"));
                                } //end of for
                            } //end of if

                            else if (m_DataFormat == DATAFORMAT_COMMADELIMIT)
                            {
                                // The comma format writes only a delimiter between fields, with no
                                // padding and no trailing delimiter.
                                perfDataPrintWriter.print(Resource.getString("COMMA_FIELD_DELIMITER"));
                            } //end of else if
                        } //end of if
                        //write out the (top/bottom) label
                        perfDataPrintWriter.print(m_SplitLabels[colIndex][rowIndex]);
                    } //end of for
                    //finish writing out this header line
                    perfDataPrintWriter.println();
                } //end of for

                //iterate through the rows
                for (rowIndex = 0; rowIndex < m_TableData.getRowCount(); rowIndex++)
                {
                    //iterate through the columns
                    for (colIndex = 0; colIndex < m_TableData.getColumnCount(); colIndex++)
                    {
                        //if this is not the first column, push enough spaces to right justify the column
                        if (colIndex > 0)
                        {
                            // Padding uses the length of the previous column's comma-free value,
                            // which is the same text printed for that column.
                            if (m_DataFormat == DATAFORMAT_REPORT)
                            {
                                //determine how many white space characters need to be written out to right-justify
                                //the column.  Subtract the size of the written string (offset, plus the value length)
                                //from the offset
                                skipCount = m_ColumnOffsets[colIndex] -
                                            (m_ColumnOffsets[colIndex - 1] + m_TableData.getFormattedValueWithoutCommaAt(rowIndex,
                                                                                                                         colIndex - 1).length());
                                for (skip = 0; skip < skipCount; skip++)
                                {
                                    perfDataPrintWriter.print(Resource.getString("SPACE_FIELD_DELIMITER"));
                                } //end of for
                            } //end of if

                            else if (m_DataFormat == DATAFORMAT_COMMADELIMIT)
                            {
                                perfDataPrintWriter.print(Resource.getString("COMMA_FIELD_DELIMITER"));
                            } //end of else if
                        } //end of if

                        //get the value, write the value out
                        perfDataPrintWriter.print(m_TableData.getFormattedValueWithoutCommaAt(rowIndex, colIndex));
                    } //end of for
                    //finish writing out this row of data
                    perfDataPrintWriter.println();
                } //end of for

                //write enter a blank line...
                perfDataPrintWriter.println();
                //finish writing out the final data
                perfDataPrintWriter.println(Resource.getString("START_LABEL_TEXT") + startTime);
                perfDataPrintWriter.println(Resource.getString("STOP_LABEL_TEXT") + stopTime);
                perfDataPrintWriter.println(Resource.getString("TIME_MONITORED_LABEL_TEXT") + totalTime);
                // The trailer comes after one blank line, in the order start, stop, time
                // monitored, poll interval.
                perfDataPrintWriter.println(Resource.getString("POLL_INTERVAL_TEXT") + pollInterval);
                //close the print writer
                perfDataPrintWriter.flush();
                // Closing the PrintWriter also closes the BufferedWriter and FileWriter beneath
                // it.
                perfDataPrintWriter.close();
                if (perfDataPrintWriter.checkError())
                {
                    throw new IOException();
                } //end of if
            } //end of try

            catch (IOException e)
            {
                new MessageBox(m_Parent,
                               Resource.getString("SAVE_STATISTICS_DIALOG_TITLE"),
                               SamResource.getGlobalString("ERROR_WRITING_FILE"),
                               2,
                               4,
                               10).setVisible(true);
            } //end of catch
        } //end of if
    } //end of "method writeDataToFile()"

}  //end of class "SavePerformanceData"
