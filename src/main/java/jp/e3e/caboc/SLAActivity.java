/*
 * Shows the service-level agreement text and records acceptance. onCreate initialises AppSettings,
 * binds the views and makes links in the text tappable. Agreeing stores the flag, opens
 * WarningActivity and closes this screen, while Back asks for confirmation before exiting.
 */
package jp.e3e.caboc;

import settings.AppSettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SLAActivity extends AppCompatActivity {
  public static String displayKey = "sla_display";
  @BindView(R.id.textView)
  TextView textView;


  /**
   * The dialog is not cancelable, so only Yes, which finishes this activity, or No, which just
   * closes the dialog, can dismiss it.
   */
  @Override
  public void onBackPressed() {
    final AppCompatActivity activity = this;
    AlertDialog.Builder builder = new AlertDialog.Builder(
        this, R.style.cabocDialogStyle);
    builder.setMessage(getResources().getString(R.string.sureWantToExit)).setCancelable(false)
        .setPositiveButton(getResources().getString(R.string.yesText), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            activity.finish();
          }
        })
        .setNegativeButton(getResources().getString(R.string.noText), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
    builder.create().show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Done before anything else here so that later AppSettings calls, such as setSlaAgreed in
    // setAgreeButton, have settings to work on.
    AppSettings.init(this);

    setContentView(R.layout.activity_sla);
    ButterKnife.bind(this);

    // Without LinkMovementMethod, links inside the agreement text would show but not respond to
    // taps.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }


  @Override
  public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    super.onCreate(savedInstanceState, persistentState);
  }


  /**
   * The flag is saved before the next screen starts, and finish() keeps Back on WarningActivity
   * from returning to the agreement.
   */
  @OnClick(R.id.agreeButton)
  public void setAgreeButton() {
    AppSettings.setSlaAgreed(true);

    startActivity(new Intent(this, WarningActivity.class));

    finish();
  }


}
