/*
 * Wraps several one-argument lambdas in one class, choosing the body by the integer fixed at
 * construction.
 */
package androidx.camera.lifecycle

import elements.TypedElement
import factory.Factories
import io.sentry.Integration
import io.sentry.flutter.SentryFlutterPlugin

/** Single-argument function whose behaviour is picked by [selector]. */
class DispatchFunction1(val selector: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0    
            -> ProcessCameraProvider.b(p1 as Void?)
            1    
            -> Factories.provider.invoke()
            // Any value that is not a TypedElement, null included, returns null instead of
            // throwing.
            2    
            -> p1 as? TypedElement
            else -> SentryFlutterPlugin.e(p1 as Integration)
        }
}
