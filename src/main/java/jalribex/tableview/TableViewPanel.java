package jalribex.tableview;

import jalribex.Jalribex4;
import jalribex.ModelPanel;
import jalribex.model.Constituent;
import jalribex.model.JalribexTableModel;
import jalribex.model.Model;
import jalribex.model.ModelObserver;
import jalribex.model.Node;
import jalribex.model.Relation;

import edu.quaradex.ics.lilt.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The table view of a model: row 0 and column 0 hold the nodes, the other cells the relations
 * between them, as the model's table model arranges them. A toolbar above adds rows and columns
 * and switches back to the graph view.
 */
public class TableViewPanel extends JPanel implements ModelObserver, ActionListener {
    private Model model;
    private ModelPanel parentPanel;
    private JalribexTableModel tableModel;
    private JTable table;
    private JButton btnAddRow;
    private JButton btnAddCol;
    private JToggleButton btnGraphView;
    private JToggleButton btnTableView;
    private ResourceBundle properties = Jalribex4.getResources();

    /** Header cells edit the node's text, not its toString, which shows "---" for none. */
    private TableCellEditor headerEditor = new DefaultCellEditor(new JTextField()) {
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
						     int row, int column) {
	    return super.getTableCellEditorComponent(table, ((Constituent)value).getText(),
						     isSelected, row, column);
	}
    };

    private DefaultTableCellRenderer blankRenderer = new DefaultTableCellRenderer();

    /** Each cell is drawn by its constituent's renderer; empty diagonal cells may be grey. */
    private TableCellRenderer cellRenderer = new TableCellRenderer() {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						       boolean hasFocus, int row, int column) {
	    if (value != null)
		return ((Constituent)value).getCellRenderer().getTableCellRendererComponent(
		    table, value, isSelected, hasFocus, row, column);
	    blankRenderer.setBackground(row == column && model.grayDiagonalCells() ? Color.lightGray : null);
	    return blankRenderer.getTableCellRendererComponent(table, null, isSelected, hasFocus,
							       row, column);
	}
    };

    public TableViewPanel(Model model, ModelPanel parentPanel) {
	super(new BorderLayout());
	this.model = model;
	this.parentPanel = parentPanel;
	tableModel = model.createTableModel();
	table = new JTable(tableModel) {
	    public TableCellRenderer getCellRenderer(int row, int column) {
		return cellRenderer;
	    }

	    public TableCellEditor getCellEditor(int row, int column) {
		return (row == 0 || column == 0) ? headerEditor : super.getCellEditor(row, column);
	    }

	    // The relation combo starts on the cell's relation type, or on the blank item.
	    public Component prepareEditor(TableCellEditor editor, int row, int column) {
		Component component = super.prepareEditor(editor, row, column);
		Object value = getValueAt(row, column);
		if (component instanceof JComboBox)
		    ((JComboBox)component).setSelectedIndex(
			value == null ? 0 : ((Relation)value).getCellEditorIndex());
		return component;
	    }
	};
	table.setTableHeader(null);
	table.setCellSelectionEnabled(true);
	model.setCellEditors(table);
	add(createToolbar(), BorderLayout.NORTH);
	add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private JToolBar createToolbar() {
	JToolBar toolbar = new JToolBar();
	toolbar.setFloatable(false);
	btnAddRow = new JButton(model.getAddRowText());
	btnAddRow.setVisible(model.getAddRowVisible());
	btnAddRow.addActionListener(this);
	toolbar.add(btnAddRow);
	btnAddCol = new JButton(model.getAddColText());
	btnAddCol.setVisible(model.getAddColVisible());
	btnAddCol.addActionListener(this);
	toolbar.add(btnAddCol);
	toolbar.add(Box.createHorizontalGlue());

	Dimension buttonSize = new Dimension(40, 40);
	btnGraphView = new JToggleButton(ResourceLoader.getImageIcon(
	    properties.getString("DIAGRAM_IMAGE")), false);
	btnGraphView.setToolTipText(properties.getString("GRAPH_VIEW"));
	btnTableView = new JToggleButton(ResourceLoader.getImageIcon(
	    properties.getString("TABLE_IMAGE")), true);
	btnTableView.setToolTipText(properties.getString("TABLE_VIEW"));
	ButtonGroup viewButtonGroup = new ButtonGroup();
	JToggleButton[] viewButtons = { btnGraphView, btnTableView };
	for (int i = 0; i < viewButtons.length; i++) {
	    viewButtons[i].setMinimumSize(buttonSize);
	    viewButtons[i].setMaximumSize(buttonSize);
	    viewButtons[i].setPreferredSize(buttonSize);
	    viewButtons[i].addActionListener(this);
	    viewButtonGroup.add(viewButtons[i]);
	    toolbar.add(viewButtons[i]);
	}
	return toolbar;
    }

    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if (source == btnGraphView) {
	    parentPanel.showView("graphview");
	} else if (source == btnTableView) {
	    parentPanel.showView("tableview");
	} else {
	    // New rows go down the left of the graph and new columns beside them, so that the
	    // relations drawn in this table show in the graph view.
	    boolean row = source == btnAddRow;
	    Node node = model.insertNode(row ? model.getAddRowActionCommand()
					     : model.getAddColActionCommand(), "");
	    model.setNodePosition(node, row ? 20 : 320, 20 + 70 * (model.getNodeCount() - 1));
	}
    }

    /** Keeps the view toggles in step with the view shown. */
    public void toggleView(String view) {
	btnGraphView.setSelected(view.equals("graphview"));
	btnTableView.setSelected(view.equals("tableview"));
    }

    /** The table model keeps no listeners, so the table is refreshed from here. */
    public void modelUpdate(int type, Model source, Constituent constituent, Object message) {
	switch (type) {
	    case 1:
	    case 2:
	    case 9:
		// The change may come from this table's own editor; its value is already stored.
		if (table.isEditing())
		    table.getCellEditor().cancelCellEditing();
		table.tableChanged(new TableModelEvent(tableModel, TableModelEvent.HEADER_ROW));
		break;
	    default:
		table.repaint();
	}
    }
}
