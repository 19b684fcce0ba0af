/*
 * Stand-in server (see StandInServer): stands in for the offer SDK's ad network, on the hosts the
 * SDK names:
 *   app.adnetwork.example     offers JSON (GET /ads/json/{pid}?subSourceId=..&numOffers=n), the
 *                             offer images (GET /images/{name}.png) and, over TLS, the lead post
 *                             (GET /bpost?<registration fields>&pontiflexdealid=..&pflexoid=..&...)
 *   stats.adstats.example     tracking hits (/imp/placement/.., /imp/offer/.., /click/offer/..)
 *   www.adstats.example,
 *   www.ads-provider.example  the privacy policy pages
 * It holds a small catalogue of offers and records, in memory, the offers it served, the leads and
 * the tracking hits it received.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdNetwork implements HttpHandler {

    /** One offer of the catalogue, as the network describes it. */
    public static final class CatalogueOffer {
        public final int offerId;
        public final int campaignId;
        public final int dealId;
        public final int creativeId;
        public final String headerText;
        public final String bodyText;
        public final String image;

        CatalogueOffer(int offerId, int campaignId, int dealId, int creativeId, String headerText, String bodyText,
                String image) {
            this.offerId = offerId;
            this.campaignId = campaignId;
            this.dealId = dealId;
            this.creativeId = creativeId;
            this.headerText = headerText;
            this.bodyText = bodyText;
            this.image = image;
        }

        String toJson() {
            return "{\"offerId\":" + offerId + ",\"campaignId\":" + campaignId + ",\"dealId\":" + dealId
                    + ",\"creativeId\":" + creativeId + ",\"headerText\":" + quote(headerText)
                    + ",\"bodyText\":" + quote(bodyText) + ",\"imagePath\":" + quote("/images/" + image + ".png")
                    + ",\"privacyPolicyUrl\":" + quote("http://www.ads-provider.example/privacy/offer-" + offerId + ".html")
                    + "}";
        }
    }

    private static final List<CatalogueOffer> CATALOGUE = Collections.unmodifiableList(Arrays.asList(
            new CatalogueOffer(101, 11, 1001, 2001, "Free Dance Class", "A week of classes at a studio near you.", "dance-class"),
            new CatalogueOffer(102, 12, 1002, 2002, "Headphones Sale", "Studio headphones at half price this week.", "headphones"),
            new CatalogueOffer(103, 13, 1003, 2003, "Festival Ticket Draw", "Win two passes to a summer festival.", "festival"),
            new CatalogueOffer(104, 14, 1004, 2004, "Music Magazine Trial", "Three free issues, sent to your door.", "magazine")));

    /** Each image the network hosts, by name, with its colour: the catalogue's and the sign-up offer's. */
    private static final Map<String, Integer> IMAGES = new HashMap<String, Integer>();
    static {
        IMAGES.put("dance-class", 0xD84315);
        IMAGES.put("headphones", 0x1565C0);
        IMAGES.put("festival", 0x2E7D32);
        IMAGES.put("magazine", 0x6A1B9A);
        IMAGES.put("signup", 0x00838F);
    }

    private static final List<CatalogueOffer> SERVED = new ArrayList<CatalogueOffer>();
    private static final List<Map<String, String>> LEADS = new ArrayList<Map<String, String>>();
    private static final List<String> HITS = new ArrayList<String>();

    /** The offers served so far, in order. */
    public static synchronized List<CatalogueOffer> served() {
        return new ArrayList<CatalogueOffer>(SERVED);
    }

    /** The leads received so far, each the fields of its post. */
    public static synchronized List<Map<String, String>> leads() {
        return new ArrayList<Map<String, String>>(LEADS);
    }

    /** The tracking hits received so far, each its path without the query (e.g. /click/offer/101/11/dance). */
    public static synchronized List<String> hits() {
        return new ArrayList<String>(HITS);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
        String path = exchange.getRequestURI().getPath();
        if (host.equals("app.adnetwork.example")) {
            if (path.startsWith("/ads/json/")) offers(exchange, path.substring("/ads/json/".length()));
            else if (path.startsWith("/images/") && path.endsWith(".png")) image(exchange, path.substring(8, path.length() - 4));
            else if (path.equals("/bpost")) lead(exchange);
            else Http.reply(exchange, 404, "not found");
        } else if (host.equals("stats.adstats.example")) {
            hit(exchange, path);
        } else if (path.endsWith(".html")) {
            Http.reply(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>Privacy policy</title></head><body>"
                    + "<h1>Privacy policy</h1><p>How " + host + " uses what you tell it (" + path + ").</p></body></html>")
                    .getBytes("UTF-8"));
        } else {
            Http.reply(exchange, 404, "not found");
        }
    }

    /** As many offers as numOffers asks (1 if not given), from the catalogue in its order. */
    private static void offers(HttpExchange exchange, String pid) throws IOException {
        Map<String, String> params = Http.params(exchange);
        if (!pid.matches("[0-9]+") || params.get("subSourceId") == null) {
            Http.reply(exchange, 400, "pid and subSourceId wanted");
            return;
        }
        int count = params.containsKey("numOffers") ? Integer.parseInt(params.get("numOffers")) : 1;
        StringBuilder json = new StringBuilder("[");
        synchronized (AdNetwork.class) {
            for (int i = 0; i < Math.min(count, CATALOGUE.size()); i++) {
                if (i > 0) json.append(',');
                json.append(CATALOGUE.get(i).toJson());
                SERVED.add(CATALOGUE.get(i));
            }
        }
        Http.reply(exchange, 200, "application/json", json.append(']').toString().getBytes("UTF-8"));
    }

    /** A small PNG in the image's colour; an image the network does not host is not found. */
    private static void image(HttpExchange exchange, String name) throws IOException {
        Integer colour = IMAGES.get(name);
        if (colour == null) {
            Http.reply(exchange, 404, "no such image");
            return;
        }
        Http.reply(exchange, 200, "image/png", Catalog.png(colour));
    }

    /** Records the post's fields; a post that names no offer is refused. */
    private static void lead(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>(Http.params(exchange));
        if (!fields.containsKey("pflexoid")) {
            Http.reply(exchange, 400, "pflexoid wanted");
            return;
        }
        synchronized (AdNetwork.class) {
            LEADS.add(fields);
        }
        Http.reply(exchange, 200, "OK");
    }

    /** Records a placement impression, an offer impression or an offer click. */
    private static void hit(HttpExchange exchange, String path) throws IOException {
        if (!path.matches("/imp/placement/[0-9]+(/[^/]+)?|/(imp|click)/offer/[0-9]+/[0-9]+(/[^/]+)?")) {
            Http.reply(exchange, 404, "not found");
            return;
        }
        synchronized (AdNetwork.class) {
            HITS.add(path);
        }
        Http.reply(exchange, 200, "OK");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
