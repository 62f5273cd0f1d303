/*
 * Keeps one shared instance that loads a list of Subscription items and the set of subscribed
 * coids from two web APIs on background AsyncTasks, and turns one coid's subscription on or off.
 * Results are stored in static fields (listSubscription, listAbonnement) and announced through
 * local broadcasts using the NOTIF_* actions, so a caller starts a launch method and reads the
 * getters when the matching broadcast arrives. Busy flags (opeGlobalEnCours, opeAboEnCours,
 * aboOpeEnCours) stop a second request of the same kind from starting while one is running.
 * getInstance must run before any task, because it creates the map, stores the context and asks
 * for the device id that every request URL needs.
 */
package com.ldf.elle.manager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ldf.elle.dao.Subscription;
import com.ldf.elle.master.CustomApp;
import com.ldf.elle.utils.Utils;
import com.evriza.capptain.android.sdk.CapptainAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlertingManager {

    private static final String TAG = "AlertingManager";

    /**
     * Added to every alerting URL after the user id.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * The NOTIF_* strings are local broadcast actions; the two subscription-toggle ones also carry
     * the Subscription under the extra "sub".
     */
    public static final String NOTIF_ABO_SUBSCRIPTIONS_ERR = "notif-subs-err";
    public static final String NOTIF_GET_LIST_ABO_OK = "NOTIF_GET_LIST_ABO_OK";
    public static final String NOTIF_GET_LIST_ABO_ERR = "NOTIF_GET_LIST_ABO_ERR";
    public static final String NOTIF_ABO_SUBSCRIPTIONS_OK = "notif-subs-ok";
    public static final String NOTIF_GET_LIST_SUBSCRIPTIONS_OK = "notif-get-list-subs-ok";
    public static final String NOTIF_GET_LIST_SUBSCRIPTIONS_ERR = "notif-get-list-subs-err";

    /**
     * Number of 3-second waits for userId before a task gives up, so a task waits at most about 9
     * seconds.
     */
    public static final int MAX_ERROR_COUNT = 3;

    /**
     * Status strings compared with res[1] in SwitchAboTask; any other status, or a null one,
     * counts as failure.
     */
    private final String RESPONSE_OK = "200";
    private final String RESPONSE_CREATED = "201";
    private final String RESPONSE_UPDATE_OK = "204";

    private static AlertingManager instance;
    /**
     * Replaced as a whole by SubscriptionRequestTask rather than edited in place; getInstance
     * starts it empty.
     */
    static List<Subscription> listSubscription;
    /**
     * Stays null until the first successful fetch; isListAboNull and launchAboOnlyRequestIfNeedeed
     * use null to tell "not loaded" apart from "loaded but empty".
     */
    static List<String> listAbonnement;

    /**
     * Filled in later by the device-id callback, so tasks may find it still null and poll for it.
     */
    static String userId;
    static boolean opeGlobalEnCours;
    /**
     * True while a SwitchAboTask for that coid is running; a missing key means idle.
     */
    static HashMap<String,Boolean> aboOpeEnCours;
    static boolean opeAboEnCours;
    /**
     * The last non-null context given to getInstance, used for API calls and broadcasts.
     */
    static Context mContext;

    private AlertingManager() {
        super();
    }

    /**
     * Every call with a non-null context replaces mContext, even after the instance exists. The
     * first call also creates the list and map and requests the device id; the result arrives
     * through the callback, so userId can still be null when the first task starts.
     */
    public static AlertingManager getInstance(Context context) {

        if (context != null)
            mContext = context;

        if (instance == null) {
            // Instantiation au premier appel
            instance = new AlertingManager();
            listSubscription = new ArrayList();
            aboOpeEnCours = new HashMap<>();

            CapptainAgent.getInstance(context).getDeviceId(new CapptainAgent.Callback<String>() {
                @Override
                public void onResult(String e) {
                    userId = e;
                }
            });
        }

        return instance;
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public synchronized List<Subscription> getListSubscription() {
        if(listSubscription == null)
            return new ArrayList<>();
        return listSubscription;
    }

    /**
     * Returns false until the ids have been loaded, so before the first fetch every coid reads as
     * not subscribed.
     */
    public synchronized boolean isAbonne(String coid){
        return listAbonnement != null && listAbonnement.contains(coid);
    }
    public synchronized boolean isListAboNull(){
        return listAbonnement == null ;
    }
    public synchronized boolean isSubIdLoading(String coid){
        // A missing key is treated as false, which also avoids unboxing a null Boolean.
        return aboOpeEnCours.get(coid) == null ? false : aboOpeEnCours.get(coid);
    }

    /**
     * Starts a fetch only when nothing has been loaded and no AboOnlyRequestTask is running; once
     * listAbonnement is set, this method does not fetch again.
     */
    public void launchAboOnlyRequestIfNeedeed(){
        if(listAbonnement == null && !opeAboEnCours)
            Utils.execute(new AboOnlyRequestTask(this));
    }

    /**
     * opeGlobalEnCours is set in onPreExecute and cleared in onPostExecute, so a second call
     * during a load is only logged.
     */
    public void launchAllSubscriptionsRequest(){
        if(!opeGlobalEnCours) {
            Utils.execute(new SubscriptionRequestTask(this));
        }else{
            CustomApp.log(TAG,"Already Doing Request...STOP");
        }
    }

    /**
     * A first request for a coid creates its entry as false. The flag is set to true before the
     * task starts and cleared in SwitchAboTask.onPostExecute, so a second tap while a request is
     * in flight is only logged. No end date is passed, so the task sends "0".
     */
    public void switchAbo(Subscription sub){

        if(aboOpeEnCours.get(sub.getCoid()) == null){
            aboOpeEnCours.put(sub.getCoid(),false);
        }

        if(!aboOpeEnCours.get(sub.getCoid())){
            aboOpeEnCours.put(sub.getCoid(),true);
            Utils.execute(new SwitchAboTask(this),sub);
        }else {
            CustomApp.log(TAG,"Already Doing Something (Abo = " + sub.getCoid() + ") STOP");
        }
    }

    /**
     * Same guard as the other overload, but endDate is passed as the task's second parameter and
     * sent as the endDate field.
     */
    public void switchAbo(Subscription sub,Long endDate){

        if(aboOpeEnCours.get(sub.getCoid()) == null){
            aboOpeEnCours.put(sub.getCoid(),false);
        }

        if(!aboOpeEnCours.get(sub.getCoid())){
            aboOpeEnCours.put(sub.getCoid(),true);
            Utils.execute(new SwitchAboTask(this),sub,endDate);
        }else {
        CustomApp.log(TAG,"Already Doing Something (Abo = " + sub.getCoid() + ") STOP");
        }
    }

    /**
     * Flips membership: removes the coid if present and adds it otherwise. Called after the server
     * accepts a create or delete, so local state matches without a new fetch; does nothing while
     * the list is still null.
     */
    public synchronized void updateAbo(String coid){

        if (listAbonnement != null) {
            if (listAbonnement.contains(coid))
                listAbonnement.remove(coid);
            else
                listAbonnement.add(coid);
        }
    }

    /**
     * Fetches only the subscribed ids and leaves listSubscription untouched.
     */
    class AboOnlyRequestTask extends AsyncTask<Object, Object, Boolean> {

        final AlertingManager manager;

        AboOnlyRequestTask (AlertingManager manager){
            super();
            this.manager = manager;
        }


        @Override
        protected Boolean doInBackground(Object... params) {

            try {

                // Waits for the device-id callback to fill userId before the URL can be built.
                int retry = 0;
                while(userId == null && retry < MAX_ERROR_COUNT) {
                    CustomApp.log(TAG, "userId NULL ! Retrying in 3 secondes",Log.WARN);
                    Thread.sleep(3000);
                    retry++;
                }

                if(userId == null) {
                    CustomApp.log(TAG, "userId NULL ! Sorry...",Log.ERROR);
                    return false;
                }

                CustomApp.log(TAG,"requete Alerting (User = " + userId + ") ...");

                JSONArray ja_abo = ApiManager.callAPIArray(mContext,"http://notify.example/api/alerting/users/" + userId + "/apps/" + APP_ID);

                if(ja_abo == null){
                    CustomApp.log(TAG,"requete Alerting ERR !", Log.ERROR);
                    return false;
                }else {
                    CustomApp.log(TAG,"requete Alerting (User = " + userId + ") OK !");
                    CustomApp.log(TAG,"Listing Abos (User = " + userId + ") DEBUT");
                    // Built in a temporary list and assigned only after the loop, so a JSON error
                    // partway through keeps the previous listAbonnement instead of leaving half a
                    // list.
                    List<String> listTemp = new ArrayList<>();
                    for (int k = 0; k < ja_abo.length(); ++k) {
                        JSONObject j = ja_abo.getJSONObject(k);
                        String subId = j.getString("subscription_id");
                        CustomApp.log(TAG,"subscription_id = " + subId);
                        listTemp.add(subId);
                    }
                    listAbonnement = listTemp;
                    CustomApp.log(TAG,"Listing Abos (User = " + userId + ") FIN");
                }
            } catch (Exception e) {
                CustomApp.log(TAG,"Erreur..." + e.getMessage(), Log.ERROR);
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean succes) {
            super.onPostExecute(succes);

            if(succes)
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(NOTIF_GET_LIST_ABO_OK));
            else
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(NOTIF_GET_LIST_ABO_ERR));

            // Cleared after the broadcast, so launchAboOnlyRequestIfNeedeed stays blocked until
            // the result is announced.
            opeAboEnCours = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            opeAboEnCours = true;
        }
    }

    /**
     * Loads the feed of Subscription items first, then the subscribed ids, and reports both
     * through one OK or ERR broadcast.
     */
    class SubscriptionRequestTask extends AsyncTask<Object, Object, Boolean> {

        final AlertingManager manager;

        SubscriptionRequestTask (AlertingManager manager){
            super();
            this.manager = manager;
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            CustomApp.log(TAG,"requete feed.example...");
            // If the feed call fails, the task ends here without waiting for userId.
            JSONObject jo = ApiManager.callAPI(mContext,"http://feed.example/api/web/flux/item/3140694");

            if(jo == null){
                CustomApp.log(TAG,"requete feed.example ERR !");
                return false;
            }

            try {

                int retry = 0;
                while(userId == null && retry < MAX_ERROR_COUNT) {
                    CustomApp.log(TAG, "userId NULL ! Retrying in 3 secondes",Log.WARN);
                    Thread.sleep(3000);
                    retry++;
                }

                if(userId == null) {
                    CustomApp.log(TAG, "userId NULL ! Sorry...",Log.ERROR);
                    return false;
                }

                List<Subscription> listTemp = new ArrayList<>();
                // Path followed: layout_content, then zone_android, its first object, then
                // elements; a missing key throws a JSONException that the catch below turns into
                // false.
                JSONArray ja_sub = jo.getJSONObject("layout_content").getJSONArray("zone_android").getJSONObject(0).getJSONArray("elements");
                for (int i = 0; i < ja_sub.length(); ++i) {
                    listTemp.add(new Subscription(ja_sub.getJSONObject(i)));
                }
                // Assigned before the alerting call, so if that call then fails the new items are
                // kept while listAbonnement keeps its old value and the ERR broadcast is sent.
                listSubscription = listTemp;
                CustomApp.log(TAG,"requete feed.example OK !");

                CustomApp.log(TAG,"requete Alerting (User = " + userId + ") ...");

                JSONArray ja_abo = ApiManager.callAPIArray(mContext,"http://notify.example/api/alerting/users/" + userId + "/apps/" + APP_ID);

                if(ja_abo == null){
                    CustomApp.log(TAG,"requete Alerting ERR !", Log.ERROR);
                    return false;
                }else {
                    CustomApp.log(TAG,"requete Alerting (User = " + userId + ") OK !");
                    CustomApp.log(TAG,"Listing Abos (User = " + userId + ") DEBUT");
                    List<String> listTemp2 = new ArrayList<>();
                    for (int k = 0; k < ja_abo.length(); ++k) {
                        JSONObject j = ja_abo.getJSONObject(k);
                        String subId = j.getString("subscription_id");
                        CustomApp.log("subscription_id = " + subId);
                        listTemp2.add(subId);
                    }
                    listAbonnement = listTemp2;
                    CustomApp.log(TAG,"Listing Abos (User = " + userId + ") FIN");
                }
            } catch (Exception e) {
                CustomApp.log(TAG,"Erreur..."+e.getMessage(), Log.ERROR);
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // Cleared before broadcasting, so a receiver can start another load straight away.
            opeGlobalEnCours = false;

            if(success) {
                Intent i = new Intent(NOTIF_GET_LIST_SUBSCRIPTIONS_OK);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
            }else {
                Intent i = new Intent(NOTIF_GET_LIST_SUBSCRIPTIONS_ERR);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
            }

            super.onPostExecute(success);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            opeGlobalEnCours = true;
        }
    }

    /**
     * Creates or deletes one coid's subscription on the server and then updates the local id list
     * to match.
     */
    class SwitchAboTask extends AsyncTask<Object, Object, Boolean> {

        private Subscription subscription;
        private  Long endTime;
        final AlertingManager manager;

        SwitchAboTask (AlertingManager manager){
            super();
            this.manager = manager;
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            // params[0] must be the Subscription; params[1] is an optional Long end time.
            subscription = (Subscription)params[0];
            if(params.length > 1) {
                endTime = (Long)params[1];
            }

            List<NameValuePair> nvp = new ArrayList<>();
            // With no end time the field is sent as "0"; a value such as 42 is sent as "42".
            // Country and language are fixed.
            nvp.add(new BasicNameValuePair("la_alerting_subscription[endDate]", endTime == null ? "0" : "" + endTime));
            nvp.add(new BasicNameValuePair("la_alerting_subscription[country]", "FR"));
            nvp.add(new BasicNameValuePair("la_alerting_subscription[language]", "fr"));

            // Direction comes from local state: a coid not in listAbonnement, or a list that is
            // still null, is created by POST; otherwise it is removed through the same call with
            // "DELETE".
            boolean notAbonne = !manager.isAbonne(subscription.getCoid());
            CustomApp.log(TAG,(notAbonne ? "CREATE" : "DELETE") + " Abo = " + subscription.getCoid() + "(date = "+ (endTime != null ? endTime : 0) + ")");

            String url = "http://notify.example/api/alerting/users/" + userId + "/apps/" + APP_ID + "/subscriptions/" + subscription.getCoid();
            CustomApp.log(TAG,"URL = " + url);

            Object[] res;
            if(notAbonne) {
                res = ApiManager.callAPIPost(mContext,url, nvp);
            }else{
                res = ApiManager.callAPIPost(mContext,url, nvp,"DELETE");
            }

            // res[1] holds the status, compared as text; for example "204" after a delete counts
            // as success, while "404" fails.
            String status = res[1] != null ? res[1].toString() : "";
            if(!RESPONSE_OK.equals(status)
                && !RESPONSE_UPDATE_OK.equals(status)
                && !RESPONSE_CREATED.equals(status)) {
                CustomApp.log(TAG,"Failed (Abo = " + subscription.getCoid() + ")  Status = " + status,Log.ERROR);
                return false;
            }else{
                // Success flips the coid in listAbonnement, so the next switchAbo on it goes the
                // other way.
                manager.updateAbo(subscription.getCoid());
                CustomApp.log(TAG,"Success (Abo = " + subscription.getCoid() + ") Status = " + status);
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The busy flag is cleared before broadcasting, so a receiver can switch the same coid
            // again.
            aboOpeEnCours.put(subscription.getCoid(),false);
            if(success) {
                Intent intent = new Intent(NOTIF_ABO_SUBSCRIPTIONS_OK)
                        .putExtra("sub",subscription);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }else {
                Intent intent = new Intent(NOTIF_ABO_SUBSCRIPTIONS_ERR)
                        .putExtra("sub",subscription);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            super.onPostExecute(success);
        }
    }
}
