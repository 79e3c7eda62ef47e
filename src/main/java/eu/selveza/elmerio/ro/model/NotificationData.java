/*
 * Holds one notification's start and expiration values, whether it has been shown, and a city
 * name. The no-argument constructor sets both times to 0, the flag to false and the city to an
 * empty string.
 */
package eu.selveza.elmerio.ro.model;

public class NotificationData {

    private long expirationDate;
    private long startDate;
    private boolean isShown;
    private String cityName;

    public NotificationData() {
        this.expirationDate = 0;
        this.startDate = 0;
        this.isShown = false;
        this.cityName = "";
    }

    /**
     * This constructor takes no city. cityName starts empty and must be set through setCityName.
     */
    public NotificationData(long expirationDate, long startDate, boolean isShown) {
        this.expirationDate = expirationDate;
        this.startDate = startDate;
        this.isShown = isShown;
        this.cityName = "";
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

}
