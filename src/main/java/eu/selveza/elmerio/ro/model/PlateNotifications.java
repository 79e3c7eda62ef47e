/*
 * Groups the notification settings for one plate, one NotificationData per kind of document or
 * product, each bound by Gson to a snake_case JSON key through @SerializedName. Ten kinds have a
 * pair of entries, one for expiration and one for before expiration; six others have a single
 * entry. The first seventeen fields start as empty NotificationData objects and the last nine
 * start as null, and each getter hides that difference by returning a fresh NotificationData when
 * its field is null. setForProduct and getForProduct map a ProductItem plus a before-expiration
 * flag onto these fields, so per-product code does not have to pick the named accessor itself.
 */
package eu.selveza.elmerio.ro.model;

import com.google.gson.annotations.SerializedName;

import eu.selveza.elmerio.ro.enums.ProductItem;

public class PlateNotifications {

    /**
     * Fields with an initializer start as an empty NotificationData when the object is built
     * through its implicit no-argument constructor, and Gson replaces one only when the JSON
     * carries its key.
     */
    @SerializedName("itp")
    private NotificationData itp = new NotificationData();

    @SerializedName("rca")
    private NotificationData rca = new NotificationData();

    /**
     * "vignette_ro" is a key of its own, apart from "ro_vignette_expiration" and
     * "ro_vignette_before_expiration" below. For VIGNETTE_RO_CARD, setForProduct and getForProduct
     * use only those two fields, so this one is reached only through getVignetteRo and
     * setVignetteRo.
     */
    @SerializedName("vignette_ro")
    private NotificationData vignetteRo = new NotificationData();

    @SerializedName("casco")
    private NotificationData casco = new NotificationData();

    @SerializedName("license")
    private NotificationData license = new NotificationData();

    @SerializedName("kit")
    private NotificationData kit = new NotificationData();

    @SerializedName("extinguisher")
    private NotificationData extinguisher = new NotificationData();

    /**
     * The parking and heavy traffic expiration fields from here to heavyTrafficSMS each pair with
     * a before-expiration field further down, and setForProduct and getForProduct choose within a
     * pair by their boolean flag.
     */
    @SerializedName("ro_parking_card_expiration")
    private NotificationData roParkingCard = new NotificationData();

    @SerializedName("ro_parking_sms_expiration")
    private NotificationData roParkingSMS = new NotificationData();

    @SerializedName("hu_parking_card_expiration")
    private NotificationData huParkingCard = new NotificationData();

    @SerializedName("heavy_traffic_card_expiration")
    private NotificationData heavyTrafficCard = new NotificationData();

    @SerializedName("heavy_traffic_sms_expiration")
    private NotificationData heavyTrafficSMS = new NotificationData();

    /**
     * Before-expiration counterparts of the five parking and heavy traffic fields above, in the
     * same order.
     */
    @SerializedName("ro_parking_card_before_expiration")
    private NotificationData roParkingCardBefore = new NotificationData();

    @SerializedName("ro_parking_sms_before_expiration")
    private NotificationData roParkingSMSBefore = new NotificationData();

    @SerializedName("hu_parking_card_before_expiration")
    private NotificationData huParkingCardBefore = new NotificationData();

    @SerializedName("heavy_traffic_card_before_expiration")
    private NotificationData heavyTrafficCardBefore = new NotificationData();

    @SerializedName("heavy_traffic_sms_before_expiration")
    private NotificationData heavyTrafficSMSBefore = new NotificationData();

    /**
     * From here on the fields have no initializer, so each stays null until Gson finds its key or
     * a setter runs; only the getters guard against that null.
     */
    @SerializedName("assistance_expiration")
    private NotificationData assistance;

    @SerializedName("assistance_before_expiration")
    private NotificationData assistanceBefore;

    @SerializedName("rca_before_expiration")
    private NotificationData rcaBefore;

    @SerializedName("ro_vignette_expiration")
    private NotificationData roVignetteExpiration;

    @SerializedName("ro_vignette_before_expiration")
    private NotificationData roVignetteBeforeExpiration;

    @SerializedName("hu_vignette_expiration")
    private NotificationData huVignetteExpiration;

    @SerializedName("hu_vignette_before_expiration")
    private NotificationData huVignetteBeforeExpiration;

    @SerializedName("bg_vignette_expiration")
    private NotificationData bgVignetteExpiration;

