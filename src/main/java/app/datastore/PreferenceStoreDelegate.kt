package app.datastore

/** A preference store, known by its file's [name]. */
class PreferenceStoreDelegate(val name: String)
