// Stand-in for the Fenteno paywall SDK (io.fenteno.views.presentation): the view that shows a
// paywall. Once in its activity's window it shows the SDK copy's template screen (PLYTemplateFragment)
// for the presentation of its properties, drawn by the copy's renderer from the stand-in's template
// (PLYOffers.TEMPLATE). The screen reports the plan it selects to the app's onPlanSelected (through
// PLYManager's events), sends subscribe and restore through the app's actions interceptor to the
// SDK's purchase and restore (unpaid: both fail with the SDK's error, shown by the app's UI
// handler), and its result to the app's callback when it closes.
package io.fenteno.views.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import io.fenteno.ext.Fenteno
import io.fenteno.views.template.PLYTemplateFragment
import io.fenteno.views.template.PLYViewController

class PLYPresentationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val properties = Fenteno.currentProperties
    private val resultCallback = Fenteno.currentResultCallback
    private var fragment: PLYTemplateFragment? = null

    init {
        id = View.generateViewId()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = context as? FragmentActivity ?: return
        if (fragment != null) return
        // A new paywall reports its own result, once, to this view's callback.
        PLYViewController.purchaseResult = null
        PLYViewController.planToBuy = null
        PLYViewController.callbackResultHandler = { result, plan -> resultCallback?.invoke(result, plan) }
        val screen = Fenteno.presentationFragment(properties?.presentationId)
        fragment = screen
        activity.supportFragmentManager.beginTransaction().add(id, screen, "PresentationFragment").commit()
    }
}
