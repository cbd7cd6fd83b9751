/*
 * Loads the current user's profile map from AppDatabase, has UserForm fill the form from it, and
 * writes the whole record back on Save. UserForm holds the editable state read at save time
 * (gender, birthday, age, user type, image path, height, weight, glucose) and shows the dialogs.
 * This fragment only binds clicks to UserForm. The stored password is taken from the loaded
 * profile, so this screen never changes it.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;
import CustomControl.TextViewGothamBook;

import app.permission.ImageRequestManager;

import database.AppDatabase;

import settings.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * Shows the current user's profile in a form; Save stores the changes and returns to the profile.
 * NavigationActivity forwards the photo and permission results here.
 */
public class EditUserFragment extends Fragment {

    @BindView(R.id.editUserImageView)
    CircleImageView editImageView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.normalButton)
    Button normalButton;

    @BindView(R.id.diagnosisLayout)
    LinearLayout diagnosisLayout;

    @BindView(R.id.typeButton)
    Button typeButton;

    @BindView(R.id.changeImageButton)
    ImageView mChangeButton;

    @BindView(R.id.userNameEditText)
    EditTextGothamBook usernameEditText;

    @BindView(R.id.genderTextView)
    TextViewGothamBook genderTextView;

    @BindView(R.id.enterAgeEditText)
    TextViewGothamBook enterAgeEditText;

    @BindView(R.id.enterHeightEditText)
    EditTextGothamBook enterHeightEditText;

    @BindView(R.id.enterWeightEditText)
    EditTextGothamBook enterWeightEditText;

    @BindView(R.id.glucoseEditView)
    EditTextGothamBook mGlucoseEditText;

    @BindView(R.id.glucoseLayout)
    LinearLayout glucoseRelativeLayout;

    @BindView(R.id.line)
    TextView line;

    @BindView(R.id.enterHeightEditText1)
    EditTextGothamBook heightEditTextInch;

    @BindView(R.id.enterWeightEditText1)
    EditTextGothamBook weightEditTextLb;

    @BindView(R.id.glucoseRange)
    TextViewGothamBook glucoseRangeTextView;

    @BindView(R.id.enterGlucoseEditText1)
    EditTextGothamBook glucoseEditViewMg;

    @BindView(R.id.saveButton)
    Button saveButton;

    /**
     * Created in onCreateView after binding. Every click handler and onActivityResult use it, so
     * they depend on the view having been created.
     */
    private UserForm form;
    /**
     * The row read when the view is created; it is used here only for the username shown and the
     * password that is saved back.
     */
    private HashMap<String, String> profile;

    @OnClick(R.id.editUserImageView)
    public void editUserImageClick() {
        form.showImageSourceDialog();
    }

    @OnClick(R.id.changeImageButton)
    public void setChangePictureDialogView() {
        form.showImageSourceDialog();
    }

    @OnClick(R.id.normalButton)
    public void setNormalButton() {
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
        // The age field is a text view rather than an input, so the age comes only from the
        // birthday picker.
        form.pickBirthday();
    }

    /** Stores the changes to the current user (the user name may not be empty). */
    @OnClick(R.id.saveButton)
    public void setSaveButton() {
        String username = usernameEditText.getText().toString();
        if (username.isEmpty()) {
            AppSettings.showMessage(getActivity(), getString(R.string.enterUsername));
            return;
        }
        // The username is passed in both the second and the fourth argument places. Height, weight
        // and glucose come from UserForm's accessors, not from the bound fields directly.
        AppDatabase.getInstance(getActivity()).saveUser(AppSettings.getCurrentUserId(), username,
                UserForm.get(profile, "password"), username, form.gender, form.birthday, form.age,
                form.height(), form.weight(), form.userType, form.glucose(), form.imagePath);
        // AppSettings keeps its own copy of name, age, gender and birthday, so it is updated along
        // with the database row.
        AppSettings.setUser(username, form.age, form.gender, form.birthday);
        AppSettings.showMessage(getActivity(), getString(R.string.userSaved));
        // Leaves the form the same way the back key does, returning to the screen it was opened
        // from.
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_user, container, false);
        // Binding must come before UserForm is built, because UserForm receives the bound image
        // view and progress bar.
        ButterKnife.bind(this, view);

        form = new UserForm(getActivity(), view, editImageView, progressBar);
        profile = AppDatabase.getInstance(getActivity()).getProfile(AppSettings.getCurrentUserId());
        // Only the name is set here; fill is given the whole profile map for the rest.
        usernameEditText.setText(UserForm.get(profile, "username"));
        form.fill(profile);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker results go to UserForm, which owns the image path used at save time.
        form.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, and ImageRequestManager is given an
        // activity.
        if (activity != null) {
            ImageRequestManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
