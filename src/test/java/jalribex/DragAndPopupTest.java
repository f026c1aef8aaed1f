/*
 * Exercises drag and drop and the right-click menus of the main window on a saved project. The
 * project holds an evidence model with one data node, and a simple model of nodes a and b joined
 * by a relation. Set-up shows the simple model's graph in the top tab pane and the evidence
 * model's in the bottom one, and expands the tree so its rows can be hit by point. A drag is sent
 * as pressed, dragged and released events on the source. The release point is mapped from target
 * coordinates into the source's, and the glass pane must show during the drag and hide after it.
 */
package jalribex;

import static org.junit.Assert.*;

import jalribex.graphview.JalribexGraph;
import jalribex.model.Model;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.Relation;
import jalribex.model.evidence.EvidenceModel;
import jalribex.model.evidence.UnspecifiedNode;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drags between the tree and the graphs, and the right-click menus, in the main window. */
public class DragAndPopupTest {
  private Jalribex4 frame;
  private EvidenceModel evidence;
  private Model simple;
  private JTabbedPane top, bottom;
  private JTree tree;

  @Before public void setUp() throws Exception {
    Gui.loadUserProps();
    Project saved = new Project("Drag");
    EvidenceModel e = new EvidenceModel("E");
    e.insertNode("jalribex.model.evidence.DataNode", "fact");
    saved.addModel(e);
    // Node a sits at (20, 20) and b at (20, 150); the relation-drawing test aims at these points.
    saved.addModel(Gui.twoNodes("S", 20, 20, 20, 150));
    frame = Gui.start(Gui.save(saved));
    // The window reloads the saved file, so the models are taken from its project, not from the
    // objects built above.
    evidence = (EvidenceModel)frame.project.getModel(0);
    simple = frame.project.getModel(1);
    List<JTabbedPane> panes = Gui.all(frame.getContentPane(), JTabbedPane.class);
    // The first tab pane found is the top of the split and the second the bottom, by order of
    // addition.
    top = panes.get(0);
    bottom = panes.get(1);
    tree = Gui.find(frame.getContentPane(), JTree.class, null);
    Gui.onEdt(new Gui.Step() {
      public void run() {
        frame.setSize(900, 800);
        ((JSplitPane)top.getParent()).setDividerLocation(0.5);
        // The top pane shows the simple model (tab 1) and the bottom pane the evidence model (tab
        // 0).
        top.setSelectedIndex(1);
        bottom.setSelectedIndex(0);
        // Row 1 is S. Once S is expanded, row 2 is its Nodes: entry, and expanding that brings a
        // and b into view.
        tree.expandRow(1);
        tree.expandRow(2);
        // Lays out at the new size so row bounds and graph points are current for the tests.
        frame.validate();
      }
    });
  }

  @After public void tearDown() {
    frame.dispose();
  }

  private JalribexGraph graph(JTabbedPane pane) {
    return Gui.find((java.awt.Container)pane.getSelectedComponent(), JalribexGraph.class, null);
  }

  private static void send(Component c, int id, Point p, int modifiers) {
    // Each event carries click count 1 and button 1; the caller supplies the modifiers.
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
  }

