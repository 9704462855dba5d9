/*
 * Default listener for asynchronous Tencent API requests: a successful response is ignored and
 * each failure callback only writes a debug log under "Totalwar Tencent". Subclasses override
 * onComplete to act on results; failures produce no further callback to the caller.
 */
package com.alsalin.tencent;

import android.util.Log;

import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApiListener implements IRequestListener {
	@Override
	public void onComplete(JSONObject response) {
	}
	
	protected void doComplete(JSONObject response) {
	}
	@Override
    public void onIOException(IOException e) {
      Log.d("Totalwar Tencent","Async IRequestListener.onIOException:" + e.getMessage());
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
      // Logs toString rather than getMessage, so the exception class is named too.
      Log.d("Totalwar Tencent","Async IRequestListener.onMalformedURLException" + e.toString());
    }

    @Override
    public void onJSONException(JSONException e) {
      Log.d("Totalwar Tencent","Async IRequestListener.onJSONException:" + e.getMessage());
    }

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e) {
	      Log.d("Totalwar Tencent","Async IRequestListener.onConnectTimeoutException:" + e.getMessage());
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e) {
	      Log.d("Totalwar Tencent","Async IRequestListener.SocketTimeoutException:" + e.getMessage());		
	}

	@Override
	public void onUnknowException(Exception e) {
	      Log.d("Totalwar Tencent","Async IRequestListener.onUnknowException:" + e.getMessage());		
	}

	@Override
	public void onHttpStatusException(HttpUtils.HttpStatusException e) {
	      Log.d("Totalwar Tencent","Async IRequestListener.HttpStatusException:" + e.getMessage());
		
	}

	@Override
	public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
	      Log.d("Totalwar Tencent","Async IRequestListener.onNetworkUnavailableException:" + e.getMessage());
		
	}

}
