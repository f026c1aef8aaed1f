package edu.quaradex.ics.lilt.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A simple barber pole dialog displaying an indeterminate progress
 * bar.  The user can set the maximum time for the progress bar and
 * incrementally update it.  If the maximum value is not set the
 * barber pole is indeterminate.
 *
 */
public class ProgressDialog extends JDialog {
// Data Members
    /** Caption. */
    private JLabel caption = null;
    /** Progress Bar. */
    private JProgressBar progBar = null;


// Constructors
    /**
     * Constructs a ProgressDialog with the given parent with the
     * specified caption.
     *
     * @param parent Parent Frame
     * @param caption Caption
     */
    public ProgressDialog(JFrame parent, String caption) {
        // Modal, so show() would block whoever calls it. That is why showProgressDialog runs it on
        // its own thread.
        super(parent, true);
        initUi(caption);
        setLocationRelativeTo(parent);
    }


// Public Methods
    /**
     * Shows the ProgressDialog in a separate thread.
     */
    public void showProgressDialog() {
        Runnable runner = new Runnable() {
                public void run() {
                    ProgressDialog.this.show();
                }
            };
        // Returns at once. The dialog may not be visible yet, and the caller goes on to update it.
        new Thread(runner).start();

    }


// Private Methods
    /**
     * Initializes this dialog's GUI.
     *
     * @param captionTxt Caption Text
     */
    private void initUi(String captionTxt) {
        getContentPane().setLayout(new BorderLayout());

        // LabelPanel.
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
        JPanel labelPanel = new JPanel(flowLayout);
        caption = new JLabel(captionTxt);
        labelPanel.add(caption);
        getContentPane().add(labelPanel, BorderLayout.NORTH);
        
        progBar = new JProgressBar();
        // Stays a barber pole until setMaximum is called.
        progBar.setIndeterminate(true);
        JPanel progPanel = new JPanel();
        progPanel.add(progBar);
        getContentPane().add(progPanel, BorderLayout.CENTER);

        // Must come before pack(), because decorations cannot change once the dialog is
        // displayable.
        setUndecorated(true);
        setResizable(false);
        pack();
    }


// Access Methods.
    public void setMaximum(int max) {
        progBar.setMaximum(max);
        // Switches to a determinate bar running from 0 to max.
        progBar.setIndeterminate(false);
    }


    public void setValue(int value) {
        progBar.setValue(value);
    }


    public void incValue(int delta) {
        // The bar's model clamps values to its range. With max 100, a value of 95 plus 10 gives
        // 100.
        progBar.setValue(progBar.getValue() + delta);
    }


    /**
     * Sets the caption for this dialog.
     *
     * @param caption Caption
     */
    public void setCaption(String caption) {
        this.caption.setText(caption);
    }
}
