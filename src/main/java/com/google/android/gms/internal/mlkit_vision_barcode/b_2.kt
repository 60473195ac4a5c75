package com.google.android.gms.internal.mlkit_vision_barcode

import app.logging.LoggerHolder

/** The SDK's own error report. */
object b_2 {
    @JvmStatic
    fun u(message: String, tag: String, detail: String) {
        LoggerHolder.errorMessage(tag, "$detail. $message")
    }
}
