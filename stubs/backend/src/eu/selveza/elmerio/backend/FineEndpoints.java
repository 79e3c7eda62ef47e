// Stands in for the parking-fine servers: the city list of the app's API host
// (pay.parking-app.example/get_fine_cities.php, RestManager.getFineCities) and the fine lookup
// (pay.parking-service.example/get_amenda_parcare.php, ParkingFineTabFragment). Cities and the
// fines the stand-in holds come from the data folder (fines.json); a fine is found when city, notice
// number and plate match (and, where the fine has one, the series and the value asked).
package eu.selveza.elmerio.backend;

import static eu.selveza.elmerio.backend.VignetteEndpoints.money;
import static eu.selveza.elmerio.backend.VignetteEndpoints.number;
import static eu.selveza.elmerio.backend.VignetteEndpoints.plate;
import static eu.selveza.elmerio.backend.VignetteEndpoints.round;

import eu.selveza.elmerio.backend.Backend.Reply;
import eu.selveza.elmerio.backend.Backend.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FineEndpoints {

    public static final String CITIES_HOST = "pay.parking-app.example";
    public static final String CITIES = "/get_fine_cities.php";
    public static final String FINES_HOST = "pay.parking-service.example";
    public static final String LOOKUP = "/get_amenda_parcare.php";

    private static int tokens;

    private FineEndpoints() {
    }

    static void register(Backend b) {
        b.route(CITIES_HOST, CITIES, r -> VignetteEndpoints.get(r) ? Reply.json(200, cities()) : VignetteEndpoints.notAllowed(r));
        b.route(FINES_HOST, LOOKUP, FineEndpoints::lookup);
        b.onReset(FineEndpoints::defaults);
        defaults();
    }

    public static synchronized void defaults() {
        tokens = 0;
    }

    private static List<Object> cities() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : VignetteEndpoints.list(VignetteEndpoints.data("fines.json").get("cities"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[] {"id", "oras", "latitude", "longitude", "prices"}) m.put(k, c.get(k));
            out.add(m);
        }
        return out;
    }

    /**
     * exista 1 with the amounts (suma_pv the fine, total_plata with the commission) when the fine
     * is held, exista 0 when it is not.
     */
    private static Reply lookup(Request r) {
        if (!VignetteEndpoints.get(r)) return VignetteEndpoints.notAllowed(r);
        String number = r.param("nr_instiintare");
        String cityId = r.param("id_oras");
        if (number == null || cityId == null || r.param("nr_auto") == null) {
            return Reply.text(400, "nr_instiintare, nr_auto and id_oras are needed");
        }
        Map<String, Object> data = VignetteEndpoints.data("fines.json");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("exista", 0);
        answer.put("mesaj", "");
        for (Map<String, Object> fine : VignetteEndpoints.list(data.get("fines"))) {
            if (!String.valueOf(fine.get("city_id")).equals(cityId)
                    || !String.valueOf(fine.get("number")).equalsIgnoreCase(number.trim())
                    || !plate(String.valueOf(fine.get("plate"))).equals(plate(r.param("nr_auto")))) continue;
            double amount = number(fine.get("amount"));
            if (fine.containsKey("series")) {
                String value = r.param("suma_plata");
                if (!String.valueOf(fine.get("series")).equalsIgnoreCase(String.valueOf(r.param("serie_instiintare")).trim())
                        || value == null || Math.abs(number(value) - amount) > 0.005) continue;
            }
            double commission = round(amount * number(data.get("commission_percent_with_vat")) / 100);
            answer.put("exista", 1);
            answer.put("total_plata", money(amount + commission));
            answer.put("token", "F-" + nextToken());
            answer.put("suma_pv", money(amount));
            answer.put("valoare_amenda_fara_comision", amount);
            answer.put("valoare_comision_cu_tva", commission);
            break;
        }
        return Reply.json(200, answer);
    }

    private static synchronized int nextToken() {
        return ++tokens;
    }
}
