/*
 * The clear action empties both the ad manager's shared pending list and the sheet's own adapter,
 * so the list on screen matches the emptied list.
 */
package app.pridarel

import android.view.View
import ads.AdManager

/**
 * Action 0 closes the ad backdoor sheet; any other action clears the list of requested ads.
 */
class PridaRelClickListener(private val fragment: PridaRelDialogFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> fragment.dismiss()
            else -> {
                AdManager.pendingAds.clear()
                fragment.adapter.clear()
            }
        }
    }
}
