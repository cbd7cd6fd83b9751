/*
 * Displays the terms layout with its text view bound by ButterKnife; links in the text open on
 * tap, and the back icon finishes the activity.
 */
package jp.e3e.caboc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Shows the terms of service; the back icon closes it.
 */
public class TosActivity extends AppCompatActivity {

  @BindView(R.id.textView)
  TextView mTextView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tos);
    // Must follow setContentView so that mTextView is found in the inflated layout.
    ButterKnife.bind(this);

    // Lets links inside the terms respond to taps, as on the licence screen.
    mTextView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @OnClick(R.id.backIcon)
  public void backClick() {
    finish();
  }
}
