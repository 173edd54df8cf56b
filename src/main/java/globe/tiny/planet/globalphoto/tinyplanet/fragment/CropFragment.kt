/*
 * Runs the image-cropping screen. It binds the layout's views by hand, loads the photo URI from
 * the arguments into a CropImageView, wires the rotate, flip, toolbar and ratio-list controls, and
 * passes a finished crop on to the edit destination. onViewCreated does all of the setup and fills
 * the ratio list, whose positions are the values stored under "ratio_index" in shared preferences;
 * onResume reads that index back to lock or free the crop frame. Banner ads and the shimmering
 * remove-ads button appear only when the user is neither premium nor subscribed and remote config
 * allows banners, and the lifecycle callbacks start and stop them.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImageView.OnCropImageCompleteListener
import com.canhub.cropper.CropImageView.OnSetImageUriCompleteListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.LoadBannerAds
import com.canhub.cropper.CropImageView
import unnamed.AdClickListener
import unnamed.BannerLayoutBinding
import unnamed.AdsHelper
import unnamed.ScreenEventListener
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.CropClickListener
import unnamed.HostActivity
import unnamed.RatioItem
import unnamed.ViewFinder

/**
 * Registers itself with the crop view for both the image-load and crop-done callbacks, and is
 * handed as the listener to the click handlers and to the ratio adapter.
 */
