/*
 * Holds the app's content in one shared instance: the menu, rubrique and event listings, horoscope
 * signs, comments, fonts and template strings. Most loads look in memory first, then in
 * CacheManager's stored JSON, and for the menu and horoscope last in a bundled raw resource. They
 * then start a background task through Utils.execute, and outcomes are announced as local
 * broadcasts named by the NOTIF_* constants. It also drives a shared CacheImageLoader, schedules a
 * repeating alarm, keeps last-read and favourite articles in SharedPreferences, and forwards a
 * second set of calls to FeedStore. Methods that use mContext need getInstance to have been called
 * earlier with a non-null context.
 */
package com.ldf.elle.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.a.a.a.u;
import com.a.a.a.v;
import com.a.a.a.y;
import com.ldf.elle.R;
import com.ldf.elle.custom.CacheImageLoader;
import com.ldf.elle.dao.AboItem;
import com.ldf.elle.dao.CommentItem;
import com.ldf.elle.dao.EvenementielItem;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.dao.GlobalItemPopulaire;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.dao.SigneAstro;
import com.ldf.elle.enumm.MesArticlesEnum;
import com.ldf.elle.service.AlarmReceiver;
import com.ldf.elle.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager {

    /**
     * Page size of twenty; addLastRead also uses it as the cap on how many read articles are
     * remembered.
     */
    private static final int NB_COMMENTS = 20;

    public static final String TYPE_RECHERCHE = "RubriqueRecherche";

    /**
     * Appended to an image url when a blurred copy is wanted, so the blurred and plain versions
     * load and cache under different urls.
     */
    public static final String CUST_PARAM_BLUR = "?custParam=blur";

    /**
     * Action strings sent through LocalBroadcastManager; receivers must register for these exact
     * values.
     */
    public static final String NOTIF_MENU_OK = "NOTIF_MENU_OK";
    public static final String NOTIF_MENU_CACHE = "NOTIF_MENU_CACHE";

    public static final String NOTIF_MENU_NO_CHANGE = "NOTIF_MENU_NO_CHANGE";

    public static final String NOTIF_MENU_ERR = "NOTIF_MENU_ERR";
    public static final String NOTIF_MENU_ORDER_CHANGED = "NOTIF_MENU_ORDER_CHANGED";

    /**
     * launchRubriqueGetting sends NOTIF_RUB_CACHE and NOTIF_RUB_NO_CACHE with "-" and the type
     * appended, so for type "mode" the action is "NOTIF_RUB_CACHE-mode" and each screen hears only
     * its own type.
     */
    public static final String NOTIF_RUB_NO_CHANGE = "NOTIF_RUB_NO_CHANGE";
    public static final String NOTIF_RUB_CACHE = "NOTIF_RUB_CACHE";
    public static final String NOTIF_RUB_NO_CACHE = "NOTIF_RUB_NO_CACHE";

    public static final String NOTIF_RUB_OK = "NOTIF_RUB_OK";

    public static final String NOTIF_RUB_ERR = "NOTIF_RUB_ERR";

    public static final String NOTIF_ARTICLE_OK = "NOTIF_ARTICLE_OK";

    public static final String NOTIF_ARTICLE_ERR = "NOTIF_ARTICLE_ERR";

    public static final String NOTIF_COM_OK = "NOTIF_COM_OK";

    public static final String NOTIF_COM_ERR = "NOTIF_COM_ERR";

    public static final String NOTIF_ADD_COM_OK = "NOTIF_ADD_COM_OK";

    public static final String NOTIF_ADD_COM_ERR = "NOTIF_ADD_COM_ERR";

    public static final String NOTIF_HOROSCOPE_OK = "NOTIF_HOROSCOPE_OK";

    public static final String NOTIF_HOROSCOPE_CACHE = "NOTIF_HOROSCOPE_CACHE";

    public static final String NOTIF_HOROSCOPE_NO_CHANGE = "NOTIF_HOROSCOPE_NO_CHANGE";

    public static final String NOTIF_HOROSCOPE_ERR = "NOTIF_HOROSCOPE_ERR";

    public static final String NOTIF_SEARCH_ERR = "NOTIF_SEARCH_ERR";

    public static final String NOTIF_SEARCH_OK = "NOTIF_SEARCH_OK";

    public static final String PREF_PUSH_HOROSCOPE = "isPushHoroscopeEnabled";
    public static final String PREF_SELECTED_SIGNE = "selectedSigne";

    /**
     * Names of SharedPreferences files; keys such as PREF_ORDER are stored inside them.
     */
    public static final String PREF_WIDGET_NAMESPACE = "Widget";
    public static final String PREF_RUBRIQUE_NAMESPACE = "OrderRubrique";
    public static final String PREF_LAST_READ_NAMESPACE = "LastRead";
    public static final String PREF_GENERAL_NAMESPACE = "General";
    public static final String PREF_FAVORIS_NAMESPACE = "Favoris";

    /**
     * In the LastRead file this key holds the remembered coids joined by "/", newest first; every
     * other key in that file maps a coid to its item JSON.
     */
    public static final String PREF_ORDER = "order";

    public static final String PREF_TUTO = "tutoRead";

    public static final String PREF_GENERAL_PUSHEDITO = "CapptainNotif";

    public static final String PREF_SET_UP = "hasSettedSigne";

    public static final String PREF_FONT = "Font";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static DataManager instance;
    /**
     * Static, so every caller shares one loader; initImageLoaderIfNeeded builds it once a context
     * is available.
     */
    private static CacheImageLoader googleImageLoader;
    private List<HideMenuItem> listMenu;
    List<CommentItem> listComment;

    /**
     * Listings by type string; the MINE_FAVORIS and MINE_LAST_READ lists are stored here too.
     */
    private HashMap<String, List<GlobalItem>> listRubrique = new HashMap<String, List<GlobalItem>>();
    /**
     * Event items by type, replaced only when a listing response carries a "mea" array.
     */
    private HashMap<String, List<EvenementielItem>> listRubriqueEvenementiel = new HashMap<String, List<EvenementielItem>>();
    /**
     * Typefaces by path under the fonts asset folder, each created once.
     */
    private HashMap<String, Typeface> listFont = new HashMap<String, Typeface>();

    /**
     * Per-alias flag that is true once a rubrique download has been started and until it is set
     * back to false.
     */
    HashMap<String, Boolean> listIsDownloading = new HashMap<String, Boolean>();

    private List<SigneAstro> listSigneAstro;

    private AboItem aboItem;

    private Bitmap bitmap;

    private String urlResize;

    /**
     * Last non-null context given to getInstance; being static, it outlives the component that
     * passed it.
     */
    static Context mContext;

    /**
     * Output pattern for horoscope dates: day, full month name in French, then year.
     */
    private static SimpleDateFormat format = new SimpleDateFormat(
            "dd MMMM yyyy", Locale.FRANCE);

    /**
     * 100 days in milliseconds, since 86400000 ms is one day; passed with the soft value to
     * CacheImageLoader.
     */
    public static final long TIMING_TTL = 86400000L * 100;


    /**
     * One day in milliseconds.
     */
    public static final long TIMING_SOFT_TTL = 86400000L;

    /**
     * Filled once from R.string.widget_click by getWidgetClickString.
     */
    public static String widgetCkickString;

    public static DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager();
        }
        // Every call with a non-null context replaces the stored one, so the latest caller's
        // context is what later methods use.
        if (context != null) {
            mContext = context;
        }
        return instance;
    }

    public static String getWidgetClickString(Context c) {
        // Read from resources on the first call only; later calls ignore c and return the stored
        // text.
        if (widgetCkickString == null) {
            widgetCkickString = c.getString(R.string.widget_click);
        }

        return widgetCkickString;
    }

    // Préparation du chargeur d'images et de son cache
    public static void initImageLoaderIfNeeded(Context context) {
        // Does nothing while no context has been supplied, so image loads requested before then
        // are skipped silently by the callers' null check.
        if (googleImageLoader == null && context != null) {

            // 15Mo
            googleImageLoader = new CacheImageLoader(y.a(context,
                    1024 * 1024 * 15), new DataManager$LruBitmapCache(), context,
                    TIMING_SOFT_TTL, TIMING_TTL);
        }
    }

    // Chargement de l'image pour du caching
    public void loadCallBackImage(String url, v imageListener) {
        // Relies on the static context; unlike the ImageView overloads, no view tag is checked or
        // stored here.
        initImageLoaderIfNeeded(mContext);
        if (googleImageLoader != null) {
            googleImageLoader.get(url, imageListener);
        }
    }

    /**
     * The ImageView overloads funnel into the seven-argument form; defaults are no loading view,
     * R.drawable.default_image as placeholder, and false for blur, fade-in and rounding unless
     * given.
     */
    public void loadCallBackImage(ImageView imageView, String url) {
        loadCallBackImage(imageView, url, null, false);
    }

    // Chargement de l'image pour du caching
    public void loadCallBackImage(ImageView imageView, String url,
                                  Boolean blured) {
        loadCallBackImage(imageView, url, null, blured);
    }

    public void loadCallBackImage(ImageView imageView, String url,
                                  int defaultImageResId) {
        loadCallBackImage(imageView, url, null, defaultImageResId, false, false, false);
    }

    public void loadCallBackImage(ImageView imageView, String url, int defaultImageResId, boolean rounded) {
        loadCallBackImage(imageView, url, null, defaultImageResId, false, false, rounded);
    }

    public void loadCallBackImage(ImageView imageView, String url, int defaultImageResId, Boolean blured) {
        loadCallBackImage(imageView, url, null, defaultImageResId, blured, false, false);
    }

    public void loadCallBackImage(ImageView imageView, String url,
                                  View loadingView, Boolean blured) {
        loadCallBackImage(imageView, url, loadingView, R.drawable.default_image, blured, false, false);
    }


    public void loadCallBackImage(ImageView imageView, String url,
                                  View loadingView, int defaultImageResId, Boolean blured, Boolean fadeIn, Boolean rounded) {
        // The same resource id is passed for both image-id arguments of getImageListener before
        // handing off to the tag-checking overload.
        loadCallBackImage(imageView, url, loadingView, CacheImageLoader.getImageListener(imageView, defaultImageResId,
                defaultImageResId, fadeIn, rounded), blured);
    }

    // Chargement de l'image pour du caching
    public void loadCallBackImage(ImageView imageView, String url,
                                  View loadingView, v imageListener,
                                  Boolean blured) {
        initImageLoaderIfNeeded(mContext);
        if (googleImageLoader != null) {
            // blured is unboxed here, so a null Boolean throws; the suffix is added before the tag
            // comparison, so blurred and plain requests for one image count as different urls.
            if (blured) {
                url += CUST_PARAM_BLUR;
            }

            // Annule le chargement précédent sauf s'il concerne déjà la même url
            Object imageObject = imageView
                    .getTag(com.ldf.elle.R.id.IMAGE_CALL_BACK);
            // When set by this method, the tag holds what googleImageLoader.get returned on the
            // previous call for this view.
            if (imageObject != null && imageObject instanceof u) {
                u imageCallBack = (u) imageObject;

                if (imageCallBack.c() != null) {
                    if (imageCallBack.c().equals(url)) {
                        if (loadingView != null && imageCallBack.b() != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        // The view already carries a request for this exact url, so no new request
                        // is made and the tag is left as it is.
                        return;
                    }
                    imageCallBack.a();
                }
            }

            // Storing the new result lets the next call for this view compare against it.
            imageView.setTag(com.ldf.elle.R.id.IMAGE_CALL_BACK,
                    googleImageLoader.get(url, imageListener));
        }
    }

    // Nettoyage du cache des images
    public void clearImageCache() {
        // Both clear methods do nothing if the loader was never created.
        if (googleImageLoader != null) {
            googleImageLoader.clearAll();
        }
    }

    public void clearImageCache(String url) {
        if (googleImageLoader != null) {
            googleImageLoader.clearUrl(url);
        }
    }

    // Calendrier du service de notification
    public static final int CAL_DELTA_TYPE = Calendar.HOUR_OF_DAY;

    // Temps de notif en heure
    public static final int CAL_DELTA_TIME = 6;

    public void configureNextServiceIfNeeded(Context context) {
        // Uses the current time as the reference.
        configureNextServiceIfNeeded(context, null);
    }

    // Programmation de la prochaine alarme si la précédente est passée
    public void configureNextServiceIfNeeded(Context context, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // The clone only borrows calendar's settings; its time is overwritten with the stored
        // value on the next line.
        Calendar saveCalendar = (Calendar) calendar.clone();

        SharedPreferences sharedPreferences = context.getSharedPreferences("Alarm", Context.MODE_PRIVATE);
        // With nothing stored the time is 0, the epoch, which is earlier than now, so the very
        // first call schedules an alarm.
        saveCalendar.setTimeInMillis(sharedPreferences.getLong("date", 0));

        // Calendar.compareTo gives 1 only when the stored time is later, so the block runs when
        // the stored time equals or precedes calendar. Example: at 09:00 it stores and schedules
        // 15:00; a call at 12:00 finds 15:00 still ahead and does nothing; a call at 16:00
        // schedules 22:00.
        if (saveCalendar.compareTo(calendar) != 1) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
            // AlarmManager.set replaces any earlier alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                            context, AlarmReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Moves the caller's own calendar object forward, since it is not cloned.
            calendar.add(CAL_DELTA_TYPE, CAL_DELTA_TIME);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("date", calendar.getTimeInMillis());
            editor.apply();
            // RTC_WAKEUP fires at wall-clock time and wakes the device.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

    }

    // Signe astrologique de la période en cours
    public SigneAstro getSigneMois() {
        // Returns null when the sign list is empty, or when no range contains now and no sign has
        // a start later than its end.
        SigneAstro signe = null;
        long currentDate = new Date().getTime();
        List<SigneAstro> listSignes = getListSignes();
        for (int i = 0; i < listSignes.size(); i++) {
            // A sign whose start is later than its end can never pass the range test below, so it
            // is kept as the fallback; if several do, the last one wins.
            if (listSignes.get(i).getDateDebut() > listSignes.get(i).getDateFin()) {
                signe = listSignes.get(i);
            }
            // The first sign whose range contains now, start inclusive and end exclusive, is
            // returned at once.
            if (listSignes.get(i).getDateDebut() <= currentDate && listSignes.get(i).getDateFin() > currentDate) {
                signe = listSignes.get(i);
                break;
            }
        }
        return signe;

    }



    HashMap<String, String> dataPub = null;

    public void addCom(String articleId, String message) {
        // Without a user nothing happens; the task receives the message first and the article id
        // second, the reverse of this method's parameters.
        if (UserManager.getUser() != null) {
            Utils.execute(new DataManager$AddComTask(this), new Object[]{message, articleId});
        }
    }

    // Stockage des articles lus
    public void addLastRead(GlobalItem item) {
        // This is the list stored in memory, so the changes below show up in later getListLastRead
        // calls without reloading.
        List<GlobalItem> listLastRead = getListLastRead();
        String order = "";
        // The new item goes first; the loop then drops any older copy with the same coid and
        // anything from index 20 on. Example: with 20 stored items and a new coid, the list grows
        // to 21 and index 20 is removed.
        listLastRead.add(0, item);
        for (int i = 1; i < listLastRead.size(); i++) {
            if (listLastRead.get(i).getCoid().equals(item.getCoid())) {
                listLastRead.remove(i);
                i--;
            } else if (i >= NB_COMMENTS) {
                listLastRead.remove(i);
                i--;
            }
        }
        // Builds the order string: coids a, b and c give "a/b/c", with no trailing slash.
        for (int i = 0; i < listLastRead.size(); i++) {
            order += listLastRead.get(i).getCoid()
                    + (i < listLastRead.size() - 1 ? "/" : "");
        }
        // The item's JSON is saved under its coid so getListLastRead can rebuild it; the order key
        // is written after it.
        Utils.addPrefString(mContext, DataManager.PREF_LAST_READ_NAMESPACE,
                item.getCoid(), item.getJsonString());
        Utils.addPrefString(mContext, DataManager.PREF_LAST_READ_NAMESPACE,
                DataManager.PREF_ORDER, order);
    }

    // A la une moins important que les rubriques customs
    public void applyAlaUnePrefs() {
        HideMenuItem accueil = null;
        // listMenu must be non-null here; parseMenu sets it just before calling this method.
        for (int i = 0; i < listMenu.size(); i++) {
            // With no break, the last menu entry whose url is the home url is kept.
            accueil = listMenu.get(i).getUrl().equals("elle://home") ? listMenu
                    .get(i) : accueil;
        }
        if (accueil != null) {
            List<HideMenuItem> listMenuItems = accueil.getSubList();
            SharedPreferences settings = mContext.getSharedPreferences(
                    DataManager.PREF_RUBRIQUE_NAMESPACE, Context.MODE_PRIVATE);
            for (int i = 0; i < listMenuItems.size(); i++) {
                if (listMenuItems.get(i).getUrl().equals("elle://alaune")) {
                    // Weight 0 puts the une entry below the default weight 1 that rubriques with
                    // nothing stored in OrderRubrique receive.
                    listMenuItems.get(i).setPoids(0);
                } else {
                    listMenuItems.get(i).setPoids(
                            settings.getInt(listMenuItems.get(i).getUrl(), 1));
                }
            }
            // Sorts the home sub-list in place with HideMenuItem's own ordering.
            Collections.sort(listMenuItems);
        }

    }

    // Récupération de la rubrique store dans la mémoire
    public List<GlobalItem> getList(String type) {
        // A missing type yields a fresh empty list that is not stored, so adding to it changes
        // nothing in memory.
        if (listRubrique == null || listRubrique.get(type) == null) {
            return new ArrayList<GlobalItem>();
        }
        return listRubrique.get(type);
    }

    // Récupération des rubriques évènementielles
    public List<EvenementielItem> getListEvenementiel(String type) {
        if (listRubriqueEvenementiel == null
                || listRubriqueEvenementiel.get(type) == null) {
            return new ArrayList<EvenementielItem>();
        }
        return listRubriqueEvenementiel.get(type);
    }

    // Définition des rubriques
    final void setList(String type, List<GlobalItem> rubrique) {
        // Replaces the whole list for the type; parseListing does any appending before calling
        // this.
        if (listRubrique == null) {
            listRubrique = new HashMap<String, List<GlobalItem>>();
        }
        listRubrique.put(type, rubrique);
    }

    // Définition des rubriques évènementielles
    private void setListEvenementiel(String type, List<EvenementielItem> liste) {

        if (listRubriqueEvenementiel == null) {
            listRubriqueEvenementiel = new HashMap<String, List<EvenementielItem>>();
        }
        listRubriqueEvenementiel.put(type, liste);
    }


    /**
     * getListMenu, getListSignes and getListComment return the live list once loaded, otherwise a
     * fresh empty list that is not kept.
     */
    public List<HideMenuItem> getListMenu() {
        if (listMenu != null) {
            return listMenu;
        }
        return new ArrayList<HideMenuItem>();
    }

    public List<SigneAstro> getListSignes() {
        if (listSigneAstro != null) {
            return listSigneAstro;
        }
        return new ArrayList<SigneAstro>();
    }

    public List<CommentItem> getListComment() {
        if (listComment == null) {
            return new ArrayList<CommentItem>();
        }
        return listComment;
    }

    // Chargement du menu en mémoire : cache, sinon fichier local
    public void getMenuCache(boolean broadcast) {
        // The menu is looked for in memory, then in CacheManager's copy stored under "Menu", and
        // last in the bundled R.raw.local_menu.
        if (listMenu == null || listMenu.size() <= 0) {
            if (!parseMenu(CacheManager
                    .loadCache("com.ldf.elle.view", "Menu"))) {

                InputStream inputStream = mContext.getResources()
                        .openRawResource(R.raw.local_menu);
                JSONObject jobject = null;

                try {
                    // The buffer is sized from available() and reused by the loop, which appends
                    // each chunk to outputStream until read returns -1.
                    byte[] data = new byte[inputStream.available()];
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    for (int i; (i = inputStream.read(data)) != -1; ) {
                        outputStream.write(data, 0, i);
                    }
                    data = outputStream.toByteArray();
                    // The bytes are decoded with the platform default charset.
                    jobject = new JSONObject(new String(data));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // On any read or JSON error jobject stays null, parseMenu then returns false,
                    // and no broadcast is sent.
                    closeStream(inputStream);
                }

                if (parseMenu(jobject) && broadcast) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                            new Intent(DataManager.NOTIF_MENU_CACHE));
                }
            } else if (broadcast) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                        new Intent(DataManager.NOTIF_MENU_CACHE));
            }
        } else if (broadcast) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                    new Intent(DataManager.NOTIF_MENU_CACHE));
        }
    }

    // Nettoyage des connections
    private void closeStream(Closeable stream) {
        // Errors on close are ignored because the data has already been read.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Needs both "menu" and "rubrique" arrays, and each menu entry is built with the whole
     * rubrique array. A failure while reading returns false and leaves listMenu unchanged.
     * urlResize and aboItem are overwritten only when "c" or "cover" is present, so a menu without
     * them keeps earlier values.
     */
    final boolean parseMenu(JSONObject data) {
        if (data != null) {
            try {
                JSONArray jarray = data.getJSONArray("menu");
                JSONArray jrubriques = data.getJSONArray("rubrique");
                List<HideMenuItem> list = new ArrayList<HideMenuItem>();
                for (int i = 0; i < jarray.length(); i++) {
                    list.add(new HideMenuItem(jarray.getJSONObject(i),
                            jrubriques));
                }
                if (data.optString("c", null) != null) {
                    urlResize = data.optString("c");
                }

                if (data.optJSONObject("cover") != null) {
                    aboItem = new AboItem(data.optJSONObject("cover"));
                }
                listMenu = list;
                applyAlaUnePrefs();
                return true;
            } catch (Exception e) {}
        }
        return false;
    }

    public AboItem getAboItem() {
        return aboItem;
    }

    /**
     * Needs a "date" string and an "astro" array. A non-empty date in yyyy-MM-dd form is rewritten
     * with format before every SigneAstro receives it, while an empty date is passed on as is. Any
     * failure returns false and keeps the previous signs.
     */
    final boolean parseAstro(JSONObject data) {
        if (data != null) {
            try {
                String dateDebut = data.getString("date");
                if (!"".equals(dateDebut)) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
                    dateDebut = format.format(f.parse(dateDebut));
                }
                JSONArray jarray = data.getJSONArray("astro");
                List<SigneAstro> list = new ArrayList<SigneAstro>();
                for (int i = 0; i < jarray.length(); i++) {
                    list.add(new SigneAstro(jarray.getJSONObject(i), dateDebut));
                }
                listSigneAstro = list;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Parse a list : {parsé, encore des éléments à charger}
    final boolean[] parseListing(JSONObject data, String type, int start) {
        // result[0] tells whether the data parsed, and result[1] whether a further page may exist.
        boolean[] result;
        if (data == null) {
            result = new boolean[]{false, false};
        } else {

            try {
                JSONArray jarray = data.getJSONArray("r");
                List<GlobalItem> list = new ArrayList<GlobalItem>();
                for (int i = 0; i < jarray.length(); i++) {
                    // Entries carrying "statistiques" become GlobalItemPopulaire, the rest plain
                    // GlobalItem.
                    if (jarray.getJSONObject(i).has("statistiques")) {
                        list.add(new GlobalItemPopulaire(jarray.getJSONObject(i)));
                    } else {
                        list.add(new GlobalItem(jarray.getJSONObject(i)));
                    }

                }
                // "mea" is optional; without it the earlier event list for this type is kept.
                JSONArray evenemenciel = data.optJSONArray("mea");
                if (evenemenciel != null) {
                    List<EvenementielItem> meas = new ArrayList<EvenementielItem>();
                    for (int i = 0; i < evenemenciel.length(); i++) {
                        meas.add(new EvenementielItem(evenemenciel.getJSONObject(i)));
                    }
                    setListEvenementiel(type, meas);
                }

                // A full page means more may follow: 20 items give true, 13 give false.
                boolean hasMore = list.size() >= NB_OBJETS;
                // Later pages are appended to the type's current list; start 0 replaces it,
                // dropping any earlier pages.
                if (start > 0) {
                    List<GlobalItem> oldList = getList(type);
                    if (oldList == null)
                        oldList = new ArrayList<GlobalItem>();
                    oldList.addAll(list);
                    setList(type, oldList);
                } else {
                    setList(type, list);
                }
                result = new boolean[]{true, hasMore};

            } catch (Exception e) {
                // On failure the stored listing for the type is left as it was.
                e.printStackTrace();
                result = new boolean[]{false, false};
            }

        }
        return result;
    }

    /**
     * Items in a full page, compared against in parseListing.
     */
    private static final int NB_OBJETS = 20;

    /**
     * The overloads default start to 0, useCache to true and firstCalled to false.
     */
    public void launchRubriqueGetting(String type, String alias) {
        launchRubriqueGetting(type, alias, 0);
    }

    public void launchRubriqueGetting(String type, String alias, int start) {
        launchRubriqueGetting(type, alias, start, true);
    }

    public void launchRubriqueGetting(String type, String alias, boolean useCache) {
        launchRubriqueGetting(type, alias, 0, useCache);
    }

    public void launchMenuGetting() {
        // Publishes any cached menu before the network task starts.
        getMenuCache(true);
        Utils.execute(new DataManager$MenuGettingTask(this));
    }

    // Iniitalisation des articles
    public void launchArticleGetting(String articleId) {
        Utils.execute(new DataManager$ArticleGettingTask(this), new Object[]{articleId});
    }

    // Recherche
    public void launchSearch(String query) {
        launchSearch(query, 0);
    }

    public void launchSearch(String query, int start) {
        Utils.execute(new DataManager$SearchTask(this), new Object[]{query, start});
    }

    // Récupération dans le serveur des rubriques
    public void launchRubriqueGetting(String type, String alias, int start,
                                      boolean useCache) {
        launchRubriqueGetting(type, alias, start, useCache, false);

    }

    public void launchRubriqueGetting(String type, String alias, int start,
                                      boolean useCache, boolean firstCalled) {
        // Only a first-page request with cache allowed looks in memory or CacheManager; later
        // pages go straight to the download step.
        if (start == 0 && useCache) {
            // Memory wins; the stored cache is parsed only when the type has no items yet.
            if (getList(type).size() > 0) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(NOTIF_RUB_CACHE + "-" + type));
            } else {
                // The cache is keyed by alias while the parsed list is stored by type.
                boolean[] res = parseListing(
                        CacheManager.loadCache("com.ldf.elle.view", alias),
                        type, 0);
                if (res[0]) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(NOTIF_RUB_CACHE + "-" + type));
                } else {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                            new Intent(NOTIF_RUB_NO_CACHE + "-" + type));
                }
            }
        }
        // With firstCalled true the method stops after the cache step and starts no download.
        if (!firstCalled) {
            if (listIsDownloading == null) {
                listIsDownloading = new HashMap<String, Boolean>();
            }
            // Un seul téléchargement à la fois par alias
            if (listIsDownloading.get(alias) == null
                    || !listIsDownloading.get(alias).booleanValue()) {
                // The flag is set before the task starts; while it stays true for this alias,
                // further calls skip the download, whatever their start value.
                listIsDownloading.put(alias, true);
                Utils.execute(new DataManager$RubriqueGettingTask(this), new Object[]{type, alias, start});
            }
        }
    }

    // Récupération des templates
    public void launchTemplateGetting(String parameter, String URL) {
        if (parameter != null) {
            // A null parameter starts nothing; getTemplate later reads the result by the same
            // parameter and URL.
            Utils.execute(new DataManager$TemplateGettingTask(this), new String[]{parameter, URL});
        }
    }

    // Récupération des templates
    public String getTemplate(String parameter, String URL) {
        if (dataPub == null) {
            dataPub = new HashMap<String, String>();
        }
        String result = null;
        // Memo keyed by parameter, otherwise read from CacheManager by URL; a null result is not
        // memoized, so the cache is tried again on the next call.
        if (dataPub.get(parameter) != null) {
            result = dataPub.get(parameter);
        } else {
            result = CacheManager.loadCacheString("com.ldf.elle.view", URL);
            if (result != null) {
                dataPub.put(parameter, result);
            }
        }
        return result;
    }

    public String getUrlResize() {
        if (urlResize == null) {
            // Loading the menu without a broadcast sets urlResize when the cached or bundled menu
            // has a "c" value; if not, the fixed address is returned and the next call tries
            // again.
            getMenuCache(false);
            if (urlResize == null) {
                return "http://resize.example";
            }
        }
        return urlResize;
    }

    public void getComCount(String articleId) {
        // Same task as launchComGetting with start 0, but with true as the third argument.
        Utils.execute(new DataManager$ComGettingTask(this), new Object[]{articleId, 0, true});
    }

    // Récupérer les commentaires
    public void launchComGetting(String articleId) {
        launchComGetting(articleId, 0);
    }

    public void launchComGetting(String articleId, int start) {
        Utils.execute(new DataManager$ComGettingTask(this), new Object[]{articleId, start, false});
    }

    // Stockage des favoris en mémoire
    public List<GlobalItem> getListFavoris() {
        // Rebuilt from every entry of the Favoris file on each call; values that fail to parse are
        // skipped, and the sorted result replaces the stored MINE_FAVORIS listing.
        List<GlobalItem> items = new ArrayList<GlobalItem>();
        SharedPreferences preferences = mContext.getSharedPreferences(
                PREF_FAVORIS_NAMESPACE, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> pref : preferences.getAll().entrySet()) {
            if (pref.getValue() != null) {
                try {
                    GlobalItem item = new GlobalItem(new JSONObject(pref
                            .getValue().toString()));
                    items.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Collections.sort(items);
        setList(MesArticlesEnum.MINE_FAVORIS.toString(), items);
        return items;
    }

    public List<GlobalItem> getListLastRead() {
        // Preferences are read only while the in-memory list is empty; afterwards addLastRead
        // keeps it current. Example: order "a/b" loads the JSON under a, then under b, skipping
        // any coid with no stored or unparsable JSON.
        if (getList(MesArticlesEnum.MINE_LAST_READ.toString()).size() == 0) {
            List<GlobalItem> items = new ArrayList<GlobalItem>();
            String order = Utils.getPrefString(mContext,
                    PREF_LAST_READ_NAMESPACE, PREF_ORDER);
            if (order != null && !order.equals("")) {
                String[] ordres = order.split("/");
                for (int i = 0; i < ordres.length; i++) {
                    String temp = Utils.getPrefString(mContext,
                            PREF_LAST_READ_NAMESPACE, ordres[i]);
                    if (temp != null) {

                        try {
                            GlobalItem item = new GlobalItem(new JSONObject(
                                    temp));
                            items.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            setList(MesArticlesEnum.MINE_LAST_READ.toString(), items);
        }
        // Returns the stored list, the same object that addLastRead later modifies.
        return getList(MesArticlesEnum.MINE_LAST_READ.toString());

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Typeface getFont(String fullPath) {
        // Created once per path from assets/fonts; a missing asset makes createFromAsset throw and
        // nothing is cached.
        if (listFont.get(fullPath) != null) {
            return listFont.get(fullPath);
        }
        listFont.put(fullPath, (Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fullPath)));
        return listFont.get(fullPath);
    }

    public void launchHoroscopeGetting() {
        // Same order as the menu: memory, CacheManager's "Astro" entry, then R.raw.astro; the
        // cache broadcast is sent whenever signs end up loaded.
        if (!(listSigneAstro != null && listSigneAstro.size() > 0)) {
            if (!parseAstro(CacheManager
                    .loadCache("com.ldf.elle.view", "Astro"))) {
                InputStream inputStream = mContext.getResources()
                        .openRawResource(R.raw.astro);
                JSONObject jobject = null;
                try {
                    byte[] data = new byte[inputStream.available()];
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    for (int i; (i = inputStream.read(data)) != -1; ) {
                        outputStream.write(data, 0, i);
                    }
                    data = outputStream.toByteArray();
                    jobject = new JSONObject(new String(data));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeStream(inputStream);
                }
                if (parseAstro(jobject)) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                            new Intent(NOTIF_HOROSCOPE_CACHE));
                }
            }else{
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                        new Intent(NOTIF_HOROSCOPE_CACHE));
            }
        } else {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                    new Intent(NOTIF_HOROSCOPE_CACHE));
        }
        // The network task always starts, even after cached signs were broadcast.
        Utils.execute(new DataManager$HoroscopeGettingTask(this));

    }

    // The oldest version's calls (OLD-1 screens): its article store by theme slot (FeedStore).
    private final FeedStore feeds = new FeedStore();

    /**
     * Passes null, so the stored context is kept; it must have been set by an earlier
     * getInstance(context).
     */
    public static DataManager getInstance() { return getInstance(null); }

    /** The image at the given size, through the resize service of the menu ("c"). */
    public static String getResizeURL(String url, int width, int height) {
        // A null url gives null. The url is form-encoded and followed by the size, so "a b.jpg" at
        // 300 by 200 becomes the resize base plus "?url=a+b.jpg&w=300&h=200". Java always supports
        // UTF-8, so the fallback to the raw url is not expected to run.
        if (url == null) return null;
        try {
            return getInstance(null).getUrlResize() + "?url=" + java.net.URLEncoder.encode(url, "UTF-8") + "&w=" + width + "&h=" + height;
        } catch (java.io.UnsupportedEncodingException e) {
            return url;
        }
    }

    public void loadCallBackImage(ImageView imageView, String url, View loadingView,
                                  final com.android.volley.toolbox.ImageLoader.ImageListener listener, Boolean blured) {
        // A listener that is already a v is passed on unchanged; any other Volley listener is
        // wrapped so errors go straight through and each response is rewrapped as a Volley
        // ImageContainer.
        loadCallBackImage(imageView, url, loadingView, listener instanceof v ? (v) listener : new v() {
            @Override public void onErrorResponse(com.android.volley.VolleyError error) { listener.onErrorResponse(error); }
            // ImageContainer is an inner class, so an ImageLoader built with null arguments serves
            // only as its enclosing instance.
            @Override public void onResponse(u response, boolean isImmediate) { listener.onResponse(new com.android.volley.toolbox.ImageLoader(null, null).new ImageContainer(response.b(), response.c(), response.d(), listener), isImmediate); }
        }, blured);
    }

    /**
     * The remaining methods delegate to feeds, keyed by an integer theme; the handler-based loads
     * pass the stored mContext rather than a caller's context.
     */
    public void setRootActivity(android.app.Activity activity) { feeds.setRootActivity(activity); }
    public android.app.Activity getRootActivity() { return feeds.getRootActivity(); }
    public void setPriority(int theme) { feeds.setPriority(theme); }
    public boolean isDone(int theme) { return feeds.isDone(theme); }
    public boolean isDownloading() { return feeds.isDownloading(); }
    public void downloadAll(Context context, boolean force) { feeds.downloadAll(context, force); }
    public <T extends com.ldf.elle.model.GlobalArticle> List<T> getInfo(int theme) { return feeds.list(theme); }
    public <T extends com.ldf.elle.model.GlobalArticle> T getInfo(int theme, String coid) { return feeds.find(theme, coid); }
    public void getInfo(android.os.Handler handler, int theme) { feeds.load(mContext, handler, theme, null); }
    public void getInfo(android.os.Handler handler, int theme, String coid, String classType) { feeds.loadArticle(mContext, handler, theme, coid, false); }
    /**
     * Passes theme -1 and true, where the handler-based getInfo passes its theme and false.
     */
    public void getInfoForPush(android.os.Handler handler, String coid) { feeds.loadArticle(mContext, handler, -1, coid, true); }
    public com.ldf.elle.model.GlobalArticle getPushArticle() { return feeds.getPushArticle(); }
    /**
     * Event feeds use the FeedStore.EVENT theme together with the feed url.
     */
    public void getEvent(android.os.Handler handler, String feedUrl) { feeds.load(mContext, handler, FeedStore.EVENT, feedUrl); }
    /**
     * Offsets 1 and -1 select the article after or before coid within the theme.
     */
    public com.ldf.elle.model.GlobalArticle getNextArticleInfo(int theme, String coid) { return feeds.neighbour(theme, coid, 1); }
    public com.ldf.elle.model.GlobalArticle getPrevArticleInfo(int theme, String coid) { return feeds.neighbour(theme, coid, -1); }
    /**
     * Static on FeedStore, so it does not touch the feeds state.
     */
    public com.ldf.elle.model.GlobalArticle createArticle(JSONObject json) { return FeedStore.create(json); }
    public void saveArticle(int theme, String coid, android.os.Handler handler, Context context) { feeds.toggleFavorite(context, handler, theme, coid); }
    public void loadFavorites(android.os.Handler handler, Context context) { feeds.loadFavorites(context, handler); }
    public String getLastRefresh(Context context, int theme) { return feeds.lastRefresh(theme); }
    public String getLastRefresh(Context context, String feedUrl) { return feeds.lastRefresh(FeedStore.EVENT); }
    public String getCoverCoidSelected() { return feeds.getCoverCoidSelected(); }
    public void setCoverCoidSelected(String coid) { feeds.setCoverCoidSelected(coid); }
    public String getCoverCoidLivreSelected() { return feeds.getCoverCoidLivreSelected(); }
    public void setCoverCoidLivreSelected(String coid) { feeds.setCoverCoidLivreSelected(coid); }
}
