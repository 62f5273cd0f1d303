/*
 * Forwards ViewPager2 page selections to one of three targets, chosen by kind. A target of the
 * wrong type for its kind throws on the cast, and any other kind is ignored.
 */
package app.article

import app.util.setVisible
import androidx.viewpager2.widget.ViewPager2
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentSignUpProfileBinding
import com.ldf.elle.view.ui.article.gallery.GalleryActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity

// kind selects which target is driven: 0 the gallery, 3 the sign-up bullets, 5 the onboarding
// skip button
class CallbackMultiplexer(private val kind: Int, private val target: Any) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> (target as GalleryActivity).updateContent(position)
            // Page 0 lights the first bullet, and every other page lights the second.
            3 -> (target as FragmentSignUpProfileBinding).apply {
                if (position == 0) {
                    bullet1.setImageResource(R.drawable.bullet_on)
                    bullet2.setImageResource(R.drawable.bullet_off)
                } else {
                    bullet1.setImageResource(R.drawable.bullet_off)
                    bullet2.setImageResource(R.drawable.bullet_on)
                }
            }
            5 -> {
                val activity = target as OnboardingActivity
                // The skip button is hidden only on page 3.
                activity.binding.skip.setVisible(position != 3)
            }
        }
    }
}
