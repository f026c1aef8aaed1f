package edu.quaradex.ics.lilt.util;

import static org.junit.Assert.*;

import jalribex.Gui;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;

import org.junit.Test;

/** The library's browser panel, its history buttons and Refresh pressed as a user presses them. */
public class HtmlBrowserPanelTest {
  private static File page(File dir, String name, String text) throws Exception {
    File file = new File(dir, name);
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  @Test public void aPageThatFailsToLoadLeavesTheHistoryInPlaceAndRefreshReloads() throws Exception {
    final File dir = Files.createTempDirectory("pages").toFile();
    final File first = page(dir, "first.txt", "first"), second = page(dir, "second.txt", "second");
    final HtmlBrowserPanel panel = new HtmlBrowserPanel();
    final JEditorPane pane = Gui.find(panel, JEditorPane.class, null);
    Gui.onEdt(new Gui.Step() {
      public void run() throws Exception { panel.setPage(first.toURI().toURL(), false); }
    });
    // the pane starts out as HTML, which loads in the background; a text page then loads at once
    for (int i = 0; i < 200 && !pane.getText().trim().equals("first"); i++) Thread.sleep(50);
    Gui.onEdt(new Gui.Step() {
      public void run() throws Exception {
        panel.setPage(second.toURI().toURL(), false);
        // Back while the first page is gone fails; once it is there again, Back shows it
        first.delete();
        panel.getBackButton().doClick();
        page(dir, "first.txt", "first");
        panel.getBackButton().doClick();
        assertEquals("first", pane.getText().trim());
        // and Forward the same
        second.delete();
        panel.getForwardButton().doClick();
        page(dir, "second.txt", "second again");
        panel.getForwardButton().doClick();
        assertEquals("second again", pane.getText().trim());
        // Refresh loads the page as it is now
        page(dir, "second.txt", "reloaded");
        panel.getRefreshButton().doClick();
        assertEquals("reloaded", pane.getText().trim());
      }
    });
  }
}
