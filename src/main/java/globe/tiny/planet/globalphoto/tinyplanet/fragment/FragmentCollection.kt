/*
 * Lists the JPG photos kept in the app's own picture folder and shows them in a three-column grid.
 * The container is hidden when the folder has none. onViewCreated binds the required views into a
 * CollectionBinding, or fails naming the first missing id. It then wires the start-edit, delete
 * and cancel actions and fills the empty-folder message. onResume resets the system bars and calls
 * loadPhotos, which rebuilds the shared photoFiles list, builds a fresh adapter around it with
 * this fragment as listener, and attaches it to the grid. binding is cleared in onDestroyView, so
 * every later view access goes through binding?.let.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.os.Environment
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import globe.tiny.planet.globalphoto.tinyplanet.R
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import unnamed.ActionClickListener
import unnamed.AdsHelper
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.CollectionBinding
import unnamed.CollectionClickListener
import unnamed.FileComparator
import unnamed.ImageAdapter as PhotoAdapter
import unnamed.PhotoItem
import unnamed.ResultContract
import unnamed.ScreenEventListener
import unnamed.ViewFinder

class FragmentCollection : BaseFragment(R.layout.fragment_collection) {

    // --- Các thành phần UI và Dữ liệu ---
    var binding: CollectionBinding? = null
    /**
     * One list instance is kept across loads. loadPhotos clears and refills it, and each new
     * adapter is given this same list.
     */
    var photoFiles: ArrayList<PhotoItem>? = null
    var photoAdapter: PhotoAdapter? = null
    var selectMode = false
    var columnCount = 0
    var spanCount = 0

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed. The Activity Result API requires this to happen before the fragment is started.
     */
    val pickLauncher: ActivityResultLauncher<Any?> =
        registerForActivityResult(ResultContract(3), ScreenEventListener(21, this)) as ActivityResultLauncher<Any?>

    // --- Vòng đời của Fragment ---

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding views after they are
        // destroyed. Later loadPhotos calls then skip all view updates.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        AdsHelper.setupSystemBars(requireActivity(), false, false)
        // Reloading on every resume makes the grid pick up photos saved or deleted while the
        // screen was away.
        loadPhotos()
    }

    override fun onViewCreated(rootView: View) {
        // missingId always holds the id about to be looked up. If any lookup returns null, control
        // falls through to the fail call with that id. For example, if rv_photo is absent, fail
        // reports R.id.rv_photo.
        var missingId = R.id.ll_bottom_bar
        val bottomBar = ViewFinder.findChildViewById(R.id.ll_bottom_bar, rootView) as LinearLayout?
        if (bottomBar != null) {
            missingId = R.id.rl_container
            val container = ViewFinder.findChildViewById(R.id.rl_container, rootView) as RelativeLayout?
            if (container != null) {
                missingId = R.id.rv_photo
                val photoList = ViewFinder.findChildViewById(R.id.rv_photo, rootView) as RecyclerView?
                if (photoList != null) {
                    missingId = R.id.tv_cancel
                    val cancelText = ViewFinder.findChildViewById(R.id.tv_cancel, rootView) as TextView?
                    if (cancelText != null) {
                        missingId = R.id.tv_delete
                        val deleteText = ViewFinder.findChildViewById(R.id.tv_delete, rootView) as TextView?
                        if (deleteText != null) {
                            missingId = R.id.tv_message
                            val messageText = ViewFinder.findChildViewById(R.id.tv_message, rootView) as TextView?
                            if (messageText != null) {
                                missingId = R.id.tv_nav
                                // tv_nav is only checked for presence and is not stored in the
                                // binding.
                                if ((ViewFinder.findChildViewById(R.id.tv_nav, rootView) as TextView?) != null) {
                                    missingId = R.id.tv_start_edit
                                    val startEditText =
                                        ViewFinder.findChildViewById(R.id.tv_start_edit, rootView) as TextView?
                                    if (startEditText != null) {
                                        // Asserts that the root is a ConstraintLayout; any other
                                        // root type throws ClassCastException here.
                                        rootView as ConstraintLayout
                                        binding = CollectionBinding(
                                            bottomBar, container, photoList, cancelText,
                                            deleteText, messageText, startEditText
                                        )

                                        val context: Context? = context
                                        // When the fragment has no context, the binding is still
                                        // set, but no listeners or message text are applied.
                                        if (context != null) {
                                            val applicationContext = context.applicationContext

                                            binding?.let {
                                                it.startEditView
                                                    .setOnClickListener(ActionClickListener(3, applicationContext, this))
                                            }

                                            // The app name is substituted into the format string
                                            // first, and the result is parsed as compact HTML so
                                            // any markup in the string resource is rendered.
                                            val message = String.format(
                                                getString(R.string.message_no_photo_edit),
                                                getString(R.string.app_name)
                                            )
                                            binding?.let {
                                                it.messageView.text =
                                                    Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT)
                                            }

                                            binding?.let {
                                                it.deleteView.setOnClickListener(CollectionClickListener(this, 0))
                                            }
                                            binding?.let {
                                                it.cancelView.setOnClickListener(CollectionClickListener(this, 1))
                                            }
                                        }
                                        // Returning here is the only way to skip the missing-view
                                        // failure below, so it runs only when all required views
                                        // were found.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        BindingErrors.fail("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    // --- Logic Tải và Hiển thị Danh sách Ảnh ---

    fun loadPhotos() {
        // loadPhotos may be called while the fragment is detached; in that case nothing, not even
        // the list, is touched.
        if (!isAdded) {
            return
        }

        val context: Context? = context
        if (context != null) {
            val applicationContext = context.applicationContext

            if (photoFiles == null) {
                photoFiles = ArrayList()
            } else {
                photoFiles!!.clear()
            }

            val photoDir: File
            // Photos live in Pictures/<app_name> on shared storage when it is mounted; otherwise
            // they live in a folder of that name under the data directory.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                photoDir = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    AdsHelper.getAppContext().resources.getString(R.string.app_name)
                )
            } else {
                photoDir = File(
                    Environment.getDataDirectory(),
                    AdsHelper.getAppContext().resources.getString(R.string.app_name)
                )
            }

            // The result of mkdirs is not checked. If creation fails, isDirectory below is false
            // and the list stays empty.
            if (!photoDir.exists()) {
                photoDir.mkdirs()
            }

            if (photoDir.isDirectory) {
                val files = photoDir.listFiles()
                // listFiles returns null on an I/O error, and then no items are added.
                if (files != null) {

                    if (files.size > 1) {

                        // Sorting happens before filtering, so the grid keeps the comparator's
                        // order among the JPG files.
                        val comparator = FileComparator(4)
                        if (files.size > 1) {
                            Arrays.sort(files, comparator)
                        }
                    }

                    for (file in files) {
                        val photoItem = PhotoItem()
                        val path = file.absolutePath
                        // The suffix test is case-sensitive and has no dot: "a.jpg" is kept, but
                        // "b.JPG" and "c.jpeg" are skipped.
                        if (path.endsWith("jpg", false)) {
                            photoItem.path = file.absolutePath
                            photoFiles!!.add(photoItem)
                        }
                    }
                }
            }

            val photos = photoFiles
            val adapter = if (photos != null) {
                // A new adapter is built on every load, wrapping the same photoFiles list.
                PhotoAdapter(this, photos, applicationContext)
            } else {
                null
            }
            photoAdapter = adapter

            if (adapter != null) {
                adapter.listener = this
            }
            binding?.let {
                // The layout manager is replaced with a fresh three-column grid on every load.
                it.photoRecycler.setLayoutManager(GridLayoutManager(context, 3))
                it.photoRecycler.setAdapter(photoAdapter)
            }

            // An empty result hides the whole container; any JPG makes it visible again.
            if (photoFiles!!.size == 0) {
                binding?.let {
                    it.containerLayout.visibility = View.GONE
                }
            } else {
                binding?.let {
                    it.containerLayout.visibility = View.VISIBLE
                }
            }
        }
    }
}
