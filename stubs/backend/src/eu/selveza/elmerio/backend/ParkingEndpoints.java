// Stands in for the parking servers: SMS parking status (get_sms_tranzactie.php), beep parking
// (bipgetnrtel.php, bipapel.php, bipsmscomanda.php), beep voucher types (get_voucher_types.php),
// Hungarian parking cities and zones (parcare_ungaria.json, get_parcare_ungaria.php) on
// pay.parking-app.example, and the card parking, Hungarian parking and voucher quotes that
// TokenEndpoints hands over (ops 1, 5 and 7 of generate_token.php). Zones and prices come from the data folder
// (parcare.xml, parcare_ungaria.json, voucher_types.json); what the operators would tell the backend
// (an SMS received on a short number, a parking's or a heavy-traffic zone's) reaches it through
// receiveSms. The beep vouchers sold (PaymentEndpoints asks voucherNumber for a paid voucher's code)
// are kept, and a top-up (INCARCA) loads only one of them, once.
package eu.selveza.elmerio.backend;

import eu.selveza.elmerio.backend.Backend.Reply;
import eu.selveza.elmerio.backend.Backend.Request;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers the parking routes from static maps that every handler reaches under the class lock, and
 * defaults clears these maps on each backend reset. receiveSms adds an SMS parking under its
 * lower-cased guid, and smsTransaction reads that entry back. A USRID message links a guid to a
 * city and a phone, and beepPhone, beepCall and beepCommand all need that link. voucherNumber
 * records a code as not loaded, and only one INCARCA can then load it. Each zone lookup parses
 * parcare.xml again, and each Hungarian request reads parcare_ungaria.json again, so a removed
 * area does not affect later requests.
 */
public final class ParkingEndpoints {

    public static final String API = "pay.parking-app.example";

    public static final String SMS_TRANSACTION = "/get_sms_tranzactie.php";
    public static final String BEEP_PHONE = "/bipgetnrtel.php";
    public static final String BEEP_CALL = "/bipapel.php";
    public static final String BEEP_COMMAND = "/bipsmscomanda.php";
    public static final String VOUCHER_TYPES = "/get_voucher_types.php";
    public static final String HU_CITIES = "/parcare_ungaria.json";
    public static final String HU_ZONES = "/get_parcare_ungaria.php";

    /** The short number of the beep accounts (registration, top-up, credit, user id). */
    public static final String BEEP_ACCOUNT_NUMBER = "1210";

    private static final Pattern SMS_PARKING = Pattern.compile("\\+A\\s+(.+?)(?:,\\s*ID=B([0-9a-fA-F]+))?(?:,start=(.+))?");

    /** SMS guid -> the parking it paid. */
    private static final Map<String, Map<String, Object>> smsParkings = new LinkedHashMap<>();
    /** offline guid -> {city code, phone} of the beep account it is linked to. */
    private static final Map<String, String[]> beepAccounts = new LinkedHashMap<>();
    /** phone -> the zone short number of its running beep parking. */
    private static final Map<String, String> beepRunning = new LinkedHashMap<>();
    /** The code of every beep voucher sold -> whether a top-up (INCARCA) has loaded it. */
    private static final Map<String, Boolean> vouchers = new LinkedHashMap<>();
    /** The next id_tranzactie / id_tranzactie_parcare given to a priced parking. */
    private static int nextId;

    private ParkingEndpoints() {
    }

    static void register(Backend b) {
        b.route(API, SMS_TRANSACTION, ParkingEndpoints::smsTransaction);
        b.route(API, BEEP_PHONE, ParkingEndpoints::beepPhone);
        b.route(API, BEEP_CALL, ParkingEndpoints::beepCall);
        b.route(API, BEEP_COMMAND, ParkingEndpoints::beepCommand);
        b.route(API, VOUCHER_TYPES, r -> Reply.json(200, Json.parse(read("voucher_types.json"))));
        b.route(API, HU_CITIES, r -> Reply.json(200, huCities()));
        b.route(API, HU_ZONES, ParkingEndpoints::huZones);
        b.onReset(ParkingEndpoints::defaults);
        defaults();
    }

    /** No SMS parkings, beep accounts or sold vouchers. */
    public static synchronized void defaults() {
        smsParkings.clear();
        beepAccounts.clear();
        beepRunning.clear();
        vouchers.clear();
        nextId = 1;
    }

