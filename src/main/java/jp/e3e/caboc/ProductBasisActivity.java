/*
 * Shows the product basics layout; the back icon finishes the screen through the click that
 * ButterKnife binds in onCreate.
 */
package jp.e3e.caboc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Shows the basics of the product; the back icon closes it.
 */
public class ProductBasisActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_product_basis);
    ButterKnife.bind(this);
  }

  @OnClick(R.id.backIcon)
  public void backClick() {
    finish();
  }
}
