/*
 * Shows the device's photos in a grid, with a collapsible album list above it, and opens the crop
 * screen for a tapped photo. onViewCreated looks up the required views into an AlbumBinding and
 * sets up the banner and the remove-ads shimmer from purchase state and remote config. It then
 * loads photos on an IO coroutine while a loading dialog shows, and posts the album list and the
 * all-photos adapter back to the UI thread. Header taps and onAlbumSelected change selectedAlbumId
 * and isAlbumListExpanded, and updateAlbumView redraws the screen from those two fields.
 * openPhotoCrop reads a tapped position against the same selectedAlbumId, so that id must always
 * match the adapter the grid shows.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.LoadBannerAds
import globe.tiny.planet.globalphoto.tinyplanet.ads.NewInterstitialUtils
import globe.tiny.planet.globalphoto.tinyplanet.ads.RewardedUtils
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdEventLogger
import unnamed.AdsHelper
import unnamed.AlbumAdapter
import unnamed.AlbumBinding
import unnamed.AlbumItem
import unnamed.AlbumListener
import unnamed.BannerLayoutBinding
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.LoadingDialog
import unnamed.PhotoAdapter
import unnamed.PhotoDataSource
import unnamed.PhotoItem
import unnamed.ViewFinder

/**
 * Acts as the AlbumListener handed to AlbumAdapter in getAllPhotoInDevice, so album taps arrive in
 * onAlbumSelected.
 */
class AlbumFragment : BaseFragment(R.layout.activity_album), AlbumListener {

    /**
     * Null before onViewCreated and after onDestroyView. Every use goes through a safe call, so
     * callbacks that run after the view is gone do nothing.
     */
    var binding: AlbumBinding? = null
    /**
     * Filled in place by PhotoDataSource.load on the IO coroutine. Positions in the all-photos
     * grid are indexes into this list.
     */
    private var allPhotos: ArrayList<PhotoItem>? = null
    private var selectedPhotos: ArrayList<PhotoItem>? = null
    private var photoDataSource: PhotoDataSource? = null
    private var allPhotosAdapter: PhotoAdapter? = null
    private var albumPhotosAdapter: PhotoAdapter? = null
    /**
     * Set by onAlbumSelected. Its photos back albumPhotosAdapter and the position lookup in
     * openPhotoCrop whenever selectedAlbumId is not 0.
     */
    private var selectedAlbum: AlbumItem? = null
    private var selectedIndex: Int = 0

    /**
     * True while the album list panel shows. The arrow toggles it, and choosing all photos, an
     * album, or the panel itself resets it to false.
     */
    private var isAlbumListExpanded: Boolean = false

    /**
     * 0L marks all-photos mode in both openPhotoCrop and updateAlbumView.
     */
    private var selectedAlbumId: Long = 0 // Giữ id album đang chọn

    /**
     * True when the user has purchased, is ad free, or remote config "show_banner_ads" is "0". It
     * decides the banner space, the shimmer and the interstitial and rewarded setup.
     */
    private var adsHidden = false
    private var loadingDialog: LoadingDialog? = null
    private var bannerAds: LoadBannerAds? = null


