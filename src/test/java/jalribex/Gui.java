package jalribex;

import jalribex.model.Model;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.Relation;

import edu.quaradex.ics.lilt.util.UserProps;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the main window on a free port and drives its modal dialogs from another
 * thread.
 */
public class Gui {
  public static final ResourceBundle R = Jalribex4.getResources();

  public interface Step { void run() throws Exception; }

  /** Fresh user properties, as main loads them, with "port" set to a free port. */
  public static void loadUserProps() throws Exception {
    UserProps.load(null);
    try (ServerSocket socket = new ServerSocket(0)) {
      UserProps.getInstance().setProperty("port", "" + socket.getLocalPort());
    }
  }

  /** Saves the project to a new temporary file and returns the file's path. */
  public static String save(Project project) throws Exception {
    File file = File.createTempFile("project", ".bel");
    file.deleteOnExit();
    project.save(file.getPath());
    return file.getPath();
  }

  /** A project of one model, saved. */
  public static String save(String name, Model model) throws Exception {
    Project project = new Project(name);
    project.addModel(model);
    return save(project);
  }

  /** A simple model of nodes "a" and "b" at the given points, with a relation from a to b. */
  public static Model twoNodes(String name, int ax, int ay, int bx, int by) {
    Model model = new Model(name);
    Node a = model.insertNode("jalribex.model.Node", "a");
    Node b = model.insertNode("jalribex.model.Node", "b");
    a.setX(ax); a.setY(ay); b.setX(bx); b.setY(by);
    Relation ab = new Relation();
    ab.setOrigin(a); ab.setDestination(b);
    model.insertRelation(ab);
    return model;
  }

  /** Builds the main window as main does, on the calling thread. */
  public static Jalribex4 start(String... args) throws Exception {
    loadUserProps();
    return new Jalribex4("Jalribex", args, null);
  }

  public static void onEdt(final Step step) throws Exception {
    final Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try { step.run(); } catch (Exception e) { failure[0] = e; }
      }
    });
    if (failure[0] != null) throw failure[0];
  }

  /** Runs the step on another thread, e.g. to answer a dialog the test thread waits on. */
  public static Thread later(final Step step) {
    Thread thread = new Thread() {
      public void run() {
        try { step.run(); } catch (Exception e) { throw new RuntimeException(e); }
      }
    };
    thread.start();
    return thread;
  }

  /** Waits up to ten seconds for a showing dialog of that title. */
  public static Dialog dialog(String title) throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window window : Window.getWindows())
        if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog)window).getTitle()))
          return (Dialog)window;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog " + title);
  }

  /**
   * Waits for the dialog, then clicks its button of that text. The click is queued, not waited
   * for, since it may open the next modal dialog.
   */
  public static void click(String title, String button) throws Exception {
    Dialog dialog = dialog(title);
    onEdt(new Step() { public void run() {} });   // let clicks queued before take effect
    final AbstractButton found = find(dialog, AbstractButton.class, button);
    if (found == null) throw new AssertionError("no button " + button + " in " + title);
    SwingUtilities.invokeLater(new Runnable() { public void run() { found.doClick(); } });
  }

  /** Waits for the file chooser dialog and approves the file. */
  public static void choose(String title, final File file) throws Exception {
    final JFileChooser chooser = find(dialog(title), JFileChooser.class, null);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { chooser.setSelectedFile(file); chooser.approveSelection(); }
    });
  }

  /** Clicks the menu item of that text in the frame's menu bar, on the event thread. */
  public static void menu(final Jalribex4 frame, String text) throws Exception {
    final JMenuItem item = find(frame.getJMenuBar(), JMenuItem.class, text);
    onEdt(new Step() { public void run() { item.doClick(); } });
  }

  /** The first component of that class, and of that text when one is given, at any depth. */
  public static <T> T find(Container container, Class<T> type, String text) {
    for (T found : all(container, type))
      if (text == null || text.equals(((AbstractButton)found).getText())) return found;
    return null;
  }

  /** Every component of that class at any depth, in the order they were added. */
  public static <T> List<T> all(Container container, Class<T> type) {
    List<T> found = new ArrayList<T>();
    Component[] children = container instanceof JMenu
      ? ((JMenu)container).getMenuComponents() : container.getComponents();
    for (Component child : children) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(all((Container)child, type));
    }
    return found;
  }
}
