/*
 * Hosts the app's main screen. A drawer at the END edge is built from the navigationItems string
 * array, and selectItem maps a position to a fragment in the frame container, to another activity,
 * or to a sign-out dialog. currentFragment is the shared state: selectItem sets it, the back
 * handler and the battery-level guard read it, and activity and permission results are forwarded
 * to it. That forwarding relies on onCreate calling selectItem(0) first. onResume re-checks the
 * login flag, requests image permissions and, once after a sign-up launch, opens the tutorial.
 */
package jp.e3e.caboc;

import Adapter.NavigationAdapter;

import CustomControl.DividerItemDecoration;
import CustomControl.ImageProcessor;
import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import database.AppDatabase;

import settings.AppSettings;

import model.NavigationItem;

import app.permission.ImageRequestManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class NavigationActivity extends AppCompatActivity {

  @BindView(R.id.backIcon)
  TextViewIconStyle backButton;

  @BindView(R.id.menuIcon)
  TextViewIconStyle menuIcon;

  @BindView(R.id.fragmentName)
  TextViewGothamMedium fragmentNameTextView;

  @BindView(R.id.recyclerView)
  RecyclerView navigationRecyclerView;
  @BindView(R.id.drawer)
  DrawerLayout drawerLayout;
  /**
   * Built once in onCreate, one NavigationItem per name in the navigationItems array, and handed
   * to the adapter.
   */
  public NavigationAdapter navigationAdapter;
  public ArrayList<NavigationItem> navigationItems;
  @BindView(R.id.shareImageView)
  ImageView shareImageView;
  /**
   * Null until onCreate selects position 0; the result forwarding below assumes it has been set.
   */
  Fragment currentFragment = null;
  /**
   * True only for a fresh launch whose intent carries sign_up_launch; onResume clears it after
   * opening the tutorial.
   */
  boolean launchedFromSignUp = false;
  String[] navigationItemNames;

  /**
   * Position of the fragment now shown. Starting at -1 lets the first selectItem(0) from onCreate
   * pass the same-item check, and positions 1 and 9 are never stored here.
   */
  private int selectedItem = -1;

  @OnClick(R.id.backIcon) public void backIconClick() {
    onBackPressed();
  }

  @OnClick(R.id.shareImageView) public void shareImageClick() {
  }

  /**
   * Toggles the drawer anchored at GravityCompat.END, the same edge that selectItem and
   * onBackPressed close.
   */
  @OnClick(R.id.menuIcon) public void setMenuIcon() {
    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
      drawerLayout.closeDrawer(GravityCompat.END);
    } else {
      drawerLayout.openDrawer(GravityCompat.END);
    }
  }

  /**
   * Clears both the logged-in flag and the stored login before opening LoginActivity; finish
   * removes this screen so back from the login screen cannot return here.
   */
  private void signOut() {
    AppSettings.setLoggedIn(false);
    AppDatabase.getInstance(this).setSavedLogin("");
    startActivity(new Intent(NavigationActivity.this, LoginActivity.class));
    finish();
  }

  private void showProcessNotFinishedMessage() {
    Toast.makeText(this, R.string.process_not_finished, Toast.LENGTH_SHORT).show();
  }

  /**
   * Lets a caller set its own title while putting the header icons in the profile layout: back
   * hidden, menu shown.
   */
  public void showFragmentTitle(String title) {
    fragmentNameTextView.setText(title);

    backButton.setVisibility(View.GONE);
    menuIcon.setVisibility(View.VISIBLE);
  }

  /**
   * Positions 0, 2 to 8 and 10 swap the fragment, 1 opens SelectMealSetActivity, 9 asks to
   * confirm sign out, and other positions fall back to the profile. The name lookup uses selection
   * as an index into the string array.
   */
  public void selectItem(int selection) {
    // Tapping the entry already shown only closes the drawer and creates no new fragment. For
    // example, after selectItem(5) a second selectItem(5) returns here, while selectItem(4) goes
    // on.
    if (selectedItem == selection) {
      if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
        drawerLayout.closeDrawer(GravityCompat.END);
      }
      return;
    }

    // While the battery-level screen reports not ready, every switch is refused with a toast. This
    // check runs before selectedItem changes, so the current selection stays as it was.
    if (currentFragment instanceof BatteryLevelFragment) {
      if (!((BatteryLevelFragment) currentFragment).isReady()) {
        showProcessNotFinishedMessage();
        return;
      }
    }

    // Meal sets (1) and sign out (9) don't replace the shown fragment
    if (selection != 9 && selection != 1) {
      selectedItem = selection;
    }

    // Each fragment case sets the title from navigationItemNames, creates a fresh fragment and
    // sets the header icons. The back icon is hidden only for the profile and the default case,
    // and the share icon is hidden in every case.
    switch (selection) {
      case 0:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new ProfileFragment();
        backButton.setVisibility(View.GONE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        break;
      case 1:
        startActivity(new Intent(NavigationActivity.this, SelectMealSetActivity.class));
        break;
      case 2:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new MeasurementRecordFragment();
        backButton.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        break;
      case 3:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new BatteryLevelFragment();
        backButton.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        break;
      case 4:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new UnitSettingsFragment();
        backButton.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        break;
      case 5:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new RangeSettingsFragment();
        backButton.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        break;
      case 6:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new BluetoothFragment();
        backButton.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        break;
      case 7:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new EditUserFragment();
        backButton.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        break;
      case 8:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new AboutThisAppFragment();
        backButton.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        break;
      case 10:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new SwitchUserFragment();
        backButton.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        break;
      case 9:
        // setCancelable(false) forces a yes or no choice; only yes calls signOut, and no closes
        // the dialog without changing the selection.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.cabocDialogStyle);
        builder.setMessage(getResources().getString(R.string.sureWantToSignOut)).setCancelable(false)
            .setPositiveButton(getResources().getString(R.string.yesText),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    signOut();
                  }
                })
            .setNegativeButton(getResources().getString(R.string.noText),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                  }
                });
        builder.create().show();

        break;
      default:
        fragmentNameTextView.setText(navigationItemNames[selection]);
        currentFragment = new ProfileFragment();
        backButton.setVisibility(View.GONE);
        menuIcon.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
    }

    // Case 1 leaves currentFragment holding the previous fragment, so this block still runs for it
    // and the drawer closes. Case 9 skips the block, so the drawer stays open behind the dialog.
    if (selection != 9 && currentFragment != null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.frame, currentFragment).commit();

      drawerLayout.closeDrawer(GravityCompat.END);
    }
  }

  /**
   * Does nothing unless the Bluetooth screen is the one shown.
   */
  public void refreshBluetooth() {
    if (currentFragment instanceof BluetoothFragment) {
      ((BluetoothFragment) currentFragment).refresh();
    }
  }

  /**
   * Forwards every activity result to the shown fragment, whatever the request code.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    this.currentFragment.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Back handling goes in order: an open drawer closes first; on the profile, a dialog asks before
   * leaving; anywhere else the app returns to the profile, unless the battery-level screen is not
   * yet ready.
   */
  @Override public void onBackPressed() {
    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
      drawerLayout.closeDrawer(GravityCompat.END);
      return;
    }

    if (currentFragment instanceof ProfileFragment) {

      final NavigationActivity activity = this;
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.cabocDialogStyle);
      builder.setMessage(getResources().getString(R.string.sureWantToExit)).setCancelable(false)
          .setPositiveButton(getResources().getString(R.string.yesText),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  // Clears the image cache that onCreate set up before the screen finishes.
                  ImageProcessor.clearCache();
                  activity.finish();
                }
              })
          .setNegativeButton(getResources().getString(R.string.noText),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  dialog.cancel();
                }
              });
      builder.create().show();

    } else {
      if (currentFragment instanceof BatteryLevelFragment) {
        if (!((BatteryLevelFragment) currentFragment).isReady()) {
          showProcessNotFinishedMessage();
          return;
        }
      }
      // Switches to the profile entry; the header visibility set again below matches what case 0
      // already set.
      selectItem(0);
      backButton.setVisibility(View.GONE);
      shareImageView.setVisibility(View.GONE);
      menuIcon.setVisibility(View.VISIBLE);

      // Gives the title input focus after returning to the profile.
      fragmentNameTextView.setFocusable(true);
      fragmentNameTextView.setFocusableInTouchMode(true);
      fragmentNameTextView.requestFocus();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppSettings.init(this);
    // The exit dialog clears the image cache, which must exist even if no photo was loaded.
    ImageProcessor.init(this, ImageProcessor.DEFAULT_CACHE_SIZE);
    setContentView(R.layout.navigation_activity);
    ButterKnife.bind(this);

    // A screen rebuilt from saved state was launched before, and showed the tutorial then.
    launchedFromSignUp = savedInstanceState == null && getIntent().getBooleanExtra("sign_up_launch", false);

    // The getColor overload that takes a theme exists from API 23 (M); older versions use the
    // one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      drawerLayout.setScrimColor(getResources().getColor(R.color.translucent_white, getTheme()));
    } else {
      drawerLayout.setScrimColor(getResources().getColor(R.color.translucent_white));
    }

    // selectItem indexes this array by position for the title, so its order must match the switch
    // cases; reordering it changes which title each case shows.
    navigationItemNames = getResources().getStringArray(R.array.navigationItems);

    navigationItems = new ArrayList<>();

    for (String navigationItemName : navigationItemNames) {
      navigationItems.add(new NavigationItem(navigationItemName));
    }

    navigationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    navigationAdapter = new NavigationAdapter(navigationItems, this);
    navigationRecyclerView.setAdapter(navigationAdapter);
    navigationRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
    // Shows the profile first, which also sets currentFragment before any result callback can
    // arrive.
    selectItem(0);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards every permission result to the shown fragment.
    this.currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on each resume, so the database picks up the user id currently held in the settings.
    AppDatabase.getInstance(this).setCurrentUserId(AppSettings.getCurrentUserId());
    // signOut starts the login screen and finishes this one, but the rest of this method still
    // runs.
    if (!AppSettings.isLoggedIn()) {
      signOut();
    }
    ImageRequestManager.requestImagePermissions(this);

    // Cleared before the tutorial starts, so the onResume that follows the return from it does not
    // reopen the tutorial.
    if (launchedFromSignUp) {
      launchedFromSignUp = false;
      startActivity(new Intent(NavigationActivity.this, TutorialActivity.class));
    }
  }
}
