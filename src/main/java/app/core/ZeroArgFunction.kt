/*
 * Names a no-argument function type whose result must not be null.
 */
package app.core

typealias ZeroArgFunction = () -> Any
