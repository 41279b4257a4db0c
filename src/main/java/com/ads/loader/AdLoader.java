/*
 * Loads ads for one request at a time and reports each result through a Listener. loadAds checks
 * connectivity, then either replays a cached reply when AdCache throttles the request or builds an
 * HttpRequest and runs it on a shared thread pool. Network replies and cached replies both pass
 * through processResponse, which parses them, records placement settings in AdCache and
 * ResponseTracker, and dispatches to the listener. After notifying, each notify helper calls
 * cancelRequest, which stops and clears any pending request.
 */
package com.ads.loader;

import android.content.Context;

import com.ads.sdk.core.AdError;
import com.ads.sdk.core.AdException;
import com.ads.sdk.core.ResponseTracker;
import com.ads.sdk.core.model.AdPlacement;
import com.ads.sdk.core.model.AdRequestInfo;
import com.ads.sdk.core.model.SdkInitializer;
import com.ads.sdk.core.network.http.HttpCallback;
import com.ads.sdk.core.network.http.HttpRequest;
import com.ads.sdk.core.network.http.HttpResponse;
import com.ads.sdk.core.network.http.NetworkException;
import com.browser.icons.AdCache;
import com.browser.icons.ConfigHelper;
import com.browser.icons.NamedThreadFactory;
import com.browser.icons.NetworkUtils;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

public class AdLoader {

    private static final NamedThreadFactory threadFactory = new NamedThreadFactory();

    /**
     * Shared by all AdLoader instances; a cached pool creates threads on demand and reuses idle
     * ones.
     */
    private static final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool(threadFactory);

    private final Context context;
    private final AdResponseParser responseParser;
    private final ResponseTracker responseTracker;
    private final String clientId;

    /**
     * Volatile because the pool thread's callback writes it while cancelRequest and loadAds read
     * it on the caller's thread.
     */
    private volatile HttpRequest httpRequest;

    /**
     * Set by loadAds only after the network check passes; the callbacks and processResponse use it
     * as the AdCache key.
     */
    private AdRequestInfo request;
    private Listener listener;

    /**
     * Filled on the pool thread from the request just before execute, then passed to the params
     * builder.
     */
    Map<String, String> headers;

    public interface Listener {

        void onError(AdException exception);

        void onAds(AdsResponse response);
    }

    /**
     * Keeps the application context so the loader does not hold on to an Activity; the client id
     * is fetched once, here.
     */
    public AdLoader(Context context) {
        this.context = context.getApplicationContext();
        responseParser = AdResponseParser.getInstance();
        responseTracker = new ResponseTracker(this.context);
        clientId = ClientIdProvider.getClientId();
    }

