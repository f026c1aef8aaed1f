package edu.quaradex.ics.lilt.util;

import java.io.OutputStream;

/**
 * Writes to a StringBuffer.
 *
 */
public class StringBufferOutputStream extends OutputStream {
// Data Members
    /** StringBuffer to write to. */
    private StringBuffer buffer = null;


// Constructors
    /**
     * Constructs a stream with the given StringBuffer.
     *
     * @param buf StringBuffer
     */
    public StringBufferOutputStream(StringBuffer buf) {
        buffer = buf;
    }


// Public Methods
    public void close() {
        // Any write after close fails, because the buffer reference is gone.
        buffer = null;
    }


    public void write(int data) {
        // Each byte becomes one char in 0-255, so only single-byte encodings come out intact. A
        // two-byte UTF-8 character becomes two chars. Array writes pass bytes sign-extended, so
        // only the low eight bits count.
        buffer.append(Character.toString((char) (data & 0xFF)));
    }

}
