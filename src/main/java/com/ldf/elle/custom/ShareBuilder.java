package com.ldf.elle.custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.f.a.b_2;
import com.f.a.d;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.ldf.elle.R;
import com.ldf.elle.master.CustomApp;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareBuilder {
    /**
     * Builds the share sheet for an article. The sheet lists every activity that handles a
     * plain-text ACTION_SEND, ordered by reorganizeActivities. Facebook, Twitter, Google+,
     * Pinterest and Gmail get their own share flows, and any other app gets the generic text
     * intent.
     */
    public static BottomSheet.Builder build(final Activity activity, final String title, final String rub, final String urlWeb, final String img, final String xitiSite, final String idArticle, final String type, final ShareDialog shareDialog) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the title and URL separated by one space. The generic branch clones this
        // intent, so every other app receives the same text.
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + urlWeb);

        BottomSheet.Builder sheet = new BottomSheet.Builder(activity).grid();

        final PackageManager manager = activity.getPackageManager();

        // The order of this list matters. The click handler indexes it with the chosen id, so it
        // must not be rebuilt or changed after the sheet is filled.
        final List<ResolveInfo> list = reorganizeActivities(activity, manager.queryIntentActivities(intent, 0), img);

        for (int i = 0; i < list.size(); i++) {
            // Each entry's id is its list index. list.get(choice) below relies on choice being one
            // of these indices.
            sheet.sheet(i, list.get(i).loadIcon(manager), list.get(i).loadLabel(manager));
        }

        sheet.title("Partager avec");
        sheet.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int choice) {
                        // This stays "Autre" for any package not matched below and is the
                        // destination name sent to analytics.
                        String destination = "Autre";

                        ActivityInfo activityInfo = list.get(choice).activityInfo;

                        if (activityInfo.applicationInfo.packageName.equals("com.facebook.katana")) {
                            destination = "Facebook";

                            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                            builder.setContentUrl(Uri.parse(urlWeb));
                            // Without an image the link is shared with no preview picture.
                            if (img != null)
                                builder.setContentUrl(Uri.parse(urlWeb));
                            builder.setQuote(title);
                            builder.setRef("elle");
                            CustomApp.disableNextAd(true);
                            ShareLinkContent content = builder.build();

                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                shareDialog.show(content);
                                CustomApp.disableNextAd(true);
                            }
                        } else if (activityInfo.applicationInfo.packageName.equals("com.twitter.android")) {
                            destination = "Twitter";

                            Intent intentTwitter = new Intent(android.content.Intent.ACTION_SEND);
                            intentTwitter.putExtra(Intent.EXTRA_TEXT, title + " " + urlWeb);
                            intentTwitter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intentTwitter.setType("text/plain");

                            final PackageManager packageManager = activity.getPackageManager();
                            // This looks for an explicit Twitter component among the default
                            // handlers. If none matches, the intent stays implicit and the system
                            // resolves it.
                            List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(intentTwitter, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resolvedInfoList) {
                                if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                                    intentTwitter.setClassName(
                                            resolveInfo.activityInfo.packageName,
                                            resolveInfo.activityInfo.name);
                                    break;
                                }
                            }
                            try {
                                activity.startActivity(intentTwitter);
                                CustomApp.disableNextAd(true);
                            } catch (final ActivityNotFoundException e) {
                                Toast.makeText(activity, "Erreur. Veuillez vérifier que Twitter est bien installé.", Toast.LENGTH_SHORT).show();
                            }

                        } else if (activityInfo.applicationInfo.packageName.equals("com.google.android.apps.plus")) {
                            destination = "Google+";

                            Intent shareIntent = new PlusShare.Builder(activity)
                                    .setType("text/plain")
                                    .setText("Vu sur Elle.fr")
                                    .setContentUrl(Uri.parse(urlWeb))
                                    .getIntent();
                            try {
                                // Request code 0 is the only value used here; any result handling
                                // in the activity must expect it.
                                activity.startActivityForResult(shareIntent, 0);
                            } catch (final ActivityNotFoundException e) {
                                Toast.makeText(activity, "Erreur lors du partage.", Toast.LENGTH_SHORT).show();
                            }

                        } else if (activityInfo.applicationInfo.packageName.equals("com.pinterest")) {
                            destination = "Pinterest";

                            // This branch always builds an image URL from img.
                            // reorganizeActivities drops Pinterest when there is no image, so img
                            // is never null here.
                            b_2 pinterestShare = new b_2(activity);

                            pinterestShare.setImageUrl(Utils.urlImg(1000, 1000, img, activity));
                            pinterestShare.setUrl(urlWeb);
                            pinterestShare.setDescription(title);

                            b_2.setPartnerId("YOUR_PINTEREST_PARTNER_ID");

                            pinterestShare.setListener(new d() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onComplete(boolean completed) {
                                    super.onComplete(completed);
                                }

                                @Override
                                public void onException(Exception e) {
                                    super.onException(e);
                                    Toast.makeText(activity, "Erreur lors du pin.", Toast.LENGTH_SHORT).show();
                                }
                            });

                            pinterestShare.performClick();

                        } else if (activityInfo.applicationInfo.packageName.equals("com.google.android.gm")) {
                            destination = "Email";

                            Intent i = new Intent(android.content.Intent.ACTION_SEND);
                            // The explicit Gmail compose activity is targeted, then wrapped in a
                            // chooser. If that activity is missing, the catch below shows a toast.
                            i.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                            i.setType("text/html");
                            i.putExtra(Intent.EXTRA_SUBJECT, title);
                            i.putExtra(Intent.EXTRA_TEXT, title + " " + urlWeb);
                            try {
                                activity.startActivity(Intent.createChooser(i, "Partager avec..."));
                                CustomApp.disableNextAd(true);
                            } catch (final android.content.ActivityNotFoundException ex) {
                                Toast.makeText(activity, "Pas d'application e-mail trouvée.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                            // The base intent is cloned so that setting a component does not
                            // change the intent shared by later clicks.
                            Intent finalIntent = (Intent) intent.clone();
                            finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            finalIntent.setComponent(name);
                            activity.startActivity(finalIntent);
                            CustomApp.disableNextAd(true);
                        }

                        // The count is raised for every choice, including ones whose launch
                        // failed, so the next sheet puts this app higher.
                        saveUserAction(activity, activityInfo.applicationInfo.packageName);
                        // The launch event needs rub and title. The detailed event also needs
                        // idArticle and type.
                        if (rub != null && title != null) {
                            TagHelper.getInstance(activity).pushLaunchEvent(rub, destination, xitiSite);
                            if (idArticle != null && type != null) {
                                TagHelper.getInstance(activity).pushLocalytics("Partage", rub, type, title, false, destination, null, idArticle);
                            }
                        }
                    }
                }
        ).sheet(R.string.annuler, R.string.annuler);

        return sheet;
    }

    /**
     * Returns the five handled share apps first, then all others. Each group is sorted by
     * descending use count. Collections.sort is stable, so ties keep PackageManager order.
     */
    public static List<ResolveInfo> reorganizeActivities(Activity activity, List<ResolveInfo> list, String imgUrl) {
        List<ResolveInfo> organizeList = new ArrayList<>();
        List<ResolveInfo> ordaniseList = new ArrayList<>();

        for (ResolveInfo elem : list) {
            ActivityInfo activityInfo = elem.activityInfo;
            // Pinterest cannot be shared without an image, so it is left out when imgUrl is null.
            if (activityInfo.applicationInfo.packageName.equals("com.pinterest") && imgUrl == null)
                continue;

            if (activityInfo.applicationInfo.packageName.equals("com.facebook.katana")
                    || activityInfo.applicationInfo.packageName.equals("com.twitter.android")
                    || activityInfo.applicationInfo.packageName.equals("com.google.android.apps.plus")
                    || activityInfo.applicationInfo.packageName.equals("com.pinterest")
                    || activityInfo.applicationInfo.packageName.equals("com.google.android.gm")) {
                // The priority field of each ResolveInfo is overwritten with the stored use count
                // and used only as the sort key. Apps never chosen read 0.
                elem.priority = Utils.getPrefInt(activity, "SharePrefs", elem.activityInfo.applicationInfo.packageName, 0);
                organizeList.add(elem);
            } else {
                elem.priority = Utils.getPrefInt(activity, "SharePrefs", elem.activityInfo.applicationInfo.packageName, 0);
                ordaniseList.add(elem);
            }
        }
        Collections.sort(organizeList, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo objA, ResolveInfo objB) {
                return objB.priority - objA.priority;
            }
        });
        Collections.sort(ordaniseList, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo objA, ResolveInfo objB) {
                return objB.priority - objA.priority;
            }
        });

        organizeList.addAll(ordaniseList);
        return organizeList;
    }

    /**
     * Increments the use count for a package. The read default here is 1, not 0, so a first share
     * stores 2. Chosen apps therefore always rank above never-chosen ones, which read 0 in
     * reorganizeActivities.
     */
    static void saveUserAction(Activity activity, String packageName) {
        Utils.addPrefInt(activity, "SharePrefs", packageName, Utils.getPrefInt(activity, "SharePrefs", packageName, 1) + 1);
    }
}
