package jalribex;

import jalribex.model.Model;
import jalribex.model.Node;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * The main window's glass pane while something is dragged between the project tree and the
 * graphs: it follows the drag events handed to it and draws the dragged node, or the dragged
 * model's name, under the pointer.
 */
public class BelGlassPane extends JComponent implements MouseListener, MouseMotionListener {
  private Object dragObject = null;
  private Point point = null;

  public BelGlassPane() {
    setOpaque(false);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /** The object being dragged, or null once the drag is over. */
  public void setDragObject(Object dragObject) {
    this.dragObject = dragObject;
    if (dragObject == null) point = null;
    repaint();
  }

  private void follow(MouseEvent e) {
    point = e.getPoint();
    repaint();
  }

  public void mousePressed(MouseEvent e) { follow(e); }
  public void mouseDragged(MouseEvent e) { follow(e); }
  public void mouseReleased(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mouseMoved(MouseEvent e) {}

  protected void paintComponent(Graphics g) {
    if (dragObject == null || point == null) return;
    if (dragObject instanceof Node) {
      Node node = (Node)dragObject;
      Graphics copy = g.create();
      copy.translate(point.x - node.getX(), point.y - node.getY());
      node.paint(copy);
      copy.dispose();
    } else if (dragObject instanceof Model) {
      g.setColor(Color.black);
      g.drawString(((Model)dragObject).getName(), point.x, point.y);
    }
  }
}
