/*
 * Runs the photo editing screen, where a picked photo is shown through a PlanetRenderer on a GLES
 * 3 surface and a shared PlanetParams instance holds the distortion settings. onViewCreated binds
 * the views and routes all fourteen seek bars to onProgressChanged. It also attaches the tab,
 * random, reset, menu and back handlers, then starts LoadPhotoJob on the IO dispatcher. onResume
 * reloads the purchase and remote-config flags that decide which ads are prepared, and resumes any
 * export flagged while the screen was away. onRenderFinished, saveImageAsync and
 * navigateToPhotoView carry a finished render through saving to the photo view screen, while the
 * public flags and fields are the state the listener and job classes built here share with this
 * fragment.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color.blue
import android.graphics.Color.green
import android.graphics.Color.red
import android.graphics.Color.rgb
import android.graphics.Paint
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.NativeLib
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppLovin_AdNativeUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.NewInterstitialUtils
import globe.tiny.planet.globalphoto.tinyplanet.ads.RewardedUtils
import java.io.File
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityEditBinding
import unnamed.AdReadyCallback
import unnamed.AdsConfig
import unnamed.BackPressCallback
import unnamed.BaseFragment
import unnamed.BundleUtil
import unnamed.ConfirmClickListener
import unnamed.ConfirmDialog
import unnamed.DismissClickListener
import unnamed.EditClickListener
import unnamed.EditRunnable
import unnamed.ExportAction
import unnamed.ExportOptionDialog
import unnamed.FileUtils
import unnamed.LoadPhotoJob
import unnamed.LoadingDialog
import unnamed.MenuClickListener
import unnamed.OptionSelectAction
import unnamed.OptionToggleAction
import unnamed.PlanetParams
import unnamed.PlanetRenderer
import unnamed.PremiumOptionAction
import unnamed.PurchaseState
import unnamed.RandomClickListener
import unnamed.SaveImageJob
import unnamed.TabClickListener

class EditFragment : BaseFragment(R.layout.activity_edit), View.OnTouchListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Set in onViewCreated and cleared in onDestroyView, so every view access goes through a null
     * check and does nothing once the view is gone.
     */
    var binding: ActivityEditBinding? = null

    /**
     * Created in onViewCreated; a non-null renderer is the condition for pausing and resuming the
     * GL surface in the lifecycle callbacks.
     */
    var renderer: PlanetRenderer? = null
    /**
     * Points at the process-wide PlanetParams.instance, so edits made here remain in that shared
     * instance after this fragment is gone.
     */
    var planetParams: PlanetParams? = null
    /**
     * Null whenever no dialog is held; dismissProgressDialog always resets it, and
     * showProgressDialog reuses it while it is still showing.
     */
    var progressDialog: LoadingDialog? = null

    /**
     * Set in onResume to true for premium users, or otherwise from the high-resolution unlock.
     */
    var hasPremiumAccess = false

    /**
     * Filled from purchase state in onResume, and overwritten with the refreshed argument in
     * onRenderFinished.
     */
    var rewardedAdsDisabled = false

    var exportAdsDisabled = false
    /**
     * Read-only view of exportAdsDisabled, which only onRenderFinished sets in the shown code.
     */
    val renderFlag get() = exportAdsDisabled

    /**
     * True when ads were bought off, or when remote config's show_popup_ads is the string "0";
     * onResume hides the ad container when it is set.
     */
    var adsRemoved = false


    var continuousExportUnlocked = false
    var outputFile: File? = null

    @JvmField
    var pendingSave = false
    var renderDone = false
    @JvmField
    var exportPending = false
    @JvmField
    var touchActive = false

    val defaultResolution = 1
    val modeWormhole = 1
    val modeAdvance = 2

    /**
     * 0 selects the planet preset, modeWormhole (1) the wormhole preset, and modeAdvance (2) the
     * advanced panel in refreshParamViews.
     */
    var currentMode = 0

    val defaultCount = 1

    /**
     * Replaced by the pendingOption passed to onRenderFinished.
     */
    var renderOption = 1

    @JvmField
    var exportOption = 1

    companion object {
        // Blends the left and right edges so the panorama wraps around without a seam
        @JvmStatic
        fun blendEdges(editFragment: EditFragment, bitmap: Bitmap): Bitmap {
            // Width of the blended strip on each side: for a 2000-pixel-wide image this is 100,
            // and with integer division any width under 20 gives 0.
            val blendWidth = bitmap.width / 20
            val height = bitmap.height

            val blendedBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            Canvas(blendedBitmap).drawBitmap(bitmap, 0f, 0f, Paint())
            // The input bitmap is recycled here, so callers must not touch it after this call and
            // must use the returned bitmap instead.
            bitmap.recycle()

            val leftEdge = IntArray(blendWidth * height)
            val rightEdge = IntArray(blendWidth * height)

            // leftEdge and rightEdge are row-major with stride blendWidth, so entry row *
            // blendWidth + col holds the same column offset in both strips.
            blendedBitmap.getPixels(leftEdge, 0, blendWidth, 0, 0, blendWidth, height)
            blendedBitmap.getPixels(
                rightEdge,
                0,
                blendWidth,
                blendedBitmap.width - blendWidth,
                0,
                blendWidth,
                height
            )

            for (row in 0 until height) {
                for (col in 0 until blendWidth) {
                    val idx = row * blendWidth + col
                    // fraction runs from 0 at a strip's first column to (blendWidth-1)/blendWidth
                    // at its last; with blendWidth 100, col 50 gives 0.5, so the left pixel
                    // becomes 0.25 of itself plus 0.75 of the right one.
                    val fraction = col.toFloat() / blendWidth
                    val sqrtFraction = sqrt(fraction)

                    // The left strip starts as the right edge's colour at x = 0 and moves toward
                    // its own colour with a squared weight; rgb() drops alpha, so blended pixels
                    // come out fully opaque.
                    leftEdge[idx] = rgb(
                        (red(leftEdge[idx]).toFloat() * (fraction * fraction) + red(rightEdge[idx]).toFloat() * (1 - fraction * fraction)).toInt(),
                        (green(leftEdge[idx]).toFloat() * (fraction * fraction) + green(rightEdge[idx]).toFloat() * (1 - fraction * fraction)).toInt(),
                        (blue(leftEdge[idx]).toFloat() * (fraction * fraction) + blue(rightEdge[idx]).toFloat() * (1 - fraction * fraction)).toInt()
                    )

                    // Uses leftEdge[idx] after it was rewritten just above, so the right strip
                    // mixes with the blended left value, keeping its own colour at its inner
                    // column (sqrt 0 = 0) and taking more of the left value toward the outer edge.
                    rightEdge[idx] = rgb(
                        (red(leftEdge[idx]).toFloat() * sqrtFraction + red(rightEdge[idx]).toFloat() * (1 - sqrtFraction)).toInt(),
                        (green(leftEdge[idx]).toFloat() * sqrtFraction + green(rightEdge[idx]).toFloat() * (1 - sqrtFraction)).toInt(),
                        (blue(leftEdge[idx]).toFloat() * sqrtFraction + blue(rightEdge[idx]).toFloat() * (1 - sqrtFraction)).toInt()
                    )
                }
            }

            blendedBitmap.setPixels(leftEdge, 0, blendWidth, 0, 0, blendWidth, height)
            blendedBitmap.setPixels(
                rightEdge, 0, blendWidth, blendedBitmap.width - blendWidth, 0, blendWidth, height
            )

            // Cắt gọn
            val croppedBitmap = Bitmap.createBitmap(
                blendedBitmap,
                blendWidth / 2,
                0,
                blendedBitmap.width - blendWidth,
                height
            )
            blendedBitmap.recycle()

            return croppedBitmap
        }

        @JvmStatic
        fun navigateToPhotoView(editFragment: EditFragment) {
            // Navigation needs an attached fragment and a context, so a late call after detaching
            // does nothing.
            if (!editFragment.isAdded) return
            val context = editFragment.context ?: return

            // Delete old cropped image if exists
            val oldFile = File(FileUtils.getCacheDirectory(), "crop.jpg")
            // Removes any crop.jpg left in the cache by an earlier crop and rescans the path so
            // media listings drop it.
            if (oldFile.exists()) {
                oldFile.delete()
                FileUtils.scanFile(context, oldFile)
            }

            val bundle = Bundle().apply {
                // Requires outputFile to be set before this is called; the !! throws if no export
                // has produced a file yet.
                putString("display_file_path", editFragment.outputFile!!.path)
                putString("previous_act", "activity_edit")
            }

            NavHostFragment.findNavController(editFragment).navigate(
                R.id.action_edit_to_photo_view,
                bundle,
                null
            )
        }
    }


    /**
     * Pauses the GL surface and closes the loading dialog before binding is cleared, since both
     * are reached through the binding or the activity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (renderer != null) {
            binding?.surfaceView?.onPause()
        }
        dismissProgressDialog()
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Once renderDone is true, the surface is no longer paused here when the fragment pauses.
        if (renderer != null && !renderDone) {
            binding?.surfaceView?.onPause()
        }
    }



    override fun onResume() {
        super.onResume()
        // Both contexts are needed by the purchase and ad setup below; without them the whole
        // refresh is skipped.
        val applicationContext = context?.applicationContext ?: return
        val hostActivity = activity ?: return

        // Pairs with the pauses in onPause and onDestroyView, and asks for a frame straight away
        // so the surface does not stay blank after returning.
        if (renderer != null) {
            binding?.surfaceView?.onResume()
            binding?.surfaceView?.requestRender()
        }

        // exportPending is a one-shot flag: it is cleared before the delayed task is posted, so a
        // later resume does not start the same export again; the task runs 100 ms later on the
        // main looper.
        if (exportPending) {
            exportPending = false
            showProgressDialog("Exporting...! Please wait!")
            Handler(Looper.getMainLooper()).postDelayed(EditRunnable(this, 1), 100)
        }

        // Premium grants every entitlement at once; otherwise each flag is read from its own
        // purchase, and remote config can still switch ads off.
        if (PurchaseState.isPremium(applicationContext)) {
            hasPremiumAccess = true
            rewardedAdsDisabled = true
            adsRemoved = true
            continuousExportUnlocked = true
        } else {
            hasPremiumAccess = PurchaseState.isHighResolutionUnlocked(applicationContext)

            rewardedAdsDisabled = PurchaseState.isRewardedAdsDisabled(applicationContext)

            adsRemoved = PurchaseState.isAdsRemoved(applicationContext)

            continuousExportUnlocked = PurchaseState.isContinuousExportUnlocked(applicationContext)

            if (!adsRemoved) {
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                adsRemoved = remoteConfig.getString("show_popup_ads") == "0"
            }
        }


        binding?.let {
            val rlAdsContainer = it.rlAdsContainer


            // Only the explicit else branch hides the container when ads are removed; with ads on,
            // rewarded and interstitial ads are prepared first.
            if (!adsRemoved) {
                if (!rewardedAdsDisabled) {
                    // The rewarded ad is initialised only while none is ready, and the passive
                    // callback is installed only if none is set, so repeated resumes do not
                    // replace it.
                    if (!RewardedUtils.getInstance().isReadytoShow()) {
                        RewardedUtils.getInstance().init(hostActivity)
                        if (RewardedUtils.getInstance().onAdReadyPassive == null) {
                            RewardedUtils.getInstance().onAdReadyPassive =
                                AdReadyCallback(9)
                        }
                    }
                }

                NewInterstitialUtils.getInstance().init(hostActivity)

                val remoteConfig = FirebaseRemoteConfig.getInstance()

                // Remote config value "0" hides the native ad slot; the return leaves onResume
                // itself, because let is inline.
                if (remoteConfig.getString("show_native_ads") == "0") {
                    rlAdsContainer.visibility = View.GONE
                    return
                } else {
                    rlAdsContainer.visibility = View.VISIBLE
                }
                // Posted to the native ad frame so the runnable runs on the main thread after the
                // frame's pending layout.
                it.flGgNativeAds.post(EditRunnable(this, 2))


            } else {
                rlAdsContainer.visibility = View.GONE
            }
        }
    }


    override fun onViewCreated(view: View) {
        binding = ActivityEditBinding.bind(view)

        val fragmentContext = context ?: return
        val applicationContext = fragmentContext.applicationContext
        val hostActivity = activity ?: return

        // Creates and resets the shared params only on first use; later visits keep whatever
        // values are already stored there.
        if (PlanetParams.instance == null) {
            val params = PlanetParams()
            params.reset()
            PlanetParams.instance = params
        }
        planetParams = PlanetParams.instance

        val imageUri = arguments?.getParcelable<Uri>("photoUri")

        binding?.let {
            // Caching is off in memory and on disk, so each visit decodes the given Uri again
            // rather than showing an older copy; this image is the one onTouch reveals.
            Glide.with(this)
                .load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(it.ivOriginDisplay)
        }


        binding?.llTabPlanet?.setOnClickListener(TabClickListener(applicationContext, this, 0))

        binding?.llTabHole?.setOnClickListener(TabClickListener(applicationContext, this, 1))

        binding?.llTabAdvance?.setOnClickListener(TabClickListener(applicationContext, this, 2))

        binding?.llRandom?.setOnClickListener(RandomClickListener(applicationContext, this, hostActivity))

        binding?.llReset?.setOnClickListener(EditClickListener(this, 0))

        val context1 = context
        val application1 = context1?.applicationContext
        // Native export ads are preloaded only for non-premium users with ads on: provider 2 or 3
        // uses AppLovin, any other positive value the unified fetcher, and 0 or a negative value
        // loads nothing.
        if (application1 != null && !PurchaseState.isAdsRemoved(application1) && !PurchaseState.isPremium(
                application1
            )
        ) {
            val nativeAdProvider = AdsConfig.getNativeAdProvider()
            if (nativeAdProvider > 0) {
                if (nativeAdProvider == 2L || nativeAdProvider == 3L) {
                    AppLovin_AdNativeUtil.exportInstance.preLoadAd(application1)
                } else {
                    AdNativeUnifiedFetcherUtil.getExportInstance().preLoadAd(application1)
                }
            }
        }

        binding?.topAppBar?.setOnMenuItemClickListener(MenuClickListener(13, this, applicationContext))

        binding?.topAppBar?.setNavigationOnClickListener(EditClickListener(this, 1))

        // Tied to viewLifecycleOwner, so the back handler is removed together with the view.
        hostActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(1, this))

        binding?.surfaceView?.setOnTouchListener(this)

        // Both the basic and the advanced seek bar sets use this fragment as listener, and
        // onProgressChanged tells them apart by view id.
        binding?.sbBulge?.setOnSeekBarChangeListener(this)
        binding?.sbRotate?.setOnSeekBarChangeListener(this)
        binding?.sbTwist?.setOnSeekBarChangeListener(this)
        binding?.sbZoom?.setOnSeekBarChangeListener(this)

        binding?.sbWrap?.setOnSeekBarChangeListener(this)
        binding?.sbInvert?.setOnSeekBarChangeListener(this)
        binding?.sbSpin?.setOnSeekBarChangeListener(this)
        binding?.sbBulgeAdvance?.setOnSeekBarChangeListener(this)
        binding?.sbRotateAdvance?.setOnSeekBarChangeListener(this)

        binding?.sbTwistAdvance?.setOnSeekBarChangeListener(this)
        binding?.sbZoomAdvance?.setOnSeekBarChangeListener(this)
        binding?.sbWrapAdvance?.setOnSeekBarChangeListener(this)
        binding?.sbInvertAdvance?.setOnSeekBarChangeListener(this)
        binding?.sbSpinAdvance?.setOnSeekBarChangeListener(this)

        // GLSurfaceView needs the context version chosen before setRenderer, so this line must
        // stay ahead of the renderer setup.
        binding?.surfaceView?.setEGLContextClientVersion(3)

        // A 1x1 bitmap gives the renderer something to draw until LoadPhotoJob supplies the real
        // photo.
        val placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

        renderer = PlanetRenderer().apply {
            activity = hostActivity
            this.bitmap = placeholderBitmap
        }

        binding?.surfaceView?.setRenderer(renderer)
        binding?.surfaceView?.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY

        // Decoding runs on the IO dispatcher in the view lifecycle scope, so the job is cancelled
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.IO,
            block = LoadPhotoJob(applicationContext, imageUri, this@EditFragment, fragmentContext, null)
        )
    }


    /**
     * Closes the dialog only while the activity is alive, but always drops the reference, so the
     * next showProgressDialog builds a new dialog.
     */
    fun dismissProgressDialog() {
        val dialog = progressDialog
        if (dialog != null && dialog.isShowing) {
            val currentActivity = activity
            if (currentActivity != null && !currentActivity.isFinishing) {
                dialog.dismiss()
            }
        }
        progressDialog = null
    }

    /**
     * Records the render result and sets both ad flags from refreshed before anything else runs;
     * the main-looper post then runs EditRunnable mode 0, and the native buffer render starts only
     * once a renderer exists.
     */
    fun onRenderFinished(pendingOption: Int, refreshed: Boolean) {
        renderDone = true
        renderOption = pendingOption
        rewardedAdsDisabled = refreshed
        exportAdsDisabled = refreshed

        Handler(Looper.getMainLooper()).post(EditRunnable(this, 0))

        if (renderer != null) {

            NativeLib().renderToBuffer()
        }
    }


    /**
     * Each parameter gets its own value in 0..100, mapped with the formulas from
     * onProgressChanged: zoom 0.1..1.1, rotate, invert and spin raw, wrap -2..2, twist and bulge
     * -1..1; for example 75 gives wrap (75-50)/25 = 1.0.
     */
    fun randomizeParams() {
        val view = binding ?: return

        var value = (0..100).random()
        planetParams?.zoom = value / 100f + 0.1f
        // Setting progress can fire onProgressChanged, which writes the same value back to
        // planetParams and updates the text labels; both seek bar sets are set so either tab shows
        // the new values.
        view.sbZoom.progress = value
        view.sbZoomAdvance.progress = value

        value = (0..100).random()
        planetParams?.rotate = value.toFloat()
        view.sbRotate.progress = value
        view.sbRotateAdvance.progress = value

        value = (0..100).random()
        planetParams?.invert = value.toFloat()
        view.sbInvert.progress = value
        view.sbInvertAdvance.progress = value

        value = (0..100).random()
        planetParams?.spin = value.toFloat()
        view.sbSpin.progress = value
        view.sbSpinAdvance.progress = value

        value = (0..100).random()
        planetParams?.wrap = (value - 50f) / 25f
        view.sbWrap.progress = value
        view.sbWrapAdvance.progress = value

        value = (0..100).random()
        planetParams?.twist = (value - 50f) / 50f
        view.sbTwist.progress = value
        view.sbTwistAdvance.progress = value

        value = (0..100).random()
        planetParams?.bulge = (value - 50f) / 50f
        view.sbBulge.progress = value
        view.sbBulgeAdvance.progress = value
    }

    /**
     * Needs both an application context and the host activity; if either is missing nothing is
     * saved. The bytes and size go to SaveImageJob on the IO dispatcher.
     */
    fun saveImageAsync(data: ByteArray, size: Int) {
        val appCtx = context?.applicationContext ?: return
        val host = getHostActivity() ?: return

        viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.IO,
            block = SaveImageJob(size, data, this@EditFragment, appCtx, host, null)
        )
    }


    fun navigateToStore(flag: String) {
        // Skipped when detached, because findNavController needs an attached fragment.
        if (!isAdded) return
        val bundle = BundleUtil.newStringBundle("flag_promote", flag)
        NavHostFragment.findNavController(this).navigate(R.id.action_edit_to_store, bundle, null)
    }


    /**
     * The positive button hands type to ConfirmClickListener along with this fragment and the
     * activity; cancel only dismisses.
     */
    fun showConfirmDialog(
        type: Int, title: String, content: String
    ) {
        val currentActivity = activity ?: return
        ConfirmDialog(currentActivity).apply {
            setTitle(title)
            setMessage(content)
            setNegativeButton(
                getString(R.string.action_cancel),
                DismissClickListener()
            )
            setPositiveButton(
                getString(R.string.confirm),
                ConfirmClickListener(this@EditFragment, currentActivity, type, 2)
            )
        }.show()
    }

    /**
     * Builds a non-cancelable dialog when none is showing; if one is already up, only its text
     * changes, so repeated calls never stack dialogs.
     */
    fun showProgressDialog(message: String) {
        val currentActivity = activity ?: return
        if (currentActivity.isFinishing) return

        val dialog = progressDialog
        if (dialog == null || !dialog.isShowing) {
            progressDialog = LoadingDialog(currentActivity).apply {
                setCancelable(false)
                messageView?.text = message
                show()
            }
            return
        }

        dialog.messageView?.text = message
    }

    /**
     * Applies the tab highlight and panel for currentMode, loads the preset for the planet or
     * wormhole mode, and then copies planetParams back onto all fourteen seek bars.
     */
    fun refreshParamViews() {

        val b = binding ?: return

        val llOptionAdvance = b.llOptionAdvance
        val llOptionWormhole = b.llOptionWormhole
        val llOptionTinyplanet = b.llOptionTinyplanet
        val llTabAdvance = b.llTabAdvance

        val llTabHole = b.llTabHole
        val llTabPlanet = b.llTabPlanet

        val tvAdvance = b.tvAdvance
        val tvHole = b.tvHole
        val tvPlanet = b.tvPlanet

        context?.let {

            // The planet and wormhole presets differ only in wrap, 0.0 against 1.0; the advanced
            // mode keeps the current values, so switching to it does not reset the user's
            // settings.
            when (currentMode) {
                0 -> {
                    tvPlanet.visibility = View.VISIBLE
                    tvHole.visibility = View.GONE
                    tvAdvance.visibility = View.GONE
                    llTabPlanet.background = it.getDrawable(R.drawable.bkg_btn_yellow)
                    llTabHole.background = it.getDrawable(R.drawable.bkg_btn_gray)
                    llTabAdvance.background = it.getDrawable(R.drawable.bkg_btn_gray)
                    llOptionTinyplanet.visibility = View.VISIBLE
                    llOptionWormhole.visibility = View.GONE
                    llOptionAdvance.visibility = View.GONE
                    val params = planetParams
                    if(params != null)
                    {
                        params.zoom = 0.6f
                        params.rotate = 0f
                        params.invert = 90f
                        params.spin = 0f
                        params.wrap = 0.0f
                        params.twist = 0f
                        params.bulge = 0f

                    }
                }

                modeWormhole -> {

                    tvPlanet.visibility = View.GONE
                    tvHole.visibility = View.VISIBLE
                    tvAdvance.visibility = View.GONE
                    llTabPlanet.background = it.getDrawable(R.drawable.bkg_btn_gray)
                    llTabHole.background = it.getDrawable(R.drawable.bkg_btn_yellow)
                    llTabAdvance.background = it.getDrawable(R.drawable.bkg_btn_gray)
                    llOptionTinyplanet.visibility = View.GONE
                    llOptionWormhole.visibility = View.VISIBLE
                    llOptionAdvance.visibility = View.GONE
                    val params = planetParams

                    if(params != null)
                    {
                        params.zoom = 0.6f
                        params.rotate = 0f
                        params.invert = 90f
                        params.spin = 0f
                        params.wrap = 1.0f
                        params.twist = 0f
                        params.bulge = 0f
                    }
                }

                modeAdvance -> {

                    tvPlanet.visibility = View.GONE
                    tvHole.visibility = View.GONE
                    tvAdvance.visibility = View.VISIBLE
                    llTabPlanet.background = it.getDrawable(R.drawable.bkg_btn_gray)
                    llTabHole.background = it.getDrawable(R.drawable.bkg_btn_gray)
                    llTabAdvance.background = it.getDrawable(R.drawable.bkg_btn_yellow)
                    llOptionTinyplanet.visibility = View.GONE
                    llOptionWormhole.visibility = View.GONE
                    llOptionAdvance.visibility = View.VISIBLE
                }
            }

            val params = planetParams
            if(params != null) {
                // Inverse of the onProgressChanged mappings: bulge 0 gives 50, zoom 0.6 gives
                // round(50) = 50, wrap 1.0 gives 75, and invert 90 gives 90.
                b.sbBulge.progress = Math.round(params.bulge * 50f + 50f)
                b.sbRotate.progress = Math.round(params.rotate)
                b.sbTwist.progress = Math.round(params.twist * 50f + 50f)
                b.sbZoom.progress = Math.round((params.zoom - 0.1f) * 100f)
                b.sbWrap.progress = Math.round(params.wrap * 25f + 50f)

                b.sbInvert.progress = Math.round(params.invert)
                b.sbSpin.progress = Math.round(params.spin)
                b.sbBulgeAdvance.progress = Math.round(params.bulge * 50f + 50f)
                b.sbRotateAdvance.progress = Math.round(params.rotate)
                b.sbTwistAdvance.progress = Math.round(params.twist * 50f + 50f)
                b.sbZoomAdvance.progress = Math.round((params.zoom - 0.1f) * 100f)
                b.sbWrapAdvance.progress = Math.round(params.wrap * 25f + 50f)
                b.sbInvertAdvance.progress = Math.round(params.invert)
                b.sbSpinAdvance.progress = Math.round(params.spin)
            }

        }

    }

    /**
     * Basic and advanced seek bars share a branch per parameter, so either one updates
     * planetParams and both value labels, keeping the two tabs' labels in step.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val b = binding ?: return
        val id = seekBar?.id ?: return

        when (id) {

            R.id.sb_zoom, R.id.sb_zoom_advance -> {
                // progress 0..100 maps to zoom 0.1..1.1; 50 gives 0.6, the preset zoom.
                planetParams?.zoom = 0.1f + (progress / 100f)
                b.tvZoomValue.setText("$progress")
                b.tvZoomValueAdvance.setText("$progress")
            }
            R.id.sb_rotate, R.id.sb_rotate_advance -> {
                planetParams?.rotate = progress.toFloat()
                b.tvRotateValue.setText("$progress")
                b.tvRotateValueAdvance.setText("$progress")
            }
            R.id.sb_invert, R.id.sb_invert_advance -> {
                planetParams?.invert = progress.toFloat()
                b.tvInvertValue.setText("$progress")
                b.tvInvertValueAdvance.setText("$progress")

            }

            R.id.sb_spin, R.id.sb_spin_advance -> {
                planetParams?.spin = progress.toFloat()
                b.tvSpinValue.setText("$progress")
                b.tvSpinValueAdvance.setText("$progress")

            }

            R.id.sb_wrap, R.id.sb_wrap_advance -> {
                // progress - 50 is integer math before the float division: 75 gives 1.0 and 0
                // gives -2.0.
                planetParams?.wrap = ((progress - 50) / 25f)
                b.tvWrapValue.setText("$progress")
                b.tvWrapValueAdvance.setText("$progress")

            }

            R.id.sb_twist, R.id.sb_twist_advance -> {
                // 100f / 2f is 50, so progress 0..100 maps twist to -1..1 with 50 as zero; bulge
                // below uses the same mapping.
                planetParams?.twist = ((progress - 50) / (100f / 2f))
                b.tvTwistValue.setText("$progress")
                b.tvTwistValueAdvance.setText("$progress")

            }

            R.id.sb_bulge, R.id.sb_bulge_advance -> {
                planetParams?.bulge = (progress - 50) / (100f / 2f)
                b.tvBulgeValue.setText("$progress")
                b.tvBulgeValueAdvance.setText("$progress")

            }
        }

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        // Events are consumed even without a binding, so a gesture that began before the view went
        // away stops here.
        val b = binding ?: return true

        val surfaceView = b.surfaceView
        val originalImage = b.ivOriginDisplay

        // While the surface is pressed, the original photo replaces the render for a
        // before-and-after comparison; a cancelled gesture ends it like a release.
        if (v!=null && v.id == R.id.surface_view) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    originalImage.visibility = View.VISIBLE
                    surfaceView.visibility = View.INVISIBLE
                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    originalImage.visibility = View.INVISIBLE
                    surfaceView.visibility = View.VISIBLE
                }

            }
        }


        // Consuming every event, ACTION_DOWN included, keeps this view receiving the rest of the
        // gesture, which is what brings the matching UP or CANCEL back here.
        return true

    }

 /**
  * optionCheck 0 builds the pre-export dialog with Cancel and Export buttons; any other value
  * builds the settings dialog with only a Close button.
  */
 fun showExportDialog(optionCheck : Int){
        val currentActivity = activity ?: return


        val applicationContext = currentActivity.applicationContext



        ExportOptionDialog(currentActivity, R.style.CommonDialog).apply {
            selectedPosition = -1
            // The layout must be set before the findViewById calls, which look up views in this
            // content.
            setContentView(R.layout.dialog_option)
            tvTitle = findViewById(R.id.tv_title)
            tvCancel = findViewById(R.id.tv_cancel)
            tvOk = findViewById(R.id.tv_ok)
            tvClose = findViewById(R.id.tv_close)
            rlExportSmall = findViewById(R.id.rl_option_small)
            ivExportSmall = findViewById(R.id.iv_option_small)
            rlExportMedium = findViewById(R.id.rl_option_medium)
            ivExportMedium = findViewById(R.id.iv_option_medium)
            rlExportHigh = findViewById(R.id.rl_option_high)
            ivExportHigh = findViewById(R.id.iv_option_high)
            tvExportHigh = findViewById(R.id.tv_option_high)
            val resolutionContext = PurchaseState.getAppContext()
            // Resolution, export mode and the don't-show choice are read from the app's
            // package-named SharedPreferences, with defaults 1, 0 and 0 when nothing is stored.
            selectResolution(
                resolutionContext.getSharedPreferences(resolutionContext.packageName, Context.MODE_PRIVATE)
                    .getInt("output_resolution", 1)
            )
            rlExportNormally = findViewById(R.id.rl_export_normally)
            ivExportNormally = findViewById(R.id.iv_export_normally)
            rlExportContinuously = findViewById(R.id.rl_export_continuously)
            ivExportContinuously = findViewById(R.id.iv_export_continuously)
            tvExportContinuously = findViewById(R.id.tv_export_continuously)
            val exportOptionContext = PurchaseState.getAppContext()
            selectExportOption(
                exportOptionContext.getSharedPreferences(exportOptionContext.packageName, Context.MODE_PRIVATE)
                    .getInt("export_option", 0)
            )
            rlDontShow = findViewById(R.id.rl_dont_show)
            ivDontShow = findViewById(R.id.iv_dont_show)
            tvDontShow = findViewById(R.id.tv_dont_show)
            val dontShowContext = PurchaseState.getAppContext()
            selectDontShow(
                dontShowContext.getSharedPreferences(dontShowContext.packageName, Context.MODE_PRIVATE)
                    .getInt("dont_show_export_option", 0)
            )
            // Premium turns on both the full-resolution and continuous-export labels; otherwise
            // each follows its own unlock.
            if (PurchaseState.isPremium(PurchaseState.getAppContext())) {
                isFullVersion = true
                isPlusVersion = true
            } else {
                isFullVersion = PurchaseState.isHighResolutionUnlocked(PurchaseState.getAppContext())
                isPlusVersion = PurchaseState.isContinuousExportUnlocked(PurchaseState.getAppContext())
            }
            if (isFullVersion) {
                tvExportHigh!!.text = "High (full resolution)"
            }
            if (isPlusVersion) {
                tvExportContinuously!!.text = "Export continuously"
            }

            when (optionCheck) {
                0 -> {
                    setTitle(getString(R.string.export_option))
                    val cancelText = getString(R.string.action_cancel)
                    val cancelAction = DismissClickListener()
                    tvCancel!!.text = cancelText
                    val cancelView = tvCancel!!
                    negativeView = cancelView
                    negativeListener = cancelAction
                    // Each clickable view gets the dialog itself as listener, with the real action
                    // stored in the paired view and listener fields set just before.
                    cancelView.setOnClickListener(this)

                    val exportText = getString(R.string.export)
                    val exportAction = ExportAction(20, this, this@EditFragment)
                    tvOk!!.text = exportText
                    val okView = tvOk!!
                    positiveView = okView
                    positiveListener = exportAction
                    okView.setOnClickListener(this)

                    tvDontShow!!.text = getString(R.string.don_t_show_again)
                    // Hidden rather than removed, so Close keeps its space in the layout while
                    // this mode uses Cancel and Export.
                    tvClose!!.visibility = View.INVISIBLE
                }

                else -> {
                    setTitle(getString(R.string.export_setting))
                    val closeText = getString(R.string.action_close)
                    val closeAction = DismissClickListener()
                    tvClose!!.text = closeText
                    val closeView = tvClose!!
                    positiveView = closeView
                    positiveListener = closeAction
                    closeView.setOnClickListener(this)
                    tvDontShow!!.text = "Don't show when export"
                    tvOk!!.visibility = View.INVISIBLE
                    tvCancel!!.visibility = View.INVISIBLE
                }
            }

            // OptionSelectAction's trailing argument picks the entry, 0 for small resolution and 1
            // for normal export, and PremiumOptionAction uses 0 for high resolution and 1 for
            // continuous export.
            val smallAction = OptionSelectAction(this, applicationContext, 0)
            val smallView = rlExportSmall
            smallOptionView = smallView
            smallOptionListener = smallAction
            smallView!!.setOnClickListener(this)

            val mediumAction = OptionToggleAction(this, applicationContext)
            val mediumView = rlExportMedium
            mediumOptionView = mediumView
            mediumOptionListener = mediumAction
            mediumView!!.setOnClickListener(this)

            val highAction = PremiumOptionAction(this, this@EditFragment, applicationContext, 0)
            val highView = rlExportHigh
            highOptionView = highView
            highOptionListener = highAction
            highView!!.setOnClickListener(this)

            val normallyAction = OptionSelectAction(this, applicationContext, 1)
            val normallyView = rlExportNormally
            normallyOptionView = normallyView
            normallyOptionListener = normallyAction
            normallyView!!.setOnClickListener(this)

            val continuouslyAction = PremiumOptionAction(this, this@EditFragment, applicationContext, 1)
            val continuouslyView = rlExportContinuously
            continuouslyOptionView = continuouslyView
            continuouslyOptionListener = continuouslyAction
            continuouslyView!!.setOnClickListener(this)

            // The same OptionToggleAction type serves the medium option above, with its arguments
            // in the opposite order.
            val dontShowAction = OptionToggleAction(applicationContext, this)
            val dontShowView = rlDontShow
            dontShowOptionView = dontShowView
            dontShowOptionListener = dontShowAction
            dontShowView!!.setOnClickListener(this)
        }.show()
}
}
