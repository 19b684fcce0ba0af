/*
 * Stand-in server (see StandInServer): the music service at www.musicservice.example (/apis/v2/...), its media, art and lyrics files.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The music service; its API (/apis/v2/...) answers over https only, a plain http call gets 403.
 * State is in memory: accounts, sessions (tokens), devices, subscriptions,
 * purchases and play counts. reset() brings back the seed: three accounts, demo@musicservice.example
 * with the password demo123 (Demo User, country US, zip 10001, no subscription, no Facebook id);
 * new@musicservice.example / new123 (Nia New, no country or zip yet); and fan@musicservice.example,
 * a Facebook account with no password (Fay Fan, United States, 90210, Facebook id 100001).
 * <p>
 * Devices: a session is a sign-in from a deviceId. A device becomes registered to the user when
 * the user signs in or signs up from it (e-mail or Facebook), and when it takes the subscription
 * (a purchase from it, or a status check that hands it the subscription). ampDeregisterDevice
 * forgets it, which also frees its place among the five devices the subscription allows.
 * <p>
 * Force upgrade: calls carrying appVersion, and every call made with a token whose sign-in carried
 * an appVersion, get 307 with the upgrade URL as the body while that version is below the minimum.
 */
public final class MusicService implements HttpHandler {
    static final String HOST = "http://www.musicservice.example";
    static final String UPGRADE_URL = "http://m.musicapp.example/upgrade";
    private static final String DEFAULT_DEVICE_NAME = "Android device";
    private static final int DEVICE_LIMIT = 5;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long MEDIA_URL_LIFE = 60L * 60 * 1000;
    private static final String[][] PLANS = {
            {"offline_1m", "1", "2.99", "1"}, {"offline_3m", "3", "7.99", "2"}, {"offline_12m", "12", "24.99", "3"}};
    private static final String PROMO_MESSAGE = "Take your music offline. Save more with a longer plan.";
    private static final String[][] APPS = {
            {"Beat Builder", "Make your own dance beats in minutes."},
            {"Radio Tuner", "Hundreds of live music stations."},
            {"Karaoke Star", "Sing along with the lyrics on screen."}};
    private static final MusicService INSTANCE = new MusicService();

    /** A recorded ampUpdateSubscription call. */
    public static final class Purchase {
        public final String email;
        public final String productId;
        public final int months;
        /** The subscription's expiry after this purchase. */
        public final Date expiry;

        Purchase(String email, String productId, int months, Date expiry) {
            this.email = email;
            this.productId = productId;
            this.months = months;
            this.expiry = expiry;
        }
    }

    private static final class Account {
        String email;
        String password;
        String firstName;
        String lastName;
        String country;
        String zip;
        boolean belmetix;
        String fbId;
        final Set<String> devices = new LinkedHashSet<String>();
        final Map<String, String> deviceNames = new HashMap<String, String>();
        /** Devices holding the subscription. */
        final Set<String> subscribed = new LinkedHashSet<String>();
        String subscriptionId;
        /** Null when the user never had a subscription. */
        Date expiry;
        final Map<Integer, Integer> plays = new LinkedHashMap<Integer, Integer>();
    }

    private static final class Session {
        final Account account;
        final String deviceId;
        final String appVersion;

        Session(Account account, String deviceId, String appVersion) {
            this.account = account;
            this.deviceId = deviceId;
            this.appVersion = appVersion;
        }
    }

    /** Ends a request with this status and text body. */
    private static final class Reply extends RuntimeException {
        final int status;

        Reply(int status, String body) {
            super(body, null, false, false);
            this.status = status;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final List<Purchase> purchases = new ArrayList<Purchase>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];
    private String minimumVersion;
    private boolean promotionalApps;
    private final Set<String> unavailable = new LinkedHashSet<String>();

    private MusicService() {
        random.nextBytes(secret);
        reset();
    }

    public static MusicService get() {
        return INSTANCE;
    }

    // ---- Java accessors for tests ----

    /** Forgets everything and brings back the seed account, the plans and the promotional apps. */
    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        purchases.clear();
        minimumVersion = null;
        promotionalApps = true;
        unavailable.clear();
        addAccount("demo@musicservice.example", "demo123", "Demo", "User", "US", "10001", false, null);
        addAccount("new@musicservice.example", "new123", "Nia", "New", null, null, false, null);
        addAccount("fan@musicservice.example", null, "Fay", "Fan", "United States", "90210", false, "100001");
    }

