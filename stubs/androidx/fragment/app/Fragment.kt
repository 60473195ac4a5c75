// Stand-in for the fragment library's Fragment and its transition support (shrunk name m_2).
package androidx.fragment.app

import android.transition.Transition
import android.transition.TransitionManager
import android.view.ViewGroup

open class Fragment

class m_2 {
    val f = TransitionImpl()

    class TransitionImpl {
        fun c(container: ViewGroup, transition: Any?) =
            TransitionManager.beginDelayedTransition(container, transition as Transition?)
    }
}
