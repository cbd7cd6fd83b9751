/*
 * Runnable that writes the message's UTF-8 bytes to the stream once and prints any exception; it
 * neither flushes nor closes the stream.
 */
package ObreRen;

import java.io.OutputStream;

public class StreamWriter implements Runnable
{
    String msg = null;
    OutputStream os = null;

    public StreamWriter(String message, OutputStream outputStream) {
        msg = message;
        os = outputStream;
    }

    @Override
    public void run() {
        try {
            os.write(msg.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
