package com.ldf.elle.manager;

import android.os.Environment;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The older versions' file cache (written from its callers): one file per name in the package's
 * cache folder, holding a JSON text or a serialized object. A missing or unreadable entry reads null.
 */
public class CacheManager {

    private static File file(String packageName, String name) {
        File dir = new File(Environment.getDataDirectory(), "data/" + packageName + "/cache/old");
        dir.mkdirs();
        return new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    public static String loadCacheString(String packageName, String name) {
        File f = file(packageName, name + ".txt");
        if (!f.exists()) return null;
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject loadCache(String packageName, String name) {
        String text = loadCacheString(packageName, name);
        if (text == null) return null;
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static void createCache(String text, String packageName, String name) {
        try {
            Files.write(file(packageName, name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // the next load reads the network again
        }
    }

    public static Object loadCacheObject(String packageName, String name) {
        File f = file(packageName, name + ".obj");
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void createCacheObject(Serializable value, String packageName, String name) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(packageName, name + ".obj")))) {
            out.writeObject(value);
        } catch (Exception ignored) {
            // nothing cached
        }
    }
}
