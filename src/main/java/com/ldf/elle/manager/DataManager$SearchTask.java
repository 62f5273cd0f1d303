package com.ldf.elle.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

/** Searches {query, start} into the search list; broadcasts NOTIF_SEARCH_OK (extra "hasMore") or NOTIF_SEARCH_ERR. */
class DataManager$SearchTask extends AsyncTask<Object, Void, boolean[]> {
    private final DataManager manager;

    DataManager$SearchTask(DataManager manager) { this.manager = manager; }

    @Override
    protected boolean[] doInBackground(Object... params) {
        String query = (String) params[0];
        int start = (Integer) params[1];
        return manager.parseListing(ApiManager.callAPI(DataManager.mContext, OldApi.search(query, start)), DataManager.TYPE_RECHERCHE, start);
    }

    @Override
    protected void onPostExecute(boolean[] res) {
        Intent intent = new Intent(res[0] ? DataManager.NOTIF_SEARCH_OK : DataManager.NOTIF_SEARCH_ERR);
        intent.putExtra("hasMore", res[1]);
        LocalBroadcastManager.getInstance(DataManager.mContext).sendBroadcast(intent);
    }
}
