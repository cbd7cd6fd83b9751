/*
 * Contract for links that connect, disconnect and expose one input and one output byte stream.
 */
package ObreRen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Connection {
    public void connect() throws IOException;
    public void disconnect() throws IOException;
    public InputStream getInputStream();
    public OutputStream getOutputStream();
}
