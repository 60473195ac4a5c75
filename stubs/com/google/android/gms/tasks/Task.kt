// Stand-in for Google Play services' tasks, not served as a jar.
package com.google.android.gms.tasks

/** A finished task: its result, or the exception it failed with. */
class Task<T>(val result: T?, val exception: Exception? = null) {
    /**
     * Play services also reports canceled tasks as unsuccessful; there are none here.
     */
    val isSuccessful: Boolean get() = exception == null
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
