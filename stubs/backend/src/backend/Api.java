// Part of the stand-in for the app's backend (the real one cannot be had):
// one handler per API method; each reply is computed from the request and the Store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;

import static backend.Store.arg;
import static backend.Store.str;

final class Api {
    /** One API request: verb, method, query parameters, the body's "params", and the base URL the client used. */
    record Call(String verb, String method, Map<String, String> query, JsonElement params, String base) {
        String q(String name) {
            return query.getOrDefault(name, "");
        }
    }

    record Reply(int status, JsonElement body) {
    }

    private static final Set<String> GET_METHODS = Set.of("getExtraMenu", "getAllCountryCodes", "getCurrencies",
        "getCustomMessages", "getLatestTransactions", "getProducts", "getPromos", "resetPassword");
    private static final Set<String> EVENT_TYPES = Set.of("display", "click", "closed");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store store;
    private final Map<String, Function<Call, Reply>> handlers = new HashMap<>();

    Api(Store store) {
        this.store = store;
        handlers.put("createAccount", this::createAccount);
        handlers.put("authenticate", this::authenticate);
        handlers.put("authenticateSession", this::authenticateSession);
        handlers.put("getExtraMenu", this::extraMenu);
        handlers.put("getAllCountryCodes", c -> ok(obj("country_codes_list", store.countries)));
        handlers.put("getCurrencies", c -> ok(store.currencies));
        handlers.put("getCustomMessages", this::customMessages);
        handlers.put("getLatestTransactions", this::latestTransactions);
        handlers.put("getProducts", this::products);
        handlers.put("getPromos", this::promos);
        handlers.put("resetPassword", this::resetPassword);
        handlers.put("saveNotificationToken", this::saveToken);
        handlers.put("refreshNotificationToken", this::refreshToken);
        handlers.put("resubscribeNotificationToken", c -> subscribe(c, true));
        handlers.put("unsubscribeNotificationToken", c -> subscribe(c, false));
        handlers.put("logNotificationEvent", this::logEvent);
    }

    /** Dispatches on the method name. Malformed params throw IllegalArgumentException (the server answers 400). */
    Reply call(Call c) {
        Function<Call, Reply> handler = c.method() == null ? null : handlers.get(c.method());
        if (handler == null) {
            return new Reply(400, error(c.method() == null ? "missing method" : "unknown method: " + c.method()));
        }
        boolean wantsGet = GET_METHODS.contains(c.method());
        if (wantsGet != c.verb().equals("GET")) {
            return new Reply(405, error(c.method() + " must be sent with " + (wantsGet ? "GET" : "POST")));
        }
        return handler.apply(c);
    }

    // ---- accounts ----

    private Reply createAccount(Call c) {
        JsonObject p = object(c);
        String lang = str(p, "language");
        String first = either(p, "first_name", "firstName").trim();
        String last = either(p, "last_name", "lastName").trim();
        String email = str(p, "email").trim();
        String password = str(p, "password");
        String loginType = either(p, "login_type", "loginType");
        String loginToken = either(p, "login_token", "loginToken");
        boolean social = !loginToken.isEmpty();

        JsonObject errors = new JsonObject();
        if (first.isEmpty()) {
            errors.addProperty("first_name", store.text(lang, "first_name_required"));
        }
        if (last.isEmpty()) {
            errors.addProperty("last_name", store.text(lang, "last_name_required"));
        }
        if (!EMAIL.matcher(email).matches()) {
            errors.addProperty("login", store.text(lang, "email_invalid"));
        } else if (store.account(email) != null) {
            errors.addProperty("login", store.text(lang, "email_taken"));
        } else if (social && store.socialAccount(loginType, loginToken) != null) {
            errors.addProperty("login", store.text(lang, "social_taken"));
        }
        // Social sign-ups always send the placeholder password "1234", so only e-mail sign-ups are checked.
        if (!social && password.length() < 6) {
            errors.addProperty("password", store.text(lang, "password_short"));
        }
        if (errors.size() > 0) {
            return ok(errors);
        }

        JsonObject account = obj("email", email);
        account.addProperty("password", password);
        account.addProperty("first_name", first);
        account.addProperty("last_name", last);
        account.addProperty("currency_id", store.currencyId(either(p, "currency_id", "currencyId")));
        account.addProperty("newsletter", flag(p.get("newsletter")));
        account.addProperty("language", Store.lang(lang));
        account.addProperty("store_id", either(p, "store_id", "storeId"));
        account.addProperty("login_type", social ? loginType : "");
        account.addProperty("login_client_id", social ? either(p, "login_client_id", "loginClientId") : "");
        account.addProperty("login_token", loginToken);
        account.addProperty("referral_code", store.newReferralCode(first));
        account.addProperty("created", Instant.now().toString());
        store.addAccount(account);
        return ok(obj("session_token", store.newSession(account)));
    }

