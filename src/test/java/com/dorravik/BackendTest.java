/*
 * Tests how Backend handles failing, slow-to-start and malformed replies, using an OwnBrain on the
 * loopback address that every test shares. Each test first calls reply() to queue the status and
 * body pairs it needs. That call also empties the recorded requests, so requests.size() counts
 * only the attempts made in that test.
 */
package com.dorravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The error paths that jobs 5, 6 and 8 rest on: retries, malformed replies, an unreachable brain. */
class BackendTest {
    static OwnBrain own;

    @BeforeAll
    static void start() throws Exception {
        // The starting reply is a placeholder; each test replaces it with its own reply() call
        // before calling Backend.
        own = new OwnBrain(200, "{}");
        // Points bob.api at the local server. The tests rely on Backend sending its requests
        // there.
        System.setProperty("bob.api", own.url());
    }

    @AfterAll
    static void stop() { own.close(); }

    @Test
    void buildRetriesAReplyThatIsNot200AndThenGivesUp() {
        // A single pair repeats for every request, so each attempt gets a 500 and Backend stops
        // after MAX_ATTEMPTS.
        own.reply(500, "{\"reply\":\"busy\"}");
        Backend.Result r = Backend.build("a hut", null, null, null, null, 0, 0);
        assertEquals("Bob couldn't wake up — check your internet and try again.", r.reply);
        assertTrue(r.blocks.isEmpty());
        // The count equals the attempts made, because reply() cleared the list at the start of
        // this test.
        assertEquals(Backend.MAX_ATTEMPTS, own.requests.size());
    }

    @Test
    void malformedBuildReplyIsRetried() {
        // The first request gets a body that is not JSON and the second gets a valid build.
        // Exactly two requests shows the retry stops on the first good reply.
        own.reply(200, "not json", 200, "{\"reply\":\"done\",\"name\":\"Hut\",\"blocks\":[{\"x\":1,\"y\":2,\"z\":3,\"block\":\"stone\"}]}");
        Backend.Result r = Backend.build("a hut", null, null, null, null, 0, 0);
        assertEquals("done", r.reply);
        assertEquals("Hut", r.name);
        assertEquals("stone", r.blocks.get(0).block);
        assertEquals(3, r.blocks.get(0).z);
        assertEquals(2, own.requests.size());
    }

    @Test
    void connectRetriesOnlyWhileTheServerIsNotReady() {
        // A 502 counts as "not ready" and is retried; the following 200 ends the retries.
        own.reply(502, "", 200, "{\"ok\":true,\"username\":\"steve\",\"credits\":3,\"owned\":true}");
        Backend.Account a = Backend.connect("BOB-AB12-CD34-EF56");
        assertTrue(a.ok);
        assertEquals(3, a.credits);
        assertEquals(2, own.requests.size());

        // A 403 is not retried, and the error text comes from the reply body.
        own.reply(403, "{\"error\":\"key-bound\"}");
        assertEquals("key-bound", Backend.connect("BOB-AB12-CD34-EF56").error);
        own.reply(200, "{\"ok\":false}");
        assertEquals("bad-key", Backend.connect("BOB-AB12-CD34-EF56").error);
        // This counts only the connect from just above, since the reply() call before it reset the
        // list.
        assertEquals(1, own.requests.size());
    }

    @Test
    void connectIsOfflineWhenTheServerNeverGetsReady() {
        // Every attempt gets a 503, so connect gives up as "offline" after MAX_ATTEMPTS requests.
        own.reply(503, "");
        Backend.Account a = Backend.connect("BOB-AB12-CD34-EF56");
        assertFalse(a.ok);
        assertEquals("offline", a.error);
        assertEquals(Backend.MAX_ATTEMPTS, own.requests.size());
    }
}
