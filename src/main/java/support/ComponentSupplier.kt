/*
 * Builder for the view-model component. savedStateHandle records the handle, and build passes it
 * with the two parent components to a new ViewModelComponent.
 */
package support

import androidx.lifecycle.SavedStateHandle
import app.di.ComponentFactory
import app.di.ServiceComponent
import app.di.SessionComponent
import app.di.ViewModelComponent
import dagger.hilt.android.ViewModelLifecycle

/** The view-model component builder (kind 5): binds the owner, then builds a ViewModelComponent. */
class ComponentSupplier(
    kind: Int,
    private val sessionComponent: SessionComponent,
    private val serviceComponent: ServiceComponent
) : ComponentFactory {
    /**
     * Null until savedStateHandle is called, so a build before that passes null.
     */
    private var owner: SavedStateHandle? = null

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this

    override fun savedStateHandle(owner: SavedStateHandle) = apply { this.owner = owner }

    override fun build() = ViewModelComponent(sessionComponent, serviceComponent, owner)
}
