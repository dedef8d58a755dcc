package valrarix._engine30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads picked images and keeps the chosen one in the app's private files, one file per key, so
 * the wallpaper can open it by the key the preference stores (Context.getFileStreamPath(key)).
 */
public class ImageUtils {

	public static Bitmap loadBitmapFromPath(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	public static Bitmap loadContentBitmap(Context context, Uri uri) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * For URIs not served by a content provider, such as file: and http: ones.
	 */
	public static Bitmap loadBitmap(Uri uri) throws IOException {
		InputStream in = new URL(uri.toString()).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	public static void saveImageFromPath(Context context, String path, String key) {
		try {
			saveStream(context, new FileInputStream(path), key);
		} catch (IOException e) {
			Log2.log("ERROR: Couldn't save image from path " + path);
		}
	}

	public static void saveImageFromContentUri(Context context, Uri uri, String key) {
		try {
			saveStream(context, context.getContentResolver().openInputStream(uri), key);
		} catch (IOException e) {
			Log2.log("ERROR: Couldn't save image from " + uri);
		}
	}

	public static void saveImageFromUri(Context context, Uri uri, String key) {
		try {
			saveStream(context, new URL(uri.toString()).openStream(), key);
		} catch (IOException e) {
			Log2.log("ERROR: Couldn't save image from " + uri);
		}
	}

	public static void saveBitmap(Context context, Bitmap bitmap, String key) {
		try {
			OutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log2.log("ERROR: Couldn't save image " + key);
		}
	}

	public static void clearImage(Context context, String key) {
		context.deleteFile(key);
	}

	/**
	 * Copies the picked file's bytes as they are; the reader decodes whatever format it holds.
	 */
	private static void saveStream(Context context, InputStream in, String key) throws IOException {
		OutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
