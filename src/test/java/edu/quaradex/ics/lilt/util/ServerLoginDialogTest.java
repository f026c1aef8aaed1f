/*
 * Shows the login dialog three times while the test thread blocks in showLoginDialog, and a helper
 * thread waits for the dialog and acts on it. The first time it types four fields and presses
 * Login, the second it fires the Escape action, the third it presses Cancel. The first answer must
 * be LOGIN, with each typed value returned by its getter; the other two must be CANCEL.
 */
package edu.quaradex.ics.lilt.util;

import static org.junit.Assert.*;

import jalribex.Gui;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.Test;

/** The library's login dialog, shown as a caller shows it. */
public class ServerLoginDialogTest {
  @Test public void loginGivesWhatWasTypedAndCancelOrEscapeGivesCancel() throws Exception {
    final ServerLoginDialog dialog = new ServerLoginDialog(new JFrame(), "Log in");
    // showLoginDialog does not return until the dialog closes, so the typing and the click come
    // from a thread started before it.
    Thread answer = Gui.later(new Gui.Step() {
      public void run() throws Exception {
        // user, password, server and port, in the order the dialog adds them
        final List<JTextField> fields = Gui.all(Gui.dialog("Log in"), JTextField.class);
        Gui.onEdt(new Gui.Step() {
          public void run() {
            String[] typed = { "bob", "secret", "files.local", "8080" };
            for (int i = 0; i < typed.length; i++) fields.get(i).setText(typed[i]);
          }
        });
        Gui.click("Log in", "Login");
      }
    });
    assertEquals(LoginDialog.LOGIN, dialog.showLoginDialog());
    // Joined so the helper has finished before the stored values are checked.
    answer.join();
    assertEquals("bob", dialog.getUser());
    assertEquals("secret", dialog.getPassword());
    assertEquals("files.local", dialog.getServer());
    assertEquals("8080", dialog.getPort());

    // shown again and closed by Escape, not a button, after that Login
    Gui.later(new Gui.Step() {
      public void run() throws Exception {
        final JDialog shown = (JDialog)Gui.dialog("Log in");
        Gui.onEdt(new Gui.Step() {
          public void run() {
            // Runs the action the root pane binds to Escape, as the key would, with no event
            // passed.
            shown.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null);
          }
        });
      }
    });
    assertEquals(LoginDialog.CANCEL, dialog.showLoginDialog());

    Gui.later(new Gui.Step() {
      public void run() throws Exception { Gui.click("Log in", "Cancel"); }
    });
    assertEquals(LoginDialog.CANCEL, dialog.showLoginDialog());
    dialog.dispose();
  }
}
