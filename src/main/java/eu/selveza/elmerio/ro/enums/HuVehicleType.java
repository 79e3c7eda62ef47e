package eu.selveza.elmerio.ro.enums;

/**
 * Enumerates vehicle categories as plain constants, with an unknown member.
 */
public enum HuVehicleType {
    car,
    bus,
    motor,
    van,
    truck,
    unknown
}
