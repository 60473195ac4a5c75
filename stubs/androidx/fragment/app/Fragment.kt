// Stand-in for the fragment library's Fragment and its transition support.
package androidx.fragment.app

import android.transition.Transition
import android.transition.TransitionManager
import android.view.ViewGroup

/**
 * Empty, unlike the library's Fragment with its lifecycle.
 */
open class Fragment

/** A transition between fragments, run through its [transitionImpl]. */
class TransitionEffect {
    val transitionImpl = FragmentTransitionImpl()
}

class FragmentTransitionImpl {
    fun beginDelayedTransition(container: ViewGroup, transition: Any?) =
        TransitionManager.beginDelayedTransition(container, transition as Transition?)
}
