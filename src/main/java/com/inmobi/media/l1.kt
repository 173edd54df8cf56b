/*
 * On invoke, a(b, c.l.a, c.i) yields a T0 whose a call produces an AdResponse that goes to c.a. A
 * Z failure hands its payload to c.b with true and 0, and any other throwable is logged, reported
 * through Ba and sent as errorCode 2363 plus an INTERNAL_ERROR status.
 */
package com.inmobi.media

import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.ads.network.common.model.AdResponse

class l1(val b: ByteArray, val c: n1) {
    suspend operator fun invoke() {
        val t: T0 = a(b, c.l.a, c.i)
        try {
            val adResponse = t.a({ x: X -> n1.a(c, x) }) as AdResponse
            val i = c.i
            if (i != null) {
                val l = c.l
                e0.a(l.e, l.f, adResponse, i)
            }
            c.a(adResponse)
        } catch (e: Z) {
            val response = e.b
            if (response is vk) {
                c.b(response.a)
            }
            c.b(e.a, true, 0)
        } catch (e2: Throwable) {
            c.i?.a("n1", "doAdLoadWork: $e2")
            Ba.a(j3(e2))
            c.b(mapOf(*arrayOf("errorCode" to 2363.toShort())))
            c.b(InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR), 0)
        }
    }
}
