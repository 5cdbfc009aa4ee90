// Part of the stand-in for the app's backend (the real one cannot be had):
// the data files and the in-memory state (accounts, sessions, device tokens, events, reset requests).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** All state lives here and is seeded from the data folder. Callers serialise access. */
final class Store {
    final JsonArray countries;
    final JsonArray currencies;
    final JsonArray products;
    final JsonArray promotions;
    final JsonObject menus;
    final JsonObject messages;
    private final JsonObject texts;

    /** Accounts by lower-case email. Each holds its own "transactions" array. */
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Session token to lower-case email. */
    final Map<String, String> sessions = new HashMap<>();
    /** Device (FCM) token to its registry entry. */
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final JsonArray events = new JsonArray();
    final JsonArray resets = new JsonArray();

    private final SecureRandom random = new SecureRandom();

    Store(Path dir) throws IOException {
        countries = read(dir, "countries.json").getAsJsonArray();
        currencies = read(dir, "currencies.json").getAsJsonArray();
        products = read(dir, "products.json").getAsJsonArray();
        promotions = read(dir, "promotions.json").getAsJsonArray();
        menus = read(dir, "menus.json").getAsJsonObject();
        messages = read(dir, "messages.json").getAsJsonObject();
        texts = read(dir, "texts.json").getAsJsonObject();
        for (JsonElement e : read(dir, "accounts.json").getAsJsonArray()) {
            addAccount(e.getAsJsonObject());
        }
        int defaults = 0;
        for (JsonElement c : currencies) {
            defaults += c.getAsJsonObject().get("isDefault").getAsBoolean() ? 1 : 0;
        }
        if (defaults != 1) {
            throw new IllegalStateException("currencies.json must have exactly one default currency");
        }
        if (messages.getAsJsonArray("guest").isEmpty() || messages.getAsJsonArray("account").isEmpty()) {
            throw new IllegalStateException("messages.json needs at least one guest and one account message");
        }
    }

    private static JsonElement read(Path dir, String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    // ---- accounts and sessions ----

    void addAccount(JsonObject account) {
        for (String key : new String[] {"login_type", "login_client_id", "login_token", "referral_code"}) {
            if (!account.has(key)) {
                account.addProperty(key, "");
            }
        }
        if (!account.has("transactions")) {
            account.add("transactions", new JsonArray());
        }
        accounts.put(str(account, "email").toLowerCase(Locale.ROOT), account);
    }

    JsonObject account(String email) {
        return accounts.get(email.trim().toLowerCase(Locale.ROOT));
    }

    JsonObject socialAccount(String type, String token) {
        for (JsonObject a : accounts.values()) {
            if (!token.isEmpty() && str(a, "login_type").equals(type) && str(a, "login_token").equals(token)) {
                return a;
            }
        }
        return null;
    }

    /** The account a session token belongs to, or null for an unknown or empty token. */
    JsonObject bySession(String token) {
        String email = token == null ? null : sessions.get(token);
        return email == null ? null : accounts.get(email);
    }

    String newSession(JsonObject account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        sessions.put(token, str(account, "email").toLowerCase(Locale.ROOT));
        return token;
    }

    /** Up to four letters of the first name plus four digits, unique among accounts. */
    String newReferralCode(String firstName) {
        String letters = firstName.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
        String stem = letters.isEmpty() ? "USER" : letters.substring(0, Math.min(4, letters.length()));
        while (true) {
            String code = stem + (1000 + random.nextInt(9000));
            if (accounts.values().stream().noneMatch(a -> str(a, "referral_code").equals(code))) {
                return code;
            }
        }
    }

    /** The given currency id when it exists, otherwise the default currency's id. */
    String currencyId(String requested) {
        String fallback = "";
        for (JsonElement e : currencies) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(requested)) {
                return requested;
            }
            if (c.get("isDefault").getAsBoolean()) {
                fallback = str(c, "id");
            }
        }
        return fallback;
    }

    /** A country by ISO code or by name (case-insensitive), or null. */
    JsonObject country(String codeOrName) {
        for (JsonElement e : countries) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "code").equalsIgnoreCase(codeOrName) || str(c, "name").equalsIgnoreCase(codeOrName)) {
                return c;
            }
        }
        return null;
    }

    // ---- texts ----

    /** "2" is Spanish; anything else is English ("1"). */
    static String lang(String id) {
        return "2".equals(id) ? "2" : "1";
    }

    static String langCode(String id) {
        return "2".equals(id) ? "es" : "en";
    }

    /** A per-language value {"1": ..., "2": ...} (or a plain string) in the given language. */
    static String pick(JsonElement value, String language) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        JsonObject byLang = value.getAsJsonObject();
        return str(byLang, byLang.has(lang(language)) ? lang(language) : "1");
    }

    String text(String language, String key) {
        return str(texts.getAsJsonObject(lang(language)), key);
    }

    String month(String language, int month) {
        return texts.getAsJsonObject(lang(language)).getAsJsonArray("months").get(month - 1).getAsString();
    }

    /** Replaces each {key} in the template with its value. */
    static String fill(String template, Map<String, String> values) {
        String out = template;
        for (Map.Entry<String, String> v : values.entrySet()) {
            out = out.replace("{" + v.getKey() + "}", v.getValue());
        }
        return out;
    }

    // ---- small JSON helpers ----

    /** The member as a string, "" when missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The i-th element of a positional parameter list, "" when missing or null. */
    static String arg(JsonArray a, int i) {
        return i >= a.size() || a.get(i).isJsonNull() ? "" : a.get(i).getAsString();
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
