/*
 * Declares a callback that writes a byte range to an output stream.
 */
package app.utils;

import java.io.IOException;
import java.io.OutputStream;

public interface DataWriter {

    int write(byte[] b, int off, int len, OutputStream os) throws IOException;

}
