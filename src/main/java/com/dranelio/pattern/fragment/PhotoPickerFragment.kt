/*
 * Shows one image preview that the user taps to open a popup menu for taking a photo, choosing one
 * from the gallery, viewing it or removing it. Whatever is picked is stored in pickedImage, whose
 * setter redraws the preview through applyStateForImage and then reports the change through
 * callbacks. applyStateForImage shows local images at once and loads remote ones through Glide
 * with a listener that moves a private State among Empty, Loading, LoadingError and Picture, and
 * applyState maps that state onto the view binding. Camera and gallery results arrive through
 * activity-result launchers, and the target file name is kept in saved state so a result delivered
 * after recreation can still find the file. Saved values are written in onSaveInstanceState and
 * read back in onCreate.
 */
package com.dranelio.pattern.fragment

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.result.TakePictureResultContract
import com.dranelio.pattern.databinding.FragmentPhotoPickerBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.extension.loadRemoteImageFromUri
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.extension.saveContentsOfUriToFile
import com.dranelio.pattern.extension.setForceShowIconCompat
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.media.UserMediaOpenHandler
import com.dranelio.pattern.model.ImageSource
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.io.File
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class PhotoPickerFragment : Fragment(), UserMediaOpenHandler, StatefulInstance by statefulInstance() {

    /**
     * Set by the host; onPickedImageChanged runs after every assignment to pickedImage, including
     * removal (null) and assigning the same value again.
     */
    data class Callbacks(
        var onPickedImageChanged: ((ImageSource?) -> Unit)? = null
    )

    enum class Action {
        TakePhoto,
        ChoosePhoto,
        View,
        Remove;

        /**
         * Links each action to its item in the inflated popup menu, so actionsForState output can
         * decide item visibility and click ids can be mapped back to actions.
         */
        val menuItemId: Int
            get() = when (this) {
                TakePhoto -> R.id.action_take_photo
                ChoosePhoto -> R.id.action_choose_photo
                View -> R.id.action_view
                Remove -> R.id.action_remove
            }
    }

    val callbacks = Callbacks()

    /**
     * When null, every action the current state permits is offered; when set, actionsForState
     * drops any action not in this set. The value survives recreation through saved instance
     * state.
     */
    var allowedActions: HashSet<Action>? by nullableState(SerializableBundler(HashSet::class.java), null, null)

    /**
     * Has no storage of its own: reads go to innerPickedImage, which is the saved value. The
     * setter stores first, then redraws, then notifies, so the callback runs after the preview has
     * been updated.
     */
    var pickedImage
        get() = innerPickedImage
        set(value) {
            innerPickedImage = value
            applyStateForImage()
            callbacks.onPickedImageChanged?.invoke(value)
        }
    private var innerPickedImage: ImageSource? by nullableState(ParcelableBundler(ImageSource::class.java), null, null)

    /**
     * Non-null only between onCreateView and onDestroyView; every method that touches views
     * returns early when it is null.
     */
    private var binding: FragmentPhotoPickerBinding? = null

    // captured photo files
    private var photoFileName: String? by nullableState(null)
    /**
     * Only photoFileName is saved, so after recreation this is null and the result handlers
     * rebuild the File from the saved name through preparePhotoFile(photoFileName).
     */
    private var photoFile: File? = null

    override var currentMediaDownloadCall: Call? = null

    @Inject
    @field:Named("downloadProgressTracking")
    internal lateinit var httpClient: OkHttpClient

    /**
     * Exposes the injected client to UserMediaOpenHandler, which viewPickedImage relies on through
     * downloadAndOpenMedia.
     */
    override val httpClientForDownload: OkHttpClient
        get() = httpClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before anything reads httpClient, since the lateinit field throws if read
        // before injection.
        Application.instance.coreComponent.inject(this)

        // Restoring here, before the view exists, lets applyStateForImage in onResume draw the
        // restored image and state.
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPhotoPickerBinding.inflate(inflater, container, false)
            .also { this.binding = it }

        // Tapping the preview is the only way to reach the action menu; the debouncing listener
        // guards against repeated taps.
        binding.previewPicture.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                presentMenu()
            }
        })

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Redraws on every resume, which covers returning from the camera or gallery and the first
        // draw after restoration, because the binding did not exist when state was restored.
        applyStateForImage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later Glide callbacks still call setCurrentState, but applyState then finds no binding
        // and only records the state.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    /**
     * The display state is saved too and defaults to Empty; setCurrentState always re-applies it
     * to the views.
     */
    private var state by state(SerializableBundler(State::class.java), State.Empty, null)
    private fun setCurrentState(state: State) {
        this.state = state
        applyState()
    }

    /**
     * Empty, Loading and LoadingError clear the preview and show the info group or progress bar;
     * Picture leaves previewPicture alone because the image was already placed there by the Glide
     * load.
     */
    private fun applyState() {
        val binding = binding ?: return
        when (state) {
            State.Empty -> {
                binding.infoGroup.visibility = View.VISIBLE
                binding.infoIcon.setImageResource(R.drawable.meal_camera)
                binding.infoText.setText(R.string.tap_to_add_a_photo)
                binding.loadingBar.visibility = View.GONE

                binding.previewPicture.setImageDrawable(null)
            }

            State.Loading -> {
                binding.infoGroup.visibility = View.GONE
                binding.loadingBar.visibility = View.VISIBLE

                binding.previewPicture.setImageDrawable(null)
            }

            State.LoadingError -> {
                binding.infoGroup.visibility = View.VISIBLE
                binding.infoIcon.setImageResource(R.drawable.ic_error_outline_64dp)
                binding.infoText.setText(R.string.photo_picker_remote_image_loading_error)
                binding.loadingBar.visibility = View.GONE

                binding.previewPicture.setImageDrawable(null)
            }

            State.Picture -> {
                binding.loadingBar.visibility = View.GONE
                binding.infoGroup.visibility = View.GONE
            }
        }
    }

    private enum class State {
        Empty, Loading, LoadingError, Picture
    }

    /**
     * Cancels any earlier load first, so a slow remote response cannot overwrite a newer pick. A
     * local image goes straight to Picture; a remote one goes to Loading and then to Picture or
     * LoadingError through RemoteImageRequestListener; null goes to Empty.
     */
    private fun applyStateForImage() {
        val image = pickedImage
        val binding = binding
        if (binding == null) {
            return
        }

        binding.previewPicture.cancelRemoteImageLoading()
        when (image) {
            is ImageSource.Local -> {
                // The memory cache is skipped because the same file URI can be rewritten with new
                // content, for example when loadPictureFromContentUri copies into an existing
                // photoFile, and a cached bitmap would then be shown in its place.
                binding.previewPicture.loadRemoteImageFromUri(image.uri, false, RequestOptions().skipMemoryCache(true))
                setCurrentState(State.Picture)
            }
            is ImageSource.Remote -> {
                // A remote measurement without a media href cannot be loaded, so it is logged and
                // shown as a loading error instead of staying on Loading.
                val href = image.measurement.media?.href
                if (href != null) {
                    setCurrentState(State.Loading)
                    binding.previewPicture.loadRemoteImageFromPath(
                        path = href,
                        authenticatedRequest = true,
                        requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL),
                        listener = RemoteImageRequestListener(this)
                    )
                } else {
                    defaultLogger?.log(this, LogLevel.Error, "Measurement does not have a media href", null)
                    setCurrentState(State.LoadingError)
                }
            }
            null -> {
                setCurrentState(State.Empty)
            }
        }
    }

    /**
     * Holds the fragment weakly, so a pending Glide request does not keep it alive; if it has been
     * collected, the result is ignored. Both callbacks return false so Glide carries on with its
     * default handling of the target.
     */
    private class RemoteImageRequestListener(
        caller: PhotoPickerFragment
    ) : RequestListener<Drawable> {
        private val weakCaller: WeakReference<PhotoPickerFragment> = WeakReference(caller)

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            val caller = weakCaller.get()
            if (caller != null) {
                defaultLogger?.log(caller, LogLevel.Error, "Could not load remote image", e)
                caller.setCurrentState(State.LoadingError)
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            val caller = weakCaller.get()
            if (caller != null) {
                caller.setCurrentState(State.Picture)
            }
            return false
        }
    }

    /**
     * Builds the actions for the current state and then filters them by allowedActions. Example:
     * in Picture the set is {View, TakePhoto, ChoosePhoto, Remove}, and with allowedActions
     * {TakePhoto, Remove} it becomes {TakePhoto, Remove}; in Empty with the same filter only
     * {TakePhoto} remains. Item order in the menu comes from the menu resource, not from this set.
     */
    private fun actionsForState(): Set<Action> {
        val result = mutableSetOf<Action>().apply {
            if (state == State.Picture) {
                add(Action.View)
            }
            add(Action.TakePhoto)
            add(Action.ChoosePhoto)
            if (state == State.Picture) {
                add(Action.Remove)
            }
        }
        allowedActions?.let { allowed ->
            result.removeAll { it !in allowed }
        }
        return result
    }

    /**
     * Inflates every menu item and hides those not in actionsForState. Remove gets the destructive
     * color on both its icon and its title; every other item gets the high-emphasis color on its
     * title only.
     */
    private fun presentMenu() {
        val menuContext = context ?: return
        val binding = binding ?: return
        val currentActions = actionsForState().map { it.menuItemId }
        val menu = PopupMenu(menuContext, binding.previewPicture)
        menu.setForceShowIconCompat(true)
        menu.menuInflater.inflate(R.menu.menu_photo_picker_actions, menu.menu)
        for (i in 0 until menu.menu.size()) {
            val item = menu.menu[i]
            item.isVisible = item.itemId in currentActions

            val color = if (item.itemId == Action.Remove.menuItemId) {
                ContextCompat.getColor(menuContext, R.color.button_destructive_tint).also { color ->
                    item.icon?.let { icon ->
                        item.icon = DrawableCompat.wrap(icon).also { wrappedIcon ->
                            DrawableCompat.setTint(wrappedIcon, color)
                        }
                    }
                }
            } else {
                ContextCompat.getColor(menuContext, R.color.color_on_surface_emphasis_high)
            }

            // The title is turned into a plain string first, so any existing styling is replaced
            // by a span covering the whole title.
            item.title = item.title.toString().let { title ->
                SpannableString(title).apply {
                    setSpan(ForegroundColorSpan(color), 0, title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

        }
        // Known action ids are handled and consumed with true; any other id returns false.
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                Action.TakePhoto.menuItemId -> capturePhoto(PhotoSource.Camera)
                Action.ChoosePhoto.menuItemId -> capturePhoto(PhotoSource.PhotoLibrary)
                Action.View.menuItemId -> viewPickedImage()
                Action.Remove.menuItemId -> removePickedImage()
                else -> return@setOnMenuItemClickListener false
            }
            true
        }

        menu.show()
    }

    /**
     * Returns only a path and creates no file. It returns null when there is no context, external
     * storage is not mounted, or the app's Pictures subfolder cannot be made. Without fileName the
     * name is the current local time to the second plus ".jpeg", so two captures in the same
     * second share one path.
     */
    private fun preparePhotoFile(fileName: String? = null): File? {
        val photoContext = context ?: return null

        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return null
        }

        val cameraDir = File(photoContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), DIR_NAME)
        if (!cameraDir.exists() && !cameraDir.mkdirs()) {
            defaultLogger?.log(this, LogLevel.Error, "Failed to create directory", null)
            return null
        }

        val filePath = buildString {
            append(cameraDir.path)
            append(File.separator)
            append(
                fileName ?: "photo-${DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss")
                    .withZone(ZoneId.systemDefault())
                    .format(Instant.now())}.jpeg"
            )
        }
        return File(filePath)
    }

    /**
     * This utility method is meant to be called only in response to user interaction
     * with a View (button press, clicking on a thumbnail) as it may
     * launch a permissions dialog if it determines that sufficient permissions have not
     * been granted.
     */
    private fun capturePhoto(source: PhotoSource) {
        // A file is prepared and its name saved even for the gallery source, because
        // loadPictureFromContentUri copies the chosen image into photoFile.
        val photoContext = context ?: return
        val fragmentActivity = activity ?: return

        val file = preparePhotoFile()
        if (file == null) {
            DialogFragmentUtils.show(
                dialog = GenericDialogFragment.Builder().buildAlert(getString(R.string.photo_storage_unavailable)),
                fragment = this,
                tag = PHOTO_STORAGE_ERROR_DIALOG_TAG
            )
            return
        }

        photoFileName = file.name
        photoFile = file

        try {
            when (source) {
                PhotoSource.Camera -> {
                    if (fragmentActivity.checkSelfPermission(Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        // Returns after requesting; if permission is granted,
                        // cameraPermissionLauncher calls capturePhoto again, which prepares a
                        // fresh file.
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                        return
                    }
                    // From Android N on, the camera app gets a content URI from FileProvider,
                    // whose authority must match a provider declared for the app; older versions
                    // get a plain file URI.
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            photoContext,
                            "health.pattern.android.fileprovider",
                            file
                        )
                    } else {
                        Uri.fromFile(file)
                    }
                    takePictureLauncher.launch(uri)
                }

                PhotoSource.PhotoLibrary -> choosePictureLauncher.launch("image/*")
            }
        } catch (e: ActivityNotFoundException) {
            // A missing camera or gallery app is only logged; the user sees no message.
            defaultLogger?.log(this, LogLevel.Error, "No app available to handle the intent", e)
        }
    }

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the fragment reaches the created state.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                capturePhoto(PhotoSource.Camera)
            } else {
                DialogFragmentUtils.show(
                    dialog = GenericDialogFragment.Builder()
                        .buildAlert(getString(R.string.camera_permission_denied)),
                    fragment = this,
                    tag = CAMERA_PERMISSION_DIALOG_TAG
                )
            }
        }

    /**
     * A cancelled capture changes nothing. After recreation photoFile is null and the path is
     * rebuilt from photoFileName; if that name was also lost, preparePhotoFile builds a new
     * timestamped path that does not exist, and the mismatch is reported remotely.
     */
    private val takePictureLauncher = registerForActivityResult(TakePictureResultContract()) { success ->
        if (!success) {
            return@registerForActivityResult
        }

        val file = photoFile ?: preparePhotoFile(photoFileName)
        if (file == null || !file.exists()) {
            Log.logRemote(IllegalStateException("camera intent returned RESULT_OK but file does not exist"))
            return@registerForActivityResult
        }

        pickedImage = ImageSource.Local(Uri.fromFile(file))
    }

    /**
     * The URI is null when the user backs out of the chooser, and nothing changes then.
     */
    private val choosePictureLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { contentUri: Uri? ->
        if (contentUri != null) {
            loadPictureFromContentUri(contentUri)
        }
    }

    /**
     * Copies into photoFile, or into a new path after recreation, so the picked image stays
     * readable after the content grant ends. The copy runs in the view's lifecycle scope and is
     * cancelled with the view; cancellation is rethrown, while any other failure is only logged
     * and leaves pickedImage unchanged.
     */
    private fun loadPictureFromContentUri(contentUri: Uri) {
        val contentResolver = activity?.contentResolver ?: return
        val file = photoFile ?: preparePhotoFile()
        if (file == null) {
            DialogFragmentUtils.show(
                dialog = GenericDialogFragment.Builder().buildAlert(getString(R.string.photo_storage_unavailable)),
                fragment = this,
                tag = PHOTO_STORAGE_ERROR_DIALOG_TAG
            )
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                contentResolver.saveContentsOfUriToFile(contentUri, file)
                pickedImage = ImageSource.Local(Uri.fromFile(file))
            } catch (t: Throwable) {
                t.rethrowIfCancellation()

                defaultLogger?.log(this@PhotoPickerFragment, LogLevel.Error, "Could not copy image from content URI", t)
            }
        }
    }

    /**
     * Local picks are opened from their file path and labelled as JPEG; remote picks are
     * downloaded through the measurement's JPEG media link, and nothing happens if there is none.
     */
    private fun viewPickedImage() {
        val pickedImage = pickedImage ?: return
        when (pickedImage) {
            is ImageSource.Local -> {
                val mimeType = MimeType.Jpeg
                val userMediaLink = UserMediaLink("local", mimeType.rawValue, "local")
                openMedia(File(pickedImage.uri.path!!), userMediaLink)
            }

            is ImageSource.Remote -> {
                val userMediaLink = pickedImage.measurement.getUserMediaLink(MimeType.Jpeg.rawValue) ?: return
                downloadAndOpenMedia(userMediaLink)
            }
        }
    }

    private fun removePickedImage() {
        // Going through the setter resets the view to Empty and passes null to
        // onPickedImageChanged.
        pickedImage = null
    }

    private enum class PhotoSource {
        Camera, PhotoLibrary
    }

    companion object {
        private const val CAMERA_PERMISSION_DIALOG_TAG = "CAMERA_PERMISSION_DIALOG_TAG"
        private const val PHOTO_STORAGE_ERROR_DIALOG_TAG = "PHOTO_STORAGE_ERROR_DIALOG_TAG"
        /**
         * Name of the subfolder created under the app's external Pictures directory for captured
         * and copied photos.
         */
        private const val DIR_NAME = "Pattern"
    }
}
