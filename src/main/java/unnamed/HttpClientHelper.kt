/*
 * Performs one HTTPS GET against a fixed URL and reports the outcome through suspend callbacks. A
 * 200 response is parsed into a JSONObject and passed to callback; any other status or exception
 * becomes a message string for errorResponder. The blocking connection runs on whatever dispatcher
 * startRequest is called from.
 */
package unnamed

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

import org.json.JSONObject

class HttpClientHelper(
    private val url: URL
) {
    suspend fun startRequest(
        requestHeaders: Map<String, String>,
        callback: suspend (JSONObject?) -> Unit,
        errorResponder: suspend (String) -> Unit
    ) {
        try {
            // The cast means a plain http URL throws ClassCastException, which the catch below
            // turns into an errorResponder call.
            val connection = url.openConnection() as HttpsURLConnection
            connection.requestMethod = "GET"
            connection.setRequestProperty("Accept", "application/json")
            for ((key, value) in requestHeaders) {
                connection.setRequestProperty(key, value)
            }
            // Reading responseCode sends the request, so every header has to be set above this
            // line.
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = connection.getInputStream()
                val reader = BufferedReader(InputStreamReader(inputStream))
                val response = StringBuilder()
                var line: String?
                while (reader.readLine()
                        .also { line = it } != null
                ) {
                    // Lines are joined with no separator; for JSON this is harmless, since line
                    // breaks between tokens are only whitespace.
                    response.append(line)
                }
                reader.close()
                inputStream.close()
                // Malformed JSON throws JSONException and reaches errorResponder; an exception
                // thrown inside callback is reported there too.
                val json = JSONObject(response.toString())
                callback(json)
            } else {
                errorResponder("Bad response code: $responseCode")
            }
        } catch (e: Exception) {
            // Some exceptions carry no message, so their toString is used instead.
            val message = e.message ?: e.toString()
            errorResponder(message)
        }
    }
}
