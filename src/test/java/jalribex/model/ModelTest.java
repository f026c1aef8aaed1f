/*
 * Exercises an evidence model of two nodes and one supporting relation: inserting, relating,
 * deleting, editing, undoing, dropping, saving and reading back, and one text-wrapping helper.
 * Each test starts from a fresh model built in setUp, with an observer that records every
 * notification code the model sends. The code list is emptied once setUp ends, so tests see only
 * their own notifications. The undo history is not emptied, so undos can reach back into setUp's
 * insertions.
 */
package jalribex.model;

import static org.junit.Assert.*;

import jalribex.model.concept.ConceptualModel;
import jalribex.model.concept.ConceptualNode;
import jalribex.model.concept.ConceptualRelation;
import jalribex.model.evidence.AgainstRelation;
import jalribex.model.evidence.DataNode;
import jalribex.model.evidence.EvidenceModel;
import jalribex.model.evidence.ForRelation;
import jalribex.model.evidence.HypothesisNode;
import jalribex.model.evidence.UnspecifiedNode;
import jalribex.model.evidence.UnspecifiedRelation;
import jalribex.util.StringParser;

import edu.quaradex.ics.lilt.util.UserProps;

import java.awt.Font;
import java.awt.FontMetrics;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

public class ModelTest {
  private ResourceBundle r = jalribex.Jalribex4.getResources();
  private EvidenceModel model;
  /**
   * Filled by the observer in the order the model notifies. The tests compare exact sequences, so
   * any change to notification order shows up here.
   */
  private List<Integer> codes = new ArrayList<Integer>();
  private DataNode data;
  private HypothesisNode hypothesis;
  private ForRelation relation;

  @Before public void setUp() throws Exception {
    UserProps.load(null);
    model = new EvidenceModel("Evidence");
    model.addModelObserver(new ModelObserver() {
      public void modelUpdate(int code, Model source, Constituent c, Object message) { codes.add(code); }
    });
    data = (DataNode)model.insertNode("jalribex.model.evidence.DataNode", "rain");
    hypothesis = (HypothesisNode)model.insertNode("jalribex.model.evidence.HypothesisNode", "wet");
    // Recorded in the undo history after both node insertions, so it is the first thing a later
    // undo takes back.
    relation = relate(data, hypothesis, new ForRelation());
    codes.clear();
  }

  /**
   * Sets both endpoints before insertion, then returns the relation with its own subclass type so
   * callers need no cast. An endpoint may itself be a relation.
   */
  private <T extends Relation> T relate(Constituent origin, Constituent destination, T relation) {
    relation.setOrigin(origin);
    relation.setDestination(destination);
    model.insertRelation(relation);
    return relation;
  }

  /**
   * Drains a raw iterator into a list so its order and contents can be compared with equals or
   * toString.
   */
  private static List<Object> list(Iterator it) {
    List<Object> out = new ArrayList<Object>();
    while (it.hasNext()) out.add(it.next());
    return out;
  }

  @Test public void insertsAndRelatesNodes() {
    assertEquals(2, model.getNodeCount());
    assertSame(hypothesis, model.getNodeAt(1));
    // 200 is the width a freshly inserted node gets.
    assertEquals(200, data.getWidth());
    assertSame(model, relation.getHost());
    assertSame(relation, model.getAdjoiningRelation(data, hypothesis));
    assertNull(model.getAdjoiningRelation(hypothesis, data));
    // With two nodes, the last in forward order must be the first in reverse order.
    assertEquals(list(model.nodes()).get(1), list(model.nodesReverse()).get(0));
    assertTrue(model.isDirty());
  }

  @Test public void deletingANodeTakesItsRelationsAndOneUndoPutsAllBack() {
    Node other = model.insertNode("jalribex.model.evidence.DataNode", "sprinkler");
    AgainstRelation against = relate(other, hypothesis, new AgainstRelation());
    // a relation that ends on a relation goes too
    UnspecifiedRelation onRelation = relate(other, relation, new UnspecifiedRelation());
    codes.clear();
    model.setSelection(hypothesis, null);
    model.deleteSelected();
    // Node toString gives the node's text, so the list prints as the remaining labels in insertion
    // order.
    assertEquals(list(model.nodes()).toString(), "[rain, sprinkler]");
    assertFalse(model.relations().hasNext());
    assertNull(model.getSelection());
    // Pins the whole notification sequence of one multi-part delete, including a single undo-mark
    // notification.
    assertEquals("[10, 1, 1, 1, 1, 13, 10]", codes.toString());

    model.undo();
    assertEquals("[rain, wet, sprinkler]", list(model.nodes()).toString());
    // Undo restores relations in their original table order, not the order they were removed.
    assertEquals(list(model.relations()), java.util.Arrays.asList(relation, against, onRelation));
    assertSame(hypothesis, against.getDestination());
    // the delete was one step: the next undo takes back the last insertion
    model.undo();
    // setUp's relation plus against are left; only onRelation, the latest insertion, is gone.
    assertEquals(2, list(model.relations()).size());
  }

