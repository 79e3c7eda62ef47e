package eu.selveza.elmerio.ro.ui.activity.rca

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Used as the default ViewModelStore provider for viewModels.
 */
class RcaInputViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * Read lazily, so the store is taken from the activity only when a ViewModel is requested.
     */
    override fun invoke() = activity.viewModelStore
}
