/*
 * Covers the ways models enter a project from files: Picomap XML imported as a concept model, one
 * model picked from another saved project, and Jalribex 3 BelML files opened as evidence models,
 * plus the refusal of files that are not Picomap. Each test starts from an empty project made in
 * setUp. importModel answers the file chooser and, for project files, the Import Model list on a
 * separate thread, while ModelImporter.importModel runs on the test thread.
 */
package jalribex.io;

import static org.junit.Assert.*;

import jalribex.Gui;
import jalribex.model.Model;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.Relation;
import jalribex.model.concept.ConceptualModel;
import jalribex.model.concept.ConceptualNode;
import jalribex.model.concept.ConceptualRelation;
import jalribex.model.evidence.AgainstRelation;
import jalribex.model.evidence.DataNode;
import jalribex.model.evidence.EvidenceModel;
import jalribex.model.evidence.ForRelation;
import jalribex.model.evidence.HypothesisNode;
import jalribex.model.evidence.UnspecifiedNode;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import javax.swing.JList;

import org.jdom.JDOMException;
import org.junit.Before;
import org.junit.Test;

public class ImportTest {
  private Project project;

  @Before public void setUp() throws Exception {
    Gui.loadUserProps();
    // A fresh empty project for each test, so the imported model lands at index 0.
    project = new Project("Open");
  }

  private static File file(String suffix, String text) throws Exception {
    File file = File.createTempFile("import", suffix);
    file.deleteOnExit();
    FileWriter writer = new FileWriter(file);
    writer.write(text);
    writer.close();
    return file;
  }

