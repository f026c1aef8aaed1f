/*
 * One popup menu serves both kinds of target and is rebuilt each time it is shown: its items are
 * cleared, then two items are added whose labels come from the resource bundle and whose actions
 * close over the model, constituent or project passed in. A constituent is deleted through the
 * model's selection. Model properties are edited in a modal BelWizard and copied back only when it
 * returns OK.
 */
package jalribex;

import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.Project;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The right-click menus of the graphs and the project tree: one for a constituent and one for a
 * model.
 */
public class BelPopupMenu extends JPopupMenu {
  private ResourceBundle properties = Jalribex4.getResources();

  public BelPopupMenu() {
  }

  /** Edit properties and Delete, for a node or a relation. */
  public void showConstituentPopup(final Model model, final Constituent constituent,
                                   Component invoker, final JFrame parent, int x, int y) {
    // Clearing first matters because the same menu holds either popup's items; without it each
    // showing would add two more.
    removeAll();
    addItem("EDIT_PROPERTIES", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        constituent.showPropEditor(parent);
      }
    });
    addItem("DELETE", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // deleteSelected acts only on the current selection, so the constituent is selected first;
        // deleteSelected itself clears the selection afterwards.
        model.setSelection(constituent, null);
        model.deleteSelected();
      }
    });
    show(invoker, x, y);
  }

  /** Properties and Remove, for a model of the project. */
  public void showModelPopup(final Project project, final Model model,
                             Component invoker, final JFrame parent, int x, int y) {
    removeAll();
    addItem("MODEL_PROPS", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editModelProperties(model, parent);
      }
    });
    addItem("REMOVE_MODEL", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        project.removeModel(model);
      }
    });
    show(invoker, x, y);
  }

  private void addItem(String key, ActionListener listener) {
    JMenuItem item = new JMenuItem(properties.getString(key));
    item.addActionListener(listener);
    add(item);
  }

  private void editModelProperties(Model model, JFrame parent) {
    BelWizard wizard = new BelWizard(parent, properties.getString("MODEL_PROPS"), true);
    wizard.setModelName(model.getName());
    wizard.setModelCreator(model.getCreator());
    wizard.setModelCreationDate(model.getCreationDate());
    wizard.setModelDescription(model.getDescription());
    // Values go back into the model only on OK, so cancelling leaves it untouched; each setter
    // marks the model dirty, and setName also notifies observers with code 0.
    if (wizard.showModelProperties() == BelWizard.OK) {
      model.setName(wizard.getModelName());
      model.setCreator(wizard.getModelCreator());
      model.setCreationDate(wizard.getModelCreationDate());
      model.setDescription(wizard.getModelDescription());
    }
  }
}
