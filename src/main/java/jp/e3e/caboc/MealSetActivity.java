/*
 * Edits one meal record, made of a photo and a date/time kept in UTC: it can create a new record,
 * or update or delete an existing one chosen by an id in the launching intent. onCreate reads the
 * record into the id, time and stable image path fields. onAttachedToWindow then posts the display
 * of the time and image. The date picker, the image dialog and picked image results set
 * mealModified, which drives the leave-without-saving prompt and the save menu item. Save and
 * delete run the database work on a new HandlerThread, open the selection or history screen with a
 * result bundle, and finish this activity.
 */
package jp.e3e.caboc;

import CustomControl.ImageProcessor;
import CustomControl.SpecifySizeImageView;
import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PersistableBundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import database.AppDatabase;
import app.permission.ImageRequestManager;
import settings.AppSettings;
import model.HistoryItem;
import datetimepicker.CalendarDate;
import datetimepicker.DateTimeDialogLauncher;
import datetimepicker.DateTimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.threeten.bp.ZoneId;

public class MealSetActivity extends AppCompatActivity {

  /**
   * Set to this in loadMealSetFromIntent during onCreate. The dialogs and the background database
   * tasks use it as their context and to finish.
   */
  private AppCompatActivity activity;
  @BindView(R.id.title)
  TextViewGothamMedium titleTV;
  @BindView(R.id.tutorial_layer)
  ConstraintLayout tutorialLayer;
  /**
   * Saved and restored across recreation, so a tutorial that was dismissed does not come back
   * after a rotation.
   */
  private boolean tutorialVisible = true;
  @BindView(R.id.backIcon)
  TextViewIconStyle backIcon;
  @BindView(R.id.editIcon)
  TextViewIconStyle editIcon;
  @BindView(R.id.ivMealImage)
  SpecifySizeImageView ivMealImage;
  @BindView(R.id.introductionTextView)
  AppCompatTextView introductionTextView;
  @BindView(R.id.dateTimeLayout)
  ConstraintLayout editDateTimeLLayout;
  @BindView(R.id.tvMealYear)
  TextViewGothamBook tvMealYear;
  @BindView(R.id.tvMealDate)
  TextViewGothamBook tvMealDate;
  @BindView(R.id.tvMealTime)
  TextViewGothamBook tvMealTime;

  @BindView(R.id.progressBar)
  ProgressBar progressBar;

  /**
   * Path picked in this session, or the path loadMealImage last loaded; saving uses only this one.
   * mealImageFilePathStable holds the stored record's path until an image is loaded. Both are set
   * to null when the user removes the image.
   */
  private String mealImageFilePath;
  private boolean mealSetUpdate = false;
  private boolean mealModified = false;
  /**
   * -1 means no stored record. Deletion resets it to -1 after the id has been captured for the
   * result bundle.
   */
  private long mealSetId = -1;
  private boolean fromMealSetList = false;
  /**
   * UTC text of the form yyyy-MM-ddTHH:mmZ. Empty means no time yet, and the first
   * showMealDateTime call replaces it with the current UTC time.
   */
  private String mealDateTimeUtc = "";
  private String mealImageFilePathStable = "";


