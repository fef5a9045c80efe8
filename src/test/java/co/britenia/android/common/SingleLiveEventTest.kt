/*
 * Checks that SingleLiveEvent hands a value to the observer that was active when it was set, and
 * not again to an observer added later.
 */
package co.britenia.android.common

import android.app.Application
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The plain Application keeps the app's own application class out of this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleLiveEventTest {
    private fun resumedOwner() = object : LifecycleOwner {
        // Reaching ON_RESUME makes the owner active, which LiveData requires before it delivers
        // values.
        val registry = LifecycleRegistry(this).apply { handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
        override fun getLifecycle() = registry
    }

    @Test fun eventSetWithValueIsDeliveredOnce() {
        val event = SingleLiveEvent<String>()
        val first = mutableListOf<String?>()
        val second = mutableListOf<String?>()
        event.observe(resumedOwner(), Observer { first.add(it) })

        event.value = "saved"
        // A plain LiveData would replay the latest value to this new observer; the empty list
        // shows the value was consumed.
        event.observe(resumedOwner(), Observer { second.add(it) })

        assertEquals(listOf("saved"), first)
        assertEquals(emptyList<String>(), second)
    }
}