  /** Project > Import Model as Jalribex4.importAction calls it, choosing the file. */
  private void importModel(final File file, final int pick) throws Exception {
    // A negative pick stops after the file chooser, for files that import with no model list;
    // otherwise the pick-th model in the list is imported before Done closes the dialog.
    Thread answers = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        Gui.choose("Open", file);
        if (pick < 0) return;
        final JList list = Gui.find(Gui.dialog("Import Model"), JList.class, null);
        Gui.onEdt(new Gui.Step() { public void run() { list.setSelectedIndex(pick); } });
        Gui.click("Import Model", "Import");
        Gui.click("Import Model", "Done");
      }
    });
    // A null parent window is passed, as no frame is open in these tests.
    ModelImporter.importModel(null, project);
    answers.join();
  }

  /**
   * Three nodes and two relations, cloud to rain and rain to flood, under a model named Weather
   * with a creator.
   */
  private static final String PICOMAP =
    "<picobel><model name='Weather' creator='Bo'>"
    + "<Node id='0' x='10' y='20' text='cloud'/><Node id='1' x='40' y='20' text='rain'/>"
    + "<Node id='2' x='40' y='60' text='flood'/>"
    + "<Relation sourceId='0' targetId='1' text='brings'/><Relation sourceId='1' targetId='2' text='may cause'/>"
    + "</model></picobel>";

  @Test public void aPicomapImportsAsAConceptModel() throws Exception {
    importModel(file(".xml", PICOMAP), -1);
    ConceptualModel model = (ConceptualModel)project.getModel(0);
    assertEquals("Weather", model.getName());
    Node cloud = model.getNodeAt(0);
    assertTrue(cloud instanceof ConceptualNode);
    // Coordinates are not kept as written: x 10, y 20 in the file come out as 30, 60, and the
    // model's creator is copied onto the node.
    assertEquals(30, cloud.getX());
    assertEquals(60, cloud.getY());
    assertEquals("Bo", cloud.getCreator());
    // Relations come back in file order, so the second is rain to flood.
    Iterator relations = model.relations();
    relations.next();
    ConceptualRelation cause = (ConceptualRelation)relations.next();
    assertEquals("may cause", cause.getText());
    assertSame(model.getNodeAt(1), cause.getOrigin());
    assertSame(model.getNodeAt(2), cause.getDestination());
    // the import left no undo step behind
    model.undo();
    assertEquals(3, model.getNodeCount());
  }

  @Test public void aFileThatIsNotAPicomapIsRefused() throws Exception {
    try {
      // A wrong root element and truncated XML both raise JDOMException rather than returning a
      // result.
      PicomapConverter.convertPicomap(file(".xml", "<notes><model name='x'/></notes>").getPath());
      fail();
    } catch (JDOMException expected) {}
    try {
      PicomapConverter.convertPicomap(file(".xml", "<picobel><model").getPath());
      fail();
    } catch (JDOMException expected) {}
  }

  @Test public void aModelOfAnotherProjectImportsThroughTheLister() throws Exception {
    Project other = new Project("Other");
    Model simple = new Model("First");
    other.addModel(simple);
    EvidenceModel evidence = new EvidenceModel("Second");
    evidence.insertNode("jalribex.model.evidence.DataNode", "fact");
    other.addModel(evidence);
    // The saved project holds First at index 0 and Second at index 1; picking 1 imports only the
    // evidence model, its node included.
    importModel(new File(Gui.save(other)), 1);
    assertEquals(1, project.getModels().size());
    EvidenceModel imported = (EvidenceModel)project.getModel(0);
    assertEquals("Second", imported.getName());
    assertEquals("fact", imported.getNodeAt(0).getText());
  }

  @Test public void aJalribex3FileOpensAsAnEvidenceModel() throws Exception {
    // Every element carries the same attributes, so the hypothesis's strength of 4 comes from
    // Strength='4'.
    String attributes = " URL='' Modifier='m' Creator='c' Notes='n' Strength='4'";
    File file = file(".xml", "<BelML><Project><Evidence_Model Model_Name='Old' Model_ID='m1'>"
      + "<Data ConstituentID='d1' Postion_X='10' Postion_Y='20'" + attributes + ">wet grass</Data>"
      + "<Hypothesis ConstituentID='h1' Postion_X='200' Postion_Y='20'" + attributes + ">it rained</Hypothesis>"
      + "<UnspecifiedConstituent ConstituentID='u1' Postion_X='10' Postion_Y='120'" + attributes + ">sprinkler</UnspecifiedConstituent>"
      + "<Consistency RelationID='r1' SourceID='d1' TargetID='h1'" + attributes + "/>"
      + "<Inconsistency RelationID='r2' SourceID='u1' TargetID='h1'" + attributes + "/>"
      + "</Evidence_Model></Project></BelML>");
    // The old format is read directly: Data, Hypothesis and UnspecifiedConstituent become the
    // three evidence node types in file order, and Consistency and Inconsistency become For and
    // Against relations.
    Project old = ProjectOpener.openProject(file.getPath());
    EvidenceModel model = (EvidenceModel)old.getModel(0);
    assertEquals("Old", model.getName());
    assertTrue(model.getNodeAt(0) instanceof DataNode);
    assertTrue(model.getNodeAt(1) instanceof HypothesisNode);
    assertTrue(model.getNodeAt(2) instanceof UnspecifiedNode);
    assertEquals("wet grass", model.getNodeAt(0).getText());
    assertEquals(200, model.getNodeAt(1).getX());
    assertEquals(4, model.getNodeAt(1).getStrength());
    Iterator relations = model.relations();
    Relation first = (Relation)relations.next();
    assertTrue(first instanceof ForRelation);
    assertSame(model.getNodeAt(0), first.getOrigin());
    Relation second = (Relation)relations.next();
    assertTrue(second instanceof AgainstRelation);
    assertSame(model.getNodeAt(2), second.getOrigin());
    assertSame(model.getNodeAt(1), second.getDestination());
    // and it saves as a Jalribex 4 project
    assertEquals(FileVersioner.VERSION_4, FileVersioner.getVersion(Gui.save(old)));
  }
}
