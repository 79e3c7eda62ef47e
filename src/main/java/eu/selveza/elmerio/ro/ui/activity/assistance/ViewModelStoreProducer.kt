/*
 * Returns the activity's ViewModelStore when invoked, so view models are kept in the activity's
 * store.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
