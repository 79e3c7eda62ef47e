/*
 * Holds a group of text and numeric values as a mutable bean. Each field has a public getter and
 * setter that store or return the value with no checks, so callers fill it one field at a time and
 * read back exactly what they stored. Unset String fields read as null, and unset numbers read as
 * 0. Nothing links the fields: totalPlata is never computed from the other amounts.
 */
package eu.selveza.elmerio.ro.model;

public class FineResponse {
    private String mesaj;
    private String serieInstiintare;
    private String token;
    /**
     * A plain int with no range enforced; it reads 0 until setExista is called.
     */
    private int exista;
    private float totalPlata;
    /**
     * Kept as text, unlike the float amounts, so no numeric conversion or rounding happens in this
     * class.
     */
    private String sumaInstiintare;
    private String nrInmatriculare;
    private String nrInstiintare;
    /**
     * Both float values default to 0.0f until set, and nothing here adds them into totalPlata or
     * checks them against it.
     */
    private float valoareAmendaFaraComision;
    private float valoareComisionCuTVA;

    public String getMesaj() {
        return mesaj;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }

    public void setSerieInstiintare(String serie) {
        this.serieInstiintare = serie;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSumaInstiintare(String suma) {
        this.sumaInstiintare = suma;
    }

    public void setTotalPlata(float totalPlata) {
        this.totalPlata = totalPlata;
    }

    public void setExista(int exista) {
        this.exista = exista;
    }

    public void setNrInmatriculare(String nrInmatriculare) {
        this.nrInmatriculare = nrInmatriculare;
    }

    public void setNrInstiintare(String nrInstiintare) {
        this.nrInstiintare = nrInstiintare;
    }

    public String getSerieInstiintare() {
        return this.serieInstiintare;
    }

    public String getToken() {
        return token;
    }

    public int getExista() {
        return this.exista;
    }

    public float getTotalPlata() {
        return this.totalPlata;
    }

    public String getSumaInstiintare() {
        return this.sumaInstiintare;
    }

    public String getNrInmatriculare() {
        return this.nrInmatriculare;
    }

    public String getNrInstiintare() {
        return this.nrInstiintare;
    }

    public float getValoareAmendaFaraComision() {
        return this.valoareAmendaFaraComision;
    }

    public void setValoareAmendaFaraComision(float val) {
        this.valoareAmendaFaraComision = val;
    }

    public float getValoareComisionCuTVA() {
        return this.valoareComisionCuTVA;
    }

    public void setValoareComisionCuTVA(float val) {
        this.valoareComisionCuTVA = val;
    }
}
