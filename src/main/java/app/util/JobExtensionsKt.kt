package app.util

// --- Extensions pour les annulations de jobs ---

fun ul.a_2.cancelIfActive() {
    // Cancels only while d() is true. A receiver that is not a ul.c_2 fails the cast.
    if ((this as ul.c_2).d()) (this as ul.c_2).g(null)
}
