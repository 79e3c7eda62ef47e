/*
 * Wraps a one-argument function as a LiveData Observer that passes each changed value to it.
 * Equality and hash follow the wrapped function, so adapters over one function count as the same
 * observer.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) (getFunctionDelegate() == other.getFunctionDelegate()) else false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
