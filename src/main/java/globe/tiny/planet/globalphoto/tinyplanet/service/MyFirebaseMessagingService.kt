package globe.tiny.planet.globalphoto.tinyplanet.service

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessagingService
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject
import unnamed.a11
import unnamed.g53
import unnamed.ge2
import unnamed.im1
import unnamed.it1
import unnamed.jm1
import unnamed.k22
import unnamed.le2
import unnamed.nb2
import unnamed.nj0
import unnamed.o7
import unnamed.q13
import unnamed.ud2

class MyFirebaseMessagingService : FirebaseMessagingService() {

    @JvmField
    var notificationHelper: nj0? = null

    override fun c(remoteMessage: ud2) {
        if (remoteMessage.K() != null) {
            val strTitle = remoteMessage.K()!!.a
            val strMessage = remoteMessage.K()!!.b
            val map = remoteMessage.J()
            val am = applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val proc = am.runningAppProcesses
            for (process in proc) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // process is in the foreground
                    val l = process.pkgList
                    for (pkgName in l) {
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
                                notificationHelper = nj0(applicationContext, 3, false)
                                resultIntent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                notificationHelper!!.e(strTitle, strMessage, resultIntent, null)
                            } else {
                                notificationHelper = nj0(applicationContext, 3, false)
                                resultIntent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                notificationHelper!!.e(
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
        } else if (remoteMessage.J().isNotEmpty()) {
            try {
                sendDataNotification(remoteMessage.J())
            } catch (e: Exception) {
                e.message
            }
        }
    }

    override fun d(token: String) {
        val pref = applicationContext.getSharedPreferences("tg_firebase", 0)
        val editor = pref.edit()
        editor.putString("regId", token)
        editor.apply()

        val jsonObject = JSONObject()
        try {
            jsonObject.put("deviceID", ApplicationDelegate.DeviceID)
            jsonObject.put("AOS", "1")
            jsonObject.put("AActive", "1")
            jsonObject.put("NotificationID", token)
            jsonObject.put("PackageID", application.packageName)
            jsonObject.put("language", "EN")
        } catch (e: JSONException) {
        }

        try {
            val client = k22()
            var mediaType: it1? = null
            try {
                mediaType = q13.n(g53.c(""))
            } catch (e: IllegalArgumentException) {
            }
            val body = le2.a(
                mediaType,
                jsonObject.toString()
            )

            val request = ge2().apply {
                a(g53.c(""), g53.c(""))
                c("User-Agent", g53.h(System.getProperty("http.agent")))
                f(g53.c(""))
                d("POST", body)
            }.b()

            val response = nb2(client, request).execute()
            val responseBody = response.g
            var jsonData = ""
            if (response.e() && responseBody != null) {
                jsonData = responseBody.string()
            }
            val jObj: JSONObject
            try {
                jObj = JSONObject(jsonData)
                if (jObj.has("success")) {
                    val success = jObj["success"].toString()
                    g53.c("")
                }
            } catch (e: JSONException) {
            }
        } catch (e: IOException) {
        }


        val registrationComplete = Intent("registrationComplete")
        registrationComplete.putExtra("token", token)
        // Queue the intent for every local receiver whose filter matches it
        val broadcastManager = jm1.g(this)
        synchronized(broadcastManager.c as HashMap<*, *>) {
            val action = registrationComplete.action
            val type = registrationComplete.resolveTypeIfNeeded((broadcastManager.b as Context).contentResolver)
            val data = registrationComplete.data
            val scheme = registrationComplete.scheme
            val categories = registrationComplete.categories
            val debug = (registrationComplete.flags and Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0
            if (debug) {
                registrationComplete.toString()
            }
            val entries = (broadcastManager.d as HashMap<*, *>)[registrationComplete.action] as ArrayList<*>?
            if (entries != null) {
                if (debug) {
                    entries.toString()
                }
                var matches: ArrayList<im1>? = null
                for (i in 0 until entries.size) {
                    val record = entries[i] as im1
                    if (debug) {
                        Objects.toString(record.a)
                    }
                    if (!record.c) {
                        val match = record.a.match(action, type, scheme, data, categories, "LocalBroadcastManager")
                        if (match >= 0) {
                            if (debug) {
                                Integer.toHexString(match)
                            }
                            if (matches == null) {
                                matches = ArrayList()
                            }
                            matches.add(record)
                            record.c = true
                        }
                    }
                }
                if (matches != null) {
                    for (i in 0 until matches.size) {
                        matches[i].c = false
                    }
                    (broadcastManager.e as ArrayList<Any>).add(a11(4, registrationComplete, matches))
                    if (!(broadcastManager.f as o7).hasMessages(1)) {
                        (broadcastManager.f as o7).sendEmptyMessage(1)
                    }
                }
            }
        }
    }

    fun sendDataNotification(map: HashMap<*, *>) {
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
                notificationHelper = nj0(applicationContext, 3, false)
                resultIntent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                notificationHelper!!.e(strTitle!!, strMessage, resultIntent, null)
            } else {
                notificationHelper = nj0(applicationContext, 3, false)
                resultIntent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                notificationHelper!!.e(strTitle!!, strMessage, resultIntent, strImage)
            }
        } catch (e: Exception) {
            e.message
        }

    }
}
