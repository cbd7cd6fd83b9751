/*
 * Callback pair that receives a status string and a message string.
 */
package ObreRen;

public interface MessageListener {
    public void onStatus(String message);
    public void onMessage(String message);
}
