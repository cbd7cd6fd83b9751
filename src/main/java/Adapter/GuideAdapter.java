/*
 * Lists guide entries in a RecyclerView and opens a screen for the tapped entry. bindGuideRow sets
 * each row's title, switches between the arrow and the version text by position, and stores the
 * position in the row layout's tag. The click handler in DataHolder reads the tag back and maps it
 * to an Intent. context is used to start activities, and activity only to read the manual link
 * resource.
 */
package Adapter;

import CustomControl.TextViewIconStyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import model.GuideItem;

import java.util.ArrayList;

import jp.e3e.caboc.GuideWarningActivity;
import jp.e3e.caboc.PrecautionActivity;
import jp.e3e.caboc.R;
import jp.e3e.caboc.TosActivity;
import jp.e3e.caboc.TutorialActivity;

/**
 * ガイド一覧のRecyclerView設定を行う
 */
public class GuideAdapter extends RecyclerView.Adapter {

    /**
     * ガイドアイテム
     */
    private ArrayList<GuideItem> guideItems;

    /**
     * アクティビティ
     */
    private Activity activity;

    /**
     * コンテキスト
     */
    private Context context;

    /**
     * コンストラクタ
     */
    public GuideAdapter(ArrayList<GuideItem> guideItems, Activity activity, Context context) {
        // The list is kept by reference, and its order matters: the click handler chooses the
        // screen from the row position, not from the item.
        this.guideItems = guideItems;
        this.activity = activity;
        this.context = context;
    }

    /**
     * ガイドアイテムのホルダー
     */
    public class DataHolder extends RecyclerView.ViewHolder {

        /**
         * ガイド項目の矢印
         */
        @BindView(R.id.arrow)
        TextViewIconStyle arrow;

        /**
         * ガイドのRelativeLayout
         */
        @BindView(R.id.guideLayout)
        RelativeLayout guideRelativeLayout;

        /**
         * ガイド名を表示するテキスト
         */
        @BindView(R.id.guideName)
        TextView guideTextView;

        /**
         * ガイド項目の右側に表示されるバージョン番号のテキスト
         */
        @BindView(R.id.information)
        TextView informationTextView;

        /**
         * コンストラクタ・コントロールをバインドします
         */
        public DataHolder(View itemView) {
            super(itemView);

            //コントロールをバインド
            ButterKnife.bind(this, itemView);
        }

        /**
         * ガイドレイアウトのクリック
         */
        @OnClick(R.id.guideLayout)
        public void setGuideRelativeLayout(View view) {
            Intent intent;//遷移先のintentを初期化

            //タグキーからガイド番号を取得して遷移先の画面へ移動
            int guideNumber = Integer.parseInt(view.getTag().toString());

            //ガイド番号から遷移先を選択
            switch (guideNumber) {
                // Tag numbers are row positions. Position 0 falls to default and opens
                // GuideWarningActivity, positions 1 to 4 are handled here, 5 does nothing, and 6
                // or more also open GuideWarningActivity.
                case 1:
                    //画面遷移・Intentを設定します
                    intent = new Intent(GuideAdapter.this.context, PrecautionActivity.class);
                    break;
                case 2:
                    //画面遷移・Intentを設定します
                    intent = new Intent(GuideAdapter.this.context, TosActivity.class);
                    break;
                case 3:
                    //画面遷移・Intentを設定します
                    intent = new Intent(GuideAdapter.this.context, TutorialActivity.class);
                    intent.putExtra("back_block", false);
                    break;
                case 4:
                    // Position 4 leaves the app's own screens: the manual link comes from a string
                    // resource and goes to whichever app handles ACTION_VIEW for that URI.
                    Uri uri = Uri.parse(activity.getResources().getString(R.string.manualUrl));
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    break;
                case 5:
                    //バージョン表示行は遷移なし
                    intent = null;
                    break;
                default:
                    //画面遷移・Intentを設定します
                    intent = new Intent(GuideAdapter.this.context, GuideWarningActivity.class);
                    break;
            }

            // Position 5, the version row, leaves intent null, so a tap on it starts nothing.
            if (intent != null) {
                //ガイドのリンクをクリック時のアクション
                GuideAdapter.this.context.startActivity(intent);
            }
        }
    }

    // オーバーライド：表示項目取得
    @Override
    public int getItemCount() {
        //リストの項目数を表示項目数とする
        return guideItems.size();
    }

    //View が必要になるたびに呼ばれる
    public DataHolder createDataHolder(ViewGroup parent, int viewType) {
        //レイアウトファイルから viewHolder を構築
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guide_row, parent, false);
        return new DataHolder(itemView);
    }

    //View が表示されるたびに呼ばれる
    public void bindGuideRow(DataHolder holder, int i) {
        // Positions 0 to 4 hide the information text and show the arrow. From position 5 on, the
        // row shows the fixed text 3.0.0 and hides the arrow.
        GuideItem item = guideItems.get(i);

        //i番号からガイド項目をセット
        if (i < 5) {
            //ガイドタイトルを表示
            holder.guideTextView.setText(item.getTitle());
            // Both branches set the text and both visibilities because holders are recycled. A
            // holder last bound at position 5 would otherwise keep its version text and hidden
            // arrow when reused for position 2.
            holder.informationTextView.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            //バージョン番号表示
            holder.guideTextView.setText(item.getTitle());
            // This text is fixed here and not taken from the GuideItem; only the title comes from
            // the item.
            holder.informationTextView.setText("3.0.0");
            holder.informationTextView.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
        }

        //行番号をRelativeLayoutのタグに設定
        holder.guideRelativeLayout.setTag(Integer.toString(i));
    }

    //View が表示されるたびに呼ばれる
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates DataHolder instances.
        bindGuideRow((DataHolder) holder, position);    //オーバーロード
    }

    //View が必要になるたびに呼ばれる
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataHolder(parent, viewType); //オーバーロード
    }
}
