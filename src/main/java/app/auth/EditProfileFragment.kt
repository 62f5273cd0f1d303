/*
 * Shows the profile form used in sign-up and, when the ARG_EDIT_MODE argument is true, for editing
 * the account. onCreate reads that flag before onViewCreated runs. onViewCreated makes sure the
 * shared country list is loaded, chains the fields' next-focus order, wires the buttons to
 * ClickHandler and prefills values from the session user. ClickHandler later reads editMode,
 * binding and scope back from this fragment.
 */
package app.auth

import android.os.Bundle
import android.view.View
import app.account.ScreenErrorHandler
import app.base.BaseFragment
import app.util.hide
import app.util.fromJsonArray
import app.util.show
import app.util.viewBinding
import com.ldf.elle.view.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import com.ldf.elle.view.databinding.FragmentEditProfileBinding
import com.ldf.elle.view.network.model.Country
import ads.EmptyValueHolder
import ads.UserSession
import java.io.IOException
import java.nio.charset.Charset

class EditProfileFragment : BaseFragment(R.layout.fragment_edit_profile) {
    var editMode = false
    // Set by the sign-up pager; called once the profile step is done.
    var nextCallback: (() -> Unit)? = null
    val binding: FragmentEditProfileBinding by viewBinding(EditProfileBinder)

    init {
        val defaultDispatcher = Dispatchers.Default
    }

    val scope = CoroutineScope(Dispatchers.Main + ScreenErrorHandler(CoroutineExceptionHandler.Key, 3))

    public override fun onCreate(p1: Bundle?) {
        super.onCreate(p1)
        // Missing arguments and a missing key both leave editMode false.
        editMode = arguments?.getBoolean("ARG_EDIT_MODE", false) ?: false
    }

    public override fun onViewCreated(p1: View, p2: Bundle?) {
        super.onViewCreated(p1, p2)
        val countries = EmptyValueHolder.EMPTY
        val context = requireContext()
        // Loads the bundled country list once, when the cache is still empty
        if ((EmptyValueHolder.EMPTY as List<*>).isEmpty()) {
            var json: String?
            try {
                val stream = context.assets.open("countries.json")
                // The whole asset is read into one buffer sized by available(), then decoded as
                // UTF-8.
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                stream.close()
                val charset = Charset.forName("UTF-8")
                json = String(bytes, charset)
            } catch (e: IOException) {
                e.printStackTrace()
                json = null
            }
            // A failed read stores an empty list, so the cache stays empty and the next view
            // creation tries the file again.
            EmptyValueHolder.EMPTY = if (json != null) fromJsonArray(Country::class.java, json) else ArrayList<Country>()
        }
        binding.touchMask.clearFocusOnTouch(binding.root)
        // Focus moves from firstname to birthdate, then zipcode, then country, then emailEdit.
        binding.birthdate.nextInput = binding.zipcode
        binding.firstname.setNextField(binding.birthdate)
        binding.zipcode.setNextField(binding.country)
        binding.country.nextInput = binding.emailEdit
        binding.next.setOnClickListener(ClickHandler(this, 0))
        // Edit mode hides the headings, relabels the next button, and shows a delete button whose
        // ClickHandler uses action 1.
        if (editMode != false) {
            binding.title.hide()
            binding.subtitle.hide()
            binding.next.setLabel(R.string.account_update, null)
            binding.deleteAccount.show()
            binding.deleteAccount.setOnClickListener(ClickHandler(this, 1))
        }
        UserSession.user?.let {
            binding.emailEdit.setText(it.email)
            if (editMode) {
                binding.zipcode.setText(it.zipCode)
                binding.firstname.setText(it.firstName)
                binding.name.setText(it.lastName)
                binding.birthdate.setDate(it.birthDate)
                val gender = it.gender
                // Gender 0 checks the first radio and 1 checks the second; any other value leaves
                // both unchecked.
                binding.radioSir.isChecked = gender == 0
                binding.radioMrs.isChecked = gender == 1
                binding.country.setCountry(it.country)

            } else {
                // Sign-up preselects the second radio; with no session user, nothing is prefilled
                // or checked.
                binding.radioMrs.isChecked = true
            }
        }
    }

}
