/*
 * Hosts one reading session. newIntent builds a ReaderSession and packs it into the intent through
 * ReaderSessionBinder. onCreate takes the session back before anything else, then checks the
 * licence. Only when the licence passes does it inflate the layout and add the reader fragment.
 */
package com.evdarix.onereader.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.license.LicenseException
import app.reader.article2.ReaderFragment
import app.util.verifyLicense
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.databinding.OneReaderActivityBinding
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.repository.ProductRepository
import com.ldf.elle.view.R

/**
 * The magazine reader. The licence is checked first and a missing or wrong key stops the
 * reader. The session comes from the intent built by [newIntent]; the reader page fills the
 * container and the screens opened from it (articles, tutorials, videos) go into
 * oneReaderContainer.
 */
class OneReaderActivity : AppCompatActivity() {

    /**
     * Null when the intent carries no session, which is why it is only used through a safe call.
     */
    var readerSession: ReaderSession? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readerSession = ReaderSessionBinder.get(intent) // closed in onDestroy, refused or not
        try {
            verifyLicense()
        } catch (e: LicenseException) {
            // A refused licence stops the reader before its page is built: the check's message
            // shows in a dialog (as the maker's older reader, PdfReaderActivity, shows its own
            // refusal) whose button closes the reader.
            AlertDialog.Builder(this).setMessage(e.message).setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }.show()
            // Returning here skips setContentView and the fragment, so a refused reader shows no
            // pages.
            return
        }
        val binding = OneReaderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the reader fragment itself, and adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ReaderFragment(), ReaderFragment::class.java.name)
                .commit()
        }
    }

    override fun onDestroy() {
        // The session is closed when the reader is left for good, not on a configuration change.
        if (isFinishing) {
            readerSession?.close()
        }
        super.onDestroy()
    }

    companion object {
        /** Builds the session for this product and hands it to the reader through the intent. */
        @JvmStatic
        fun newIntent(
            context: Context,
            readerSettings: ReaderSettings,
            productRepository: ProductRepository,
            readerListener: ReaderListener?,
            searchProvider: SearchProvider?
        ): Intent {
            val session = ReaderSession(
                context,
                productRepository,
                readerSettings,
                null,
                readerListener,
                searchProvider
            )
            // onCreate reads this back with ReaderSessionBinder.get, so both sides must go through
            // the binder.
            return Intent(context, OneReaderActivity::class.java).putExtras(ReaderSessionBinder.from(session))
        }
    }
}
