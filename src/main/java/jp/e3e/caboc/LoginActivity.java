/*
 * Checks a user name and password against the local database. On success it makes that user
 * current and opens the main screen. onCreate fills the fields from the extras or, when no name is
 * passed, from the saved login. logIn is static, so the sign-up screen runs the same step after
 * creating an account. Sign-up and user picking replace this screen rather than stacking on top of
 * it.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;
import CustomControl.TextViewGothamBook;

import database.AppDatabase;

import settings.AppSettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

/**
 * Logs in with a stored account (users are local, in AppDatabase). The user name and password can
 * come as extras keyed by the usernameText and passwordText strings (from SelectUserActivity).
 */
public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.userNameEditText)
    EditTextGothamBook usernameEditText;

    @BindView(R.id.passwordEditText)
    EditTextGothamBook passwordEditText;

    @BindView(R.id.versionText)
    TextViewGothamBook versionText;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.show)
    TextViewGothamBook mshowPasswordText;

    /**
     * Makes userId the current, logged-in user: the settings get its fields and the database keeps
     * its user name as the saved login.
     */
    public static void logIn(Context context, String userId) {
        AppDatabase db = AppDatabase.getInstance(context);
        // Profile fields are read by name; age and gender go through UserForm.toInt before they
        // reach the settings.
        HashMap<String, String> profile = db.getProfile(userId);
        AppSettings.setLoggedIn(true);
        AppSettings.setCurrentUserId(userId);
        AppSettings.setUser(UserForm.get(profile, "name"), UserForm.toInt(UserForm.get(profile, "age")),
                UserForm.toInt(UserForm.get(profile, "gender")), UserForm.get(profile, "birthday"));
        // This saved user name is what onCreate shows the next time no name is passed.
        db.setSavedLogin(UserForm.get(profile, "username"));
    }

    @OnClick(R.id.show)
    public void showClick() {
        // A password mask means the text is hidden, so the click reveals it, and the label then
        // offers the opposite action.
        if (passwordEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mshowPasswordText.setText(R.string.hidePassword);
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mshowPasswordText.setText(R.string.showPassword);
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        passwordEditText.setSelection(passwordEditText.length());
    }

    @OnClick(R.id.signUpButton)
    public void setSignUpButton() {
        startActivity(new Intent(this, SignUpActivity.class));
        // finish takes login off the back stack; sign-up returns to a new login screen instead.
        finish();
    }

    @OnClick(R.id.dropDownIcon)
    public void setDropDownIconStyle() {
        // The picker starts a new login screen with the chosen user.
        startActivity(new Intent(this, SelectUserActivity.class));
        finish();
    }

    @OnClick(R.id.loginButton)
    public void loginButtonClick() {
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        progressBar.setVisibility(View.VISIBLE);
        // A null id means the name and password matched no stored user.
        String userId = AppDatabase.getInstance(this).checkLogin(username, password);
        if (userId == null) {
            // The progress bar is hidden again only on failure; on success the screen closes.
            progressBar.setVisibility(View.GONE);
            AppSettings.showMessage(this, getString(R.string.wrongLogin));
            return;
        }
        // logIn runs before the main screen starts, so the settings already hold the current user.
        logIn(this, userId);
        startActivity(new Intent(this, NavigationActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before any click can reach logIn or the database.
        AppSettings.init(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(getString(R.string.versionFormat, version));
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info leaves the version line empty.
            versionText.setText("");
        }

        Intent intent = getIntent();
        String username = intent.getStringExtra(getString(R.string.usernameText));
        // A passed name wins; the saved login is used only when no name came with the intent.
        if (username == null) {
            username = AppDatabase.getInstance(this).getSavedLogin();
        }
        usernameEditText.setText(username);
        String password = intent.getStringExtra(getString(R.string.passwordText));
        // Without a passed password the field stays empty.
        if (password != null) {
            passwordEditText.setText(password);
        }
    }
}
