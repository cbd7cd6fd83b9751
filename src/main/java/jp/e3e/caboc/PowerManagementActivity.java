/*
 * Shows the device charging page; the back icon finishes the screen through the click that
 * ButterKnife binds in onCreate.
 */
package jp.e3e.caboc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * A static page on charging the measuring device; back closes it.
 */
public class PowerManagementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_management);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.backIcon)
    public void backClick() {
        finish();
    }
}
