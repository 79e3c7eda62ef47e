// Stands in for the card payments of the app's payment host (pay.parking-app.example): the card
// processor's pages (/page/<product>3.html, which PaymentProcessorActivity's WebView posts to; the
// processor's outcome is the address it sends the browser on to, <product>4.html?orderId=...),
// one-click payments with a saved card (ALU_payment.php), the payment status (get_tranzactie.php,
// PaymentHandler.getTransaction), the saved cards (user_cards.php, PaymentManager), the bank's
// 3-D Secure page (3ds.php) for saved cards that need it, the RCA policy (polita.php), and the
// company register looked up by CUI (company-api.example/get.php, data/companies.json).
// Every payment is recorded and its status is answered from the record: a card pays up to the
// limit kept for it, and a larger amount is refused. An RCA order is charged what the stand-in's
// own offer costs (InsuranceEndpoints); what was bought is valid from and to the dates its quote
// or its order gives.
package eu.selveza.elmerio.backend;

import eu.selveza.elmerio.backend.Backend.Reply;
import eu.selveza.elmerio.backend.Backend.Request;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PaymentEndpoints {

    public static final String PAY = "pay.parking-app.example";
    public static final String COMPANY_API = "company-api.example";

    public static final String PAGE_DIR = "/page/";
    public static final String ALU_PAYMENT = "/ALU_payment.php";
    public static final String GET_TRANSACTION = "/get_tranzactie.php";
    public static final String USER_CARDS = "/user_cards.php";
    public static final String COMPANY_LOOKUP = "/get.php";
    public static final String THREE_DS = "/3ds.php";
    public static final String POLICY = "/polita.php";

    /** The processor's pages, one per product (CardPaymentUtils.getUrlWebPayment). */
    private static final String[] PAGES = {"vigneta-ungaria", "vigneta-bulgaria", "vigneta-romania", "parcare",
            "voucher", "parcare-ungaria", "instiintare", "rca", "traficgreu", "calatorie", "inrolare", "asistenta"};

    /** The page of each one-click product (OneClickManager's product ids), where 3-D Secure returns to. */
    private static final Map<String, String> PRODUCT_PAGES = Map.of("1", "parcare", "2", "instiintare",
            "4", "vigneta-ungaria", "5", "parcare-ungaria", "7", "voucher", "9", "traficgreu", "10", "calatorie",
            "11", "asistenta", "13", "vigneta-bulgaria", "14", "vigneta-romania");

    /** The amount a payment carries, under the first of these names it has. */
    private static final String[] AMOUNT_FIELDS = {"suma_plata", "suma_parcare", "payment_amount"};

    /** A saved card as user_cards.php lists it, and the limit it pays up to. */
    public static final class Card {
        public final String id;
        public final String mask;
        public final String token;
        public final String expiration;
        public final String lastUsed;
        public final double limit;

        Card(String id, String mask, String token, String expiration, String lastUsed, double limit) {
            this.id = id;
            this.mask = mask;
            this.token = token;
            this.expiration = expiration;
            this.lastUsed = lastUsed;
            this.limit = limit;
        }
    }

    /** A recorded payment: what was sent, and whether the card paid it. */
    public static final class Payment {
        public final String orderId;
        public final String offlineGuid;
        public final double amount;
        public final boolean paid;
        public final String message;
        public final Map<String, String> fields;

        Payment(String orderId, String offlineGuid, double amount, boolean paid, String message, Map<String, String> fields) {
            this.orderId = orderId;
            this.offlineGuid = offlineGuid;
            this.amount = amount;
            this.paid = paid;
            this.message = message;
            this.fields = fields;
        }
    }

    /** offline_guid -> that user's saved cards. */
    private static final Map<String, List<Card>> cards = new LinkedHashMap<>();
    private static final Map<String, Payment> payments = new LinkedHashMap<>();
    /** Tokens of saved cards whose bank asks for 3-D Secure. */
    private static final Set<String> threeDsTokens = new HashSet<>();
    /** orderId -> the saved card of a one-click payment waiting for its 3-D Secure page. */
    private static final Map<String, Card> awaitingThreeDs = new HashMap<>();
    /** The card a payer types on the processor's page, and the limit it pays up to. */
    public static final String PAGE_CARD_MASK = "4000 XXXX XXXX 0002";
    public static final String PAGE_CARD_EXPIRATION = "12/30";
    private static double pageCardLimit;
    private static int nextOrderId;
    private static int nextCardId;

    private PaymentEndpoints() {
    }

    static void register(Backend b) {
        for (String page : PAGES) {
            b.route(PAY, PAGE_DIR + page + "3.html", r -> page(r, page));
        }
        b.route(PAY, ALU_PAYMENT, PaymentEndpoints::oneClick);
        b.route(PAY, GET_TRANSACTION, PaymentEndpoints::transaction);
        b.route(PAY, USER_CARDS, PaymentEndpoints::userCards);
        b.route(PAY, THREE_DS, PaymentEndpoints::threeDs);
        b.route(PAY, POLICY, PaymentEndpoints::policy);
        b.route(COMPANY_API, COMPANY_LOOKUP, PaymentEndpoints::company);
        b.onReset(PaymentEndpoints::defaults);
        defaults();
    }

    // ---- state a test can set ----

    /** No saved cards, no payments; the page's card pays up to 500 LEI. */
    public static synchronized void defaults() {
        cards.clear();
        payments.clear();
        threeDsTokens.clear();
        awaitingThreeDs.clear();
        pageCardLimit = 500;
        nextOrderId = 70001;
        nextCardId = 1;
    }

    /** Saves a card for the user with this offline GUID; lastUsed as "yyyy-MM-dd HH:mm:ss", expiration as "MM/yy". */
    public static synchronized Card addCard(String offlineGuid, String mask, String expiration, String lastUsed, double limit) {
        int n = nextCardId++;
        Card card = new Card(String.valueOf(n), mask, "tok-" + n, expiration, lastUsed, limit);
        cards.computeIfAbsent(offlineGuid, k -> new ArrayList<>()).add(card);
        return card;
    }

    /** One-click payments with this card go through the bank's 3-D Secure page. */
    public static synchronized void requireThreeDs(Card card) {
        threeDsTokens.add(card.token);
    }

    public static synchronized List<Card> cards(String offlineGuid) {
        return new ArrayList<>(cards.getOrDefault(offlineGuid, List.of()));
    }

    public static synchronized void setPageCardLimit(double limit) {
        pageCardLimit = limit;
    }

    /** The payments recorded so far, oldest first. */
    public static synchronized List<Payment> payments() {
        return new ArrayList<>(payments.values());
    }

    // ---- handlers ----

    private static Reply notAllowed(Request r) {
        return Reply.text(405, r.method + " not allowed on " + r.host + r.path);
    }

    /**
     * The processor's page: the payer pays with the page's card (or, on the enrolment page, saves
     * it), then goes on to <page>4.html?orderId=.
     */
    private static Reply page(Request r, String page) throws Exception {
        if (!r.method.equals("POST")) return notAllowed(r);
        String guid = r.form.get("offline_guid");
        if (guid == null || guid.isEmpty()) return Reply.text(400, "no offline_guid");
        double amount = amount(r.form);
        Payment p;
        synchronized (PaymentEndpoints.class) {
            p = record(guid, amount, pageCardLimit, r.form);
            // enrolment (inrolare) saves the page's card for one-click payments
            if (page.equals("inrolare") && p.paid) {
                addCard(guid, PAGE_CARD_MASK, PAGE_CARD_EXPIRATION,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), pageCardLimit);
            }
        }
        return Reply.redirect("https://" + PAY + PAGE_DIR + page + "4.html?orderId=" + p.orderId);
    }

    /**
     * POST form: offline_guid, token (a saved card's) and payment_amount; answers success, message,
     * payment_id, and for a card that needs 3-D Secure success 0 with the redirect_url of its page.
     */
    private static Reply oneClick(Request r) throws Exception {
        if (!r.method.equals("POST")) return notAllowed(r);
        Map<String, Object> answer = new LinkedHashMap<>();
        String guid = r.form.getOrDefault("offline_guid", "");
        String token = r.form.getOrDefault("token", "");
        synchronized (PaymentEndpoints.class) {
            Card card = null;
            for (Card c : cards.getOrDefault(guid, List.of())) {
                if (c.token.equals(token)) card = c;
            }
            if (card == null) {
                answer.put("success", 0);
                answer.put("message", "Unknown card");
                return Reply.json(200, answer);
            }
            if (threeDsTokens.contains(card.token)) {
                Payment p = new Payment(String.valueOf(nextOrderId++), guid, amount(r.form), false,
                        "Waiting for 3-D Secure", new LinkedHashMap<>(r.form));
                payments.put(p.orderId, p);
                awaitingThreeDs.put(p.orderId, card);
                answer.put("success", 0);
                answer.put("message", "3-D Secure confirmation needed");
                answer.put("payment_id", p.orderId);
                answer.put("redirect_url", "https://" + PAY + THREE_DS + "?orderId=" + p.orderId);
                return Reply.json(200, answer);
            }
            Payment p = record(guid, amount(r.form), card.limit, r.form);
            answer.put("success", p.paid ? 1 : 0);
            answer.put("message", p.message);
            answer.put("payment_id", p.orderId);
        }
        return Reply.json(200, answer);
    }

    /** GET lg, GuidOffline, IDTranzactie: 1 paid (with the invoice and document), 2 refused or unknown. */
    private static Reply transaction(Request r) {
        if (!r.method.equals("GET")) return notAllowed(r);
        Map<String, Object> answer = new LinkedHashMap<>();
        Payment p;
        synchronized (PaymentEndpoints.class) {
            p = payments.get(r.query.getOrDefault("IDTranzactie", ""));
        }
        if (p == null || !p.offlineGuid.equals(r.query.get("GuidOffline"))) {
            answer.put("transaction_status", 2);
            answer.put("transaction_message", "Unknown transaction");
        } else if (!p.paid) {
            answer.put("transaction_status", 2);
            answer.put("transaction_message", p.message);
        } else {
            answer.put("transaction_status", 1);
            answer.put("transaction_message", p.message);
            answer.put("invoice_url", "https://" + PAY + "/factura.php?orderId=" + p.orderId);
            String voucher = ParkingEndpoints.voucherNumber(p.orderId, p.fields);
            answer.put("voucher_number", voucher != null ? voucher : "EL-" + p.orderId);
            String[] valid = validity(p.fields);
            if (valid != null) {
                answer.put("valid_from", valid[0]);
                answer.put("valid_to", valid[1]);
            }
            if (p.fields.containsKey("decontare_directa")) {
                answer.put("rca_policy_url", "https://" + PAY + POLICY + "?orderId=" + p.orderId);
            }
        }
        return Reply.json(200, answer);
    }

    /**
     * From and to of what a payment bought: a vignette as its quote (offer_id) gave them, an RCA
     * or road assistance from valabiladela for luni months, travel from data_start for nr_zile days.
     */
    private static String[] validity(Map<String, String> fields) {
        String[] quoted = TokenEndpoints.validity(fields.get("offer_id"));
        if (quoted != null) return quoted;
        try {
            LocalDate start;
            LocalDate end;
            if (fields.containsKey("valabiladela") && fields.containsKey("luni")) {
                start = LocalDate.parse(fields.get("valabiladela"));
                end = start.plusMonths(Long.parseLong(fields.get("luni"))).minusDays(1);
            } else if (fields.containsKey("data_start") && fields.containsKey("nr_zile")) {
                start = LocalDate.parse(fields.get("data_start"));
                end = start.plusDays(Long.parseLong(fields.get("nr_zile")) - 1);
            } else {
                return null;
            }
            return new String[] {zoned(start.atStartOfDay()), zoned(end.atTime(23, 59, 59))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String zoned(LocalDateTime t) {
        return t.atZone(TokenEndpoints.ZONE).format(TokenEndpoints.ISO_OFFSET);
    }

    /**
     * The bank's 3-D Secure page of a one-click payment (POST, orderId): the payer confirms, the
     * card pays up to its limit, and the browser goes on to the product's <page>4.html?orderId=.
     */
    private static Reply threeDs(Request r) {
        if (!r.method.equals("POST")) return notAllowed(r);
        String orderId = r.query.getOrDefault("orderId", "");
        Payment p;
        synchronized (PaymentEndpoints.class) {
            Card card = awaitingThreeDs.remove(orderId);
            if (card == null) return Reply.text(404, "No payment " + orderId + " waits for 3-D Secure");
            Payment waiting = payments.get(orderId);
            p = settle(orderId, waiting.offlineGuid, waiting.amount, card.limit, waiting.fields);
        }
        String page = PRODUCT_PAGES.getOrDefault(p.fields.get("product"), "parcare");
        return Reply.redirect("https://" + PAY + PAGE_DIR + page + "4.html?orderId=" + p.orderId);
    }

    /** GET orderId: the policy of a paid RCA order. */
    private static Reply policy(Request r) {
        if (!r.method.equals("GET")) return notAllowed(r);
        Payment p;
        synchronized (PaymentEndpoints.class) {
            p = payments.get(r.query.getOrDefault("orderId", ""));
        }
        if (p == null || !p.paid || !p.fields.containsKey("decontare_directa")) return Reply.text(404, "No such policy");
        String[] valid = validity(p.fields);
        return Reply.text(200, "RCA policy " + p.orderId + "\nInsurer: " + p.fields.get("insurer")
                + "\nVehicle: " + p.fields.get("numar_inmatriculare")
                + "\nValid: " + (valid == null ? "" : valid[0] + " - " + valid[1]) + "\nPremium: " + p.amount + " LEI\n");
    }

    /** GET offline_guid: the user's cards; with operation=delete and card_id: deletes that card. */
    private static Reply userCards(Request r) {
        if (!r.method.equals("GET")) return notAllowed(r);
        String guid = r.query.getOrDefault("offline_guid", "");
        synchronized (PaymentEndpoints.class) {
            List<Card> own = cards.getOrDefault(guid, new ArrayList<>());
            if ("delete".equals(r.query.get("operation"))) {
                Map<String, Object> answer = new LinkedHashMap<>();
                boolean deleted = own.removeIf(c -> c.id.equals(r.query.get("card_id")));
                answer.put("success", deleted ? 1 : 0);
                answer.put("message", deleted ? "Card deleted" : "Unknown card");
                return Reply.json(deleted ? 200 : 404, answer);
            }
            List<Object> list = new ArrayList<>();
            for (Card c : own) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("card_id", c.id);
                m.put("card_mask", c.mask);
                m.put("token", c.token);
                m.put("expiration_date", c.expiration);
                m.put("last_used_on", c.lastUsed);
                list.add(m);
            }
            return Reply.json(200, list);
        }
    }

    /** GET cui (with or without RO): the company of data/companies.json, success "1"; else success "0". */
    private static Reply company(Request r) throws Exception {
        if (!r.method.equals("GET")) return notAllowed(r);
        String cui = r.query.getOrDefault("cui", "").toUpperCase().replaceFirst("^RO", "");
        Path data = Backend.data("companies.json");
        Object found = Files.isRegularFile(data) ? ((Map<?, ?>) Json.parse(Files.readString(data))).get(cui) : null;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (found instanceof Map) {
            answer.put("success", "1");
            answer.put("cif", cui);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) found).entrySet()) answer.put(String.valueOf(e.getKey()), e.getValue());
        } else {
            answer.put("success", "0");
            answer.put("message", "No company with CUI " + cui);
        }
        return Reply.json(200, answer);
    }

    private static double amount(Map<String, String> fields) throws Exception {
        Double rca = InsuranceEndpoints.rcaPrice(fields.get("request_code"), "1".equals(fields.get("decontare_directa")));
        if (rca != null) return rca;
        for (String name : AMOUNT_FIELDS) {
            String v = fields.get(name);
            if (v != null && !v.isEmpty()) {
                try {
                    return Double.parseDouble(v);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /** Records a payment of amount with a card that pays up to limit. */
    private static Payment record(String guid, double amount, double limit, Map<String, String> fields) {
        return settle(String.valueOf(nextOrderId++), guid, amount, limit, fields);
    }

    /** Records payment orderId, paid when amount is within the card's limit. */
    private static Payment settle(String orderId, String guid, double amount, double limit, Map<String, String> fields) {
        boolean paid = amount <= limit;
        String message = paid ? "Payment accepted" : "Payment refused: " + amount + " LEI is over the card's limit";
        Payment p = new Payment(orderId, guid, amount, paid, message, new LinkedHashMap<>(fields));
        payments.put(p.orderId, p);
        return p;
    }
}
