/*
 * Creates a new TermsAndConditionsView for each context it is given and can serve as a view
 * factory function.
 */
package com.dranelio.pattern.activity.onboarding

import android.content.Context
import com.dranelio.pattern.view.TermsAndConditionsView

internal object TermsViewFactory : (Context) -> TermsAndConditionsView {

    override fun invoke(context: Context): TermsAndConditionsView = TermsAndConditionsView(context)
}
