/*
 * Builds URL-encoded form bodies for card payments and picks the web payment page for the current
 * kind of payment. A body starts with getCommonPostSequencePfString or
 * getCommonPostSequencePjString, which write the payer fields with no leading ampersand. It is
 * then passed to one of the getPostSequenceWebPayment builders, each of which appends its own
 * fields starting with "&". getPostSequenceAddCard instead builds a short body on its own. The
 * shared static tipPlata must be set before getUrlWebPayment, which switches on it to return the
 * page address.
 */
package eu.selveza.elmerio.ro.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * All members are static, so the class holds no per-instance state; the only mutable state is
 * tipPlata, shared by every caller in the process.
 */
public class CardPaymentUtils {

    /**
     * Starts out null and is read here only by getUrlWebPayment. A switch on a null enum value
     * throws NullPointerException, so this must be assigned before the page address is requested.
     * It is public, static and unsynchronized, so the last write from any thread is what the
     * switch sees.
     */
    public static PaymentType tipPlata;
    public static final String CURRENCY_TYPE_LEI = "LEI";
    public static final String REQUEST_SOURCE_ANDROID = "Android";



    /**
     * Kinds of payment that getUrlWebPayment maps to pages. Each of the twelve constants has its
     * own case there, and the switch matches on the constant itself, so reordering this list does
     * not change which page is chosen.
     */
    public enum PaymentType {
        vigneta_ungaria,
        voucher_bip,
        amenda_parcare,
        parcare_ungaria,
        parcare_card,
        trafic_greu,
        rca,
        asigurare_calatorie,
        asistenta_rutiera,
        add_card,
        vigneta_bulgaria,
        vigneta_romania
    }

    /*
    * functii pentru string-uri postSequence
    * */

    public static String getPostSequenceAddCard(String offline_guid, String gcm_regid) {
        // Starts empty and grows by concatenation; unlike the other builders, this body has no
        // payer fields. Example: offline_guid "a b" and gcm_regid "x:y" give
        // "offline_guid=a+b&android=1&gcm_regid=x%3Ay", because URLEncoder turns a space into "+"
        // and ":" into "%3A".
        String POST_SEQUENCE = "";
        try {
            POST_SEQUENCE += "offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            POST_SEQUENCE += "&android=1";
            POST_SEQUENCE += "&gcm_regid=" + URLEncoder.encode(gcm_regid, "UTF-8");

        } catch (UnsupportedEncodingException e1) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, the fields added before the failure would be kept and returned.
            e1.printStackTrace();
        }
        // Prints the whole body, not just its length, so both identifiers reach standard output.
        // It sits after the catch, so it prints on the failure path as well.
        System.out.println("POST_SEQUENCE = " + POST_SEQUENCE);

