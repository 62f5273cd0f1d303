package com.ldf.elle.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

/** Fetches the menu, caches it as "Menu" and parses it; broadcasts NOTIF_MENU_OK or NOTIF_MENU_ERR. */
class DataManager$MenuGettingTask extends AsyncTask<Object, Void, Boolean> {
    private final DataManager manager;

    DataManager$MenuGettingTask(DataManager manager) { this.manager = manager; }

    @Override
    protected Boolean doInBackground(Object... params) {
        JSONObject json = ApiManager.callAPI(DataManager.mContext, OldApi.menu());
        if (json == null || !manager.parseMenu(json)) return false;
        CacheManager.createCache(json.toString(), "com.ldf.elle.view", "Menu");
        return true;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        LocalBroadcastManager.getInstance(DataManager.mContext).sendBroadcast(new Intent(ok ? DataManager.NOTIF_MENU_OK : DataManager.NOTIF_MENU_ERR));
    }
}