class CropFragment : BaseFragment(R.layout.activity_crop),
    OnSetImageUriCompleteListener,
    OnCropImageCompleteListener {

    /**
     * Null until onViewCreated binds the views and again after onDestroyView; every use goes
     * through ?. so calls outside that window do nothing.
     */
    var binding: CropBinding? = null
    lateinit var mAdapterRatio: RatioAdapter
    var prefs: SharedPreferences? = null
    /**
     * Taken once from prefs and reused, so each apply() writes whatever was put on this editor
     * since the last one.
     */
    var prefsEditor: SharedPreferences.Editor? = null
    var ratioSelection: Int = 0
    var previousAct: String? = null
    /**
     * True when the user is premium or subscribed, or when remote config switches banners off;
     * onResume checks it before restarting the shimmer.
     */
    var adsRemoved: Boolean = false

    /**
     * Assigned only inside onViewCreated when both a context and a HostActivity exist, which is
     * why onResume and onDestroyView check isInitialized first.
     */
    lateinit var loadBannerAds: LoadBannerAds
    /**
     * Positions in this list are the indexes stored under "ratio_index"; index 0 is the free,
     * unlocked frame.
     */
    var ratios: ArrayList<RatioItem> = arrayListOf()

    override fun onDestroyView() {
        super.onDestroyView()
        if (::loadBannerAds.isInitialized) {
            // Pairs with onAds in onResume.
            loadBannerAds.offAds()
        }
        // Detaches the fragment from the crop view, so a late load or crop result cannot call back
        // into a fragment whose views are gone.
        binding?.cropImageView?.setOnSetImageUriCompleteListener(null)
        binding?.cropImageView?.setOnCropImageCompleteListener(null)
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The shimmer stops whenever the screen pauses, and onResume restarts it only when ads are
        // shown.
        binding?.containerRemoveAds?.stopShimmer()
    }

    override fun onResume() {
        super.onResume()

        if (::loadBannerAds.isInitialized) {
            loadBannerAds.onAds()
        }
        // Restarts the shimmer that onPause stopped, while the remove-ads button shows.
        if (!adsRemoved) binding?.containerRemoveAds?.startShimmer()

        // A missing prefs object and a missing key both give 0, the free frame.
        val ratioIndex = (prefs?.getInt("ratio_index", 0) ?: 0)

        if (ratioIndex == 0) {
            binding?.cropImageView?.setFixedAspectRatio(false)
        } else {
            // An index outside the list is skipped, which leaves the current frame setting as it
            // is. For the "Movie" entry, "235:100" splits into 235 and 100, so the frame is locked
            // to a 235 by 100 shape.
            ratios.getOrNull(ratioIndex)?.let { ratioItem ->
                ratioItem.ratio.split(":").takeIf { it.size >= 2 }?.let { parts ->
                    binding?.cropImageView?.let { cropImageView ->
                        val (aspectX, aspectY) = parts[0].toInt() to parts[1].toInt()
                        cropImageView.run {
                            setAspectRatio(aspectX, aspectY)
                            setFixedAspectRatio(true)
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds CropBinding by looking up each required view in turn; the first one that is missing
     * ends the lookup with null.
     */
    override fun onViewCreated(view: View) {
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.container_remove_ads
        val viewBinding = run bind@{
            val containerRemoveAds = ViewFinder.findChildViewById(missingId, view) as ShimmerFrameLayout?
                ?: return@bind null
            missingId = R.id.cropImageView
            val cropImageView = ViewFinder.findChildViewById(missingId, view) as CropImageView?
                ?: return@bind null
            missingId = R.id.img_remove_ads
            val imgRemoveAds = ViewFinder.findChildViewById(missingId, view) as ImageView?
                ?: return@bind null
            missingId = R.id.iv_flip_horizontal
            val ivFlipHorizontal = ViewFinder.findChildViewById(missingId, view) as ImageView?
                ?: return@bind null
            missingId = R.id.iv_flip_vertical
            val ivFlipVertical = ViewFinder.findChildViewById(missingId, view) as ImageView?
                ?: return@bind null
            missingId = R.id.iv_rotate_left
            val ivRotateLeft = ViewFinder.findChildViewById(missingId, view) as ImageView?
                ?: return@bind null
            missingId = R.id.iv_rotate_right
            val ivRotateRight = ViewFinder.findChildViewById(missingId, view) as ImageView?
                ?: return@bind null
            missingId = R.id.list_ratios
            val listRatios = ViewFinder.findChildViewById(missingId, view) as RecyclerView?
                ?: return@bind null
            missingId = R.id.ll_ads_container
            val adsContainerView = ViewFinder.findChildViewById<View>(missingId, view)
                ?: return@bind null
            val llAdsContainer: BannerLayoutBinding = BannerLayoutBinding.bind(adsContainerView)
            missingId = R.id.rl_bottom_bar
            val rlBottomBar = ViewFinder.findChildViewById(missingId, view) as RelativeLayout?
                ?: return@bind null
            // These views are only checked for presence and are not kept in the binding.
            missingId = R.id.rl_space
            ViewFinder.findChildViewById(missingId, view) as RelativeLayout?
                ?: return@bind null
            missingId = R.id.rl_title
            ViewFinder.findChildViewById(missingId, view) as RelativeLayout?
                ?: return@bind null
            missingId = R.id.topAppBar
            val topAppBar = ViewFinder.findChildViewById(missingId, view) as MaterialToolbar?
                ?: return@bind null
            missingId = R.id.top_bar
            ViewFinder.findChildViewById(missingId, view) as AppBarLayout?
                ?: return@bind null
            missingId = R.id.tv_title
            ViewFinder.findChildViewById(missingId, view) as TextView?
                ?: return@bind null
            // The root must be a ConstraintLayout, otherwise this cast throws.
            view as ConstraintLayout
            CropBinding(
                containerRemoveAds, cropImageView, imgRemoveAds, ivFlipHorizontal, ivFlipVertical,
                ivRotateLeft, ivRotateRight, listRatios, llAdsContainer, rlBottomBar, topAppBar
            )
        }
        // missingId still holds the id whose lookup returned null, so the message names that view.
        if (viewBinding == null) {
            BindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // Stored even when null, in which case every later ?. call below is skipped.
        binding = viewBinding

        context?.let { context ->
            val applicationContext = context.applicationContext
            (activity as? HostActivity)?.let { activity ->
                prefs = activity.getSharedPreferences(applicationContext.packageName, Context.MODE_PRIVATE)
                prefsEditor = prefs?.edit()

                previousAct = arguments?.getString("previous_act")

                // Coming from "activity_album" hides the bottom bar.
                if (previousAct == "activity_album") {
                    binding?.rlBottomBar?.visibility = View.GONE
                }


                val photoUri: Uri? = arguments?.getParcelable("photoUri")

                // Loading runs asynchronously, and its outcome arrives in onSetImageUriComplete.
                binding?.cropImageView?.setImageUriAsync(photoUri)
                binding?.cropImageView?.setOnSetImageUriCompleteListener(this)
                binding?.cropImageView?.setOnCropImageCompleteListener(this)

                // The number given to each CropClickListener tells the handler which control was
                // used: 0 is the navigation icon, 1 and 2 the rotate icons, and 3 and 4 the flip
                // icons.
                binding?.topAppBar?.setNavigationOnClickListener(CropClickListener(this, 0))
                binding?.topAppBar?.setOnMenuItemClickListener(ScreenEventListener(8, this))

                this@CropFragment.context?.applicationContext?.let {
                    adsRemoved = AdsHelper.isPremium(it) || AdsHelper.isSubscribed(it)
                }
                loadBannerAds = LoadBannerAds(activity)
                // Passed to initAds as a flag that is true only when the value is exactly 1.
                val bannerConfig = FirebaseRemoteConfig.getInstance().getLong("u_b_c")

                // Banner ads are hidden for premium users or when remote config turns them off
                val currentBinding = binding
                val adsContainer: BannerLayoutBinding? =
                    if (currentBinding != null && this@CropFragment.context != null) {
                        // Recomputes adsRemoved the same way as above; if it is still false, a
                        // remote value of "0" for show_banner_ads also hides the banners.
                        this@CropFragment.context?.applicationContext?.let {
                            adsRemoved = AdsHelper.isPremium(it) || AdsHelper.isSubscribed(it)
                        }
                        if (!adsRemoved) {
                            adsRemoved = FirebaseRemoteConfig.getInstance().getString("show_banner_ads").equals("0")
                        }
                        // A null container means initAds is never called, so no banner is
                        // requested.
                        if (!adsRemoved) currentBinding.llAdsContainer else null
                    } else {
                        null
                    }

                if (adsContainer != null) {
                    loadBannerAds.initAds(adsContainer, "ca-app-pub-0000000000000000/0000000000", bannerConfig == 1L)
                }

                // The remote-ads button and its shimmer show exactly when banners are allowed, and
                // when they are hidden the shimmer is stopped. onPause stops it too.
                if (!adsRemoved) {
                    // Only set up when ads are shown, so a hidden button has no click handler.
                    binding?.imgRemoveAds?.setOnClickListener(AdClickListener(2, applicationContext, this))
                    binding?.containerRemoveAds?.visibility = View.VISIBLE
                    binding?.containerRemoveAds?.startShimmer()
                } else {
                    binding?.containerRemoveAds?.stopShimmer()
                    binding?.containerRemoveAds?.visibility = View.GONE
                }

                binding?.ivRotateLeft?.setOnClickListener(CropClickListener(this, 1))
                binding?.ivRotateRight?.setOnClickListener(CropClickListener(this, 2))
                binding?.ivFlipHorizontal?.setOnClickListener(CropClickListener(this, 3))
                binding?.ivFlipVertical?.setOnClickListener(CropClickListener(this, 4))

                // Order matters because the saved ratio_index is a position in this list, so
                // inserting or moving entries changes which frame a stored index picks. Two
                // entries share 1:1 and two share 9:16; they differ only by label and position.
                ratios = arrayListOf()
                ratios.add(RatioItem("Free", "0:0", null))
                ratios.add(RatioItem("Instagram Post", "1:1", "instagram"))
                ratios.add(RatioItem("4:5", "4:5", "instagram"))
                ratios.add(RatioItem("IG Story", "9:16", "instagram"))
                ratios.add(RatioItem("Movie", "235:100", null))
                ratios.add(RatioItem("5:4", "5:4", null))
                ratios.add(RatioItem("3:4", "3:4", null))
                ratios.add(RatioItem("Facebook Profile", "1:1", "facebook"))
                ratios.add(RatioItem("4:3", "4:3", "facebook"))
                ratios.add(RatioItem("2:3", "2:3", "pinterest"))
                ratios.add(RatioItem("3:2", "3:2", null))
                ratios.add(RatioItem("9:16", "9:16", null))
                ratios.add(RatioItem("16:9", "16:9", null))
                ratios.add(RatioItem("1:2", "1:2", null))
                ratios.add(RatioItem("A4", "210:297", null))
                ratios.add(RatioItem("Facebook Cover", "27:10", "facebook"))
                ratios.add(RatioItem("Twitter", "2:1", "twitter"))

                binding?.listRatios?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // The adapter gets the same list instance, so indexes it reports match positions
                // in ratios.
                mAdapterRatio = RatioAdapter().also {
                    it.context = context
                    it.items = ratios
                    it.listener = this
                }

                binding?.listRatios?.adapter = mAdapterRatio
                // Resets the saved choice to the free frame each time the view is created, so the
                // onResume that follows starts with an unlocked frame.
                prefsEditor?.putInt("ratio_index", 0)
                prefsEditor?.apply()

            }
        }
    }

    // A picture that can't be read is told to the user and the screen is left, as in the editor.
    override fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?) {
        // A null error means the image loaded, and nothing more is done.
        if (error != null) {
            Toast.makeText(view.context, "Cannot load image!", Toast.LENGTH_SHORT).show()
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    // "Done" wrote the crop to crop.jpg (ScreenEventListener 8); the editor opens on it.
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        // A failed crop does nothing, so the user stays on this screen.
        if (result.isSuccessful) {
            // The cropped image's content URI goes under the same "photoUri" key that this
            // fragment reads from its own arguments.
            val args = Bundle().apply { putParcelable("photoUri", result.uriContent) }
            NavHostFragment.findNavController(this).navigate(R.id.action_crop_to_edit, args)
        }
    }
}
