/*
 * Start screen for making a new reminder set. The user either takes a photo through
 * ImageRequestManager or skips, and both lead to openEditor, which opens NoticeEditActivity in
 * create mode and closes this screen. Permission results and camera results are handed back to
 * ImageRequestManager.
 */
package jp.e3e.caboc;

import CustomControl.TextViewIconStyle;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.permission.ImageRequestManager;
import settings.AppSettings;

public class NotificationStartActivity extends AppCompatActivity {
    @BindView(R.id.btnSkip) AppCompatButton btnSkip;
    @BindView(R.id.backIcon) TextViewIconStyle backIcon;
    @BindView(R.id.ivCamera) AppCompatImageView ivCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.init(this);
        setContentView(R.layout.activity_notice_start);
        ButterKnife.bind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onBackPressed() {
        backIconClick();
    }

    /**
     * The path is added only when it is non-empty, so after a skip NoticeEditActivity keeps its
     * empty default. finish removes this screen, so back from the editor does not return here.
     */
    private void openEditor(String path) {
        Intent editIntent = new Intent(this, NoticeEditActivity.class);
        Bundle bundleData = new Bundle();
        if (path != null && !path.isEmpty()) bundleData.putString("path", path);
        bundleData.putBoolean("create", true);
        editIntent.putExtras(bundleData);
        startActivity(editIntent);
        finish();
    }

    @OnClick(R.id.ivCamera)
    public void onCameraClick() {
        // The camera call returns without waiting, so the icon is enabled again right away.
        ivCamera.setEnabled(false);
        ImageRequestManager.openCamera(NotificationStartActivity.this);
        ivCamera.setEnabled(true);
    }

    @OnClick(R.id.btnSkip)
    public void onSkipButtonClick() {
        openEditor(null);
    }

    @OnClick(R.id.backIcon)
    public void backIconClick() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageRequestManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request codes 1 and 2 are passed to ImageRequestManager; any other code is ignored.
        if(requestCode == 2 || requestCode == 1)
        {
            String resultPath = ImageRequestManager.handleActivityResult(this, requestCode, resultCode, data,null,null);
            // The editor opens only on RESULT_OK with a non-empty path; a cancelled capture leaves
            // the user on this screen.
            if (resultCode == RESULT_OK && resultPath != null && !resultPath.isEmpty())
            {
                openEditor(resultPath);
            }
        }
    }

}
