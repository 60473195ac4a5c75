/*
 * ReferrerServiceProxy wraps a bound service's binder as the referrer service interface, and
 * asBinder gives that same binder back. On connection the binder goes with this connection to
 * TaskLambda; on disconnection referrerService is cleared, so a lost connection leaves it null.
 */
package app.referrer

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import app.core.TaskLambda

/** The install referrer service. */
interface ReferrerService : IInterface

/** The install referrer service in another process. */
class ReferrerServiceProxy(private val remote: IBinder) : ReferrerService {
    override fun asBinder(): IBinder = remote
}

/** The connection to the referrer service; [onConnected] runs once it is bound. */
class ReferrerConnection(val onConnected: () -> Unit) : ServiceConnection {
    var referrerService: ReferrerService? = null

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        TaskLambda(9, this, service).invoke()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        referrerService = null
    }
}
