/*
 * Swing table model that lists SNMP trap destinations in two read-only string columns, community
 * and destination. Rows keep insertion order in a Vector of SNMPDestination, and every add, delete
 * or replace fires the matching table event so an attached JTable repaints. The constructor builds
 * its rows through addSNMPAlert, so the same duplicate rule applies from the start.
 */
package zaltevo.dmv;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SNMPTableModel extends AbstractTableModel {

    /**
     * The column index constants below must stay under this count, or getColumnName and getValueAt
     * fall to their default branches.
     */
    private static final int MAX_COLUMNS = 2;

    private static final int COMMUNITY_COLUMN = 0;
    private static final int DESTINATION_COLUMN = 1;


    private Vector m_SNMPData = new Vector();

    /**
     * Each non-null input entry is wrapped in a new SNMPDestination built from it, and null
     * entries are skipped.
     */
    public SNMPTableModel(Vector snmpData) {

        m_SNMPData.removeAllElements();
        Enumeration snmpAlertList = snmpData.elements();

        while (snmpAlertList.hasMoreElements()) {
            SNMPDestination snmpAlert = (SNMPDestination)snmpAlertList.nextElement();
            if (snmpAlert != null)
                addSNMPAlert((new SNMPDestination(snmpAlert)));
        }
    }

    /**
     * Entries equal to one already held are dropped, but a data-changed event still fires.
     */
    void addSNMPAlert(SNMPDestination snmpAlert){

        if (!m_SNMPData.contains(snmpAlert))
            m_SNMPData.addElement(snmpAlert);

        fireTableDataChanged();
    }

    public void deleteSNMPAlert(int row){

        if (row < m_SNMPData.size())
            m_SNMPData.removeElementAt(row);

        fireTableRowsDeleted(row, row);
    }

    /**
     * A row at or past the end returns null instead of throwing.
     */
    public SNMPDestination getAlert(int row){

        if (row < m_SNMPData.size())
            return (SNMPDestination)m_SNMPData.elementAt(row);

        return null;
    }

    public Class getColumnClass(int columnIndex) {


        return String.class;
    }

    public int getColumnCount() {

        return MAX_COLUMNS;
    }

    /**
     * An index outside the two known columns gets the error heading string rather than an
     * exception.
     */
    public String getColumnName(int column) {

        String columnName = null;

        switch (column) {
        case COMMUNITY_COLUMN:
            columnName = SalsaResource.getString("ALERT_COLUMN_COMMUNITY");
            break;
        case DESTINATION_COLUMN:
            columnName = SalsaResource.getString("ALERT_COLUMN_DESTINATION");
            break;
        default:
            columnName = SalsaResource.getString("COLUMN_HEADING_ERROR");
            break;
        }

        return columnName;
    }

    public int getRowCount(){
        return m_SNMPData.size();
    }

    /**
     * Returns null for a row past the end or an unknown column, so both cells in such a row render
     * blank.
     */
    public Object getValueAt(int row, int column) {

        Object retValue = null;
        String tempValue = null;
        SNMPDestination entry = null;

        if (row < m_SNMPData.size()) {

            entry = (SNMPDestination)m_SNMPData.elementAt(row);

            switch (column) {
            case COMMUNITY_COLUMN:

                tempValue = entry.getCommunity();
                retValue = tempValue;
                break;
            case DESTINATION_COLUMN:

                tempValue = entry.getTrapDestination();
                retValue = tempValue;
                break;
            default:
                // invalid column selected
                break;
            }
        }

        return retValue;
    }

    /**
     * All cells are read-only, and setValueAt below ignores any edit, so rows change only through
     * the add, delete and replace methods.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        return false;
    }

    /**
     * Replacement is skipped when an equal entry is already held at any row, including this one.
     * The update event fires in either case.
     */
    void replaceSNMPAlert(SNMPDestination snmpAlert, int row){

            if (row < m_SNMPData.size()){
                if (!m_SNMPData.contains(snmpAlert))
                    m_SNMPData.setElementAt(snmpAlert, row);
            }

            fireTableRowsUpdated(row, row);
    }

    public void setValueAt(Object value, int row, int column) {
        return;
    }
}
