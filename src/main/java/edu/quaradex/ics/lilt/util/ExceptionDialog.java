package edu.quaradex.ics.lilt.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintStream;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog that shows a message, as a JOptionPane of the given
 * message and option type, above the stack trace of an exception.  OK or
 * Escape closes it.
 */
public class ExceptionDialog extends EscapeDialog
{
    /**
     * @param owner The owning frame.
     * @param title The dialog's title.
     * @param message The message shown above the trace.
     * @param messageType A JOptionPane message type, such as ERROR_MESSAGE.
     * @param optionType A JOptionPane option type, such as DEFAULT_OPTION.
     * @param exception The exception whose stack trace is shown.
     */
    public ExceptionDialog(Frame owner, String title, String message,
                           int messageType, int optionType,
                           Throwable exception)
    {
        super(owner, title, true);
        JOptionPane pane = new JOptionPane(message, messageType, optionType);
        pane.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()))
                    setVisible(false);
            }
        });
        StringBuffer trace = new StringBuffer();
        PrintStream stream =
            new PrintStream(new StringBufferOutputStream(trace), true);
        exception.printStackTrace(stream);
        JTextArea traceArea = new JTextArea(trace.toString(), 12, 60);
        traceArea.setEditable(false);
        traceArea.setCaretPosition(0);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pane, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(traceArea), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(owner);
    }
}
