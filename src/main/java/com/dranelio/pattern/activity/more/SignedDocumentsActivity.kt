/*
 * Shows a paged list of signed-document measurements and opens a tapped entry's PDF link through
 * the UserMediaOpenHandler download path. onResume calls loadInitial when nothing is loaded.
 * loadInitial resets paging and shows a loading state. Scrolling to the end of a list that holds
 * at least a full page calls loadMore, which shows a bottom spinner. Both fetch one page by offset
 * in a lifecycle coroutine; on success, applyMeasurements advances the offset, rebuilds the rows
 * and picks an empty or content state. Errors are logged and show a retryable state whose retry
 * runs loadInitial.
 */
package com.dranelio.pattern.activity.more

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.databinding.ActivitySignedDocumentsBinding
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.media.UserMediaOpenHandler
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementSort
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.NavView
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient

class SignedDocumentsActivity : MoreChildActivity(), UserMediaOpenHandler {

    private lateinit var binding: ActivitySignedDocumentsBinding
    private lateinit var contentStateManager: ContentStateManager

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    @Named("downloadProgressTracking")
    internal lateinit var httpClient: OkHttpClient

    override val httpClientForDownload: OkHttpClient
        get() = httpClient
    override var currentMediaDownloadCall: Call? = null

    private var adapter: SimpleListAdapter = SimpleListAdapter()

    /**
     * Count of measurements fetched so far, sent as the paging offset of the next request; only
     * loadInitial resets it.
     */
    private var offset = 0

    /**
     * Holds every loaded page in order; list row N maps to index N - 1 because row 0 is the
     * header.
     */
    internal val documentMeasurements: MutableList<Measurement> = mutableListOf()

    override fun getNavView(): NavView = binding.navView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)
        binding = ActivitySignedDocumentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analyticsLogger.logOpenActivity(this)

        setUpRecyclerView()

        contentStateManager = ContentStateManager(binding.mainContent).also {
            // The retry listener lives in ContentStateManager, so it reaches the activity through
            // a weak reference instead of capturing it strongly.
            val weakThis = WeakReference(this)
            it.setRetryListener { weakThis.get()?.loadInitial() }
        }
    }

    override fun onResume() {
        super.onResume()

        // Already loaded pages survive a return to this screen; a result that came back empty is
        // fetched again on each resume.
        if (documentMeasurements.isEmpty()) {
            loadInitial()
        }
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(this).also {
            binding.documentList.layoutManager = it
        }
        binding.documentList.adapter = adapter
        binding.documentList.addItemDecoration(DividerItemDecoration(binding.documentList.context, DividerItemDecoration.VERTICAL))

        RecyclerViewItemClickSupport.addTo(binding.documentList).setOnItemClickListener { _, position, _ ->
            // adjust for the header
            if (position - 1 !in documentMeasurements.indices) return@setOnItemClickListener
            // Example: tapping row 3 reads documentMeasurements[2]; tapping the header (row 0)
            // gives index -1, which the check above rejects.
            val documentMeasurement = documentMeasurements[position - 1]
            val resourceItem = documentMeasurement.getUserMediaLink(MimeType.Pdf.rawValue)
            // Measurements without a PDF link do nothing when tapped.
            if (resourceItem != null) {
                downloadAndOpenMedia(resourceItem)
            }
        }

        binding.documentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 100 items, the last row sits at position 100, so lastPosition
                    // is 99, which equals totalItems - 1 and triggers loadMore. With no fully
                    // visible row the position is -1, which gives -2 and no load.
                    val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition() - 1 // adjust for the header
                    val totalItems = documentMeasurements.size
                    // A first page shorter than MAX_MEASUREMENTS_PER_REQUEST means no further
                    // pages exist, so scrolling never requests more.
                    if(documentMeasurements.size >= MAX_MEASUREMENTS_PER_REQUEST && lastPosition >= totalItems - 1) {
                        loadMore()
                    }
                }
            }
        })
    }

    @Suppress("MemberVisibilityCanBePrivate") // Called through weak ref
    internal fun loadInitial() {
        val activity = this
        // Reset before clearing so that the next request starts again from the newest page.
        offset = 0
        documentMeasurements.clear()
        contentStateManager.setState(ContentStateManager.State.defaultLoadingState(activity))

        loadDocumentMeasurements()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun loadMore() {
        binding.loadingMoreProgressBar.visibility = View.VISIBLE
        loadDocumentMeasurements()
    }

    private fun applyMeasurements(measurements: List<Measurement>) {
        // After two full pages the offset is 200, which the next request uses.
        offset += measurements.size
        documentMeasurements.addAll(measurements)

        // Rebuilds rows for the whole accumulated list, not just the new page, because
        // adapter.items is replaced wholesale; each title is formed from the measurement's start
        // time.
        val items = documentMeasurements.map { measurement ->
                SimpleListAdapter.Item(
                    image = null,
                    title = DateUtils.relativeDateUpToOneDay(measurement.startTime, DateUtils.RelativeStyle.DateFull),
                    subtitle = null,
                    accessoryIcon = ContextCompat.getDrawable(this, R.drawable.card_accessory_arrow_on_surface),
                )
        }

        adapter.items = items

        // The empty state appears only when no page has returned any measurement.
        if(documentMeasurements.isEmpty()) {
            contentStateManager.setState(ContentStateManager.State.defaultEmptyState(this))
        } else {
            contentStateManager.setState(ContentStateManager.State.content())
        }

        // Hides the spinner that loadMore shows; this runs only on the success path.
        binding.loadingMoreProgressBar.visibility = View.GONE
    }

    private fun loadDocumentMeasurements() {
        lifecycleScope.launch {
            // Sorted newest first, so each higher offset moves further back in time.
            when (val result = patternService.measurements(
                type = MeasurementType.documentSigned,
                start = null,
                end = null,
                pageSize = MAX_MEASUREMENTS_PER_REQUEST,
                offset = offset,
                sort = MeasurementSort.descendingStartTime,
            )) {
                is ApiResult.Success -> {
                    // Throws if the activity's scope was cancelled while the request ran, so views
                    // are never updated after destruction.
                    ensureActive()
                    applyMeasurements(result.data)
                }
                is ApiResult.AnyError -> {
                    val error = result.error
                    defaultLogger?.log(this@SignedDocumentsActivity, LogLevel.Error, "Could not fetch measurements", error)
                    ensureActive()
                    contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(this@SignedDocumentsActivity))
                }
            }
        }
    }

    companion object {
        /**
         * Serves both as the page size and as the threshold that decides whether more pages may
         * exist.
         */
        private const val MAX_MEASUREMENTS_PER_REQUEST = 100
    }
}
