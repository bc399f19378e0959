package event

import androidx.fragment.app.Fragment
import navigation.ScreenType

/** Hands a screen's events to its callback, each turned into what the callback takes, and records them. */
class EventDispatcher {
    private var tracker: MutableList<ScreenType> = ArrayList()
    private var transform: (Any?) -> Any? = { it }
    private var callback: (Any?) -> Unit = {}

    fun register(owner: Fragment, tracker: MutableList<ScreenType>, transform: (Any?) -> Any?, callback: (Any?) -> Unit) {
        this.tracker = tracker
        this.transform = transform
        this.callback = callback
    }

    fun dispatch(screenType: ScreenType) {
        tracker.add(screenType)
        callback(transform(screenType))
    }
}
