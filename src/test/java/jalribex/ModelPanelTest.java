/*
 * Exercises the per-model editing panel inside a running main window. The tests build nodes and
 * relations in the table view and check them in the model, the graph toolbar and the project tree;
 * check the simple model's square table; follow keyboard focus after an in-place label edit in the
 * graph; and print the graph to a page. Each test goes through open, which starts the window with
 * a placeholder model and adds the model under test as a second tab, so the panel returned is the
 * one at tab index 1. Helpers act on the event thread through Gui.onEdt.
 */
package jalribex;

import static org.junit.Assert.*;

import jalribex.graphview.GraphViewPanel;
import jalribex.graphview.JalribexGraph;
import jalribex.model.Model;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.Relation;
import jalribex.model.evidence.AgainstRelation;
import jalribex.model.evidence.DataNode;
import jalribex.model.evidence.EvidenceModel;
import jalribex.model.evidence.ForRelation;
import jalribex.model.evidence.HypothesisNode;
import jalribex.model.evidence.UnspecifiedRelation;
import jalribex.tableview.TableViewPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Test;

/** A model's editing area inside the main window: graph view, table view and their toolbars. */
public class ModelPanelTest {
  /**
   * The open project, kept so models can be added to it on the event thread.
   */
  private Jalribex4 frame;
  private Project project;

  @After public void tearDown() throws Exception {
    if (frame != null) frame.dispose();
  }

  private ModelPanel open(final Model model) throws Exception {
    // Starts from a saved one-model project and adds the test's model, so the window has two tabs
    // and the test's panel sits at index 1; the tabbed pane is reached as the parent of the first
    // ModelPanel found.
    frame = Gui.start(Gui.save("P", new Model("placeholder")));
    project = frame.project;
    Gui.onEdt(new Gui.Step() { public void run() { project.addModel(model); } });
    return (ModelPanel)((javax.swing.JTabbedPane)Gui.find(frame.getContentPane(), ModelPanel.class, null).getParent()).getComponentAt(1);
  }

  private void editCell(final JTable table, final int row, final int column, final Object value) throws Exception {
    Gui.onEdt(new Gui.Step() {
      public void run() {
        // editCellAt must succeed, so the cell has to be editable. Combo editors are matched on
        // each item's toString, so value is a relation class name or the delete item, and
        // selecting it is all that is done, with no stopCellEditing. Any other editor is cast to a
        // text field, whose text is committed by stopping the edit. A value matching no combo item
        // leaves the cell unchanged.
        assertTrue(table.editCellAt(row, column));
        java.awt.Component editor = table.getEditorComponent();
        if (editor instanceof JComboBox) {
          JComboBox combo = (JComboBox)editor;
          for (int i = 0; i < combo.getItemCount(); i++)
            if (combo.getItemAt(i).toString().equals(value)) combo.setSelectedIndex(i);
        } else {
          ((JTextField)editor).setText((String)value);
          table.getCellEditor().stopCellEditing();
        }
      }
    });
  }

  /** Opens the model's table view and clicks its add buttons in the order given. */
  private TableViewPanel tableView(Model model, final String... buttons) throws Exception {
    // Switches the panel to its table view before clicking, so the buttons act on a showing table;
    // each name is the button's text.
    final ModelPanel panel = open(model);
    final TableViewPanel tableView = Gui.find(panel, TableViewPanel.class, null);
    Gui.onEdt(new Gui.Step() {
      public void run() {
        panel.showView("tableview");
        for (String button : buttons) Gui.find(tableView, JButton.class, button).doClick();
      }
    });
    return tableView;
  }

