/*
 * Checks that a second launch hands its project file to the window already running, which then
 * loads it in place of its own project.
 */
package jalribex;

import static org.junit.Assert.*;

import jalribex.model.Model;

import edu.quaradex.ics.lilt.util.Application;
import edu.quaradex.ics.lilt.util.UserProps;

import org.junit.Test;

public class SingleInstanceTest {
  private static String save(String name) throws Exception {
    return Gui.save(name, new Model(name + " model"));
  }

  @Test public void aSecondStartHandsItsFileToTheRunningWindow() throws Exception {
    Jalribex4 running = Gui.start(save("first"));
    assertEquals("first", running.project.getName());
    // The port the running instance listens on, read from the user properties.
    int port = Integer.parseInt(UserProps.getInstance().getProperty("port"));
    // what a second start does in setupApplication before it would exit
    assertTrue(new Application().connect(port, new String[] { save("second") }));
    // Polls up to about 5 seconds, as the hand-off arrives asynchronously.
    for (int i = 0; i < 100 && !"second".equals(running.project.getName()); i++) Thread.sleep(50);
    assertEquals("second", running.project.getName());
    assertEquals("second model", running.project.getModel(0).getName());
    running.dispose();
  }
}
