/*
 * Fetches and applies a team's ringtone off the UI thread. doInBackground runs downloadRingtone,
 * which marks the ringtone as pending, asks the order server for a download URL, copies the file
 * into app storage, then sets it as the ringtone (or installs it on devices without telephony) and
 * returns a numeric code. onPostExecute hands that code to showResult on the UI thread. The
 * pending marker in preferences is the state the two halves share: it is added before the request,
 * becomes an installed mark on success only if it is still present, and is stripped on any
 * failure.
 */
package syvavo.nhl.market;

import airborne.nhlwp.R;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import valrarix._engine30.AndroidResources;
import valrarix._engine30.BufferUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask: execute must receive a String[] holding one team id, because doInBackground casts
 * its parameters to String[].
 */
class RingtoneDownloadTask extends AsyncTask {
	/**
	 * Written in the background step and read later by showResult, which AsyncTask runs only after
	 * doInBackground has returned.
	 */
	private String teamId;
	final RingtonePickerActivity activity;

	RingtoneDownloadTask(RingtonePickerActivity activity)
	{
		super();
		this.activity = activity;
	}

    /**
     * Returns 0 on success, 1 for a wrong argument count, 2 if the order JSON can't be built, 3
     * for a failed request or unreadable reply, 4 when the server refuses, 5 when the download
     * fails and 6 when setting or installing fails.
     */
    protected Integer downloadRingtone(String ids[])
    {
        // The count is checked before teamId or the marker are touched.
        if(ids.length != 1)
            return Integer.valueOf(1);
        teamId = ids[0];
        String key = activity.toMarkerKey(teamId);
        // Mark the ringtone as pending until the result is handled
        String installing = activity.preferences.getRingtonesInstalling();
        // The contains check keeps a repeated run from appending the same key twice.
        if(!installing.contains(key))
            activity.preferences.setRingtonesInstalling(installing + key);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://orders.example/Order/delivery.php");
        httppost.setHeader("Content-Type", "application/json");
        JSONObject order = new JSONObject();
        try
        {
        	// The product id comes from the string resource "ringtone_id_<teamId>", parsed as an
        	// integer.
        	int productId = Integer.parseInt(activity.getString(activity.getResources().getIdentifier("ringtone_id_" + teamId, "string", activity.getPackageName())));
	        order.put("operationid", 3531);
	        order.put("hdbid", 3091);
	        order.put("productid", productId);
	        order.put("UDID", activity.preferences.getInstallationId());
        }
        catch(JSONException exception)
        {
        	exception.printStackTrace();
        	return Integer.valueOf(2);
        }
        
        String downloadUrl;
        try
        {
        	httppost.setEntity(new StringEntity(order.toString()));
        	// BasicResponseHandler returns the body as a string and throws for HTTP status 300 or
        	// above. That throw lands in the catch below with code 3, the same code as a malformed
        	// reply or a missing key.
        	String response = httpclient.execute(httppost, new BasicResponseHandler());
            JSONObject reply = new JSONObject(response);
	        // A reply whose status is false yields 4, and no download is tried.
	        if(!reply.getBoolean("status"))
	        {
	        	return Integer.valueOf(4);
	        }
	        downloadUrl = reply.getString("url");
        }
        catch(Exception exception) {
        	exception.printStackTrace();
        	return Integer.valueOf(3);
        }
        try {
	        // One string serves as both the ringtone title and the file name: a team named "X"
	        // becomes the title "NHL - X" and the file "NHL - X.mp3".
	        String title = "NHL - " + activity.getString(activity.getResources().getIdentifier("team_" + teamId, "string", activity.getPackageName()));
	        String filename = title + ".mp3";
	        URL url = new URL(downloadUrl);
	        url.openConnection().connect();
	        // Both streams close when the copy ends, also when it fails midway.
	        try (InputStream is = url.openStream();
	        		FileOutputStream out = AndroidResources.getAppContext().openFileOutput(filename, Context.MODE_PRIVATE)) {
		        // Copies in 1024-byte chunks until read reports end of stream with -1.
		        byte buffer[] = new byte[1024];
		        int count;
		        do {
		           count = is.read(buffer);
		           if(-1 == count) break;
		           out.write(buffer, 0, count);
		        } while(true);
	        }
	        try
	        {
	        	// Devices that report the telephony feature get the file set as their ringtone;
	        	// others only have it installed, labelled with app_name_ringtones.
	        	if(activity.getPackageManager().hasSystemFeature("android.hardware.telephony"))
	        		BufferUtil.setRingtone(AndroidResources.getAppContext(), filename, activity.openFileInput(filename), title, null, null);
	        	else
	        		BufferUtil.installRingtone(AndroidResources.getAppContext(), filename, activity.openFileInput(filename), title, activity.getString(R.string.app_name_ringtones));
	        }
	        catch(Exception exception)
	        {
	        	// Not set or installed: the download is dropped and the failure shown.
	        	exception.printStackTrace();
	        	activity.deleteFile(filename);
	        	return Integer.valueOf(6);
	        }
	        // The temporary download is no longer needed once handed over
	        activity.deleteFile(filename);
        }
        catch(Exception exception) {        	
        	// Any failure while naming, opening or copying the download ends here and returns 5.
        	Log.e("nhlwp", "Exception:" + exception.getMessage());
        	exception.printStackTrace();
        	return Integer.valueOf(5);
        }
        
        // Reached only after the ringtone was set or installed and the file was deleted.
        return Integer.valueOf(0);
    }