  /** Presses and drags on the source at from, then releases over the target's point to. */
  private void drag(final Component source, final Point from, final Component target, final Point to,
                    final int modifiers) throws Exception {
    Gui.onEdt(new Gui.Step() {
      public void run() {
        send(source, MouseEvent.MOUSE_PRESSED, from, modifiers);
        // BUTTON1_DOWN_MASK is added so the event reads as a drag with the left button held.
        send(source, MouseEvent.MOUSE_DRAGGED, from, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        assertTrue(frame.getGlassPane().isVisible());
        // The release goes to the source, as a real release goes to the pressed component. The
        // target point is therefore moved into source coordinates by way of the screen.
        Point screen = new Point(to);
        javax.swing.SwingUtilities.convertPointToScreen(screen, target);
        javax.swing.SwingUtilities.convertPointFromScreen(screen, source);
        send(source, MouseEvent.MOUSE_RELEASED, screen, modifiers);
      }
    });
    assertFalse(frame.getGlassPane().isVisible());
  }

  private Point row(int row) {
    Rectangle bounds = tree.getRowBounds(row);
    // A point 5 pixels into the row, halfway down, falls on the row's label.
    return new Point(bounds.x + 5, bounds.y + bounds.height / 2);
  }

  @Test public void dragsFromTheTreeAndBetweenGraphsDropCopies() throws Exception {
    JalribexGraph target = graph(bottom);
    // a node from the tree: rows are E, S, Nodes:, a, b, Relations:
    drag(tree, row(3), target, new Point(300, 40), 0);
    // The dropped node becomes the evidence model's second node, an UnspecifiedNode with a's text
    // and its top-left at the drop point.
    Node copy = evidence.getNodeAt(1);
    assertTrue(copy instanceof UnspecifiedNode);
    assertEquals("a", copy.getText());
    assertEquals(new Point(300, 40), new Point(copy.getX(), copy.getY()));
    // Root, then its first child (the evidence model), then that model's first child (its nodes
    // entry), which must now list two nodes.
    Object evidenceNodes = tree.getModel().getChild(tree.getModel().getChild(tree.getModel().getRoot(), 0), 0);
    assertEquals(2, tree.getModel().getChildCount(evidenceNodes));

    // a whole model: its nodes and relation land with its top-left node at the drop point
    drag(tree, row(1), target, new Point(100, 300), 0);
    // 2 earlier nodes plus the 2 dropped ones make 4.
    assertEquals(4, evidence.getNodeCount());
    // Node b sat 130 below a, so with a placed at (100, 300), b lands at (100, 430) as the fourth
    // node.
    assertEquals(new Point(100, 430), new Point(evidence.getNodeAt(3).getX(), evidence.getNodeAt(3).getY()));
    // The copied relation is the model's first and starts at the copy of a, node 2.
    Relation relation = (Relation)evidence.relations().next();
    assertSame(evidence.getNodeAt(2), relation.getOrigin());

    // a model onto its own graph is refused with a warning
    Thread answer = Gui.later(new Gui.Step() {
      public void run() throws Exception { Gui.click(Gui.R.getString("ILLEGAL_DROP"), "OK"); }
    });
    // Row 0 is the evidence model, whose own graph is the target.
    drag(tree, row(0), target, new Point(300, 300), 0);
    answer.join();
    assertEquals(4, evidence.getNodeCount());

    // shift-drag from the simple model's graph: a copy lands, the original stays
    Node a = simple.getNodeAt(0);
    // The press lands inside node a. The drop gives a fifth evidence node at x 400, while a keeps
    // x 20 and the simple model keeps its two nodes.
    drag(graph(top), new Point(a.getX() + 10, a.getY() + 5), target, new Point(400, 500), InputEvent.SHIFT_DOWN_MASK);
    assertEquals(5, evidence.getNodeCount());
    assertEquals(400, evidence.getNodeAt(4).getX());
    assertEquals(20, a.getX());
    assertEquals(2, simple.getNodeCount());
  }

  @Test public void drawingARelationInTheGraphSelectsIt() throws Exception {
    final JalribexGraph graph = graph(top);
    // Takes the first toggle button in the graph's view panel.
    final javax.swing.JToggleButton relationButton =
      Gui.find((java.awt.Container)javax.swing.SwingUtilities.getAncestorOfClass(
        jalribex.graphview.GraphViewPanel.class, graph), javax.swing.JToggleButton.class, null);
    Gui.onEdt(new Gui.Step() {
      public void run() {
        relationButton.doClick();
        // from node b to node a
        send(graph, MouseEvent.MOUSE_PRESSED, new Point(30, 155), 0);
        send(graph, MouseEvent.MOUSE_DRAGGED, new Point(40, 100), InputEvent.BUTTON1_DOWN_MASK);
        send(graph, MouseEvent.MOUSE_DRAGGED, new Point(30, 25), InputEvent.BUTTON1_DOWN_MASK);
        send(graph, MouseEvent.MOUSE_RELEASED, new Point(30, 25), 0);
      }
    });
    Relation drawn = simple.getAdjoiningRelation(simple.getNodeAt(1), simple.getNodeAt(0));
    // The drawn link must be a plain Relation, become the selection, and leave the toggle
    // unselected after one use.
    assertEquals(Relation.class, drawn.getClass());
    assertSame(drawn, simple.getSelection());
    assertFalse(relationButton.isSelected());
  }

  private JMenuItem popupItem(String key) {
    return Gui.find(frame.getLayeredPane(), JMenuItem.class, Gui.R.getString(key));
  }

  @Test public void theConstituentMenuEditsAndDeletes() throws Exception {
    final Node a = simple.getNodeAt(0);
    final JalribexGraph graph = graph(top);
    Gui.onEdt(new Gui.Step() {
      public void run() {
        // A button-3 press flagged as a popup trigger, inside node a, opens the constituent menu.
        graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, 0, 0, a.getX() + 10, a.getY() + 5, 1, true, MouseEvent.BUTTON3));
      }
    });
    // A lightweight popup menu is placed in the frame's layered pane, so its items are looked up
    // there.
    final JMenuItem edit = popupItem("EDIT_PROPERTIES");
    Thread answer = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        // The first text field of the properties dialog is the one set to the address.
        final JTextField url = Gui.find(Gui.dialog(Gui.R.getString("EDIT_PROPERTIES")), JTextField.class, null);
        Gui.onEdt(new Gui.Step() { public void run() { url.setText("http://example.org/a"); } });
        Gui.click(Gui.R.getString("EDIT_PROPERTIES"), "OK");
      }
    });
    // Clicking Edit opens a dialog that blocks the event thread; the thread above answers it.
    Gui.onEdt(new Gui.Step() { public void run() { edit.doClick(); } });
    answer.join();
    assertEquals("http://example.org/a", a.getURL());

    Gui.onEdt(new Gui.Step() {
      public void run() {
        // Opens the menu directly this time, with a as the constituent, to reach Delete.
        new BelPopupMenu().showConstituentPopup(simple, a, graph, frame, 10, 10);
      }
    });
    final JMenuItem delete = popupItem("DELETE");
    Gui.onEdt(new Gui.Step() { public void run() { delete.doClick(); } });
    // Deleting a removes it and the relation that touched it.
    assertEquals(1, simple.getNodeCount());
    assertFalse(simple.relations().hasNext());
  }

  @Test public void theModelMenuEditsPropertiesAndRemoves() throws Exception {
    Gui.onEdt(new Gui.Step() {
      public void run() {
        Point p = row(0);
        // A button-3 popup-trigger press on row 0, the evidence model, opens the model menu.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, p.x, p.y, 1, true, MouseEvent.BUTTON3));
      }
    });
    final JMenuItem properties = popupItem("MODEL_PROPS");
    // Recorded before the rename so the row's new layout can be seen afterwards.
    int rowWidth = tree.getRowBounds(0).width;
    Thread answer = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        String title = Gui.R.getString("MODEL_PROPS");
        // Only a showing field that holds E, the model's name, is changed; the other fields keep
        // their values.
        for (final JTextField field : Gui.all(Gui.dialog(title), JTextField.class))
          if (field.isShowing() && field.getText().equals("E"))
            Gui.onEdt(new Gui.Step() { public void run() { field.setText("Evidence renamed"); } });
        Gui.click(title, "OK");
      }
    });
    Gui.onEdt(new Gui.Step() { public void run() { properties.doClick(); } });
    answer.join();
    assertEquals("Evidence renamed", evidence.getName());
    // The new name must reach both tab titles and the tree row.
    assertEquals("Evidence renamed", top.getTitleAt(0));
    assertEquals("Evidence renamed", bottom.getTitleAt(0));
    assertEquals("Evidence renamed", tree.getPathForRow(0).getLastPathComponent().toString());
    assertTrue(tree.getRowBounds(0).width > rowWidth);   // the row was laid out anew

    Gui.onEdt(new Gui.Step() {
      public void run() {
        // Opens the model menu for the evidence model directly to reach Remove.
        new BelPopupMenu().showModelPopup(frame.project, evidence, tree, frame, 10, 10);
      }
    });
    final JMenuItem remove = popupItem("REMOVE_MODEL");
    Gui.onEdt(new Gui.Step() { public void run() { remove.doClick(); } });
    // One model remains: the top pane keeps one tab, and S becomes the tree's first row.
    assertEquals(1, frame.project.getModels().size());
    assertEquals(1, top.getTabCount());
    assertEquals("S", tree.getPathForRow(0).getLastPathComponent().toString());
  }
}
