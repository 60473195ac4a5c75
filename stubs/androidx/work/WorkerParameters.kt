// Stand-in for the work library's worker parameters (served only as an AAR).
package androidx.work

import java.util.UUID

class WorkerParameters(val id: UUID, val inputData: Data, val runAttemptCount: Int)
