package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.GoogleMobileAdsConsentManager
import globe.tiny.planet.globalphoto.tinyplanet.fragment.FragmentSetting

/**
 * The setting rows: 0 contact (an e-mail to write), 1 the PRO banner (the store, offering premium),
 * 2 rate (the rating screen), 3 privacy (the ad-consent privacy options), 4 the language list.
 */
class SettingClickListener(private val fragment: FragmentSetting, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Looked up before the kind is checked, so every row needs the fragment inside a
        // NavHostFragment, even rows that do not navigate.
        val navController = NavHostFragment.findNavController(fragment)
        // Any other kind does nothing.
        when (kind) {
            // No address is in the app: the mail app asks for it.
            0 -> try {
                // Without an app for mailto the exception is swallowed and the click does nothing.
                fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))
            } catch (e: ActivityNotFoundException) {
            }
            1 -> navController.navigate(R.id.action_setting_to_store, BundleUtil.newStringBundle("flag_promote", "sku_premium"))
            2 -> navController.navigate(R.id.action_setting_to_rating)
            // The callback after the form is empty, so nothing follows the privacy form.
            3 -> GoogleMobileAdsConsentManager.getInstance(fragment.requireContext())
                .showPrivacyOptionsForm(fragment.requireActivity()) {}
            4 -> navController.navigate(R.id.action_setting_to_language)
        }
    }
}
