package elements

/** A type that callers' elements implement. */
interface TypedElement
