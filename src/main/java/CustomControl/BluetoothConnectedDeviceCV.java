/*
 * A RelativeLayout that shows two Bluetooth device lists: bonded devices, and devices found by
 * discovery. Both lists hold BluetoothDeviceInfo entries, and availableAddresses is shared between
 * them to keep duplicate addresses out. initialize must run first: it inflates and binds the
 * layout, creates the two list adapters and registers three broadcast receivers. The scan button
 * or scanForDevices then either prompts the user to enable Bluetooth or calls startScan, which
 * loads bonded devices and starts discovery. From then on, the receivers toggle the scan progress
 * bar, append found devices, and move newly bonded devices from the available list to the paired
 * list.
 */
package CustomControl;

import Adapter.BluetoothDeviceAdapter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bluetooth.BluetoothHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import model.BluetoothDeviceInfo;

import app.permission.ImageRequestManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import jp.e3e.caboc.R;

public class BluetoothConnectedDeviceCV extends RelativeLayout
{

    @BindView(R.id.availableDevicesRecyclerView)
    RecyclerView mAvailableDevicesRecyclerView;

    @BindView(R.id.pairedDevicesRecyclerView)
    RecyclerView mPairedDevicesRecyclerView;

    @BindView(R.id.scanProgressBar)
    ProgressBar scanProgressBar;

    @BindView(R.id.pairedProgressbar)
    ProgressBar pairedProgressBar;


    /**
     * Both adapters stay null until initialize gets past the Bluetooth adapter check.
     */
    BluetoothDeviceAdapter pairedDeviceAdapter;
    BluetoothDeviceAdapter availableDeviceAdapter;

    /**
     * Final, so the list instance handed to pairedDeviceAdapter in initialize never changes. Every
     * add here is followed by a notify call on that adapter.
     */
    final ArrayList<BluetoothDeviceInfo> pairedDevices = new ArrayList<>();
    final ArrayList<BluetoothDeviceInfo> availableDevices = new ArrayList<>();

    /**
     * Addresses already listed. startScan and deviceFoundReceiver check this before adding, so a
     * bonded device that discovery finds again does not appear in the available list, and repeated
     * scans add nothing twice.
     */
    final ArrayList<String> availableAddresses = new ArrayList<>();
    private Activity activity;

    private BluetoothAdapter bluetoothAdapter;

    public BluetoothConnectedDeviceCV(Context context) {
        super(context);
    }

    public BluetoothConnectedDeviceCV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BluetoothConnectedDeviceCV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cancels any running discovery, then unregisters each receiver in its own try block.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * for example after initialize returned false. Separate blocks mean one failure does not skip
     * the other receivers.
     */
    public void unregisterReceivers()
    {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering())
        {
            bluetoothAdapter.cancelDiscovery();
        }
        try
        {
            getContext().unregisterReceiver(scanStateReceiver);
        }

