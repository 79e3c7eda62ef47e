/*
 * Empty marker type implemented by the two payment transaction responses and the SMS transaction
 * response; callers must cast to reach any getter.
 */
package eu.selveza.elmerio.ro.rest.response;

public interface ITransactionResponse {

}
