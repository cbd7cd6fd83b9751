/*
 * Shows a list of Bluetooth devices in a RecyclerView and pairs with a device when its row is
 * tapped. bindDeviceRow writes each row's name and address, darkens the row whose address matches
 * the one saved in AppSettings, and stores the row position in the container's tag. The click
 * handler reads that tag back to pick the device. A device the filter accepts that is not yet
 * bonded gets discovery started and a bond request, while a bonded one goes straight to
 * showSuccessDialog. That method saves the device and, on OK, either closes a BluetoothActivity
 * with RESULT_OK or asks a NavigationActivity to refresh.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import bluetooth.BluetoothHelper;
import bluetooth.DeviceFilter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import settings.AppSettings;

import model.BluetoothDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import jp.e3e.caboc.BluetoothActivity;
import jp.e3e.caboc.NavigationActivity;
import jp.e3e.caboc.R;

/**
 * Bluetoothデバイス情報を設定するアダプター
 */
public class BluetoothDeviceAdapter extends RecyclerView.Adapter {

    /**
     * コンストラクタ
     */
    public BluetoothDeviceAdapter(Activity activity, ArrayList<BluetoothDeviceInfo> devices) {
        this.activity = activity;
        // The list is kept by reference, so later changes the caller makes to it are seen by
        // getItemCount and the click handler; RecyclerView still has to be notified for rows to
        // redraw.
        this.devices = devices;
    }

    /**
     * BluetoothDeviceInfoリスト
     */
    private List<BluetoothDeviceInfo> devices;

    /**
     * アクティビティ
     */
    private Activity activity;

    /*
     * UIコントロールをマッピングするホルダークラス
     */
    public class DataHolder extends RecyclerView.ViewHolder {
        /*
         * デバイス名
         */
        @BindView(R.id.deviceName)
        TextViewGothamBook deviceName;

        /*
         * デバイスアドレス
         */
        @BindView(R.id.deviceAddress)
        TextViewGothamBook deviceAddress;

        /*
         * Bluetooth Adapterの設定行コントロール(TextView、TextViewのコンテナレイアウト)
         */
        @BindView(R.id.parentLayout)
        LinearLayout parentLayout;

        /*
         * コンストラクタ
         */
        public DataHolder(View itemView, int viewType) {
            super(itemView);
            // Fills the @BindView fields and the @OnClick link through ButterKnife; without this
            // call the fields stay null.
            ButterKnife.bind(this, itemView);
        }

