/*
 * Click handler for HelpFragment whose action, fixed at construction, picks one of three
 * responses: opening the FAQ web page, writing a support email, or opening the dialer with a
 * support number. The email body comes from a string resource filled with the device model, SDK
 * level, app version text, the user's email or an anonymous label, and the anonymous user id from
 * Fenteno.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.ldf.elle.view.R;
import com.ldf.elle.view.network.model.User;

import io.fenteno.ext.Fenteno;

import app.util.ContextExtensionsKt2;

import ads.UserSession;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * 0 opens the FAQ, 1 writes the email, and any other value opens the dialer.
     */
    public final int action;
    public final HelpFragment fragment;

    public SettingsClickListener(HelpFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Context context;
        switch (action){
            case 0:
                HelpFragment faqFragment = fragment;
                context = faqFragment.getContext();
                // Does nothing when the fragment is detached and has no context.
                if (context != null) {
                    ContextExtensionsKt2.openUrl(context, "https://www.magazine.example/pages/F-A-Q#xtor=AD-125");
                }
                break;
            case 1:
                HelpFragment mailFragment = fragment;
                Intent mailIntent;
                context = mailFragment.getActivity();
                if (context != null) {
                    mailIntent = new Intent("android.intent.action.SEND");
                    // The message/rfc822 type limits the handling apps to email clients.
                    mailIntent.setType("message/rfc822");
                    mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@magazine.example"});
                    mailIntent.putExtra("android.intent.extra.SUBJECT", "Suggestions ou probl\u00e8mes");
                    String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
                    User user = UserSession.user;
                    String email;
                    // Uses the label Anonyme when no user is signed in or the user has no email.
                    if (user == null || (email = user.getEmail()) == null) {
                        email = "Anonyme";
                    }

                    String anonymousUserId = Fenteno.getAnonymousUserId();
                    mailIntent.putExtra("android.intent.extra.TEXT", mailFragment.getString(R.string.settings_mail_body, Build.MODEL, sdkVersion, "3.3.18 (560)", email, anonymousUserId));
                    // Starts the intent only when some app can handle it; otherwise startActivity
                    // would throw ActivityNotFoundException.
                    if (mailIntent.resolveActivity(context.getPackageManager()) != null) {
                        mailFragment.startActivity(mailIntent);
                    }
                }
                break;
            default:
                // ACTION_DIAL only fills in the number; the user still places the call.
                Intent dialIntent = new Intent("android.intent.action.DIAL");
                dialIntent.setData(Uri.parse("tel:0123456789"));
                fragment.startActivity(dialIntent);
        }

    }
}
