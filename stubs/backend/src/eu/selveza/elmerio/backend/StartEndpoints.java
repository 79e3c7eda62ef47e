// Stands in for the servers the app reads at start-up: the parking XML zip (files.example, read by
// ConfigManager), the system status JSON and the terms pages on S3 (RestManager.getServiceInfo /
// SyncManager, RestManager.getTermsAndConditions), the status check (m.status-check.example,
// RestManager.testCall) and LogDNA ingest (logs.logdna.com, LogDnaService).
package eu.selveza.elmerio.backend;

import eu.selveza.elmerio.backend.Backend.Reply;
import eu.selveza.elmerio.backend.Backend.Request;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StartEndpoints {

    public static final String FILES = "files.example";
    public static final String S3 = "s3.eu-central-1.amazonaws.com";
    public static final String STATUS_CHECK = "m.status-check.example";
    public static final String LOGDNA = "logs.logdna.com";

    public static final String PARKING_ZIP = "/configs/parcare.zip";
    public static final String SYSTEM_STATUS = "/parking-app-configs/APP/system-status-prod.json";
    public static final String TERMS_DIR = "/parking-app-site/terms-and-conditions/mobile/";
    public static final String GET_CALL = "/get_call.php";
    public static final String LOG_INGEST = "/logs/ingest";

    /** module_id -> {operator_id, app_system_status, app_system_message}. */
    private static final TreeMap<Integer, Object[]> modules = new TreeMap<>();
    private static final List<Map<String, Object>> logLines = new ArrayList<>();
    private static int batches;

    private StartEndpoints() {
    }

    static void register(Backend b) {
        b.route(FILES, PARKING_ZIP, StartEndpoints::parkingZip);
        b.route(S3, SYSTEM_STATUS, r -> get(r) ? Reply.json(200, systemStatus()) : notAllowed(r));
        for (String lang : new String[] {"ro", "hu", "en"}) {
            b.route(S3, TERMS_DIR + lang + ".html", r -> terms(r, lang));
        }
        b.route(STATUS_CHECK, GET_CALL, StartEndpoints::getCall);
        b.route(LOGDNA, LOG_INGEST, StartEndpoints::ingest);
        b.onReset(StartEndpoints::defaults);
        defaults();
    }

    // ---- state a test can set ----

    /** Everything working: only module 0 (the app-wide entry the app reads), status 0, no message; no log lines. */
    public static synchronized void defaults() {
        modules.clear();
        modules.put(0, new Object[] {0, 0, ""});
        logLines.clear();
        batches = 0;
    }

    /**
     * The app-wide status (module 0) that SyncManager copies into ELMERIOApp.status_sistem and
     * mesaj_status_sistem: 0 hides the status button, 1 shows an info icon, other values a warning.
     */
    public static void setSystemStatus(int status, String message) {
        setModuleStatus(0, 0, status, message);
    }

    /** Adds or replaces one entry of the system status list. */
    public static synchronized void setModuleStatus(int moduleId, int operatorId, int status, String message) {
        modules.put(moduleId, new Object[] {operatorId, status, message});
    }

    /** The lines LogDNA has received so far (each as sent: a JSON object as a map), oldest first. */
    public static synchronized List<Map<String, Object>> logLines() {
        return new ArrayList<>(logLines);
    }

    // ---- handlers ----

    private static boolean get(Request r) {
        return r.method.equals("GET") || r.method.equals("HEAD");
    }

    private static Reply notAllowed(Request r) {
        return Reply.text(405, r.method + " not allowed on " + r.host + r.path);
    }

    /** The zip holds one entry, parcare.xml, made from the data folder's parcare.xml as it is now. */
    private static Reply parkingZip(Request r) throws Exception {
        if (!get(r)) return notAllowed(r);
        Path xml = Backend.data("parcare.xml");
        if (!Files.isRegularFile(xml)) return Reply.text(404, "no " + xml);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("parcare.xml"));
            zip.write(Files.readAllBytes(xml));
            zip.closeEntry();
        }
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    private static synchronized List<Map<String, Object>> systemStatus() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> e : modules.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("module_id", e.getKey());
            m.put("operator_id", e.getValue()[0]);
            m.put("app_system_status", e.getValue()[1]);
            m.put("app_system_message", e.getValue()[2]);
            list.add(m);
        }
        return list;
    }

    private static Reply terms(Request r, String lang) throws Exception {
        if (!get(r)) return notAllowed(r);
        Path page = Backend.data("terms_" + lang + ".html");
        if (!Files.isRegularFile(page)) return Reply.text(404, "no " + page);
        return new Reply(200, "text/html; charset=utf-8", Files.readAllBytes(page));
    }

    /** A JSON string: "ok" while module 0 has status 0, else its status and message. */
    private static Reply getCall(Request r) {
        if (!get(r)) return notAllowed(r);
        Object[] system;
        synchronized (StartEndpoints.class) {
            system = modules.getOrDefault(0, new Object[] {0, 0, ""});
        }
        int status = (Integer) system[1];
        String message = system[2] == null ? "" : system[2].toString();
        String text = status == 0 ? "ok" : "status " + status + (message.isEmpty() ? "" : ": " + message);
        return Reply.json(200, text);
    }

    /** POST /logs/ingest?hostname&now&apikey with {lines:[...], uid}: keeps the lines, answers a status. */
    private static Reply ingest(Request r) {
        if (!r.method.equals("POST")) return notAllowed(r);
        Map<String, Object> answer = new LinkedHashMap<>();
        // Only presence is checked here, so any non-empty apikey is accepted, unlike the LogDNA
        // ingest service, which refuses an ingestion key that does not belong to an account.
        String apikey = r.query.get("apikey");
        if (apikey == null || apikey.isEmpty()) {
            answer.put("error", "missing apikey");
            answer.put("status", "error");
            return Reply.json(401, answer);
        }
        String hostname = r.query.get("hostname");
        if (hostname == null || hostname.isEmpty()) {
            answer.put("error", "missing hostname");
            answer.put("status", "error");
            return Reply.json(400, answer);
        }
        Object body;
        try {
            body = Json.parse(r.body());
        } catch (IllegalArgumentException e) {
            answer.put("error", e.getMessage());
            answer.put("status", "error");
            return Reply.json(400, answer);
        }
        Object lines = body instanceof Map ? ((Map<?, ?>) body).get("lines") : null;
        if (!(lines instanceof List)) {
            answer.put("error", "body needs a lines array");
            answer.put("status", "error");
            return Reply.json(400, answer);
        }
        int batch;
        synchronized (StartEndpoints.class) {
            for (Object line : (List<?>) lines) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = line instanceof Map ? (Map<String, Object>) line : Map.of("line", String.valueOf(line));
                logLines.add(m);
            }
            batch = ++batches;
        }
        answer.put("status", "ok");
        answer.put("batchID", hostname + "-" + batch);
        answer.put("lines", ((List<?>) lines).size());
        return Reply.json(200, answer);
    }
}