        return POST_SEQUENCE;
    }

    /*
    * functie care returneaza string-ul comun de plata utilizat pentru Persoane fizice
    * */
            public static String getCommonPostSequencePfString(String nume,
                                                    String prenume,
                                                    String cnp,
                                                    String tip_persoana,
                                                    String email,
                                                       String telefon,
                                                       String adresa,
                                                       String oras,
                                                       String judet,
                                                       String tara,
                                                       String limba,
                                                       String app_ver,
                                                    String offline_guid,
                                                    String gcm_regid,
                                                    String provider_plata) {
        // The body length is logged to standard output only after the body is fully built, so a
        // body that was cut short is returned without being logged.
        String POST_SEQUENCE = "";
        // Key order is fixed: identity and address fields, then contact fields, then the literal
        // flags, then device and app fields, then a random id. Values passed through URLEncoder
        // may hold any characters. tip_persoana, provider_plata, limba and app_ver are appended
        // exactly as given, so they must already contain no characters with a meaning in a form
        // body, such as "&", "=" or a space.
        try {
            POST_SEQUENCE += "nume=" + URLEncoder.encode(nume, "UTF-8");
            POST_SEQUENCE += "&prenume=" + URLEncoder.encode(prenume, "UTF-8");
            POST_SEQUENCE += "&cnp=" + URLEncoder.encode(cnp, "UTF-8");
            POST_SEQUENCE += "&adresa=" + URLEncoder.encode(adresa, "UTF-8");
            POST_SEQUENCE += "&oras=" + URLEncoder.encode(oras, "UTF-8");
            POST_SEQUENCE += "&judet=" + URLEncoder.encode(judet, "UTF-8");
            POST_SEQUENCE += "&tara=" + URLEncoder.encode(tara, "UTF-8");
            POST_SEQUENCE += "&email=" + URLEncoder.encode(email, "UTF-8");
            POST_SEQUENCE += "&telefon=" + URLEncoder.encode(telefon, "UTF-8");
            POST_SEQUENCE += "&cnp=" + URLEncoder.encode(cnp, "UTF-8");
            POST_SEQUENCE += "&tip=" + tip_persoana;
            POST_SEQUENCE += "&android=1";
            // The currency is the literal RON whatever the caller passes; no parameter controls
            // it.
            POST_SEQUENCE += "&moneda=RON";
            POST_SEQUENCE += "&provider_plata=" + provider_plata;

            POST_SEQUENCE += "&offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            POST_SEQUENCE += "&limba=" + limba;
            POST_SEQUENCE += "&app_ver=" + app_ver;
            POST_SEQUENCE += "&gcm_regid=" + URLEncoder.encode(gcm_regid, "UTF-8");
            // Each call draws a new random UUID, so two bodies built from the same arguments
            // differ in this field. Its text form is 36 characters of hex digits and hyphens and
            // needs no encoding.
            POST_SEQUENCE += "&id=" + UUID.randomUUID().toString();
            System.out.println("POST_SEQUENCE length = " + POST_SEQUENCE.length());

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Returns the finished body, or the part built before an encoding failure. It ends without
        // a trailing ampersand, so a service builder can append its "&..." fields directly.
        return POST_SEQUENCE;
    }



    /*
    * functie care returneaza string-ul comun de plata utilizat pentru Persoane juridice
    * */
    public static String getCommonPostSequencePjString(String cui,
                                                      String numeFirma,
                                                      String nrRegCom,
                                                      String tip_persoana,
                                                      String email,
                                                      String telefon,
                                                      String adresa,
                                                      String oras,
                                                      String judet,
                                                      String tara,
                                                      String limba,
                                                      String app_ver,
                                                      String offline_guid,
                                                      String gcm_regid,
                                                      String provider_plata,
                                                      String fiscalRO) {
        // Same layout as the Pf builder, with cui, nume_firma, reg_com and fiscal_ro in place of
        // the name and cnp fields. fiscalRO is encoded like the other identity fields, while
        // tip_persoana, provider_plata, limba and app_ver again go in unencoded.
        String POST_SEQUENCE = "";
        try {
            POST_SEQUENCE += "cui=" + URLEncoder.encode(cui, "UTF-8");
            POST_SEQUENCE += "&nume_firma=" + URLEncoder.encode(numeFirma, "UTF-8");
            POST_SEQUENCE += "&reg_com=" + URLEncoder.encode(nrRegCom, "UTF-8");
            POST_SEQUENCE += "&fiscal_ro=" + URLEncoder.encode(fiscalRO, "UTF-8");
            POST_SEQUENCE += "&adresa=" + URLEncoder.encode(adresa, "UTF-8");
            POST_SEQUENCE += "&oras=" + URLEncoder.encode(oras, "UTF-8");
            POST_SEQUENCE += "&judet=" + URLEncoder.encode(judet, "UTF-8");
            POST_SEQUENCE += "&tara=" + URLEncoder.encode(tara, "UTF-8");
            POST_SEQUENCE += "&email=" + URLEncoder.encode(email, "UTF-8");
            POST_SEQUENCE += "&telefon=" + URLEncoder.encode(telefon, "UTF-8");
            POST_SEQUENCE += "&tip=" + tip_persoana;
            POST_SEQUENCE += "&android=1";
            POST_SEQUENCE += "&moneda=RON";
            POST_SEQUENCE += "&provider_plata=" + provider_plata;

            POST_SEQUENCE += "&offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            POST_SEQUENCE += "&limba=" + limba;
            POST_SEQUENCE += "&app_ver=" + app_ver;
            POST_SEQUENCE += "&gcm_regid=" + URLEncoder.encode(gcm_regid, "UTF-8");
            // A fresh random id on each call, as in the Pf builder.
            POST_SEQUENCE += "&id=" + UUID.randomUUID().toString();
            // Sits inside the try, so an encoding failure skips it and the partial body is
            // returned unlogged, just as in the Pf builder.
            System.out.println("POST_SEQUENCE length = " + POST_SEQUENCE.length());

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return POST_SEQUENCE;
    }

    /*
    * functie pentru string postSequence platile de vigneta Ungaria
    * */
    public static String getPostSequenceWebPaymentVignetaUngaria(String POST_SEQUENCE,
                                                          String numar_inmat,
                                                          String suma_vigneta,
                                                          String suma_vigneta_huf,
                                                          String comision,
                                                          String comision_huf,
                                                          String cod_tara,
                                                          String categorie,
                                                          String data_start,
                                                          String data_final,
                                                          String suma_plata,
                                                          int trimite_mail_expirare,
                                                          String tip_vigneta,
                                                          String offetID
    ) {
        // Appends to the body passed in and returns the longer string. Java strings are immutable
        // and the parameter is only reassigned locally, so the caller must keep the returned
        // value. The input is expected to be a body from one of the common builders, because the
        // first field added here begins with "&".
        try {
            POST_SEQUENCE += "&numar_inmatriculare=" + URLEncoder.encode(numar_inmat, "UTF-8");
            // Amounts, country code, category, vignette type and offer id are appended as given.
            // Only the plate number and the two dates pass through URLEncoder, so a space in a
            // date is sent as "+" and a colon as "%3A".
            POST_SEQUENCE += "&suma_vigneta=" + suma_vigneta;
            POST_SEQUENCE += "&suma_vigneta_huf=" + suma_vigneta_huf;
            POST_SEQUENCE += "&comision=" + comision;
            POST_SEQUENCE += "&comision_huf=" + comision_huf;
            POST_SEQUENCE += "&cod_tara=" + cod_tara;
            POST_SEQUENCE += "&categorie=" + categorie;
            POST_SEQUENCE += "&data_vigneta_start=" + URLEncoder.encode(data_start, "UTF-8");
            POST_SEQUENCE += "&data_vigneta_final=" + URLEncoder.encode(data_final, "UTF-8");
            POST_SEQUENCE += "&suma_plata=" + suma_plata;
            // The int is written in decimal, so 1 becomes "&trimite_mail_expirare=1" and 0 becomes
            // "&trimite_mail_expirare=0".
            POST_SEQUENCE += "&trimite_mail_expirare=" + trimite_mail_expirare;
            POST_SEQUENCE += "&tip_vigneta=" + tip_vigneta;
            POST_SEQUENCE += "&offer_id=" + offetID;
        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 encoding were unsupported; the fields appended before the
            // failure are returned and the later ones are missing.
            e.printStackTrace();
        }
        return POST_SEQUENCE;
    }

    /*
    * functie pentru string postSequence platile de vigneta Bulgaria
    * */
    public static String getPostSequenceWebPaymentVignetaBulgaria(String POST_SEQUENCE,
                                                            String numar_inmat,
                                                            String suma_vigneta,
                                                            String suma_vigneta_eur,
                                                            String comision,
                                                            String comision_eur,
                                                            String cod_tara,
                                                            String categorie,
                                                            String data_start,
                                                            String data_final,
                                                            String suma_plata,
                                                            int trimite_mail_expirare,
                                                            String tip_vigneta,
                                                           String offetID,
                                                           String vignetteNumber
    ) {
        // Same sequence as the Hungary vignette builder up to offer_id, with suma_vigneta_eur and
        // comision_eur in place of the HUF pair. It then adds one more key, id_tranzactie_vigneta,
        // taken unencoded from vignetteNumber.
        try {
            POST_SEQUENCE += "&numar_inmatriculare=" + URLEncoder.encode(numar_inmat, "UTF-8");
            POST_SEQUENCE += "&suma_vigneta=" + suma_vigneta;
            POST_SEQUENCE += "&suma_vigneta_eur=" + suma_vigneta_eur;
            POST_SEQUENCE += "&comision=" + comision;
            POST_SEQUENCE += "&comision_eur=" + comision_eur;
            POST_SEQUENCE += "&cod_tara=" + cod_tara;
            POST_SEQUENCE += "&categorie=" + categorie;
            POST_SEQUENCE += "&data_vigneta_start=" + URLEncoder.encode(data_start, "UTF-8");
            POST_SEQUENCE += "&data_vigneta_final=" + URLEncoder.encode(data_final, "UTF-8");
            POST_SEQUENCE += "&suma_plata=" + suma_plata;
            POST_SEQUENCE += "&trimite_mail_expirare=" + trimite_mail_expirare;
            POST_SEQUENCE += "&tip_vigneta=" + tip_vigneta;
            POST_SEQUENCE += "&offer_id=" + offetID;
            POST_SEQUENCE += "&id_tranzactie_vigneta=" + vignetteNumber;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return POST_SEQUENCE;
    }

    /*
    * functie pentru string postSequence platile de vigneta Romania
    * */
    public static String getPostSequenceWebPaymentVignetaRomania(String POST_SEQUENCE,
                                                         String numar_inmat,
                                                         String chassisSeries,
                                                         String suma_vigneta,
                                                         String comision,
                                                         String cod_tara,
                                                         String categorie,
                                                         String data_start,
                                                         String data_final,
                                                         String suma_plata,
                                                         int trimite_mail_expirare,
                                                         String tip_vigneta,
                                                         String offetID,
                                                         String vignetteNumber
    ) {
        // Follows the Bulgaria layout without the second-currency pair, and may insert a chassis
        // field right after the plate number.
        try {
            POST_SEQUENCE += "&numar_inmatriculare=" + URLEncoder.encode(numar_inmat, "UTF-8");
            // An empty chassisSeries leaves the serie_sasiu key out entirely rather than sending
            // it blank. A null value throws NullPointerException at isEmpty, which the catch below
            // does not handle. Example: "ABC 1" adds "&serie_sasiu=ABC+1", while "" adds nothing.
            if(!chassisSeries.isEmpty()) {
                POST_SEQUENCE += "&serie_sasiu=" + URLEncoder.encode(chassisSeries, "UTF-8");
            }
            POST_SEQUENCE += "&suma_vigneta=" + suma_vigneta;
            POST_SEQUENCE += "&comision=" + comision;
            POST_SEQUENCE += "&cod_tara=" + cod_tara;
            POST_SEQUENCE += "&categorie=" + categorie;
            POST_SEQUENCE += "&data_vigneta_start=" + URLEncoder.encode(data_start, "UTF-8");
            POST_SEQUENCE += "&data_vigneta_final=" + URLEncoder.encode(data_final, "UTF-8");
            POST_SEQUENCE += "&suma_plata=" + suma_plata;
            POST_SEQUENCE += "&trimite_mail_expirare=" + trimite_mail_expirare;
            POST_SEQUENCE += "&tip_vigneta=" + tip_vigneta;
            POST_SEQUENCE += "&offer_id=" + offetID;
            POST_SEQUENCE += "&id_tranzactie_vigneta=" + vignetteNumber;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return POST_SEQUENCE;
    }

    /*
    * functie pentru string postSequence platile de parcare prin Card
    * */
    public static String getPostSequenceWebPaymentParcareCard(String POST_SEQUENCE,
                                                              String numar_inmat,
                                                              String suma_parcare,
                                                              String id_tranzactie
    ) {
        // Adds three fields: the encoded plate number, then the amount and the transaction id as
        // given.
        try {
            POST_SEQUENCE += "&numar_inmatriculare=" + URLEncoder.encode(numar_inmat, "UTF-8");
            POST_SEQUENCE += "&suma_parcare=" + suma_parcare;
            POST_SEQUENCE += "&id_tranzactie_parcare=" + id_tranzactie;
            // Logs the length of the combined body, so the count includes the common prefix passed
            // in.
            System.out.println("POST_SEQUENCE length = " + POST_SEQUENCE.length());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return POST_SEQUENCE;
    }

    /*
    * functie pentru string postSequence platile taxa de trafic greu
    * */
    public static String getPostSequenceWebPaymentTraficGreuCard(String POST_SEQUENCE,
                                                              String numar_inmat,
                                                              String suma_parcare,
                                                              String id_tranzactie
    ) {
        // Writes the same keys in the same order as getPostSequenceWebPaymentParcareCard,
        // including suma_parcare and id_tranzactie_parcare, so for equal arguments both builders
        // return equal strings.
        try {
            POST_SEQUENCE += "&numar_inmatriculare=" + URLEncoder.encode(numar_inmat, "UTF-8");
            POST_SEQUENCE += "&suma_parcare=" + suma_parcare;
            POST_SEQUENCE += "&id_tranzactie_parcare=" + id_tranzactie;
            System.out.println("POST_SEQUENCE length = " + POST_SEQUENCE.length());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return POST_SEQUENCE;
    }

    /*
* functie pentru string postSequence platile de instiintare de plata parcare
* */
    public static String getPostSequenceWebPaymentAmendaParcare(String POST_SEQUENCE,
                                                              String id_oras,
                                                              String suma_plata,
                                                              String comision,
                                                              String numar_pv,
                                                              String serie_pv,
                                                              String nr_auto

    ) {
        // Every value except serie_pv passes through URLEncoder; serie_pv is appended last and as
        // given, so it must hold no "&", "=" or spaces.
        try {
            POST_SEQUENCE += "&id_oras=" + URLEncoder.encode(id_oras, "UTF-8");
            POST_SEQUENCE += "&suma_plata=" + URLEncoder.encode(suma_plata, "UTF-8");
            POST_SEQUENCE += "&comision=" + URLEncoder.encode(comision, "UTF-8");
            POST_SEQUENCE += "&numar_pv=" + URLEncoder.encode(numar_pv, "UTF-8");
            POST_SEQUENCE += "&nr_auto=" + URLEncoder.encode(nr_auto, "UTF-8");
            POST_SEQUENCE += "&serie_pv=" + serie_pv;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sits after the catch, so unlike the common builders this length is printed even when an
        // encoding failure cut the body short.
        System.out.println("POST_SEQUENCE length = " + POST_SEQUENCE.length());
        return POST_SEQUENCE;
    }

    /*
* functie pentru string postSequence platile pentru parcare in Ungaria
* */
    public static String getPostSequenceWebPaymentParcareUngaria(String POST_SEQUENCE,
                                                             String numar_inmatriculare,
                                                             String suma_parcare,
                                                             String suma_parcare_huf,
                                                             String comision,
                                                             String comision_huf,
                                                             String id_tranzactie_parcare,
                                                             String cod_tara,
                                                             String categorie,
                                                             String zona,
                                                             String data_parcare_start,
                                                             String data_parcare_final,
                                                             String suma_plata,
                                                             int perioada

                                                                 ) {
        // Every text value here is URL-encoded, so amounts, zones or dates with spaces, colons or
        // other reserved characters arrive intact; a zone "A 1", for example, is sent as "A+1".
        try {
            POST_SEQUENCE += "&numar_inmatriculare=" + URLEncoder.encode(numar_inmatriculare, "UTF-8");
            POST_SEQUENCE += "&suma_parcare=" + URLEncoder.encode(suma_parcare, "UTF-8");
            POST_SEQUENCE += "&suma_parcare_huf=" + URLEncoder.encode(suma_parcare_huf, "UTF-8");
            POST_SEQUENCE += "&comision=" + URLEncoder.encode(comision, "UTF-8");
            POST_SEQUENCE += "&comision_huf=" + URLEncoder.encode(comision_huf, "UTF-8");
            POST_SEQUENCE += "&id_tranzactie_parcare=" + URLEncoder.encode(id_tranzactie_parcare, "UTF-8");
            POST_SEQUENCE += "&cod_tara=" + URLEncoder.encode(cod_tara, "UTF-8");
            POST_SEQUENCE += "&categorie=" + URLEncoder.encode(categorie, "UTF-8");
            POST_SEQUENCE += "&zona=" + URLEncoder.encode(zona, "UTF-8");
            POST_SEQUENCE += "&data_parcare_start=" + URLEncoder.encode(data_parcare_start, "UTF-8");
            POST_SEQUENCE += "&data_parcare_final=" + URLEncoder.encode(data_parcare_final, "UTF-8");
            // perioada is an int written in decimal and needs no encoding; suma_plata follows it
            // as the last key of this body.
            POST_SEQUENCE += "&perioada=" + perioada;
            POST_SEQUENCE += "&suma_plata=" + URLEncoder.encode(suma_plata, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Also after the catch, so the length is printed on both the normal path and the failure
        // path.
        System.out.println("POST_SEQUENCE length = " + POST_SEQUENCE.length());
        return POST_SEQUENCE;
    }

    /*
* functie pentru string postSequence pentru platile de voucher BIP
* */
    public static String getPostSequenceWebPaymentVoucherBip(String POST_SEQUENCE,
                                                             String tip_voucher,
                                                             String oras_voucher,
                                                             String suma_plata,
                                                             String provider_plata

    ) {
            // Nothing here is encoded, and there is no try block because no call can throw
            // UnsupportedEncodingException. tip_voucher, oras_voucher, suma_plata and
            // provider_plata must therefore already be form-safe text without "&", "=" or spaces.
            POST_SEQUENCE += "&tip_voucher=" + tip_voucher;
            POST_SEQUENCE += "&oras_voucher=" + oras_voucher;
            POST_SEQUENCE += "&suma_plata=" + suma_plata;
            POST_SEQUENCE += "&provider_plata=" + provider_plata;

        // Prints the length of the whole body, prefix included.
        System.out.println("POST_SEQUENCE length = " + POST_SEQUENCE.length());
        return POST_SEQUENCE;
    }

    /*
    * functie care returneaza url-ul de plata in functie de tipul Platii
    * */

    public static String getUrlWebPayment() {
        // Dispatches on the shared tipPlata to one of the private getters below. Each getter
        // returns a fixed https address on the same host; only the page name differs. A null
        // tipPlata makes this switch throw NullPointerException.
        switch(CardPaymentUtils.tipPlata) {
            case vigneta_ungaria:
                return getUrlWebPaymentVignetaUngaria();
            case vigneta_bulgaria:
                return getUrlWebPaymentVignetaBulgaria();
            case vigneta_romania:
                return getUrlWebPaymentVignetaRomania();
            case voucher_bip:
                return getUrlWebPaymentVoucherBip();
            case amenda_parcare:
                return getUrlWebPaymentAmendaParcare();
            case parcare_ungaria:
                return getUrlWebPaymentParcareUngaria();
            case parcare_card:
                return getUrlWebPaymentParcareCard();
            case trafic_greu:
                return getUrlWebPaymentTraficGreu();
            case rca:
                return getUrlWebPaymentRca();
            case asigurare_calatorie:
                return getUrlWebPaymentTravelInsurance();
            case asistenta_rutiera:
                return getUrlWebPaymentAutoAssistance();
            case add_card:
                return getUrlWebAddCard();
            // Every current PaymentType constant has its own case, so this empty string is
            // returned only for a constant that has no matching case here.
            default:
                return "";
        }
    }

    /**
     * Each private getter returns a constant https address, takes no input and is called in this
     * class only from getUrlWebPayment.
     */
    private static String getUrlWebPaymentVignetaUngaria() {
        return "https://pay.parking-app.example/page/vigneta-ungaria3.html";
    }

    private static String getUrlWebPaymentVignetaBulgaria() {
        return "https://pay.parking-app.example/page/vigneta-bulgaria3.html";
    }

    private static String getUrlWebPaymentVignetaRomania() {
        return "https://pay.parking-app.example/page/vigneta-romania3.html";
    }

    private static String getUrlWebPaymentParcareCard() {
        return "https://pay.parking-app.example/page/parcare3.html";
    }

    private static String getUrlWebPaymentVoucherBip() {
        return "https://pay.parking-app.example/page/voucher3.html";
    }

    private static String getUrlWebPaymentParcareUngaria() {
        return "https://pay.parking-app.example/page/parcare-ungaria3.html";
    }

    private static String getUrlWebPaymentAmendaParcare() {
        return "https://pay.parking-app.example/page/instiintare3.html";
    }

    private static String getUrlWebPaymentRca() {
        return "https://pay.parking-app.example/page/rca3.html";
    }

    private static String getUrlWebPaymentTraficGreu() {
        return "https://pay.parking-app.example/page/traficgreu3.html";
    }

    private static String getUrlWebPaymentTravelInsurance() {
        return "https://pay.parking-app.example/page/calatorie3.html";
    }

    /**
     * The add_card case of getUrlWebPayment lands here, so card enrollment opens its own page
     * rather than a payment page.
     */
    private static String getUrlWebAddCard() {
        return "https://pay.parking-app.example/page/inrolare3.html";
    }

    private static String getUrlWebPaymentAutoAssistance() {
        return "https://pay.parking-app.example/page/asistenta3.html";
    }


}
