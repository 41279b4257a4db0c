/*
 * Exercises AdLoader against a local HttpServer on a free port, started before each test and
 * stopped after it. Each serve call registers a fresh path that checks the X-Test header, counts
 * the hit and answers with a fixed status and body. Each load call builds a new loader, feeds it
 * the requests in order and waits for the first result its listener puts on the shared queue. The
 * tests cover a parsed ads reply, repeats inside the reload interval, the mapping of server and
 * HTTP errors, cancellation of a load in flight, and failed or absent connections.
 */
package com.ads.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ads.sdk.core.AdError;
import com.ads.sdk.core.AdException;
import com.ads.sdk.core.model.AdRequestInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /**
     * JSON template with single quotes, where %b fills the cacheable flag; reload_interval 60
     * keeps a repeat made within the test inside the interval.
     */
    private static final String ADS = "{'type':'ads','placements':[{'definition':{'reload_interval':60,'cacheable':%b},"
            + "'ads':[{'adapter':'an'}]}]}";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Counts requests that reached any served path, so a test can show that a repeat was answered
     * without a network call.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    /**
     * Numbers the served paths so each is new: the first serve call gets /p1, the next /p2.
     */
    private int paths;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; server.getAddress().getPort() reads it back
        // when the URLs are built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A request to a new path of the server that answers with this status and body. */
    private AdRequestInfo serve(int status, String body) {
        String path = "/p" + ++paths;
        server.createContext(path, ex -> {
            // The header is the one put in the map passed to AdRequestInfo below.
            assertEquals("v", ex.getRequestHeaders().getFirst("X-Test"));
            hits.incrementAndGet();
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body, not its character count.
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        return new AdRequestInfo("http://127.0.0.1:" + server.getAddress().getPort() + path,
                Collections.singletonMap("X-Test", "v"));
    }

    /**
     * Shared by every load in a test, so a late result from an earlier loader would show up in a
     * later poll; the cancellation test relies on that.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /** Loads each request in turn with one loader; returns the first result. */
    private Object load(AdRequestInfo... requests) throws Exception {
        AdLoader loader = new AdLoader(app);
        loader.setListener(new AdLoader.Listener() {
            public void onError(AdException e) {
                results.add(e);
            }

            public void onAds(AdsResponse response) {
                results.add(response);
            }
        });
        for (AdRequestInfo request : requests) {
            loader.loadAds(request);
        }
        // Returns null if nothing arrives within ten seconds, so a cast then yields null and the
        // next call on it throws.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private void assertError(AdError error, String message, Object result) {
        assertEquals(error, ((AdException) result).getError());
        assertEquals(message, ((AdException) result).getMessage());
    }

    @Test
    public void loadsAdsAndAnswersRepeatsInsideTheInterval() throws Exception {
        AdRequestInfo cacheable = serve(200, String.format(ADS, true));
        AdsResponse ads = (AdsResponse) load(cacheable);
        assertEquals("an", ads.getPlacement().getAds().get(0).adapter);
        // Snapshot after the one fetch of the cacheable reply; the final check lets only the first
        // non-cacheable fetch add to it.
        int served = hits.get();
        // A second loader answers the cacheable request again without reaching the server.
        assertEquals(1, ((AdsResponse) load(cacheable)).getPlacement().getAds().size());
        AdRequestInfo notCacheable = serve(200, String.format(ADS, false));
        assertTrue(load(notCacheable) instanceof AdsResponse);
        // Repeating the non-cacheable request within the 60-second interval is refused with
        // LOAD_TOO_FREQUENTLY and no message.
        assertError(AdError.LOAD_TOO_FREQUENTLY, null, load(notCacheable));
        assertEquals(served + 1, hits.get()); // the repeats did not reach the server
    }

    @Test
    public void reportsServerAndHttpErrors() throws Exception {
        // Each body maps to its own error: type 'error' gives AD_REQUEST_FAILED, a bare 'error'
        // object gives ERROR_MESSAGE, JSON of no known shape gives UNKNOWN_RESPONSE with the body
        // as message, and text that is not JSON gives PARSER_FAILURE.
        assertError(AdError.AD_REQUEST_FAILED, "bad", load(serve(200, "{'type':'error','code':6,'message':'bad'}")));
        assertError(AdError.ERROR_MESSAGE, "odd", load(serve(200, "{'error':{'code':99,'message':'odd'}}")));
        assertError(AdError.UNKNOWN_RESPONSE, "{}", load(serve(200, "{}")));
        assertEquals(AdError.PARSER_FAILURE, ((AdException) load(serve(200, "oops"))).getError());
        // Status 503 gives LOAD_TOO_FREQUENTLY with the server's message, while other failing
        // statuses, such as 404, give NETWORK_ERROR with the message "HTTP " plus the code.
        assertError(AdError.LOAD_TOO_FREQUENTLY, "slow down", load(serve(503, "{'error':{'code':5,'message':'slow down'}}")));
        assertError(AdError.NETWORK_ERROR, "HTTP 404", load(serve(404, "not here")));
    }

    @Test
    public void aNewLoadCancelsTheOneInFlight() throws Exception {
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // A length of -1 sends the headers with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        // Null headers, because this handler does not check X-Test.
        AdRequestInfo slow = new AdRequestInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/slow", null);
        // The slow path is still sleeping when the second request starts, so the first result must
        // be the ads reply.
        assertTrue(load(slow, serve(200, String.format(ADS, false))) instanceof AdsResponse);
        // Waits well past the 300 ms delay; an empty queue shows the cancelled load never reported
        // its 500.
        assertNull(results.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void reportsMissingOrFailedConnection() throws Exception {
        AdRequestInfo request = serve(200, String.format(ADS, true));
        // With the server stopped nothing listens on the port, so the connection itself fails.
        server.stop(0);
        assertEquals(AdError.NETWORK_ERROR, ((AdException) load(request)).getError());
        // With no active network the loader fails before connecting and gives its own message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertError(AdError.NETWORK_ERROR, "No network connection", load(request));
    }
}
