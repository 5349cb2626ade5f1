package health.pattern.mobile.core.time
