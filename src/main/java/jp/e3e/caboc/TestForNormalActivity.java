/*
 * Builds the pre-test screen from the current user's stored profile, then keeps two kinds of
 * screen state: the chosen meal timing in mealType, and the medication switches as the selected
 * flag of their image views. onCreate loads the profile, selects fasting and turns no medication
 * on before any click can arrive. The Test button writes mealType to AppSettings before it picks
 * the next screen, so the timing is stored on every path. After a pairing round trip,
 * onActivityResult runs the same handler again, which reads the connection type afresh.
 */
package jp.e3e.caboc;

import CustomControl.ImageProcessor;
import CustomControl.TextViewGothamBook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import database.AppDatabase;
import settings.AppSettings;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * The screen before a test: the user's profile, the meal timing (0 fasting, 1 to 3 hours after a
 * meal) and the type-2 medication. The meal timing is kept in AppSettings, where the database reads
 * it when it stores the result. Test opens the measurement screen for the saved device type, or the
 * pairing screen first when no device is saved.
 */
public class TestForNormalActivity extends AppCompatActivity {

    /**
     * Ties the pairing screen's result back to onActivityResult; a result with any other request
     * code is ignored there.
     */
    private static final int PAIRING_REQUEST_CODE = 1;

    @BindView(R.id.personProfileImage)
    CircleImageView mPersonProfileImage;
    @BindView(R.id.personNameText)
    TextViewGothamBook personNameTextView;
    @BindView(R.id.weightTextView)
    TextViewGothamBook weightTextView;
    @BindView(R.id.ageTextView)
    TextViewGothamBook ageTextView;
    @BindView(R.id.heightTextView)
    TextViewGothamBook heightTextView;

    @BindView(R.id.morningFastingLayout)
    RelativeLayout morningFastingRelativeLayout;
    @BindView(R.id.postprandial1Layout)
    RelativeLayout postprandial1RelativeLayout;
    @BindView(R.id.postprandial2Layout)
    RelativeLayout postprandial2RelativeLayout;
    @BindView(R.id.postprandial3Layout)
    RelativeLayout postprandial3RelativeLayout;
    @BindView(R.id.morningFastingTick)
    ImageView morningFastingTickImageView;
    @BindView(R.id.postprandial1Tick)
    ImageView postprandial1TickImageView;
    @BindView(R.id.postprandial2Tick)
    ImageView postprandial2TickImageView;
    @BindView(R.id.postprandial3Tick)
    ImageView postprandial3TickImageView;

    @BindView(R.id.type2Layout)
    LinearLayout type2Layout;
    @BindView(R.id.noMedicationSwitch)
    ImageView noMedicationSwitchButton;
    @BindView(R.id.sulphonylureasSwitch)
    ImageView sulphonyureasSwitchButton;
    @BindView(R.id.biguanidesSwitch)
    ImageView biguanidesSwitchButton;
    @BindView(R.id.glucosedasesSwitch)
    ImageView glucosedasesSwitchButton;

    /**
     * Meal timing from 0 to 3 as selectMealType sets it, 0 (fasting) until the user picks another.
     * It lives only in this activity until testButtonClick copies it to AppSettings.
     */
    private int mealType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loadProfile, which reads the current user id and the unit flags from
        // AppSettings.
        AppSettings.init(this);
        setContentView(R.layout.activity_test_for_normal);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; every bound field is null until this runs.
        ButterKnife.bind(this);

