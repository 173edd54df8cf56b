package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import com.google.android.gms.internal.ads.zzgtm

import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import javax.net.ssl.HttpsURLConnection

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

import org.json.JSONObject

class BackgroundImageLoader(
    private val fragment: EditFragment,
    private val context: Context,
    private val imageUri: Uri?,
    private val context2: Context
) {
    suspend fun loadBitmap() {
        try {
            val resolver = context.contentResolver
            var decodedBitmap: Bitmap?
            decodedBitmap = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getBitmap(resolver, imageUri)
            } else {
                val source = imageUri?.let { ImageDecoder.createSource(resolver, it) }
                source?.let { ImageDecoder.decodeBitmap(it) }
            }
            // A null bitmap is handled the same way as a decode failure, through the catch block
            // below.
            if (decodedBitmap == null) {
                throw Exception("Decoded bitmap is null")
            } else {
                // Copy into ARGB_8888 so blendEdges always gets pixels in a known config, whatever
                // the decoder produced.
                val bitmap = decodedBitmap!!.copy(Bitmap.Config.ARGB_8888, false)
                val full360Bitmap = fragment.blendEdges(bitmap)
                withContext(Dispatchers.Main, BitmapResolve(fragment, decodedBitmap, full360Bitmap, null, 3))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including the null-bitmap case, ends with a dialog shown on the main
            // thread.
            withContext(Dispatchers.Main, LoginDialog(fragment, context2, null, 2))
        }
    }
}

class StateFlowSharing<T>(
    private val started: SharingStarted,
    private val upstream: Flow<T>,
    private val shared: MutableStateFlow<T>,
    private val initialValue: T
) {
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
                        SharingCommand.START -> upstream.collect(shared)
                        SharingCommand.STOP -> {}
                        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                            // With no initial value the replay cache is emptied; otherwise the
                            // state goes back to initialValue.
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

class HttpClientHelper(
    private val url: URL
) {
    suspend fun startRequest(
        requestHeaders: Map<String, String>,
        callback: suspend (JSONObject?) -> Unit,
        errorResponder: suspend (String) -> Unit
    ) {
        try {
            val connection = url.openConnection() as HttpsURLConnection
            connection.requestMethod = "GET"
            connection.setRequestProperty("Accept", "application/json")
            for ((key, value) in requestHeaders) {
                connection.setRequestProperty(key, value)
            }
            val responseCode = connection.responseCode
            // Only 200 counts as success; any other code is reported as text and the callback is
            // not called.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = connection.getInputStream()
                val reader = BufferedReader(InputStreamReader(inputStream))
                val response = StringBuilder()
                var line: String?
                while (reader.readLine()
                        .also { line = it } != null
                ) {
                    response.append(line)
                }
                reader.close()
                inputStream.close()
                val json = JSONObject(response.toString())
                callback(json)
            } else {
                errorResponder("Bad response code: $responseCode")
            }
        } catch (e: Exception) {
            // Exceptions may carry no message, so fall back to toString and the responder always
            // gets some text.
            val message = e.message ?: e.toString()
            errorResponder(message)
        }
    }
}

class LockedBlockRunner(
    private val owner: zzgtm,
    private val block: suspend CoroutineScope.() -> Any?
) {
    suspend fun run(scope: CoroutineScope): Any? {
        CoroutineChecks.checkActive(scope.coroutineContext)
        val lock = owner.a
        // Acquire the lock, then always resume through the dispatcher.
        suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
            if (CoroutineLaunch.startOrReturn(AcquireStep.action, lock, cont) !== COROUTINE_SUSPENDED) {
                CoroutineLaunch.intercept(cont).resumeWith(Result.success(Unit))
            }
            COROUTINE_SUSPENDED
        }
        try {
            return ScopeSupport.runScoped(block)
        } finally {
            // Release in finally so the lock is freed even when the block throws or is cancelled.
            ScopeSupport.release(lock)
        }
    }
}
