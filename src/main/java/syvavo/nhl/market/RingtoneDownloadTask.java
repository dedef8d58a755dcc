package syvavo.nhl.market;

import airborne.nhlwp.R;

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

class RingtoneDownloadTask extends AsyncTask {
	private String teamId;
	final RingtonePickerActivity activity;

	RingtoneDownloadTask(RingtonePickerActivity ringtonepickeractivity)
	{
		super();
		activity = ringtonepickeractivity;
	}

    protected Integer downloadRingtone(String as[])
    {
        if(as.length != 1)
            return Integer.valueOf(1);
        teamId = as[0];
        String s = activity.toMarkerKey(teamId);
        // Mark the ringtone as pending until the result is handled
        String s1 = activity.preferences.getRingtonesInstalling();
        if(!s1.contains(s))
            activity.preferences.setRingtonesInstalling((new StringBuilder(String.valueOf(s1))).append(s).toString());
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://orders.example/Order/delivery.php");
        httppost.setHeader("Content-Type", "application/json");
        JSONObject jsonobject1 = new JSONObject();
        try
        {
        	int i2 = Integer.parseInt(activity.getString(activity.getResources().getIdentifier((new StringBuilder("ringtone_id_")).append(teamId).toString(), "string", activity.getPackageName())));
	        jsonobject1.put("operationid", 3531);
	        jsonobject1.put("hdbid", 3091);
	        jsonobject1.put("productid", i2);
	        jsonobject1.put("UDID", activity.preferences.getInstallationId());
        }
        catch(JSONException jsonexception2)
        {
        	jsonexception2.printStackTrace();
        	return Integer.valueOf(2);
        }
        
        String downloadUrl;
        try
        {
        	httppost.setEntity(new StringEntity(jsonobject1.toString()));
        	String response = httpclient.execute(httppost, new BasicResponseHandler());
            JSONObject jsonobject = new JSONObject(response);
	        if(!jsonobject.getBoolean("status"))
	        {
	        	return Integer.valueOf(4);
	        }
	        downloadUrl = jsonobject.getString("url");
        }
        catch(Exception exception) {
        	exception.printStackTrace();
        	return Integer.valueOf(3);
        }
        try {
	        String title = (new StringBuilder("NHL - ")).append(activity.getString(activity.getResources().getIdentifier((new StringBuilder("team_")).append(teamId).toString(), "string", activity.getPackageName()))).toString();
	        String filename = (new StringBuilder(String.valueOf(title))).append(".mp3").toString();
	        URL real_url = new URL(downloadUrl);
	        real_url.openConnection().connect();
	        // Both streams close when the copy ends, also when it fails midway.
	        try (InputStream is = real_url.openStream();
	        		FileOutputStream fileoutputstream = AndroidResources.getAppContext().openFileOutput(filename, 0)) {
		        byte abyte0[] = new byte[1024];
		        int i1;
		        do {
		           i1 = is.read(abyte0);
		           if(-1 == i1) break;
		           fileoutputstream.write(abyte0, 0, i1);
		        } while(true);
	        }
	        try
	        {
	        	if(activity.getPackageManager().hasSystemFeature("android.hardware.telephony"))
	        		BufferUtil.setRingtone(AndroidResources.getAppContext(), filename, activity.openFileInput(filename), title, null, null);
	        	else
	        		BufferUtil.installRingtone(AndroidResources.getAppContext(), filename, activity.openFileInput(filename), title, activity.getString(R.string.app_name_ringtones));
	        }
	        catch(Exception exception1)
	        {
	        	// Not set or installed: the download is dropped and the failure shown.
	        	exception1.printStackTrace();
	        	activity.deleteFile(filename);
	        	return Integer.valueOf(6);
	        }
	        // The temporary download is no longer needed once handed over
	        activity.deleteFile(filename);
        }
        catch(Exception exception3) {        	
        	Log.e("nhlwp", (new StringBuilder("Exception:")).append(exception3.getMessage()).toString());
        	exception3.printStackTrace();
        	return Integer.valueOf(5);
        }
        
        return Integer.valueOf(0);
    }

    protected void showResult(Integer integer)
    {
		int i1 = integer.intValue();
		String s = activity.toMarkerKey(teamId);
        Resources res = activity.getResources();
        String s1 = activity.getString(res.getIdentifier((new StringBuilder("team_")).append(teamId).toString(), "string", activity.getPackageName()));
        switch(i1)
        {
        case 0:
            if(activity.preferences.getRingtonesInstalling().contains(s))
            {
                activity.preferences.markRingtonesInstalled(s);
                if(activity.getPackageManager().hasSystemFeature("android.hardware.telephony"))
                {
	                Toast toast = Toast.makeText(activity, activity.getString(R.string.ringtoneset_message).replace("%s", "NHL - " + s1), Toast.LENGTH_LONG);
	                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, 200);
	                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
	                if (v != null) v.setGravity(Gravity.CENTER);
	                toast.show();
                }
                else
                {
                	Toast toast = Toast.makeText(activity, activity.getString(R.string.ringtoneinstalled_message_notelephony).replace("%s", "NHL - " + s1), Toast.LENGTH_LONG);
	                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, 200);
	                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
	                if (v != null) v.setGravity(Gravity.CENTER);
	                toast.show();
                }
            }
            break;
        default:
            Log.v("nhlwp", (new StringBuilder("Error: ")).append(i1).toString());
            String s2 = activity.preferences.getRingtonesInstalling();
            if(s2.contains(s))
            {
                String s3 = s2.replace(s, "");
                activity.preferences.setRingtonesInstalling(s3);
            }
            if(activity.getPackageManager().hasSystemFeature("android.hardware.telephony"))
            {
            	Toast toast = Toast.makeText(activity, activity.getString(R.string.setringtone_failed_dialog_message).replace("%s", "NHL - " + s1), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, 200);
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                if (v != null) v.setGravity(Gravity.CENTER);
                toast.show();
            }
            else {            	
            	Toast toast = Toast.makeText(activity, activity.getString(R.string.install_failed_dialog_message).replace("%s", "NHL - " + s1), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, 200);
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                if (v != null) v.setGravity(Gravity.CENTER);
                toast.show();
            }
            break;
        }
    }

    protected Object doInBackground(Object aobj[])
    {
        return downloadRingtone((String[])(String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        showResult((Integer)obj);
    }
}
