/*
 * Supplies the two pages of the sign-up profile flow: a login page at position 0 and a profile
 * editing page otherwise. Both are created with edit mode off and receive the same nextCallback,
 * which the host fragment uses to move between pages.
 */
package app.signup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.auth.EditProfileFragment
import login.LoginFragment
import app.util.bundleOf

class SignUpPagerAdapter(
    fragment: SignUpProfileFragment,
    val nextCallback: () -> Unit
) : FragmentStateAdapter(fragment) {

    /**
     * Fixed at 2, so createFragment only sees 0 and 1, and 1 reaches the else branch.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                val fragment = LoginFragment()
                fragment.arguments = bundleOf(
                    "ARG_EDIT_MODE" to false)
                fragment.apply {
                    // The label is needed because inside apply this is the fragment, whose own
                    // nextCallback would otherwise be assigned to itself.
                    this.nextCallback = this@SignUpPagerAdapter.nextCallback
                }
            }
            else -> {
                val fragment = EditProfileFragment()
                fragment.arguments = bundleOf(
                    "ARG_EDIT_MODE" to false)
                fragment.apply {
                    this.nextCallback = this@SignUpPagerAdapter.nextCallback
                }
            }
        }
    }
}
