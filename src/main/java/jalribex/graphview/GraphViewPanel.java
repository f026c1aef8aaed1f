package jalribex.graphview;

import jalribex.Jalribex4;
import jalribex.ModelPanel;
import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.ModelObserver;
import jalribex.model.Node;
import jalribex.util.ButtonDescriptor;
import jalribex.util.DropTarget;

import edu.quaradex.ics.lilt.util.ExceptionDialog;
import edu.quaradex.ics.lilt.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Toolbar above a scrollable graph. Node buttons are JButtons and relation buttons are
 * JToggleButtons, and actionPerformed relies on that type difference to tell them apart. Delete
 * and undo are enabled only by model events.
 */
public class GraphViewPanel extends JPanel implements ModelObserver, DropTarget, ActionListener {
	private Model model;
	private ArrayList addNodeButtons = new ArrayList();
	private ArrayList addRelationButtons = new ArrayList();
	private JalribexGraph pnlGraph;
	private ModelPanel parentPanel;
	private JFrame parentFrame;
	private ResourceBundle properties = Jalribex4.getResources();
	private JButton btnDelete;
	private JButton btnPrint;
	private JButton btnUndo;
	private JScrollPane scrollPane;
	private JToggleButton btnGraphView;
	private JToggleButton btnTableView;

