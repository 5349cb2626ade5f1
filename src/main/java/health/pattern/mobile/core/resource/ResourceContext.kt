package health.pattern.mobile.core.resource

import android.content.Context

/**
 * Indicates a context for evaluating resources.
 */
public class ResourceContext(public val androidContext: Context)
