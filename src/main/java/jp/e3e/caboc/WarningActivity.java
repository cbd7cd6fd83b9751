/*
 * Shows a startup warning screen that the user must agree to before moving on. Agreeing records
 * the checkbox state in the app settings, then opens the navigation screen if a user is logged in
 * or the login screen if not, and closes itself. Pressing back asks for confirmation before
 * finishing.
 */
package jp.e3e.caboc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;

import settings.AppSettings;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class WarningActivity extends AppCompatActivity {

    public static String WARNING_DISPLAY_KEY = "startup_warning_display";

    @BindView(R.id.checkBoxWarningShow) CheckBox cb_warning_show;

    @Override
    public void onBackPressed(){
        final AppCompatActivity activity = this;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.cabocDialogStyle);
        // The dialog is not cancelable, so only the yes or no buttons close it; yes finishes this
        // activity, and no just dismisses the dialog.
        builder.setMessage(this.getResources().getString(R.string.sureWantToExit))
                .setCancelable(false)
                .setPositiveButton(this.getResources().getString(R.string.yesText), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                })
                .setNegativeButton(this.getResources().getString(R.string.noText), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are initialized before the layout and before setAgreeButton reads or writes
        // them.
        AppSettings.init(this);
        setContentView(R.layout.activity_warning);
        // Binding must follow setContentView, since it looks up checkBoxWarningShow in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.agreeButton)
    public void setAgreeButton(){

        AppSettings.setWarningConfirmed(cb_warning_show.isChecked());

        final Intent moveIntent;
        if (AppSettings.isLoggedIn()) {
            moveIntent = new Intent(this, NavigationActivity.class);
        } else {
            moveIntent = new Intent(this, LoginActivity.class);
        }
        startActivity(moveIntent);
        // Finishing removes the warning screen, so back from the next screen does not return to
        // it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
