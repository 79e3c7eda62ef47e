/*
 * A plain mutable holder of a description, a code and a double price. They are null or 0.0 until
 * the setters run, and nothing checks the values given.
 */
package eu.selveza.elmerio.ro.model;

/**
 * A vehicle category of a Romanian road charge (vignette, Fetesti bridge toll), with its code and
 * price.
 */
public class RoVehicleType {

    private String description;
    private String code;
    private double price;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
