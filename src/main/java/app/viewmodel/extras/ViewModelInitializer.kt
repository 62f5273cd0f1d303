/*
 * Pairs a view model class with a function building it from creation extras.
 */
package app.viewmodel.extras

import kotlin.reflect.KClass

class ViewModelInitializer<T : Any>(
    val viewModelClass: KClass<T>,
    val initializer: (CreationExtras2) -> T
)
