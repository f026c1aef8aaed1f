package edu.quaradex.ics.lilt.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Generic dialog to prompt for user name and password.
 */
public class LoginDialog extends EscapeDialog {
// Constants
    /** TextField Width. */
    protected static final int TEXT_FIELD_WIDTH = 20;

    /** Modal Result Constant. */
    public static final int CANCEL = 0;
    /** Modal Result Constant. */
    public static final int LOGIN = 1;

// Data Members
    /** Modal Result. */
    private int modalResult = CANCEL;
    /** User Name TextField. */
    private JTextField user = null;
    /** Password TextField. */
    private JPasswordField password = null;

// Constructors
    /**
     * Constructs a LoginDialog given the parent frame and title.
     *
     * @param frame Parent Frame
     * @param title Title
     */
    public LoginDialog(JFrame frame, String title) {
        // Modal, so show() blocks the calling thread until a button hides the dialog.
        super(frame, title, true);
        initUi();
        setLocationRelativeTo(frame);
    }


// Public Methods
    public int showLoginDialog() {
        // This returns only after the dialog is hidden. The result is CANCEL unless Login was
        // pressed during this showing, so Escape or the close control also give CANCEL.
        modalResult = CANCEL;
        show();
        return modalResult;
    }


// Private Methods
    /**
     * Initializes the GUI. 
     */
    private void initUi() {
        getContentPane().setLayout(new BorderLayout());

        GridBagLayout gridbag = new GridBagLayout();
        // One constraints object serves all four cells, so gridx, gridy and anchor are set again
        // before every setConstraints call. GridBagLayout keeps its own copy of the constraints,
        // so later changes to c do not move components already placed.
        GridBagConstraints c = new GridBagConstraints();

        JPanel inputs = new JPanel(gridbag);

        // User prompt.
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
        JLabel userPrompt = new JLabel("User: ");
        gridbag.setConstraints(userPrompt, c);
        inputs.add(userPrompt);

        // Password prompt.
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        JLabel passwordPrompt = new JLabel("Password: ");
        gridbag.setConstraints(passwordPrompt, c);
        inputs.add(passwordPrompt);

        // User.
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        // The width is in columns, not pixels.
        user = new JTextField(TEXT_FIELD_WIDTH);
        gridbag.setConstraints(user, c);
        inputs.add(user);

        // Password.
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        password = new JPasswordField(TEXT_FIELD_WIDTH);
        gridbag.setConstraints(password, c);
        inputs.add(password);

        // Login button.
        JButton loginButton = new JButton("Login");
        loginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                modalResult = LOGIN;
                hide();
            }
        });
        // Enter in either field triggers Login.
        getRootPane().setDefaultButton(loginButton);

        // Cancel button.
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                modalResult = CANCEL;
                hide();
            }
        });

        // Button panel.
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // GridLayout makes both buttons the same width, with a 5 pixel gap between them.
        JPanel btns = new JPanel(new GridLayout(1, 2, 5, 0));
        btns.add(loginButton);
        btns.add(cancelButton);
        btnPanel.add(btns);
        
        // The right-aligned wrapper keeps the grid at its preferred size against the right edge
        // instead of stretching it.
        JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        inputPanel.add(inputs);
        
        getContentPane().add(inputPanel, BorderLayout.NORTH);
        getContentPane().add(btnPanel, BorderLayout.SOUTH);
        
        setResizable(false);
        // Called after every component is added so the fixed-size dialog fits them. A subclass
        // that adds components must pack again.
        pack();
    }


// Access Methods
    public String getUser() {
        return user.getText();
    }


    public void setUser(String user) {
        this.user.setText(user);
    }


    public String getPassword() {
        // The field returns a char array, and this copies it into a String.
        return String.valueOf(password.getPassword());
    }


    public void setPassword(String password) {
        this.password.setText(password);
    }


}
