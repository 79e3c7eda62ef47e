package eu.selveza.elmerio.ro.enums;

/**
 * Enumerates four operator status values, without ids or behaviour.
 */
public enum GSMOperatorStatus {
    notSupported,
    ourOwn,
    external,
    unrecognizedOperator
}
