package com.ldf.elle.manager;

import android.os.AsyncTask;

/** Fetches an article template {parameter, URL} and caches its text under the URL, where getTemplate reads it. */
class DataManager$TemplateGettingTask extends AsyncTask<String, Void, Void> {
    private final DataManager manager;

    DataManager$TemplateGettingTask(DataManager manager) { this.manager = manager; }

    @Override
    protected Void doInBackground(String... params) {
        try {
            java.net.URLConnection c = new java.net.URL(params[1]).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            try (java.io.InputStream in = c.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int k; (k = in.read(b)) != -1; ) out.write(b, 0, k);
                CacheManager.createCache(out.toString("UTF-8"), "com.ldf.elle.view", params[1]);
            }
        } catch (Exception ignored) {
            // the cached template, if any, stays
        }
        return null;
    }
}
