package com.ldf.elle.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** Posts a comment {message, articleId}; broadcasts NOTIF_ADD_COM_OK-id or NOTIF_ADD_COM_ERR-id. */
class DataManager$AddComTask extends AsyncTask<Object, Void, Boolean> {
    private final DataManager manager;
    private String id;

    DataManager$AddComTask(DataManager manager) { this.manager = manager; }

    @Override
    protected Boolean doInBackground(Object... params) {
        String message = (String) params[0];
        id = (String) params[1];
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("message", message));
        Object[] res = ApiManager.callAPIPost(DataManager.mContext, OldApi.comments(id, 0), form);
        return res[1] != null && res[1].toString().startsWith("2");
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        LocalBroadcastManager.getInstance(DataManager.mContext).sendBroadcast(new Intent((ok ? DataManager.NOTIF_ADD_COM_OK : DataManager.NOTIF_ADD_COM_ERR) + "-" + id));
    }
}