    /** Adds an account (password or fbId may be null). */
    public synchronized void addAccount(String email, String password, String firstName, String lastName,
                                        String country, String zip, boolean belmetix, String fbId) {
        Account account = new Account();
        account.email = email;
        account.password = password;
        account.firstName = firstName;
        account.lastName = lastName;
        account.country = country;
        account.zip = zip;
        account.belmetix = belmetix;
        account.fbId = fbId;
        accounts.put(key(email), account);
    }

    /** The account's profile (firstName, lastName, email, country, zip, belmetix, fbId), or null. */
    public synchronized Map<String, String> account(String email) {
        Account a = accounts.get(key(email));
        if (a == null) return null;
        Map<String, String> profile = new LinkedHashMap<String, String>();
        profile.put("firstName", a.firstName);
        profile.put("lastName", a.lastName);
        profile.put("email", a.email);
        profile.put("country", a.country);
        profile.put("zip", a.zip);
        profile.put("belmetix", String.valueOf(a.belmetix));
        profile.put("fbId", a.fbId);
        return profile;
    }

    /** Gives the user this subscription ending at expiry; a null expiry means never subscribed. */
    public synchronized void setSubscription(String email, String productId, Date expiry) {
        Account a = accounts.get(key(email));
        a.subscriptionId = productId;
        a.expiry = expiry;
    }

    /** Registers the device to the user and puts it on the user's subscription. */
    public synchronized void addSubscribedDevice(String email, String deviceId) {
        Account a = accounts.get(key(email));
        a.devices.add(deviceId);
        a.subscribed.add(deviceId);
    }

    /** The devices registered to the user. */
    public synchronized Set<String> devices(String email) {
        return new LinkedHashSet<String>(accounts.get(key(email)).devices);
    }

    /** Deregisters the device, as ampDeregisterDevice does. */
    public synchronized void forgetDevice(String email, String deviceId) {
        Account a = accounts.get(key(email));
        a.devices.remove(deviceId);
        a.subscribed.remove(deviceId);
    }

    /** The name the server holds for the user's device (the default until one is set). */
    public synchronized String deviceName(String email, String deviceId) {
        String name = accounts.get(key(email)).deviceNames.get(deviceId);
        return name == null ? DEFAULT_DEVICE_NAME : name;
    }

    /** Names the user's device, as ampSetDeviceName does. */
    public synchronized void setDeviceName(String email, String deviceId, String name) {
        accounts.get(key(email)).deviceNames.put(deviceId, name);
    }

    /** Ends every session of the user: calls with those tokens then get 401. */
    public synchronized void endSessions(String email) {
        Iterator<Session> it = sessions.values().iterator();
        while (it.hasNext()) if (it.next().account == accounts.get(key(email))) it.remove();
    }

    /** Calls from an app below this version (dotted numbers, e.g. "1.1") get 307; null for none. */
    public synchronized void setMinimumAppVersion(String version) {
        minimumVersion = version;
    }

    /** Song id to the plays reported for it through the metering URL. */
    public synchronized Map<Integer, Integer> meteredPlays(String email) {
        return new LinkedHashMap<Integer, Integer>(accounts.get(key(email)).plays);
    }

    /** While unavailable, the call answers 503, as under maintenance. */
    public synchronized void setUnavailable(String call, boolean isUnavailable) {
        if (isUnavailable) unavailable.add(call);
        else unavailable.remove(call);
    }

    /** Makes ampGetPromotionalApps answer an empty list (until reset). */
    public synchronized void clearPromotionalApps() {
        promotionalApps = false;
    }

