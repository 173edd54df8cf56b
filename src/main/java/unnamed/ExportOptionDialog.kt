/*
 * Backs the editor's export options dialog. The dialog holds its views and, for each clickable
 * view, a DialogInterface listener; its onClick runs the listener whose view was clicked. The
 * action classes are those listeners: each saves its choice in the shared preferences named after
 * the package (output_resolution, export_option, dont_show_export_option) and updates the dialog's
 * radio or check icons. ExportAction runs the export with the saved resolution, and locked premium
 * choices close the dialog and open the store.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.RewardedUtils
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment

/** The export options: resolution, normal or continuous export, and whether to ask before each export. */
class ExportOptionDialog(context: Context, themeResId: Int) : Dialog(context, themeResId), View.OnClickListener {
    /**
     * Stays -1 until selectResolution runs, then holds 0, 1 or 2.
     */
    var selectedPosition = -1
    var tvTitle: TextView? = null
    var tvCancel: TextView? = null
    var tvOk: TextView? = null
    var tvClose: TextView? = null
    var tvExportHigh: TextView? = null
    var tvExportContinuously: TextView? = null
    var tvDontShow: TextView? = null
    var rlExportSmall: View? = null
    var rlExportMedium: View? = null
    var rlExportHigh: View? = null
    var rlExportNormally: View? = null
    var rlExportContinuously: View? = null
    var rlDontShow: View? = null
    var ivExportSmall: ImageView? = null
    var ivExportMedium: ImageView? = null
    var ivExportHigh: ImageView? = null
    var ivExportNormally: ImageView? = null
    var ivExportContinuously: ImageView? = null
    var ivDontShow: ImageView? = null
    /**
     * Both flags default to false, which sends the high-resolution and continuous-export choices
     * to the store instead of selecting them.
     */
    var isFullVersion = false
    var isPlusVersion = false
    /**
     * Each view/listener pair works only if the view is stored in its field, because onClick finds
     * the listener by comparing the clicked view against these fields.
     */
    var negativeView: View? = null
    var negativeListener: DialogInterface.OnClickListener? = null
    var positiveView: View? = null
    var positiveListener: DialogInterface.OnClickListener? = null
    var smallOptionView: View? = null
    var smallOptionListener: DialogInterface.OnClickListener? = null
    var mediumOptionView: View? = null
    var mediumOptionListener: DialogInterface.OnClickListener? = null
    var highOptionView: View? = null
    var highOptionListener: DialogInterface.OnClickListener? = null
    var normallyOptionView: View? = null
    var normallyOptionListener: DialogInterface.OnClickListener? = null
    var continuouslyOptionView: View? = null
    var continuouslyOptionListener: DialogInterface.OnClickListener? = null
    var dontShowOptionView: View? = null
    var dontShowOptionListener: DialogInterface.OnClickListener? = null

    /**
     * The title goes into the custom tvTitle view rather than the window title; while tvTitle is
     * null, it is dropped.
     */
    override fun setTitle(title: CharSequence?) {
        tvTitle?.text = title
    }

    /**
     * Sets the selected state and the icon together so they never disagree; radio picks the radio
     * drawables, otherwise the check drawables are used.
     */
    private fun mark(view: ImageView?, on: Boolean, radio: Boolean = true) {
        view?.isSelected = on
        view?.setImageResource(
            if (radio) if (on) R.drawable.ic_radio_on else R.drawable.ic_radio_off
            else if (on) R.drawable.ic_check_on else R.drawable.ic_check_off
        )
    }

    /** 0 small, 1 medium, 2 high. */
    fun selectResolution(resolution: Int) {
        // Only the dialog's marks change here; saving the preference is left to the caller.
        selectedPosition = resolution
        mark(ivExportSmall, resolution == 0)
        mark(ivExportMedium, resolution == 1)
        mark(ivExportHigh, resolution == 2)
    }

    /** 0 normally, 1 continuously. */
    fun selectExportOption(option: Int) {
        mark(ivExportNormally, option == 0)
        mark(ivExportContinuously, option == 1)
    }

    /**
     * A stored 1 shows ic_check_on, and any other value shows ic_check_off.
     */
    fun selectDontShow(dontShow: Int) = mark(ivDontShow, dontShow == 1, false)

