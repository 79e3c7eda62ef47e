/*
 * Declares an empty, final, public class with no members in this package.
 */
package eu.selveza.elmerio.ro.model;

public final class Zone$$ExternalSyntheticBackport0 {}
