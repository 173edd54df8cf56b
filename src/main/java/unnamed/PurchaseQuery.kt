package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Launched on the billing scope when product details arrive: the listening store screen redraws its products. */
class PurchaseQuery(private val owner: BillingClientLifecycle, completion: Continuation<Any?>?, kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no listener attached nothing redraws; kind and completion play no part.
        owner.purchasesListener?.updateProductViews()
    }
}
