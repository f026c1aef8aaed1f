package edu.quaradex.ics.lilt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Singleton that holds user-specific properties.
 *
 */
public class UserProps {
// Data Members
    /** Singleton Instance. */
    private static UserProps instance = null;
    /** Properties. */
    private Properties props = null;
    /** Session Properties. */
    private Map sessionProps = null;
    /** User Properties File. */
    private String filepath = null;

// Constructor
    private UserProps() {
        // do nothing
    }


// Public Methods
    /**
     * Loads the user properties with the properties found in the file
     * with the specified name.
     *
     * @param filename User Properties file
     * @exception FileNotFoundException 
     * @exception IOException 
     */
    public static void load(String filename) 
        throws FileNotFoundException, IOException {
        // Each call replaces the singleton. Earlier properties and session values are discarded,
        // even if loading then fails.
        instance = new UserProps();
        instance.props = new Properties();
        instance.sessionProps = new HashMap();
        // With a null name, the properties start empty and filepath stays null, so only
        // store(comment, filename) has a file to write.
        if (filename != null) {
            String fs = System.getProperty("file.separator");
            // Only a name starting with the separator counts as absolute. On Unix, "app.props"
            // becomes "<user.home>/app.props".
            instance.filepath = (filename.indexOf(fs) == 0)
                ? filename 
                : System.getProperty("user.home") + fs + filename;
            // A missing file throws FileNotFoundException after the new instance is already
            // installed. getInstance then returns it with empty properties.
            FileInputStream in = new FileInputStream(new File(instance.filepath));
            try {
                instance.props.load(in);
            } finally {
                in.close();
            }
        }
    }


    /**
     * @return the singleton instance of this class.
     * @exception java.lang.IllegalStateException if load() was not called.
     */
    public static UserProps getInstance() {
        // load must be called first, even with a null name.
        if (instance == null) {
            throw new IllegalStateException("UserProps must be loaded before " +
                                            "it can be accessed.");
        }
        return instance;
    }


    public void setProperty(String key, String value) {
        props.setProperty(key, value);
    }


    public void setSessionProperty(String key, String value) {
        // Session values live only in memory; store never writes them.
        sessionProps.put(key, value);
    }


    public String getProperty(String key) {
        return props.getProperty(key);
    }


    public String getProperty(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }


    public String getSessionProperty(String key) {
        return (String) sessionProps.get(key);
    }


    public String getSessionProperty(String key, String defaultValue) {
        String value = (String) sessionProps.get(key);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }


    /**
     * Store the properties in the original properties file.
     *
     * @param comment comment to store with the file
     * @exception IOException if an error occurs
     */
    public void store(String comment) throws IOException {
         // Overwrites the file at filepath with the persistent properties only.
         FileOutputStream out = new FileOutputStream(new File(filepath));
         try {
             props.store(out, comment);
         } finally {
             out.close();
         }
    }
    
    
    /**
     * Store the properties in the given file.
     *
     * @param comment comment to store with the file
     * @param filename alternative place for the file
     * @exception IOException if an error occurs
     */
    public void store(String comment, String filename) throws IOException {
        // Changes filepath on the singleton, so later store(comment) calls also write here. As in
        // load, a name that is not absolute is placed under user.home.
        String fs = System.getProperty("file.separator");
        instance.filepath = (filename.indexOf(fs) == 0)
            ? filename
            : System.getProperty("user.home") + fs + filename;
        store(comment);
    }

}