  @Test public void removeRelationFromTheTable() {
    model.removeRelation(relation);
    assertNull(model.getAdjoiningRelation(data, hypothesis));
    assertEquals(2, model.getNodeCount());
  }

  @Test public void textEditsUndoToTheOldValue() {
    model.setConstituentText(data, "rai");          // typing records nothing
    // The third argument is the value that undo restores.
    model.setConstituentText(data, "rain!", "rain");
    model.setConstituentURL(data, "http://x", "");
    assertEquals("[3, 3, 13, 4, 13]", codes.toString());
    model.undo();
    // The URL edit was recorded last, so it is undone first.
    assertEquals("", data.getURL());
    model.undo();
    assertEquals("rain", data.getText());
  }

  @Test public void aGroupedStepUndoesAsOneAndTheLastEmptiesTheHistory() {
    // as the property editors make one step of several changes
    model.setUndoMarkingEnabled(false);
    model.setConstituentNotes(data, "seen", "");
    model.setConstituentStrength(data, 5, data.getStrength());
    model.setUndoMarkingEnabled(true);
    model.setUndoMark();
    // Only one undo mark is notified for both changes, because marking was off while they were
    // made.
    assertEquals(1, java.util.Collections.frequency(codes, 13));
    model.undo();
    assertEquals("", data.getNotes());
    // 3 is the strength the node had before the grouped step, as passed in the old-value argument.
    assertEquals(3, data.getStrength());
    // The remaining three undos remove setUp's relation and then its two nodes, leaving zero
    // nodes.
    model.undo();
    model.undo();
    model.undo();
    assertEquals(0, model.getNodeCount());
    assertEquals(Integer.valueOf(12), codes.get(codes.size() - 1));
  }

  @Test public void undoPutsAMovedNodeBack() {
    // the graph records the start of a drag, then moves the node
    model.addUndoableEvent(new UndoableEvent(UndoableEvent.MOVE_NODE, data, 0, 0));
    model.setUndoMark();
    // The move itself records nothing. Undo relies on the event added above, which holds the
    // pre-drag position (0, 0).
    model.setNodePosition(data, 100, 120);
    assertEquals(Integer.valueOf(11), codes.get(codes.size() - 1));
    model.undo();
    assertEquals(0, data.getX());
    assertEquals(0, data.getY());
  }

  @Test public void propertyTableEditsGoThroughTheModel() {
    // Row 5 of a node's property table is strength: the label is turned into the number 5 and
    // routed through the model, so it can be undone.
    data.setValueAt("Strongly believe", 5, 1);
    assertEquals(5, data.getStrength());
    data.setValueAt("drizzle", 0, 1);
    assertEquals("drizzle", data.getText());
    model.undo();
    // Two undos, one for each property-table edit.
    model.undo();
    assertEquals("rain", data.getText());
    assertEquals(3, data.getStrength());

    // Row 0 of the model's own table is its name.
    model.setValueAt("Renamed", 0, 1);
    assertEquals("Renamed", model.getName());
    assertEquals(Integer.valueOf(0), codes.get(codes.size() - 1));
  }

  @Test public void changingATypeReplacesTheNodeAndKeepsItsRelations() {
    data.setStrength(4);
    // Row 6 is the node type. Choosing the hypothesis label swaps in a new object and moves
    // relation endpoints and the selection to it.
    data.setValueAt(r.getString("HYPOTHESIS_NODE"), 6, 1);
    Node replaced = model.getNodeAt(0);
    assertTrue(replaced instanceof HypothesisNode);
    assertEquals("rain", replaced.getText());
    assertEquals(4, replaced.getStrength());
    assertSame(replaced, relation.getOrigin());
    assertSame(replaced, model.getSelection());
    assertTrue(codes.contains(9));

    // Undo restores the original object itself, not an equivalent copy.
    model.undo();
    assertSame(data, model.getNodeAt(0));
    assertSame(data, relation.getOrigin());
  }

  @Test public void undoTrackingOffRecordsNothing() {
    Node loaded = new DataNode();
    model.setUndoTrackingEnabled(false);
    model.insertNode(loaded);
    model.setUndoTrackingEnabled(true);
    // This undo reaches setUp's relation insertion, the last recorded step, so the relation goes
    // while the untracked node stays.
    model.undo();
    assertTrue(list(model.nodes()).contains(loaded));
    assertFalse(model.relations().hasNext());
  }

