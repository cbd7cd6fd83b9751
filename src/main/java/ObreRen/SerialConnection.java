/*
 * Implements Connection over a SerialPort opened on a fixed device path with the arguments 19200
 * and 0. connect opens the port only while serialPort is null. disconnect drops that reference and
 * closes and nulls both streams, so a later connect opens a new port.
 */
package ObreRen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialConnection implements Connection {

    SerialPort serialPort;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    String address = null;
    /**
     * Created with each connection object, so loading the native library and running its init
     * happen at construction.
     */
    DspPwrHalService halService = new DspPwrHalService();

    public SerialConnection(String address) {
        this.address = address;
    }

    @Override
    public void connect() throws IOException {
        if (serialPort == null) {
            serialPort = new SerialPort(new File("/dev/ttyS3"), 19200, 0);
            outputStream = serialPort.getOutputStream();
            inputStream = serialPort.getInputStream();
        }
    }

    @Override
    public void disconnect() throws IOException {
        serialPort = null; // close見つからない、対策？
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }
}
