/*
 * Drives a Host's web console over HTTP the way one signed-in browser would. startHost points the
 * Host's settings at a named in-memory H2 database and at port 0 before starting it. Each session
 * keeps its own cookies and follows redirects, so the sign-in posted once carries over to later
 * get and post calls. Every request goes through request, which prefixes the host's URL, and send,
 * which returns only the response body as text.
 */
package net.syralia.rm.webadmin;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import net.syralia.dp.standin.Host;

/**
 * A browser session against a Host started on free ports with its own in-memory database.
 */
public class ConsoleSession {

    private final String base;
    /**
     * The CookieManager keeps the cookie set by /logon for later requests. Because redirects are
     * followed, a post answered with a redirect returns the body of the page it leads to.
     */
    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
        .followRedirects(HttpClient.Redirect.NORMAL).build();

    public static Host startHost(String database) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
        // The database name keeps each test class's data apart; for example "console" gives
        // jdbc:h2:mem:console.
        System.setProperty("dp.db.url", "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
        // Port 0 lets the system pick a free port; the constructor reads back the port actually
        // bound through getHttpPort.
        System.setProperty("dp.http.port", "0");
        System.setProperty("dp.device.port", "0");
        Host host = new Host();
        host.start();
        return host;
    }

    public ConsoleSession(Host host) {
        // The port is read here, so the host must already be started.
        base = "http://localhost:" + host.getHttpPort();
    }

    ConsoleSession signIn() throws Exception {
        // The page returned by /logon is discarded. The session itself is returned so that
        // construction and sign-in can be chained.
        post("/logon", "username=admin&password=admin");
        return this;
    }

    String get(String path) throws Exception {
        return send(request(path));
    }

    public String post(String path, String form) throws Exception {
        return send(request(path).header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString(form)));
    }

    /** Posts one multipart body made of the given parts, each with its headers and content. */
    String postMultipart(String path, String parts) throws Exception {
        // Each part must begin with "--b0undary\r\n" and end with CRLF; only the closing delimiter
        // is appended here.
        return send(request(path).header("Content-Type", "multipart/form-data; boundary=b0undary")
                    .POST(HttpRequest.BodyPublishers.ofString(parts + "--b0undary--\r\n")));
    }

    private HttpRequest.Builder request(String path) {
        return HttpRequest.newBuilder(URI.create(base + path));
    }

    private String send(HttpRequest.Builder request) throws Exception {
        // The status code is ignored, so error pages come back as ordinary text for the caller to
        // inspect.
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}
