/*
 * Drives the main window through its startup wizard and its File, Project and Help menus as a user
 * would, then checks the open project, its tabs and the property table. Each test starts the
 * window with Gui.start. Any dialog it expects is answered by a step handed to Gui.later, whose
 * thread runs beside the call that opens the dialog, since that call may block until the dialog
 * closes; the test joins that thread before checking results. Project files come from Gui.save,
 * and direct model changes are made inside Gui.onEdt so they happen on the event thread.
 */
package jalribex;

import static org.junit.Assert.*;

import jalribex.model.Model;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.concept.ConceptualModel;
import jalribex.model.evidence.EvidenceModel;
import jalribex.propertyview.PropertyTable;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** The main window's menus, as a user works them. */
public class MainWindowTest {
  /**
   * Set by each test from Gui.start; it stays null if startup never returned, and then tearDown
   * has nothing to dispose.
   */
  private Jalribex4 frame;
  /**
   * Thread of the latest scripted dialog answers. Each new Gui.later call replaces it, so the
   * tests with several steps join the previous one before starting the next.
   */
  private Thread answers;

  /**
   * Joins the answering thread before disposing the window, so a step still clicking through
   * dialogs finishes while the window exists.
   */
  @After public void tearDown() throws Exception {
    if (answers != null) answers.join();
    if (frame != null) frame.dispose();
  }

  /**
   * Writes a one-model project named after the argument, holding an empty EvidenceModel called
   * name plus " model", and returns the path Gui.save gives back; tests pass that path to
   * Gui.start or to the Open chooser.
   */
  private static String save(String name) throws Exception {
    return Gui.save(name, new EvidenceModel(name + " model"));
  }

  /**
   * A temporary plain-text file, deleted when the JVM exits, used wherever a file must be refused
   * as a project.
   */
  private static File notAProject() throws Exception {
    File file = File.createTempFile("notes", ".txt");
    file.deleteOnExit();
    FileWriter writer = new FileWriter(file);
    writer.write("just text");
    writer.close();
    return file;
  }

  /** Types into the n-th text field of the dialog's current card, as a user would. */
  private static void type(final Dialog dialog, final int n, final String text) throws Exception {
    // Only showing fields are counted, so fields on hidden wizard cards are skipped and n = 0
    // means the first visible one. The key release afterwards lets any key listener on the field
    // react as it would to typing, since setText alone sends no key event.
    Gui.onEdt(new Gui.Step() {
      public void run() {
        int showing = 0;
        for (JTextField field : Gui.all(dialog, JTextField.class))
          if (field.isShowing() && showing++ == n) {
            field.setText(text);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
          }
      }
    });
  }

  /** Walks the wizard's project and model cards; a null project name skips that card. */
  private static void createInWizard(String title, String projectName, String type, String modelName)
      throws Exception {
    // The startup and New Project wizards open on a project-name card; Add Model starts at the
    // model-type card, which is why its caller passes null.
    if (projectName != null) {
      type(Gui.dialog(title), 0, projectName);
      Gui.click(title, "Next >");
    }
    // The model type is picked by clicking the control labelled with it, such as Evidence, Simple
    // or Concept in the tests below.
    Gui.click(title, type);
    Gui.click(title, "Next >");
    type(Gui.dialog(title), 0, modelName);
    Gui.click(title, "Finish");
  }

  /**
   * The first JTabbedPane in the content pane, which holds one tab per model, titled with the
   * model's name.
   */
  private JTabbedPane tabs() {
    return Gui.find(frame.getContentPane(), JTabbedPane.class, null);
  }

