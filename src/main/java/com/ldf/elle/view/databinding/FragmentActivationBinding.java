/*
 * Wraps the fragment_activation layout, a ScrollView with subscription and web-account inputs and
 * request buttons, and exposes eleven typed child references plus the root. inflate creates the
 * tree unattached, optionally adds it to the parent, and then calls bind. bind checks fifteen IDs
 * in a fixed nested order; the first one absent is reported in a NullPointerException, and four of
 * the checked views are required without being kept. A binding returned by bind holds no null
 * view, while the constructor itself checks nothing.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;
import com.ldf.elle.view.ui.form.input.BasicInput;
import com.ldf.elle.view.ui.form.input.PasswordInput;
import com.ldf.elle.view.utils.customlayout.RequestButton;

/**
 * The type Fragment activation binding.
 */
public final class FragmentActivationBinding implements ViewBinding {

    /**
     * Assigned in bind by casting the root it receives, just after the password_web lookup
     * succeeds, so a non-ScrollView root throws ClassCastException at that point instead of
     * producing the missing-view error.
     */
    public final ScrollView rootView;
    /**
     * The Bottom info.
     */
    public final TextView bottomInfo;
    /**
     * The Activate button.
     */
    public final RequestButton activateButton;
    /**
     * The Activate web button.
     */
    public final RequestButton activateWebButton;
    /**
     * The Email input.
     */
    public final BasicInput emailInput;
    /**
     * The Email web input.
     */
    public final BasicInput emailWebInput;
    /**
     * The Find sub number.
     */
    public final TextView findSubNumber;
    /**
     * The Name input.
     */
    public final BasicInput nameInput;
    /**
     * The Password web input.
     */
    public final PasswordInput passwordWebInput;
    /**
     * The Separator.
     */
    public final View separator;
    /**
     * The Sub number input.
     */
    public final BasicInput subNumberInput;
    /**
     * The Touch mask.
     */
    public final FrameLayout touchMask;

    /**
     * Parameter names differ from the layout IDs: the view found under email goes into emailInput,
     * email_web into emailWebInput, name into nameInput, password_web into passwordWebInput and
     * sub_number into subNumberInput.
     */
    public FragmentActivationBinding(ScrollView rootView, TextView bottomInfo,
            RequestButton activateButton, RequestButton activateWebButton,
            BasicInput emailInput, BasicInput emailWebInput, TextView findSubNumber,
            BasicInput nameInput, PasswordInput passwordWebInput, View separator,
            BasicInput subNumberInput, FrameLayout touchMask) {
        this.rootView = rootView;
        this.bottomInfo = bottomInfo;
        this.activateButton = activateButton;
        this.activateWebButton = activateWebButton;
        this.emailInput = emailInput;
        this.emailWebInput = emailWebInput;
        this.findSubNumber = findSubNumber;
        this.nameInput = nameInput;
        this.passwordWebInput = passwordWebInput;
        this.separator = separator;
        this.subNumberInput = subNumberInput;
        this.touchMask = touchMask;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflate fragment activation binding.
     *
     * @param inflater the inflater
     * @return the fragment activation binding
     */
    public static FragmentActivationBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate fragment activation binding.
     *
     * @param inflater       the inflater
     * @param parent         the parent
     * @param attachToParent the attach to parent
     * @return the fragment activation binding
     */
    public static FragmentActivationBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passes false so that the inflater returns the layout's own top view, which bind needs,
        // and attaches it by hand only when asked. The parent is still used for layout params.
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_activation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind fragment activation binding.
     *
     * @param rootView the root view
     * @return the fragment activation binding
     */
    public static FragmentActivationBinding bind(View rootView) {

        // Holds the ID of the lookup in progress; on any null result control leaves the labelled
        // block and id names the view that was missing.
        int id;
        missingId: {
            id = R.id.bottom_info;
            // Fifteen IDs are checked in this order, and the error always reports the earliest
            // absent one.
            TextView bottomInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.bottom_info);
            if (bottomInfo != null) {
                id = R.id.btn_activate;
                // Both request buttons are cast to RequestButton, so the layout must declare that
                // exact custom view or one of its subclasses for these IDs.
                RequestButton activateButton = (RequestButton) ViewBindings.findChildViewById(rootView, R.id.btn_activate);
                if (activateButton != null) {
                    id = R.id.btn_activate_web;
                    RequestButton activateWebButton = (RequestButton) ViewBindings.findChildViewById(rootView, R.id.btn_activate_web);
                    if (activateWebButton != null) {
                        id = R.id.desc;
                        // desc, desc_web, icon_account and title must exist for bind to succeed,
                        // but the binding keeps no reference to any of them.
                        TextView desc = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc);
                        if (desc != null) {
                            id = R.id.desc_web;
                            TextView descWeb = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc_web);
                            if (descWeb != null) {
                                id = R.id.email;
                                // The inputs are cast to BasicInput, and password_web to
                                // PasswordInput, so each layout element must match that custom
                                // type.
                                BasicInput email = (BasicInput) ViewBindings.findChildViewById(rootView, R.id.email);
                                if (email != null) {
                                    id = R.id.email_web;
                                    BasicInput emailWeb = (BasicInput) ViewBindings.findChildViewById(rootView, R.id.email_web);
                                    if (emailWeb != null) {
                                        id = R.id.find_sub_number;
                                        TextView findSubNumber = (TextView) ViewBindings.findChildViewById(rootView, R.id.find_sub_number);
                                        if (findSubNumber != null) {
                                            id = R.id.icon_account;
                                            ImageView iconAccount = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_account);
                                            if (iconAccount != null) {
                                                id = R.id.name;
                                                BasicInput name = (BasicInput) ViewBindings.findChildViewById(rootView, R.id.name);
                                                if (name != null) {
                                                    id = R.id.password_web;
                                                    PasswordInput passwordWeb = (PasswordInput) ViewBindings.findChildViewById(rootView, R.id.password_web);
                                                    if (passwordWeb != null) {
                                                        // The root cast happens in the middle of the chain;
                                                        // views checked after this point, from separator to
                                                        // touch_mask, are reached only if the root really is
                                                        // a ScrollView.
                                                        ScrollView rootScrollView = (ScrollView) rootView;
                                                        id = R.id.separator;
                                                        // Kept as a plain View with no cast, so any view
                                                        // type under this ID is accepted.
                                                        View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
                                                        if (separator != null) {
                                                            id = R.id.sub_number;
                                                            BasicInput subNumber = (BasicInput) ViewBindings.findChildViewById(rootView, R.id.sub_number);
                                                            if (subNumber != null) {
                                                                id = R.id.title;
                                                                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                                                                if (title != null) {
                                                                    id = R.id.touch_mask;
                                                                    // Last lookup; only when it succeeds is the binding
                                                                    // built, so a missing touch_mask is reported only
                                                                    // after all other fourteen IDs have been found.
                                                                    FrameLayout touchMask = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.touch_mask);
                                                                    if (touchMask != null) {
                                                                        // Each argument must line up with the constructor's
                                                                        // parameter order; the five BasicInput values share
                                                                        // a type, so a swap would compile and wire the wrong
                                                                        // input.
                                                                        return new FragmentActivationBinding(rootScrollView, bottomInfo, activateButton,
                                                                            activateWebButton, email, emailWeb, findSubNumber, name,
                                                                            passwordWeb, separator, subNumber, touchMask);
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
        // Example: if every lookup through password_web and separator succeeds but sub_number is
        // absent, id is R.id.sub_number and the message ends with its resource name in
        // package:id/sub_number form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