    /** params: [store_id, email, password, social_token, signature, social_type]. */
    private Reply authenticate(Call c) {
        JsonArray a = list(c);
        String socialToken = arg(a, 3);
        String socialType = arg(a, 5);
        JsonObject account;
        if (socialType.isEmpty()) {
            account = store.account(arg(a, 1));
            // Social accounts carry only the placeholder password, so they cannot sign in with one.
            if (account != null && (!str(account, "login_token").isEmpty() || !str(account, "password").equals(arg(a, 2)))) {
                account = null;
            }
        } else {
            account = arg(a, 4).equals(sha256(socialToken)) ? store.socialAccount(socialType, socialToken) : null;
        }
        return ok(obj("session_token", account == null ? "" : store.newSession(account)));
    }

    private Reply authenticateSession(Call c) {
        String token = either(object(c), "session_token", "sessionToken");
        return ok(obj("session_token", store.bySession(token) == null ? "" : token));
    }

    private Reply resetPassword(Call c) {
        String email = c.q("email").trim();
        String lang = c.q("language");
        JsonObject account = store.account(email);
        if (account != null) {
            JsonObject request = obj("email", str(account, "email"));
            request.addProperty("language", Store.lang(lang));
            request.addProperty("store_id", c.q("store_id"));
            request.addProperty("time", Instant.now().toString());
            store.resets.add(request);
        }
        String key = account != null ? "reset_sent" : EMAIL.matcher(email).matches() ? "reset_unknown" : "email_invalid";
        String text = store.text(lang, key);
        return ok(obj("message", Store.fill(text, Map.of("email", email))));
    }

    // ---- per-account content ----

    private Reply extraMenu(Call c) {
        JsonObject account = store.bySession(c.q("token"));
        if (account == null) {
            return ok(obj("status", "session_expired"));
        }
        String lang = c.q("language");
        Map<String, String> vars = Map.of("base", c.base(), "lang", Store.langCode(lang),
            "referral_code", str(account, "referral_code"));
        JsonArray items = new JsonArray();
        for (JsonElement item : store.menus.getAsJsonArray("items")) {
            items.add(menuItem(item.getAsJsonObject(), lang, vars));
        }
        int reviewAfter = store.menus.get("review_after_transactions").getAsInt();
        JsonObject reply = obj("status", "ok");
        reply.add("extra_menu", items);
        reply.addProperty("show_review", account.getAsJsonArray("transactions").size() >= reviewAfter);
        reply.addProperty("referral_code", str(account, "referral_code"));
        return ok(reply);
    }

    private static JsonObject menuItem(JsonObject item, String lang, Map<String, String> vars) {
        JsonObject out = obj("text", Store.pick(item.get("text"), lang));
        out.addProperty("icon", str(item, "icon"));
        out.addProperty("url", Store.fill(str(item, "url"), vars));
        out.addProperty("type", str(item, "type"));
        return out;
    }

