/*
 * Wraps the edit-profile form: the date and country inputs, four basic text inputs, two radio
 * buttons, the header, title, subtitle and delete-account texts, the next RequestButton and a
 * touch-mask frame. bind walks sixteen ids in a fixed order under the inflated ScrollView and
 * throws a NullPointerException naming the first one missing. gender_group and icon_account must
 * exist but are only checked, not stored. When all are present, fifteen views, root included, go
 * to the constructor, and getRoot returns the ScrollView. Both inflate overloads inflate
 * R.layout.fragment_edit_profile and finish in bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;
import com.ldf.elle.view.ui.form.input.BasicInput;
import com.ldf.elle.view.ui.form.input.CountryInput;
import com.ldf.elle.view.ui.form.input.DateInput;
import com.ldf.elle.view.utils.customlayout.RequestButton;

import androidx.viewbinding.ViewBinding;

public final class FragmentEditProfileBinding implements ViewBinding {
    /**
     * This is bound from id input_birthdate. The country field and the four BasicInput fields
     * likewise come from ids with an input_ prefix that their names drop.
     */
    @NonNull
    public final DateInput birthdate;

    @NonNull
    public final CountryInput country;

    @NonNull
    public final TextView deleteAccount;

    @NonNull
    public final BasicInput emailEdit;

    @NonNull
    public final BasicInput firstname;

    @NonNull
    public final TextView header;

    @NonNull
    public final BasicInput name;

    @NonNull
    public final RequestButton next;

    /**
     * radioMrs and radioSir are looked up one by one; the gender_group RadioGroup is checked in
     * bind but has no field.
     */
    @NonNull
    public final RadioButton radioMrs;

    @NonNull
    public final RadioButton radioSir;

    /**
     * This is the view passed to bind, cast to ScrollView, not a looked-up child.
     */
    @NonNull
    public final ScrollView root;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final FrameLayout touchMask;

    @NonNull
    public final BasicInput zipcode;

    /**
     * Arguments are matched by position within each type. The four BasicInput arguments become
     * emailEdit, firstname, name and zipcode, in that order. The four TextView arguments become
     * deleteAccount, header, subtitle and title. The two RadioButton arguments become radioMrs and
     * then radioSir. A reordered call in bind would compile and silently fill the wrong fields.
     */
    public FragmentEditProfileBinding(@NonNull ScrollView scrollView, @NonNull TextView textView,
            @NonNull TextView textView2, @NonNull DateInput dateInput, @NonNull CountryInput countryInput,
            @NonNull BasicInput basicInput, @NonNull BasicInput basicInput2, @NonNull BasicInput basicInput3,
            @NonNull BasicInput basicInput4, @NonNull RequestButton requestButton, @NonNull RadioButton radioButton,
            @NonNull RadioButton radioButton2, @NonNull TextView textView3, @NonNull TextView textView4,
            @NonNull FrameLayout frameLayout) {
        this.root = scrollView;
        this.deleteAccount = textView;
        this.header = textView2;
        this.birthdate = dateInput;
        this.country = countryInput;
        this.emailEdit = basicInput;
        this.firstname = basicInput2;
        this.name = basicInput3;
        this.zipcode = basicInput4;
        this.next = requestButton;
        this.radioMrs = radioButton;
        this.radioSir = radioButton2;
        this.subtitle = textView3;
        this.title = textView4;
        this.touchMask = frameLayout;
    }

    @NonNull
    public static FragmentEditProfileBinding bind(@NonNull View view) {
        // i tracks the lookup in progress. For example, if every view up to input_name is found
        // but input_zipcode is absent, i equals R.id.input_zipcode when the nested ifs unwind, and
        // the message names it.
        int i = R.id.delete_account;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.delete_account);
        if (textView != null) {
            i = R.id.gender_group;
            // Only the presence of the group is tested; the layout fails to bind without it even
            // though no field keeps it.
            if (((RadioGroup) ViewBindings.findChildViewById(view, R.id.gender_group)) != null) {
                i = R.id.header;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.header);
                if (textView2 != null) {
                    i = R.id.icon_account;
                    if (((ImageView) ViewBindings.findChildViewById(view, R.id.icon_account)) != null) {
                        i = R.id.input_birthdate;
                        DateInput dateInput = (DateInput) ViewBindings.findChildViewById(view, R.id.input_birthdate);
                        if (dateInput != null) {
                            i = R.id.input_country;
                            CountryInput countryInput = (CountryInput) ViewBindings.findChildViewById(view, R.id.input_country);
                            if (countryInput != null) {
                                i = R.id.input_email_edit;
                                BasicInput basicInput = (BasicInput) ViewBindings.findChildViewById(view, R.id.input_email_edit);
                                if (basicInput != null) {
                                    i = R.id.input_firstname;
                                    BasicInput basicInput2 = (BasicInput) ViewBindings.findChildViewById(view, R.id.input_firstname);
                                    if (basicInput2 != null) {
                                        i = R.id.input_name;
                                        BasicInput basicInput3 = (BasicInput) ViewBindings.findChildViewById(view, R.id.input_name);
                                        if (basicInput3 != null) {
                                            i = R.id.input_zipcode;
                                            BasicInput basicInput4 = (BasicInput) ViewBindings.findChildViewById(view, R.id.input_zipcode);
                                            if (basicInput4 != null) {
                                                i = R.id.next;
                                                RequestButton requestButton = (RequestButton) ViewBindings.findChildViewById(view, R.id.next);
                                                if (requestButton != null) {
                                                    i = R.id.radio_mrs;
                                                    RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio_mrs);
                                                    if (radioButton != null) {
                                                        i = R.id.radio_sir;
                                                        RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio_sir);
                                                        if (radioButton2 != null) {
                                                            // The cast sits in the middle of the chain, after
                                                            // radio_sir is found, so a view missing earlier is
                                                            // reported as a NullPointerException before any type
                                                            // check. A root that is not a ScrollView raises
                                                            // ClassCastException.
                                                            ScrollView scrollView = (ScrollView) view;
                                                            i = R.id.subtitle;
                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.subtitle);
                                                            if (textView3 != null) {
                                                                i = R.id.title;
                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                                                if (textView4 != null) {
                                                                    i = R.id.touch_mask;
                                                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.touch_mask);
                                                                    if (frameLayout != null) {
                                                                        return new FragmentEditProfileBinding(scrollView, textView, textView2, dateInput, countryInput, basicInput, basicInput2, basicInput3, basicInput4, requestButton, radioButton, radioButton2, textView3, textView4, frameLayout);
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
        // getResourceName turns the failing id into its full resource name, so the message points
        // at the exact layout entry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // There is no parent, so the root is neither given parent layout parameters nor attached.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false returns the layout root that bind expects, while
        // viewGroup still supplies layout parameters. With z true, viewGroup must be non-null for
        // addView.
        View inflate = layoutInflater.inflate(R.layout.fragment_edit_profile, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