    @SerializedName("bg_vignette_before_expiration")
    private NotificationData bgVignetteBeforeExpiration;

    // Getters and setters; getters never return null
    public NotificationData getItp() {
        // A null field yields a new empty NotificationData that is not stored back, so a change
        // made to that returned object does not reach this field unless it is passed to the
        // setter. Every getter below works the same way.
        return itp != null ? itp : new NotificationData();
    }

    /**
     * Setters store the argument as given, including null, in which case the matching getter goes
     * back to handing out fresh empty objects.
     */
    public void setItp(NotificationData itp) {
        this.itp = itp;
    }

    public NotificationData getRca() {
        return rca != null ? rca : new NotificationData();
    }

    public void setRca(NotificationData rca) {
        this.rca = rca;
    }

    public NotificationData getVignetteRo() {
        return vignetteRo != null ? vignetteRo : new NotificationData();
    }

    public void setVignetteRo(NotificationData vignetteRo) {
        this.vignetteRo = vignetteRo;
    }

    public NotificationData getCasco() {
        return casco != null ? casco : new NotificationData();
    }

    public void setCasco(NotificationData casco) {
        this.casco = casco;
    }

    public NotificationData getLicense() {
        return license != null ? license : new NotificationData();
    }

    public void setLicense(NotificationData license) {
        this.license = license;
    }

    public NotificationData getKit() {
        return kit != null ? kit : new NotificationData();
    }

    public void setKit(NotificationData kit) {
        this.kit = kit;
    }

    public NotificationData getExtinguisher() {
        return extinguisher != null ? extinguisher : new NotificationData();
    }

    public void setExtinguisher(NotificationData extinguisher) {
        this.extinguisher = extinguisher;
    }

    public NotificationData getRoParkingCard() {
        return roParkingCard != null ? roParkingCard : new NotificationData();
    }

    public void setRoParkingCard(NotificationData roParkingCard) {
        this.roParkingCard = roParkingCard;
    }

    public NotificationData getRoParkingSMS() {
        return roParkingSMS != null ? roParkingSMS : new NotificationData();
    }

    public void setRoParkingSMS(NotificationData roParkingSMS) {
        this.roParkingSMS = roParkingSMS;
    }

    public NotificationData getHuParkingCard() {
        return huParkingCard != null ? huParkingCard : new NotificationData();
    }

    public void setHuParkingCard(NotificationData huParkingCard) {
        this.huParkingCard = huParkingCard;
    }

    public NotificationData getHeavyTrafficCard() {
        return heavyTrafficCard != null ? heavyTrafficCard : new NotificationData();
    }

    public void setHeavyTrafficCard(NotificationData heavyTrafficCard) {
        this.heavyTrafficCard = heavyTrafficCard;
    }

    public NotificationData getHeavyTrafficSMS() {
        return heavyTrafficSMS != null ? heavyTrafficSMS : new NotificationData();
    }

    public void setHeavyTrafficSMS(NotificationData heavyTrafficSMS) {
        this.heavyTrafficSMS = heavyTrafficSMS;
    }

    /**
     * Getters for the five before-expiration parking and heavy traffic fields come here, ahead of
     * their setters, and follow the same null-safe pattern.
     */
    public NotificationData getRoParkingCardBefore() {
        return roParkingCardBefore != null ? roParkingCardBefore : new NotificationData();
    }

    public NotificationData getRoParkingSMSBefore() {
        return roParkingSMSBefore != null ? roParkingSMSBefore : new NotificationData();
    }

    public NotificationData getHuParkingCardBefore() {
        return huParkingCardBefore != null ? huParkingCardBefore : new NotificationData();
    }

    public NotificationData getHeavyTrafficCardBefore() {
        return heavyTrafficCardBefore != null ? heavyTrafficCardBefore : new NotificationData();
    }

    public NotificationData getHeavyTrafficSMSBefore() {
        return heavyTrafficSMSBefore != null ? heavyTrafficSMSBefore : new NotificationData();
    }

    public void setRoParkingCardBefore(NotificationData roParkingCardBefore) {
        this.roParkingCardBefore = roParkingCardBefore;
    }

    public void setRoParkingSMSBefore(NotificationData roParkingSMSBefore) {
        this.roParkingSMSBefore = roParkingSMSBefore;
    }

    public void setHuParkingCardBefore(NotificationData huParkingCardBefore) {
        this.huParkingCardBefore = huParkingCardBefore;
    }

