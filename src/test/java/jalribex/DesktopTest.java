/*
 * Drives the main window and the library's error dialog end to end. Browser opening is checked by
 * polling the file named by the XDG_OPEN_LOG environment variable until a line holds the expected
 * address; on Linux, BrowserLauncher hands addresses to xdg-open. The quit test builds the
 * window's application listener itself and answers the save prompt from another thread. The
 * exception dialog test checks the trace text and that OK hides the dialog.
 */
package jalribex;

import static org.junit.Assert.*;

import jalribex.graphview.JalribexGraph;
import jalribex.model.Model;
import jalribex.model.Node;
import jalribex.model.Relation;

import edu.quaradex.ics.lilt.util.ApplicationAdapter;
import edu.quaradex.ics.lilt.util.ApplicationEvent;
import edu.quaradex.ics.lilt.util.ApplicationListener;
import edu.quaradex.ics.lilt.util.ExceptionDialog;

import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Test;

/** The browser stand-in reached from the program, and the error dialog. */
public class DesktopTest {
  /** Waits for the line in the log that the xdg-open stand-in writes. */
  private static void assertOpened(String url) throws Exception {
    // Polls up to 100 times, 50 ms apart (about five seconds), because the opener runs as a
    // separate process and writes its line later.
    for (int i = 0; i < 100; i++) {
      if (log().contains(url)) return;
      Thread.sleep(50);
    }
    fail(url + " not opened");
  }

  private static List<String> log() throws Exception {
    File log = new File(System.getenv("XDG_OPEN_LOG"));
    // A missing log reads as empty, so a check made before anything was opened just keeps waiting.
    return log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<String>();
  }

  @Test public void theHomepageAndAWebGlyphOpenTheirAddresses() throws Exception {
    Model model = new Model("M");
    Node node = model.insertNode("jalribex.model.Node", "linked");
    node.setX(50); node.setY(50);
    node.setURL("http://example.org/node");
    Node plain = model.insertNode("jalribex.model.Node", "no link");
    plain.setX(50); plain.setY(250);
    Relation relation = new Relation();
    relation.setOrigin(node); relation.setDestination(plain);
    model.insertRelation(relation);
    // The midpoint between the two node centres lies on the relation's line and is used below to
    // click the relation.
    final int midX = (node.getCenterX() + plain.getCenterX()) / 2, midY = (node.getCenterY() + plain.getCenterY()) / 2;
    final Jalribex4 frame = Gui.start(Gui.save("Links", model));

    // Choosing the homepage item must hand the address stored under SF_URL to the opener.
    Gui.menu(frame, Gui.R.getString("JALRIBEX_HOMEPAGE"));
    assertOpened(Gui.R.getString("SF_URL"));

    // The log size here marks where the lines caused by the clicks below begin.
    final int before = log().size();
    Gui.onEdt(new Gui.Step() {
      public void run() {
        // Takes the second JalribexGraph found in the content pane, in the order components were
        // added.
        JalribexGraph graph = Gui.all(frame.getContentPane(), JalribexGraph.class).get(1);
        // the middle of the relation, which has no address, then the node's glyph
        for (int[] at : new int[][] { { midX, midY }, { 60, 44 } })
          for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
            graph.dispatchEvent(new MouseEvent(graph, id, 0, 0, at[0], at[1], 1, false, MouseEvent.BUTTON1));
      }
    });
    assertOpened("http://example.org/node");
    // No empty line may follow the mark, so clicking the relation, which was given no address,
    // must not launch the opener.
    assertFalse(log().subList(before, log().size()).contains(""));
    frame.dispose();
  }

  /** The desktop's quit request, sent to the listener setupApplication registers as Application sends it. */
  private static ApplicationEvent quit(Jalribex4 frame, final String answer) throws Exception {
    ApplicationListener registered = null;
    // Tries the anonymous classes Jalribex4$1, $2 and so on until one extends ApplicationAdapter.
    // If none does, Class.forName throws and the test fails.
    for (int i = 1; registered == null; i++) {
      Class<?> c = Class.forName("jalribex.Jalribex4$" + i);
      if (ApplicationAdapter.class.isAssignableFrom(c)) {
        // An anonymous class declared in an instance context takes its enclosing instance, here
        // the frame, as its constructor argument.
        Constructor<?> constructor = c.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        registered = (ApplicationListener)constructor.newInstance(frame);
      }
    }
    final ApplicationListener listener = registered;
    final ApplicationEvent event = new ApplicationEvent(null);
    // handleQuit blocks the event thread while the save prompt is shown, so the answer comes from
    // a thread started first.
    Thread answers = Gui.later(new Gui.Step() {
      public void run() throws Exception { Gui.click("Save changes", answer); }
    });
    Gui.onEdt(new Gui.Step() { public void run() { listener.handleQuit(event); } });
    // Joined so the click has happened before the event's handled flag is read.
    answers.join();
    return event;
  }

  @Test public void aQuitRequestAnsweredNoQuitsWithoutSavingAndCancelStays() throws Exception {
    final Jalribex4 frame = Gui.start(Gui.save("Quit", new Model("M")));
    Gui.onEdt(new Gui.Step() { public void run() { frame.project.getModel(0).setName("Changed"); } });
    // Answering No quits without saving, so the request counts as handled and the project stays
    // dirty. Cancel must leave the request unhandled.
    assertTrue(quit(frame, "No").isHandled());
    assertTrue(frame.project.isDirty());
    assertFalse(quit(frame, "Cancel").isHandled());
    frame.dispose();
  }

  @Test public void theExceptionDialogShowsTheTraceAndOkClosesIt() throws Exception {
    final ExceptionDialog[] dialog = new ExceptionDialog[1];
    Gui.onEdt(new Gui.Step() {
      public void run() {
        dialog[0] = new ExceptionDialog(null, "Printer Error", "Not printed", 0, -1,
                                        new IllegalStateException("no paper \u00fc"));
      }
    });
    String trace = Gui.find(dialog[0].getContentPane(), JTextArea.class, null).getText();
    assertTrue(trace.startsWith("java.lang.IllegalStateException: no paper"));
    // each byte of the printed trace is one char of the same value
    assertTrue(trace.startsWith(new String("java.lang.IllegalStateException: no paper \u00fc".getBytes(), "ISO-8859-1")));
    assertTrue(trace.contains("at jalribex.DesktopTest"));
    Thread answer = Gui.later(new Gui.Step() {
      public void run() throws Exception { Gui.click("Printer Error", "OK"); }
    });
    // If the dialog is modal, setVisible returns only once OK closes it. Either way, the click
    // comes from a thread started first.
    Gui.onEdt(new Gui.Step() { public void run() { dialog[0].setVisible(true); } });
    answer.join();
    assertFalse(dialog[0].isVisible());
  }
}