    override fun onClick(v: View?) {
        // The branches are tried in order, so the first field equal to v decides which listener
        // runs.
        val listener = when (v) {
            negativeView -> negativeListener
            positiveView -> positiveListener
            smallOptionView -> smallOptionListener
            mediumOptionView -> mediumOptionListener
            highOptionView -> highOptionListener
            normallyOptionView -> normallyOptionListener
            continuouslyOptionView -> continuouslyOptionListener
            dontShowOptionView -> dontShowOptionListener
            else -> null
        }
        // which is always 0, so the listeners tell choices apart by their own kind fields, not by
        // this argument.
        listener?.onClick(this, 0)
    }
}

/**
 * Writes with apply, which saves asynchronously, into the same package-named preferences that
 * MenuClickListener and ExportAction read.
 */
private fun Context.putPref(key: String, value: Int) =
    getSharedPreferences(packageName, Context.MODE_PRIVATE).edit().putInt(key, value).apply()

/**
 * Export with the saved resolution. While the watermark is locked and a rewarded ad is ready, the ad
 * comes first and a rewarded export leaves the watermark off (RewardEditListener, then onResume).
 */
class ExportAction(private val kind: Int, private val dialog: ExportOptionDialog?, private val fragment: EditFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog field is null when the export starts straight from the menu because the
        // options dialog is turned off.
        this.dialog?.dismiss()
        val host = fragment.getHostActivity() ?: return
        // If no resolution was ever chosen, 1 (medium) is used.
        val resolution = host.getSharedPreferences(host.packageName, Context.MODE_PRIVATE).getInt("output_resolution", 1)
        // The rewarded-ad path runs only when rewarded ads are enabled and an ad is ready to show;
        // otherwise the progress dialog appears and rendering starts at once.
        if (!fragment.rewardedAdsDisabled && RewardedUtils.instance.isReadytoShow(host)) {
            DispatchingThunk(0, fragment, RewardEditListener(host, fragment), host).invoke()
        } else {
            fragment.showProgressDialog("Exporting...! Please wait!")
            fragment.onRenderFinished(resolution, fragment.rewardedAdsDisabled)
        }
    }
}

/** 0: small resolution; 1: export normally. */
class OptionSelectAction(private val dialog: ExportOptionDialog, private val context: Context, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Kind 0 handles the small-resolution row; any other kind handles the "export normally"
        // row.
        if (kind == 0) {
            this.dialog.selectResolution(0)
            context.putPref("output_resolution", 0)
        } else {
            this.dialog.selectExportOption(0)
            context.putPref("export_option", 0)
        }
    }
}

/** (dialog, context): medium resolution; (context, dialog): turns "don't show again" on or off. */
class OptionToggleAction private constructor(
    private val dialog: ExportOptionDialog, private val context: Context, private val dontShow: Boolean
) : DialogInterface.OnClickListener {
    constructor(dialog: ExportOptionDialog, context: Context) : this(dialog, context, false)
    constructor(context: Context, dialog: ExportOptionDialog) : this(dialog, context, true)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (dontShow) {
            // Toggles between 0 and 1: a stored 0 gives 1 - 0 = 1, and a stored 1 gives 0.
            val value = 1 - context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getInt("dont_show_export_option", 0)
            context.putPref("dont_show_export_option", value)
            this.dialog.selectDontShow(value)
        } else {
            this.dialog.selectResolution(1)
            context.putPref("output_resolution", 1)
        }
    }
}

/** 0: high resolution; 1: export continuously. Locked options lead to the store. */
class PremiumOptionAction(
    private val dialog: ExportOptionDialog, private val fragment: EditFragment, private val context: Context, private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) {
            // High resolution is selected only on the full version; otherwise the dialog is closed
            // before the store opens with the unlock-resolution product.
            if (this.dialog.isFullVersion) {
                this.dialog.selectResolution(2)
                context.putPref("output_resolution", 2)
            } else {
                this.dialog.dismiss()
                fragment.navigateToStore("sku_unlock_resolution")
            }
        } else {
            // Continuous export needs the plus version; without it, the store opens with the
            // export-continuously product.
            if (this.dialog.isPlusVersion) {
                this.dialog.selectExportOption(1)
                context.putPref("export_option", 1)
            } else {
                this.dialog.dismiss()
                fragment.navigateToStore("sku_export_continuously")
            }
        }
    }
}