    public void setHeavyTrafficCardBefore(NotificationData heavyTrafficCardBefore) {
        this.heavyTrafficCardBefore = heavyTrafficCardBefore;
    }

    public void setHeavyTrafficSMSBefore(NotificationData heavyTrafficSMSBefore) {
        this.heavyTrafficSMSBefore = heavyTrafficSMSBefore;
    }

    /**
     * The assistance, RCA-before and per-country vignette accessors below back the
     * AUTO_ASSISTANCE, RCA and VIGNETTE_*_CARD cases of setForProduct and getForProduct.
     */
    public NotificationData getAssistance() {
        return assistance != null ? assistance : new NotificationData();
    }

    public void setAssistance(NotificationData assistance) {
        this.assistance = assistance;
    }

    public NotificationData getAssistanceBefore() {
        return assistanceBefore != null ? assistanceBefore : new NotificationData();
    }

    public void setAssistanceBefore(NotificationData assistanceBefore) {
        this.assistanceBefore = assistanceBefore;
    }

    public NotificationData getRcaBefore() {
        return rcaBefore != null ? rcaBefore : new NotificationData();
    }

    public void setRcaBefore(NotificationData rcaBefore) {
        this.rcaBefore = rcaBefore;
    }

    /**
     * The RO, HU and BG vignette fields each have an expiration and a before-expiration entry,
     * matching VIGNETTE_RO_CARD, VIGNETTE_HU_CARD and VIGNETTE_BG_CARD.
     */
    public NotificationData getRoVignetteExpiration() {
        return roVignetteExpiration != null ? roVignetteExpiration : new NotificationData();
    }

    public void setRoVignetteExpiration(NotificationData roVignetteExpiration) {
        this.roVignetteExpiration = roVignetteExpiration;
    }

    public NotificationData getRoVignetteBeforeExpiration() {
        return roVignetteBeforeExpiration != null ? roVignetteBeforeExpiration : new NotificationData();
    }

    public void setRoVignetteBeforeExpiration(NotificationData roVignetteBeforeExpiration) {
        this.roVignetteBeforeExpiration = roVignetteBeforeExpiration;
    }

    public NotificationData getHuVignetteExpiration() {
        return huVignetteExpiration != null ? huVignetteExpiration : new NotificationData();
    }

    public void setHuVignetteExpiration(NotificationData huVignetteExpiration) {
        this.huVignetteExpiration = huVignetteExpiration;
    }

    public NotificationData getHuVignetteBeforeExpiration() {
        return huVignetteBeforeExpiration != null ? huVignetteBeforeExpiration : new NotificationData();
    }

    public void setHuVignetteBeforeExpiration(NotificationData huVignetteBeforeExpiration) {
        this.huVignetteBeforeExpiration = huVignetteBeforeExpiration;
    }

    public NotificationData getBgVignetteExpiration() {
        return bgVignetteExpiration != null ? bgVignetteExpiration : new NotificationData();
    }

    public void setBgVignetteExpiration(NotificationData bgVignetteExpiration) {
        this.bgVignetteExpiration = bgVignetteExpiration;
    }

    public NotificationData getBgVignetteBeforeExpiration() {
        return bgVignetteBeforeExpiration != null ? bgVignetteBeforeExpiration : new NotificationData();
    }

    public void setBgVignetteBeforeExpiration(NotificationData bgVignetteBeforeExpiration) {
        this.bgVignetteBeforeExpiration = bgVignetteBeforeExpiration;
    }

    // Getter and setter for specified Notification types

