/*
 * Enumerates mobile network operators, plus an unknown member.
 */
package eu.selveza.elmerio.ro.enums;

public enum GSMOperator {
    orange,
    vodafone,
    telekom,
    digi,
    unknown
}
