// Stand-in: lifecycle 2.5's CreationExtras under its library name, pointed at the copy
// app.viewmodel.extras.CreationExtras2 (the build's lifecycle 2.3.1 has none).
package androidx.lifecycle.viewmodel

typealias CreationExtras = app.viewmodel.extras.CreationExtras2
