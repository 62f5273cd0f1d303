package app.util

import app.serial.d_2
import app.serial.i0_2
import app.serial.t0_2
import home.a_2

/**
 * Crée un sérialiseur de liste pour un élément donné.
 */
fun listSerializer(elementSerializer: a_2): d_2 {
    return d_2(elementSerializer, 0)
}

/**
 * Crée un sérialiseur de map pour une clé et une valeur données.
 */
fun mapSerializer(keySerializer: a_2, valueSerializer: a_2): i0_2 {
    return i0_2(keySerializer, valueSerializer)
}

/**
 * Rend un sérialiseur nullable.
 */
fun a_2.nullableSerializer(): a_2 {
    // The t0_2 wrapper is skipped when descriptor.c() is true.
    return if (descriptor.c()) this else t0_2(this)
}
