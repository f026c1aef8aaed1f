package edu.quaradex.ics.lilt.util;

import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * A utility for loading resources from the CLASSPATH for both
 * applications and applets.
 */
public class ResourceLoader {
// Data Members
    /** Holds the applet when run as an applet. */
    private static Applet applet = null;


// Constructors.
    /** Private constructor so instances don't get created. */
    private ResourceLoader() {}


// Access Methods.
    /**
     * Set the applet, in case we're running as an applet.
     *
     * @param applet The applet we're running
     */
    public static void setApplet(Applet applet) {
        // Static, so it affects every later load in the process. Once it is set, image loads go
        // through the applet's class and getInputStream throws.
        ResourceLoader.applet = applet;
    }


// Public Methods.
    /**
     * Loads and returns an ImageIcon from the specified image file,
     * within the classpath.
     *
     * @param path Path relative to CLASSPATH.
     * @return ImageIcon at the given path.
     */
    public static ImageIcon getImageIcon(String path) {
        // The system loader takes paths from the classpath root with no leading slash.
        // Class.getResource treats a path without "/" as relative to the class's package, so
        // "images/a.gif" becomes "/images/a.gif" here.
        return (applet == null)
            ? new ImageIcon(ClassLoader.getSystemResource(path))
            : new ImageIcon(applet.getClass().getResource("/" + path));
    }


    /**
     * Loads and returns an Image from the specified image file, within
     * the classpath.
     *
     * @param path Path relative to CLASSPATH.
     * @return Image at the given path.
     */
    public static Image getImage(String path) {
        // Toolkit and applet images load asynchronously, so the returned Image may not be fully
        // loaded yet.
        return (applet == null)
            ? Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(path))
            : applet.getImage(applet.getClass().getResource("/" + path));
    }


    /**
     * Loads and returns a Cursor from the specified image file,
     * within the classpath.
     *
     * @param path Path relative to CLASSPATH.
     * @param offset Point containing offset from upper-left of cursor image
     * to the desired hot-spot of the cursor.
     * @param name Name of the cursor.
     * @return Cursor at the given path.
     */
    public static Cursor getCursor(String path, Point offset, String name) {
        // The hot-spot offset should fall inside the cursor image. Platforms may scale the image
        // to a supported cursor size.
        return Toolkit.getDefaultToolkit().createCustomCursor(
            getImage(path), offset, name);
    }


    /**
     * Loads and returns an InputStream from the specified resource
     * file, within the classpath.
     *
     * @param path Path relative to CLASSPATH.
     * @return InputStream representing the given resource file.
     */
    public static InputStream getInputStream(String path) {
        if (applet == null) {
            // Gives null when the resource is not found. The caller owns and closes the stream.
            return ClassLoader.getSystemResourceAsStream(path);
        } else {
            throw new UnsupportedOperationException("getInputStream is not " +
                                                    "implemented for applets");
        }
    }
}
