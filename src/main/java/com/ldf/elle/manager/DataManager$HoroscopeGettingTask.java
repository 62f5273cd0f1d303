package com.ldf.elle.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

/** Fetches the horoscopes, caches them as "Astro" and parses them; broadcasts NOTIF_HOROSCOPE_OK or _ERR. */
class DataManager$HoroscopeGettingTask extends AsyncTask<Object, Void, Boolean> {
    private final DataManager manager;

    DataManager$HoroscopeGettingTask(DataManager manager) { this.manager = manager; }

    @Override
    protected Boolean doInBackground(Object... params) {
        JSONObject json = ApiManager.callAPI(DataManager.mContext, OldApi.astro());
        if (json == null || !manager.parseAstro(json)) return false;
        CacheManager.createCache(json.toString(), "com.ldf.elle.view", "Astro");
        return true;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        LocalBroadcastManager.getInstance(DataManager.mContext).sendBroadcast(new Intent(ok ? DataManager.NOTIF_HOROSCOPE_OK : DataManager.NOTIF_HOROSCOPE_ERR));
    }
}
