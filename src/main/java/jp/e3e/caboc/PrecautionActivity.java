/*
 * Shows the precautions layout; the back icon finishes the screen through the click that
 * ButterKnife binds in onCreate.
 */
package jp.e3e.caboc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Shows the precautions for use; the back icon closes it.
 */
public class PrecautionActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_precaution);
    ButterKnife.bind(this);
  }

  @OnClick(R.id.backIcon)
  public void backClick() {
    finish();
  }
}
