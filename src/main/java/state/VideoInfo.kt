/*
 * Value class holding a video's width, height, duration and validity flag.
 */
package state

data class VideoInfo(val width: Int, val height: Int, val duration: Long, val isValid: Boolean)
