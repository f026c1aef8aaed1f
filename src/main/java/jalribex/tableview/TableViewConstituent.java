package jalribex.tableview;

import javax.swing.table.TableCellRenderer;

/**
 * A constituent as shown in the table view: it supplies the renderer for its cell.
 */
public interface TableViewConstituent {
    public TableCellRenderer getCellRenderer ();
}