        loadProfile();
        selectMealType(0);
        // No medication is on at first, so the type-2 medicines are hidden.
        noMedicationSwitchButton.setSelected(true);
        // setSelected alone does not change the picture; showSwitch draws the on image to match
        // the flag.
        showSwitch(noMedicationSwitchButton);
        type2Layout.setVisibility(View.GONE);
    }

    private void loadProfile() {
        // All profile values are strings; height and weight are parsed as numbers below only when
        // an imperial unit is set.
        HashMap<String, String> profile = AppDatabase.getInstance(this).getProfile(AppSettings.getCurrentUserId());
        String height = profile.get("height");
        String weight = profile.get("weight");
        String image = profile.get("image");

        personNameTextView.setText(profile.get("name"));
        ageTextView.setText(profile.get("age") + " " + getString(R.string.yearsText));
        // Unit 1 is inches, so the stored height is parsed, converted and formatted with one
        // decimal. Double.parseDouble throws if the stored height is missing or not a number, so
        // this path needs a numeric profile value. Locale.US keeps a dot as the decimal separator
        // whatever the device locale.
        if (AppSettings.getHeightUnit() == 1) {
            height = String.format(Locale.US, "%.1f", AppSettings.convertHeight(Double.parseDouble(height)));
        }
        // The label reads the same unit flag as the conversion above, so the number and its unit
        // always agree.
        heightTextView.setText(height + " " + getString(AppSettings.getHeightUnit() == 1 ? R.string.inText : R.string.centimeter));
        if (AppSettings.getWeightUnit() == 1) {
            weight = String.format(Locale.US, "%.1f", AppSettings.convertWeight(Double.parseDouble(weight)));
        }
        weightTextView.setText(weight + " " + getString(AppSettings.getWeightUnit() == 1 ? R.string.lbText : R.string.kgText));

        // A stored path whose file no longer exists falls back to the default picture, so the view
        // never stays blank.
        if (image != null && !image.isEmpty() && new File(image).exists()) {
            // The image is requested at the circle view's pixel size for both width and height;
            // null passes no progress bar.
            int size = getResources().getDimensionPixelSize(R.dimen.circle_view_size);
            ImageProcessor.loadImage(this, new ImageProcessor.ImageRequest(image, size, size), mPersonProfileImage, null);
        } else {
            mPersonProfileImage.setImageResource(R.drawable.person_profile_image);
        }
    }

    /**
     * Only the chosen meal timing shows its tick.
     */
    private void selectMealType(int type) {
        // A value outside 0 to 3 would still be stored, but it leaves every tick hidden.
        mealType = type;
        morningFastingTickImageView.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        postprandial1TickImageView.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        postprandial2TickImageView.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
        postprandial3TickImageView.setVisibility(type == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    private void toggleSwitch(ImageView switchView) {
        // Flips the flag, then redraws, so the image and the flag stay in step.
        switchView.setSelected(!switchView.isSelected());
        showSwitch(switchView);
    }

    private void showSwitch(ImageView switchView) {
        switchView.setImageResource(switchView.isSelected() ? R.drawable.switch_on : R.drawable.switch_off);
    }

    @OnClick(R.id.morningFastingLayout)
    public void setMorningFastingRelativeLayout() {
        selectMealType(0);
    }

    @OnClick(R.id.postprandial1Layout)
    public void setPostprandial1RelativeLayout() {
        selectMealType(1);
    }

    @OnClick(R.id.postprandial2Layout)
    public void setPostprandial2RelativeLayout() {
        selectMealType(2);
    }

    @OnClick(R.id.postprandial3Layout)
    public void setPostprandial3RelativeLayout() {
        selectMealType(3);
    }

    /**
     * No medication hides the type-2 medicines while it is on.
     */
    @OnClick(R.id.noMedicationSwitch)
    public void buttonClick() {
        toggleSwitch(noMedicationSwitchButton);
        // Reads the flag after the toggle, so the layout follows the new state: on hides the
        // medicines and off shows them.
        type2Layout.setVisibility(noMedicationSwitchButton.isSelected() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.sulphonylureasSwitch)
    public void sulphonyButtonClick() {
        toggleSwitch(sulphonyureasSwitchButton);
    }

    @OnClick(R.id.biguanidesSwitch)
    public void biguanidesSwitchClick() {
        toggleSwitch(biguanidesSwitchButton);
    }

    @OnClick(R.id.glucosedasesSwitch)
    public void glucosedasesButtonClick() {
        toggleSwitch(glucosedasesSwitchButton);
    }

    @OnClick(R.id.backIcon)
    public void backClick() {
        finish();
    }

    /**
     * Connection state 1 is a classic Bluetooth (SPP) device and 2 a Bluetooth LE device. With no
     * saved device, the pairing screen opens and the test starts once it returns RESULT_OK.
     */
    @OnClick(R.id.testButton)
    public void testButtonClick() {
        // Stored as a string before any branch, so the timing is saved whether the measurement
        // screen opens now or after pairing.
        AppSettings.setMealType(Integer.toString(mealType));

        int connectionType = AppSettings.getConnectionType();
        if (connectionType == 1) {
            // Type 1 opens the classic Bluetooth measurement screen.
            startActivity(new Intent(this, ProcessingActivity.class));
            // finish takes this screen off the back stack, so going back from the measurement does
            // not return here.
            finish();
        } else if (connectionType == 2) {
            startActivity(new Intent(this, ProcessingBLEActivity.class));
            finish();
        } else {
            // Any other connection type, including none saved, goes to pairing, and this screen
            // stays open to receive the result.
            startActivityForResult(new Intent(this, BluetoothActivity.class), PAIRING_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pairing leaves the user on this screen; a successful one repeats the Test
        // click, which stores mealType again and reads the connection type anew.
        if (requestCode == PAIRING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            testButtonClick();
        }
    }
}
