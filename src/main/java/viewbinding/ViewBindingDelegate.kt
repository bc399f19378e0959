/*
 * Creates a fragment's view binding on its first read and caches it until the view lifecycle's
 * onDestroy. An observer then clears the cache, so the next view gets a fresh binding.
 */
package viewbinding

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's view binding, made once per view and dropped when the view is destroyed. */
class ViewBindingDelegate<B : ViewBinding>(private val factory: (Fragment) -> B) : ReadOnlyProperty<Fragment, B> {
    private var binding: B? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): B {
        binding?.let { return it }
        // Reading before the view exists or after it is gone throws, as viewLifecycleOwner does.
        val owner = thisRef.viewLifecycleOwner
        return factory(thisRef).also {
            binding = it
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
        }
    }
}
