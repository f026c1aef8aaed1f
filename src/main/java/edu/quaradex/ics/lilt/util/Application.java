package edu.quaradex.ics.lilt.util;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Helps implement a single instance application.  It relies on
 * inter-process communication over a local socket on a client chosen
 * port.  The chosen port number is somewhat arbitrary, so conflicts are
 * possible.
 * <p/>
 * This works by registering the application to receive messages sent via
 * inter-process communication over a chosen port.  If another copy of the
 * applciation is started, it can communicate with any existing application on
 * the same port to inform it that it has been started, passing along its
 * arguments.
 * <p/>
 * Typical usage:
 * <pre>
 * public class Startup
 * {
 *    private static final int PORT_NUMBER = 43210;
 *
 *    private Application app = new Application();
 *
 *    public Startup(String[] args)
 *    {
 *        boolean alreadyRunning = app.connect(PORT_NUMBER, args);
 *
 *        if(!alreadyRunning)
 *        {
 *            app.addApplicationListener(new ApplicationListener()
 *            {
 *                ...
 *            });
 *            System.out.println("My application started, args=" +
 *                Arrays.toString(args));
 *        }
 *        else
 *            System.out.println("An instance of my application was already running, but we sent it args=" +
 *                    Arrays.toString(args));
 *    }
 *
 *    public static void main(String[] args)
 *    {
 *        new Startup(args);
 *    }
 * }
 * </pre>
 */
public class Application
{
    /**
     * Listeners are guarded by this object's lock. Duplicates are rejected on add, and null is
     * never stored.
     */
    private ArrayList applicationListeners = new ArrayList();

    private static final int OPEN_APPLICATION = 0;
    private static final int ABOUT = 1;
    private static final int QUIT = 2;
    private static final int OPEN_FILE = 3;

    /**
     * Forwards the desktop's About, Quit and Open-file requests to the
     * listeners, where the desktop sends them.  A quit goes ahead only when
     * a listener marks its event handled.
     */
    public Application()
    {
        if (GraphicsEnvironment.isHeadless() || !Desktop.isDesktopSupported())
            return;
        Desktop desktop = Desktop.getDesktop();
        if (desktop.isSupported(Desktop.Action.APP_ABOUT))
            desktop.setAboutHandler(new AboutHandler()
            {
                public void handleAbout(AboutEvent e)
                {
                    notifyListeners(ABOUT, null);
                }
            });
        if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
            desktop.setQuitHandler(new QuitHandler()
            {
                public void handleQuitRequestWith(QuitEvent e,
                                                  QuitResponse response)
                {
                    if (notifyListeners(QUIT, null).isHandled())
                        response.performQuit();
                    else
                        response.cancelQuit();
                }
            });
        if (desktop.isSupported(Desktop.Action.APP_OPEN_FILE))
            desktop.setOpenFileHandler(new OpenFilesHandler()
            {
                public void openFiles(OpenFilesEvent e)
                {
                    for (File file : e.getFiles())
                        notifyListeners(OPEN_FILE, file.getPath());
                }
            });
    }

