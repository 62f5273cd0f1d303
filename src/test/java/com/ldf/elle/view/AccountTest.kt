/*
 * Robolectric tests that drive the account screens against a local content server on port 8080.
 * The server is reached both through the app and through raw HttpURLConnection calls. Before each
 * test the server starts and the UserSession singleton is reset. Forms are opened as FormActivity
 * with an EXTRA_TYPE, and a flow is followed by reading the form type of the next started
 * activity. Helpers create accounts and sessions straight on the server, so a test can skip
 * screens it does not check. Later asserts read the server back to confirm what the app sent.
 */
package com.ldf.elle.view

import com.ldf.elle.view.host.settle
import ads.UserSession
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonParser
import ads.BookmarkManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.feed.listArticle
import articles.DataFlow
import articles.LatestArticlesFragment
import com.ldf.elle.view.network.model.Bookmark
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.bundle.PatchMeBundle
import api.NetworkApiClient
import kotlinx.coroutines.runBlocking
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.menu.mylist.MyListActivity
import com.ldf.elle.view.ui.account.AccountActivity
import com.ldf.elle.view.ui.form.FormActivity
import com.ldf.elle.view.ui.form.input.CountryInput
import contentserver.ContentServer
import io.fenteno.ext.Fenteno
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ldf.elle.view.host.HostRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ui.picker.CountrySelectorDialog
import ui.picker.FormInputView
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** J12, J13, J14: sign in, sign up, the account screen and the print-subscription activation, against the account stand-in. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountTest {
    /**
     * Shadow of the test application; nextForm reads activities that were started from it.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())
    private var server: ContentServer? = null

    @Before
    fun start() {
        // The port must match the URLs that post and get build.
        server = ContentServer.start(8080)
        // The session object outlives each test's application: start signed out, with no screen listening.
        UserSession.sessionListeners.clear()
        UserSession.setUser(null)
        UserSession.setToken(null)
        UserSession.setRefreshToken(null)
        UserSession.magellanResponse = null
    }

    @After
    fun stop() {
        // Every test starts a server on the same port, so each one is stopped here.
        server?.stop()
    }

    /**
     * setup() brings the activity to resumed; EXTRA_TYPE selects the form, which is the same extra
     * nextForm reads back.
     */
    private fun form(type: Int): Activity = Robolectric.buildActivity(
        FormActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FormActivity::class.java).putExtra("EXTRA_TYPE", type)
    ).setup().get()

    /**
     * Sets the text straight on the FormInputView, without key events.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<FormInputView>(id).setText(text)

    /** The form type of the next FormActivity started, after waiting for it. */
    private fun nextForm(): Int? {
        var started: Intent? = null
        // The lambda records the started intent while it checks for one, so the intent found by
        // the check is kept for the return.
        settle { app.nextStartedActivity?.also { started = it } != null }
        // Returns null when no activity was recorded and -1 when the started intent has no
        // EXTRA_TYPE.
        return started?.getIntExtra("EXTRA_TYPE", -1)
    }

    /** An account made by the test itself, straight on the server: guest token, then register. */
    private fun serverAccount(email: String, password: String) {
        // 201 is HTTP Created. The register call is authorised by a fresh guest token.
        assertEquals(201, post("account/register", """{"email":"$email","plainPassword":"$password"}""", guest()).first)
    }

    /**
     * Posts the app's credentials without an Authorization header and reads the token field from
     * the JSON answer.
     */
    private fun guest(): String =
        JsonParser.parseString(post("authenticate", """{"app_id":"gu_android","app_secret":"CLIENT_SECRET_PLACEHOLDER"}""", null).second).asJsonObject["token"].asString

    private fun post(path: String, body: String, token: String?): Pair<Int, String> {
        // Every path sits under /profile/ on the local server.
        val c = URL("http://localhost:8080/profile/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        // Opening the output stream connects; use closes it before the status is read.
        c.outputStream.use { it.write(body.toByteArray()) }
        val code = c.responseCode
        // Statuses of 400 and above carry their body on errorStream, and reading inputStream for
        // them would throw. A missing stream gives an empty string.
        return code to ((if (code < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText() ?: "")
    }

    private fun get(path: String, token: String): String {
        val c = URL("http://localhost:8080/profile/$path").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        // No error branch: a status of 400 or above throws from inputStream and fails the test.
        return c.inputStream.bufferedReader().readText()
    }

    /** Signs in straight on the server (no sign-in screen) and opens the app's session with its tokens; returns the account token. */
    private fun sessionOnServer(email: String, password: String): String {
        // The login answer holds an oauth object with the token and refreshToken, and a user
        // object, which Gson maps to User.
        val login = JsonParser.parseString(post("account/login", """{"username":"$email","password":"$password"}""", guest()).second).asJsonObject
        val oauth = login["oauth"].asJsonObject
        // These are the setters start clears, so the app sees an open session without going
        // through any screen.
        UserSession.setToken(oauth["token"].asString)
        UserSession.setRefreshToken(oauth["refreshToken"].asString)
        UserSession.setUser(Gson().fromJson(login["user"], User::class.java))
        return oauth["token"].asString
    }

    private fun signIn(email: String, password: String): Activity {
        // Form type 0 is the sign-in form. The activity is returned so callers can keep using it.
        val signIn = form(0)
        signIn.type(R.id.email, email)
        signIn.type(R.id.password, password)
        // The click only starts the request; callers wait for its outcome through nextForm or
        // settle.
        signIn.findViewById<android.view.View>(R.id.sign_in).performClick()
        return signIn
    }

    @Test
    fun signInWithAGoodPasswordShowsTheWelcomePageAndTheAccountProfile() {
        serverAccount("ines@example.org", "motdepasse1")
        signIn("ines@example.org", "motdepasse1")
        // A good sign-in starts form type 31, which the test then builds as the welcome page.
        assertEquals(31, nextForm())
        assertEquals("ines@example.org", UserSession.user?.email)

        val welcome = form(31)
        // The check uses contains, because the header holds the address inside other text.
        assertTrue(welcome.findViewById<TextView>(R.id.header).text.contains("ines@example.org"))
        val account = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        // Runs posted main-thread work of AccountActivity before its email field is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ines@example.org", account.findViewById<TextView>(R.id.user_email).text.toString())
    }

    @Test
    fun aWrongPasswordAndAnEmptyEmailShowTheServersMessage() {
        serverAccount("ines@example.org", "motdepasse1")
        signIn("ines@example.org", "mauvais")
        // The failed request shows a toast whose text is the server's message; the test waits for
        // it.
        settle { ShadowToast.getLatestToast() != null }
        assertEquals("L'adresse e-mail ou le mot de passe est incorrect.", ShadowToast.getTextOfLatestToast())

        // Clears the latest toast, so the next settle waits for a new one and not the first
        // message.
        ShadowToast.reset()
        signIn("", "motdepasse1")
        settle { ShadowToast.getLatestToast() != null }
        assertEquals("Veuillez saisir votre adresse e-mail.", ShadowToast.getTextOfLatestToast())
        // Neither attempt opened a session.
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun signUpCreatesAnAccountThatCanThenSignIn() {
        val signUp = form(10)
        signUp.type(R.id.email, "zoe@example.org")
        signUp.type(R.id.password, "Nouveau-123")
        // The terms checkbox must be ticked before the sign-up click.
        signUp.findViewById<CheckBox>(R.id.checkbox_cgu).isChecked = true
        signUp.findViewById<android.view.View>(R.id.sign_up).performClick()
        assertEquals(11, nextForm())   // the sign-up profile steps follow
        assertEquals("zoe@example.org", UserSession.user?.email)

        // Logging out first proves that the new account can sign in from a signed-out state.
        UserSession.logout()
        signIn("zoe@example.org", "Nouveau-123")
        assertEquals(31, nextForm())
        assertTrue(UserSession.isLoggedIn())
    }

    @Test
    fun activationWithASubscriberNumberMakesTheUserPremium() {
        serverAccount("ines@example.org", "motdepasse1")
        signIn("ines@example.org", "motdepasse1")
        assertEquals(31, nextForm())
        // The user is signed in but not yet premium, so any change comes from the activation.
        assertFalse(UserSession.isPremium())

        val activation = form(20)
        activation.type(R.id.email, "ines@example.org")
        activation.type(R.id.name, "Martin")
        activation.type(R.id.sub_number, "4100123")   // a subscriber of the stand-in's data
        activation.findViewById<android.view.View>(R.id.btn_activate).performClick()
        // A successful activation starts form type 33.
        assertEquals(33, nextForm())
        assertTrue(UserSession.isPremium())
        // The subscriber number entered in the form is stored on the user.
        assertEquals("4100123", UserSession.user?.magellanId)
        assertTrue(Fenteno.userSubscriptions().isEmpty())   // the paywall stays unpaid
    }

    @Test
    fun theSignInFormRecreatedOnRotationHoldsOneForm() {
        val signIn = Robolectric.buildActivity(
            FormActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FormActivity::class.java).putExtra("EXTRA_TYPE", 0)
        ).setup()
        // Switching to landscape makes recreate go through a configuration change.
        RuntimeEnvironment.setQualifiers("+land")
        signIn.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Counts the fragments in the form container: a form added again on recreate next to the
        // restored one would give two.
        val forms = signIn.get().supportFragmentManager.fragments.filter { it.id == R.id.container }
        assertEquals(1, forms.size)
    }

    @Test
    fun aCountryPickedInTheProfileIsSaved() {
        serverAccount("ines@example.org", "motdepasse1")
        signIn("ines@example.org", "motdepasse1")
        assertEquals(31, nextForm())

        val profile = form(40) as FragmentActivity
        val country = profile.findViewById<CountryInput>(R.id.input_country)
        // A touch on the country row opens the picker; Belgique is picked.
        country.rootEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        fun picker() = profile.supportFragmentManager.fragments.filterIsInstance<CountrySelectorDialog>().firstOrNull()
        // The picker appears through a fragment transaction, so the test waits until its view
        // exists.
        settle { picker()?.view != null }
        val list = picker()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Measuring and laying out at 720 by 4000 px makes the RecyclerView create enough child
        // rows for the wanted country to be among them; without a layout pass it has no children.
        list.measure(0, 0); list.layout(0, 0, 720, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text.toString() == "Belgique" }.performClick()
        assertEquals("Belgique", country.label.text.toString())

        profile.findViewById<android.view.View>(R.id.next).performClick()
        // The save goes over the network, so the test waits until the user object holds a country.
        // BE is the two-letter code of the country picked.
        settle { UserSession.user?.country != null }
        assertEquals("BE", UserSession.user?.country)
    }

    @Test
    fun signOutAndDeleteAccountReturnToSignedOut() {
        serverAccount("ines@example.org", "motdepasse1")
        signIn("ines@example.org", "motdepasse1")
        assertEquals(31, nextForm())
        val account = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        account.findViewById<android.view.View>(R.id.sign_out).performClick()
        // Signing out takes effect at once and finishes the account screen.
        assertFalse(UserSession.isLoggedIn())
        assertTrue(account.isFinishing)

        signIn("ines@example.org", "motdepasse1")
        assertEquals(31, nextForm())
        val delete = form(50)
        delete.findViewById<android.view.View>(R.id.delete).performClick()
        // The delete form finishes once the request completes, which is why the test waits for
        // that.
        settle { delete.isFinishing }
        assertNull(UserSession.user)
        // After deletion the server refuses the old credentials with 401.
        assertEquals(401, post("account/login", """{"username":"ines@example.org","password":"motdepasse1"}""", guest()).first)
    }

    @Test
    fun signingInRenamesTheMenusAccountRow() {
        serverAccount("ines@example.org", "motdepasse1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the menu item of the bottom navigation shows the menu list.
        main.binding.navView.selectedItemId = R.id.menu
        // The list gets its adapter asynchronously, so the test waits for it before reading rows.
        settle { main.findViewById<RecyclerView>(R.id.recycler_view)?.adapter != null }
        val rows = main.findViewById<RecyclerView>(R.id.recycler_view)
        fun titles(): List<String> {
            // Lays out again on every call, so rows rebound after a change are seen before their
            // titles are read.
            rows.measure(0, 0); rows.layout(0, 0, 720, 4000)
            return (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
        }
        assertTrue("Se connecter" in titles())

        signIn("ines@example.org", "motdepasse1")
        assertEquals(31, nextForm())
        // The row is renamed only after the session opens, so the test waits for the new title.
        settle { "Mon compte" in titles() }
        assertTrue("Mon compte" in titles())
        assertFalse("Se connecter" in titles())
    }

    @Test
    fun myArticlesShowsABookmarkTheAccountHoldsOnTheServer() {
        serverAccount("ines@example.org", "motdepasse1")
        // Signed in straight on the server (no sign-in screen, so no bookmark sync runs).
        val token = sessionOnServer("ines@example.org", "motdepasse1")
        // Cleared so that the list can only show what the server holds.
        BookmarkManager.localBookmarks.clear()
        // Bookmarked on another device.
        val saved = JsonParser.parseString(post("me/bookmark", """[{"object_id":1001}]""", token).second).asJsonArray
        // The expected title comes from the server's answer for object 1001, so it is not written
        // into the test.
        val title = saved[0].asJsonObject["content"].asJsonObject["title"].asString

        val myList = Robolectric.buildActivity(MyListActivity::class.java).setup().get()
        // Checks the my-list tab that is a DataFlow but not a LatestArticlesFragment.
        val tab = myList.supportFragmentManager.fragments.filterIsInstance<DataFlow>().first { it !is LatestArticlesFragment }
        // The items load asynchronously, so the test waits until the adapter has any.
        settle { tab.adapter?.items.orEmpty().isNotEmpty() }
        assertEquals(listOf(title), tab.adapter?.items.orEmpty().mapNotNull { it.listArticle?.title })
    }

    @Test
    fun aProfileChangeSentWithAnExpiredTokenIsSavedAfterTheRenewal() {
        serverAccount("ines@example.org", "motdepasse1")
        sessionOnServer("ines@example.org", "motdepasse1")
        UserSession.setToken("expire")   // a token the server no longer knows: it answers 498

        // patchMe is a suspend call; runBlocking waits for it, including the token renewal.
        val response = runBlocking { NetworkApiClient.instance.patchMe(PatchMeBundle(firstName = "Inès")) }

        // A User result shows the request went through after the 498 answer.
        assertEquals("Inès", (response as? User)?.firstName)
        // The read uses the session's token after the call, so it only succeeds with the renewed
        // token; the server's own record confirms the change.
        val account = JsonParser.parseString(get("me", UserSession.jwtToken!!)).asJsonObject
        assertEquals("Inès", account["firstName"].asString)
    }

    @Test
    fun aBookmarkRemovedOfflineBeforeARestartIsDeletedOnTheServerAtTheNextSync() {
        serverAccount("ines@example.org", "motdepasse1")
        val token = sessionOnServer("ines@example.org", "motdepasse1")
        post("me/bookmark", """[{"object_id":1001}]""", token)
        BookmarkManager.localBookmarks.clear()
        // Loads the first page, so localBookmarks holds the server's bookmark with its server id.
        runBlocking { BookmarkManager.fetchBookmarkPage(0, null) }
        // single fails unless exactly one bookmark came back.
        val bookmark = BookmarkManager.localBookmarks.single()
        // Removed while offline: the device keeps a pending delete with the server id.
        BookmarkManager.updateLocalBookmark(Bookmark(bookmark.article, bookmark.bookmarkId, Bookmark.UpdateState.DELETE))
        BookmarkManager.localBookmarks.clear()   // the app restarts: only the stored copy is left

        // The pending delete is taken from the stored copy and sent to the server.
        runBlocking { BookmarkManager.pushLocalChanges() }

        // The server's bookmark list is empty after the push.
        assertEquals(0, JsonParser.parseString(get("me/bookmarks", token)).asJsonObject["article"].asJsonArray.size())
        // Clears both memory and the stored copy, so no pending change is carried into later
        // tests.
        BookmarkManager.localBookmarks.clear()
        BookmarkManager.saveLocalBookmarks()
    }
}
