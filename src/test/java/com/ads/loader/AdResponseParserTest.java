/*
 * Checks how AdResponseParser turns reply text into response objects. An ads reply yields its
 * first placement with definition, feature config and ad entries, and error replies in either of
 * two shapes yield ErrorResponse. Null, empty or unknown types yield UNKNOWN, while text that is
 * not JSON, or an ads reply without placements, throws JSONException.
 */
package com.ads.loader;

import static org.junit.Assert.*;

import com.ads.sdk.core.model.AdPlacement;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdResponseParserTest {

    private final AdResponseParser parser = AdResponseParser.getInstance();

    @Test
    public void parsesAdsOfFirstPlacement() throws Exception {
        // Two ads in one placement; each keeps its adapter name and its raw data object.
        AdResponse r = parser.parse("{'type':'ads','placements':[{'definition':{'reload_interval':30,'cacheable':true},"
                + "'feature_config':'fc','ads':[{'adapter':'an','data':{'k':1}},{'adapter':'admob'}]}]}");
        assertTrue(r instanceof AdsResponse);
        AdPlacement p = r.getPlacement();
        assertEquals(30, p.getDefinition().getReloadInterval());
        assertTrue(p.getDefinition().isResponseCacheable());
        assertEquals("fc", p.getFeatureConfig());
        assertEquals(2, p.getAds().size());
        assertEquals("an", p.getAds().get(0).adapter);
        assertEquals(1, p.getAds().get(0).data.getInt("k"));
        // A placement without an ads key gives an empty list rather than null.
        assertTrue(parser.parse("{'type':'ads','placements':[{'definition':{}}]}").getPlacement().getAds().isEmpty());
    }

    @Test
    public void parsesErrorsUnknownAndRejectsBadJson() throws Exception {
        // An error reply may carry a placement, and the parser keeps it.
        ErrorResponse e = (ErrorResponse) parser.parse("{'type':'error','code':5,'message':'slow','placements':[{'definition':{}}]}");
        assertEquals(AdResponse.ResponseType.ERROR, e.getType());
        assertEquals(5, e.getCode());
        assertEquals("slow", e.getMessage());
        assertNotNull(e.getPlacement());
        // A bad placement keeps message and code; a generic "error" object gives them too.
        e = (ErrorResponse) parser.parse("{'type':'error','message':'m','placements':[]}");
        assertEquals("m", e.getMessage());
        // A missing code reads as 0, and an empty placements array leaves the placement null.
        assertEquals(0, e.getCode());
        assertNull(e.getPlacement());
        e = (ErrorResponse) parser.parse("{'error':{'code':3,'message':'x'}}");
        assertEquals(3, e.getCode());
        assertNull(e.getPlacement());
        for (String body : new String[] {null, "", "{'type':'other'}"}) {
            assertEquals(AdResponse.ResponseType.UNKNOWN, parser.parse(body).getType());
        }
        // The first body is not JSON at all; the second is valid JSON of type ads but lacks a
        // placements array, and both throw.
        for (String body : new String[] {"not json", "{'type':'ads'}"}) {
            try {
                parser.parse(body);
                fail(body);
            } catch (JSONException expected) {
            }
        }
    }
}
