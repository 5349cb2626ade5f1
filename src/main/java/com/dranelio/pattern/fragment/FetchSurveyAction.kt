/*
 * Returns fetchSurvey's result from the weakly held fragment, or orElse when the fragment is gone
 * or the result is null.
 */
package com.dranelio.pattern.fragment

import java.lang.ref.WeakReference

internal class FetchSurveyAction(private val weakThis: WeakReference<SurveyWebViewFragment>,
                                 private val orElse: Any?) : () -> Any? {
    override fun invoke(): Any? = weakThis.get()?.fetchSurvey() ?: orElse
}
