// Stand-in: lifecycle 2.5's HasDefaultViewModelProviderFactory.defaultViewModelCreationExtras,
// which lifecycle 2.3.1 on the build's class path lacks; as that interface's default it answers
// the empty extras.
package app.feed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

val HasDefaultViewModelProviderFactory.defaultViewModelCreationExtras: CreationExtras
    get() = CreationExtras.Empty
