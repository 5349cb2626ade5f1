/*
 * Builds a ShareSourceViewModel from lazily created collaborators: the activity-backed data source
 * and the sound data source feed one repository, which both use cases share. Each object is built
 * on first use and then reused, so repeated create calls give every new view model the same use
 * cases.
 */
package us.zoom.meeting.sharesource.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import us.zoom.meeting.sharesource.datasource.NormalShareSoundDataSource
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource
import us.zoom.meeting.sharesource.repository.ShareSourceRepository
import us.zoom.meeting.sharesource.usecase.ShareSinkUseCase
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase

class ShareSourceViewModelFactor(
    fragmentActivity: FragmentActivity,
) : ViewModelProvider.Factory {
    /**
     * NONE takes no lock around the initializer.
     */
    private val shareSourceDataSource = lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceDataSource(fragmentActivity)
    }
    private val normalShareSoundDataSource = lazy(LazyThreadSafetyMode.NONE) {
        NormalShareSoundDataSource(
        )
    }
    private val shareSourceRepository = lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceRepository(shareSourceDataSourceOf, normalShareSoundDataSourceOf)
    }
    private val shareSinkUseCase = lazy(LazyThreadSafetyMode.NONE) {
        ShareSinkUseCase(shareSourceRepositoryOf)
    }
    private val shareSourceUseCase = lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceUseCase(shareSourceRepositoryOf)
    }
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareSourceViewModel(
            shareSinkUseCase.value,
            shareSourceUseCase.value
        ) as T
    }

    /**
     * Reading the repository through these properties first builds both data sources if they do
     * not exist yet.
     */
    companion object {
        private val ShareSourceViewModelFactor.shareSourceDataSourceOf
            get() = shareSourceDataSource.value
        private val ShareSourceViewModelFactor.normalShareSoundDataSourceOf
            get() = normalShareSoundDataSource.value
        private val ShareSourceViewModelFactor.shareSourceRepositoryOf
            get() = shareSourceRepository.value
    }
}
