/*
 * Checks the app-wide configuration through real requests. Signed calls go to Hosted.SERVER, and
 * the headers it records are compared with values computed here. After each test, the static
 * settings are put back to environment 1 with no channel and no token.
 */
package com.renyu.renyubox;

import com.pellanix.basecommonlib.AppConfig;
import com.pellanix.basecommonlib.net.HttpClient;
import com.pellanix.basecommonlib.utils.SignUtil;
import com.pellanix.basecommonlib.utils.UserManager;
import com.renyu.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Jobs 1, 15 and 16: the registrar named in the manifest, the environments and the API signing. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Before
    public void clearServer() {
        Hosted.SERVER.clear();
    }

    /**
     * AppConfig and UserManager hold static state that outlives a test, so it is reset after each
     * one.
     */
    @After
    public void backToProduct() {
        AppConfig.setEnvironment(1);
        AppConfig.selectedChannel = "";
        UserManager.getInstance().token = null;
    }

    @Test
    public void theManifestsModuleSelectsTheEnvironmentAtStart() {
        assertEquals(1, AppConfig.runningMode);
        assertEquals("https://h5.appmain.example/syvimex/", AppConfig.bmdBeanUrl);
    }

    @Test
    public void eachEnvironmentBuildsItsUrlsAndPicks() {
        String[] h5 = {"https://h5.appmain.example/", "http://h5.test.appmain.example/",
                "http://h5.join.appmain.example/", "https://h5.release.appmain.example/"};
        String[] picked = {"release", "test", "test", "release"};
        // Environments run from 1 to 4, and index environment - 1 picks the expected values:
        // environment 3 expects the join host, and pickByEnvironment returns its first argument.
        for (int environment = 1; environment <= 4; environment++) {
            AppConfig.setEnvironment(environment);
            assertEquals(h5[environment - 1] + "syvimex/message/message_detail.html?id=", AppConfig.messageDetailUrl);
            assertEquals(picked[environment - 1], AppConfig.pickByEnvironment("test", "release"));
        }
    }

    private Map<String, String> signedRequestHeaders() {
        // Responses and errors are dropped; blocking until completion makes sure the request
        // reached the server before its headers are read.
        HttpClient.getInstance().getApi().getSingleKeyBean("box_splash").ignoreElements().onErrorComplete().blockingAwait();
        return Hosted.SERVER.lastHeaders;
    }

    @Test
    public void everyRequestIsSigned() {
        AppConfig.selectedChannel = "";
        UserManager.getInstance().token = "user-token";
        Map<String, String> headers = signedRequestHeaders();
        String timestamp = headers.get("Access-Timestamp");
        // The expected signature digests the prefix, the AccessId, the request path and the
        // timestamp, then digests that result again with a fixed suffix appended.
        assertEquals("box-product", headers.get("AccessId"));
        assertEquals(SignUtil.digest(SignUtil.digest("syvimexbox-product:/api/config:" + timestamp) + "3f6c0e1b9a7d4e25"),
                headers.get("Access-Sign"));
        assertEquals("user-token", headers.get("Authorization"));
        // An empty selected channel is sent as the value virtual.
        assertEquals("virtual", headers.get("Channel"));
    }

    @Test
    public void aSelectedChannelIsTheAuthorization() {
        UserManager.getInstance().token = "user-token";
        AppConfig.selectedChannel = "channel-7";
        assertEquals("channel-7", signedRequestHeaders().get("Authorization"));
    }

    @Test
    public void aChangedApiDomainTakesTheNextRequest() throws IOException {
        // Builds the client before the domain changes, so the test shows that an existing client
        // follows the new setting.
        HttpClient.getInstance();
        StandInServer second = new StandInServer();
        try {
            System.setProperty("resource.SYVIMEX_DOMAIN", second.url());
            AppConfig.setEnvironment(3);
            HttpClient.getInstance().getApi().getSingleKeyBean("box_splash").ignoreElements().onErrorComplete().blockingAwait();
            assertEquals("box-join", second.lastHeaders.get("AccessId"));
        } finally {
            System.setProperty("resource.SYVIMEX_DOMAIN", Hosted.SERVER.url());
            second.stop();
        }
    }
}
