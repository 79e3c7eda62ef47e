// Stands in for the vignette price lists and the Bulgarian vignette check of the app's API host
// (pay.parking-app.example, RestManager): vignete_romania_json.php, vignete_ungaria_json.php,
// vignete_bulgaria_json.php and vignette_bulgaria.php?action=check_plate_number. Prices come from
// the data folder (vignettes_ro.json, vignettes_hu.json, vignettes_bg.json): net prices and VAT
// rates for RO and BG, forint prices and the exchange rate for HU. The token service
// (TokenEndpoints, ops 4, 13 and 14) quotes from the same lists.
package eu.selveza.elmerio.backend;

import eu.selveza.elmerio.backend.Backend.Reply;
import eu.selveza.elmerio.backend.Backend.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VignetteEndpoints {

    public static final String HOST = "pay.parking-app.example";
    public static final String RO_PRICES = "/vignete_romania_json.php";
    public static final String HU_PRICES = "/vignete_ungaria_json.php";
    public static final String BG_PRICES = "/vignete_bulgaria_json.php";
    public static final String BG_CHECK = "/vignette_bulgaria.php";

    /** The languages of the app; a description the data file lacks in one of them is given in English. */
    private static final String[] LANGUAGES = {"en", "ro", "hu", "de", "fr", "it", "sr"};

    private VignetteEndpoints() {
    }

    static void register(Backend b) {
        b.route(HOST, RO_PRICES, r -> get(r) ? Reply.json(200, roPrices()) : notAllowed(r));
        b.route(HOST, HU_PRICES, r -> get(r) ? Reply.json(200, huPrices()) : notAllowed(r));
        b.route(HOST, BG_PRICES, r -> get(r) ? Reply.json(200, bgPrices()) : notAllowed(r));
        b.route(HOST, BG_CHECK, VignetteEndpoints::bgCheck);
    }

    // ---- price lists ----

    /** RO: each duration's VAT and total computed from its net price and the VAT rate. */
    static Map<String, Object> roPrices() {
        Map<String, Object> data = data("vignettes_ro.json");
        double vat = number(data.get("vat_percent"));
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> c : list(data.get("vehicle_category"))) {
            List<Object> durations = new ArrayList<>();
            for (Map<String, Object> d : list(c.get("duration"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("provider_id", d.get("provider_id"));
                m.put("days", d.get("days"));
                m.put("description", descriptions(d.get("description")));
                putNetPrices(m, number(d.get("price_no_vat")), vat);
                m.put("chassis_number_required", d.get("chassis_number_required"));
                m.put("period", d.get("period"));
                m.put("service_advance_maxinterval", d.get("service_advance_maxinterval"));
                durations.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("category_type_id", c.get("category_type_id"));
            m.put("description", descriptions(c.get("description")));
            m.put("duration", durations);
            categories.add(m);
        }
        return priceList(categories, data.get("countries"));
    }

    /** HU: prices in forints, turned into lei at the list's exchange rate (lei per forint). */
    static Map<String, Object> huPrices() {
        Map<String, Object> data = data("vignettes_hu.json");
        double vat = number(data.get("vat_percent"));
        double rate = number(data.get("exchange_rate"));
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> c : list(data.get("vehicle_category"))) {
            List<Object> durations = new ArrayList<>();
            for (Map<String, Object> d : list(c.get("duration"))) {
                double huf = number(d.get("price_total_huf"));
                double total = round(huf * rate);
                double net = round(total * 100 / (100 + vat));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("duration_id", d.get("duration_id"));
                m.put("days", d.get("days"));
                m.put("description", descriptions(d.get("description")));
                m.put("price_no_vat", net);
                m.put("price_vat", round(total - net));
                m.put("price_total", total);
                m.put("price_total_huf", huf);
                durations.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("category_id", c.get("category_id"));
            m.put("description", descriptions(c.get("description")));
            m.put("exchange_rate", rate);
            m.put("duration", durations);
            categories.add(m);
        }
        return priceList(categories, null);
    }

    /** BG: as RO, with category_id, duration_id and is_simplified. */
    static Map<String, Object> bgPrices() {
        Map<String, Object> data = data("vignettes_bg.json");
        double vat = number(data.get("vat_percent"));
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> c : list(data.get("vehicle_category"))) {
            List<Object> durations = new ArrayList<>();
            for (Map<String, Object> d : list(c.get("duration"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("duration_id", d.get("duration_id"));
                m.put("days", d.get("days"));
                m.put("description", descriptions(d.get("description")));
                putNetPrices(m, number(d.get("price_no_vat")), vat);
                m.put("is_simplified", d.get("is_simplified"));
                durations.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("category_id", c.get("category_id"));
            m.put("description", descriptions(c.get("description")));
            m.put("duration", durations);
            categories.add(m);
        }
        return priceList(categories, data.get("countries"));
    }

    /** Lei per euro, for the euro amounts of the BG token answer. */
    static double bgRonPerEur() {
        return number(data("vignettes_bg.json").get("ron_per_eur"));
    }

    /** The duration as listed by roPrices(), or null when the category or duration is unknown. */
    static Map<String, Object> roDuration(String categoryId, String providerId) {
        return find(roPrices(), "category_type_id", categoryId, "provider_id", providerId);
    }

    /** The duration as listed by huPrices() (with the category's exchange_rate), or null. */
    static Map<String, Object> huDuration(String categoryId, String durationId) {
        return find(huPrices(), "category_id", categoryId, "duration_id", durationId);
    }

    /** The duration as listed by bgPrices(), or null. */
    static Map<String, Object> bgDuration(String categoryId, String durationId) {
        return find(bgPrices(), "category_id", categoryId, "duration_id", durationId);
    }

    // ---- vignette_bulgaria.php ----

    /**
     * check_plate_number: the vignette the list's "sold" entries hold for the plate and country
     * (start_date, end_date as yyyy-MM-dd HH:mm:ss), or status "0" with empty fields.
     */
    private static Reply bgCheck(Request r) {
        if (!get(r)) return notAllowed(r);
        if (!"check_plate_number".equals(r.param("action"))) return Reply.text(400, "unknown action " + r.param("action"));
        String plate = plate(r.param("plate_number"));
        String country = r.param("country_code");
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String k : new String[] {"price", "start_date", "end_date", "vignette_code", "vehicle_class"}) answer.put(k, "");
        answer.put("status", "0");
        for (Map<String, Object> sold : list(data("vignettes_bg.json").get("sold"))) {
            if (!plate(String.valueOf(sold.get("plate_number"))).equals(plate)
                    || !String.valueOf(sold.get("country_code")).equalsIgnoreCase(String.valueOf(country))) continue;
            Map<String, Object> d = bgDuration(String.valueOf(sold.get("category_id")), String.valueOf(sold.get("duration_id")));
            LocalDate start = LocalDate.now().plusDays((long) number(sold.get("start_days_from_today")));
            LocalDate end = start.plusDays((long) number(d.get("days")) - 1);
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            answer.put("price", money(number(d.get("price_total"))));
            answer.put("start_date", start.atStartOfDay().format(f));
            answer.put("end_date", end.atTime(23, 59, 59).format(f));
            answer.put("status", "1");
            answer.put("vignette_code", sold.get("vignette_code"));
            answer.put("vehicle_class", sold.get("category_id"));
            break;
        }
        return Reply.json(200, answer);
    }

    // ---- helpers ----

    private static Map<String, Object> find(Map<String, Object> prices, String categoryKey, String categoryId,
                                            String durationKey, String durationId) {
        for (Map<String, Object> c : list(prices.get("vehicle_category"))) {
            if (!String.valueOf(c.get(categoryKey)).equals(categoryId)) continue;
            for (Map<String, Object> d : list(c.get("duration"))) {
                if (String.valueOf(d.get(durationKey)).equals(durationId)) {
                    Map<String, Object> m = new LinkedHashMap<>(d);
                    if (c.containsKey("exchange_rate")) m.put("exchange_rate", c.get("exchange_rate"));
                    return m;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> priceList(List<Object> categories, Object countries) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("vehicle_category", categories);
        if (countries != null) m.put("countries", countries);
        return m;
    }

    private static void putNetPrices(Map<String, Object> m, double net, double vatPercent) {
        double vat = round(net * vatPercent / 100);
        m.put("price_no_vat", round(net));
        m.put("price_vat", vat);
        m.put("price_total", round(net + vat));
    }

    private static Map<String, Object> descriptions(Object given) {
        Map<String, Object> in = given instanceof Map ? map(given) : new LinkedHashMap<>();
        Map<String, Object> out = new LinkedHashMap<>();
        for (String lang : LANGUAGES) out.put(lang, in.containsKey(lang) ? in.get(lang) : in.get("en"));
        return out;
    }

    /** A plate as the app may send it: upper case, no spaces or dashes. */
    static String plate(String s) {
        return s == null ? "" : s.replaceAll("[\\s-]", "").toUpperCase();
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** An amount as the token service writes it, e.g. "30.25". */
    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static double number(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    /** A JSON file of the data folder, read as it is now. */
    static Map<String, Object> data(String name) {
        try {
            return map(Json.parse(new String(Files.readAllBytes(Backend.data(name)), StandardCharsets.UTF_8)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stand-in data " + name + " unreadable", e);
        }
    }

    static boolean get(Request r) {
        return r.method.equals("GET") || r.method.equals("HEAD");
    }

    static Reply notAllowed(Request r) {
        return Reply.text(405, r.method + " not allowed on " + r.host + r.path);
    }
}
