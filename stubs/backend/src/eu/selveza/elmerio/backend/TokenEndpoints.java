// Stands in for the token service (pay.service.example/generate_token.php, TokenRequestsManager):
// one address for every pre-payment quote, told apart by the "op" parameter. Served here: 2 (parking
// fine), 4 (HU vignette), 9 (heavy traffic by card), 13 (BG vignette), 14 (RO vignette); ParkingEndpoints
// prices 1 (RO card parking), 5 (HU parking) and 7 (beep voucher). Vignette
// quotes come from the price lists of VignetteEndpoints; the heavy-traffic price from the zone of
// the parking XML (data folder, parcare.xml) whose short number is asked.
package eu.selveza.elmerio.backend;

import static eu.selveza.elmerio.backend.VignetteEndpoints.money;
import static eu.selveza.elmerio.backend.VignetteEndpoints.number;
import static eu.selveza.elmerio.backend.VignetteEndpoints.round;

import eu.selveza.elmerio.backend.Backend.Reply;
import eu.selveza.elmerio.backend.Backend.Request;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TokenEndpoints {

    public static final String HOST = "pay.service.example";
    public static final String PATH = "/generate_token.php";

    /** The card processor the service names (anything but "braintree" lets the app go on). */
    static final String PROVIDER = "payu";

    /** The service's clock: the machine's, which the app shares. */
    static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter START_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Offsets as +0200, not +02:00: the app reads these dates with SimpleDateFormat's "Z", which
     * takes both forms on a device but only +0200 on a desktop JVM (Robolectric).
     */
    static final DateTimeFormatter ISO_OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateTimeFormatter MOMENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static int issued;
    /** offer_id -> the vignette's data_start and data_final, for the payment status to answer. */
    private static final Map<String, String[]> validity = new HashMap<>();

    private TokenEndpoints() {
    }

    static void register(Backend b) {
        b.route(HOST, PATH, TokenEndpoints::generateToken);
        b.onReset(TokenEndpoints::defaults);
        defaults();
    }

    public static synchronized void defaults() {
        issued = 0;
        validity.clear();
    }

    /** The validity (from, to) of the vignette quoted under offerId, or null. */
    static synchronized String[] validity(String offerId) {
        return validity.get(offerId);
    }

    private static Reply generateToken(Request r) throws Exception {
        if (!VignetteEndpoints.get(r)) return VignetteEndpoints.notAllowed(r);
        String op = r.param("op");
        if (op == null) return Reply.text(400, "op missing");
        switch (op) {
            case "1": return op1(r);
            case "2": return op2(r);
            case "4": return op4(r);
            case "5": return op5(r);
            case "7": return op7(r);
            case "9": return op9(r);
            case "13": return op13(r);
            case "14": return op14(r);
            default: return Reply.text(400, "unknown op " + op);
        }
    }

    // ---- parking ops, served by the parking area's stand-in ----

    /** RO card parking. */
    private static Reply op1(Request r) throws Exception {
        return ParkingEndpoints.cardParkingToken(r);
    }

    /** HU parking. */
    private static Reply op5(Request r) throws Exception {
        return ParkingEndpoints.huParkingToken(r);
    }

    /** Beep voucher. */
    private static Reply op7(Request r) throws Exception {
        return ParkingEndpoints.voucherToken(r);
    }

    // ---- op 2: parking fine (the amounts were given by get_amenda_parcare.php) ----

    private static Reply op2(Request r) {
        Map<String, Object> m = ok();
        m.put("date_personale_pf_necesare", true);
        return Reply.json(200, m);
    }

    // ---- vignettes ----

    /** RO vignette: category and provider_id (the duration) priced from the RO list. */
    private static Reply op14(Request r) {
        Map<String, Object> d = VignetteEndpoints.roDuration(r.param("categorie"), r.param("provider_id"));
        if (d == null) return error("1", "Unknown vignette category or duration");
        if ("1".equals(d.get("chassis_number_required"))) {
            String vin = r.param("serie_sasiu");
            if (vin == null || vin.length() != 17) return error("2", "This vignette needs the chassis number (VIN)");
        }
        LocalDate start = startDate(r);
        int advance = Integer.parseInt(String.valueOf(d.get("service_advance_maxinterval")));
        if (start == null || start.isBefore(today()) || start.isAfter(today().plusDays(advance))) {
            return error("3", "The start date must be between today and " + advance + " days ahead");
        }
        double total = number(d.get("price_total"));
        Map<String, Object> m = vignetteQuote(start, (long) number(d.get("days")), total, "RO");
        m.put("numar_vigneta", "RO" + m.get("offer_id"));
        return Reply.json(200, m);
    }

    /** HU vignette: lei and forint totals at the list's exchange rate. */
    private static Reply op4(Request r) {
        Map<String, Object> d = VignetteEndpoints.huDuration(r.param("categorie"), r.param("tip_vigneta"));
        if (d == null) return error("1", "Unknown vignette category or duration");
        LocalDate start = startDate(r);
        if (start == null || start.isBefore(today())) return error("3", "The start date cannot be in the past");
        double total = number(d.get("price_total"));
        String huf = String.valueOf(Math.round(number(d.get("price_total_huf"))));
        Map<String, Object> m = vignetteQuote(start, (long) number(d.get("days")), total, "HU");
        m.put("total_plata_huf", huf);
        m.put("suma_vigneta_huf", huf);
        m.put("comision_huf", "0");
        m.put("exchangerate", number(d.get("exchange_rate")));
        return Reply.json(200, m);
    }

    /** BG vignette: weekend vignettes start Friday to Sunday only; euro amounts at the list's rate. */
    private static Reply op13(Request r) {
        Map<String, Object> d = VignetteEndpoints.bgDuration(r.param("categorie"), r.param("tip_vigneta"));
        if (d == null) return error("1", "Unknown vignette category or duration");
        LocalDate start = startDate(r);
        if (start == null || start.isBefore(today()) || start.isAfter(today().plusDays(30))) {
            return error("3", "The start date must be between today and 30 days ahead");
        }
        DayOfWeek day = start.getDayOfWeek();
        if ("WEEKEND".equals(d.get("duration_id")) && day != DayOfWeek.FRIDAY && day != DayOfWeek.SATURDAY
                && day != DayOfWeek.SUNDAY) {
            return error("4", "A weekend vignette starts on Friday, Saturday or Sunday");
        }
        double total = number(d.get("price_total"));
        String eur = money(round(total / VignetteEndpoints.bgRonPerEur()));
        Map<String, Object> m = vignetteQuote(start, (long) number(d.get("days")), total, "BG");
        m.put("total_plata_eur", eur);
        m.put("suma_vigneta_eur", eur);
        m.put("comision_eur", "0.00");
        m.put("numar_vigneta", "BG" + m.get("offer_id"));
        return Reply.json(200, m);
    }

    /** A vignette valid from start (now, when start is today) to the end of its last day. */
    private static Map<String, Object> vignetteQuote(LocalDate start, long days, double total, String country) {
        LocalDateTime from = start.equals(today())
                ? LocalDateTime.now(ZONE).truncatedTo(ChronoUnit.SECONDS) : start.atStartOfDay();
        LocalDateTime to = start.plusDays(days - 1).atTime(23, 59, 59);
        Map<String, Object> m = ok();
        m.put("total_plata", money(total));
        m.put("suma_vigneta", money(total));
        m.put("comision", "0.00");
        m.put("offer_id", country + "-" + next());
        m.put("data_start", from.atZone(ZONE).format(ISO_OFFSET));
        m.put("data_final", to.atZone(ZONE).format(ISO_OFFSET));
        synchronized (TokenEndpoints.class) {
            validity.put((String) m.get("offer_id"), new String[] {(String) m.get("data_start"), (String) m.get("data_final")});
        }
        m.put("date_personale_pf_necesare", true);
        return m;
    }

    // ---- op 9: heavy traffic by card ----

    /** comanda is "+A [prefix ]plate, ID=B<guid>"; the zone is the heavy-traffic zone numbered nr_scurt. */
    private static Reply op9(Request r) throws Exception {
        Element zone = heavyTrafficZone(r.param("nr_scurt"));
        if (zone == null || !"Y".equalsIgnoreCase(text(zone, "card_tg"))) {
            // status 0: the app says card payment is unavailable
            return error("2", "Card payment is not available in this zone");
        }
        Matcher command = Pattern.compile("^\\+A (?:(\\S+) )?(\\S+), ID=B[0-9a-fA-F]{32}$")
                .matcher(String.valueOf(r.param("comanda")));
        if (!command.matches()) return refused("5", "Unreadable command");
        String prefix = text(zone, "prefix_tg");
        if (!prefix.isEmpty() && !prefix.equals(command.group(1))) return refused("5", "The command is not for this zone");
        LocalDateTime start;
        try {
            start = blank(r.param("startat")) ? LocalDateTime.now(ZONE).truncatedTo(ChronoUnit.SECONDS)
                    : LocalDateTime.parse(r.param("startat"), MOMENT);
        } catch (DateTimeParseException e) {
            return refused("3", "Unreadable start time");
        }
        long minutes = Long.parseLong(r.param("minute"));
        int n = next();
        Map<String, Object> m = ok();
        m.put("total_plata", text(zone, "pricecard_tg"));
        m.put("moment_start", start.format(MOMENT));
        m.put("moment_final", start.plusMinutes(minutes).format(MOMENT));
        m.put("mesaj_raspuns", "Heavy traffic " + text(zone, "name_en_tg") + " for " + command.group(2));
        m.put("id_tranzactie", String.valueOf(n));
        m.put("nr_inmatriculare", command.group(2));
        m.put("id_sms_iesire", String.valueOf(n));
        return Reply.json(200, m);
    }

    private static Element heavyTrafficZone(String number) throws Exception {
        NodeList zones = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(Backend.data("parcare.xml").toFile()).getElementsByTagName("zone_tg");
        for (int i = 0; i < zones.getLength(); i++) {
            Element zone = (Element) zones.item(i);
            if (text(zone, "number_tg").equals(number)) return zone;
        }
        return null;
    }

    private static String text(Element e, String tag) {
        NodeList l = e.getElementsByTagName(tag);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    // ---- helpers ----

    private static LocalDate startDate(Request r) {
        try {
            return LocalDate.parse(String.valueOf(r.param("data_start")), START_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    private static synchronized int next() {
        return ++issued;
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("provider_plata", PROVIDER);
        m.put("status", 1);
        m.put("error_code", "0");
        m.put("error_message", "");
        return m;
    }

    /** A refusal with status 0. */
    private static Reply error(String code, String message) {
        Map<String, Object> m = ok();
        m.put("status", 0);
        m.put("error_code", code);
        m.put("error_message", message);
        return Reply.json(200, m);
    }

    /** A refusal the parking-type flows show with its message (status 1, an error code). */
    private static Reply refused(String code, String message) {
        Map<String, Object> m = ok();
        m.put("error_code", code);
        m.put("error_message", message);
        return Reply.json(200, m);
    }
}
