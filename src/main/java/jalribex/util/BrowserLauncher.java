package jalribex.util;

import edu.quaradex.ics.lilt.util.Platform;

import java.io.IOException;

/**
 * Opens a URL in the desktop's browser through the platform's opener.
 */
public class BrowserLauncher
{
  private BrowserLauncher() {}

  /**
   * Hands the URL to "open" on macOS, to url.dll on Windows and to xdg-open elsewhere.
   * @throws IOException if the opener cannot be started.
   */
  public static void openURL(String url) throws IOException
  {
    String[] command;
    switch (Platform.getInstance().getOs())
      {
      case Platform.MAC:
        command = new String[] { "open", url };
        break;
      case Platform.WIN:
        command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
        break;
      default:
        command = new String[] { "xdg-open", url };
      }
    Runtime.getRuntime().exec(command);
  }
}
