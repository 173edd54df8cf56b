/*
 * Shows one image file whose path comes from the fragment arguments, looks up that file's
 * MediaStore content URI for sharing, and wires the toolbar and action buttons. onViewCreated
 * fills displayFilePath, mediaUri and previousAct, and the share button and navigateBack later
 * read those fields, so they reflect what was set when the view was created. onResume runs on
 * every resume and either hides the ad container or posts a native ad request onto the ad layout.
 * The binding exists only between onViewCreated and onDestroyView, so handlers reach views through
 * the nullable binding.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement
import java.io.File
import unnamed.ActionDispatcher
import unnamed.BaseFragment
import unnamed.PhotoViewBinding
import unnamed.PhotoViewMenuClickListener
import unnamed.ResultContract
import unnamed.isAdsRemoved
import unnamed.isNativeAdsDisabled

class PhotoViewFragment : BaseFragment(R.layout.activity_photo_view) {

  /**
   * Set in onViewCreated and cleared in onDestroyView, so the fragment keeps no views after its
   * view is gone; onResume returns early while it is null.
   */
  var binding: PhotoViewBinding? = null
  @JvmField var preferences: SharedPreferences? = null
  @JvmField var preferencesEditor: SharedPreferences.Editor? = null

  var displayFilePath:String? = null
  @JvmField var mediaUri: Uri? = null
  var selectedIndex = 0
  var previousAct: String? = null
  @JvmField var countStart = 0
  val resultLauncher = registerForActivityResult(ResultContract(3)) { result ->}

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View) {
    binding = PhotoViewBinding.bind(view)

    val context = context ?: return
    val applicationContext = context.applicationContext
    val activity = activity ?: return
    // The preferences file is named after the package and is private to the app; a single editor
    // is created from it here.
    preferences = activity.getSharedPreferences(applicationContext.packageName, Context.MODE_PRIVATE)
    preferencesEditor = preferences?.edit()

    displayFilePath = arguments?.getString("display_file_path")
    // When the argument is missing, this block is skipped: mediaUri and previousAct stay null,
    // nothing is loaded, and navigateBack pops the back stack.
    displayFilePath?.let {

      // Resolve the MediaStore content URI of the displayed file
      val file: File = File(it)
      val projection = arrayOf(MediaStore.Images.Media._ID)
      val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
      // Matches MediaStore rows whose DATA column equals the file's absolute path, which is passed
      // as a selection argument rather than inlined into the query.
      val selection = "${MediaStore.Images.Media.DATA} = ?"
      val cursor = context.contentResolver.query(collection, projection, selection, arrayOf(file.absolutePath), null)!!
      // Only the first matching row is used; with no match mediaUri is null. For example, a row
      // with _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
      mediaUri = if (cursor.moveToFirst()) {
        val idIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
        val id = cursor.getLong(idIdx)
        ContentUris.withAppendedId(collection, id)
      } else {
        null
      }
      cursor.close()

      previousAct = arguments?.getString("previous_act")

      // "activity_edit" marks arrival from the edit screen: the toolbar shows a home icon and
      // navigateBack goes to main instead of popping.
      if (previousAct == "activity_edit") {
        binding?.toolbar?.setNavigationIcon(context.getDrawable(R.drawable.ic_home_24dp))
      } else {
        binding?.toolbar?.setNavigationIcon(context.getDrawable(R.drawable.ic_back_24dp))
      }

      binding?.photoView?.let { photoView ->
        Glide.with(this).load(displayFilePath)
          .centerInside()
          .into(photoView)
      }
    }

    binding?.cropButton?.setOnClickListener {
      PhotoViewMenuClickListener(this, 0).onClick(it)
    }

    binding?.deleteButton?.setOnClickListener {
      PhotoViewMenuClickListener(this, 1).onClick(it)
    }

    binding?.shareButton?.setOnClickListener {
      // mediaUri is sent as both the intent data and EXTRA_STREAM, and the read grant flag lets
      // the receiving app open that content URI.
      val share = Intent(Intent.ACTION_SEND, mediaUri).apply {
        type = "image/*"
        putExtra(Intent.EXTRA_TEXT, "text")
        putExtra(Intent.EXTRA_STREAM, mediaUri)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
      }
      startActivity(Intent.createChooser(share, null))
    }

    binding?.removeAdsButton?.setOnClickListener {
      PhotoViewMenuClickListener(this, 2).onClick(it)
    }

    binding?.toolbar?.setNavigationOnClickListener {
      PhotoViewMenuClickListener(this, 3).onClick(it)
    }

    // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and system
    // back goes through navigateBack only while this view exists.
    activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        navigateBack()
      }
    })
  }

  override fun onResume() {
    super.onResume()
    val context = context ?: return
    val ctx = context.applicationContext
    // True when ads are removed or native ads are disabled; in either case the container is hidden
    // and no ad is requested.
    val isNativeAdsShowing = ctx.isAdsRemoved || ctx.isNativeAdsDisabled

    val binding = binding ?: return
    val adLayout = binding.adContainer
    if (isNativeAdsShowing) {
      adLayout.isVisible = false
      return
    }

    // Only the exact remote value "0" hides the container; any other value lets the ad request go
    // ahead.
    if (FirebaseRemoteConfig.getInstance().getString("show_native_ads") == "0") {
      adLayout.isVisible = false
      return
    }

    adLayout.isVisible = true
    // Posting queues the ActionDispatcher (code 19, this fragment, the shared fetcher and a
    // placement wrapping nativeAdsLayout) to run on the UI thread after the current pass.
    binding.nativeAdsLayout.post(ActionDispatcher(19, this, AdNativeUnifiedFetcherUtil.shareInstance, AdPlacement(binding.nativeAdsLayout)))
  }

  fun navigateBack() {

    // Returns quietly when the fragment is not attached, so a late back event does nothing.
    if (!isAdded) { return }

    if (previousAct == "activity_edit") {
      NavHostFragment.findNavController(this).navigate(R.id.action_photo_view_to_main, null, null)
    } else {
      NavHostFragment.findNavController(this).popBackStack()
    }
  }
}
