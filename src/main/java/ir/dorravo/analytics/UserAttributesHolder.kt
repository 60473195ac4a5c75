package ir.dorravo.analytics

import app.components.ComponentRegistry
import app.flow.Publisher
import model.Channel

/** The user's attributes: [values] by name, custom attributes in [t], and channel statuses. */
class UserAttributes {
    val values = mutableMapOf<String, Any?>()
    val t = mutableMapOf<String, Any?>()
    val channels = mutableMapOf<Channel, Any?>()
}

/** Holds the user's attributes; [e] is signalled each time one of them changes. */
class UserAttributesHolder {
    private val attributes = UserAttributes()
    val e = Publisher<Boolean>()

    fun a() = attributes

    /** Stores [value] under [key] (null removes it), and signals [e] only when that changes. */
    fun <K> update(map: MutableMap<K, Any?>, key: K, value: Any?) {
        if (map[key] == value) return
        if (value == null) map.remove(key) else map[key] = value
        e.notifySubscribers(true)
    }
}

enum class UserAttributesHolder_Provider {
    INSTANCE;

    fun get(): UserAttributesHolder? = ComponentRegistry.getComponent(UserAttributesHolder::class.java)
}
