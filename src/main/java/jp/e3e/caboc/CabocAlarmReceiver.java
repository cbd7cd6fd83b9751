/*
 * Turns each reminder alarm into a formatted message and starts the popup activity with it.
 */
package jp.e3e.caboc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarms that NoticeEditActivity sets, one per checked slot, and opens
 * NotificationPopupActivity with the reminder text under the extra "default".
 */
public class CabocAlarmReceiver extends BroadcastReceiver {

    /**
     * A missing testHrs extra formats as 0, and a missing userName is passed as null.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // testHrs is the slot: 1, 2 or 3 hours after the meal.
        String message = context.getString(R.string.reminderMessage,
                intent.getStringExtra("userName"), intent.getIntExtra("testHrs", 0));
        Intent popup = new Intent(context, NotificationPopupActivity.class);
        // A receiver's context is not an activity, so startActivity needs FLAG_ACTIVITY_NEW_TASK
        // to open a screen from here.
        popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        popup.putExtra("default", message);
        context.startActivity(popup);
    }
}
