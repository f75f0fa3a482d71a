package com.talnedor.invite.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

public class QuickInviteUpdateAsyncTask extends
		AsyncTask<String, Void, HttpResponse> {

	Callback callback;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	private Context context;

	public QuickInviteUpdateAsyncTask(Context appContext, Callback c) {

		callback = c;

		this.context = appContext;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected HttpResponse doInBackground(String... params) {
		HttpResponse response = null;

		try {
			// instantiate parameters
			Map<String, String> newParamsArgs = new HashMap<String, String>();

			// add data1 parameter if exists
			if (!params[1].equals("")) {
				newParamsArgs.put("data1", params[1]);
			}

			// add data2 parameter if exists
			if (!params[2].equals("")) {
				newParamsArgs.put("data2", params[2]);

			}

			// add data3 parameter if exists
			if (!params[3].equals("")) {
				newParamsArgs.put("data3", params[3]);

			}

			// add data4 parameter if exists
			if (!params[4].equals("")) {
				newParamsArgs.put("data4", params[4]);

			}

			// send update request
			response = new IOFromServer(context)
					.postAndHandleExceptions(params[0], newParamsArgs);

			// if no success
			if (response == null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}

		return response;
	}

	@Override
	protected void onPostExecute(HttpResponse res) {

		// return data
		callback.run(res);
	}
}
