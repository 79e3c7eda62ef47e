package eu.selveza.elmerio.ro.interfaces

import eu.selveza.elmerio.ro.model.CardDetails

/**
 * Callback fired when the user picks one of the listed payment cards (null: the "new card" row).
 */
interface SelectedCardListener {
    fun onCardSelected(card: CardDetails?)
}
