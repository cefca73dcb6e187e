/*
 * Checks the OA-user lookup against a central user system reached over HTTP. tgc() logs in there
 * as kefu01 and returns the ticket-granting cookie value, which the tests send as the TGC cookie
 * on /staff/oauser. With a valid ticket the lookup finds users; with a forged or missing ticket it
 * returns an empty list.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import org.junit.jupiter.api.Test;

import javax.servlet.http.Cookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** OA users looked up in the central user system with the caller's TGC. */
class StaffOaUserTest extends ApiTestBase {

    static String tgc() throws Exception {
        // Form-encoded login at the local SSO service on port 18080; the response body is the
        // ticket itself.
        HttpRequest login = HttpRequest.newBuilder(URI.create("http://127.0.0.1:18080/sso/tgc"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("username=kefu01&password=pw")).build();
        HttpResponse<String> res = HttpClient.newHttpClient().send(login, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, res.statusCode());
        return res.body();
    }

    @Test
    void usersAreFoundWithTheCallersTgc() throws Exception {
        Cookie tgc = new Cookie("TGC", tgc());
        JSONArray users = (JSONArray) ok(get("/staff/oauser").param("username", "kefu02").cookie(tgc));
        assertEquals(1, users.size());
        assertEquals("2", users.getJSONObject(0).getString("oaId"));
        // The label is the display name followed by the username in parentheses.
        assertEquals("Agent Two(kefu02)", users.getJSONObject(0).getString("label"));
        // An empty username lists every user, at least two here.
        assertTrue(((JSONArray) ok(get("/staff/oauser").param("username", "").cookie(tgc))).size() >= 2);
    }

    @Test
    void unknownTgcFindsNoOne() throws Exception {
        assertEquals(0, ((JSONArray) ok(get("/staff/oauser").param("username", "kefu02").cookie(new Cookie("TGC", "TGC-forged")))).size());
        // Sending no cookie at all also yields an empty list rather than an error.
        assertEquals(0, ((JSONArray) ok(get("/staff/oauser").param("username", "kefu02"))).size());
    }
}
