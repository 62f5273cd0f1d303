/*
 * Hosts a two-step sign-up flow in a pager that the user cannot swipe, advancing only through the
 * pages' shared callback. The callback moves from the first page to the second, and a call from
 * the second page finishes the activity. An analytics event is recorded on each creation.
 */
package app.signup

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.article.CallbackMultiplexer
import app.util.viewBinding
import com.batch.android.Batch
import com.ldf.elle.view.R

class SignUpProfileFragment : BaseFragment(R.layout.fragment_sign_up_profile) {

    private val binding by viewBinding(SignUpProfileBinder)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate also runs when the fragment is recreated, so the event can be recorded more
        // than once per visit.
        Batch.Profile.trackEvent("sign_up_newsletter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager.let { viewPager ->
            viewPager.adapter = SignUpPagerAdapter(
                fragment = this,
                nextCallback = { if (viewPager.currentItem == 0) viewPager.currentItem = 1 else activity?.finish() }
            )
            // With swiping disabled, nextCallback is the only way to change page.
            viewPager.isUserInputEnabled = false
            viewPager.registerOnPageChangeCallback(CallbackMultiplexer(3, binding))
        }
    }
}
