/*
 * Declares DataStore as an AnalyticsManager with no members of its own.
 */
package datastore

import analytics.AnalyticsManager

interface DataStore : AnalyticsManager
