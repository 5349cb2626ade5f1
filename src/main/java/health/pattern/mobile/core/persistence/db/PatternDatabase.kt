/*
 * Single database type joining the common DAO contract with the platform-specific one.
 */
package health.pattern.mobile.core.persistence.db

interface PatternDatabase : PatternCommonDatabase, PatternPlatformDatabase
