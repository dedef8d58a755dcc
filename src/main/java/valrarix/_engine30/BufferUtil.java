package valrarix._engine30;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.location.Location;
import android.location.LocationManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Locale;

/**
 * Number and buffer helpers. GL reads only direct buffers in the device's byte order, so every
 * buffer made here is one. The ringtone helpers store the market's ringtones on the device.
 */
public class BufferUtil {

	private static ByteBuffer newByteBuffer(int bytes) {
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	public static FloatBuffer newFloatBuffer(int count) {
		return newByteBuffer(count * 4).asFloatBuffer();
	}

	public static IntBuffer newIntBuffer(int count) {
		return newByteBuffer(count * 4).asIntBuffer();
	}

	public static ShortBuffer newShortBuffer(int count) {
		return newByteBuffer(count * 2).asShortBuffer();
	}

	/**
	 * Copies count values from src, starting at offset, to the buffer's position and advances it.
	 */
	public static void put(float[] src, int offset, FloatBuffer dst, int count) {
		dst.put(src, offset, count);
	}

	public static void put(short[] src, int offset, ShortBuffer dst, int count) {
		dst.put(src, offset, count);
	}

	/**
	 * Rounds toward negative infinity, so -0.5 gives -1.
	 */
	public static int floor(float value) {
		return (int) Math.floor(value);
	}

	/**
	 * The middle one of the three numbers. Callers pass the bounds either first, (0, 9, value), or
	 * last, (value, 0, 99), and both clamp value into the bounds.
	 */
	public static int clamp(int a, int b, int c) {
		return Math.max(Math.min(a, b), Math.min(Math.max(a, b), c));
	}

	/**
	 * A screen x in pixels to -1 (left edge) .. 1 (right edge), the space of projected points.
	 */
	public static float screenToUnitX(float x, int width) {
		return x / width * 2 - 1;
	}

	/**
	 * A screen y in pixels, which grows downward, to 1 (top edge) .. -1 (bottom edge).
	 */
	public static float screenToUnitY(float y, int height) {
		return 1 - y / height * 2;
	}

	/**
	 * Copies a sound into the public ringtones folder, where the ringtone picker looks for it, and
	 * adds it to the media store as a ringtone, in the given album when there is one.
	 */
	public static Uri installRingtone(Context context, String fileName, InputStream in, String title, String album)
			throws IOException {
		File file = new File(getRingtonesDir(), fileName);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		return addRingtone(context, file, title, album);
	}

	/**
	 * Installs a sound and makes it the phone's ringtone. A null message shows no toast, as on a
	 * background thread.
	 */
	public static void setRingtone(Context context, String fileName, InputStream in, String title,
			String successMessage, String errorMessage) throws IOException {
		makeDefaultRingtone(context, installRingtone(context, fileName, in, title, null), successMessage, errorMessage);
	}

	/**
	 * Makes a ringtone installed before the phone's ringtone; a toast tells the result.
	 */
	public static void setRingtone(Context context, String fileName, String successMessage, String errorMessage) {
		File file = new File(getRingtonesDir(), fileName);
		Uri uri = file.exists() ? addRingtone(context, file, fileName.replace(".mp3", ""), null) : null;
		makeDefaultRingtone(context, uri, successMessage, errorMessage);
	}

	private static File getRingtonesDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES.toLowerCase(Locale.ENGLISH));
	}

	private static Uri addRingtone(Context context, File file, String title, String album) {
		String path = file.getAbsolutePath();
		ContentValues values = new ContentValues();
		// From Android 10 the media store names the file itself and takes no path.
		if (Build.VERSION.SDK_INT >= 29) {
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
		} else {
			values.put(MediaStore.MediaColumns.DATA, path);
		}
		values.put(MediaStore.MediaColumns.TITLE, title);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		if (album != null) {
			values.put(MediaStore.Audio.AudioColumns.ALBUM, album);
		}
		Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// A file installed before keeps its entry rather than getting a second one.
		Cursor known = context.getContentResolver().query(table, new String[] { MediaStore.MediaColumns._ID },
				MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null);
		try {
			if (known != null && known.moveToFirst()) {
				return ContentUris.withAppendedId(table, known.getLong(0));
			}
		} finally {
			if (known != null) {
				known.close();
			}
		}
		return context.getContentResolver().insert(table, values);
	}

	private static void makeDefaultRingtone(Context context, Uri uri, String successMessage, String errorMessage) {
		boolean done = false;
		try {
			if (uri != null) {
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
				done = true;
			}
		} catch (Exception e) {
			Log2.log("ERROR: Couldn't set ringtone " + uri);
		}
		String message = done ? successMessage : errorMessage;
		if (message != null) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Latitude and longitude of the newest fix any location provider holds; {0, 0} when there is
	 * none.
	 */
	public static double[] getLastLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getProviders(false)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest == null ? new double[] { 0.0, 0.0 } : new double[] { newest.getLatitude(), newest.getLongitude() };
	}

	/**
	 * An intent that opens the device's clock app, or null when no app shows the alarms.
	 */
	public static Intent getClockAppIntent(Context context) {
		Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
	}
}
