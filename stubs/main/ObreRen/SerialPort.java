// Stand-in for the serial port driver of the embedded model (a native library that is not at hand).
// It opens the device file for reading and writing and leaves its line settings as they are: set
// the speed beforehand, for example with stty. The baud rate and flags are not applied.
package ObreRen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPort(File device, int baudRate, int flags) throws IOException {
        this.inputStream = new FileInputStream(device);
        this.outputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
