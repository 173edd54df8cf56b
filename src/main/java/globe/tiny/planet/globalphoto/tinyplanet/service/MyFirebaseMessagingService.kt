package globe.tiny.planet.globalphoto.tinyplanet.service

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import unnamed.AdConsentHelper
import unnamed.NotificationUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

    @JvmField
    var notificationHelper: NotificationUtils? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification != null) {
            val strTitle = remoteMessage.notification!!.title
            val strMessage = remoteMessage.notification!!.body
            val map = remoteMessage.data
            val activityManager = applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = activityManager.runningAppProcesses
            for (process in processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // process is in the foreground
                    val packageNames = process.pkgList
                    for (pkgName in packageNames) {
                        if (pkgName == applicationContext.packageName) {
                            // in the foreground
                            val resultIntent = Intent(applicationContext, ActivityMain::class.java)
                            if (!TextUtils.isEmpty(strMessage))
                                resultIntent.putExtra("message", strMessage)
                            var strPage: String? = ""
                            var strImage: String? = ""
                            var strMSID: String? = ""
                            if (map.size > 0) {
                                strImage = map["image"] as String?
                                strPage = map["page"] as String?
                                if (!TextUtils.isEmpty(strPage))
                                    resultIntent.putExtra("page", strPage)
                                strMSID = map["msid"] as String?
                                if (!TextUtils.isEmpty(strMSID))
                                    resultIntent.putExtra("msid", strMSID)
                            }

                            if (TextUtils.isEmpty(strImage)) {
                                notificationHelper = NotificationUtils(applicationContext, 3, false)
                                resultIntent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                notificationHelper!!.showNotification(strTitle, strMessage, resultIntent, null)
                            } else {
                                notificationHelper = NotificationUtils(applicationContext, 3, false)
                                resultIntent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                notificationHelper!!.showNotification(
                                    strTitle,
                                    strMessage,
                                    resultIntent,
                                    strImage
                                )
                            }
                            return
                        }
                    }
                }
            }
        } else if (remoteMessage.data.isNotEmpty()) {
            try {
                sendDataNotification(remoteMessage.data)
            } catch (e: Exception) {
            }
        }
    }

    override fun onNewToken(token: String) {
        val pref = applicationContext.getSharedPreferences("tg_firebase", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString("regId", token)
        editor.apply()

        val jsonObject = JSONObject()
        try {
            jsonObject.put("deviceID", ApplicationDelegate.hashedDeviceId)
            jsonObject.put("AOS", "1")
            jsonObject.put("AActive", "1")
            jsonObject.put("NotificationID", token)
            jsonObject.put("PackageID", application.packageName)
            jsonObject.put("language", "EN")
        } catch (e: JSONException) {
        }

        try {
            val client = OkHttpClient()
            var mediaType: MediaType? = null
            try {
                mediaType = AdConsentHelper.base64Decode("").toMediaType()
            } catch (e: IllegalArgumentException) {
            }
            val body = RequestBody.create(
                mediaType,
                jsonObject.toString()
            )

            val request = Request.Builder().apply {
                addHeader(AdConsentHelper.base64Decode(""), AdConsentHelper.base64Decode(""))
                header("User-Agent", AdConsentHelper.replaceNonPrintable(System.getProperty("http.agent")))
                url(AdConsentHelper.base64Decode(""))
                method("POST", body)
            }.build()

            val response = client.newCall(request).execute()
            val responseBody = response.body
            var jsonData = ""
            if (response.isSuccessful && responseBody != null) {
                jsonData = responseBody.string()
            }
            response.close()
            val jObj: JSONObject
            try {
                jObj = JSONObject(jsonData)
                if (jObj.has("success")) {
                    val success = jObj["success"].toString()
                    AdConsentHelper.base64Decode("")
                }
            } catch (e: JSONException) {
            }
        } catch (e: Exception) {
        }


        val registrationComplete = Intent("registrationComplete")
        registrationComplete.putExtra("token", token)
        // Queue the intent for every local receiver whose filter matches it
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete)
    }

    fun sendDataNotification(map: Map<String, String>) {
        try {
            val strTitle = map["title"] as String?
            val strMessage = map["body"] as String?
            val strImage = map["image"] as String?
            val strPage = map["page"] as String?
            val strMSID = map["msid"] as String?
            val resultIntent = Intent(applicationContext, ActivityMain::class.java)
            if (!TextUtils.isEmpty(strMessage))
                resultIntent.putExtra("message", strMessage)
            if (!TextUtils.isEmpty(strPage))
                resultIntent.putExtra("page", strPage)
            if (!TextUtils.isEmpty(strMSID))
                resultIntent.putExtra("msid", strMSID)
            if (TextUtils.isEmpty(strImage)) {
                notificationHelper = NotificationUtils(applicationContext, 3, false)
                resultIntent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                notificationHelper!!.showNotification(strTitle, strMessage, resultIntent, null)
            } else {
                notificationHelper = NotificationUtils(applicationContext, 3, false)
                resultIntent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                notificationHelper!!.showNotification(strTitle, strMessage, resultIntent, strImage)
            }
        } catch (e: Exception) {
        }

    }
}