  @Test public void dropsCopyIntoTheModel() {
    // The expected coordinates below follow from where this helper places its two nodes.
    Model simple = jalribex.Gui.twoNodes("Simple", 50, 80, 300, 40);
    Node a = simple.getNodeAt(0);

    // the base copies the dropped model with its top-left node at the drop point
    Model target = new Model("Target");
    target.dropModel(simple, 10, 20);
    assertEquals(10, target.getNodeAt(0).getX());
    assertEquals(60, target.getNodeAt(0).getY());
    assertEquals(260, target.getNodeAt(1).getX());
    Relation copy = (Relation)target.relations().next();
    assertSame(target.getNodeAt(0), copy.getOrigin());
    assertNotSame(a, target.getNodeAt(0));
    target.undo();
    assertEquals(0, target.getNodeCount());

    // an evidence model coerces what it is given
    model.dropModel(simple, 0, 0);
    assertTrue(model.getNodeAt(2) instanceof UnspecifiedNode);
    codes.clear();
    model.dropNode(new Node("plain", "", "", "", "", 3, 5, 5, 100));
    assertTrue(model.getNodeAt(4) instanceof UnspecifiedNode);
    // the copy is added once, so the tree lists it once and one undo takes it away
    assertEquals("[2, 13]", codes.toString());
    model.undo();
    // Two original plus two from the dropped model remain after the single node drop is undone.
    assertEquals(4, model.getNodeCount());
    // After this drop the plain node is at index 4, so the cloned data node lands at 5 and keeps
    // its evidence class.
    model.dropNode(new Node("plain", "", "", "", "", 3, 5, 5, 100));
    model.dropNode((Node)data.clone());
    assertTrue(model.getNodeAt(5) instanceof DataNode);
  }

  @Test public void dropsOnASimpleOrConceptModelTakeItsOwnClasses() {
    // a node shift-dragged from the evidence graph
    Model simple = new Model("Simple");
    simple.dropNode((Node)data.clone());
    assertEquals(Node.class, simple.getNodeAt(0).getClass());
    assertEquals("rain", simple.getNodeAt(0).getText());
    // the evidence model dragged from the tree
    ConceptualModel concept = new ConceptualModel("Concepts");
    concept.dropModel(model, 0, 0);
    // Index 1 is the copy of the hypothesis node, which is the destination of the copied
    // supporting relation.
    assertEquals(ConceptualNode.class, concept.getNodeAt(1).getClass());
    Relation link = (Relation)concept.relations().next();
    assertEquals(ConceptualRelation.class, link.getClass());
    assertSame(concept.getNodeAt(1), link.getDestination());
  }

  @Test public void projectSaveThenReadKeepsClassesAttributesAndEndpoints() throws Exception {
    data.setURL("http://example.org/rain");
    data.setX(30); data.setY(70);
    model.setCreator("Ann");
    ConceptualModel concept = new ConceptualModel("Concepts");
    ConceptualNode c1 = new ConceptualNode("sun", "", "", "", "", 3, 1, 2, 200);
    ConceptualNode c2 = new ConceptualNode("heat", "", "", "", "", 3, 3, 4, 200);
    concept.insertNode(c1);
    concept.insertNode(c2);
    ConceptualRelation link = new ConceptualRelation("causes", "", "", "", "", 2);
    link.setOrigin(c1); link.setDestination(c2);
    concept.insertRelation(link);
    Project project = new Project("P");
    project.setCreator("Ann"); project.setCreationDate("today"); project.setDescription("d");
    project.addModel(model);
    project.addModel(concept);
    project.addModel(new Model("Empty"));
    // The returned string is the path of the written file. Saving clears the project's dirty flag.
    String file = jalribex.Gui.save(project);
    assertFalse(project.isDirty());
    // the save leaves no handle open on the file
    for (File open : new File("/proc/self/fd").listFiles())
      assertNotEquals(new File(file).getCanonicalPath(), open.getCanonicalPath());

    Project read = new Project();
    read.read(file);
    assertFalse(read.isDirty());
    assertEquals("P", read.getName());
    EvidenceModel evidence = (EvidenceModel)read.getModel(0);
    assertEquals("Ann", evidence.getCreator());
    Node rain = evidence.getNodeAt(0);
    assertEquals(DataNode.class, rain.getClass());
    assertEquals("http://example.org/rain", rain.getURL());
    assertEquals(30, rain.getX());
    assertEquals(70, rain.getY());
    // The GUID is read back from the file rather than regenerated.
    assertEquals(data.getGUID(), rain.getGUID());
    Relation forRelation = (Relation)evidence.relations().next();
    assertEquals(ForRelation.class, forRelation.getClass());
    // Endpoints are resolved to the read nodes themselves, not to copies.
    assertSame(rain, forRelation.getOrigin());
    assertSame(evidence.getNodeAt(1), forRelation.getDestination());
    ConceptualModel concepts = (ConceptualModel)read.getModel(1);
    ConceptualRelation causes = (ConceptualRelation)concepts.relations().next();
    assertEquals("causes", causes.getText());
    assertEquals(2, causes.getStrength());
    assertEquals("heat", causes.getDestination().getText());
    // A model saved with no nodes still reads back as the plain base class.
    assertEquals(Model.class, read.getModel(2).getClass());
  }

  @Test public void textCutAtTheLineLimitEndsInAnEllipsisEvenOnAShortLine() {
    FontMetrics fm = new JPanel().getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
    // The width fits "ab" but not "ab cd", and the limit is one line, so the only line left is an
    // ellipsis.
    List<?> lines = StringParser.breakString("ab cd", fm, fm.stringWidth("ab") + 1, 1);
    assertEquals(Arrays.asList("..."), lines);
  }
}
