/*
 * Suspending invoke that forwards the stored context, vl value and collector config to Ll.a.
 */
package com.inmobi.media

import android.content.Context
import com.inmobi.media.core.config.models.SignalsConfig

class Il(
    val b: Context,
    val c: vl,
    val d: SignalsConfig.SynapseCollectorConfig
) {
    suspend operator fun invoke(): Any? {
        return Ll.a(
            b, c, d
        )
    }
}