        /*
         * Bluetooth Adapterの設定行クリックイベント
         */
        @OnClick(R.id.parentLayout)
        void parentLayoutClick(View view) {

            //タグから行番号を取得
            int index = Integer.parseInt(view.getTag().toString());
            // The tag is the position string set in bindDeviceRow, so a tag of "3" selects
            // devices.get(3); it reflects the position at the row's last bind.
            BluetoothDeviceInfo deviceInfo = devices.get(index);
            BluetoothDevice device = deviceInfo.getDevice();

            //対応デバイスかチェック
            String name = "null";
            // With no BluetoothDevice, the literal text "null" goes to the filter, and the pairing
            // steps below are skipped by their device != null check.
            if (device != null) {
                name = device.getName();
            }
            int filterNo = DeviceFilter.getDeviceType(name);
            // Zero means the filter does not accept this name; any other value is the device type
            // that showSuccessDialog saves with the address.
            if (filterNo == 0) {
                return;//フィルターから外れたデバイスは何もしない
            }

            //Android OSのバージョンがKitKat以降のときだけペアリングが可能
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && device != null) {
                //ペアリングできる状態かチェック
                int bondState = device.getBondState();

                //ペアリングが済んでいるか初回か？
                if ((bondState != BluetoothDevice.BOND_BONDED) && (bondState != BluetoothDevice.BOND_BONDING)) {

                    //Bluetoothアダプタ
                    BluetoothAdapter adapter =
                            BluetoothHelper.getAdapter(view.getContext());

                    //デバイスのペアリング前に検出をしていない場合は、デバイス探索開始
                    if (adapter.isDiscovering() == false) {
                        // Discovery is started only when it is not already running; the delayed
                        // block below waits for it before asking to bond.
                        adapter.startDiscovery();
                    }

                    //ペアリング処理を実行するハンドラ
                    final Handler handler = new Handler();

                    //探索開始を待ってからペアリング要求
                    // A delay of 0 still runs the block only after this click handler returns, on
                    // the thread that created the Handler.
                    handler.postDelayed(() -> {
                        //0.5秒のカウントダウン
                        long countdown = SystemClock.currentThreadTimeMillis();
                        // Deadline is 500 ms past the start reading: if the clock reads 1000, the
                        // loop below gives up once it reads 1501 or more.
                        countdown += 500;

                        //探索が開始されるまで待機する
                        while (adapter.isDiscovering() == false) {
                            // The loop spins without sleeping and ends as soon as discovery
                            // reports started or the deadline has passed; bonding is attempted in
                            // either case.
                            if (countdown - SystemClock.currentThreadTimeMillis() < 0) {
                                break;
                            }
                        }

                        //ペアリング要求に失敗したら終了
                        if (device.createBond() == false) {
                            // createBond returning true only means bonding has begun, so the
                            // dialog below can appear before the bond completes.
                            return;
                        }

                        //成功時のアラートダイアログ表示して表示更新
                        showSuccessDialog(deviceInfo, filterNo);
                    }, 0);

                    //接続メソッド抜ける
                    return;
                }

                //ペアリング済み
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    // A device still in BOND_BONDING reaches neither branch, so a tap during
                    // bonding does nothing; only an existing bond shows the dialog at once.
                    showSuccessDialog(deviceInfo, filterNo);
                }
            }
        }
    }

    // オーバーライド：表示項目取得
    @Override
    public int getItemCount() {
        //リストの項目数を表示項目数とする
        return devices.size();
    }

    //View が必要になるたびに呼ばれる
    public DataHolder createDataHolder(ViewGroup parent, int viewType) {
        //レイアウトファイルから viewHolder を構築
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bluetooth_row_file, parent, false);
        return new DataHolder(itemView, viewType);
    }

    //View が表示されるたびに呼ばれる
    public void bindDeviceRow(DataHolder holder, int i) {
        //設定の初期化
        AppSettings.init(activity);

        //各行の表示内容をBluetoothDeviceInfoに従い更新する
        String nameText = activity.getResources().getString(R.string.nameText) + this.devices.get(i).getName();
        // Below, the row is darkened only when the saved address is non-empty and equals this
        // device's non-empty address; an empty saved address leaves every row in the base colour.
        String addressText = activity.getResources().getString(R.string.addressText) + this.devices.get(i).getAddress();

        //デバイス名文字列をセット
        holder.deviceName.setText(nameText);

        //アドレス文字列をセット
        holder.deviceAddress.setText(addressText);

        //背景色の判別変数
        int cellColor = R.color.cabocBaseReverse;

        //選択されたデバイスのデザイン変更
        if (AppSettings.getDeviceAddress().equals("") == false && this.devices.size() > 0 &&
                this.devices.get(i).getAddress().isEmpty() == false &&
                AppSettings.getDeviceAddress().equals(this.devices.get(i).getAddress())) {
            //背景色を変更
            cellColor = R.color.cabocBaseGrayDark;
        }

        //背景色の設定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The colour is set on every bind in both branches, so a recycled row that was
            // darkened for another device is reset. The theme-aware getColor overload exists only
            // from API 23 (M), so older versions use the one-argument form.
            holder.parentLayout.setBackgroundColor(activity.getResources().getColor(cellColor, activity.getTheme()));
        } else {
            holder.parentLayout.setBackgroundColor(activity.getResources().getColor(cellColor));
        }

        //行番号をLinearLayoutのタグに設定
        holder.parentLayout.setTag(Integer.toString(i));
    }

    //View が表示されるたびに呼ばれる
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns DataHolder instances.
        bindDeviceRow((DataHolder) holder, position);    //オーバーロード
    }

    //View が必要になるたびに呼ばれる
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataHolder(parent, viewType); //オーバーロード
    }

    /**
     * ペア成功アラートダイアログ表示
     */
    private void showSuccessDialog(BluetoothDeviceInfo deviceInfo, int filterNo) {
        // Runs on a tap for a bonded device and after a bond request has started. The address and
        // filter number are saved before the dialog is shown, so they persist even if the
        // cancelable dialog is dismissed without OK.
        String address = deviceInfo.getAddress();

        //最後に接続したデバイス情報保存
        AppSettings.saveDevice(address, filterNo);

        //アラートダイアログ表示
        Resources resources = activity.getResources();
        //ダイアログ作成
        AlertDialog.Builder successDialog = new AlertDialog.Builder(activity, R.style.cabocDialogStyle)
                .setTitle(resources.getString(R.string.success))
                .setMessage(resources.getString(R.string.deviceConnect))
                .setCancelable(true)
                .setPositiveButton(resources.getString(R.string.ok), (DialogInterface dialogInterface, int i) -> {
                    // BluetoothActivity is checked first and returns, so at most one of the two
                    // actions runs; for any other activity type, OK only closes the dialog.
                    if (activity instanceof BluetoothActivity) {
                        activity.setResult(Activity.RESULT_OK, new Intent());
                        activity.finish();
                        return;
                    }
                    if (activity instanceof NavigationActivity) {
                        //リフレッシュ処理呼び出し
                        ((NavigationActivity) activity).refreshBluetooth();
                    }
                });

        //ダイアログ作成
        final AlertDialog dialog = successDialog.create();

        //ダイアログ表示
        dialog.show();

        //ダイアログサイズ設定
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            // Copying the current attributes keeps the window's other settings, so only width and
            // height change.
            params.copyFrom(window.getAttributes());
            // Width is 80% of the screen width, truncated to an int: a 1081 px wide display gives
            // 864.8, stored as 864.
            params.width = (int) (resources.getDisplayMetrics().widthPixels * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
