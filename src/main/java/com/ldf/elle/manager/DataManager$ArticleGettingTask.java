package com.ldf.elle.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

/** Fetches an article {id} and caches it as "Article-id"; broadcasts NOTIF_ARTICLE_OK-id or NOTIF_ARTICLE_ERR-id. */
class DataManager$ArticleGettingTask extends AsyncTask<Object, Void, Boolean> {
    private final DataManager manager;
    private String id;

    DataManager$ArticleGettingTask(DataManager manager) { this.manager = manager; }

    @Override
    protected Boolean doInBackground(Object... params) {
        id = (String) params[0];
        JSONObject json = ApiManager.callAPI(DataManager.mContext, OldApi.article(id));
        if (json == null) return false;
        CacheManager.createCache(json.toString(), "com.ldf.elle.view", "Article-" + id);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        LocalBroadcastManager.getInstance(DataManager.mContext).sendBroadcast(new Intent((ok ? DataManager.NOTIF_ARTICLE_OK : DataManager.NOTIF_ARTICLE_ERR) + "-" + id));
    }
}
