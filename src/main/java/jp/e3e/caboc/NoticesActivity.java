/*
 * Shows the notices layout; the back icon finishes the screen through the click that ButterKnife
 * binds in onCreate.
 */
package jp.e3e.caboc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Notices screen: a header with a back icon.
 */
public class NoticesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notices);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.backIcon)
    public void backClick() {
        finish();
    }
}
