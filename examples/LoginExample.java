import edu.quaradex.ics.lilt.util.LoginDialog;
import edu.quaradex.ics.lilt.util.ServerLoginDialog;

import javax.swing.JFrame;

/**
 * Asks for a server, port, user name and password, then prints what the user chose. The password
 * is never printed.
 */
public class LoginExample {
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    ServerLoginDialog dialog = new ServerLoginDialog(frame, "Log in");
    dialog.setUser(System.getProperty("user.name"));
    dialog.setServer("localhost");
    dialog.setPort(8080);
    if (dialog.showLoginDialog() == LoginDialog.LOGIN)
      System.out.println("LOGIN " + dialog.getServer() + " " + dialog.getPort() + " " + dialog.getUser());
    else
      System.out.println("CANCEL");
    System.exit(0);
  }
}