    /**
     * An SMS from phone "from" reached short number "to", as the operator reports it: a zone's
     * number (a heavy-traffic zone's number_tg) starts a parking ("+A [prefix] plate[, ID=B guid][,start=...]");
     * 1210 is a beep account command. Returns false when nothing was understood.
     */
    public static synchronized boolean receiveSms(String from, String to, String body) throws Exception {
        if (BEEP_ACCOUNT_NUMBER.equals(to)) {
            String[] words = body.trim().split("\\s+");
            if (words.length == 3 && words[1].equalsIgnoreCase("USRID")) {
                beepAccounts.put(words[2], new String[] {words[0].toUpperCase(Locale.ROOT), from});
                return true;
            }
            return applyBeepCommand(body);
        }
        Element zone = zoneBy("number", to);
        // a heavy-traffic zone (zone_tg) has the same values, each name ending in _tg
        String tg = zone == null ? "_tg" : "";
        if (zone == null) zone = zoneBy("number_tg", to);
        Matcher m = SMS_PARKING.matcher(body.trim());
        if (zone == null || !"Y".equalsIgnoreCase(text(zone, "sms" + tg)) || !m.matches()) return false;
        Date start = m.group(3) == null ? new Date() : format().parse(m.group(3));
        int minutes = (int) number(zone, "durationminutes" + tg);
        Map<String, Object> parking = new LinkedHashMap<>();
        parking.put("city_name", ((Element) zone.getParentNode()).getElementsByTagName("cityname" + tg).item(0).getTextContent());
        parking.put("zone_name", text(zone, "name" + tg));
        parking.put("price", money(number(zone, "price" + tg)));
        parking.put("moment_start", format().format(start));
        parking.put("moment_final", format().format(new Date(start.getTime() + minutes * 60_000L)));
        smsParkings.put(m.group(2) == null ? "" : m.group(2).toLowerCase(Locale.ROOT), parking);
        return true;
    }

    // ---- SMS parking ----

    /** The parking paid by the SMS with this guid, or "not paid yet" (status 0). */
    private static synchronized Reply smsTransaction(Request r) {
        String guid = r.param("GuidSMS") == null ? "" : r.param("GuidSMS").toLowerCase(Locale.ROOT);
        Map<String, Object> parking = guid.isEmpty() ? null : smsParkings.get(guid);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (parking == null) {
            answer.put("transaction_status", 0);
            answer.put("transaction_message", "No SMS received for this parking yet");
            answer.put("incasat", "0");
            return Reply.json(200, answer);
        }
        answer.put("transaction_status", 1);
        answer.put("transaction_message", "Parking paid");
        answer.put("incasat", "1");
        answer.putAll(parking);
        return Reply.json(200, answer);
    }

    // ---- beep ----

    /** The phone linked to this offline guid in this city (TM/OR), "" when none. */
    private static synchronized Reply beepPhone(Request r) {
        String[] account = beepAccounts.get(String.valueOf(r.param("offline_guid")));
        boolean linked = account != null && account[0].equalsIgnoreCase(String.valueOf(r.param("city")));
        return Reply.json(200, Map.of("nr_telefon", linked ? account[1] : ""));
    }

    /** A call on a zone's beep number starts its parking, one on its stop number ends it. */
    private static synchronized Reply beepCall(Request r) throws Exception {
        String[] account = beepAccounts.get(String.valueOf(r.param("offline_guid")));
        String called = String.valueOf(r.param("nr_telefon_intrare"));
        Element start = zoneBy("numberbeep", called);
        boolean ok = false;
        if (account != null && start != null) {
            beepRunning.put(account[1], text(start, "number"));
            ok = true;
        } else if (account != null && zoneBy("numberstop", called) != null) {
            ok = beepRunning.remove(account[1]) != null;
        }
        return Reply.json(200, Map.of("success", ok ? "1" : "0"));
    }

    /** A beep account command (CONT, incarca, CREDIT) sent for the phone linked to this guid. */
    private static synchronized Reply beepCommand(Request r) {
        String[] account = beepAccounts.get(String.valueOf(r.param("offline_guid")));
        boolean ok = account != null && applyBeepCommand(String.valueOf(r.param("text_sms")));
        return Reply.json(200, Map.of("success", ok ? "1" : "0"));
    }

    private static boolean applyBeepCommand(String text) {
        String[] words = text.trim().split("\\s+");
        if (words.length < 2 || !(words[0].equalsIgnoreCase("TM") || words[0].equalsIgnoreCase("OR"))) return false;
        switch (words[1].toUpperCase(Locale.ROOT)) {
            case "CONT":
                return words.length >= 3;
            case "INCARCA":
                // only a voucher sold here (voucherNumber) and not loaded yet; else refused (success "0")
                String code = words.length == 3 ? words[2].toUpperCase(Locale.ROOT) : "";
                if (!Boolean.FALSE.equals(vouchers.get(code))) return false;
                vouchers.put(code, true);
                return true;
            case "CREDIT":
                return true;
            default:
                return false;
        }
    }

