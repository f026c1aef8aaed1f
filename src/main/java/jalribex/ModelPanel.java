package jalribex;

import jalribex.graphview.GraphViewPanel;
import jalribex.model.Model;
import jalribex.tableview.TableViewPanel;

import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A model's editing area: its graph view and its table view, one shown at a time.
 */
public class ModelPanel extends JPanel {
  private CardLayout cardLayout = new CardLayout();
  private GraphViewPanel graphView;
  private TableViewPanel tableView;

  public ModelPanel(Model model, JFrame frame) {
    setLayout(cardLayout);
    graphView = new GraphViewPanel(model, this, frame);
    tableView = new TableViewPanel(model, this);
    model.addModelObserver(graphView);
    model.addModelObserver(tableView);
    add(graphView, "graphview");
    add(tableView, "tableview");
  }

  /**
   * Shows the named view, "graphview" or "tableview", and sets both views' toggles to match.
   */
  public void showView(String view) {
    cardLayout.show(this, view);
    graphView.toggleView(view);
    tableView.toggleView(view);
  }
}
