// Stand-in: the key type and the empty instance of androidx.lifecycle's CreationExtras (lifecycle
// 2.5), which the copy in src/main/java/app/viewmodel/extras lacks; the build's lifecycle 2.3.1
// has no CreationExtras, so that copy is the only one.
package app.viewmodel.extras

interface CreationExtrasKey<T>

val EmptyCreationExtras: CreationExtras2 get() = CreationExtras2.Empty
