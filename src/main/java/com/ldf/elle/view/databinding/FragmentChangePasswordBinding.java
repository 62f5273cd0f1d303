/*
 * Gives typed access to the views of the change-password layout. Both inflate overloads inflate
 * R.layout.fragment_change_password and pass the result to bind. bind looks up each required child
 * by id and throws a NullPointerException naming the first one it cannot find; otherwise it hands
 * the views to the constructor. The inflated root is a ScrollView, stored in root and returned by
 * getRoot, and nine children are kept as fields. A child with id icon_account must also exist, but
 * nothing keeps it.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;
import com.ldf.elle.view.ui.form.input.PasswordInput;
import com.ldf.elle.view.utils.customlayout.RequestButton;
import com.ldf.elle.view.utils.customlayout.ValidationTextView;

import androidx.viewbinding.ViewBinding;

public final class FragmentChangePasswordBinding implements ViewBinding {
    @NonNull
    public final TextView header;

    @NonNull
    public final PasswordInput oldPassword;

    @NonNull
    public final PasswordInput password;

    @NonNull
    public final ValidationTextView passwordCondition1;

    @NonNull
    public final ValidationTextView passwordCondition2;

    @NonNull
    public final ValidationTextView passwordCondition3;

    @NonNull
    public final PasswordInput passwordValid;

    /**
     * This is the view bind was given, cast to ScrollView, and not a child found by id.
     */
    @NonNull
    public final ScrollView root;

    @NonNull
    public final FrameLayout touchMask;

    @NonNull
    public final RequestButton validate;

    /**
     * Several parameters share a type, so only position tells them apart. The PasswordInput
     * arguments become oldPassword, password and passwordValid in that order, and the
     * ValidationTextView arguments become conditions 1, 2 and 3. Swapping two of them in bind
     * would still compile but would fill the wrong fields.
     */
    public FragmentChangePasswordBinding(@NonNull ScrollView scrollView, @NonNull TextView textView,
            @NonNull PasswordInput passwordInput, @NonNull PasswordInput passwordInput2,
            @NonNull ValidationTextView validationTextView, @NonNull ValidationTextView validationTextView2,
            @NonNull ValidationTextView validationTextView3, @NonNull PasswordInput passwordInput3,
            @NonNull FrameLayout frameLayout, @NonNull RequestButton requestButton) {
        this.root = scrollView;
        this.header = textView;
        this.oldPassword = passwordInput;
        this.password = passwordInput2;
        this.passwordCondition1 = validationTextView;
        this.passwordCondition2 = validationTextView2;
        this.passwordCondition3 = validationTextView3;
        this.passwordValid = passwordInput3;
        this.touchMask = frameLayout;
        this.validate = requestButton;
    }

    @NonNull
    public static FragmentChangePasswordBinding bind(@NonNull View view) {
        // i is set to each id just before that id is looked up, so the final throw reports the
        // lookup that failed. For example, if header is found but icon_account is not, i holds
        // R.id.icon_account when control falls through.
        int i = R.id.header;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.header);
        if (textView != null) {
            i = R.id.icon_account;
            // This check only tests that the icon is present: a layout without it fails to bind,
            // yet no field keeps it.
            if (((ImageView) ViewBindings.findChildViewById(view, R.id.icon_account)) != null) {
                i = R.id.old_password;
                PasswordInput passwordInput = (PasswordInput) ViewBindings.findChildViewById(view, R.id.old_password);
                if (passwordInput != null) {
                    i = R.id.password;
                    PasswordInput passwordInput2 = (PasswordInput) ViewBindings.findChildViewById(view, R.id.password);
                    if (passwordInput2 != null) {
                        i = R.id.password_condition_1;
                        ValidationTextView validationTextView = (ValidationTextView) ViewBindings.findChildViewById(view, R.id.password_condition_1);
                        if (validationTextView != null) {
                            i = R.id.password_condition_2;
                            ValidationTextView validationTextView2 = (ValidationTextView) ViewBindings.findChildViewById(view, R.id.password_condition_2);
                            if (validationTextView2 != null) {
                                i = R.id.password_condition_3;
                                ValidationTextView validationTextView3 = (ValidationTextView) ViewBindings.findChildViewById(view, R.id.password_condition_3);
                                if (validationTextView3 != null) {
                                    i = R.id.password_valid;
                                    PasswordInput passwordInput3 = (PasswordInput) ViewBindings.findChildViewById(view, R.id.password_valid);
                                    if (passwordInput3 != null) {
                                        // The root is cast without a check, so a root that is not
                                        // a ScrollView raises ClassCastException rather than the
                                        // missing-view error.
                                        ScrollView scrollView = (ScrollView) view;
                                        i = R.id.touch_mask;
                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.touch_mask);
                                        if (frameLayout != null) {
                                            i = R.id.validate;
                                            RequestButton requestButton = (RequestButton) ViewBindings.findChildViewById(view, R.id.validate);
                                            if (requestButton != null) {
                                                return new FragmentChangePasswordBinding(scrollView, textView, passwordInput, passwordInput2, validationTextView, validationTextView2, validationTextView3, passwordInput3, frameLayout, requestButton);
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
        // This is reached only when a lookup returned null; getResourceName turns the integer id
        // in i into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root gets no layout parameters from a parent and is not attached
        // anywhere.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_change_password, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
