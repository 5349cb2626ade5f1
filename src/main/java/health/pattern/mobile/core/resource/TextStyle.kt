package health.pattern.mobile.core.resource