    protected void showResult(Integer result)
    {
		int code = result.intValue();
		// Rebuilds the same marker key that downloadRingtone stored for this teamId.
		String key = activity.toMarkerKey(teamId);
        Resources res = activity.getResources();
        String teamName = activity.getString(res.getIdentifier("team_" + teamId, "string", activity.getPackageName()));
        switch(code)
        {
        case 0:
            // On success, the installed mark and the toast happen only if the pending marker is
            // still there; otherwise nothing is shown.
            if(activity.preferences.getRingtonesInstalling().contains(key))
            {
                activity.preferences.markRingtonesInstalled(key);
                if(activity.getPackageManager().hasSystemFeature("android.hardware.telephony"))
                {
	                // The "%s" in the message becomes "NHL - <team name>", matching the ringtone
	                // title. The toast is centred with half its x offset and a y offset of 200.
	                Toast toast = Toast.makeText(activity, activity.getString(R.string.ringtoneset_message).replace("%s", "NHL - " + teamName), Toast.LENGTH_LONG);
	                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, 200);
	                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
	                if (v != null) v.setGravity(Gravity.CENTER);
	                toast.show();
                }
                else
                {
                	Toast toast = Toast.makeText(activity, activity.getString(R.string.ringtoneinstalled_message_notelephony).replace("%s", "NHL - " + teamName), Toast.LENGTH_LONG);
	                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, 200);
	                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
	                if (v != null) v.setGravity(Gravity.CENTER);
	                toast.show();
                }
            }
            break;
        // Every non-zero code takes this branch, so each failure clears the marker and shows a
        // failure toast.
        default:
            Log.v("nhlwp", "Error: " + code);
            String installing = activity.preferences.getRingtonesInstalling();
            if(installing.contains(key))
            {
                // The key is cut out of the concatenated marker string by replacing it with an
                // empty string.
                activity.preferences.setRingtonesInstalling(installing.replace(key, ""));
            }
            // The failure message also depends on telephony: a failed set on phones, a failed
            // install elsewhere.
            if(activity.getPackageManager().hasSystemFeature("android.hardware.telephony"))
            {
            	Toast toast = Toast.makeText(activity, activity.getString(R.string.setringtone_failed_dialog_message).replace("%s", "NHL - " + teamName), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, 200);
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                if (v != null) v.setGravity(Gravity.CENTER);
                toast.show();
            }
            else {            	
            	Toast toast = Toast.makeText(activity, activity.getString(R.string.install_failed_dialog_message).replace("%s", "NHL - " + teamName), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, 200);
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                if (v != null) v.setGravity(Gravity.CENTER);
                toast.show();
            }
            break;
        }
    }

    /**
     * Runs on a worker thread; its Integer result reaches onPostExecute.
     */
    protected Object doInBackground(Object params[])
    {
        return downloadRingtone((String[])params);
    }

    /**
     * Runs on the UI thread, which the toasts in showResult need.
     */
    protected void onPostExecute(Object result)
    {
        showResult((Integer)result);
    }
}
