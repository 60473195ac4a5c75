/*
 * Abstract base for unchecked exceptions that keep a reference to the Fragment involved.
 */
package app.fragment

import androidx.fragment.app.Fragment

abstract class FragmentException(val fragment: Fragment, message: String): RuntimeException(message) {}
