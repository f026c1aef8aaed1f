package edu.quaradex.ics.lilt.util;

/**
 * Singleton that determines the platform.
 *
 */
public class Platform {
// Data Members
    /** Singleton Instance. */
    private static Platform instance = null;
    /** Identifier of OS. */
    private int os = OTHER;

// Constants
    /** Unknown OS identifier. */
    public static final int OTHER = 0;
    /** Mac OS X identifier. */
    public static final int MAC = 1;
    /** Windows identifier. */
    public static final int WIN = 2;


// Constructor
    private Platform() {
        String osName = System.getProperty("os.name");
        // The match is case-sensitive and finds the text anywhere in the name: "Mac OS X" gives
        // MAC and "Windows 10" gives WIN. Any other name leaves OTHER.
        if (osName.indexOf("Mac") > -1) {
            os = MAC;
        } else if (osName.indexOf("Windows") > -1) {
            os = WIN;
        }
    }
    

// Access Methods
    public static Platform getInstance() {
        // Created on first use, so the OS is read only once.
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }


    public int getOs() {
        return os;
    }
}
