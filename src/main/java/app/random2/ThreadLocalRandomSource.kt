/*
 * Each call fetches the current thread's generator, so one instance can be shared across threads;
 * from is inclusive and until is exclusive.
 */
package app.random2

import app.random.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** Implementation of [PlatformRandom] that wraps [ThreadLocalRandom]. */
internal class ThreadLocalRandomSource : PlatformRandom() {

    override fun nextInt(from: Int, until: Int) = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(from: Long, until: Long) = ThreadLocalRandom.current().nextLong(from, until)
    override val impl: Random get() = ThreadLocalRandom.current()
}
