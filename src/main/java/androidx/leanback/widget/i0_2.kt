/*
 * Turns a view click into one of several unrelated actions. onClick switches on typ, casts tag to
 * the type that branch expects and works on that object, so typ and tag must be paired when the
 * listener is built or the cast throws ClassCastException. Values 0 to 8 are matched exactly, and
 * every other value falls to the image-view branch. No state is kept between clicks beyond what
 * each branch writes into its tag object.
 */
package androidx.leanback.widget

import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.m1_2
import app.model.AppleSignInConfiguration
import app.model.AuthenticationAttempt
import appui.DialogController
import bottomnav.BottomItemsView
import click.ClickAction
import com.github.piasy.biv.view.BigImageView
import com.ldf.elle.view.R
import dialog.DismissibleDialog
import holder.ValueHolder
import navigation.NavigationItemView
import screen.ScreenFlow
import signinview.AppleSignInDialog
import java.util.UUID

/** Click listener whose behaviour is selected by [typ], acting on [tag]. */
class i0_2(@JvmField val typ: Int, @JvmField val tag: Any?) : View.OnClickListener {
    /**
     * The clicked view is read only by the dialog-button, bottom-navigation and image branches;
     * the other branches ignore it.
     */
    override fun onClick(view: View?) {
        when(typ){
            0->{
                val parent = tag as SearchBar
                if (parent.v) {
                    parent.b()
                } else {
                    parent.a()
                }
            }
            1->{
                val parent = tag as com.google.android.material.datepicker.k_2
                // Toggles E between 2 and 1 and announces the newly selected mode through the
                // matching view; any other value of E leaves the picker unchanged and announces
                // nothing.
                if (parent.E == 2) {
                    parent.K(1)
                    parent.H.announceForAccessibility(parent.getString(R.string.mtrl_picker_toggled_to_day_selection))
                } else if (parent.E == 1) {
                    parent.K(2)
                    parent.G.announceForAccessibility(parent.getString(R.string.mtrl_picker_toggled_to_year_selection))
                }
            }
            2->{
                val parent = tag as DismissibleDialog
                if (parent.cancelable && parent.isShowing) {
                    // The window attribute is read from the theme only on the first qualifying
                    // click and cached in cancelOnTouchOutside. It defaults to true when the theme
                    // does not set it, and recycle() returns the typed array before the flag is
                    // marked resolved.
                    if (!parent.touchOutsideResolved) {
                        val a = parent.context.obtainStyledAttributes(
                            intArrayOf(android.R.attr.windowCloseOnTouchOutside)
                        )
                        parent.cancelOnTouchOutside = a.getBoolean(0, true)
                        a.recycle()
                        parent.touchOutsideResolved = true
                    }
                    if (parent.cancelOnTouchOutside) {
                        parent.cancel()
                    }
                }
            }
            3->{
                val parent = tag as DialogController
                // Message.obtain(Message) copies the stored template, so each click sends a fresh
                // message and the template stays reusable. A button with no template, or a view
                // that matches no button, yields null, and nothing is sent here.
                val msg = if (view === parent.positiveButton && parent.positiveMessage != null) Message.obtain(parent.positiveMessage) else if (view === parent.negativeButton && parent.negativeMessage != null) Message.obtain(
                    parent.negativeMessage
                ) else if (view === parent.neutralButton && parent.neutralMessage != null) Message.obtain(parent.neutralMessage) else null
                msg?.sendToTarget()

                // Runs for every click in this branch, after any button message, whether or not a
                // button matched.
                parent.handler.obtainMessage(
                    1,
                    parent.dialog
                )
                    .sendToTarget()
            }
            4->{
                (tag as ClickAction).perform()
            }
            5->{
                val presenter = (tag as Toolbar).M
                // When there is no presenter or no expanded item, the click does nothing.
                val item = if (presenter == null) null else presenter.expandedItem
                item?.collapseActionView()
            }
            6->{
                val itemData = (view as NavigationItemView).itemData
                val parent = tag as BottomItemsView
                val result = parent.menu.delegate.performItemAction(itemData, parent.presenter, 0)
                // An item is marked checked only if it is checkable and either the delegate did
                // not handle the action or the item is already checked. For example, a checkable,
                // unchecked item whose action returns true stays unchecked.
                if (itemData != null && itemData.isCheckable && (!result || itemData.isChecked)) {
                    parent.setCheckedItem(itemData)
                }
            }
            7->{
                // tag carries four values: first is passed to show() as the m1_2, second is the
                // dialog tag, third is the sign-in configuration and fourth is the result
                // callback.
                val parent = tag as ValueHolder
                val configuration = parent.third as AppleSignInConfiguration
                // A fresh random state goes both into the authorization URL and into the attempt,
                // so a returned state can be compared with this attempt.
                val state = UUID.randomUUID().toString()
                val builder = Uri.parse("https://appleid.apple.com/auth/authorize").buildUpon()
                builder.appendQueryParameter("client_id", "APPLE_CLIENT_ID")
                builder.appendQueryParameter("redirect_uri", "https://auth.example/login/social/check-apple")
                builder.appendQueryParameter("response_type", configuration.responseType)
                builder.appendQueryParameter("scope", configuration.scope)
                builder.appendQueryParameter("response_mode", "form_post")
                builder.appendQueryParameter("state", state)
                val authorizationUrl = builder.build().toString()
                // The attempt bundles the built authorization URL, the same redirect URI that was
                // put in the query, and the state.
                val attempt = AuthenticationAttempt(
                    authorizationUrl,
                    "https://auth.example/login/social/check-apple",
                    state
                )
                val fragment = AppleSignInDialog()
                val args = Bundle()
                // Arguments and onResult are set before show(), so the dialog already has the
                // attempt and the callback when it is shown.
                args.putParcelable("authenticationAttempt", attempt)
                fragment.arguments = args
                @Suppress("UNCHECKED_CAST")
                fragment.onResult = parent.fourth as (Any?) -> Unit
                fragment.show(parent.first as m1_2, parent.second as String)
            }
            8->{
                val parent = tag as ScreenFlow
                parent.state = 2
                parent.activity.finish()
            }
            else ->{
                val parent = tag as BigImageView
                // With tap-to-retry on, the click reloads the thumbnail and image URI and is not
                // forwarded. Otherwise it goes to the registered listener, if there is one.
                if (parent.mTapToRetry) {
                    parent.showImage(parent.mThumbnail, parent.mUri)
                } else {
                    if (parent.mOnClickListener != null) {
                        parent.mOnClickListener?.onClick(view)
                    }
                }
            }
        }
    }
}
