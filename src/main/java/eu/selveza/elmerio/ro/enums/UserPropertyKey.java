package eu.selveza.elmerio.ro.enums;

/**
 * Enumerates user property keys as lowercase constants. Because an enum's name() returns the
 * declared identifier, each constant yields its key text as written, such as "gsm_operator".
 */
public enum UserPropertyKey {
    gsm_operator,
    person_type,
    hu_vig_duration,
    hu_vig_plate_country,
    ro_prk_sms_bought_cnt,
    ro_prk_card_bought_cnt,
    ro_prk_beep_bought_cnt,
    ro_vou_beep_bought_cnt,
    hu_vig_bought_cnt,
    fines_bought_cnt,
    geo_ro_hu_cnt,
    hu_geofence_triggered,
    hu_geofence_action,
    ro_prk_sms_last_city,
    ro_prk_card_last_city,
    fines_last_city,
    bg_vig_duration,
    bg_vig_plate_country,
    ro_vig_duration,
    ro_vig_plate_country
}