        catch (IllegalArgumentException e)
        {

        }
        try
        {
            getContext().unregisterReceiver(deviceFoundReceiver);
        }
        catch (IllegalArgumentException e)
        {

        }
        try
        {
            getContext().unregisterReceiver(bondStateReceiver);
        }
        catch (IllegalArgumentException e)
        {

        }


    }

    /**
     * Returns false in edit mode or when there is no Bluetooth adapter. In those cases no
     * receivers are registered and the list adapters stay null, so startScan and refreshDeviceLists
     * must not be called.
     */
    public boolean initialize(Activity activity)
    {
        // In the layout editor preview, the method returns before inflating, so no view is bound.
        if (this.isInEditMode())
        {
            return false;
        }

        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bluetooth_paired_device_view, this);
        // The @BindView fields are only set after this call. Everything below that touches the
        // recycler views or progress bars depends on it.
        ButterKnife.bind(this, view);

        RecyclerView.LayoutManager pairedLayoutManager = new LinearLayoutManager(getContext());
        mPairedDevicesRecyclerView.setLayoutManager(pairedLayoutManager);
        mPairedDevicesRecyclerView.addItemDecoration(new DividerItemDecoration(this.getContext()));

        bluetoothAdapter = BluetoothHelper.getAdapter(activity.getApplicationContext());

        // Returning here leaves the paired recycler view set up but creates no adapters and
        // registers no receivers.
        if (bluetoothAdapter == null)
        {
            // Device does not support Bluetooth
            Toast nonBluetoothToast = Toast.makeText(activity, R.string.hasNotBluetooth, Toast.LENGTH_LONG);
            nonBluetoothToast.setGravity(Gravity.CENTER, 0, 0);
            nonBluetoothToast.show();

            return false;
        }

        RecyclerView.LayoutManager availableLayoutManager = new LinearLayoutManager(getContext());
        mAvailableDevicesRecyclerView.setLayoutManager(availableLayoutManager);

        pairedDeviceAdapter = new BluetoothDeviceAdapter(this.activity, pairedDevices);
        mPairedDevicesRecyclerView.setAdapter(pairedDeviceAdapter);

        // Hidden at once; nothing in this class shows it again.
        pairedProgressBar.setVisibility(View.GONE);


        availableDeviceAdapter = new BluetoothDeviceAdapter(this.activity, availableDevices);
        mAvailableDevicesRecyclerView.setAdapter(availableDeviceAdapter);
        mAvailableDevicesRecyclerView.addItemDecoration(new DividerItemDecoration(this.getContext()));

        // Register for discovery state, found device and bond state broadcasts
        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered on getContext(), the same context that unregisterReceivers uses, so the two
        // calls match.
        getContext().registerReceiver(scanStateReceiver, filter);

        // Each receiver gets a fresh filter, so it only receives its own actions.
        filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        getContext().registerReceiver(deviceFoundReceiver, filter);

        filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        getContext().registerReceiver(bondStateReceiver, filter);

        return true;
    }


    /**
     * When the adapter is missing or disabled, the prompt gets two callbacks: the first does
     * nothing, and the second hides the scan progress bar. Otherwise the scan starts directly. The
     * return value is always null.
     */
    public String scanForDevices()
    {


        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled())
        {
            ImageRequestManager.showBluetoothPrompt(activity, () -> {
            }, () -> {
                scanProgressBar.setVisibility(GONE);
            });
        }
        else
        {
            startScan();
        }


        return null;
    }


    public void startScan()
    {
        // Uses bluetoothAdapter and pairedDeviceAdapter without null checks, so initialize must
        // have returned true first.
        Set<BluetoothDevice> pairedDevicesCollection = bluetoothAdapter.getBondedDevices();

        if (pairedDevicesCollection.size() > 0) {
            for (BluetoothDevice device : pairedDevicesCollection)
            {
                String alias = device.getName();

                // On KITKAT and later, the name is replaced by the result of the getAliasName
                // method found through reflection. If the method is missing or the call fails, the
                // name from getName is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    // Prefer the user-set alias through the hidden getAliasName method
                    try
                    {
                        Method method = device.getClass().getMethod("getAliasName");
                        if (method != null)
                        {
                            alias = (String) method.invoke(device);
                        }
                    } catch (NoSuchMethodException e)
                    { e.printStackTrace(); }
                     catch (InvocationTargetException | IllegalAccessException e)
                    {
                    }
                }


                // Skips addresses seen before. For example, a first scan adds bonded device A; a
                // second scan finds A in availableAddresses and does not add it to pairedDevices
                // again.
                if (!availableAddresses.contains(device.getAddress()))
                {
                    availableAddresses.add(device.getAddress());
                    synchronized (pairedDevices)
                    {
                        pairedDevices.add(new BluetoothDeviceInfo(alias, device.getAddress(), true, device));
                    }
                }

            }
        }

        // A single full refresh after the loop covers every entry added above.
        pairedDeviceAdapter.notifyDataSetChanged();

        try
        {
            // Failures are only logged. The scan progress bar appears only when
            // ACTION_DISCOVERY_STARTED actually arrives at scanStateReceiver.
            bluetoothAdapter.startDiscovery();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes both lists. The backing lists and availableAddresses keep their entries.
     */
    public void refreshDeviceLists()
    {
        pairedDeviceAdapter.notifyDataSetChanged();
        availableDeviceAdapter.notifyDataSetChanged();
    }

    // Shows the scan progress bar while discovery is running
    private BroadcastReceiver scanStateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
            {
                scanProgressBar.setVisibility(View.VISIBLE);
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            {
                scanProgressBar.setVisibility(View.GONE);
            }

        }
    };

    // The BroadcastReceiver that listens for discovered devices and
    // adds new ones to the available devices list
    private BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action))
            {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Locks availableAddresses before the device list. bondStateReceiver takes the
                // same order, so the two receivers never hold these locks in opposite order.
                synchronized (availableAddresses)
                {
                    if (!availableAddresses.contains(device.getAddress()))
                    {
                        availableAddresses.add(device.getAddress());
                        synchronized (availableDevices)
                        {
                            availableDevices.add(new BluetoothDeviceInfo(device.getName(), device.getAddress(), false, device));
                            // The add appends, so the new item sits at size minus one. For
                            // example, a list of 3 grows to 4 and position 3 is reported as
                            // inserted.
                            availableDeviceAdapter.notifyItemInserted(availableDevices.size() - 1);
                        }
                    }
                }
            }
        }
    };


    // Moves a newly bonded device from the available list to the paired list
    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // The device is read before the action is checked; both handled actions carry
            // EXTRA_DEVICE.
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
            {
                // Only the transition to BOND_BONDED is handled. Bonding-in-progress and unbonded
                // states are ignored.
                if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED)
                {
                    if (bluetoothAdapter.isDiscovering())
                    {
                        bluetoothAdapter.cancelDiscovery();
                    }

                    synchronized (availableAddresses)
                    {
                        synchronized (pairedDevices)
                        {
                            // Appended without checking availableAddresses, then reported at its
                            // new last position.
                            pairedDevices.add(new BluetoothDeviceInfo(btDevice.getName(), btDevice.getAddress(), true, btDevice));
                            pairedDeviceAdapter.notifyItemInserted(pairedDevices.size() - 1);
                        }
                        synchronized (availableDevices)
                        {
                            // Matches by address. The position is taken with indexOf before
                            // removal, so notifyItemRemoved gets the right index. The loop breaks
                            // right after the remove, so the for-each iterator is never advanced
                            // over the changed list. For example, with available entries [X, Y,
                            // Z], Y bonds: index 1 is removed and Z moves to index 1.
                            for (BluetoothDeviceInfo deviceInfo : availableDevices)
                            {
                                if (deviceInfo.getAddress().equals(btDevice.getAddress()))
                                {
                                    int index = availableDevices.indexOf(deviceInfo);
                                    availableDevices.remove(index);
                                    availableDeviceAdapter.notifyItemRemoved(index);
                                    break;
                                }
                            }
                        }

                    }

                }
            }
            else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action))
            {
                intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
            }
        }
    };

    /**
     * Wired to the button by the generated binding class. Cancelling first means startScan's
     * startDiscovery begins a new discovery. Does nothing when bluetoothAdapter is null, that is
     * before initialize runs or on a device without Bluetooth.
     */
    @OnClick(R.id.scanForDevicesButton)
    public void setScanForDevicesButton()
    {
        if (bluetoothAdapter != null)
        {
            if (bluetoothAdapter.isDiscovering())
            {
                bluetoothAdapter.cancelDiscovery();
            }
            scanForDevices();
        }
    }

}
