/*
 * Runs a swipeable sequence of seven fixed tutorial pages with a row of dot indicators below it.
 * onCreate resolves the views and reads the back-blocking flag, then initViews builds the page
 * list, draws the dots and attaches the pager adapter and page listener. Each page change recolors
 * the dots, and the back key steps one page back. The pairing page opens the Bluetooth screen, and
 * the last page's start button closes the tutorial.
 */
package jp.e3e.caboc;

import CustomControl.TextViewIconStyle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TutorialActivity extends FragmentActivity {

    private ViewPager viewPager;
    private LinearLayoutCompat dotsLayout;
    private int[] layoutIds;
    private TextViewIconStyle[] dotViews;
    private AppCompatButton skipButton;
    private int activeDotColor;
    private int inactiveDotColor;
    /**
     * When true, back on the first page is ignored; it is set from the "back_block" extra, which
     * defaults to true.
     */
    private boolean blockBack = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lay the content out behind the status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        blockBack = getIntent().getBooleanExtra("back_block", true);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);

        skipButton = findViewById(R.id.skip_button);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // チュートリアル１でbackは禁止
        if (viewPager.getCurrentItem() == 0) {
            // Only a caller that passed back_block=false can leave from the first page; otherwise
            // the press is swallowed.
            if (!blockBack) {
                super.onBackPressed();
            }
        } else {
            // On later pages back moves to the previous page instead of leaving, e.g. current item
            // 3 goes to item 2.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    private void initViews() {

        // The theme-aware getColor overload exists from API 23; older versions use the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            activeDotColor = getResources().getColor(R.color.cabocFontBlack, this.getTheme());
            inactiveDotColor = getResources().getColor(R.color.cabocBaseGrayDark, this.getTheme());
        }else  {
            activeDotColor = getResources().getColor(R.color.cabocFontBlack);
            inactiveDotColor = getResources().getColor(R.color.cabocBaseGrayDark);
        }

        // layouts of all welcome sliders
        layoutIds = new int[]{
                R.layout.tutorial_precaution,
                R.layout.tutorial_keep_your_health,
                R.layout.tutorial_test_basics,
                R.layout.tutorial_be_your_habit_for,
                R.layout.tutorial_lets_start_test,
                R.layout.tutorial_device_pairing,
                R.layout.tutorial_succeeded_pairing};

        // adding bottom dots, first one highlighted
        updateDots(0);

        viewPager.setAdapter(new TutorialPagerAdapter());

        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setVisibility(View.GONE);
    }

    /**
     * Recreates the dot views only when none exist or their count differs from the page count.
     * Otherwise it reuses them and greys them all, then paints the one at currentPage active, so
     * currentPage must be a valid page index.
     */
    private void updateDots(int currentPage) {
        if (dotViews == null || dotViews.length != layoutIds.length) {
            dotViews = new TextViewIconStyle[layoutIds.length];
            int padding = getResources().getDimensionPixelSize(R.dimen.dots_padding_size);
            int dotSize = getResources().getDimensionPixelSize(R.dimen.dots_size);
            // clean all the dotViews before adding new set of dotViews
            dotsLayout.removeAllViews();
            for (int i = 0; i < dotViews.length; i++) {
                dotViews[i] = new TextViewIconStyle(this);
                dotViews[i].setText(R.string.fa_circle);
                dotViews[i].setTextSize(dotSize);
                dotViews[i].setTextColor(inactiveDotColor);
                dotViews[i].setPadding(padding, padding, padding, padding);
                dotsLayout.addView(dotViews[i]);
            }
        } else {
            for( TextViewIconStyle dotView : dotViews ) {
                dotView.setTextColor(inactiveDotColor);
            }
        }

        // Guards against an empty page list, where indexing dotViews would fail.
        if (dotViews.length > 0) {
            dotViews[currentPage].setTextColor(activeDotColor);
        }

    }

    /**
     * Created with the activity instance, before onCreate runs; it touches skipButton only inside
     * callbacks, which arrive after initViews has attached the listener.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateDots(position);

            // The skip button stays hidden on every page and loses any click handler.
            skipButton.setVisibility(View.GONE);
            skipButton.setOnClickListener(null);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * View pager adapter
     */
    private class TutorialPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        TutorialPagerAdapter() {
            super();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates the page for this position without attaching it (attachToRoot false), then
            // adds it to the container itself. The view is returned as the page key, which
            // isViewFromObject and destroyItem rely on.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View view = inflater.inflate(layoutIds[position], container, false);
                container.addView(view);
                // Only the pairing page and the final page get button wiring; the other pages are
                // plain layouts.
                switch (layoutIds[position]) {
                    case R.layout.tutorial_device_pairing :
                        AppCompatButton buttonBluetoothPairing = view.findViewById(R.id.bluetoothSettingButton);
                        if (buttonBluetoothPairing != null) {
                            buttonBluetoothPairing.setSupportAllCaps(false);
                            buttonBluetoothPairing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    startActivity(new Intent(TutorialActivity.this, BluetoothActivity.class));
                                }
                            });
                        }
                        break;
                    case R.layout.tutorial_succeeded_pairing :
                        AppCompatButton startButton = view.findViewById(R.id.startButton);
                        if (startButton != null) {
                            startButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Finishing here ends the tutorial from its last page.
                                    finish();
                                }
                            });
                        }
                        break;
                }
                return view;
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        /**
         * Page keys are the page views themselves, so an identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager has released; the cast holds because instantiateItem
            // returns the inflated View.
            container.removeView((View) object);
        }
    }
}
