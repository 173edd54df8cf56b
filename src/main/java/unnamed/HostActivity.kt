package unnamed

import androidx.appcompat.app.AppCompatActivity

/** The app's base activity (a FragmentActivity, as Glide and the ad helpers expect). */
open class HostActivity : AppCompatActivity()