  @Test public void theStartupWizardCreatesAProject() throws Exception {
    // Started before Gui.start because the welcome dialog opens during startup; the step picks
    // Create a new project and then fills in both wizard cards.
    answers = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        Gui.click("Welcome to Jalribex", "Create a new project");
        Gui.click("Welcome to Jalribex", "Next >");
        createInWizard("Welcome to Jalribex", "Study", "Evidence", "Evidence one");
      }
    });
    frame = Gui.start();
    // Choosing Evidence in the wizard must yield an EvidenceModel, and the model name typed there
    // becomes the first tab's title.
    assertEquals("Study", frame.project.getName());
    assertTrue(frame.project.getModel(0) instanceof EvidenceModel);
    assertEquals("Evidence one", tabs().getTitleAt(0));
  }

  @Test public void aFileThatIsNotAProjectShowsTheErrorThenTheWizardOpensOne() throws Exception {
    // A valid project to open once the bad start-up file has been refused.
    final String project = save("opened");
    answers = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        // Order matters: the File error dialog for the bad start-up argument comes first, then the
        // welcome wizard, whose Open path ends in the Open file chooser.
        Gui.click("File error", "OK");
        Gui.click("Welcome to Jalribex", "Open an existing project");
        Gui.click("Welcome to Jalribex", "Next >");
        Gui.choose("Open", new File(project));
      }
    });
    // Gui.start takes file arguments as from the command line; the text file is rejected and the
    // project chosen in the wizard is loaded instead, with its single model as the only tab.
    frame = Gui.start(notAProject().getPath());
    assertEquals("opened", frame.project.getName());
    assertEquals(1, tabs().getTabCount());
  }

  @Test public void theFileMenuMakesOpensAndSavesProjects() throws Exception {
    frame = Gui.start(save("first"));
    final Model first = frame.project.getModel(0);
    // Inserting a node makes the project dirty, so the New Project menu must first ask whether to
    // continue.
    Gui.onEdt(new Gui.Step() { public void run() { first.insertNode("jalribex.model.evidence.DataNode", "x"); } });

    // New asks before dropping the changes
    answers = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        // Yes in the Continue dialog drops the unsaved node, then the New Project wizard runs both
        // its cards.
        Gui.click("Continue", "Yes");
        createInWizard("New Project", "Fresh", "Simple", "Plain");
      }
    });
    Gui.menu(frame, "New Project");
    answers.join();
    assertEquals("Fresh", frame.project.getName());
    // The Simple type yields a plain Model, not a subclass, and the old model's tab is gone, so
    // Plain is the only tab.
    assertEquals(Model.class, frame.project.getModel(0).getClass());
    assertEquals("Plain", tabs().getTitleAt(0));
    assertEquals(1, tabs().getTabCount());

    // Save As appends the extension and leaves the project clean
    final File target = new File(Files.createTempDirectory("save").toFile(), "fresh");
    // The target is given without an extension; the written file is expected at that path plus
    // .bel.
    answers = Gui.later(new Gui.Step() { public void run() throws Exception { Gui.choose("Save", target); } });
    Gui.menu(frame, "Save As...");
    answers.join();
    File written = new File(target.getPath() + ".bel");
    // Polls up to 100 times at 50 ms, about 5 seconds, since the save may finish after the menu
    // call returns; the dirty flag clearing marks it done.
    for (int i = 0; i < 100 && frame.project.isDirty(); i++) Thread.sleep(50);
    assertFalse(frame.project.isDirty());
    assertTrue(written.exists());

    // Save writes to the known file
    final Model plain = frame.project.getModel(0);
    // A new node dirties the project again, so Save has something to write.
    Gui.onEdt(new Gui.Step() { public void run() { plain.insertNode("jalribex.model.Node", "saved node"); } });
    Gui.menu(frame, "Save");
    for (int i = 0; i < 100 && frame.project.isDirty(); i++) Thread.sleep(50);
    // Save goes to the file Save As chose, with no chooser; after the same polling wait, the
    // file's text must contain the new node's text.
    assertTrue(new String(Files.readAllBytes(written.toPath())).contains("saved node"));

    // Open refuses a file that is not a project and keeps the open one
    final File bad = notAProject();
    // The chooser picks the text file, then the File error dialog is acknowledged; the open Fresh
    // project must survive the refusal.
    answers = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        Gui.choose("Open", bad);
        Gui.click("File error", "OK");
      }
    });
    Gui.menu(frame, "Open...");
    answers.join();
    assertEquals("Fresh", frame.project.getName());

    // a dirty project asks before Exit, and Cancel stays
    Gui.onEdt(new Gui.Step() { public void run() { plain.setName("Changed"); } });
    // Renaming the model dirties the project, so Exit asks Save changes; Cancel must abort the
    // exit and leave the window showing.
    answers = Gui.later(new Gui.Step() { public void run() throws Exception { Gui.click("Save changes", "Cancel"); } });
    Gui.menu(frame, "Exit");
    answers.join();
    assertTrue(frame.isShowing());
  }

  @Test public void theProjectMenuAddsEditsAndRemovesModels() throws Exception {
    frame = Gui.start(save("first"));
    // A freshly opened project starts clean, which the dirty check after renaming relies on.
    assertFalse(frame.project.isDirty());
    answers = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        Dialog wizard = Gui.dialog("Project Properties");
        // The dialog's first text field is prefilled with the current project name.
        assertEquals("first", Gui.find(wizard, JTextField.class, null).getText());
        type(wizard, 0, "Renamed");
        Gui.click("Project Properties", "OK");
      }
    });
    Gui.menu(frame, "Properties");
    answers.join();
    assertEquals("Renamed", frame.project.getName());
    assertTrue(frame.project.isDirty());   // so Exit asks to save it

    answers = Gui.later(new Gui.Step() {
      public void run() throws Exception { createInWizard("Add Model", null, "Concept", "Concepts"); }
    });
    Gui.menu(frame, "Add Model");
    answers.join();
    // The added model is appended at index 1 and gets its own tab after the existing one.
    assertTrue(frame.project.getModel(1) instanceof ConceptualModel);
    assertEquals("Concepts", tabs().getTitleAt(1));

    answers = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        // Index 0 is the originally saved evidence model; the selection is made on the event
        // thread, and Remove then asks Confirm removal before Done closes the dialog.
        final JList list = Gui.find(Gui.dialog("Remove Model"), JList.class, null);
        Gui.onEdt(new Gui.Step() { public void run() { list.setSelectedIndex(0); } });
        Gui.click("Remove Model", "Remove");
        Gui.click("Confirm removal", "Yes");
        Gui.click("Remove Model", "Done");
      }
    });
    Gui.menu(frame, "Remove Model");
    answers.join();
    // Only Concepts is left, and its tab moves to index 0.
    assertEquals(1, frame.project.getModels().size());
    assertEquals("Concepts", tabs().getTitleAt(0));
    // the property table shows the model left, not the one removed
    assertSame(frame.project.getModel(0), Gui.find(frame.getContentPane(), PropertyTable.class, null).getModel());
  }

  @Test public void theHelpMenuTogglesTheGuideAndShowsAbout() throws Exception {
    frame = Gui.start(save("first"));
    final edu.quaradex.ics.lilt.util.HtmlBrowserPanel guide =
      Gui.find(frame.getContentPane(), edu.quaradex.ics.lilt.util.HtmlBrowserPanel.class, null);
    // Hide Guide takes the guide panel out of its parent rather than just hiding it; Show Guide
    // puts it back, and the menu item then reads Hide Guide again.
    Gui.menu(frame, "Hide Guide");
    assertNull(guide.getParent());
    Gui.menu(frame, "Show Guide");
    assertTrue(guide.isShowing());
    assertNotNull(Gui.find(frame.getJMenuBar(), JMenuItem.class, "Hide Guide"));

    // Only checks that About opens a dialog that its OK button closes.
    answers = Gui.later(new Gui.Step() { public void run() throws Exception { Gui.click("About", "OK"); } });
    Gui.menu(frame, "About");
    answers.join();
  }

  @Test public void thePropertyTableFollowsTheSelection() throws Exception {
    frame = Gui.start(save("first"));
    final Model model = frame.project.getModel(0);
    final PropertyTable table = Gui.find(frame.getContentPane(), PropertyTable.class, null);
    // With nothing selected, the table shows the model itself.
    assertSame(model, table.getModel());
    final Node[] node = new Node[1];
    Gui.onEdt(new Gui.Step() {
      public void run() {
        // Selecting the new node, with null as the second argument, switches the table to that
        // node.
        node[0] = model.insertNode("jalribex.model.evidence.DataNode", "fact");
        model.setSelection(node[0], null);
      }
    });
    assertSame(node[0], table.getModel());
    Gui.onEdt(new Gui.Step() {
      public void run() {
        // Row 5 of a node's table is set to the label Moderately believe, which the check below
        // expects as strength 4. Clearing the selection returns the table to the model, whose row
        // 0 then renames it and so its tab.
        table.setValueAt("Moderately believe", 5, 1);
        model.setSelection(null, null);
        table.setValueAt("Retitled", 0, 1);
      }
    });
    assertEquals(4, node[0].getStrength());
    assertSame(model, table.getModel());
    assertEquals("Retitled", tabs().getTitleAt(0));

    // and the selected tab
    final Model second = new Model("Second");
    // Adding a model selects its new tab and the table follows it; selecting tab 0 again brings
    // the first model back.
    Gui.onEdt(new Gui.Step() { public void run() { frame.project.addModel(second); } });
    assertSame(second, table.getModel());
    Gui.onEdt(new Gui.Step() { public void run() { tabs().setSelectedIndex(0); } });
    assertSame(model, table.getModel());
  }
}