    @SuppressLint("MissingInflatedId")
    override fun onViewCreated(view: View) {
        // tìm các view bắt buộc, nhớ id của view đang tìm để báo lỗi nếu thiếu
        var missingId = R.id.container_remove_ads
        // Each lookup leaves the bind block with null at the first view that is absent. Lookups
        // whose result is discarded still require that view to exist.
        val viewBinding = run bind@{
            val container = ViewFinder.findChildViewById(missingId, view) as ShimmerFrameLayout? ?: return@bind null
            missingId = R.id.gv_album
            val gvAlbum = ViewFinder.findChildViewById(missingId, view) as RecyclerView? ?: return@bind null
            missingId = R.id.gv_photo
            val gvPhoto = ViewFinder.findChildViewById(missingId, view) as GridView? ?: return@bind null
            missingId = R.id.img_remove_ads
            val imgRemoveAds = ViewFinder.findChildViewById(missingId, view) as ImageView? ?: return@bind null
            missingId = R.id.iv_arrow
            val ivArrow = ViewFinder.findChildViewById(missingId, view) as ImageView? ?: return@bind null
            missingId = R.id.ll_ads_container
            val llAdsContainer = ViewFinder.findChildViewById<View>(missingId, view) ?: return@bind null
            // The ad container is wrapped in its own BannerLayoutBinding, and AlbumBinding keeps
            // it as llAdsContainer.
            val adsContainer = BannerLayoutBinding.bind(llAdsContainer)
            missingId = R.id.rcv_selected_photo_list
            ViewFinder.findChildViewById(missingId, view) as RecyclerView? ?: return@bind null
            missingId = R.id.rl_album_list
            val rlAlbumList = ViewFinder.findChildViewById(missingId, view) as RelativeLayout? ?: return@bind null
            missingId = R.id.rl_container
            val rlContainer = ViewFinder.findChildViewById(missingId, view) as RelativeLayout? ?: return@bind null
            missingId = R.id.rl_selected_photo_list
            ViewFinder.findChildViewById(missingId, view) as RelativeLayout? ?: return@bind null
            missingId = R.id.rl_show_album_list
            val rlShowAlbumList = ViewFinder.findChildViewById(missingId, view) as RelativeLayout? ?: return@bind null
            missingId = R.id.rl_space
            val rlSpace = ViewFinder.findChildViewById(missingId, view) as RelativeLayout? ?: return@bind null
            missingId = R.id.rl_title
            ViewFinder.findChildViewById(missingId, view) as RelativeLayout? ?: return@bind null
            missingId = R.id.topAppBar
            val topAppBar = ViewFinder.findChildViewById(missingId, view) as MaterialToolbar? ?: return@bind null
            missingId = R.id.top_bar
            ViewFinder.findChildViewById(missingId, view) as AppBarLayout? ?: return@bind null
            missingId = R.id.tv_album_name
            val tvAlbumName = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_select_photo_guide
            ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_show_all_photo
            val tvShowAllPhoto = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_title
            ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@bind null
            // The root view must be a ConstraintLayout, or this cast throws.
            view as ConstraintLayout
            AlbumBinding(
                container, gvAlbum, gvPhoto, imgRemoveAds, ivArrow, adsContainer,
                rlAlbumList, rlContainer, rlShowAlbumList, rlSpace, topAppBar, tvAlbumName, tvShowAllPhoto
            )
        }
        // missingId still holds the id of the lookup that returned null, so the message names that
        // view.
        if (viewBinding == null) {
            BindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        binding = viewBinding

        // Setup stops here if the fragment is detached. The loader and the photo adapters receive
        // the application context.
        val baseContext = context ?: return
        val context = baseContext.applicationContext
        val parent = getHostActivity() ?: return


        checkAdsHidden()

        bannerAds = LoadBannerAds(parent)
        // A value of 1 selects the true flag for initAds. Any other value, including a missing key
        // read as 0, selects false.
        val bannerConfig = FirebaseRemoteConfig.getInstance().getLong("u_b_c")
        // Gives back the banner container only when ads are to be shown. Otherwise it gives null
        // and hides rl_space, so initAds is never called.
        val containerBannerAds = binding?.takeIf {
            this@AlbumFragment.context != null
        }?.let {
            checkAdsHidden()
            // Remote config is consulted only while ads are still shown. Once purchase state hides
            // them, the config cannot bring them back.
            if (!adsHidden){
                adsHidden = FirebaseRemoteConfig.getInstance().getString("show_banner_ads") == "0"
            }
            if (!adsHidden) {
                it.rlSpace.visibility = View.VISIBLE
                it.llAdsContainer
            } else {
                it.rlSpace.visibility = View.GONE
                null
            }
        }

        containerBannerAds?.let {
            if (bannerConfig == 1L) {
                bannerAds?.initAds(
                    it, "ca-app-pub-0000000000000000/0000000000",
                    true
                )
            } else {
                bannerAds?.initAds(
                    it, "ca-app-pub-0000000000000000/0000000000",
                    false
                )
            }
        }

        // khởi tạo LoadingDialog có đủ tham số an toàn cho hàm hiện tại trước khi chạy load photo

        getHostActivity()?.run {
            // The dialog is created only if the host is not finishing. Otherwise loadingDialog
            // stays null and the later dismiss calls are skipped.
            if (!isFinishing){
                this@AlbumFragment.loadingDialog = LoadingDialog(this).apply {
                    setCancelable(false)
                    messageView?.text = "On loading photo"
                    show()
                }
            }
        }


        // The list is assigned before the coroutine starts because the coroutine reads it through
        // the field.
        allPhotos = ArrayList()


        //load tất cả ảnh album
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher. If allPhotos has become null, the coroutine returns and
            // nothing is shown.
            getAllPhotoInDevice(allPhotos ?: return@launch, context)

            // The adapter is built only after the list is filled. The label gets the count in
            // parentheses with no space, e.g. 42 photos appends "(42)".
            getHostActivity()?.runOnUiThread {
                binding?.let {
                    allPhotosAdapter = PhotoAdapter(context, allPhotos ?: return@let)
                    it.gvPhoto.adapter = allPhotosAdapter

                    allPhotosAdapter?.notifyDataSetChanged()
                    it.tvShowAllPhoto.text = "${resources.getString(R.string.all_photo)}(${allPhotos?.size ?: 0})"
                }
                // Dismissed even when binding is already null, so the dialog does not stay up over
                // a destroyed view.
                loadingDialog?.dismiss()
            }
        }


        //gán sự kiện
        binding?.rlShowAlbumList?.setOnClickListener {
            // Each tap flips the panel between open and closed.
            isAlbumListExpanded = !isAlbumListExpanded
            updateAlbumView()
        }
        binding?.tvShowAllPhoto?.setOnClickListener {
            // Switching to 0L makes updateAlbumView put allPhotosAdapter back on the grid.
            selectedAlbumId = 0L
            isAlbumListExpanded = false
            updateAlbumView()
        }

        binding?.let {
            // The remove-ads button and the shimmer are active only while ads show. Otherwise the
            // container is stopped and removed from layout.
            if (!adsHidden) {
                it.imgRemoveAds.setOnClickListener { _ ->
                    AdsHelper.openRemoveAds(context, this)
                }
                it.container.visibility = View.VISIBLE
                it.container.startShimmer()
            } else {
                it.container.stopShimmer()
                it.container.visibility = View.GONE
            }
        }
        binding?.rlAlbumList?.setOnClickListener {
            isAlbumListExpanded = false
            updateAlbumView()
        }
        binding?.topAppBar?.setNavigationOnClickListener {
            getHostActivity()?.onBackPressed()
        }

        // The position means different photos depending on selectedAlbumId; openPhotoCrop resolves
        // it.
        binding?.gvPhoto?.setOnItemClickListener { _, _, position, _ ->
            openPhotoCrop(position)
        }

        AdEventLogger.getInstance().logEvent(context, Bundle(), "open_at_album")

    }

