/*
 * Stores user attributes in three maps and publishes a change signal. update works on any of the
 * maps, whatever its key type, storing or removing a value and firing changes only when the stored
 * value really changes.
 */
package ir.dorravo.analytics

import app.components.ComponentRegistry
import app.flow.Publisher
import model.Channel

/** The user's attributes: [values] by name, [customAttributes], and channel statuses. */
class UserAttributes {
    val values = mutableMapOf<String, Any?>()
    val customAttributes = mutableMapOf<String, Any?>()
    val channels = mutableMapOf<Channel, Any?>()
}

/** Holds the user's attributes; [changes] is signalled each time one of them changes. */
class UserAttributesHolder {
    val attributes = UserAttributes()
    val changes = Publisher<Boolean>()

    /** Stores [value] under [key] (null removes it), and signals [changes] only when that changes. */
    fun <K> update(map: MutableMap<K, Any?>, key: K, value: Any?) {
        // A null value for an absent key also counts as equal, so removing a missing key signals
        // nothing.
        if (map[key] == value) return
        if (value == null) map.remove(key) else map[key] = value
        changes.notifySubscribers(true)
    }
}

enum class UserAttributesHolder_Provider {
    INSTANCE;

    fun get(): UserAttributesHolder? = ComponentRegistry.getComponent(UserAttributesHolder::class.java)
}
