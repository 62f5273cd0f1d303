package com.ldf.elle.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

/**
 * Fetches a page of a rubric {type, alias, start}, parses it into the type's list (the first page is
 * cached under the alias) and broadcasts NOTIF_RUB_OK-type (extra "hasMore") or NOTIF_RUB_ERR-type.
 */
class DataManager$RubriqueGettingTask extends AsyncTask<Object, Void, boolean[]> {
    private final DataManager manager;
    private String type, alias;

    DataManager$RubriqueGettingTask(DataManager manager) { this.manager = manager; }

    @Override
    protected boolean[] doInBackground(Object... params) {
        type = (String) params[0];
        alias = (String) params[1];
        int start = (Integer) params[2];
        JSONObject json = ApiManager.callAPI(DataManager.mContext, OldApi.rubric(alias, start));
        boolean[] res = manager.parseListing(json, type, start);
        if (res[0] && start == 0) CacheManager.createCache(json.toString(), "com.ldf.elle.view", alias);
        return res;
    }

    @Override
    protected void onPostExecute(boolean[] res) {
        manager.listIsDownloading.put(alias, false);
        Intent intent = new Intent((res[0] ? DataManager.NOTIF_RUB_OK : DataManager.NOTIF_RUB_ERR) + "-" + type);
        intent.putExtra("hasMore", res[1]);
        LocalBroadcastManager.getInstance(DataManager.mContext).sendBroadcast(intent);
    }
}