    /**
     * An inter-process communication - just sends a little info to the
     * running instance telling it the arguments of this new instance.
     *
     * @param port      The port number to use.
     * @param arguments Command-line arguments.
     * @return True if another instance was running and was sent the
     *         arguments, false if this is now the listening instance.
     * @throws IOException If we can't open the ServerSocket or answer it.
     */
    public boolean connect(int port, String[] arguments) throws IOException
    {
        // Port 0 would make the ServerSocket bind to any free port, so later instances could never
        // find this one.
        if (port < 1)
            throw new IllegalArgumentException(
                    "The value of port must be greater than 0.");

        // Connecting first decides the role. Any IOException in this block, including one while
        // writing the arguments, falls through to the listening branch. If the port is still held
        // there, binding throws out of connect.
        try
        {
            // This throws an exception if no other instance is running since
            // nobody is listening on the port yet.
            Socket socket = new Socket((String)null, port);

            // This sends a bulletin to the main instance, so it knows how to
            // handle this new request to start up.
            ObjectOutputStream objectStream =
                new ObjectOutputStream(socket.getOutputStream());
            // The receiver only resolves String[] and String, so nothing but the argument array
            // can be sent.
            objectStream.writeObject(arguments);

            // Don't allow new application instances to start.
            objectStream.close();
            socket.close();
            // True tells the caller another instance owns the port and this one should not carry
            // on as the main instance.
            return true;
        }
        catch (IOException e)
        {
            // No instance is running, so this one starts listening for
            // later instances.
            final ServerSocket server =
                new ServerSocket(port, 0, InetAddress.getByName(null));

            // The thread inherits daemon status from its creator. Started from main it is
            // non-daemon and keeps the JVM alive.
            Thread t = new Thread()
            {
                public void run()
                {
                    // Loops for the life of the process. The server socket is never closed here.
                    while (true)
                    {
                        // Every exception from one connection is swallowed, so a bad client cannot
                        // stop later instances from being heard.
                        try
                        {
                            // Wait for a message from a new instance...
                            Socket socket = server.accept();
                            // The ObjectInputStream constructor reads the stream header, so it
                            // blocks until the client has written one.
                            ObjectInputStream oin =
                                new ObjectInputStream(socket.getInputStream())
                                {
                                    // Rejects every class but String[] ("[Ljava.lang.String;") and
                                    // String before any object is built from the stream.
                                    protected Class resolveClass(
                                        ObjectStreamClass desc)
                                        throws IOException,
                                        ClassNotFoundException
                                    {
                                        String name = desc.getName();
                                        if (!name.equals(String[].class.getName())
                                            && !name.equals(String.class.getName()))
                                            throw new InvalidClassException(
                                                name, "Unexpected class");
                                        return super.resolveClass(desc);
                                    }
                                };
                            // A client that wrote null makes this null, and listeners then get an
                            // event with null arguments.
                            String[] args = (String[])oin.readObject();
                            // Let the main application know...
                            notifyOpenApplication(args);
                            // Listeners run on this accept thread, not the Swing event thread. A
                            // slow listener delays the next accept.
                            oin.close();
                            socket.close();
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                }
            };
            t.start();
        }
        // False: this process now listens on the port for later instances.
        return false;
    }

    /**
     * A listener object here is notified when an action of some kind has
     * occurred that might be important for the application.
     *
     * @param listener The new listener to be notified.
     */
    public synchronized void addApplicationListener(
        ApplicationListener listener)
    {
        // If niull is passed in, at some point code would break as it it is
        // iterated over.
        if (listener == null)
            throw new NullPointerException();

        // Relies on equals, so adding the same listener twice keeps one entry.
        if (!applicationListeners.contains(listener))
            this.applicationListeners.add(listener);
    }

    /**
     * Manipulates the list of listeners for notification of application-level
     * actions.
     *
     * @param listener A listeners that was listening for some action.
     */
    public synchronized void removeApplicationListener(
        ApplicationListener listener)
    {
        // Removing a listener that was never added does nothing.
        this.applicationListeners.remove(listener);
    }


    /**
     * Notifies all who are listening that the application should open given
     * file arguments.
     *
     * @param arguments Arguments passed to this or another running instance
     *                  of the application.
     */
    final void notifyOpenApplication(String[] arguments)
    {
        notifyListeners(OPEN_APPLICATION, arguments);
    }

    /**
     * Sends one event to the listeners, in the order they were added, until
     * one marks it handled.
     *
     * @param kind Which handler is called: OPEN_APPLICATION, ABOUT, QUIT or
     *             OPEN_FILE.
     * @param source The event's source.
     * @return The event, so the caller can see whether it was handled.
     */
    private ApplicationEvent notifyListeners(int kind, Object source)
    {
        // We'll work from a copy so we can release the mutex lock.
        ApplicationListener[] listenersCopy;
        // Snapshot under the lock, so listeners can add or remove listeners during dispatch
        // without a ConcurrentModificationException. The lock is not held while they run.
        synchronized (this)
        {
            listenersCopy =
                (ApplicationListener[])this.applicationListeners.toArray(
                    new ApplicationListener[this.applicationListeners.size()]);
        }

        // One event is shared by all listeners, so the first to mark it handled stops the rest.
        ApplicationEvent applicationEvent = new ApplicationEvent(source);
        for (int i = 0; i < listenersCopy.length; i++)
        {
            // Checked before each call, so the first listener always runs.
            if (applicationEvent.isHandled())
                break;

            switch (kind)
            {
            case OPEN_APPLICATION:
                listenersCopy[i].handleOpenApplication(applicationEvent);
                break;
            case ABOUT:
                listenersCopy[i].handleAbout(applicationEvent);
                break;
            case QUIT:
                listenersCopy[i].handleQuit(applicationEvent);
                break;
            default:
                listenersCopy[i].handleOpenFile(applicationEvent);
            }
        }
        return applicationEvent;
    }
}
