/*
 * Feeds an upstream flow into a mutable state flow under a sharing start policy, and runs a block
 * while holding a lock taken from its owner. StateFlowSharing either collects at once, waits for
 * the first subscriber, or follows start and stop commands derived from the subscriber count.
 * LockedBlockRunner first suspends until the lock is acquired, then runs the block, and releases
 * the lock afterwards.
 */
package unnamed

import com.google.android.gms.internal.ads.zzgtm

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import javax.net.ssl.HttpsURLConnection

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

import org.json.JSONObject

class StateFlowSharing<T>(
    private val started: SharingStarted,
    private val upstream: Flow<T>,
    private val shared: MutableStateFlow<T>,
    private val initialValue: T
) {
    /**
     * Eagerly and Lazily collect until upstream ends and never stop early; any other policy is
     * driven by commands computed from the live subscription count.
     */
    suspend fun launchSharing() {
        when {
            started === SharingStarted.Eagerly -> upstream.collect(shared)
            started === SharingStarted.Lazily -> {
                // wait for the first subscriber before collecting
                shared.subscriptionCount.first { it > 0 }
                upstream.collect(shared)
            }
            else -> started.command(shared.subscriptionCount)
                .distinctUntilChanged()
                .collectLatest { command ->
                    when (command) {
                        // collectLatest cancels the running upstream collection whenever a new
                        // distinct command arrives, so STOP needs no body: receiving it already
                        // ends collection.
                        SharingCommand.START -> upstream.collect(shared)
                        SharingCommand.STOP -> {}
                        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                            // NO_VALUE marks the absence of an initial value; in that case the
                            // replay cache is cleared, otherwise the initial value is emitted
                            // again.
                            if (initialValue === FlowSymbols.NO_VALUE) {
                                shared.resetReplayCache()
                            } else {
                                shared.tryEmit(initialValue)
                            }
                        }
                    }
                }
        }
    }
}

class LockedBlockRunner(
    private val owner: zzgtm,
    private val block: suspend CoroutineScope.() -> Any?
) {
    /**
     * Returns whatever the block returns; the lock must be released by the same call that took it.
     */
    suspend fun run(scope: CoroutineScope): Any? {
        CoroutineChecks.checkActive(scope.coroutineContext)
        val lock = owner.a
        // Acquire the lock, then always resume through the dispatcher.
        suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
            if (CoroutineLaunch.startOrReturn(AcquireStep.action, lock, cont) !== COROUTINE_SUSPENDED) {
                // When acquisition finishes without suspending, the resume goes through the
                // interceptor so the caller continues on its dispatcher rather than inline.
                CoroutineLaunch.intercept(cont).resumeWith(Result.success(Unit))
            }
            COROUTINE_SUSPENDED
        }
        try {
            return ScopeSupport.runScoped(block)
        } finally {
            // Runs even when the block throws, so the lock is released on failure too.
            ScopeSupport.release(lock)
        }
    }
}