    /** Guests get the guest messages; an account gets the account messages filled with its own data. */
    private Reply customMessages(Call c) {
        JsonObject account = store.bySession(c.q("token"));
        String lang = c.q("language");
        Map<String, String> vars = account == null ? Map.of() : Map.of(
            "first_name", str(account, "first_name"),
            "referral_code", str(account, "referral_code"),
            "transactions", String.valueOf(account.getAsJsonArray("transactions").size()));
        JsonArray messages = new JsonArray();
        for (JsonElement e : store.messages.getAsJsonArray(account == null ? "guest" : "account")) {
            JsonObject template = e.getAsJsonObject();
            String id = str(template, "id") + (account == null ? "" : "-" + str(account, "referral_code"));
            JsonObject message = obj("id", id);
            message.addProperty("text", Store.fill(Store.pick(template.get("text"), lang), vars));
            message.add("buttons", template.has("buttons") ? template.get("buttons") : new JsonArray());
            message.addProperty("expire", template.get("expire").getAsInt());
            messages.add(message);
        }
        JsonObject reply = new JsonObject();
        reply.add("messages", messages);
        reply.add("settings", store.messages.get("settings"));
        return ok(reply);
    }

    /** The account's ten newest top-ups, newest first. A Nauta row carries the account in "number" too;
     *  only a Nauta row has "nauta_account" (the app takes a row that has one for a Nauta row). */
    private Reply latestTransactions(Call c) {
        JsonArray out = new JsonArray();
        JsonObject account = store.bySession(c.q("token"));
        if (account == null) {
            return ok(out);
        }
        List<JsonObject> rows = new ArrayList<>();
        account.getAsJsonArray("transactions").forEach(t -> rows.add(0, t.getAsJsonObject()));
        rows.sort(Comparator.comparing((JsonObject t) -> str(t, "date")).reversed());
        for (JsonObject t : rows.subList(0, Math.min(10, rows.size()))) {
            JsonObject country = store.country(str(t, "country_code"));
            boolean nauta = str(t, "type").equals("nauta");
            String number = nauta ? str(t, "nauta_account") : str(t, "number");
            String prefix = str(country, "prefix");
            String display = nauta ? number
                : "+" + (!prefix.isEmpty() && number.startsWith(prefix) ? prefix + " " + number.substring(prefix.length()) : number);
            JsonObject row = obj("name", str(t, "name"));
            row.addProperty("number", number);
            row.addProperty("display_name", str(t, "name").isEmpty() ? display : str(t, "name"));
            row.addProperty("display_number", display);
            row.addProperty("date", str(t, "date"));
            row.addProperty("country_name", str(country, "name"));
            row.addProperty("country_code", str(t, "country_code"));
            row.addProperty("type", str(t, "type"));
            if (nauta) {
                row.addProperty("nauta_account", str(t, "nauta_account"));
            }
            out.add(row);
        }
        return ok(out);
    }

    // ---- catalogue ----