    /**
     * The shimmer animation is stopped while paused so it does not keep running off screen;
     * onResume starts it again while the remove-ads button shows.
     */
    override fun onPause() {
        super.onPause()
        binding?.container?.stopShimmer()
    }

    override fun onResume() {
        super.onResume()

        // Paired with offAds in onDestroyView.
        bannerAds?.onAds()
        val parent = getHostActivity() ?: return
        val context = parent.applicationContext

        // Re-reads purchase state, so a purchase made elsewhere hides ads on return.
        checkAdsHidden()
        if (!adsHidden) {
            adsHidden = FirebaseRemoteConfig.getInstance().getString("show_banner_ads") == "0"
        }

        if (!adsHidden) {
            binding?.container?.startShimmer()
            NewInterstitialUtils.getInstance().init(parent)
            // The rewarded ad is prepared only if the user neither purchased nor unlocked a
            // reward, and only when one is not already ready.
            if (!AdsHelper.isPurchased(context) && !AdsHelper.isRewardUnlocked(context)) {
                if (!RewardedUtils.getInstance().isReadytoShow()) {
                    RewardedUtils.getInstance().init(parent)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bannerAds?.offAds()
        // Dismisses only if the dialog is showing and the host exists and is not finishing. A
        // missing host counts as false.
        loadingDialog?.takeIf {
            it.isShowing && getHostActivity()?.run {
                isFinishing.not()
            } ?: false
        }?.dismiss()
        loadingDialog = null
        // Clearing binding makes any later UI-thread callbacks from the loader find null and skip
        // their work.
        binding = null
    }

    /**
     * Overwrites adsHidden with purchase state alone, which drops an earlier hide that came from
     * remote config. If detached, it leaves the flag unchanged.
     */
    fun checkAdsHidden() {
        val context = context?.applicationContext ?: return
        adsHidden = AdsHelper.isPurchased(context) || AdsHelper.isAdFree(context)
    }

    /** Fills the list with every photo of the media store, newest first, and lists their albums in gv_album. */
    private fun getAllPhotoInDevice(photos: ArrayList<PhotoItem>, context: Context) {
        // load fills the given list and returns the albums. The data source is kept in
        // photoDataSource.
        val albums = PhotoDataSource(context).also { photoDataSource = it }.load(photos)
        // Runs on the calling IO thread until here. The RecyclerView setup is posted to the UI
        // thread.
        getHostActivity()?.runOnUiThread {
            binding?.gvAlbum?.let {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = AlbumAdapter(albums, this)
            }
        }
    }

    /** An album picked in the album list: the grid shows its photos. */
    override fun onAlbumSelected(album: AlbumItem) {
        // A fresh adapter is built on every selection from that album's own photo list.
        val context = context ?: return
        selectedAlbum = album
        selectedAlbumId = album.id
        albumPhotosAdapter = PhotoAdapter(context, album.photos)
        isAlbumListExpanded = false
        updateAlbumView()
    }

    fun openPhotoCrop(position: Int) {
        val context = context ?: return
        // getOrNull gives null for a position outside the list, and then nothing happens.
        val photo = if (selectedAlbumId == 0L) {
            allPhotos?.getOrNull(position)

        } else {
            selectedAlbum?.photos?.getOrNull(position)
        }
        photo?.run {
            val filePath = mPhotoUri
            // tìm content uri của ảnh theo đường dẫn file
            val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // Finds the media-store _ID whose DATA column equals the file's absolute path. The !!
            // throws if the resolver returns no cursor.
            val cursor: Cursor = context.contentResolver.query(
                contentUri,
                arrayOf(MediaStore.Images.Media._ID),
                "${MediaStore.Images.Media.DATA} = ?",
                arrayOf(File(filePath).absolutePath),
                null
            )!!
            var photoUri: Uri? = null
            // If no row matches, photoUri stays null and navigation still goes ahead with a null
            // "photoUri".
            if (cursor.moveToFirst()) {
                photoUri = ContentUris.withAppendedId(contentUri, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)))
            }
            cursor.close()
            // The crop destination receives where it was opened from and the content URI of the
            // photo.
            val bundle = Bundle().apply {
                putString("previous_act", "activity_album")
                putParcelable("photoUri", photoUri)
            }

            NavHostFragment.findNavController(this@AlbumFragment).navigate(
                R.id.action_album_to_crop,
                bundle
            )
            // Log
            AdEventLogger.getInstance()
                .logEvent(context.applicationContext, Bundle(), "click_album_photo")
        }
    }

    /**
     * Redraws from isAlbumListExpanded and selectedAlbumId. It is called after each change to
     * either field.
     */
    fun updateAlbumView() {
        binding?.let {
            val ivArrow = it.ivArrow
            // Disabled while the album list covers it so taps do not open photos.
            val gvPhoto = it.gvPhoto
            val context = context ?: return@let
            val applicationContext = context.applicationContext

            if (isAlbumListExpanded) {
                // Mở rộng danh sách album
                it.rlAlbumList.visibility = View.VISIBLE
                gvPhoto.isEnabled = false
                ivArrow.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_up_24dp))
            } else {
                // Thu gọn danh sách album
                it.rlAlbumList.visibility = View.GONE
                gvPhoto.isEnabled = true
                ivArrow.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_down_24dp))
            }

            // Stays empty if the matching adapter is still null, so the album label is cleared.
            var name = ""

            if (selectedAlbumId == 0L) {
                allPhotosAdapter?.let { adapter ->
                    gvPhoto.adapter = adapter
                    adapter.notifyDataSetChanged()
                    val allPhotoName = resources.getString(R.string.all_photo)
                    val size = "(${allPhotos?.size ?: 0})"
                    // Names longer than 15 characters are cut to 12 and followed by "..." and the
                    // count without a space. A 20-character name with 8 photos gives 12
                    // characters, then "...(8)"; shorter names get a space before the count.
                    name = if (allPhotoName.length > 15) {
                        "${allPhotoName.substring(0, 12)}...${size}"
                    } else allPhotoName + " $size"

                    // Records all-photos mode as 0L under "album_selected" in preferences named
                    // after the package.
                    applicationContext.getSharedPreferences(
                        applicationContext.packageName,
                        Context.MODE_PRIVATE
                    ).edit {
                        putLong(
                            "album_selected",
                            0L
                        )
                    }
                }
            } else {

                // albumPhotosAdapter is null until an album has been chosen, and then the grid
                // adapter is left unchanged.
                albumPhotosAdapter?.let { adapter ->
                    gvPhoto.adapter = adapter
                    adapter.notifyDataSetChanged()
                    selectedAlbum?.let { album ->
                        val size = "(${album.photos.size})"
                        name = if (album.name.length > 15) {
                            album.name.substring(0, 12) + "..." + size
                        } else album.name + " $size"
                        val albumId = album.id
                        // Stores the chosen album's id in the same preference, so that key always
                        // holds the mode last shown.
                        applicationContext.getSharedPreferences(
                            applicationContext.packageName,
                            Context.MODE_PRIVATE
                        ).edit {
                            putLong(
                                "album_selected",
                                albumId
                            )
                        }
                    }
                }
            }
            // Set last so the label reflects whichever branch filled name.
            it.tvAlbumName.text = name
        }

    }

}
