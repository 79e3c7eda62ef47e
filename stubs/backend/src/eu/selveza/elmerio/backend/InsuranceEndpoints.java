// Stands in for the insurance scripts of ElmerioApi's base (pay.parking-app.example): rca.php (RCA
// motor insurance, RcaManager), assistance.php (road assistance, AutoAssistanceManager) and
// travel.php (travel insurance, TravelInsuranceManager). Constants, vehicles, addresses and tariffs
// come from data/insurance; an offer request is kept under the id it gets, and its offers are
// priced from what it holds.
package eu.selveza.elmerio.backend;

import eu.selveza.elmerio.backend.Backend.Reply;
import eu.selveza.elmerio.backend.Backend.Request;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InsuranceEndpoints {

    public static final String HOST = "pay.parking-app.example";
    public static final String RCA = "/rca.php";
    public static final String ASSISTANCE = "/assistance.php";
    public static final String TRAVEL = "/travel.php";

    /** The error the apps read as "the service is under maintenance". */
    public static final int MAINTENANCE_ERROR = 115;
    private static final String MAINTENANCE_MESSAGE = "Serviciul este momentan în mentenanță. Vă rugăm reveniți.";
    private static final String LINKS = "https://pay.citylot.example/static_content/insurers/";

    /** Offer id -> the form of the offer request it stands for (every value of each field). */
    private static final Map<String, Map<String, List<String>>> offerRequests = new HashMap<>();
    private static int lastOfferId;
    private static boolean maintenance;

    private InsuranceEndpoints() {
    }

    static void register(Backend b) {
        b.route(HOST, RCA, r -> answer(r, "RCA"));
        b.route(HOST, ASSISTANCE, r -> answer(r, "AA"));
        b.route(HOST, TRAVEL, r -> answer(r, "TR"));
        b.onReset(InsuranceEndpoints::defaults);
        defaults();
    }

    // ---- state a test can set ----

    /** No offer requests, no maintenance. */
    public static synchronized void defaults() {
        offerRequests.clear();
        lastOfferId = 0;
        maintenance = false;
    }

    /** While on, every action of the three scripts fails with error 115 (maintenance). */
    public static synchronized void setMaintenance(boolean on) {
        maintenance = on;
    }

    /**
     * What an RCA order of the offer with this code costs: its price, or with direct settlement
     * its price_with_direct_compensation; null when no kept request made that offer.
     */
    @SuppressWarnings("unchecked")
    static synchronized Double rcaPrice(String offerCode, boolean directSettlement) throws Exception {
        if (offerCode == null) return null;
        for (Map.Entry<String, Map<String, List<String>>> kept : offerRequests.entrySet()) {
            String id = kept.getKey();
            if (!id.startsWith("RCA-") || !offerCode.startsWith(id + "-")) continue;
            int months = (int) number(offerCode.substring(offerCode.lastIndexOf('-') + 1));
            for (Object o : rcaOffers(id, kept.getValue(), months)) {
                Map<String, Object> offer = (Map<String, Object>) o;
                if (offer.get("code").equals(offerCode)) {
                    return number(offer.get(directSettlement ? "price_with_direct_compensation" : "price"));
                }
            }
        }
        return null;
    }

    // ---- handlers ----

    private static synchronized Reply answer(Request r, String product) throws Exception {
        Map<String, List<String>> form = form(r);
        String action = first(form, "action");
        Map<String, Object> a = new LinkedHashMap<>();
        if (maintenance) {
            a.put("success", false);
            a.put("error_code", MAINTENANCE_ERROR);
            a.put("error_no", MAINTENANCE_ERROR);
            a.put("error_message", MAINTENANCE_MESSAGE);
            return Reply.json(200, a);
        }
        switch (action) {
            case "get_constants":
                return Reply.json(200, constants(product));
            case "check_chassis_serie":
                return Reply.json(200, vehicle(first(form, "chassis_serie")));
            case "get_constants_city_county":
                return Reply.json(200, addresses());
            case "get_postal_code":
                return Reply.json(200, postalCode(first(form, "city_id")));
            case "insert_offer_request":
                return Reply.json(200, insertOfferRequest(product, form));
            case "get_offers":
                return Reply.json(200, offers(product, form));
            default:
                a.put("success", false);
                a.put("error_no", 1);
                a.put("error_message", "Unknown action: " + action);
                return Reply.json(200, a);
        }
    }

    /** The lists each product's form reads. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> constants(String product) throws Exception {
        String[] keys;
        Map<String, Object> data;
        if (product.equals("TR")) {
            data = (Map<String, Object>) read("travel_constants.json");
            keys = new String[] {"travel_scope", "travel_scope_0", "travel_scope_2", "travel_value", "destinations"};
        } else {
            data = (Map<String, Object>) read("vehicle_constants.json");
            keys = product.equals("RCA")
                    ? new String[] {"auto_sub_type", "caen", "auto_brand", "auto_fuel", "auto_utility_individual",
                            "auto_utility_company", "auto_registration_type"}
                    : new String[] {"auto_type", "caen", "auto_brand", "auto_utility", "auto_registration_type"};
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("success", true);
        a.put("error_code", 0);
        a.put("error_message", "");
        for (String key : keys) a.put(key, data.get(key));
        return a;
    }

    /** The registration data of a known chassis number; an unknown one answers success false. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> vehicle(String chassis) throws Exception {
        for (Object o : (List<Object>) read("vehicles.json")) {
            Map<String, Object> v = (Map<String, Object>) o;
            if (v.get("chasisSerial").equals(chassis)) {
                Map<String, Object> a = new LinkedHashMap<>(v);
                a.put("success", true);
                return a;
            }
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("success", false);
        return a;
    }

    /** Counties and localities; the localities' postal codes stay with the stand-in. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> addresses() throws Exception {
        Map<String, Object> data = (Map<String, Object>) read("addresses.json");
        List<Object> cities = new ArrayList<>();
        for (Object o : (List<Object>) data.get("city")) {
            Map<String, Object> city = new LinkedHashMap<>((Map<String, Object>) o);
            city.remove("postalCode");
            cities.add(city);
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("success", true);
        a.put("county", data.get("county"));
        a.put("city", cities);
        return a;
    }

    /** A locality's postal code. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> postalCode(String cityId) throws Exception {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("success", false);
        a.put("postalCode", "");
        for (Object o : (List<Object>) ((Map<String, Object>) read("addresses.json")).get("city")) {
            Map<String, Object> city = (Map<String, Object>) o;
            if (city.get("ID").equals(cityId)) {
                a.put("success", true);
                a.put("postalCode", city.get("postalCode"));
            }
        }
        return a;
    }

    /**
     * Keeps the request under a new offer id. A request without the fields its offers are priced
     * from, or starting before tomorrow, is refused.
     */
    private static Map<String, Object> insertOfferRequest(String product, Map<String, List<String>> form) {
        String[] required = product.equals("TR")
                ? new String[] {"data_start", "tara_destinatie", "scop_calatorie", "nr_zile", "calator_cnp[]"}
                : new String[] {"plate_no", "serie_sasiu", "tip_auto", "utilizator_cnp", "valabiladela"};
        Map<String, Object> a = new LinkedHashMap<>();
        String error = null;
        for (String field : required) {
            if (first(form, field).isEmpty()) {
                error = "Missing field: " + field;
                break;
            }
        }
        if (error == null) {
            String start = first(form, product.equals("TR") ? "data_start" : "valabiladela");
            try {
                if (!LocalDate.parse(start).isAfter(LocalDate.now())) error = "The start date must be after today.";
            } catch (DateTimeParseException e) {
                error = "Invalid start date: " + start;
            }
        }
        if (error != null) {
            a.put("success", false);
            a.put("offer_id", "");
            a.put("status", 0);
            a.put("error_message", error);
            a.put("error_no", 2);
            return a;
        }
        String id = product + "-" + (++lastOfferId);
        offerRequests.put(id, form);
        a.put("success", true);
        a.put("offer_id", id);
        a.put("status", 1);
        a.put("error_message", null);
        a.put("error_no", 0);
        return a;
    }

    /** The offers for a kept request: RCA and road assistance by months, travel by insured value. */
    private static Map<String, Object> offers(String product, Map<String, List<String>> form) throws Exception {
        Map<String, List<String>> request = offerRequests.get(first(form, "request_code"));
        Map<String, Object> a = new LinkedHashMap<>();
        if (request == null || !first(form, "request_code").startsWith(product + "-")) {
            a.put("success", false);
            a.put("error_message", "Unknown request: " + first(form, "request_code"));
            a.put("error_no", 3);
            a.put("results", new ArrayList<>());
            return a;
        }
        String code = first(form, "request_code");
        List<Object> results;
        if (product.equals("RCA")) {
            results = rcaOffers(code, request, (int) number(first(form, "months")));
            a.put("message_to_client", "");
        } else if (product.equals("AA")) {
            results = assistanceOffers(code, request, first(form, "months"));
        } else {
            results = travelOffers(code, request, first(form, "insurance_value"));
        }
        a.put("success", true);
        a.put("status", 1);
        a.put("error_no", 0);
        a.put("results", results);
        return a;
    }

    /**
     * Each insurer's yearly base, raised by the engine power, the vehicle type and the owner (young
     * drivers and companies pay more); shorter periods cost 15% more per month.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> rcaOffers(String code, Map<String, List<String>> request, int months) throws Exception {
        double yearly = typeFactor(first(request, "tip_auto")) * (1 + number(first(request, "putere_kw")) / 100)
                * ownerFactor(request);
        List<Object> results = new ArrayList<>();
        for (Object o : (List<Object>) read("rca_insurers.json")) {
            Map<String, Object> insurer = (Map<String, Object>) o;
            String name = (String) insurer.get("insurer");
            double annual = number(insurer.get("base")) * yearly;
            double price = round(annual * months / 12 * (months < 12 ? 1.15 : 1));
            Map<String, Object> offer = new LinkedHashMap<>();
            offer.put("months", months);
            offer.put("price", price);
            offer.put("price_with_direct_compensation", round(price + number(insurer.get("direct_compensation")) * months / 12));
            offer.put("insurer", name);
            offer.put("cedam", insurer.get("cedam"));
            offer.put("code", code + "-" + name + "-" + months);
            offer.put("currency", "LEI");
            offer.put("insurer_logo", LINKS + name + ".png");
            offer.put("pid", LINKS + name + "/rca_pid.pdf");
            offer.put("dnt", LINKS + name + "/rca_dnt.pdf");
            offer.put("net_premium", String.valueOf(round(price * 0.88)));
            offer.put("broker_comission_value", String.valueOf(round(price * 0.12)));
            offer.put("reference_tariff", String.valueOf(round(annual * 1.4 * months / 12)));
            results.add(offer);
        }
        return results;
    }

    /** Each package's yearly base, more for heavy or older vehicles; shorter periods cost 20% more per month. */
    @SuppressWarnings("unchecked")
    private static List<Object> assistanceOffers(String code, Map<String, List<String>> request, String months) throws Exception {
        int m = (int) number(months);
        double factor = (number(first(request, "masa")) > 3500 ? 1.5 : 1)
                * (LocalDate.now().getYear() - number(first(request, "anul_fabricatiei")) > 10 ? 1.2 : 1);
        List<Object> results = new ArrayList<>();
        for (Object o : (List<Object>) read("assistance_packages.json")) {
            Map<String, Object> pkg = (Map<String, Object>) o;
            String insurer = (String) pkg.get("insurer");
            Map<String, Object> offer = new LinkedHashMap<>();
            offer.put("price", round(number(pkg.get("base")) * factor * m / 12 * (m < 12 ? 1.2 : 1)));
            offer.put("insurer", insurer);
            offer.put("months", months);
            offer.put("code", code + "-" + pkg.get("package") + "-" + months);
            offer.put("currency", "LEI");
            offer.put("package", pkg.get("package"));
            offer.put("packageName", pkg.get("packageName"));
            offer.put("message", pkg.get("message"));
            offer.put("pid", LINKS + insurer + "/assistance_pid.pdf");
            offer.put("dnt", LINKS + insurer + "/assistance_dnt.pdf");
            results.add(offer);
        }
        return results;
    }

    /**
     * Each insurer's price per day and traveller, times the days, the insured value, the
     * destination, the sports or the work, transit, and double for travellers of 65 or more.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> travelOffers(String code, Map<String, List<String>> request, String insuredValue) throws Exception {
        Map<String, Object> t = (Map<String, Object>) read("travel_tariffs.json");
        double travellers = 0;
        for (String cnp : request.getOrDefault("calator_cnp[]", new ArrayList<>())) {
            travellers += age(cnp) >= number(t.get("senior_age")) ? number(t.get("senior")) : 1;
        }
        String scope = first(request, "scop_calatorie");
        double factor = travellers * number(first(request, "nr_zile"))
                * factor(t, "insured_value", insuredValue)
                * factor(t, "destination", first(request, "tara_destinatie"))
                * (scope.equals("0") ? factor(t, "sports", first(request, "sporturi")) : 1)
                * (scope.equals("2") ? factor(t, "work", first(request, "munca")) : 1)
                * (first(request, "cu_tranzit").equals("1") ? number(t.get("transit")) : 1);
        List<Object> results = new ArrayList<>();
        for (Object o : (List<Object>) t.get("insurers")) {
            Map<String, Object> insurer = (Map<String, Object>) o;
            String name = (String) insurer.get("insurer");
            Map<String, Object> offer = new LinkedHashMap<>();
            offer.put("price", round(number(insurer.get("per_day")) * factor));
            offer.put("insurer", name);
            offer.put("code", code + "-" + name + "-" + insuredValue);
            offer.put("logo", LINKS + name + ".png");
            offer.put("pid", LINKS + name + "/travel_pid.pdf");
            offer.put("dnt", LINKS + name + "/travel_dnt.pdf");
            offer.put("wording_link", LINKS + name + "/travel_terms.pdf");
            results.add(offer);
        }
        return results;
    }

    // ---- helpers ----

    private static double typeFactor(String autoType) {
        switch (autoType) {
            case "3": return 0.6;
            case "5": return 1.4;
            case "6": return 0.3;
            default: return 1;
        }
    }

    /** Companies pay 25% more, owners under 25 half as much again. */
    private static double ownerFactor(Map<String, List<String>> request) {
        if (!first(request, "utilizator_tip").equals("0")) return 1.25;
        return age(first(request, "utilizator_cnp")) < 25 ? 1.5 : 1;
    }

    /** Age in years from a CNP's sex/century digit and birth date; 0 when it cannot be read. */
    private static int age(String cnp) {
        try {
            int century = "12".indexOf(cnp.charAt(0)) >= 0 ? 1900 : "34".indexOf(cnp.charAt(0)) >= 0 ? 1800 : 2000;
            LocalDate born = LocalDate.of(century + Integer.parseInt(cnp.substring(1, 3)),
                    Integer.parseInt(cnp.substring(3, 5)), Integer.parseInt(cnp.substring(5, 7)));
            return java.time.Period.between(born, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static double factor(Map<String, Object> tariffs, String table, String key) {
        Object v = ((Map<String, Object>) tariffs.get(table)).get(key);
        return v == null ? 1 : number(v);
    }

    private static double number(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static Object read(String name) throws Exception {
        return Json.parse(Files.readString(Backend.data("insurance/" + name), StandardCharsets.UTF_8));
    }

    private static String first(Map<String, List<String>> form, String name) {
        List<String> values = form.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    /** Query and form fields with every value in order, as the per-traveller arrays need. */
    private static Map<String, List<String>> form(Request r) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (String part : new String[] {r.rawQuery, r.form.isEmpty() ? null : r.body()}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
                m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        return m;
    }
}