    /** Buy links point back at this server; they carry the session when the token is a known one. */
    private Reply products(Call c) {
        String lang = c.q("language");
        String session = store.bySession(c.q("token")) == null ? "" : "&token=" + c.q("token");
        JsonArray products = new JsonArray();
        for (JsonElement e : store.products) {
            JsonObject p = e.getAsJsonObject();
            JsonObject out = obj("type", str(p, "type"));
            out.addProperty("name", Store.pick(p.get("name"), lang));
            out.addProperty("logo", str(p, "logo"));
            out.addProperty("input_type", str(p, "input_type"));
            out.addProperty("input_hint", Store.pick(p.get("input_hint"), lang));
            out.addProperty("buy_url", c.base() + "/shop/buy?product=" + str(p, "type") + "&lang=" + Store.langCode(lang) + session);
            products.add(out);
        }
        JsonArray countries = new JsonArray();
        for (JsonElement e : store.countries) {
            String code = str(e.getAsJsonObject(), "code");
            JsonArray types = new JsonArray();
            for (JsonElement p : store.products) {
                JsonArray only = p.getAsJsonObject().getAsJsonArray("countries");
                if (only == null || only.contains(e.getAsJsonObject().get("code"))) {
                    types.add(str(p.getAsJsonObject(), "type"));
                }
            }
            if (!types.isEmpty()) {
                JsonObject country = obj("cc", code);
                country.add("products", types);
                countries.add(country);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("countries_list", countries);
        reply.add("products_list", products);
        return ok(reply);
    }

    /** Offer text plus a date range relative to today, e.g. "Double top-up: Dec 10-15" (one month at most). */
    private Reply promos(Call c) {
        String lang = c.q("language");
        LocalDate today = LocalDate.now();
        JsonArray out = new JsonArray();
        for (JsonElement e : store.promotions) {
            JsonObject p = e.getAsJsonObject();
            LocalDate start = today.plusDays(p.get("start_in_days").getAsInt());
            LocalDate end = start.plusDays(Math.max(1, p.get("days").getAsInt()) - 1);
            if (end.getMonth() != start.getMonth()) {
                end = start.withDayOfMonth(start.lengthOfMonth());
            }
            String range = store.month(lang, start.getMonthValue()) + " " + start.getDayOfMonth() + "-" + end.getDayOfMonth();
            JsonObject promo = obj("country_code", str(p, "country_code"));
            promo.addProperty("operator", str(p, "operator"));
            promo.addProperty("offer", Store.pick(p.get("offer"), lang) + ": " + range);
            out.add(promo);
        }
        return ok(out);
    }

    // ---- notification tokens ----

    /** params: [store_id, fcm, session, old_session, timezone, app_name]. */
    private Reply saveToken(Call c) {
        JsonArray a = list(c);
        String fcm = arg(a, 1);
        String oldSession = arg(a, 3);
        if (fcm.isEmpty()) {
            return status("error", "Missing notification token");
        }
        JsonObject known = store.devices.get(fcm);
        boolean subscribed = known == null || known.get("subscribed").getAsBoolean();
        if (!oldSession.isEmpty()) {
            store.devices.values().removeIf(d -> str(d, "session").equals(oldSession));
        }
        JsonObject device = putDevice(fcm, arg(a, 2), arg(a, 0), arg(a, 5), arg(a, 4), subscribed);
        return status("successful", str(device, "email").isEmpty()
            ? "Notification token saved for a guest device" : "Notification token saved for " + str(device, "email"));
    }

    /** params: [store_id, new_fcm, old_session, session, app_name]. Replaces the device's previous token. */
    private Reply refreshToken(Call c) {
        JsonArray a = list(c);
        String fcm = arg(a, 1);
        String oldSession = arg(a, 2);
        String session = arg(a, 3);
        if (fcm.isEmpty()) {
            return status("error", "Missing notification token");
        }
        JsonObject previous = null;
        for (Iterator<JsonObject> it = store.devices.values().iterator(); it.hasNext(); ) {
            JsonObject d = it.next();
            String s = str(d, "session");
            if (str(d, "token").equals(fcm) || !s.isEmpty() && (s.equals(session) || s.equals(oldSession))) {
                previous = d;
                it.remove();
            }
        }
        putDevice(fcm, session.isEmpty() ? oldSession : session, arg(a, 0), arg(a, 4), str(previous, "timezone"),
            previous == null || previous.get("subscribed").getAsBoolean());
        return status("successful", previous == null ? "Notification token registered" : "Notification token replaced");
    }

    /** params: [store_id, fcm, session]. */
    private Reply subscribe(Call c, boolean subscribed) {
        String fcm = arg(list(c), 1);
        if (fcm.isEmpty()) {
            return status("error", "Missing notification token");
        }
        JsonObject device = store.devices.get(fcm);
        if (device == null) {
            return status("error", "Unknown notification token");
        }
        device.addProperty("subscribed", subscribed);
        return status("successful", subscribed ? "Notifications resubscribed" : "Notifications unsubscribed");
    }

    /** params: [store_id, fcm or null, session, type, data, uuid, schedule_id, message_id]. */
    private Reply logEvent(Call c) {
        JsonArray a = list(c);
        String type = arg(a, 3);
        if (!EVENT_TYPES.contains(type)) {
            return status("error", "Unknown event type: " + type);
        }
        JsonObject account = store.bySession(arg(a, 2));
        JsonObject event = obj("type", type);
        event.addProperty("token", arg(a, 1));
        event.addProperty("session", arg(a, 2));
        event.addProperty("email", str(account, "email"));
        event.addProperty("data", arg(a, 4));
        event.addProperty("uuid", arg(a, 5));
        event.addProperty("schedule_id", arg(a, 6));
        event.addProperty("message_id", arg(a, 7));
        event.addProperty("time", Instant.now().toString());
        store.events.add(event);
        return status("successful", "Event logged");
    }

    private JsonObject putDevice(String fcm, String session, String storeId, String appName, String timezone, boolean subscribed) {
        JsonObject device = obj("token", fcm);
        device.addProperty("session", session);
        device.addProperty("email", str(store.bySession(session), "email"));
        device.addProperty("subscribed", subscribed);
        device.addProperty("timezone", timezone);
        device.addProperty("app_name", appName);
        device.addProperty("store_id", storeId);
        device.addProperty("updated", Instant.now().toString());
        store.devices.put(fcm, device);
        return device;
    }

    // ---- the shop page's purchase ----

    /** Records a top-up for the session in the buy link; returns what happened, for the page. */
    String purchase(Map<String, String> q) {
        JsonObject account = store.bySession(q.getOrDefault("token", ""));
        JsonObject country = store.country(q.getOrDefault("country", ""));
        String type = q.getOrDefault("product", "mr");
        String destination = q.getOrDefault("destination", "").trim();
        boolean nauta = type.equals("nauta");
        String number = destination.replaceAll("\\D", "");
        if (account == null) {
            return "Not recorded: the link has no valid session. Sign in and open the shop from the app.";
        }
        if (country == null) {
            return "Not recorded: unknown country.";
        }
        if (nauta ? !EMAIL.matcher(destination).matches() : number.isEmpty()) {
            return "Not recorded: enter a " + (nauta ? "Nauta account." : "phone number.");
        }
        String prefix = str(country, "prefix");
        if (!nauta && !number.startsWith(prefix)) {
            number = prefix + number;
        }
        JsonObject t = obj("name", q.getOrDefault("name", ""));
        t.addProperty("number", nauta ? "" : number);
        t.addProperty("nauta_account", nauta ? destination : "");
        t.addProperty("country_code", str(country, "code"));
        t.addProperty("type", type);
        t.addProperty("operator", q.getOrDefault("operator", ""));
        t.addProperty("amount", q.getOrDefault("amount", ""));
        t.addProperty("date", LocalDate.now().toString());
        account.getAsJsonArray("transactions").add(t);
        return "Recorded: " + type + " top-up of " + str(t, "amount") + " to " + (nauta ? destination : "+" + number)
            + " (" + str(country, "name") + ").";
    }

    // ---- helpers ----

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply status(String status, String message) {
        JsonObject body = obj("status", status);
        body.addProperty("message", message);
        return ok(body);
    }

    static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject error(String message) {
        return obj("error", message);
    }

    private static JsonObject object(Call c) {
        if (c.params() == null || !c.params().isJsonObject()) {
            throw new IllegalArgumentException(c.method() + ": params must be a JSON object");
        }
        return c.params().getAsJsonObject();
    }

    private static JsonArray list(Call c) {
        if (c.params() == null || !c.params().isJsonArray()) {
            throw new IllegalArgumentException(c.method() + ": params must be a JSON array");
        }
        return c.params().getAsJsonArray();
    }

    /** The member under its JSON name, else under the Java field name. */
    private static String either(JsonObject o, String key, String alternative) {
        return o.has(key) ? str(o, key) : str(o, alternative);
    }

    private static boolean flag(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return false;
        }
        String s = e.getAsString();
        return s.equals("true") || s.equals("1");
    }

    static String sha256(String text) {
        try {
            return Store.hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