  private void showEditMenu(View v) {
    PopupMenu popup = new PopupMenu(this, v);
    popup.setOnMenuItemClickListener(menuItemClickListener);
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.activity_meal_set_edit_action, popup.getMenu());
    // Delete is offered only for a stored record. Save is hidden for a stored record with no
    // changes; otherwise it stays visible.
    if (mealSetUpdate) {
      popup.getMenu().findItem(R.id.deleteMealSet).setVisible(true);
      if (!mealModified) {
        popup.getMenu().findItem(R.id.saveMealSet).setVisible(false);
        popup.getMenu().findItem(R.id.saveMealSet).setTitle(R.string.update);
      }
    } else {
      popup.getMenu().findItem(R.id.deleteMealSet).setVisible(false);
      popup.getMenu().findItem(R.id.saveMealSet).setTitle(R.string.save);
    }
    popup.show();
  }

  private PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
    @Override
    public boolean onMenuItemClick(MenuItem item) {
      int id = item.getItemId();
      switch (id) {
        case R.id.saveMealSet: {
          ArrayList<HistoryItem> history = new ArrayList<>();
          // Fills history with the current user's meal sets found around mealDateTimeUtc, and that
          // list decides which confirmation message is shown.
          AppDatabase.getInstance(activity).getMealSetsAround(AppSettings.getCurrentUserId(),
              mealDateTimeUtc,
              history, 30, false);
          int messageId;
          // No overlap when nothing is found, or when the only match is the record being edited.
          // For example, editing set 12 with matches [12] shows the index message, while matches
          // [12, 15] show the overlap message.
          if (history.isEmpty() ||
              (
                  mealSetUpdate && history.size() == 1 && history.get(0).getId() == mealSetId)
              )
            messageId = R.string.meal_set_save_index;
          else
            messageId = R.string.meal_set_save_overlap;
          history.clear();
          AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity, R.style.cabocDialogStyle);
          adBuilder.setMessage(getResources().getString(messageId))
              .setCancelable(false)
              .setPositiveButton(getResources().getString(R.string.yesText),
                  (dialog, which) -> {
                    // The write runs on its own looper thread so the dialog callback returns at
                    // once. The thread is quit only after the posted task has started the next
                    // screen.
                    HandlerThread thread = new HandlerThread("SQLiteHandler");
                    thread.start();
                    new Handler(thread.getLooper()).post(() -> {
                      String userId = String.valueOf(AppSettings.getCurrentUserId());
                      // Paths can be null after the image is removed, or after a restore from a
                      // state that lacked them, so empty strings are stored instead.
                      String mealImagePath = (mealImageFilePath != null) ? mealImageFilePath : "";
                      String mealDateTime = (mealDateTimeUtc != null) ? mealDateTimeUtc : "";
                      long newMealSetId;
                      // An update keeps the same id, and an insert takes the id returned by
                      // insertMealSet. Either way, that id is sent on as meal_set_id together with
                      // data_update.
                      if (mealSetUpdate) {
                        newMealSetId = mealSetId;
                        AppDatabase.getInstance(activity).updateMealSet(mealSetId,
                            userId, mealImagePath, mealDateTime
                        );
                      } else {
                        newMealSetId = AppDatabase.getInstance(activity).insertMealSet(userId,
                            mealImagePath, mealDateTime
                        );
                      }
                      Bundle bundle = new Bundle();
                      bundle.putLong("meal_set_id", newMealSetId);
                      bundle.putBoolean("data_update", true);
                      Intent intent;
                      // Returns to whichever list opened this screen, as told by the
                      // meal_set_from_list extra.
                      if (fromMealSetList)
                        intent = new Intent(activity, SelectMealSetActivity.class);
                      else
                        intent = new Intent(activity, HistoryActivity.class);
                      intent.putExtras(bundle);
                      startActivity(intent);

                      thread.quitSafely();
                      // finishExistingInstance is called only after an insert, before this
                      // activity finishes.
                      if (!mealSetUpdate) SelectMealSetActivity.finishExistingInstance();
                      activity.finish();
                    });
                  })
              .setNegativeButton(getResources().getString(R.string.noText),
                  (dialog, which) -> dialog.cancel());
          AlertDialog dialog = adBuilder.create();
          dialog.show();
          return true;
        }
        case R.id.deleteMealSet: {
          AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity, R.style.cabocDialogStyle);
          adBuilder.setMessage(getResources().getString(R.string.meal_set_delete_index))
              .setCancelable(false)
              .setPositiveButton(getResources().getString(R.string.yesText),
                  (dialog, which) -> {
                    HandlerThread thread = new HandlerThread("SQLiteHandler");
                    thread.start();
                    new Handler(thread.getLooper()).post(() -> {
                      // Only a stored record can be deleted, and the menu hides delete otherwise,
                      // so for a new set the posted task does nothing.
                      if (mealSetUpdate) {
                        // The id is captured before mealSetId is reset to -1, so the bundle still
                        // names the deleted record.
                        long deleteMealSetId = mealSetId;
                        AppDatabase.getInstance(activity).deleteMealSet(mealSetId, AppSettings.getCurrentUserId());
                        mealSetId = -1;
                        Bundle bundle = new Bundle();
                        bundle.putLong("meal_set_id", deleteMealSetId);
                        bundle.putBoolean("data_delete", true);
                        Intent intent;
                        if (fromMealSetList)
                          intent = new Intent(activity, SelectMealSetActivity.class);
                        else
                          intent = new Intent(activity, HistoryActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        thread.quitSafely();
                        activity.finish();
                      }
                    });
                  })
              .setNegativeButton(getResources().getString(R.string.noText),
                  (dialog, which) -> dialog.cancel());
          AlertDialog dialog = adBuilder.create();
          dialog.show();
          return true;
        }
        default:
          // Returning false leaves unknown menu items unhandled.
          return false;
      }
    }
  };

  /**
   * Converts the picked local date and time to UTC through localToUtc. The month from CalendarDate
   * is taken as 0-based, so month index 2 is written as 03, matching the -1 applied when the
   * picker is opened. Hour 9 and minute 7 become "09:07".
   */
  final DateTimePickerDialog.OnDateTimeSetListener dateSetListener = date -> {
    CalendarDate currentTime = new CalendarDate(date);

    org.threeten.bp.ZonedDateTime mealTime = AppDatabase.localToUtc(
        String.format(Locale.US, "%04d-%02d-%02d",
            currentTime.getYear(), currentTime.getMonth() + 1, currentTime.getDayOfMonth()
        ),
        String.format(Locale.US, "%02d:%02d",
            currentTime.getHour(), currentTime.getMinute()
        ));
    // Only the first 16 characters of the ISO text are kept, the date and hour:minute; seconds and
    // the zone part are dropped and "Z" is appended.
    mealDateTimeUtc = mealTime.toString().substring(0, 16) + "Z";

    mealModified = true;
    showMealDateTime(mealDateTimeUtc);
  };

  @OnClick(R.id.editIcon)
  public void editIconClick() {
    // Any tap on the edit icon also dismisses the tutorial overlay.
    touchTutorialLayer();
    showEditMenu(this.editIcon);
  }

  @OnClick(R.id.backIcon)
  public void backIconClick() {
    // The confirmation appears only while there are unsaved changes; otherwise the screen closes
    // at once.
    if (mealModified) {
      AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity, R.style.cabocDialogStyle);
      adBuilder.setMessage(getResources().getString(R.string.return_without_save))
          .setCancelable(false)
          .setPositiveButton(getResources().getString(R.string.yesText),
              (dialog, which) -> activity.finish())
          .setNegativeButton(getResources().getString(R.string.noText),
              (dialog, which) -> dialog.cancel());
      AlertDialog dialog = adBuilder.create();
      dialog.show();
    } else finish();
  }

  @OnClick(R.id.dateTimeLayout)
  public void editDateTimeClick() {
    String title = getResources().getString(R.string.set_date_and_time_title);
    // The picker starts at the current time unless a meal time is stored. In that case it starts
    // at the value parseDateTime gives for that time, with the month made 0-based for Calendar.
    Calendar calendar = Calendar.getInstance();
    if (!mealDateTimeUtc.isEmpty()) {
      org.threeten.bp.ZonedDateTime mealTime = AppDatabase.parseDateTime(mealDateTimeUtc);
      calendar.set(
          mealTime.getYear(),
          mealTime.getMonthValue() - 1,
          mealTime.getDayOfMonth(),
          mealTime.getHour(),
          mealTime.getMinute());
    }
    DateTimeDialogLauncher.create(title,
        calendar.getTime(),
        dateSetListener,
        this.getSupportFragmentManager(),
        0).show();
  }

  @OnClick(R.id.ivMealImage)
  public void ivMealImageClick() {
    ImageRequestManager.showImageSourceDialog(this, choice -> {
      // The third entry of captureImageItems removes the image. The view and both paths are
      // cleared, and the change counts as a modification.
      if (choice.equals(getResources().getStringArray(R.array.captureImageItems)[2])) {
        ivMealImage.setImageResource(0);
        progressBar.setVisibility(View.GONE);
        mealImageFilePathStable = null;
        mealImageFilePath = null;
        mealModified = true;
      }
    });
  }

  @OnTouch({R.id.tutorial_layer})
  public boolean touchTutorialLayer() {
    // Returns false so the touch is not consumed and still reaches the views underneath.
    if (tutorialLayer.getVisibility() != View.GONE) {
      tutorialLayer.setVisibility(View.GONE);
      tutorialVisible = false;
    }
    return false;
  }

  @Override
  protected void onCreate(Bundle saved) {

    super.onCreate(saved);
    // Settings are initialised before loadMealSetFromIntent reads the current user id.
    AppSettings.init(this);

    setContentView(R.layout.activity_meal_set);
    // Views must be bound before loadMealSetFromIntent, because it may call touchTutorialLayer,
    // which uses tutorialLayer.
    ButterKnife.bind(this);

    loadMealSetFromIntent();
  }

  @Override
  protected void onRestoreInstanceState(Bundle saved) {
    // Runs after onCreate, so the values restored here replace those loaded from the intent. The
    // keys must match onSaveInstanceState.
    super.onRestoreInstanceState(saved);
    if (saved != null) {
      tutorialVisible = saved.getBoolean("tutorial_visibility");
      mealSetUpdate = saved.getBoolean("meal_set_update");
      mealModified = saved.getBoolean("DidModified");
      fromMealSetList = saved.getBoolean("meal_set_from_list", false);
      mealDateTimeUtc = saved.getString("meal_datetime_utc");
      mealSetId = saved.getLong("meal_set_id");
      mealImageFilePath = saved.getString("mealImageFilePath");
      mealImageFilePathStable = saved.getString("mealImageFilePathStable");

      // The overlay is visible by default, so only the dismissed state needs to be applied.
      if (!tutorialVisible) tutorialLayer.setVisibility(View.GONE);
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    super.onRestoreInstanceState(savedInstanceState, persistentState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Both image paths are saved, so after recreation onAttachedToWindow can prefer the image
      // picked in the session over the stored one.
      outState.putBoolean("tutorial_visibility", tutorialVisible);
      outState.putBoolean("meal_set_update", mealSetUpdate);
      outState.putBoolean("DidModified", mealModified);
      outState.putBoolean("meal_set_from_list", fromMealSetList);
      outState.putString("meal_datetime_utc", mealDateTimeUtc);
      outState.putLong("meal_set_id", mealSetId);

      outState.putString("mealImageFilePath", mealImageFilePath);
      outState.putString("mealImageFilePathStable", mealImageFilePathStable);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  /**
   * The parameter shadows the field. The field is then rewritten in normalised form, so an empty
   * value becomes the current UTC minute.
   */
  private void showMealDateTime(String mealDateTimeUtc) {
    org.threeten.bp.ZonedDateTime mealTime;
    if (mealDateTimeUtc.isEmpty())
      mealTime = org.threeten.bp.ZonedDateTime.now(ZoneId.of("UTC"));
    else
      mealTime = AppDatabase.parseUtcTime(mealDateTimeUtc);

    this.mealDateTimeUtc = (mealTime.toString().substring(0, 16)) + "Z";
    // The displayed text comes from parseDateTime of the UTC value. Characters 0-4 give the year,
    // 5-10 give MM-dd and 11-16 give HH:mm.
    mealTime = AppDatabase.parseDateTime(mealTime.toString());

    String displayDateTime = mealTime.toString();
    tvMealYear.setText(displayDateTime.substring(0, 4));
    tvMealDate.setText(displayDateTime.substring(5, 10));
    tvMealTime.setText(displayDateTime.substring(11, 16));
  }

  private void loadMealImage(String imagePath) {
    File imageFile = new File(imagePath);
    // An empty path or a missing file is ignored, which leaves the current image and both path
    // fields unchanged.
    if (!imagePath.isEmpty() && imageFile.exists()) {
      mealImageFilePath = imagePath;
      mealImageFilePathStable = imagePath;
      ImageProcessor.clearImage(this.ivMealImage);
      // Both dimensions requested use the shorter screen side, so a 1080x1920 display asks for
      // 1080x1080.
      int displayMinSize = Math.min(
          this.getResources().getDisplayMetrics().widthPixels,
          this.getResources().getDisplayMetrics().heightPixels
      );
      ImageProcessor.loadImage(this,
          new ImageProcessor.ImageRequest(
              mealImageFilePath,
              displayMinSize,
              displayMinSize),
          this.ivMealImage,
          this.progressBar);
    }
  }

  private void loadMealSetFromIntent() {
    activity = this;

    Bundle bundle = getIntent().getExtras();
    // Without extras the screen edits a new, blank meal set.
    if (bundle == null) return;

    // A missing id defaults to 0, which fails the > 0 test and is treated as a new set. An id with
    // no matching row also leaves mealSetUpdate false.
    Long selectedMealSetId = bundle.getLong("meal_set_id", 0);
    this.fromMealSetList = bundle.getBoolean("meal_set_from_list", false);

    if (selectedMealSetId > 0) {
      ArrayList<HistoryItem> mealSets = new ArrayList<>();
      AppDatabase.getInstance(this).getMealSet(AppSettings.getCurrentUserId(),
          selectedMealSetId, mealSets);
      if (mealSets.size() > 0) {
        mealSetUpdate = true;
        mealSetId = selectedMealSetId;

        mealDateTimeUtc = (mealSets.get(0).getDateTime());
        // Only the stable path is set here. mealImageFilePath gets this value when
        // onAttachedToWindow loads the image, which is what lets an unchanged stored image be
        // saved again.
        mealImageFilePathStable= (mealSets.get(0).getImagePath());

        // The tutorial is hidden when a stored record is opened.
        touchTutorialLayer();
      }
      mealSets.clear();
    } else mealSetUpdate = false;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Posted to the main queue so it runs after the current callback. The session image path is
    // tried first, and the stored path is used only when the session file is absent.
    new Handler().post(()->{
      progressBar.setVisibility(View.GONE);
      showMealDateTime(mealDateTimeUtc);

      boolean localImageLoaded = false;
      if (mealImageFilePath != null &&
          !mealImageFilePath.isEmpty()) {
        File imageFile = new File(mealImageFilePath);
        if (imageFile.exists()) {
          loadMealImage(mealImageFilePath);

          localImageLoaded = true;
        }
      }
      if (localImageLoaded == false) {
        if (mealImageFilePathStable != null &&
            !mealImageFilePathStable.isEmpty()) {
          File imageFile = new File(mealImageFilePathStable);
          if (imageFile.exists()) {
            loadMealImage(mealImageFilePathStable);
          }
        }
      }
    });
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    ImageRequestManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request codes 1 and 2 are passed to ImageRequestManager; other results are ignored.
    if (requestCode == 2 || requestCode == 1) {
      String imagePath = ImageRequestManager.handleActivityResult(this,
          requestCode, resultCode, data, null, null);

      // Any successful result marks the meal as modified, even when no usable path came back.
      if (resultCode == Activity.RESULT_OK) {
        if (imagePath != null && !imagePath.isEmpty()) {
          loadMealImage(imagePath);
        }

        mealModified = true;
      }
    }
  }

  @Override
  public void onBackPressed() {
    // The system back button goes through the same unsaved-changes prompt as the back icon.
    backIconClick();
  }
}