    /**
     * The code of the beep voucher a paid payment bought (the page's tip_voucher, a one-click
     * payment's product 7), kept as sold; null for a payment of anything else. The code has 14
     * characters, letters and digits, as the app's top-up dialogs ask.
     */
    static synchronized String voucherNumber(String orderId, Map<String, String> fields) {
        if (!fields.containsKey("tip_voucher") && !"7".equals(fields.get("product"))) return null;
        String code = String.format(Locale.ROOT, "BIP%011d", Long.parseLong(orderId));
        vouchers.putIfAbsent(code, false);
        return code;
    }

    // ---- Hungarian parking ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> huData() throws Exception {
        return (Map<String, Object>) Json.parse(read("parcare_ungaria.json"));
    }

    /** The cities and zones as the app reads them (without the stand-in's zone areas). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> huCities() throws Exception {
        List<Object> cities = (List<Object>) huData().get("orase");
        for (Object city : cities) {
            for (Object zone : (List<Object>) ((Map<String, Object>) city).get("zone")) {
                ((Map<String, Object>) zone).remove("area");
            }
        }
        return Map.of("orase", cities);
    }

    /** The zones whose area holds the point lat/long. */
    @SuppressWarnings("unchecked")
    private static Reply huZones(Request r) throws Exception {
        double lat = Double.parseDouble(r.param("lat"));
        double lng = Double.parseDouble(r.param("long"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> zone : huZoneList()) {
            Map<String, Object> area = (Map<String, Object>) zone.remove("area");
            if (lat >= num(area.get("lat_min")) && lat <= num(area.get("lat_max"))
                    && lng >= num(area.get("lng_min")) && lng <= num(area.get("lng_max"))) {
                found.add(zone);
            }
        }
        return Reply.json(200, found);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> huZoneList() throws Exception {
        List<Map<String, Object>> zones = new ArrayList<>();
        for (Object city : (List<Object>) huData().get("orase")) {
            for (Object zone : (List<Object>) ((Map<String, Object>) city).get("zone")) {
                zones.add((Map<String, Object>) zone);
            }
        }
        return zones;
    }

    // ---- quotes of generate_token.php (TokenEndpoints) ----

    /** Op 1: the price, start and end of a card parking in the zone with short number nr_scurt. */
    static synchronized Reply cardParkingToken(Request r) throws Exception {
        Element zone = zoneBy("number", String.valueOf(r.param("nr_scurt")));
        if (zone == null || !"Y".equalsIgnoreCase(text(zone, "card"))) {
            return Reply.json(200, error("3", "This zone cannot be paid by card"));
        }
        String command = String.valueOf(r.param("comanda")).trim();
        String plate = command.startsWith("+A") ? stripPrefix(zone, command.substring(2).trim()) : "";
        if (plate.length() < 3) return Reply.json(200, error("4", "Missing plate number"));
        boolean granular = "Y".equalsIgnoreCase(text(zone, "isgranularpaymentzone"));
        int zoneMinutes = (int) number(zone, "durationminutes");
        int minutes = granular ? parseInt(r.param("minute")) : zoneMinutes;
        if (granular && (minutes <= 0 || minutes % (int) number(zone, "granularityminutes") != 0)) {
            return Reply.json(200, error("5", "Invalid parking duration: " + r.param("minute") + " minutes"));
        }
        double price = granular ? number(zone, "pricecard") * minutes / zoneMinutes : number(zone, "pricecard");
        Date start = r.param("startat") == null ? new Date() : format().parse(r.param("startat"));
        // a negative duration is a pass to the end of the day
        Date end = minutes > 0 ? new Date(start.getTime() + minutes * 60_000L) : endOfDay(start);
        Map<String, Object> answer = ok();
        String id = String.valueOf(nextId++);
        answer.put("total_plata", money(price));
        answer.put("moment_start", format().format(start));
        answer.put("moment_final", format().format(end));
        answer.put("mesaj_raspuns", "");
        answer.put("id_tranzactie", id);
        answer.put("nr_inmatriculare", plate);
        answer.put("id_sms_iesire", "");
        answer.put("person_type_data", Map.of("PF", true, "PJ", true));
        return Reply.json(200, answer);
    }

    /** Op 5: a Hungarian parking in zone zona for perioada minutes, in lei and forints. */
    @SuppressWarnings("unchecked")
    static synchronized Reply huParkingToken(Request r) throws Exception {
        Map<String, Object> zone = null;
        for (Map<String, Object> z : huZoneList()) {
            if (String.valueOf(z.get("id")).equals(r.param("zona"))) zone = z;
        }
        if (zone == null) return Reply.json(200, error("3", "Unknown parking zone"));
        int minutes = parseInt(r.param("perioada"));
        int min = (int) num(zone.get("durata_min"));
        int max = (int) num(zone.get("durata_max"));
        if (minutes < min || (max > 0 && minutes > max)) {
            return Reply.json(200, error("5", "This zone is paid for " + min + " to " + max + " minutes"));
        }
        String plate = String.valueOf(r.param("numar_inmatriculare")).trim();
        if (plate.length() < 3) return Reply.json(200, error("4", "Missing plate number"));
        String category = String.valueOf(r.param("categorie")).toLowerCase(Locale.ROOT);
        String rate = category.equals("car") ? "tarif" : "tarif_" + category;
        if (!zone.containsKey(rate + "_lei")) return Reply.json(200, error("6", "Unknown vehicle category"));
        Map<String, Object> data = huData();
        double exchange = num(data.get("exchangerate"));
        double fee = num(data.get("comision_lei"));
        double sum = num(zone.get(rate + "_lei")) * minutes / 60;
        long sumHuf = Math.round(Double.parseDouble(String.valueOf(zone.get(rate + "_huf"))) * minutes / 60);
        long feeHuf = Math.round(fee / exchange);
        Date start = new Date();
        Map<String, Object> answer = ok();
        String id = String.valueOf(nextId++);
        answer.put("suma_parcare", money(sum));
        answer.put("suma_parcare_huf", String.valueOf(sumHuf));
        answer.put("comision", money(fee));
        answer.put("comision_huf", String.valueOf(feeHuf));
        answer.put("total_plata", money(sum + fee));
        answer.put("total_plata_huf", String.valueOf(sumHuf + feeHuf));
        answer.put("exchangerate", exchange);
        answer.put("data_start", format().format(start));
        answer.put("data_final", format().format(new Date(start.getTime() + minutes * 60_000L)));
        answer.put("id_tranzactie_parcare", id);
        return Reply.json(200, answer);
    }

    /** Op 7: the selling price of an active voucher type of the city (6 Oradea, 1 Timisoara). */
    @SuppressWarnings("unchecked")
    static Reply voucherToken(Request r) throws Exception {
        for (Object o : (List<Object>) Json.parse(read("voucher_types.json"))) {
            Map<String, Object> type = (Map<String, Object>) o;
            if (type.get("tip_voucher").equals(r.param("tip_voucher")) && type.get("oras_voucher").equals(r.param("oras_voucher"))
                    && !"0".equals(type.get("activ"))) {
                Map<String, Object> answer = ok();
                answer.put("total_plata", type.get("pret_vanzare"));
                return Reply.json(200, answer);
            }
        }
        return Reply.json(200, error("3", "This voucher is not sold"));
    }

    // ---- helpers ----

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("error_code", "0");
        m.put("error_message", "");
        m.put("provider_plata", TokenEndpoints.PROVIDER);
        m.put("date_personale_pf_necesare", false);
        return m;
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> m = ok();
        m.put("error_code", code);
        m.put("error_message", message);
        return m;
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(Backend.data(name)), StandardCharsets.UTF_8);
    }

    /** The first zone of parcare.xml whose child tag has this value; a tag ending in _tg looks among the heavy-traffic zones (zone_tg). */
    private static Element zoneBy(String tag, String value) throws Exception {
        NodeList zones = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(Backend.data("parcare.xml").toFile()).getElementsByTagName(tag.endsWith("_tg") ? "zone_tg" : "zone");
        for (int i = 0; i < zones.getLength(); i++) {
            Element zone = (Element) zones.item(i);
            if (!value.isEmpty() && value.equals(text(zone, tag))) return zone;
        }
        return null;
    }

    private static String text(Element zone, String tag) {
        for (Node n = zone.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag)) return n.getTextContent().trim();
        }
        return "";
    }

    private static double number(Element zone, String tag) {
        String t = text(zone, tag);
        return t.isEmpty() ? 0 : Double.parseDouble(t);
    }

    private static String stripPrefix(Element zone, String platePart) {
        String prefix = text(zone, "prefix");
        String p = platePart.trim();
        if (!prefix.isEmpty() && p.startsWith(prefix + " ")) p = p.substring(prefix.length() + 1).trim();
        return p;
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static Date endOfDay(Date start) throws Exception {
        return format().parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(start) + " 23:59:59");
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    }
}
