/*
 * A drop-in JDialog that hides itself when Escape is pressed. Its constructors all chain to one of
 * two superclass constructors, and JDialog calls createRootPane while it is being built, so every
 * instance gets the Escape binding.
 */
package edu.quaradex.ics.lilt.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A class which implements a simple dialog window which can be hidden
 * by the user pressing the ESCAPE key.
 * <P>
 * It may be used as a drop-in replacement for <TT>javax.swing.JDialog</TT>
 */
public class EscapeDialog extends JDialog
{
    public EscapeDialog()
    {
        // The cast picks the Frame overload, since a bare null would match both the Frame and the
        // Dialog constructors.
        this((Frame)null, false);
    }

    public EscapeDialog(Frame owner)
    {
        this(owner, false);
    }

    public EscapeDialog(Frame owner, boolean modal)
    {
        this(owner, null, modal);
    }

    public EscapeDialog(Frame owner, String title)
    {
        this(owner, title, false);
    }

    public EscapeDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    public EscapeDialog(Dialog owner)
    {
        this(owner, false);
    }

    public EscapeDialog(Dialog owner, boolean modal)
    {
        this(owner, null, modal);
    }

    public EscapeDialog(Dialog owner, String title)
    {
        this(owner, title, false);
    }

    public EscapeDialog(Dialog owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    protected JRootPane createRootPane()
    {
        ActionListener actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // This only hides the dialog and does not dispose it, so it can be shown again.
                EscapeDialog.this.setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        // A modifier mask of 0 binds plain Escape, with no Shift or Ctrl.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW fires even while a child component holds focus.
        rootPane.registerKeyboardAction(actionListener,
            stroke,
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
