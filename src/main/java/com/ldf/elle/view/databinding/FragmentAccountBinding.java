/*
 * Wraps the fragment_account layout, a ScrollView holding account, subscription and action views,
 * and exposes fifteen typed child references plus the root. inflate builds the tree without
 * attaching it first, optionally adds it to the parent, and then hands it to bind. bind finds the
 * children one by one in a fixed nesting order, so the first absent ID ends the chain and is
 * reported in a NullPointerException. The constructor only copies references, which means a
 * binding built through bind never holds a null view, while one built directly keeps whatever it
 * is given.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

/**
 * The type Fragment account binding.
 */
public final class FragmentAccountBinding implements ViewBinding {

    /**
     * Cast from the inflated root only in the final constructor call inside bind, so a layout
     * whose top element is not a ScrollView fails with a ClassCastException only after all sixteen
     * child lookups have succeeded.
     */
    public final ScrollView rootView;
    /**
     * The Abo desc.
     */
    public final TextView aboDesc;
    /**
     * The Abo id.
     */
    public final TextView aboId;
    /**
     * The Abo label.
     */
    public final TextView aboLabel;
    /**
     * The Abo title.
     */
    public final TextView aboTitle;
    /**
     * The Activate button.
     */
    public final TextView activateButton;
    /**
     * The Backup abo button.
     */
    public final TextView backupAboButton;
    /**
     * The Backup abo loader.
     */
    public final ProgressBar backupAboLoader;
    /**
     * The Change password button.
     */
    public final TextView changePasswordButton;
    /**
     * The Manage subscription button.
     */
    public final TextView manageSubscriptionButton;
    /**
     * The Manage subscription separator.
     */
    public final View manageSubscriptionSeparator;
    /**
     * The Modify button.
     */
    public final TextView modifyButton;
    /**
     * The Newsletter button.
     */
    public final TextView newsletterButton;
    /**
     * The Sign out button.
     */
    public final TextView signOutButton;
    /**
     * The User email.
     */
    public final TextView userEmail;
    /**
     * The User name.
     */
    public final TextView userName;

