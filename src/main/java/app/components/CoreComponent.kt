package app.components

import android.content.Context

/** The SDK's core component, created by the start with the app's context. */
class CoreComponent(val context: Context)
