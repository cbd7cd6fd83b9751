/*
 * Collects a new account in a UserForm, which owns the gender, birthday, picture, user type and
 * measurement inputs. On create it stores the user, logs them in through LoginActivity.logIn and
 * opens NavigationActivity with sign_up_launch set. The button clicks only forward to the form.
 * Activity and permission results are passed on so that picture requests can finish. Back, the
 * back icon and sign in all replace this screen with the login screen.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;
import CustomControl.TextViewGothamBook;

import app.permission.ImageRequestManager;

import database.AppDatabase;

import settings.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Creates an account, logs it in and opens the main screen, which then shows the tutorial.
 */
public class SignUpActivity extends AppCompatActivity {

    @BindView(R.id.normalButton)
    Button normalButton;

    @BindView(R.id.diagnosisLayout)
    LinearLayout diagnosisLayout;

    @BindView(R.id.typeButton)
    Button typeButton;

    @BindView(R.id.userNameEditText)
    EditTextGothamBook usernameEditText;

    @BindView(R.id.passwordEditText)
    EditTextGothamBook passwordEditText;

    @BindView(R.id.genderTextView)
    TextViewGothamBook genderTextView;

    @BindView(R.id.enterAgeEditText)
    TextViewGothamBook enterAgeEditText;

    @BindView(R.id.enterHeightEditText)
    EditTextGothamBook enterHeightEditText;

    @BindView(R.id.enterWeightEditText)
    EditTextGothamBook enterWeightEditText;

    @BindView(R.id.enterWeightEditText1)
    EditTextGothamBook weightEditTextLb;

    @BindView(R.id.glucoseEditView)
    EditTextGothamBook glucoseEditView;

    @BindView(R.id.glucoseLayout)
    LinearLayout glucoseRelativeLayout;

    @BindView(R.id.line)
    TextView line;

    @BindView(R.id.glucoseRange)
    TextViewGothamBook glucoseRangeTextView;

    @BindView(R.id.signUpImageView)
    CircleImageView signUpImageView;

    @BindView(R.id.enterGlucoseEditText1)
    EditTextGothamBook glucoseEditViewMg;

    @BindView(R.id.enterHeightEditText1)
    EditTextGothamBook heightEditTextInch;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Built in onCreate after binding, so every click handler can rely on it.
     */
    private UserForm form;

    @OnClick(R.id.normalButton)
    public void setNormalButton() {
        // The type is kept on the form and read as form.userType when saving.
        form.setUserType(UserForm.NORMAL);
    }

    @OnClick(R.id.typeButton)
    public void setTypeButton() {
        form.setUserType(UserForm.DIABETES);
    }

    @OnClick(R.id.genderTextView)
    public void genderDialogClick() {
        form.showGenderDialog();
    }

    @OnClick(R.id.enterAgeEditText)
    public void enterAgeFromBirthday() {
        form.pickBirthday();
    }

    @OnClick(R.id.signUpImageView)
    public void signUpPicture(View view) {
        form.showImageSourceDialog();
    }

    @OnClick(R.id.changeImageButton)
    public void setChangePictureDialogView(View view) {
        form.showImageSourceDialog();
    }

    @OnClick(R.id.signInButton)
    public void signInClick() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @OnClick(R.id.backIcon)
    public void backButtonClick() {
        // The back icon acts like sign in and returns to a new login screen.
        signInClick();
    }

    /** Stores the account, logs it in and opens the main screen; needs a user name and a password. */
    @OnClick(R.id.createButton)
    public void createButtonClick(View view) {
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Only the user name and password are required; the other form values are saved as the
        // form holds them.
        if (username.isEmpty() || password.isEmpty()) {
            AppSettings.showMessage(this, getString(R.string.enterUsernamePassword));
            return;
        }
        // The returned id is the one logIn then makes the current user.
        String userId = AppDatabase.getInstance(this).saveUser(null, username, password, username,
                form.gender, form.birthday, form.age, form.height(), form.weight(), form.userType,
                form.glucose(), form.imagePath);
        LoginActivity.logIn(this, userId);

        Intent intent = new Intent(this, NavigationActivity.class);
        // Tells the main screen that it follows a newly created account.
        intent.putExtra("sign_up_launch", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the app from here; it always goes to the login screen.
        signInClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.init(this);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        // The form gets the whole window view together with the image and progress views, and
        // keeps them for the life of this activity.
        form = new UserForm(this, getWindow().getDecorView(), signUpImageView, progressBar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the form can receive a picked or captured picture.
        form.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ImageRequestManager handles the permission results for the form's picture requests.
        ImageRequestManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
