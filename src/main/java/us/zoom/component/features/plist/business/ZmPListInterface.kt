/*
 * Passes the participant-list data-changed callback on to the dispatcher's observers through
 * dispatchToObservers.
 */
package us.zoom.component.features.plist.business

import us.zoom.component.features.plist.api.PListObserver

class ZmPListInterface internal constructor(private val dispatcher: PListDispatcher) :
    PListObserver {
    override fun onPListDataChanged() {
        dispatcher.dispatchToObservers { onPListDataChanged() }
    }

    companion object{
        private const val TAG = "ZmPListInterface"
    }
}
