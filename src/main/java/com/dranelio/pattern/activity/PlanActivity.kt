package com.dranelio.pattern.activity

import android.os.Bundle
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityPlanBinding
import javax.inject.Inject

/**
 * The Plan tab: the plan header and the active plan, both shown by the fragments of its layout.
 */
class PlanActivity : BaseAuthenticatedActivity() {

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    private lateinit var binding: ActivityPlanBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)

        binding = ActivityPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsLogger.logOpenActivity(this)
    }
}
