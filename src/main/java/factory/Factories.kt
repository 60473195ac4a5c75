/*
 * Reading provider before assigning it throws UninitializedPropertyAccessException.
 */
package factory

object Factories {
    /** Set by the caller. */
    lateinit var provider: () -> Any?
}
