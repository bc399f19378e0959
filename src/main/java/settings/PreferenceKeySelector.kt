/*
 * Declares string preference keys, each equal to its own name. A Transform then maps an integer id
 * to one of these keys and ignores its input.
 */
package settings

import entity.NamedEntity
import functions.Transform

const val KEY_USER_OPEN_APP_COUNT = "KEY_USER_OPEN_APP_COUNT"
const val KEY_IS_SCHEDULE_NOTIFICATION = "KEY_IS_SCHEDULE_NOTIFICATION"
const val KEY_IS_SCHEDULE_NOTIFICATION_FIRST = "KEY_IS_SCHEDULE_NOTIFICATION_FIRST"
const val KEY_SCHEDULE_DAILY_CONTENT_SCENARIO_VERSION = "KEY_SCHEDULE_DAILY_CONTENT_SCENARIO_VERSION"
const val KEY_SCHEDULE_DAILY_IS_ENABLE = "KEY_SCHEDULE_DAILY_IS_ENABLE"
const val KEY_SCHEDULE_DAILY_NOTICE_FIRST_AFTER_NUMBER_OF_DAY = "KEY_SCHEDULE_DAILY_NOTICE_FIRST_AFTER_NUMBER_OF_DAY"
const val KEY_SCHEDULE_DAILY_NOTICE_HOUR_OF_DAY = "KEY_SCHEDULE_DAILY_NOTICE_HOUR_OF_DAY"
const val KEY_SCHEDULE_DAILY_NOTICE_MINUTE = "KEY_SCHEDULE_DAILY_NOTICE_MINUTE"
const val KEY_SCHEDULE_DAILY_NOTICE_DAY_INTERVAL = "KEY_SCHEDULE_DAILY_NOTICE_DAY_INTERVAL"
// for state of rated to the application
const val KEY_RATED_APP = "KEY_RATED_APP"
const val KEY_IS_SCAN_FILE_FIRST_TIME = "KEY_IS_SCAN_FILE_FIRST_TIME"
const val KEY_RESTORED_FILE_COUNT = "KEY_RESTORED_FILE_COUNT"
const val KEY_IS_USER_RATING_ONE_STAR = "KEY_IS_USER_RATING_ONE_STAR"
const val KEY_NUMBER_OF_REQUEST_STORAGE_PERMISSION =
    "KEY_NUMBER_OF_REQUEST_STORAGE_PERMISSION"
// Count the number of request to access notification permission
const val KEY_COUNT_REQUEST_NOTIFICATION_PERMISSION =
    "KEY_COUNT_REQUEST_NOTIFICATION_PERMISSION"
const val KEY_USER_PAID_TO_REMOVE_ADS = "KEY_USER_PAID_TO_REMOVE_ADS"

/** Gives the fixed preference key for a property; [id] selects which key. */
class PreferenceKeySelector(val id: Int) : Transform<NamedEntity, String> {
    /**
     * The property argument is never read, so the result depends on id alone. Ids 0 to 14 each
     * pick a distinct key, and every other id, including negatives and 15 upward, falls to
     * KEY_USER_PAID_TO_REMOVE_ADS.
     */
    override fun invoke(property: NamedEntity): String = when (id) {
        0 -> KEY_USER_OPEN_APP_COUNT
        1 -> KEY_IS_SCHEDULE_NOTIFICATION
        2 -> KEY_IS_SCHEDULE_NOTIFICATION_FIRST
        3 -> KEY_SCHEDULE_DAILY_CONTENT_SCENARIO_VERSION
        4 -> KEY_SCHEDULE_DAILY_IS_ENABLE
        5 -> KEY_SCHEDULE_DAILY_NOTICE_FIRST_AFTER_NUMBER_OF_DAY
        6 -> KEY_SCHEDULE_DAILY_NOTICE_HOUR_OF_DAY
        // Id 7 maps to KEY_RATED_APP, so the daily-notice hour and minute keys sit at 6 and 8 and
        // do not follow declaration order.
        7 -> KEY_RATED_APP
        8 -> KEY_SCHEDULE_DAILY_NOTICE_MINUTE
        9 -> KEY_SCHEDULE_DAILY_NOTICE_DAY_INTERVAL
        10 -> KEY_IS_SCAN_FILE_FIRST_TIME
        11 -> KEY_RESTORED_FILE_COUNT
        12 -> KEY_IS_USER_RATING_ONE_STAR
        13 -> KEY_NUMBER_OF_REQUEST_STORAGE_PERMISSION
        // Id 14 is the last explicit case. A new key needs its own branch above else, because else
        // already catches 15 and beyond.
        14 -> KEY_COUNT_REQUEST_NOTIFICATION_PERMISSION
        else -> KEY_USER_PAID_TO_REMOVE_ADS
    }
}