  @Test public void theEvidenceTableViewBuildsRelationsTheGraphShows() throws Exception {
    final EvidenceModel model = new EvidenceModel("Evidence");
    // Two data nodes and one hypothesis give three rows and two columns: data text goes down
    // column 0 from row 1, the hypothesis sits in row 0 of column 1, and each data-to-hypothesis
    // relation is at its data row in column 1.
    final TableViewPanel tableView = tableView(model, "Add data", "Add data", "Add hypothesis");
    final JTable table = Gui.find(tableView, JTable.class, null);
    ModelPanel panel = (ModelPanel)tableView.getParent();
    assertTrue(tableView.isShowing());
    assertEquals(3, table.getRowCount());
    assertEquals(2, table.getColumnCount());
    editCell(table, 1, 0, "rain");
    editCell(table, 2, 0, "sprinkler");
    editCell(table, 0, 1, "wet");
    editCell(table, 1, 1, "jalribex.model.evidence.ForRelation");
    editCell(table, 2, 1, "jalribex.model.evidence.AgainstRelation");

    // Model order follows insertion: the two data nodes, then the hypothesis.
    Node rain = model.getNodeAt(0), sprinkler = model.getNodeAt(1), wet = model.getNodeAt(2);
    assertEquals("rain", rain.getText());
    assertTrue(rain instanceof DataNode && wet instanceof HypothesisNode);
    assertTrue(model.getAdjoiningRelation(rain, wet) instanceof ForRelation);
    assertTrue(model.getAdjoiningRelation(sprinkler, wet) instanceof AgainstRelation);
    // Nodes added from the table get distinct vertical positions, so the graph does not stack
    // them.
    assertNotEquals(rain.getY(), sprinkler.getY());
    assertTrue(table.getValueAt(1, 1) instanceof ForRelation);
    // the project tree lists both relations under the model's second group
    javax.swing.tree.TreeModel tree = Gui.find(frame.getContentPane(), javax.swing.JTree.class, null).getModel();
    // Child 1 of the root is the test's model, as the placeholder model is child 0.
    Object modelRow = tree.getChild(tree.getRoot(), 1);
    assertEquals(2, tree.getChildCount(tree.getChild(modelRow, 1)));

    // another type replaces the relation, the blank item deletes it
    editCell(table, 1, 1, "jalribex.model.evidence.UnspecifiedRelation");
    assertTrue(model.getAdjoiningRelation(rain, wet) instanceof UnspecifiedRelation);
    // The combo's delete item removes the relation and empties its cell.
    editCell(table, 2, 1, "delete");
    assertNull(model.getAdjoiningRelation(sprinkler, wet));
    assertNull(table.getValueAt(2, 1));

    // Delete follows the selection, Undo the history
    GraphViewPanel graphView = Gui.find(panel, GraphViewPanel.class, null);
    // Toolbar buttons are found by their tooltip text, looked up through Gui.R.
    final AbstractButton delete = button(graphView, Gui.R.getString("DELETE"));
    final AbstractButton undo = button(graphView, Gui.R.getString("UNDO"));
    // The table edits above put steps in the undo history, so Undo starts enabled; Delete is
    // enabled only while something is selected.
    assertTrue(undo.isEnabled());
    Gui.onEdt(new Gui.Step() { public void run() { model.setSelection(null, null); } });
    assertFalse(delete.isEnabled());
    Gui.onEdt(new Gui.Step() { public void run() { model.setSelection(model.getNodeAt(0), null); } });
    assertTrue(delete.isEnabled());
    Gui.onEdt(new Gui.Step() {
      // Undoing until the button disables empties the history; with no nodes left the table keeps
      // a single row.
      public void run() { while (undo.isEnabled()) undo.doClick(); }
    });
    assertEquals(0, model.getNodeCount());
    assertEquals(1, table.getRowCount());

    // back to the graph through the table view's toggle
    Gui.onEdt(new Gui.Step() { public void run() { button(tableView, Gui.R.getString("GRAPH_VIEW")).doClick(); } });
    // Both views have a GRAPH_VIEW toggle; after switching, the graph view's toggle is selected,
    // keeping the two toolbars in step.
    assertTrue(graphView.isShowing());
    assertFalse(tableView.isShowing());
    assertTrue(((JToggleButton)button(graphView, Gui.R.getString("GRAPH_VIEW"))).isSelected());
  }