    /**
     * Most parameters are TextView, so passing arguments in the wrong order still compiles and
     * silently wires one view's field to another; the call in bind must follow this exact order.
     */
    public FragmentAccountBinding(ScrollView rootView, TextView aboDesc, TextView aboId,
            TextView aboLabel, TextView aboTitle, TextView activateButton,
            TextView backupAboButton, ProgressBar backupAboLoader,
            TextView changePasswordButton, TextView manageSubscriptionButton,
            View manageSubscriptionSeparator, TextView modifyButton,
            TextView newsletterButton, TextView signOutButton, TextView userEmail,
            TextView userName) {
        this.rootView = rootView;
        this.aboDesc = aboDesc;
        this.aboId = aboId;
        this.aboLabel = aboLabel;
        this.aboTitle = aboTitle;
        this.activateButton = activateButton;
        this.backupAboButton = backupAboButton;
        this.backupAboLoader = backupAboLoader;
        this.changePasswordButton = changePasswordButton;
        this.manageSubscriptionButton = manageSubscriptionButton;
        this.manageSubscriptionSeparator = manageSubscriptionSeparator;
        this.modifyButton = modifyButton;
        this.newsletterButton = newsletterButton;
        this.signOutButton = signOutButton;
        this.userEmail = userEmail;
        this.userName = userName;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflate fragment account binding.
     *
     * @param inflater the inflater
     * @return the fragment account binding
     */
    public static FragmentAccountBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root receives no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate fragment account binding.
     *
     * @param inflater       the inflater
     * @param parent         the parent
     * @param attachToParent the attach to parent
     * @return the fragment account binding
     */
    public static FragmentAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always passes false and attaches by hand afterwards, so bind receives the layout's top
        // view rather than the parent. The parent is still passed so that the inflater can build
        // layout params for the root. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind fragment account binding.
     *
     * @param rootView the root view
     * @return the fragment account binding
     */
    public static FragmentAccountBinding bind(View rootView) {

        // Tracks the ID being looked up; a null result drops out of the labelled block with id
        // still set to it, and that ID names the error below.
        int id;
        missingId: {
            id = R.id.abo_desc;
            // First of sixteen lookups in a fixed order, so when several views are absent the
            // error always names the earliest one in this chain.
            TextView aboDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.abo_desc);
            if (aboDesc != null) {
                id = R.id.abo_id;
                TextView aboId = (TextView) ViewBindings.findChildViewById(rootView, R.id.abo_id);
                if (aboId != null) {
                    id = R.id.abo_label;
                    TextView aboLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.abo_label);
                    if (aboLabel != null) {
                        id = R.id.abo_title;
                        TextView aboTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.abo_title);
                        if (aboTitle != null) {
                            id = R.id.btn_activate;
                            // The btn_ views are cast to TextView, so the layout elements behind
                            // them must be TextView or a subclass of it, such as Button, or the
                            // cast throws ClassCastException.
                            TextView activateButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_activate);
                            if (activateButton != null) {
                                id = R.id.btn_backup_abo;
                                TextView backupAboButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_backup_abo);
                                if (backupAboButton != null) {
                                    id = R.id.btn_backup_abo_loader;
                                    // The loader is the only lookup cast to ProgressBar; the
                                    // layout element with this ID must be one.
                                    ProgressBar backupAboLoader = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.btn_backup_abo_loader);
                                    if (backupAboLoader != null) {
                                        id = R.id.btn_change_password;
                                        TextView changePasswordButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_change_password);
                                        if (changePasswordButton != null) {
                                            id = R.id.btn_manage_subscription;
                                            TextView manageSubscriptionButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_manage_subscription);
                                            if (manageSubscriptionButton != null) {
                                                id = R.id.btn_manage_subscription_separator;
                                                // No cast is applied here, so any View type under
                                                // this ID is accepted.
                                                View manageSubscriptionSeparator = ViewBindings.findChildViewById(rootView, R.id.btn_manage_subscription_separator);
                                                if (manageSubscriptionSeparator != null) {
                                                    id = R.id.btn_modify;
                                                    TextView modifyButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_modify);
                                                    if (modifyButton != null) {
                                                        id = R.id.btn_newsletter;
                                                        TextView newsletterButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_newsletter);
                                                        if (newsletterButton != null) {
                                                            id = R.id.icon_account;
                                                            // icon_account must be present for bind to succeed,
                                                            // although the binding keeps no field or constructor
                                                            // argument for it.
                                                            ImageView iconAccount = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_account);
                                                            if (iconAccount != null) {
                                                                id = R.id.sign_out;
                                                                TextView signOutButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.sign_out);
                                                                if (signOutButton != null) {
                                                                    id = R.id.user_email;
                                                                    TextView userEmail = (TextView) ViewBindings.findChildViewById(rootView, R.id.user_email);
                                                                    if (userEmail != null) {
                                                                        id = R.id.user_name;
                                                                        TextView userName = (TextView) ViewBindings.findChildViewById(rootView, R.id.user_name);
                                                                        if (userName != null) {
                                                                            // The root passes through unchanged as the
                                                                            // ScrollView root, and each found child fills the
                                                                            // constructor parameter of the same name.
                                                                            return new FragmentAccountBinding((ScrollView) rootView, aboDesc, aboId, aboLabel, aboTitle,
                                                                                activateButton, backupAboButton, backupAboLoader, changePasswordButton,
                                                                                manageSubscriptionButton, manageSubscriptionSeparator, modifyButton, newsletterButton, signOutButton,
                                                                                userEmail, userName);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every lookup through btn_newsletter succeeds but icon_account is absent, id
        // holds R.id.icon_account and the message ends with its resource name in
        // package:id/icon_account form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
