package com.ldf.elle.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.ldf.elle.dao.CommentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the comments of an article {id, start, countOnly}: the comment list (appended after the
 * first page) unless only the count is asked; broadcasts NOTIF_COM_OK-id (extra "totalCount") or
 * NOTIF_COM_ERR-id.
 */
class DataManager$ComGettingTask extends AsyncTask<Object, Void, Integer> {
    private final DataManager manager;
    private String id;

    DataManager$ComGettingTask(DataManager manager) { this.manager = manager; }

    @Override
    protected Integer doInBackground(Object... params) {
        id = (String) params[0];
        int start = (Integer) params[1];
        boolean countOnly = (Boolean) params[2];
        JSONObject json = ApiManager.callAPI(DataManager.mContext, OldApi.comments(id, start));
        if (json == null) return null;
        try {
            if (!countOnly) {
                JSONArray array = json.optJSONArray("r");
                List<CommentItem> list = new ArrayList<>();
                if (array != null) for (int i = 0; i < array.length(); i++) list.add(new CommentItem(array.getJSONObject(i)));
                if (start > 0 && manager.listComment != null) manager.listComment.addAll(list);
                else manager.listComment = list;
            }
            return json.optInt("total", 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Integer total) {
        Intent intent = new Intent((total != null ? DataManager.NOTIF_COM_OK : DataManager.NOTIF_COM_ERR) + "-" + id);
        intent.putExtra("totalCount", total == null ? -1 : total);
        LocalBroadcastManager.getInstance(DataManager.mContext).sendBroadcast(intent);
    }
}
