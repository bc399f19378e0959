/*
 * Returns the host activity's view-model store, creation extras or provider factory, chosen by
 * kind; every other kind yields the factory.
 */
package app.fileactions

class ViewModelAccessor(val fragment: RecoveryAlbumFragment, val kind: Int) : Function0<Any?> {
    override operator fun invoke(): Any? = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
