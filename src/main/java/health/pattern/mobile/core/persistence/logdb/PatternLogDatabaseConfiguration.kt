/*
 * Empty class with no settings, taken by the log database factory.
 */
package health.pattern.mobile.core.persistence.logdb

class PatternLogDatabaseConfiguration
