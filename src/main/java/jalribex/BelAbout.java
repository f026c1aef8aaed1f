/*
 * Builds the About box from the shared resource bundle: a centred label with the program title and
 * icon, and below it an OK button whose action hides and then disposes the dialog.
 */
package jalribex;

import jalribex.util.BelDialog;

import edu.quaradex.ics.lilt.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The About box: the program's title and image, and an OK button that closes it.
 */
public class BelAbout extends BelDialog implements ActionListener {
  private ResourceBundle properties = Jalribex4.getResources();

  public BelAbout(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    getContentPane().setLayout(new BorderLayout());
    JLabel label = new JLabel(properties.getString("JALRIBEX_TITLE"),
                              ResourceLoader.getImageIcon(properties.getString("ICON_ABOUT")),
                              JLabel.CENTER);
    label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    getContentPane().add(label, BorderLayout.CENTER);
    JButton ok = new JButton(properties.getString("OK"));
    ok.addActionListener(this);
    JPanel buttons = new JPanel();
    buttons.add(ok);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Making OK the default button lets Enter close the box as well as a click.
    getRootPane().setDefaultButton(ok);
    pack();
    setResizable(false);
    centerOver(owner);
  }

  /**
   * OK is the only component this listener is registered with here, so any action means the box is
   * done; disposing after hiding releases the native window.
   */
  public void actionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }
}
