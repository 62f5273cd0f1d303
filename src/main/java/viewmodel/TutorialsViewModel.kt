/*
 * ViewModel exposing an ordered list of tutorial pages through read-only LiveData backed by a
 * private MutableLiveData; the session is kept as a public property.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.tutorial.Tutorials

/** Tutorial pages shown by TutorialsFragment for the reader session [session], in order. */
class TutorialsViewModel(val session: ReaderSession) : ViewModel() {

    /**
     * Starts with every Tutorials constant, in declaration order, copied into a new ArrayList;
     * nothing in this class changes the list afterwards.
     */
    private val _tutorials = MutableLiveData<ArrayList<Tutorials>>(ArrayList(Tutorials.values().toList()))

    val tutorials: LiveData<ArrayList<Tutorials>> = _tutorials
}
