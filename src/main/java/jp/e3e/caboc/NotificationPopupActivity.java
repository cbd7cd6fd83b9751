/*
 * Shows a non-cancelable reminder dialog whose message comes from the launching intent's "default"
 * extra. Its OK button dismisses the dialog and finishes the activity, and a tap on the
 * Popup_notification view also finishes it.
 */
package jp.e3e.caboc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class NotificationPopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_popup);
        ButterKnife.bind(this);

        // ButterKnife.bind must run first so the popup view's click handler is in place when the
        // dialog appears; a missing extra gives a null message.
        showDialog(this, getIntent().getStringExtra("default"));
    }

    @OnClick(R.id.Popup_notification)
    protected void click() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showDialog(Activity activity, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.cabocDialogStyle);
        builder.setTitle(getResources().getString(R.string.reminder));
        builder.setMessage(msg);
        // The dialog cannot be dismissed by back or outside taps, so OK is its only way out.
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.ok), (dialog, id) -> {
                    dialog.dismiss();
                    NotificationPopupActivity.this.finish();
                });
        builder.show();
    }
}