  /**
   * Depth-first search for the first AbstractButton whose tooltip equals tip, or null if none
   * does; tip must not be null, as equals is called on it.
   */
  private static AbstractButton button(java.awt.Container container, String tip) {
    for (java.awt.Component c : container.getComponents()) {
      if (c instanceof AbstractButton && tip.equals(((AbstractButton)c).getToolTipText())) return (AbstractButton)c;
      if (c instanceof java.awt.Container) {
        AbstractButton found = button((java.awt.Container)c, tip);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test public void theSimpleTableIsASquareGridWithAGreyDiagonal() throws Exception {
    final Model model = new Model("Simple");
    TableViewPanel tableView = tableView(model, "Add node", "Add node");
    final JTable table = Gui.find(tableView, JTable.class, null);
    // The second component beside Add node is hidden for a simple model, and two nodes give three
    // columns, one more than the node count.
    assertFalse(Gui.find(tableView, JButton.class, "Add node").getParent().getComponent(1).isVisible());
    assertEquals(3, table.getColumnCount());
    // Row 1 and column 2 pair node 0 with node 1, so that cell makes a plain Relation between
    // them, which also becomes the model's selection.
    editCell(table, 1, 2, "jalribex.model.Relation");
    Relation relation = model.getAdjoiningRelation(model.getNodeAt(0), model.getNodeAt(1));
    assertEquals(Relation.class, relation.getClass());
    assertSame(relation, model.getSelection());
    // Where a node's row meets its own column, as at row 2, column 2, the cell is not editable and
    // renders light grey; its neighbour in column 1 does neither.
    assertFalse(table.isCellEditable(2, 2));
    assertEquals(Color.lightGray, table.prepareRenderer(table.getCellRenderer(2, 2), 2, 2).getBackground());
    assertNotEquals(Color.lightGray, table.prepareRenderer(table.getCellRenderer(2, 1), 2, 1).getBackground());
  }

  @Test public void theDeleteKeyReachesTheGraphAfterAnInPlaceEdit() throws Exception {
    // y 25 and y 155 lie just below the 20 and 150 passed to Gui.twoNodes, so each click at x 30
    // lands on one node. Enter then Delete removes the first node, leaving b at index 0; Escape
    // then Delete removes the other.
    final Model model = Gui.twoNodes("Keys", 20, 20, 20, 150);
    final JalribexGraph graph = Gui.find(open(model), JalribexGraph.class, null);
    editThenDelete(graph, 25, KeyEvent.VK_ENTER);
    assertEquals("b", model.getNodeAt(0).getText());
    editThenDelete(graph, 155, KeyEvent.VK_ESCAPE);
    assertEquals(0, model.getNodeCount());
  }

  /** Clicks the node at y, leaves the editor with the key, then presses Delete where the focus settles. */
  private static void editThenDelete(final JalribexGraph graph, final int y, final int key) throws Exception {
    Gui.onEdt(new Gui.Step() {
      public void run() {
        // Press, release and click are sent in turn at x 30 with button 1, which opens the graph's
        // in-place text area.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
          graph.dispatchEvent(new MouseEvent(graph, id, 0, 0, 30, y, 1, false, MouseEvent.BUTTON1));
      }
    });
    final JTextArea editBox = Gui.find(graph, JTextArea.class, null);
    // Waits up to about 5 seconds for the edit box to gain focus, since focus changes arrive
    // asynchronously.
    for (int i = 0; i < 100 && !editBox.isFocusOwner(); i++) Thread.sleep(50);
    Gui.onEdt(new Gui.Step() {
      public void run() { editBox.dispatchEvent(new KeyEvent(editBox, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)); }
    });
    // where the focus settles
    KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    Component settled = null;
    // Ends once the owner is non-null, is not the edit box and is the same before and after a 100
    // ms sleep, or after 40 tries, about 4 seconds. Delete then goes to whatever holds focus, so
    // the test shows the key still works wherever focus lands after the edit.
    for (int i = 0; i < 40 && (settled == null || settled == editBox || settled != focus.getFocusOwner()); i++) {
      settled = focus.getFocusOwner();
      Thread.sleep(100);
    }
    final Component owner = settled;
    Gui.onEdt(new Gui.Step() {
      public void run() { owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)); }
    });
  }

  @Test public void printDrawsTheWholeGraphScaledIntoThePage() throws Exception {
    final Model model = new Model("Print");
    ModelPanel panel = open(model);
    Gui.onEdt(new Gui.Step() {
      public void run() {
        // Placing a node far to the right makes the graph wider than the page's imageable width.
        Node far = model.insertNode("jalribex.model.Node", "far");
        far.setX(1000);
        far.setY(100);
      }
    });
    JalribexGraph graph = Gui.find(panel, JalribexGraph.class, null);
    // A 600 by 800 page with a 500 by 700 imageable area at 50,50. The RGB image starts all black,
    // so any pixel left unpainted reads 0.
    PageFormat page = new PageFormat();
    Paper paper = new Paper();
    paper.setSize(600, 800);
    paper.setImageableArea(50, 50, 500, 700);
    page.setPaper(paper);
    BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    assertEquals(Printable.PAGE_EXISTS, graph.print(g, page, 0));
    // a graph 1200 wide is drawn at 500/1200 into the imageable area
    assertEquals(500.0 / 1200, g.getTransform().getScaleX(), 1e-9);
    // Inside the imageable area, as at 60,60, the background is painted white; the margin at 10,10
    // stays black.
    assertEquals(Color.white.getRGB(), image.getRGB(60, 60));
    assertEquals(0, image.getRGB(10, 10) & 0xffffff);
    // The whole graph fits on one page, so page index 1 does not exist.
    assertEquals(Printable.NO_SUCH_PAGE, graph.print(g, page, 1));
  }
}