	/**
	 * @param model_ The data model for the features in this view.
	 * @param parent_ The top level ModelPanel, used to handle several
	 * functions that are outside the scope of this panel.
	 */
	public GraphViewPanel(Model model_, ModelPanel parent_, JFrame parentFrame_) {
		model = model_;
		parentPanel = parent_;
		parentFrame = parentFrame_;
		setLayout(new BorderLayout());
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		tbAddButtons(toolbar);
		add("North", toolbar);
		JPanel graphPanel = new JPanel(new BorderLayout(0, 5));
		pnlGraph = new JalribexGraph(model, parentFrame, this);
		// The graph is registered as a model observer here, so it gets model updates on its own,
		// separately from this panel.
		model.addModelObserver(pnlGraph);
		scrollPane = new JScrollPane(pnlGraph,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		graphPanel.add("Center", scrollPane);
		add("Center", graphPanel);
	}

	/**
	 * Builds the toolbar in this order: node buttons, relation toggles, delete, undo, print, glue,
	 * then the view toggles. The glue pushes the view toggles to the right edge. Every button gets
	 * the same 40x40 minimum, maximum and preferred size, so the toolbar cannot stretch them.
	 */
	protected void tbAddButtons(JToolBar toolbar_) {
		Rectangle buttonBounds = new Rectangle();
		buttonBounds.x = 2;
		buttonBounds.y = 2;
		buttonBounds.width = 40;
		buttonBounds.height = 40;
		Dimension spacer = new Dimension(5, 5);
		Dimension buttonSize = new Dimension(buttonBounds.width,
			buttonBounds.height);

		// NODE BUTTONS
		ArrayList nodeButtonIcons = model.getNodeButtonDescriptors();
		for (int i = 0; i < nodeButtonIcons.size(); i++) {
			ButtonDescriptor item = (ButtonDescriptor) nodeButtonIcons.get(i);
			ImageIcon icon = ResourceLoader.getImageIcon(item.getImageIcon());
			JButton buttonTemp = new JButton(icon);
			buttonTemp.setActionCommand(item.getActionCommand());
			buttonTemp.setToolTipText(item.getToolTipText());
			buttonTemp.addActionListener(this);
			toolbar_.add(buttonTemp);
			buttonTemp.setBounds(buttonBounds);
			buttonTemp.setMinimumSize(buttonSize);
			buttonTemp.setMaximumSize(buttonSize);
			buttonTemp.setPreferredSize(buttonSize);
			addNodeButtons.add(buttonTemp);
		}

		// RELATION BUTTONS
		toolbar_.addSeparator(spacer);
		ArrayList relationButtonIcons = model.getRelationButtonDescriptors();
		for (int i = 0; i < relationButtonIcons.size(); i++) {
			ButtonDescriptor item =
				(ButtonDescriptor) relationButtonIcons.get(i);
			ImageIcon icon = ResourceLoader.getImageIcon(item.getImageIcon());
			JToggleButton buttonTemp = new JToggleButton(icon);
			buttonTemp.setActionCommand(item.getActionCommand());
			buttonTemp.setToolTipText(item.getToolTipText());
			buttonTemp.addActionListener(this);
			toolbar_.add(buttonTemp);
			// Each relation button moves the bounds one width to the right. With three relation
			// buttons, x goes 2, 42, 82, 122. Delete, undo, print and the view buttons reuse the
			// last value.
			buttonBounds.x = buttonBounds.x + buttonBounds.width;
			buttonTemp.setBounds(buttonBounds);
			buttonTemp.setMinimumSize(buttonSize);
			buttonTemp.setMaximumSize(buttonSize);
			buttonTemp.setPreferredSize(buttonSize);
			addRelationButtons.add(buttonTemp);
		}

		// DELETE, UNDO, AND PRINT
		toolbar_.addSeparator(spacer);
		ImageIcon deleteIcon = ResourceLoader.getImageIcon(
			properties.getString("DELETE_IMAGE"));
		btnDelete = new JButton(deleteIcon);
		btnDelete.setDefaultCapable(false);
		// Starts disabled until modelUpdate reports a selection.
		btnDelete.setEnabled(false);
		btnDelete.setToolTipText(properties.getString("DELETE"));
		btnDelete.addActionListener(this);
		toolbar_.add(btnDelete);
		btnDelete.setBounds(buttonBounds);
		btnDelete.setMinimumSize(buttonSize);
		btnDelete.setMaximumSize(buttonSize);
		btnDelete.setPreferredSize(buttonSize);
		ImageIcon undoIcon = ResourceLoader.getImageIcon(
			properties.getString("UNDO_IMAGE"));
		btnUndo = new JButton(undoIcon);
		btnUndo.setDefaultCapable(false);
		// Starts disabled until modelUpdate reports an undo step.
		btnUndo.setEnabled(false);
		btnUndo.setToolTipText(properties.getString("UNDO"));
		btnUndo.addActionListener(this);
		toolbar_.add(btnUndo);
		btnUndo.setBounds(buttonBounds);
		btnUndo.setMinimumSize(buttonSize);
		btnUndo.setMaximumSize(buttonSize);
		btnUndo.setPreferredSize(buttonSize);
		toolbar_.addSeparator(spacer);
		ImageIcon printIcon = ResourceLoader.getImageIcon(
			properties.getString("PRINTER_IMAGE"));
		btnPrint = new JButton(printIcon);
		btnPrint.setDefaultCapable(false);
		btnPrint.setToolTipText(properties.getString("PRINT"));
		btnPrint.addActionListener(this);
		toolbar_.add(btnPrint);
		btnPrint.setBounds(buttonBounds);
		btnPrint.setMinimumSize(buttonSize);
		btnPrint.setMaximumSize(buttonSize);
		btnPrint.setPreferredSize(buttonSize);
		toolbar_.add(Box.createHorizontalGlue());

		// VIEW BUTTONS
		ButtonGroup viewButtonGroup = new ButtonGroup();
		ImageIcon diagramIcon = ResourceLoader.getImageIcon(
			properties.getString("DIAGRAM_IMAGE"));
		btnGraphView = new JToggleButton(diagramIcon, true);
		btnGraphView.setBounds(buttonBounds);
		btnGraphView.setMinimumSize(buttonSize);
		btnGraphView.setMaximumSize(buttonSize);
		btnGraphView.setPreferredSize(buttonSize);
		btnGraphView.addActionListener(this);
		btnGraphView.setToolTipText(properties.getString("GRAPH_VIEW"));
		ImageIcon tableIcon = ResourceLoader.getImageIcon(
			properties.getString("TABLE_IMAGE"));
		btnTableView = new JToggleButton(tableIcon, false);
		btnTableView.setBounds(buttonBounds);
		btnTableView.setMinimumSize(buttonSize);
		btnTableView.setMaximumSize(buttonSize);
		btnTableView.setPreferredSize(buttonSize);
		btnTableView.addActionListener(this);
		btnTableView.setToolTipText(properties.getString("TABLE_VIEW"));
		viewButtonGroup.add(btnGraphView);
		viewButtonGroup.add(btnTableView);
		toolbar_.add(btnGraphView);
		toolbar_.add(btnTableView);
	}

	/*
	 * This method handles button actions for the toolbar.
	 */
	public void actionPerformed(ActionEvent e) {
		// The named buttons must be tested before the instanceof branches. Delete, print and undo
		// are JButtons, and the view buttons are JToggleButtons, so they would otherwise be
		// handled as add-node or add-relation buttons.
		Object source = e.getSource();
		if (source == btnDelete) {
			model.deleteSelected();
		} else if (source == btnPrint) {
			// The selection is cleared before the graph is handed to the printer job.
			model.setSelection(null, null);
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(pnlGraph);
			HashPrintRequestAttributeSet attr =
				new HashPrintRequestAttributeSet();
			attr.add(pnlGraph.getDefaultOrientation());
			// Printing happens only if the user confirms the dialog. The graph supplies the
			// default orientation shown in that dialog.
			if (job.printDialog(attr)) {
				try {
					job.print(attr);
				} catch (PrinterException exception) {
					new ExceptionDialog(parentFrame, "Printer Error",
					"An error occurred while printing.  The " +
					" document was not printed", 0, -1, exception).show();
				}
			}
		} else if (source == btnUndo) {
			model.undo();
		} else if (source == btnGraphView) {
			parentPanel.showView("graphview");
		} else if (source == btnTableView) {
			parentPanel.showView("tableview");
		} else if (source instanceof JButton) {
			// handle the add node buttons here
			detoggleRelationButtons(null);
			pnlGraph.addRelationMode("", false);
			Node temp = pnlGraph.addNode(((JButton) source).getActionCommand(), "");
			// The new node goes at the top-left corner of the visible part of the graph.
			Point p = scrollPane.getViewport().getViewPosition();
			int x = (int) p.getX();
			int y = (int) p.getY();
			// increment the position if a node is already there
			Iterator iter = model.nodes();
			// Only exact position matches count. Each match moves the node 10 down and right and
			// restarts the scan. With nodes already at (0,0) and (10,10), the new node lands at
			// (20,20). The new node itself is skipped, since it may already be in the model.
			while (iter.hasNext()) {
				Node current = (Node) iter.next();
				if (current != temp && current.getX() == x
					&& current.getY() == y) {
					x += 10;
					y += 10;
					iter = model.nodes();	// start over
				}
			}
			temp.setX(x);
			temp.setY(y);
			model.setSelection(temp, null);
			pnlGraph.intoEditMode(temp);
		} else if (source instanceof JToggleButton) {
			// handle the add relation buttons
			detoggleRelationButtons((JToggleButton) source);
			pnlGraph.addRelationMode(
				((JToggleButton) source).getActionCommand(),
				((JToggleButton) source).isSelected());
		}
	}

	private void setEnableNodeButtons(boolean b) {
		for (int i = 0; i < addNodeButtons.size(); i++) {
			((JButton) addNodeButtons.get(i)).setEnabled(b);
		}
	}

	/**
	 * This sets all of the add relation JToggleButtons to false,
	 * except for the one stored in the parameter.  It should be
	 * called after a user selects an add relation button, so
	 * that ony one of them is ever selected, and they will all
	 * be grouped together.
	 *
	 * @param btn The add relation JToggleButton that should
	 * remain active.  This is the one the user just clicked.
	 * This method can be called with a null argument to
	 * deactivate all add relation JToggleButtons.
	 */
	public void detoggleRelationButtons(JToggleButton btn) {
		// A null argument matches no button, so every relation toggle is deselected.
		for (int i = 0; i < addRelationButtons.size(); i++) {
			JToggleButton temp = (JToggleButton) addRelationButtons.get(i);
			if (temp != btn) {
				temp.setSelected(false);
			}
		}
	}

	/**
	 * Observes updates to the underlying data model so the view
	 * can be notified.
	 *
	 * @param action The type of action that has been performed
	 * in the data model.
	 * @param model The data model object.
	 * @param affectedConstituent The constituent that has been affected.
	 * This may be null if some transaction to the whole graph
	 * has occurd, such as a global relayout or a cleaning
	 * of all nodes.
	 * @param extra Any extra information that the modelUpdate
	 * method may require about the update.
	 */
	public void modelUpdate(int action, Model model,
		Constituent affectedConstituent, Object extra) {

		// Only codes 10, 12 and 13 are handled, and all other actions are ignored. Delete stays
		// enabled only while something is selected.
		switch (action) {
			case 10 :	// selection changed

				btnDelete.setEnabled(affectedConstituent != null);

				break;
			case 12 :	// undo history cleared
				btnUndo.setEnabled(false);
				break;
			case 13 :	// undo step added
				btnUndo.setEnabled(true);
				break;
		}
	}

	/**
	 * Called from outside if something is being dragged and dropped
	 * onto the view.  Allows the view to respond accordingly.
	 *
	 * @param x The x position of the drop.
	 * @param y The y position of the drop.
	 * @param dropData A piece of data being dragged and dropped from
	 * one component to another.  What it is will be determined from
	 * the class of the object.
	 */
	public void drop(int x, int y, Object dropData) {
		// y is compared with the graph's position on screen, so it must be in screen coordinates.
		// Drops at or above the graph's top edge, such as on the toolbar, are ignored.
		if (y > pnlGraph.getLocationOnScreen().getY()) {
			pnlGraph.drop(x, y, dropData);
		}
	}

	/*
	 * Changes which button is toggled in response to a menu
	 * selecton.
	 */
	public void toggleView(String view) {
		// Grouped toggles ignore being deselected, so the toggle of the view shown is selected.
		btnGraphView.setSelected(view.equals("graphview"));
		btnTableView.setSelected(view.equals("tableview"));
	}
}
