/*
 * Modal dialog listing a project's models by name, used in one of two modes chosen by which show
 * method is called: removing models from that project after a yes/no confirmation, or copying them
 * into another project. The list is filled once at construction in the project's model order, so a
 * list index is also the project's model index.
 */
package jalribex.model;

import jalribex.Jalribex4;
import jalribex.util.BelDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ModelLister extends BelDialog implements ActionListener {
    /**
     * Defaults to 0, AS_REMOVER, until a show method sets it.
     */
    private int state;
    private final static int AS_REMOVER = 0;

    protected Project project;
    protected Project toProject;

    private final static int AS_IMPORTER = 1;

    protected JButton btnSelect;
    protected JButton btnAbort;

    protected JList lstModels;
    protected DefaultListModel lstModel;

    private ResourceBundle properties = Jalribex4.getResources();

    public ModelLister(JFrame parent, String title, Project project) {
	super(parent, title, true);

	this.project = project;

	setUpUI();
	pack();
	setResizable(false);
	centerOver(parent);
    }

    /**
     * Labels and mode are set before show() because the modal call blocks until Done hides the
     * dialog.
     */
    public void showModelRemover () {
	btnSelect.setText(properties.getString("REMOVE"));
	btnAbort.setText(properties.getString("DONE"));

	state = AS_REMOVER;

	show();
    }

    public void showModelImporter (Project toProject) {
	this.toProject = toProject;

	btnSelect.setText(properties.getString("IMPORT"));
	btnAbort.setText(properties.getString("DONE"));

	state = AS_IMPORTER;

	show();
    }

    public void actionPerformed (ActionEvent e) {
	Object source = e.getSource();

	if (state == AS_REMOVER) {
	    if (source == btnSelect) {
		int selection = lstModels.getSelectedIndex();

		// -1 means no row is selected, so the click does nothing.
		if (selection != -1) {
                    int doIt = JOptionPane.showConfirmDialog(this, properties.getString("CONFIRM_REMOVAL") + "\n" + properties.getString("SELECTED_MODEL") + properties.getString("COLON") + " " + lstModels.getSelectedValue(), properties.getString("CONFIRM_REMOVAL_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                    if (doIt == JOptionPane.YES_OPTION) {
                        // Removing at the same index from both project and list keeps them aligned
                        // for later removals.
                        project.removeModel(selection);
                        lstModel.remove(selection);
                    }
		}

	    } else {
		// done button:
		setVisible(false);
	    }
	} else {
	    if (source == btnSelect) {
		int selection = lstModels.getSelectedIndex();

		// The list is unchanged on import, so the same model can be selected and imported again.
		if (selection != -1)
		    toProject.addModel(project.getModel(selection));
	    } else {
		// done button:
		setVisible(false);
	    }
	}
    }

    private void setUpUI () {
	getContentPane().setLayout(new BorderLayout());

	lstModel = new DefaultListModel();
	Iterator itr = project.getModels().iterator();

	while (itr.hasNext())
	    lstModel.addElement(((Model)itr.next()).getName());

	lstModels = new JList(lstModel);
	lstModels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	btnSelect = new JButton("btnSelect");
	btnSelect.addActionListener(this);

	btnAbort = new JButton("btnAbort");
	btnAbort.addActionListener(this);

	JPanel pnlSouth = new JPanel();
	pnlSouth.add(btnSelect);
	pnlSouth.add(btnAbort);

	getContentPane().add(new JScrollPane(lstModels), "Center");
	getContentPane().add(pnlSouth, "South");
    }
}
