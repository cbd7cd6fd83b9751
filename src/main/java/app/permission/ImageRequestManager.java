/*
 * Runs the app's permission checks, media pickers and system prompts from static methods that an
 * activity calls and then feeds results back into. Each ensure/open method checks a pair of
 * permissions, either acting at once or showing one shared rationale dialog whose OK button
 * requests them under a code. The activity's onRequestPermissionsResult must be passed to
 * onRequestPermissionsResult here, which re-enters the matching method so its check runs again.
 * Its onActivityResult goes to handleActivityResult, which turns camera and gallery results into a
 * file path and runs callbacks after the Bluetooth prompt. Pending callbacks live in static fields
 * between these calls.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.io.IOException;

import jp.e3e.caboc.R;
import settings.AppSettings;

public class ImageRequestManager
{
    /**
     * The one rationale dialog currently tracked. It is shared by all activities and reset to null
     * by its own dismiss listener.
     */
    private static AlertDialog dialog;


    public ImageRequestManager() {
    }

    /**
     * Receives the text of the item chosen in the image source dialog, not a file path.
     */
    public interface PathSelectionListener{
        void onPathSelected(String path);
    }

    /**
     * Maps an activity result to a path by request code. A camera or gallery result that is not OK
     * yields "", as does any unknown code. A camera OK whose file is gone yields null. The
     * Bluetooth and location codes always yield null and only run one of the two Runnables.
     */
    public static String handleActivityResult(Context context, int requestCode,int resultCode,Intent data, Runnable contiAction, Runnable alterAction ) {

        String filePath = "";

        if(requestCode == 0x0002){

            if(resultCode == Activity.RESULT_OK){

                // The path was saved by startCameraCapture before the camera launched, because the
                // capture intent writes to that file and returns no data.
                filePath = AppSettings.getInstance(context).getCameraImagePath();

                filePath = scanMediaFile(context,filePath);

            }else if(resultCode == Activity.RESULT_CANCELED){

                // On cancel, the temp file made by createImageFile is still empty on disk, so it
                // is removed here.
                deleteFile(AppSettings.getInstance(context).getCameraImagePath());
            }
        }else if(requestCode == 0x0001){
            if(resultCode == Activity.RESULT_OK && data != null){
                Uri imageUri = data.getData();
                // Gallery picks return a content Uri, which AppSettings turns into a file path.
                filePath = AppSettings.getInstance(context).getPathFromUri(imageUri);

            }
        }else if(requestCode == BLUETOOTH_REQUEST_CODE){

            filePath = null;

            if(resultCode == Activity.RESULT_OK){
                if(contiAction != null)contiAction.run();
            }else{
                if(alterAction != null)alterAction.run();
            }
        }else if(requestCode == LOCATION_REQUEST_CODE){

            filePath = null;

            if(resultCode == Activity.RESULT_OK){
                if(contiAction != null)contiAction.run();
            }else{
                if(alterAction != null)alterAction.run();
            }
        }
        return filePath;
    }

    /**
     * Asks the media scanner to index the file so it appears in galleries. It returns the same
     * path only when the file exists, otherwise null, with no broadcast sent.
     */
    public static String scanMediaFile(Context context,String filePath){

        String scannedPath = null;
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);

        if(file.exists()){
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
            scannedPath=filePath;
        }

        return scannedPath;
    }

    /**
     * Returns false both when the file is missing and when deletion fails.
     */
    private static boolean deleteFile(String filePath) {

        boolean bResult = false;

        File file = new File(filePath);

        if (file.exists()) {
            bResult = file.delete();
        }

        return bResult;
    }

    /**
     * Lists the string-array items and dispatches on the chosen text. The first item opens the
     * camera, the second the gallery, and the third and fourth just dismiss. Items are compared by
     * text, so if two share a label, the earlier branch wins.
     */
    public static void showImageSourceDialog(Activity activity, PathSelectionListener listener){

        String[] selectItems = activity.getResources().getStringArray(R.array.captureImageItems);

        View cusTitleView = LayoutInflater.from(activity).inflate( R.layout.image_request_title_view,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.cabocDialogStyle);
        builder.setCustomTitle(cusTitleView);

        builder.setItems(selectItems, (dialog, which) -> {

            if (selectItems[which].equals(selectItems[0])) {
                openCamera(activity);

            } else if (selectItems[which].equals(selectItems[1])) {
                openGallery(activity);

            } else if (selectItems[which].equals(selectItems[2])) {
                dialog.dismiss();

            } else if (selectItems[which].equals(selectItems[3])) {
                dialog.dismiss();

            }

            // The listener gets the chosen label for every choice, cancel items included. It is
            // called right after the camera or gallery starts, long before any result returns.
            if (listener != null)
            listener.onPathSelected(selectItems[which]);

        }).show();
    }

    /**
     * Makes a folder named after imageFileName under the public Pictures directory and creates a
     * uniquely named .jpg in it. For "caboc" that gives Pictures/caboc/caboc<random digits>.jpg.
     * The prefix must be at least three characters for File.createTempFile. It returns null if the
     * folder can neither be made nor already exists.
     */
    private static synchronized File createImageFile(String imageFileName) throws IOException {

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),imageFileName);
        if(storageDir.mkdirs() || storageDir.isDirectory()){
            return File.createTempFile(
                    imageFileName,//prefix
                    ".jpg",//suffix
                    storageDir//directory
            );
        }
        return null;
    }

    /**
     * Does nothing unless some app can handle the capture intent and the file and its content Uri
     * can both be made. No error reaches the caller in any of these cases.
     */
    private static void startCameraCapture(Activity activity, String imgName){

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(imageCaptureIntent.resolveActivity(activity.getApplicationContext().getPackageManager()) != null){

            File imgFile = null;

            try {
                imgFile = createImageFile(imgName);
            } catch (IOException e) {
                // no file, no capture
            }
            Uri contentURI = null;

            if(imgFile != null){
                try{
                    // The camera app gets write access through a content Uri from FileProvider.
                    // The file must lie under a path the provider with this authority is
                    // configured for, or the call throws.
                    contentURI = FileProvider.getUriForFile(activity,"jp.e3e.caboc.fileprovider",imgFile);
                }
                catch(IllegalArgumentException e){
                    // file not covered by the provider, no capture
                }

                if(contentURI != null){
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Saved before launch, since handleActivityResult reads it back when the
                    // result arrives, possibly in a new activity instance.
                    AppSettings.getInstance(activity).setCameraImagePath(imgFile.getAbsolutePath());
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,contentURI);
                    // 0x00002 equals 2, the same value handleActivityResult checks as 0x0002.
                    activity.startActivityForResult(imageCaptureIntent,0x00002);
                }
            }
        }
    }

    /**
     * With both storage permissions granted, it captures only if external storage is mounted; if
     * storage is not mounted, nothing happens. Without them, it asks after a rationale, and a full
     * grant comes back through onRequestPermissionsResult to this method.
     */
    public static void openCamera(Activity activity){

        //パーミッションチェック
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //カメラ起動
            if(isStorageMounted() == true){
                startCameraCapture(activity, "caboc");
            }
        } else {
            showPermissionRationale(activity,R.string.permitDetailCamera, () -> {

                ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        CAMERA_REQUEST_CODE);
            });
        }
    }

    /**
     * Mirrors openCamera for the gallery picker, with no mounted-storage check.
     */
    public static void openGallery(Activity activity){

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //ギャラリー起動
            pickFromGallery(activity);
        } else {

            showPermissionRationale(activity, R.string.permitDetailGallery, () -> {

                ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        GALLERY_REQUEST_CODE);
            });
        }
    }

    /**
     * Its result reaches handleActivityResult under code 0x0001, with the picked image's Uri in
     * the intent data.
     */
    private static void pickFromGallery(Activity activity){

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 0x0001);
    }

    /**
     * True only for the fully mounted, read-write state; read-only media counts as not mounted.
     */
    private static boolean isStorageMounted(){

        String state = Environment.getExternalStorageState();

        if(Environment.MEDIA_MOUNTED.equals(state)){
            return true;
        }else{
            return false;
        }
    }

    private static void showPermissionRationale(Activity activity, int rationaleResId,Runnable action){

        // Only one rationale dialog is kept, until it is dismissed. While it is showing on this
        // activity, further requests are dropped and their action never runs; one left on an
        // activity that is gone, as after a rotation, does not count.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.cabocDialogStyle).
                setMessage(activity.getResources().getString(rationaleResId)).setCancelable(false).
                setPositiveButton(activity.getResources().getString(android.R.string.ok), (d, which) -> {
                    if(action != null){
                        action.run();
                    }
                });
        // The new dialog replaces any tracked one, including one still open on another activity.
        dialog = builder.create();
        dialog.setOwnerActivity(activity);
        // The identity check stops a dismiss of an older, replaced dialog from clearing the newer
        // one.
        dialog.setOnDismissListener(d -> { if (dialog == d) dialog = null; });
        dialog.show();
    }

    /**
     * Only prompts when either storage permission is missing. The answer comes back under
     * IMPORT_IMG_REQUEST_CODE, which the switch in onRequestPermissionsResult leaves to its
     * default branch, so nothing further runs after a grant.
     */
    public static void requestImagePermissions(Activity activity){

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            showPermissionRationale(activity,R.string.permitDetailImage, () -> {

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE },
                        IMPORT_IMG_REQUEST_CODE);
            });
        }
    }

    /**
     * Keeps the action in a static field so it survives the permission round trip. A later call
     * before the result replaces it, so only the last action runs. Once run, it is cleared.
     */
    public static void ensureShareAccess(Activity activity, Runnable action){
        shareAction = action;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            if(shareAction != null){
                shareAction.run();
                shareAction = null;
            }

        } else {
            showPermissionRationale(activity,R.string.permitDetailShare, () -> {

                ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        EXTERNAL_STORAGE_REQUEST_CODE);
            });
        }
    }

    /**
     * Permission request codes; each one picks the method that onRequestPermissionsResult
     * re-enters.
     */
    private static final int CAMERA_REQUEST_CODE = 1000;

    private static final int GALLERY_REQUEST_CODE = 2000;

    private static final int EXTERNAL_STORAGE_REQUEST_CODE = 3000;
    /**
     * Action waiting for storage access, set by ensureShareAccess and cleared once it runs.
     */
    private static Runnable shareAction;

    private static final int IMPORT_IMG_REQUEST_CODE = 4000;

    /**
     * Code for the activity result handled in handleActivityResult. The permission request uses
     * LOCATION_REQUEST_REPRESENT_CODE, so the two paths never collide.
     */
    private static final int LOCATION_REQUEST_CODE = 5001;
    private static final int LOCATION_REQUEST_REPRESENT_CODE = 5000;
    /**
     * Action waiting for location access, kept like shareAction.
     */
    private static Runnable locationAction;
    /**
     * Requires both coarse and fine location before running the action. The flow is otherwise the
     * same as ensureShareAccess.
     */
    public static void ensureLocationAccess(Activity activity, Runnable action){
        locationAction = action;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            if(locationAction != null){
                locationAction.run();
                locationAction = null;
            }

        } else {
            showPermissionRationale(activity,R.string.permitDetailLocation, () -> {

                ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        LOCATION_REQUEST_REPRESENT_CODE);
            });
        }
    }

    /**
     * As with location, 6001 tags the enable-Bluetooth activity result and 6000 tags the
     * permission request.
     */
    private static final int BLUETOOTH_REQUEST_CODE = 6001;
    private static final int BLUETOOTH_REQUEST_REPRESENT_CODE = 6000;
    private static Runnable bluetoothAction;

    /**
     * Runs the action once both Bluetooth permissions are held. This covers permissions only;
     * turning the adapter on goes through showBluetoothPrompt.
     */
    public static void ensureBluetoothAccess(Activity activity, Runnable action){
        bluetoothAction = action;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADMIN)
                == PackageManager.PERMISSION_GRANTED) {

            if(bluetoothAction != null){
                bluetoothAction.run();
                bluetoothAction = null;
            }
        } else {
            showPermissionRationale(activity,R.string.permitDetailBluetooth, () -> {

                ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.BLUETOOTH_ADMIN
                        },
                        BLUETOOTH_REQUEST_REPRESENT_CODE);
            });
        }
    }

    /**
     * Asks whether to turn Bluetooth on. The dialog cannot be cancelled by back or an outside tap,
     * so one of the two buttons must be pressed.
     */
    public static void showBluetoothPrompt(Activity activity, Runnable yesAction, Runnable noAction){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.cabocDialogStyle);
        builder.setMessage(activity.getResources().getString(R.string.permitDetailBluetooth));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(R.string.yesText), (dialog, which) -> {
                    dialog.dismiss();
                    // yesAction runs before the enable request starts. The request's outcome
                    // returns to handleActivityResult under BLUETOOTH_REQUEST_CODE, where
                    // contiAction or alterAction runs.
                    if(yesAction != null) yesAction.run();
                    Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(bluetoothIntent, BLUETOOTH_REQUEST_CODE);
                }).setNegativeButton(activity.getResources().getString(R.string.noText), (dialog, which) -> {
                    // noAction runs before the dialog closes, and no enable request is made.
                    if(noAction != null) noAction.run();
                    dialog.cancel();
                });
        builder.create().show();
    }


    /**
     * Expects grantResults to be at least as long as permissions. One denial is enough to skip any
     * follow-up. With empty arrays the loop never runs and permitted stays true. The re-entered
     * method then checks the permissions itself and shows the rationale again, so no stored action
     * runs without a grant.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){

        Log.d("caboc_test", "RequestIntentManager:treatmentOnRequestPermissionsResult():requestCode("+requestCode+") permissions("+permissions.length+") grantResults("+grantResults.length+")");

        boolean permitted = true;

        for(int i = 0;i < permissions.length;i++){
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                permitted = false;
                break;
            }
        }

        if(permitted)
        {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    openCamera(activity);
                    break;
                case GALLERY_REQUEST_CODE:
                    openGallery(activity);
                    break;
                case EXTERNAL_STORAGE_REQUEST_CODE:
                    // Passing the stored field back in keeps the same action; ensureShareAccess
                    // now finds the grant, runs it and clears it.
                    ensureShareAccess(activity,shareAction);
                    break;
                case LOCATION_REQUEST_REPRESENT_CODE:
                    ensureLocationAccess(activity,locationAction);
                    break;
                case BLUETOOTH_REQUEST_REPRESENT_CODE:

                    // Re-checks both Bluetooth permissions; the stored action runs only if both
                    // are granted.
                    ensureBluetoothAccess(activity,bluetoothAction);
                    break;
                default:
                    break;
            }
        }
    }
}