    /**
     * Reads the listener into a local so a concurrent setListener(null) between the check and the
     * call cannot cause a NullPointerException.
     */
    private void notifyError(AdException exception) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onError(exception);
        }
        cancelRequest();
    }

    private void notifyAds(AdsResponse response) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onAds(response);
        }
        cancelRequest();
    }

    /**
     * Any exception during parsing or dispatch, including a bad cast or malformed JSON, is
     * reported as PARSER_FAILURE. A placement is tracked and its reload interval stored before the
     * type switch, so this happens for error replies too.
     */
    private void processResponse(String content) {
        try {
            AdResponse response = responseParser.parse(content);
            AdPlacement placement = response.getPlacement();
            if (placement != null) {
                responseTracker.track(placement.getFeatureConfig());
                AdCache.setReloadInterval(placement.getDefinition().getReloadInterval(), request);
            }
            switch (response.getType()) {
                case ERROR:
                    ErrorResponse errorResponse = (ErrorResponse) response;
                    String serverMessage = errorResponse.getMessage();
                    // Falls back to the raw reply text as the exception message when the server
                    // sent no message.
                    notifyError(AdError.fromCode(errorResponse.getCode(), AdError.ERROR_MESSAGE).toException(serverMessage != null ? serverMessage : content));
                    break;
                case ADS:
                    AdsResponse adsResponse = (AdsResponse) response;
                    // The raw text is stored, not the parsed object, so a later replay from
                    // loadAds parses it again.
                    if (placement != null && placement.getDefinition().isResponseCacheable()) {
                        AdCache.storeResponse(content, request);
                    }
                    notifyAds(adsResponse);
                    break;
                default:
                    notifyError(AdError.UNKNOWN_RESPONSE.toException(content));
            }
        } catch (Exception e) {
            notifyError(AdError.PARSER_FAILURE.toException(e.getMessage()));
        }
    }

    private HttpCallback createCallback() {
        return new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A null response produces no listener call at all. AdCache is told the request
                // finished and the field is cleared before parsing, so the cancelRequest inside
                // notify finds nothing to cancel.
                if (response != null) {
                    String content = response.getBody();
                    AdCache.onRequestFinished(request);
                    httpRequest = null;
                    processResponse(content);
                }
            }

            // An HTTP error may still carry a JSON error body; if it parses as an ERROR reply, the
            // server's code and message are reported instead of a generic NETWORK_ERROR. A missing
            // body, a non-error type or a JSON failure all fall through to NETWORK_ERROR.
            public void handleNetworkError(NetworkException nException) {
                AdCache.onRequestFinished(request);
                httpRequest = null;
                try {
                    HttpResponse httpResponse = nException.getResponse();
                    if (httpResponse != null) {
                        String content = httpResponse.getBody();
                        AdResponse response = responseParser.parse(content);
                        if (response.getType() == AdResponse.ResponseType.ERROR) {
                            ErrorResponse errorResponse = (ErrorResponse) response;
                            String serverMessage = errorResponse.getMessage();
                            AdError error = AdError.fromCode(errorResponse.getCode(), AdError.ERROR_MESSAGE);
                            notifyError(error.toException(serverMessage != null ? serverMessage : content));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    //ignore
                }
                notifyError(new AdException(AdError.NETWORK_ERROR, nException.getMessage()));
            }

            @Override
            public void onError(Exception e) {
                // Matches the exact class, so subclasses of NetworkException take the generic
                // branch.
                if (NetworkException.class.equals(e.getClass())) {
                    handleNetworkError((NetworkException) e);
                } else {
                    notifyError(new AdException(AdError.NETWORK_ERROR, e.getMessage()));
                }
            }
        };
    }

    public void cancelRequest() {
        // Copied to a local because the callback may null the field on another thread between the
        // check and the use.
        HttpRequest httpRequest = this.httpRequest;
        if (httpRequest != null) {
            httpRequest.cancelTasks(1);
            httpRequest.shutdownTasks(1);
            this.httpRequest = null;
        }
    }

    /**
     * Cancels any earlier request first. With no connection the listener gets NETWORK_ERROR and
     * the stored request is left unchanged. A throttled request is answered synchronously on the
     * caller's thread, either from the cache or with LOAD_TOO_FREQUENTLY.
     */
    public void loadAds(final AdRequestInfo request) {
        cancelRequest();
        final NetworkUtils.ConnectionType networkType = NetworkUtils.getConnectionType(context);
        if (networkType == NetworkUtils.ConnectionType.NONE) {
            notifyError(new AdException(AdError.NETWORK_ERROR, "No network connection"));
        } else {
            this.request = request;
            ConfigHelper.initialize(context);
            if (AdCache.isLoadThrottled(request)) {
                String cachedResponse = AdCache.getCachedResponse(request);
                if (cachedResponse != null) {
                    processResponse(cachedResponse);
                } else {
                    notifyError(AdError.LOAD_TOO_FREQUENTLY.toException(null));
                }
            } else {
                // httpRequest is assigned here, before the pool thread runs, so the next load or a
                // cancelRequest stops this request.
                final HttpRequest pending = httpRequest = NetworkUtils.createHttpRequest(context, request.requestSettings);
                // The runnable uses the local pending, not the field, so a cancelRequest that
                // clears the field cannot make it dereference null. Exceptions thrown while
                // building parameters or starting the request become AD_REQUEST_FAILED.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        SdkInitializer.ensureInitialized(context);
                        headers = request.getHeaders();
                        try {
                            pending.execute(clientId, pending.getParamsBuilder().build(headers), createCallback());
                        } catch (Exception e) {
                            notifyError(AdError.AD_REQUEST_FAILED.toException(e.getMessage()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Applies to notifications made after the call; a null listener makes results go unreported
     * while requests are still cancelled.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
