/*
 * A read-only table model with no rows and two localized column headers, PROPERTY and VALUE.
 * setValueAt and the listener methods do nothing; since the content never changes, no events ever
 * need to be sent.
 */
package jalribex.propertyview;

import jalribex.Jalribex4;

import java.util.ResourceBundle;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class EmptyTableModel implements TableModel {
    private ResourceBundle properties;
    private String[] propertyHeaders;

    public EmptyTableModel () {
        properties = Jalribex4.getResources ();
	propertyHeaders = new String [] {properties.getString ("PROPERTY"), properties.getString ("VALUE")};
    }

    public int getRowCount () {return 0;}
    public int getColumnCount  () {return propertyHeaders.length; }
    public Object getValueAt (int row, int column) {return null;}

    /**
     * Only columns 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
     */
    public String getColumnName (int column) {
	return propertyHeaders[column];
    }

    public Class getColumnClass (int column) {return null;}
    public boolean isCellEditable (int row, int column) {return false;}
    public void setValueAt (Object value, int row, int column) {}
    public void addTableModelListener(TableModelListener l) {}
    public void removeTableModelListener(TableModelListener l) {}

}
