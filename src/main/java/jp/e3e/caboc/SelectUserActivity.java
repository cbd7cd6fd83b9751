/*
 * Lists stored user profiles from AppDatabase and lets them be managed in an edit mode. Entering
 * edit mode swaps the back and edit icons for cancel and trash and turns on selection in the
 * adapter. A checkbox listener counts checked rows; that count sets the trash icon's colour and
 * whether trashProcess does anything. Deleting asks for confirmation, and Back leaves edit mode or
 * otherwise returns to LoginActivity.
 */
package jp.e3e.caboc;

import Adapter.SelectUserAdapter;

import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import database.AppDatabase;
import model.UserProfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class SelectUserActivity extends AppCompatActivity {

  @BindView(R.id.selectUserRecyclerView)
  RecyclerView selectUserRecyclerView;

  @BindView(R.id.editPencilIcon)
  TextViewIconStyle editIcon;

  @BindView(R.id.cancelIcon)
  TextViewIconStyle cancelIcon;

  @BindView(R.id.backIcon)
  TextViewIconStyle backIcon;

  @BindView(R.id.trashBoxIcon)
  TextViewIconStyle trashIcon;

  @BindView(R.id.title)
  TextViewGothamMedium titleTV;

  ArrayList<UserProfile> users;
  SelectUserAdapter adapter;

  private int selectedCount = 0;
  private boolean editMode = false;
  private boolean hasSelection = false;

  private int highlightColor;
  private int normalColor;

  /**
   * Keeps a running count, so it relies on the adapter reporting each check change exactly once.
   * Example: checking two rows and unchecking one leaves 1, which keeps the highlight colour and
   * hasSelection true.
   */
  private CompoundButton.OnCheckedChangeListener checkListener
      = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
      selectedCount += isChecked ? 1 : -1;

      if (selectedCount > 0) {
        trashIcon.setTextColor(highlightColor);
        hasSelection = true;
      }
      else {
        trashIcon.setTextColor(normalColor);
        hasSelection = false;
      }
    }
  };

  /**
   * On API 23 and later the colours are resolved against the current theme; earlier versions use
   * the older getColor without a theme.
   */
  private void loadColors() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      highlightColor = getResources().getColor(R.color.cabocFontHighlight, getTheme());
      normalColor = getResources().getColor(R.color.cabocFontBlack, getTheme());
    }
    else {
      highlightColor = getResources().getColor(R.color.cabocFontHighlight);
      normalColor = getResources().getColor(R.color.cabocFontBlack);
    }
  }

  /**
   * Needs users loaded and the layout manager set first, as onCreate does, because the adapter is
   * given the users list directly.
   */
  private void setUpAdapter() {
    adapter = new SelectUserAdapter(users, this);
    adapter.setCheckedListener(checkListener);
    selectUserRecyclerView.setAdapter(adapter);
  }

  /**
   * Restores the normal title and icons and turns off selection mode in the adapter.
   */
  @OnClick(R.id.cancelIcon)
  public void cancelProcess() {
    editMode = false;

    titleTV.setText(R.string.selectUser);

    backIcon.setVisibility(View.VISIBLE);
    editIcon.setVisibility(View.VISIBLE);

    cancelIcon.setVisibility(View.GONE);
    trashIcon.setVisibility(View.GONE);

    adapter.setSelectionMode(false);
  }

  @OnClick(R.id.trashBoxIcon)
  public void trashProcess() {
    // Without any checked row the trash tap is ignored, and no dialog is shown.
    if (!hasSelection) return;

    AlertDialog.Builder builder = new AlertDialog.Builder(
        this, R.style.cabocDialogStyle);
    builder.setMessage(getResources().getString(R.string.sureWantToDeleteUser)).setCancelable(false)
        .setPositiveButton(getResources().getString(R.string.yesText), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            for (int i = 0; i < users.size(); i++) {
              boolean selected = users.get(i).isSelected();

              if (!selected) {
                AppDatabase.getInstance(getApplicationContext())
                    .deleteUser(users.get(i).getId(), false);
                users.remove(i);
                users.trimToSize();
                // the list shifted down, so check this index again
                i--;
              }
            }

            // Leaving edit mode first means the refreshed list is drawn without selection
            // controls.
            cancelProcess();
            adapter.notifyDataSetChanged();
          }
        })
        .setNegativeButton(getResources().getString(R.string.noText), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
    builder.create().show();
  }

  /**
   * Ignored until onCreate has created the adapter.
   */
  @OnClick(R.id.editPencilIcon)
  public void editModeClick() {
    if (adapter != null) {
      editMode = true;

      titleTV.setText(R.string.editUserList);

      // INVISIBLE keeps these icons' space in the layout, so the title stays in place while the
      // cancel and trash icons are shown.
      backIcon.setVisibility(View.INVISIBLE);
      editIcon.setVisibility(View.INVISIBLE);

      cancelIcon.setVisibility(View.VISIBLE);
      trashIcon.setVisibility(View.VISIBLE);

      adapter.setSelectionMode(true);
    }
  }

  @OnClick(R.id.backIcon)
  public void backIconClick() {
    startActivity(new Intent(this, LoginActivity.class));

    finish();
  }

  /**
   * Back first leaves edit mode; only outside edit mode does it go to the login screen.
   */
  @Override
  public void onBackPressed() {
    if (editMode) {
      cancelProcess();
    }
    else {
      backIconClick();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_user_recyclerview);
    ButterKnife.bind(this);

    loadColors();

    // The list is loaded once here; later changes come only through trashProcess editing the same
    // list in place.
    users = AppDatabase.getInstance(this).getUsers(true);

    selectUserRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    setUpAdapter();
  }
}
