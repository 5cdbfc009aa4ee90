package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the lifecycle reaches [STARTED] state (or higher). Returns immediately if it's
 * already there.
 */
suspend fun Lifecycle.awaitStarted() {
  // Returning early means no observer is registered when the lifecycle is already started.
  if (currentState.isAtLeast(Lifecycle.State.STARTED)) return
  var observer: LifecycleObserver? = null
  try {
    suspendCancellableCoroutine<Unit> { continuation ->
      observer =
          object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
              continuation.resume(Unit)
            }
          }
      // A newly added observer is brought up to the current state, so onStart still fires if the
      // lifecycle started after the check above.
      addObserver(observer!!)
    }
  } finally {
    // The observer is removed whether the wait completed or failed.
    observer?.let { removeObserver(it) }
  }
}

/**
 * Removing first leaves one registration when called repeatedly.
 */
fun Lifecycle.replaceObserver(observer: LifecycleObserver) {
  removeObserver(observer)
  addObserver(observer)
}
