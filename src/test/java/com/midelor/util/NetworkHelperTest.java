/*
 * Starts a local search server on a free port before each test and stops it after, then sends GET
 * requests through NetworkHelper.requestAsync and checks both the body handed to the callback and
 * the path the server recorded. The request helper turns the asynchronous callback into a blocking
 * call with a latch, so each test reads its answer in order.
 */
package com.midelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import searchserver.SearchServer;

/** GET requests on the shared pool, as the search, weather and theme screens make them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {
    private SearchServer server;

    @Before
    public void setUp() throws Exception {
        server = new SearchServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String[] request(String url, Bundle params) throws InterruptedException {
        // A one-slot array, because the lambda may only capture effectively final locals; the
        // callback overwrites the slot, with null when the request fails.
        String[] answer = {"unset"};
        CountDownLatch done = new CountDownLatch(1);
        NetworkHelper.requestAsync(url, params, (content, type) -> {
            answer[0] = content;
            done.countDown();
        });
        // Fails the test if no callback arrives within ten seconds, instead of leaving it hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer;
    }

    @Test
    public void queryValuesAreEncodedAndTheBodyComesBack() throws Exception {
        Bundle params = new Bundle();
        params.putString("country", "a b*~");
        String body = request(server.url() + "/hotword/hotword.php", params)[0];

        assertTrue(body, body.startsWith("{\"hotword\":[{\"title\":\"Local elections\""));
        // The expected path shows the encoding: the space becomes %20 and the asterisk %2A, while
        // the tilde stays literal.
        assertEquals("/hotword/hotword.php?country=a%20b%2A~", server.requests.get(0));
    }

    @Test
    public void anErrorStatusGivesNoBody() throws Exception {
        server.failWith = 503;
        assertNull(request(server.url() + "/hotsites/get_hotsites.php", null)[0]);
    }
}
