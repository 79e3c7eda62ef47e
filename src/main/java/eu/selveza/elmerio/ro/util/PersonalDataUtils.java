/*
 * Stores and reads invoice contact details in SharedPreferences, checks email text, and queries
 * the purchase history from DatabaseHelper. The two invoice saves first write the shared contact
 * fields through a private helper. They then write the fields of one person type together with a
 * type flag, each batch in its own synchronous commit, and finally ask the backup service to back
 * up the changed data. Getters read single keys with fixed defaults. Each history method opens a
 * DatabaseHelper, reverses the list from getAllLogsV6 and scans it for entries by type code.
 */
package eu.selveza.elmerio.ro.util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.model.HistoryItem;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PersonalDataUtils {

    /**
     * Preference keys for each field; the getters below read the same keys, so changing a key
     * string leaves values saved under the old key unreadable.
     */
    public static final String NUME_DATE_PERSONALE = "nume_text";
    public static final String PRENUME_DATE_PERSONALE = "prenume_text";
    public static final String CNP_DATE_PERSONALE = "cnp_text";
    public static final String EMAIL_DATE_PERSONALE = "email_text";
    public static final String TELEFON_DATE_PERSONALE = "telefon_text";
    public static final String ADRESA_DATE_PERSONALE = "adresa_text";
    public static final String ORAS_DATE_PERSONALE = "oras_text";
    public static final String JUDET_DATE_PERSONALE = "judet_text";
    public static final String TARA_DATE_PERSONALE = "tara_date_personale";
    public static final String NUME_FIRMA_DATE_PERSONALE = "nume_firma_text";
    public static final String CUI_DATE_PERSONALE = "cui_text";
    public static final String NR_REG_COM_DATE_PERSONALE = "nr_reg_com_text";
    public static final String NUME_BANCA_DATE_PERSONALE = "nume_banca_text";
    public static final String IBAN_DATE_PERSONALE = "iban_text";
    public static final String INDICE_TIP_PERSOANA_DATE_PERSONALE = "indice_tip_persoana";//0 pt persoanaFizica / 1 pt persoanaJuridica
    public static final String IS_RO_PAYMENT = "is_ro_payment_key";

    /**
     * Values written under the person type key; getPersonType falls back to "0", this
     * natural-person value, when nothing was saved.
     */
    public static final String NATURAL_PERSON_TYPE = "0";
    public static final String LEGAL_PERSON_TYPE = "1";

    /**
     * Writes the shared contact fields, then marks the record as a natural person and stores the
     * names and CNP. Company keys from an earlier legal-person save stay in the preferences, so
     * readers should check getPersonType before using them.
     */
    public static void saveInvoiceDataForNaturalPersonToPrefs(Context context, SharedPreferences sharedPreferences, String lastName, String firstName, String cnp, String email, String phoneNumber, String address, String city, String county, String country, boolean isRoPayment) {
        saveDatePersonaleComuneToPrefs(sharedPreferences, email, phoneNumber, address, city, county, country, isRoPayment);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(INDICE_TIP_PERSOANA_DATE_PERSONALE, NATURAL_PERSON_TYPE);
        editor.putString(NUME_DATE_PERSONALE,lastName);
        editor.putString(PRENUME_DATE_PERSONALE,firstName);
        editor.putString(CNP_DATE_PERSONALE,cnp);
        // commit writes synchronously, so the values are persisted before the backup request
        // below.
        editor.commit();
        // Tells the Android backup service that app data changed so it can schedule a backup; only
        // the two full saves do this.
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }

    /**
     * Mirrors the natural-person save but sets the type to LEGAL_PERSON_TYPE and stores the CUI,
     * the company name and regComNr; name and CNP keys from a previous natural-person save are
     * left untouched.
     */
    public static void saveInvoiceDataForLegalPersonToPrefs(Context context, SharedPreferences sharedPreferences, String cui, String companyName, String regComNr, String email, String phoneNumber, String address, String city, String county, String country, boolean isRoPayment) {
        saveDatePersonaleComuneToPrefs(sharedPreferences, email, phoneNumber, address, city, county, country, isRoPayment);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(INDICE_TIP_PERSOANA_DATE_PERSONALE, LEGAL_PERSON_TYPE);
        editor.putString(CUI_DATE_PERSONALE,cui);
        editor.putString(NUME_FIRMA_DATE_PERSONALE,companyName);
        editor.putString(NR_REG_COM_DATE_PERSONALE,regComNr);
        editor.commit();
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }

    /**
     * Writes the fields common to both person types in its own commit; the two full saves call it
     * before writing their type-specific batch.
     */
    private static void saveDatePersonaleComuneToPrefs(SharedPreferences sharedPreferences, String email, String phoneNumber, String address, String city, String county, String country, boolean isRoPayment) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EMAIL_DATE_PERSONALE,email);
        editor.putString(TELEFON_DATE_PERSONALE,phoneNumber);
        editor.putString(ADRESA_DATE_PERSONALE,address);
        editor.putString(ORAS_DATE_PERSONALE,city);
        editor.putString(JUDET_DATE_PERSONALE,county);
        editor.putString(TARA_DATE_PERSONALE,country);
        // The one boolean field; getIsRoPayment reads it back with a default of true.
        editor.putBoolean(IS_RO_PAYMENT,isRoPayment);
        editor.commit();
    }

    /**
     * Records only an email and sets the type to natural person, leaving every other field as it
     * was; unlike the full saves it does not notify BackupManager.
     */
    public static void savePFEmailToPrefs(SharedPreferences sharedPreferences, String email) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(INDICE_TIP_PERSOANA_DATE_PERSONALE, NATURAL_PERSON_TYPE);
        editor.putString(EMAIL_DATE_PERSONALE,email);
        editor.commit();
    }

    /**
     * Returns true when the flag was never saved.
     */
    public static boolean getIsRoPayment(SharedPreferences sharedPreferences) {
      return sharedPreferences.getBoolean(IS_RO_PAYMENT,true);
    }

    /**
     * Each string getter returns "" for a key that was never written, so callers can test for an
     * empty string rather than null.
     */
    public static String getCity(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(ORAS_DATE_PERSONALE,"");
    }

    public static String getCounty(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(JUDET_DATE_PERSONALE,"");
    }

    public static String getCountry(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(TARA_DATE_PERSONALE,"");
    }

    public static String getLastName(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(NUME_DATE_PERSONALE,"");
    }

    public static String getFirstName(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(PRENUME_DATE_PERSONALE,"");
    }

    public static String getCNPDatePersonale(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(CNP_DATE_PERSONALE,"");
    }

    public static String getEmail(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(EMAIL_DATE_PERSONALE,"");
    }

    public static String getPhoneNr(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(TELEFON_DATE_PERSONALE,"");
    }

    public static String getAddress(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(ADRESA_DATE_PERSONALE,"");
    }

    public static String getCompanyName(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(NUME_FIRMA_DATE_PERSONALE,"");
    }

    /**
     * No method here writes the bank name or IBAN keys, so on data saved only through this class
     * these return "".
     */
    public static String getBankName(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(NUME_BANCA_DATE_PERSONALE,"");
    }

    public static String getCUI(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(CUI_DATE_PERSONALE,"");
    }

    public static String getIBAN(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(IBAN_DATE_PERSONALE,"");
    }

    public static String getNrRegCom(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(NR_REG_COM_DATE_PERSONALE,"");
    }
    /**
     * A device with no saved data reads as "0" and is treated as a natural person.
     */
    public static String getPersonType(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(INDICE_TIP_PERSOANA_DATE_PERSONALE,"0");
    }

    /**
     * Returns true when any of three checks flags the text, so all three must pass for a valid
     * address. text must not be null, since length() is called first.
     */
    public static boolean isEmailInvalid(String text) {
        boolean invalidEmail = false;
        if (text.length() > 4) {
            String sub = text.substring (text.length () - 4);
            if (sub.contains(".con")) {
                invalidEmail = true;
            }
        }
        // The platform email pattern must match the whole string, not just a part of it.
        if (!(Patterns.EMAIL_ADDRESS.matcher(text).matches())) {
            invalidEmail = true;
        }
        if (!(text.contains("@") && text.contains("."))) {
            invalidEmail = true;
        }
        return invalidEmail;
    }

    /**
     * Reports whether the history holds an entry of the product's type for this car number whose
     * end date is still in the future. The scan stops at the first qualifying entry. An entry
     * whose end date fails to parse also stops it, and the method then returns false even if
     * entries later in the scan would match.
     */
    public static boolean isProductAlreadyValid(Context context, String carNumber, Product product) {
        // Vignette end dates are read with this hour-first pattern; RCA switches to the year-first
        // pattern below.
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        boolean isProductValid = false;
        // Stays -1 for a product other than VIGNETTE or RCA, so only entries whose type is -1
        // could match.
        int productIndex = -1;

        DatabaseHelper db = new DatabaseHelper(context);
        List<HistoryItem> historyItemArrayList = db.getAllLogsV6();
        // Reverses the returned list in place, so the loop walks it from the last stored entry to
        // the first.
        Collections.reverse(historyItemArrayList);

        if (product == Product.VIGNETTE) {
            productIndex = 16002;
        } else if(product == Product.RCA){
            fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            productIndex = 19002;
        }

        if (historyItemArrayList.size() > 0){
            for (HistoryItem item : historyItemArrayList){
                if (item.getTipIntrare() == productIndex) {
                    // Exact, case-sensitive match; the entry's car number must be non-null or this
                    // call throws.
                    if (item.getCarNumber().equals(carNumber)) {
                        String dataEnd = item.getDataEnd();
                        // Entries with an empty end date are skipped rather than parsed.
                        if (!dataEnd.equals("")) {
                            try {
                                Date now = Calendar.getInstance().getTime();
                                Date endDate = fmt.parse(dataEnd);

                                // The product counts as valid only while now is strictly before
                                // the end date; at the exact end instant it has expired.
                                if (now.before(endDate)) {
                                    isProductValid = true;
                                    break;
                                }

                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return isProductValid;
    }

    /**
     * String-keyed variant with the same scan. Besides the two enum names it maps "bulgaria" and
     * "romania" to their own entry types, and both keep the default hour-first date pattern.
     */
    public static boolean isProductAlreadyValid(Context context, String carNumber, String product) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        boolean isProductValid = false;
        int productIndex = -1;

        DatabaseHelper db = new DatabaseHelper(context);
        List<HistoryItem> historyItemArrayList = db.getAllLogsV6();
        Collections.reverse(historyItemArrayList);

        // Compares against the enum constants' toString; product must be non-null if it gets past
        // these to the plain equals calls.
        if (Objects.equals(product, Product.VIGNETTE.toString())) {
            productIndex = 16002;
        } else if(Objects.equals(product, Product.RCA.toString())){
            fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            productIndex = 19002;
        } else if(product.equals("bulgaria")) {
            productIndex = 22001;
        } else if(product.equals("romania")) {
            productIndex = 23001;
        }

        if (historyItemArrayList.size() > 0){
            for (HistoryItem item : historyItemArrayList){
                if (item.getTipIntrare() == productIndex) {
                    if (item.getCarNumber().equals(carNumber)) {
                        String dataEnd = item.getDataEnd();
                        if (!dataEnd.equals("")) {
                            try {
                                Date now = Calendar.getInstance().getTime();
                                Date endDate = fmt.parse(dataEnd);

                                if (now.before(endDate)) {
                                    isProductValid = true;
                                    break;
                                }

                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return isProductValid;
    }

    /**
     * Collects every history entry not of type 20001 whose end date is after now, then sorts them.
     */
    public static List<HistoryItem> activeProducts(Context context) {
        List<HistoryItem> activeProducts = new ArrayList<>();
        // Any exception, such as a null end date reaching before(), abandons the scan and returns
        // the entries gathered so far, left unsorted if it happens before the sort.
        try {
            // now is taken once, so every entry is compared with the same instant.
            Date now = Calendar.getInstance().getTime();
            DatabaseHelper db = new DatabaseHelper(context);
            List<HistoryItem> historyItemArrayList = db.getAllLogsV6();
            Collections.reverse(historyItemArrayList);

            if (historyItemArrayList.size() > 0) {
                for (HistoryItem item : historyItemArrayList) {
                    if (item.getTipIntrare() != 20001) {
                        if (now.before(item.getEndDate())) {
                            activeProducts.add(item);
                        }
                    }
                }
            }
            // The order comes from HistoryItem's compareTo; the sort is stable, so the earlier
            // reversal only decides the order among items that compare equal.
            Collections.sort(activeProducts);
        }catch (Exception e){
        }
        return activeProducts;
    }

    /**
     * Returns the first entry, in reversed list order, whose type is one of the five listed codes,
     * or null when none match or reading the history throws.
     */
    public static HistoryItem getLastParkingItem(Context context) {
        try {
            DatabaseHelper db = new DatabaseHelper(context);
            List<HistoryItem> historyItemArrayList = db.getAllLogsV6();
            Collections.reverse(historyItemArrayList);

            if (historyItemArrayList.size() > 0) {
                for (HistoryItem item : historyItemArrayList) {
                    if (item.getTipIntrare() == 12001 || item.getTipIntrare() == 12002 || item.getTipIntrare() == 11001|| item.getTipIntrare() == 13001 || item.getTipIntrare() == 18001) { //intrarile de la parcare
                        return item;
                    }
                }
            }
        } catch (Exception e){

        }
        return null;
    }

}