    public void setForProduct(ProductItem productItem, boolean isBeforeExpiration, NotificationData notification) {
        // Routes a notification to one field: isBeforeExpiration selects the before-expiration
        // field of the pair, otherwise the expiration field. For example, (RCA, true) calls
        // setRcaBefore and (RCA, false) calls setRca. Both switches list the same ten cases with
        // no default, so any other ProductItem stores nothing and the method returns without
        // error. itp, vignetteRo, casco, license, kit and extinguisher cannot be set through this
        // method. A null productItem throws a NullPointerException at the switch.
        if (isBeforeExpiration) {
            // Before-expiration branch, where each case targets a field whose JSON key ends in
            // "before_expiration".
            switch (productItem) {
                case HEAVY_TRAFFIC_SMS:
                    setHeavyTrafficSMSBefore(notification);
                    break;
                case HEAVY_TRAFFIC_CARD:
                    setHeavyTrafficCardBefore(notification);
                    break;
                case PARKING_HU_CARD:
                    setHuParkingCardBefore(notification);
                    break;
                case PARKING_RO_SMS:
                    setRoParkingSMSBefore(notification);
                    break;
                case PARKING_RO_CARD:
                    setRoParkingCardBefore(notification);
                    break;
                case RCA:
                    setRcaBefore(notification);
                    break;
                case AUTO_ASSISTANCE:
                    setAssistanceBefore(notification);
                    break;
                case VIGNETTE_RO_CARD:
                    setRoVignetteBeforeExpiration(notification);
                    break;
                case VIGNETTE_HU_CARD:
                    setHuVignetteBeforeExpiration(notification);
                    break;
                case VIGNETTE_BG_CARD:
                    setBgVignetteBeforeExpiration(notification);
                    break;
            }
        } else {
            // Expiration branch, where each case targets the other field of the same pair.
            switch (productItem) {
                case HEAVY_TRAFFIC_SMS:
                    setHeavyTrafficSMS(notification);
                    break;
                case HEAVY_TRAFFIC_CARD:
                    setHeavyTrafficCard(notification);
                    break;
                case PARKING_HU_CARD:
                    setHuParkingCard(notification);
                    break;
                case PARKING_RO_SMS:
                    setRoParkingSMS(notification);
                    break;
                case PARKING_RO_CARD:
                    setRoParkingCard(notification);
                    break;
                case RCA:
                    setRca(notification);
                    break;
                case AUTO_ASSISTANCE:
                    setAssistance(notification);
                    break;
                case VIGNETTE_RO_CARD:
                    setRoVignetteExpiration(notification);
                    break;
                case VIGNETTE_HU_CARD:
                    setHuVignetteExpiration(notification);
                    break;
                case VIGNETTE_BG_CARD:
                    setBgVignetteExpiration(notification);
                    break;
            }

        }
    }

    /**
     * Reads back the field that setForProduct writes for the same arguments, through the null-safe
     * getters, so the result is never null. For example, (VIGNETTE_HU_CARD, true) returns
     * getHuVignetteBeforeExpiration(). PARKING_RO_CARD shares the default branch, so a ProductItem
     * outside the listed cases returns the roParkingCardBefore or roParkingCard entry instead of
     * failing. A null productItem throws a NullPointerException at the switch.
     */
    public NotificationData getForProduct(ProductItem productItem, boolean isBeforeExpiration) {
        if (isBeforeExpiration) {
            switch (productItem) {
                case HEAVY_TRAFFIC_SMS:
                    return getHeavyTrafficSMSBefore();
                case HEAVY_TRAFFIC_CARD:
                    return getHeavyTrafficCardBefore();
                case PARKING_HU_CARD:
                    return getHuParkingCardBefore();
                case PARKING_RO_SMS:
                    return getRoParkingSMSBefore();
                case RCA:
                    return getRcaBefore();
                case AUTO_ASSISTANCE:
                    return getAssistanceBefore();
                case VIGNETTE_RO_CARD:
                    return getRoVignetteBeforeExpiration();
                case VIGNETTE_HU_CARD:
                    return getHuVignetteBeforeExpiration();
                case VIGNETTE_BG_CARD:
                    return getBgVignetteBeforeExpiration();
                case PARKING_RO_CARD:
                default:
                    return getRoParkingCardBefore();
            }
        } else {
            // Mirrors the before-expiration branch with the expiration getters, again falling back
            // to getRoParkingCard for PARKING_RO_CARD and any unlisted item.
            switch (productItem) {
                case HEAVY_TRAFFIC_SMS:
                    return getHeavyTrafficSMS();
                case HEAVY_TRAFFIC_CARD:
                    return getHeavyTrafficCard();
                case PARKING_HU_CARD:
                    return getHuParkingCard();
                case PARKING_RO_SMS:
                    return getRoParkingSMS();
                case RCA:
                    return getRca();
                case AUTO_ASSISTANCE:
                    return getAssistance();
                case VIGNETTE_RO_CARD:
                    return getRoVignetteExpiration();
                case VIGNETTE_HU_CARD:
                    return getHuVignetteExpiration();
                case VIGNETTE_BG_CARD:
                    return getBgVignetteExpiration();
                case PARKING_RO_CARD:
                default:
                    return getRoParkingCard();
            }
        }
    }

}
