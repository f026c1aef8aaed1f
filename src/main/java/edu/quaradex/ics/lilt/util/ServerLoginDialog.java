/*
 * Extends the login prompt with Server and Port fields, shown between the inherited user/password
 * rows and the Login/Cancel buttons. The parent constructor builds and packs its layout first;
 * this class then adds its own input grid, packs again and re-centers. Callers set defaults, call
 * showLoginDialog, and read all four values afterwards.
 */
package edu.quaradex.ics.lilt.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds the GUI for the ServerLoginDialog.
 *
 */
public class ServerLoginDialog extends LoginDialog {
// Data Members
    /** Server TextField. */
    private JTextField server = null;
    /** Port TextField. */
    private JTextField port = null;


// Constructors
    /**
     * Constructs a ServerLoginDialog given the parent frame and title.
     *
     * @param frame Parent Frame
     * @param title Title
     */
    public ServerLoginDialog(JFrame frame, String title) {
        super(frame, title);
        // Being private, this initUi does not override LoginDialog's, so each constructor runs its
        // own builder in turn.
        initUi();
        // Centering is repeated because the second pack made the dialog larger.
        setLocationRelativeTo(frame);
    }


// Private Methods
    /**
     * Initializes the GUI.
     */
    private void initUi() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        JPanel inputs = new JPanel(gridbag);

        // Server prompt.
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
        JLabel serverPrompt = new JLabel("Server: ");
        gridbag.setConstraints(serverPrompt, c);
        inputs.add(serverPrompt);

        // Port prompt.
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        JLabel portPrompt = new JLabel("Port: ");
        gridbag.setConstraints(portPrompt, c);
        inputs.add(portPrompt);

        // Server.
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        server = new JTextField(TEXT_FIELD_WIDTH);
        gridbag.setConstraints(server, c);
        inputs.add(server);

        // Port.
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        port = new JTextField(TEXT_FIELD_WIDTH);
        gridbag.setConstraints(port, c);
        inputs.add(port);

        
        JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        inputPanel.add(inputs);
        // The parent fills NORTH and SOUTH, leaving CENTER free, so these rows sit between the
        // user fields and the buttons.
        getContentPane().add(inputPanel, BorderLayout.CENTER);

        pack();
    }


    public String getServer() {
        return server.getText();
    }


    public void setServer(String server) {
        this.server.setText(server);
    }


    /**
     * Returns raw text, possibly empty or non-numeric; parsing is left to the caller.
     */
    public String getPort() {
        return port.getText();
    }


    /**
     * The int is stored as decimal text, e.g. 8080 becomes "8080".
     */
    public void setPort(int port) {
        this.port.setText(String.valueOf(port));
    }
}
