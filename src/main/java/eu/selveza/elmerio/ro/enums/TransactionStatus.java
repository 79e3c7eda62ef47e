package eu.selveza.elmerio.ro.enums;

/**
 * Enumerates three transaction states as plain constants, without ids.
 */
public enum TransactionStatus {
    PENDING,
    SUCCESS,
    FAIL
}
