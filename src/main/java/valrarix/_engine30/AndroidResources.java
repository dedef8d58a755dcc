/*
 * Keeps the application's Context, Resources and AssetManager in static fields so any code can
 * look up resources by ID or by name, read strings and booleans, and open or memory-map raw
 * resources and assets. init(Context) fills all three fields and must run first: before it,
 * getAppContext and getResources return null and the other methods throw NullPointerException.
 * Name lookups resolve an ID through getResourceId, then call the ID-based method.
 */
package valrarix._engine30;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/*
 * init() must be called before any of the other methods are used.
 */
public class AndroidResources {
    private static Context appContext = null;
    private static Resources resources = null;
    private static AssetManager assets = null;
    
    /**
     * Resolves a name of the given type ("string", "bool", "raw") in the app's own package;
     * Resources.getIdentifier returns 0 when nothing matches, and callers pass that 0 on as an ID.
     */
    public static int getResourceId(String resName, String defType) {
        return AndroidResources.resources.getIdentifier(resName, defType, appContext.getPackageName());
    }
    
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns null instead of throwing when the ID is unknown, after logging it.
     */
    public static String getStringById(int id) {
        String value = null;
        try {
            value = resources.getString(id);
        } catch (Exception err) {
            Log2.log("ERROR: Couldn't find string with ID: " + id);
            err.printStackTrace();
        }
        return value;
    }

    public static String getStringByName(String name) {
        String value = null;
        try {
            value = resources.getString(getResourceId(name, "string"));
        } catch (Exception err) {
            Log2.log("ERROR: Couldn't find string: " + name);
            err.printStackTrace();
        }
        return value;
    }
    
    public static void init(Context c) {
         // Storing the application context rather than c itself means the static field does not
         // keep a passed-in Activity alive.
         appContext = c.getApplicationContext();
         AndroidResources.resources = appContext.getResources();
         assets = appContext.getAssets();
    }
    
    public static Resources getResources() {
        return resources;
    }
    
    public static InputStream openRawResource(int resId) {
        return resources.openRawResource(resId);
    }
    
    /**
     * Unlike the string lookups this catches nothing, so a missing bool resource throws
     * Resources.NotFoundException to the caller.
     */
    public static boolean getBoolByName(String name) {
        return resources.getBoolean(getResourceId(name, "bool"));
    }
    
    public static InputStream openAsset(String filename) throws IOException {
        return assets.open(filename);
    }
    
    /**
     * Returns null on any failure, including resources that openRawResourceFd cannot open as a
     * file descriptor, such as compressed entries. The map starts at the channel's current
     * position and spans the descriptor's length because the resource sits inside a larger file at
     * that offset.
     */
    public static ByteBuffer mapRawResource(int resId) {
        MappedByteBuffer buffer;
        try {
            AssetFileDescriptor fileDescriptor = resources.openRawResourceFd(resId);
            FileInputStream inputStream = fileDescriptor.createInputStream();
            FileChannel channel = inputStream.getChannel();
            buffer = channel.map(FileChannel.MapMode.READ_ONLY, channel.position(), fileDescriptor.getLength());
            // Closing the stream does not invalidate the buffer; a FileChannel mapping stays valid
            // after its channel is closed.
            inputStream.close();
        } catch (Exception ex) {
            buffer = null;
        }
        return buffer;
    }

    public static InputStream openRawByName(String name) {
        return openRawResource(getResourceId(name, "raw"));
    }
    
    public static ByteBuffer mapRawByName(String name) {
        return mapRawResource(getResourceId(name, "raw"));
    }
}