    /** The ampUpdateSubscription calls recorded for the user, oldest first. */
    public synchronized List<Purchase> purchases(String email) {
        List<Purchase> list = new ArrayList<Purchase>();
        for (Purchase p : purchases) if (p.email.equalsIgnoreCase(email)) list.add(p);
        return list;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = Http.params(exchange);
        Matcher file = Pattern.compile("/(media|art|lyrics|apps)/(\\d+)\\.(wav|png|txt)").matcher(path);
        try {
            if (unavailable.contains(path.substring(path.lastIndexOf('/') + 1))) {
                throw new Reply(503, "under maintenance");
            } else if (path.startsWith("/apis/v2/")) {
                if (!(exchange instanceof HttpsExchange)) throw new Reply(403, "the API answers over https only");
                String body;
                synchronized (this) {
                    body = api(path.substring("/apis/v2/".length()), params);
                }
                String type = body.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8";
                Http.reply(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
            } else if (file.matches()) {
                file(exchange, file.group(1), Integer.parseInt(file.group(2)), params);
            } else {
                throw new Reply(404, "not found: " + path);
            }
        } catch (Reply reply) {
            Http.reply(exchange, reply.status, reply.getMessage());
        }
    }

    private String api(String name, Map<String, String> p) {
        if ("ampSignIn".equals(name)) {
            checkVersion(p.get("appVersion"));
            Account a = accounts.get(key(p.get("email")));
            if (a == null || a.password == null || !a.password.equals(p.get("password")))
                throw new Reply(401, "Incorrect e-mail or password");
            return signIn(a, p);
        } else if ("ampSignUp".equals(name)) {
            checkVersion(p.get("appVersion"));
            require(p, "email", "password");
            if (accounts.containsKey(key(p.get("email")))) throw new Reply(409, "E-mail already in use");
            addAccount(p.get("email"), p.get("password"), p.get("firstName"), p.get("lastName"),
                    p.get("country"), p.get("zipCode"), false, null);
            return signIn(accounts.get(key(p.get("email"))), p);
        } else if ("ampFbSignIn".equals(name)) {
            checkVersion(p.get("appVersion"));
            Account a = byFacebookId(p.get("fbId"));
            if (a == null) throw new Reply(403, "Unknown Facebook user");
            return signIn(a, p);
        } else if ("ampFbSignUp".equals(name)) {
            checkVersion(p.get("appVersion"));
            require(p, "fbId", "email");
            Account a = accounts.get(key(p.get("email")));
            if (a == null) {
                addAccount(p.get("email"), null, p.get("firstName"), p.get("lastName"),
                        p.get("country"), p.get("zipCode"), false, null);
                a = accounts.get(key(p.get("email")));
            }
            Account previous = byFacebookId(p.get("fbId"));
            if (previous != null) previous.fbId = null;
            a.fbId = p.get("fbId");
            return signIn(a, p);
        }

        Session s = session(p.get("token"));
        Account a = s.account;
        String device = s.deviceId;
        if ("ampUpdateUserInfo".equals(name)) {
            String email = p.get("email");
            if (email != null && !email.trim().isEmpty() && !key(email).equals(key(a.email))) {
                if (accounts.containsKey(key(email))) throw new Reply(409, "E-mail already in use");
                accounts.remove(key(a.email));
                a.email = email;
                accounts.put(key(email), a);
            }
            if (p.containsKey("firstName")) a.firstName = p.get("firstName");
            if (p.containsKey("lastName")) a.lastName = p.get("lastName");
            if (p.containsKey("country")) a.country = p.get("country");
            if (p.containsKey("zipCode")) a.zip = p.get("zipCode");
            return profile(a, p.get("token"));
        } else if ("ampSignOut".equals(name)) {
            sessions.remove(p.get("token"));
            return "signed out";
        } else if ("ampGetCurrentTime".equals(name)) {
            return httpDate(new Date(now()));
        } else if ("ampGetDeviceName".equals(name)) {
            String deviceName = a.deviceNames.get(device);
            return deviceName == null ? DEFAULT_DEVICE_NAME : deviceName;
        } else if ("ampSetDeviceName".equals(name)) {
            require(p, "deviceName");
            a.deviceNames.put(device, p.get("deviceName").trim());
            return "ok";
        } else if ("ampIsDeviceRegistered".equals(name)) {
            if (!a.devices.contains(device)) throw new Reply(404, "device not registered");
            return "registered";
        } else if ("ampDeregisterDevice".equals(name)) {
            a.devices.remove(device);
            a.subscribed.remove(device);
            return "deregistered";
        } else if ("ampGetUserSubsciption".equals(name)) {
            if (a.expiry == null) throw new Reply(303, "no subscription");
            if (a.expiry.getTime() <= now()) throw new Reply(302, "subscription expired");
            if (!a.subscribed.contains(device)) {
                if (a.subscribed.size() >= DEVICE_LIMIT) throw new Reply(301, "device limit reached");
                a.subscribed.add(device);
                a.devices.add(device);
            }
            return a.subscriptionId + ";" + httpDate(a.expiry);
        } else if ("ampGetAvailableSubscriptions".equals(name)) {
            StringBuilder xml = new StringBuilder("<SUBSCRIPTIONS><PROMOMESSAGE>" + Catalog.xml(PROMO_MESSAGE) + "</PROMOMESSAGE>");
            for (String[] plan : PLANS) {
                xml.append("<SUBSCRIPTION><PRODUCTID>").append(plan[0]).append("</PRODUCTID><MONTHS>").append(plan[1])
                        .append("</MONTHS><PRICE>").append(plan[2]).append("</PRICE><ORDER>").append(plan[3])
                        .append("</ORDER></SUBSCRIPTION>");
            }
            return xml.append("</SUBSCRIPTIONS>").toString();
        } else if ("ampUpdateSubscription".equals(name)) {
            require(p, "subsId", "duration");
            if (plan(p.get("subsId")) == null) throw new Reply(400, "unknown subscription " + p.get("subsId"));
            int months = number(p.get("duration"));
            if (months <= 0) throw new Reply(400, "bad duration");
            long from = Math.max(now(), a.expiry == null ? 0 : a.expiry.getTime());
            a.expiry = new Date(from + months * 30 * DAY);
            a.subscriptionId = p.get("subsId");
            a.subscribed.add(device);
            a.devices.add(device);
            String deviceName = p.get("deviceName");
            if (deviceName != null && !deviceName.trim().isEmpty()) a.deviceNames.put(device, deviceName.trim());
            purchases.add(new Purchase(a.email, a.subscriptionId, months, a.expiry));
            return "ok";
        } else if ("ampGetPlaylist".equals(name)) {
            if (!"2".equals(p.get("playlistId"))) throw new Reply(404, "no such playlist");
            StringBuilder xml = new StringBuilder("<SONGS>");
            int rank = 1;
            for (Catalog.Song song : Catalog.SONGS) {
                xml.append("<SONG><SONGID>").append(song.id).append("</SONGID>")
                        .append("<TITLE>").append(Catalog.xml(song.title)).append("</TITLE>")
                        .append("<ARTIST>").append(Catalog.xml(song.artist)).append("</ARTIST>")
                        .append("<ALBUM>").append(Catalog.xml(song.album)).append("</ALBUM>")
                        .append("<GENRE>").append(Catalog.xml(song.genre)).append("</GENRE>")
                        .append("<DESCRIPTION>").append(Catalog.xml(song.description)).append("</DESCRIPTION>")
                        .append("<RANK>").append(rank++).append("</RANK>")
                        .append("<DURATION>").append(song.duration).append("</DURATION>")
                        .append("<LYRICS>").append(HOST).append("/lyrics/").append(song.id).append(".txt</LYRICS>")
                        .append("<ARTWORKURL>").append(HOST).append("/art/").append(song.id).append(".png</ARTWORKURL>")
                        .append("<FBLIKEURL>").append(urlEncode(Catalog.pageUrl(song))).append("</FBLIKEURL>")
                        .append("<MEDIA>").append(Catalog.pageUrl(song)).append("</MEDIA></SONG>");
            }
            return xml.append("</SONGS>").toString();
        } else if ("ampGetPlaybackMediaUrl".equals(name)) {
            Catalog.Song song = Catalog.song(number(p.get("songId")));
            if (song == null) throw new Reply(404, "no such song");
            long expires = (now() + MEDIA_URL_LIFE) / 1000;
            String token = p.get("token");
            return HOST + "/media/" + song.id + ".wav?token=" + token + "&expires=" + expires
                    + "&sig=" + sign(song.id + ":" + token + ":" + expires);
        } else if ("ampGetPromotionalApps".equals(name)) {
            StringBuilder xml = new StringBuilder("<APPS>");
            for (int n = 1; promotionalApps && n <= APPS.length; n++) {
                xml.append("<APP><TITLE>").append(Catalog.xml(APPS[n - 1][0])).append("</TITLE><DESCRIPTION>")
                        .append(Catalog.xml(APPS[n - 1][1])).append("</DESCRIPTION><ARTWORKURL>").append(HOST)
                        .append("/apps/").append(n).append(".png</ARTWORKURL><URL>http://m.musicapp.example/apps/")
                        .append(n).append("</URL></APP>");
            }
            return xml.append("</APPS>").toString();
        } else if ("ampGetTracksMeteringUrl".equals(name)) {
            return "https://www.musicservice.example/apis/v2/ampMeterTracks?token=" + p.get("token");
        } else if ("ampMeterTracks".equals(name)) {
            // the app appends &x-songid=7,9&x-songcount=2,1 (no plays: nothing appended)
            if (p.get("x-songid") == null) return "ok";
            String[] ids = p.get("x-songid").split(",");
            String[] counts = p.get("x-songcount") == null ? new String[0] : p.get("x-songcount").split(",");
            if (ids.length != counts.length) throw new Reply(400, "x-songid and x-songcount differ in length");
            for (int i = 0; i < ids.length; i++) {
                int id = number(ids[i].trim());
                int count = number(counts[i].trim());
                Integer before = a.plays.get(id);
                a.plays.put(id, (before == null ? 0 : before) + count);
            }
            return "ok";
        }
        throw new Reply(404, "no such call: " + name);
    }

    /** Opens a session for the account from the request's deviceId and registers that device. */
    private String signIn(Account a, Map<String, String> p) {
        String device = p.get("deviceId") == null ? "0000000000000000" : p.get("deviceId");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        sessions.put(token, new Session(a, device, p.get("appVersion")));
        a.devices.add(device);
        return profile(a, token);
    }

    private static String profile(Account a, String token) {
        return "<USER><FIRSTNAME>" + Catalog.xml(a.firstName) + "</FIRSTNAME><LASTNAME>" + Catalog.xml(a.lastName)
                + "</LASTNAME><EMAIL>" + Catalog.xml(a.email) + "</EMAIL><COUNTRY>" + Catalog.xml(a.country)
                + "</COUNTRY><ZIP>" + Catalog.xml(a.zip) + "</ZIP><BELMETIX>" + a.belmetix + "</BELMETIX><TOKEN>"
                + token + "</TOKEN></USER>";
    }

    /** The token's session: 401 for an unknown or ended token, 307 when its app is too old. */
    private Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) throw new Reply(401, "session expired");
        if (s.appVersion != null) checkVersion(s.appVersion);
        return s;
    }

    private void checkVersion(String appVersion) {
        if (minimumVersion != null && compareVersions(appVersion, minimumVersion) < 0) throw new Reply(307, UPGRADE_URL);
    }

    /** Compares dotted version numbers part by part ("1.10" after "1.9"); null counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? number(x[i].replaceAll("\\D", "")) : 0,
                    i < y.length ? number(y[i].replaceAll("\\D", "")) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private void file(HttpExchange exchange, String kind, int id, Map<String, String> p) throws IOException {
        if ("apps".equals(kind)) {
            if (id < 1 || id > APPS.length) throw new Reply(404, "no such app");
            Http.reply(exchange, 200, "image/png", Catalog.png(0x406080 + id * 0x302010));
            return;
        }
        Catalog.Song song = Catalog.song(id);
        if (song == null) throw new Reply(404, "no such song");
        if ("art".equals(kind)) {
            Http.reply(exchange, 200, "image/png", Catalog.png(song.color));
        } else if ("lyrics".equals(kind)) {
            Http.reply(exchange, 200, "text/plain; charset=us-ascii", Catalog.lyrics(song).getBytes(StandardCharsets.US_ASCII));
        } else {
            // the signed media URL: the signature must match and the URL must not have expired
            String expires = p.get("expires");
            String expected = sign(id + ":" + p.get("token") + ":" + expires);
            if (expires == null || !expected.equals(p.get("sig"))) throw new Reply(403, "bad signature");
            if (number(expires) * 1000L < now()) throw new Reply(403, "URL expired");
            Http.reply(exchange, 200, "audio/wav", Catalog.audio(song));
        }
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private Account byFacebookId(String fbId) {
        if (fbId == null || fbId.isEmpty()) return null;
        for (Account a : accounts.values()) if (fbId.equals(a.fbId)) return a;
        return null;
    }

    private static String[] plan(String productId) {
        for (String[] plan : PLANS) if (plan[0].equals(productId)) return plan;
        return null;
    }

    private static void require(Map<String, String> p, String... names) {
        for (String name : names)
            if (p.get(name) == null || p.get(name).trim().isEmpty()) throw new Reply(400, "missing " + name);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Reply(400, "not a number: " + text);
        }
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.US);
    }

    static String httpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    private static String urlEncode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b & 0xff));
        return text.toString();
    }
}
