/*
 * Keeps one Preferences DataStore per file name for the whole process. The store is created
 * through a property delegate that migrates the SharedPreferences file of the same name and
 * replaces a corrupt file with empty preferences. Reads go through dataStore, and writes go
 * through edit, which blocks until the write completes.
 */
package app.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

internal class SettingsStore(context: Context, private val name: String) {
    private val threadLocal = ThreadLocal<Any>()

    /**
     * The delegate is read only when stores has no entry for name, so the migration, corruption
     * handler and IO scope of the first instance for a name are the ones in force.
     */
    private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(
        name = name,
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        produceMigrations = { appContext -> listOf(SharedPreferencesMigration(appContext, name)) },
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    )

    val dataStore: DataStore<Preferences> =
        synchronized(stores) { stores.getOrPut(name) { context.settingsDataStore } }

    private companion object {
        // One DataStore per file name for the whole process
        private val stores = HashMap<String, DataStore<Preferences>>()
    }

    fun edit(transform: (MutablePreferences) -> Unit) {
        // Blocks the calling thread until the preferences have been written
        runBlocking {
            dataStore.edit { transform(it) }
        }
    }
}
