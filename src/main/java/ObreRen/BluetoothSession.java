/*
 * Runs one command-and-answer exchange with the classic Bluetooth device. connect or start
 * launches a daemon worker that opens the link, sends the first command and reads lines. Every
 * line, timeout and failure is posted to the main-thread Handler, where deliver and end hand it to
 * the listener. The session lock guards command and output, which the worker and cancel share.
 * closed is read by both threads; once it is set, nothing more reaches the listener.
 */
package ObreRen;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One session with the measuring device over classic Bluetooth (SPP). The link is opened off the
 * UI thread; the device's messages come back to the listener on the main thread. The protocol is
 * text in lines ending with "\n", both ways: the app sends a command line, the device answers
 * with message lines. A line shaped like "xxGLUS0123y" (two characters, a four-letter key, a
 * signed decimal number and one non-digit character) is a value and goes to onStatus; every other
 * line goes to onMessage.
 */
public class BluetoothSession {

    /**
     * The commands the app sends.
     */
    public static final String START_TEST = "START";
    public static final String CANCEL_TEST = "CANCEL";
    public static final String CHECK_BATTERY = "BATTERY";

    /**
     * The messages the session itself gives: the link could not be opened or was lost, or the
     * device said nothing for SILENCE_TIMEOUT_MS.
     */
    public static final String NOT_CONNECTED = "Not_Connected";
    public static final String TIME_OUT = "Time_Out_Error";

    /**
     * Longer than the device's 60-second measurement, during which it may send nothing.
     */
    public static final long SILENCE_TIMEOUT_MS = 90000;

    /**
     * The two leading characters are not checked. Next come four capitals, an optionally signed
     * run of digits and exactly one closing non-digit; matches needs the whole line to fit, so any
     * extra trailing text makes it a message.
     */
    private static final Pattern VALUE_FRAME = Pattern.compile("..[A-Z]{4}[-+]?[0-9]+[^0-9]");
    /**
     * Shared by every screen and guarded by the class lock, which get, put and close all take.
     */
    private static final Map<String, BluetoothSession> sessions = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MessageListener listener;
    private final String address;
    private final Connection connection;
    /**
     * A single Runnable instance, so removeCallbacks in watch and close cancels exactly the
     * pending timeout.
     */
    private final Runnable silence = () -> end(TIME_OUT);
    private volatile boolean retry = false;
    private volatile boolean closed = false;
    /**
     * The command the worker sends once the link is open. send overwrites it, which is how a
     * cancel made before the link opens takes the first command's place.
     */
    private String command;
    /**
     * Null until the worker has opened the link, and null again after close; send writes only
     * while it is set.
     */
    private OutputStream output;

    public static synchronized BluetoothSession get(String address) {
        return sessions.get(address);
    }

    public static synchronized void put(String address, BluetoothSession session) {
        sessions.put(address, session);
    }

    /**
     * True for a value line such as "xxGLUS0123y" or "xxDLZT-85;".
     */
    public static boolean isValueFrame(String message) {
        return VALUE_FRAME.matcher(message).matches();
    }

    /**
     * True for the device's last message, after which it drops the link.
     */
    public static boolean isPowerOff(String message) {
        return message.startsWith("Power_Offed_Signal");
    }

    public BluetoothSession(Context context, MessageListener listener, String address) {
        this.listener = listener;
        this.address = address;
        this.connection = new BluetoothConnection(address);
    }

    /**
     * With retry set, a link that fails to open is tried once more before Not_Connected.
     */
    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    /**
     * Opens the link and starts a measurement.
     */
    public boolean connect() {
        return open(START_TEST);
    }

    /**
     * Opens the link and asks for the battery level.
     */
    public boolean start() {
        return open(CHECK_BATTERY);
    }

    /**
     * Asks the device to stop the measurement; it answers Canceling_Test and powers off. Before the
     * link is open, the cancel goes out in place of the first command.
     */
    public synchronized void cancel() {
        send(CANCEL_TEST);
    }

    /**
     * Closes the link; nothing more reaches the listener, and get no longer finds this session.
     */
    public void close() {
        closed = true;
        synchronized (BluetoothSession.class) {
            // remove with the value drops the entry only while it still maps to this session, so a
            // newer session put under the same address stays.
            sessions.remove(address, this);
        }
        handler.removeCallbacks(silence);
        synchronized (this) {
            // Under the session lock, so a send running on the worker finishes before the stream
            // is dropped.
            output = null;
        }
        try {
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, and gives Not_Connected, when the address is not a Bluetooth address.
     */
    private boolean open(String firstCommand) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            end(NOT_CONNECTED);
            return false;
        }
        command = firstCommand;
        // Each call starts a new worker. The worker reads command, which is set just before start,
        // so the value is visible to the new thread.
        Thread worker = new Thread(this::run, "BluetoothSession " + address);
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    private boolean openLink() {
        try {
            connection.connect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The worker: opens the link, sends the command and reads the device's lines until the link
     * ends.
     */
    private void run() {
        // The second openLink runs only when retry is set and close has not been called meanwhile.
        // Success on either try goes on; two failures give Not_Connected.
        if (!openLink() && !(retry && !closed && openLink())) {
            end(NOT_CONNECTED);
            return;
        }
        // The silence timer starts before the first command goes out.
        handler.post(this::watch);
        synchronized (this) {
            // close may have run while the link was opening; closing again here drops the link
            // that was just opened.
            if (closed) {
                close();
                return;
            }
            output = connection.getOutputStream();
            send(command);
        }
        try {
            // The loop ends at end of stream, when the link closes, or on any exception. Either
            // way it falls through to the final end.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                final String message = line.trim();
                if (!message.isEmpty()) {
                    // Each line is posted separately, and the Handler runs posts in order, so the
                    // listener sees lines in arrival order on the main thread.
                    handler.post(() -> deliver(message));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a power-off message the session is already closed, and this gives nothing.
        end(NOT_CONNECTED);
    }

    private synchronized void send(String text) {
        command = text;
        if (output != null) {
            new StreamWriter(text + "\n", output).run();
            try {
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts the silence timer; runs on the main thread.
     */
    private void watch() {
        handler.removeCallbacks(silence);
        if (!closed) {
            handler.postDelayed(silence, SILENCE_TIMEOUT_MS);
        }
    }

    private void deliver(String message) {
        if (closed) {
            return;
        }
        // Every message, value or not, restarts the silence timer, so the timeout counts from the
        // last thing the device said.
        watch();
        if (isValueFrame(message)) {
            listener.onStatus(message);
        } else {
            listener.onMessage(message);
        }
        if (isPowerOff(message)) {
            close();
        }
    }

    /**
     * Gives the message on the main thread and closes the session, unless it is closed already.
     */
    private void end(final String message) {
        handler.post(() -> {
            // The closed check runs on the main thread, so of a timeout, a lost link and a failed
            // open, only the first reaches the listener.
            if (!closed) {
                listener.onMessage(message);
                close();
            }
        });
    }
}
