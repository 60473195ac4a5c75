// Stand-in for a media player library's listener event and value consumer.
package events

fun interface ListenerEvent<T> {
    fun invoke(listener: T)
}

fun interface ValueConsumer<T> {
    fun accept(value: T)
}
