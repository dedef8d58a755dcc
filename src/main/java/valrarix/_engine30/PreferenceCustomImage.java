/*
 * A Preference that lets the user pick an image from the system chooser, optionally crop it, and
 * store it under a key derived from the preference key. onClick starts the chooser; the host
 * activity, which must be an ImageHostActivity, passes the result to onActivityResult, and
 * handleResultIntent resolves it to a file path or a URI to stream. With a positive aspectRatio
 * the bitmap goes to showEditor, whose ShowEditorTask and EditorDismissListener commit the crop;
 * otherwise commitImage saves it directly. The persisted string is the key the current image is
 * stored under.
 */
package valrarix._engine30;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class PreferenceCustomImage extends Preference implements DialogInterface.OnDismissListener, PreferenceManager.OnActivityResultListener {
    /**
     * Non-null while the crop editor is open; onClick does nothing in that state.
     */
    protected ImageEditorDialog editorDialog = null;
    /**
     * Set only while a URI loads on a background thread; onDismiss resets it to null.
     */
    protected ProgressDialog progressDialog = null;
    /**
     * Taken from the host activity on attach; results carrying any other code are ignored.
     */
    protected int requestCode = 0;
    /**
     * Key under which the current image is stored: the preference key, or that key plus "_cstalt".
     */
    protected String imageKey = "";
    protected int editorTheme = 0;
    protected boolean hideWindowTitle = false;
    protected String editorTitle = "";
    protected String chooserTitle = "";
    protected String chooserToolTip = "";
    /**
     * Zero or less skips the editor and commits the picked image unchanged.
     */
    protected float aspectRatio = 0.0f;
    protected float minScale = 0.25f;
    protected Drawable overlayImage = null;
    /**
     * Used only when customView is null; zero or less falls back to the layout named
     * dialog_image_editor.
     */
    protected int layoutId = 0;
    protected View customView = null;

    public PreferenceCustomImage(Context context) {
        this(context, null);
    }
    
    public PreferenceCustomImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();
        String packageName = context.getPackageName();

        // Each XML attribute has a fallback: the crop_frame drawable for the overlay and named
        // string resources for the two titles, all looked up by name in the app's package.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.preferenceCustomImage, 0, 0);
            aspectRatio = array.getFloat(AttrIds.preferenceCustomImage_aspectRatio, 0.0f);
            minScale = array.getFloat(AttrIds.preferenceCustomImage_minScale, 0.25f);
            overlayImage = array.getDrawable(AttrIds.preferenceCustomImage_overlayImage);
            if (overlayImage == null) {
                overlayImage = res.getDrawable(res.getIdentifier("crop_frame", "drawable", packageName));
            }
            editorTheme = array.getResourceId(AttrIds.preferenceCustomImage_editorDialogTheme, 0);
            hideWindowTitle = array.getBoolean(AttrIds.preferenceCustomImage_editorDialogHideWindowTitle, false);
            editorTitle = array.getString(AttrIds.preferenceCustomImage_editorDialogTitle);
            if (TextUtils.isEmpty(editorTitle)) {
                editorTitle = res.getString(res.getIdentifier("dialog_image_editor_title", "string", packageName));
            }
            chooserTitle = array.getString(AttrIds.preferenceCustomImage_imageChooserTitle);
            if (TextUtils.isEmpty(chooserTitle)) {
                chooserTitle = res.getString(res.getIdentifier("dialog_image_editor_system_chooser_title", "string", packageName));
            }
            chooserToolTip = array.getString(AttrIds.preferenceCustomImage_imageChooserToolTip);
            array.recycle();
        } else {
            overlayImage = res.getDrawable(res.getIdentifier("crop_frame", "drawable", packageName));
            editorTitle = res.getString(res.getIdentifier("dialog_image_editor_title", "string", packageName));
            chooserTitle = res.getString(res.getIdentifier("dialog_image_editor_system_chooser_title", "string", packageName));
        }

        // Checked after the attributes are read; the casts to ImageHostActivity and Activity
        // elsewhere depend on this.
        if (!(context instanceof ImageHostActivity)) {
            throw new RuntimeException("PreferenceCustomImage can only be used with BaseWallpaperSettingsActivity!");
        }
    }
    
    /**
     * A null bitmap from a failed decode is dropped without any message. The editor is built on
     * the UI thread because this is also called from the ImageLoadTask thread.
     */
    void showEditor(String dstKey, Bitmap bitmap) {
        if (bitmap != null) {
            final Activity activity = (Activity)getContext();
            activity.runOnUiThread(new ShowEditorTask(this, activity, bitmap, dstKey));
        }
    }
    
    /**
     * Both stored images are cleared before the callback writes the new one under dstKey, so one
     * copy remains afterwards. The key is updated and persisted only if the change listener
     * accepts dstKey; because handleResultIntent picks a dstKey that differs from the current key,
     * persisting it changes the stored string, and SharedPreferences notify their listeners only
     * on such a change.
     */
    void commitImage(String dstKey, ImageResultCallback imageResultCallback) {
        Context context = getContext();
        ImageUtils.clearImage(context, getKey());
        ImageUtils.clearImage(context, getKey() + "_cstalt");
        if (imageResultCallback != null) {
            imageResultCallback.onImageReady();
        }

        if (callChangeListener(dstKey)) {
            setImageKey(dstKey);
            if (shouldPersist()) {
                persistString(dstKey);
            }
        }
    }

    /**
     * Runs on the thread that delivers onActivityResult. Any exception, including the one from a
     * result whose data URI is null, is logged and leaves the preference unchanged.
     */
    protected void handleResultIntent(Intent intent) {
        Context context = getContext();
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        
        Uri uri;
        String path = "";
        String dstKey;
        boolean bHandleLoad = false;
        try {
            uri = intent.getData();
            Log2.log("Trying to open URI [" + uri.toString() + "]");
            String[] columns = { MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME };
            // Asks for the file path column and the display name; a provider may return no cursor,
            // which is handled below.
            Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);

            if (cursor != null) {
                // The cursor is closed also when reading it throws.
                try {
                    // getColumnIndexOrThrow throws when the provider lacks the column; the finally
                    // closes the cursor and the outer catch logs it.
                    int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String host = uri.getHost();
                    // Content URIs (up to API 17 only those of the gallery) are loaded as streams instead of by file path
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT) && host.contains("gallery3d") && host.contains("android")) {
                            int nameCol = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                            if (nameCol != -1) {
                                bHandleLoad = true;
                            }
                        } else {
                            // DATA can be null for providers that have no file path; the
                            // empty-path check below then drops the result.
                            path = cursor.getString(idx);
                        }
                    } else {
                        if (TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
                            bHandleLoad = true;
                        } else {
                            path = cursor.getString(idx);
                        }
                    }
                } finally {
                    cursor.close();
                }
            } else if (uri != null && uri.toString().length() > 0) {
                // No cursor, but a URI: try loading it as a stream
                bHandleLoad = true;
                path = "";
            }
            
            // TextUtils.isEmpty also treats a null path as empty, so a missing path with no stream
            // load leaves everything as it was.
            if (TextUtils.isEmpty(path) && !bHandleLoad) {
                // Invalid result, don't change
                return;
            } else {
                // Alternate between the base key and the "_cstalt" key
                if (!getImageKey().contains("_cstalt")) {
                    dstKey = getKey() + "_cstalt";
                } else {
                    dstKey = getKey();
                }
            }

            if (!bHandleLoad) {
            	// File path resolved
                if (aspectRatio > 0) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = ImageUtils.loadBitmapFromPath(path);
                    } catch (Exception e) {}
                    showEditor(dstKey, bitmap);
                } else {
                	commitImage(dstKey, new PathImageCallback(this, context, path, dstKey));
                }
            } else {
            	// Load the image from the URI on a background thread
                if (progressDialog != null) {
                    // A dialog left from an earlier load is dismissed first, so the field refers
                    // to the current one.
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(context);
                progressDialog.setOnDismissListener(this);
                // Not cancelable, so the user waits until ImageLoadTask dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage(res.getString(res.getIdentifier("loading_dialog_message", "string", packageName)));
                progressDialog.setProgress(0);
                progressDialog.show();
                Thread thread = new Thread(new ImageLoadTask(this, uri, context, dstKey));
                thread.start();
            }
        } catch (Exception e) {
            Log2.log("ERROR: Problem getting image result!");
            e.printStackTrace();
            return;
        }
    }

    public void setImageKey(String key) {
        imageKey = key;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void launchChooser() {
        onClick();
    }
    
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser (any result other than RESULT_OK) or a foreign request code returns
        // false; returning true marks the result as handled.
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) {
            return false;
        } else {
            handleResultIntent(data);
            return true;
        }
    }
    
    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        // This cast depends on the constructor's type check.
        ImageHostActivity activity = (ImageHostActivity)getContext();
        requestCode = activity.getRequestCode();
        activity.registerPreference(this);
    }
    
    @Override
    protected void onClick() {
        if (editorDialog == null) {
            ImageHostActivity activity = (ImageHostActivity)getContext();
            final Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser's answer comes back through onActivityResult with this requestCode.
            activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode);
            if (!TextUtils.isEmpty(chooserToolTip)) {
                Toast toast = Toast.makeText(activity, chooserToolTip, Toast.LENGTH_LONG);
                // Centered, moved by half the toast's default x offset and by 200 pixels
                // vertically.
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, 200);
                toast.show();
            }
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the progress dialog's dismissal is acted on; any other dialog reaching this
        // listener is ignored.
        if (dialog == progressDialog) {
            progressDialog = null;
        }
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        String val = array.getString(index);
        return val == null ? getKey() : val; 
    }
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The current imageKey serves as the fallback for getPersistedString.
        String key = getImageKey();
        if (restoreValue) {
            key = getPersistedString(key);
        } else {
            key = (String)defaultValue;
            // Writes the default so later reads find a stored key.
            persistString(key);
        }
        setImageKey(key);
    }
}
