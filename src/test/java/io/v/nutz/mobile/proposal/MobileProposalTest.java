/*
 * Integration tests that rebuild the database from schema.sql and data.sql, start the web app in
 * an embedded Jetty on a free port, and call actions over HTTP. A call may carry Basic
 * credentials, which the Shiro filter uses to sign in. Responses are parsed as JSON, and one
 * column of the rows is joined with commas, so each assertion checks both the values and their
 * order. The database and the server are set up once for the class and shared by every test.
 */
package io.v.nutz.mobile.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.nutz.json.Json;
import org.nutz.lang.Streams;

/**
 * 在 Jetty 中启动本 web 应用，经 HTTP 调用各个 action，数据库为 db.properties 所指，其中各表的行由 data.sql 换掉
 */
public class MobileProposalTest {

    /**
     * Base path of the integrated proposal actions; unlike the other action paths it has a
     * /platform prefix.
     */
    private static final String INTEGRATED = "/platform/mobile/proposal/integrated";
    /**
     * Delegate paging for session s1; callers append further query parameters with &.
     */
    private static final String DELEGATES = "/mobile/proposal/delegate/pageData?sessionId=s1";
    /**
     * Set in start and stopped in stop; every test calls through it.
     */
    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
        // Connection settings come from db.properties on the classpath, under the keys db.url,
        // db.username and db.password.
        Properties conf = new Properties();
        conf.load(MobileProposalTest.class.getResourceAsStream("/db.properties"));
        try (Connection conn = DriverManager.getConnection(conf.getProperty("db.url"), conf.getProperty("db.username"), conf.getProperty("db.password"))) {
            // The schema runs before the data so that the tables exist when rows are inserted.
            for (String file : new String[]{"/schema.sql", "/data.sql"}) {
                // Statements are split on a semicolon followed by a newline, so the scripts need
                // LF line endings. Blank fragments, such as trailing whitespace, are skipped.
                for (String sql : Streams.readAndClose(Streams.utf8r(MobileProposalTest.class.getResourceAsStream(file))).split(";\n")) {
                    if (!sql.isBlank()) {
                        conn.createStatement().execute(sql);
                    }
                }
            }
        }
        // Port 0 lets the system pick a free port; call reads the real port from the first
        // connector.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first class loading makes the webapp use the test classpath's classes rather than
        // load its own copies first.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static HttpResponse<String> call(String path, String user) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path));
        if (user != null) {
            // Basic auth sends the "user:password" pair in Base64, so "a:b" becomes YTpi; a null
            // user sends no header and the request stays anonymous.
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
        }
        // The default client keeps no cookies, so each call is signed in only by its own header.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static Object json(String path, String user) throws Exception {
        HttpResponse<String> response = call(path, user);
        // The body is the assertion message, so a failing status shows what the server answered.
        assertEquals(response.body(), 200, response.statusCode());
        // Json.fromJson gives nested Maps and Lists, which column and ids then cast.
        return Json.fromJson(response.body());
    }

    /** 某一列按返回顺序拼成的串 */
    private static String column(Object rows, String key) {
        // For example, rows [{id:b2},{id:b1}] with key id give "b2,b1"; a missing or null value
        // becomes the text "null".
        return ((List<?>) rows).stream().map(row -> String.valueOf(((Map<?, ?>) row).get(key))).collect(Collectors.joining(","));
    }

    /** 分页结果中各行的 id */
    private static String ids(String path, String user) throws Exception {
        // Paged actions return a map whose list entry holds the rows of the page.
        return column(((Map<?, ?>) json(path, user)).get("list"), "id");
    }

    @Test
    public void selectOptions() throws Exception {
        // Because a missing value prints as "null", "null,d2,d1" means an entry without a value
        // comes before the two delegations; the session list has no such entry.
        assertEquals("s2,s1", column(json("/mobile/proposal/common/getAllSession", null), "value"));
        assertEquals("null,d2,d1", column(json("/mobile/proposal/common/getDelegation?sessionId=s1", null), "value"));
        Object types = json("/mobile/proposal/common/getDelegateType", null);
        assertTrue(column(types, "text").startsWith("代表类型（全部）,"));
        // The entry with the all-types label plus three others.
        assertEquals(4, ((List<?>) types).size());
        assertEquals("null,t2,t1,t3", column(json("/mobile/proposal/common/getProposalType", null), "value"));
        assertEquals("null,determine", column(json("/mobile/proposal/common/getProposalDict", null), "value"));
        assertEquals("null,1,2", column(json("/mobile/proposal/common/getOpenProposalState", null), "value"));
    }

    @Test
    public void analysisOfSession() throws Exception {
        // Per-type counts for session s1, one row per type code, in the order A, B, C.
        Object rows = json("/mobile/proposal/analysis/getData?sessionId=s1", null);
        assertEquals("A,B,C", column(rows, "typeCode"));
        assertEquals("1,2,0", column(rows, "totalCount"));
        assertEquals("1,1,0", column(rows, "laCount"));
        assertEquals("0,1,0", column(rows, "jyCount"));
        assertEquals("0,1,0", column(rows, "myCount"));
        assertEquals("1,0,0", column(rows, "bmyCount"));
        // proportion is each type's share of the total to two decimals. The totals 1,2,0 sum to 3,
        // so 1/3 gives 33.33% and 2/3 gives 66.67%, while a zero total prints 0% with no decimals.
        assertEquals("33.33%,66.67%,0%", column(rows, "proportion"));
    }

    @Test
    public void delegatesOfSession() throws Exception {
        // With no filter both delegates come back, b2 ahead of b1; the filtered calls below each
        // narrow this to one.
        assertEquals("b2,b1", ids(DELEGATES, null));
        assertEquals("b1", ids(DELEGATES + "&delegationId=d1", null));
        assertEquals("b2", ids(DELEGATES + "&delegateTypeId=f411b5965d364876830aa6d597491038", null));
        assertEquals("b1", ids(DELEGATES + "&searchKeyword=zhang", null));
        assertEquals("b2", ids(DELEGATES + "&searchKeyword=Li", null));
        // Page 2 with size 1 skips b2 and returns only b1, following the unfiltered order.
        assertEquals("b1", ids(DELEGATES + "&pageNumber=2&pageSize=1", null));
    }

    @Test
    public void delegatesByRole() throws Exception {
        // One signed-in user is limited to b1, while another sees the full list, as an anonymous
        // caller does.
        assertEquals("b1", ids(DELEGATES, "li:pw2"));
        assertEquals("b2,b1", ids(DELEGATES, "zhao:pw4"));
    }

    @Test
    public void signInRefused() throws Exception {
        // Missing credentials, a wrong password and an unknown login name all get 401 from the
        // filter set up in MainModule.
        assertEquals(401, call(INTEGRATED + "/pageData", null).statusCode());
        assertEquals(401, call(INTEGRATED + "/pageData", "zhang:wrong").statusCode());
        assertEquals(401, call(INTEGRATED + "/pageData", "nobody:pw1").statusCode());
    }

    @Test
    public void proposalsByRole() throws Exception {
        // The rows depend on the signed-in user's roles: one user sees all four proposals and the
        // others see subsets, each listed in id order.
        assertEquals("p1,p3,p4", ids(INTEGRATED + "/pageData", "zhang:pw1"));
        assertEquals("p1,p3", ids(INTEGRATED + "/pageData", "li:pw2"));
        assertEquals("p1,p2,p3,p4", ids(INTEGRATED + "/pageData", "wang:pw3"));
    }

    @Test
    public void proposalFilters() throws Exception {
        // The filters run as the user who sees every proposal, so each result shows only what the
        // filter removes.
        assertEquals("p1,p3", ids(INTEGRATED + "/pageData?searchKeyWord=T00", "wang:pw3"));
        // Empty type and state parameters still leave p2 in the result, so only the keyword
        // narrows this call.
        assertEquals("p2", ids(INTEGRATED + "/pageData?searchKeyWord=libr&proposalTypeId=&proposalStateCode=", "wang:pw3"));
        assertEquals("p1,p2,p4", ids(INTEGRATED + "/pageData?proposalTypeId=t1", "wang:pw3"));
        assertEquals("p1,p3,p4", ids(INTEGRATED + "/pageData?proposalResultCode=determine", "wang:pw3"));
        assertEquals("p2", ids(INTEGRATED + "/pageData?proposalStateCode=2", "wang:pw3"));
    }

    @Test
    public void screens() throws Exception {
        // Each pair is a screen path and the exact title its page must render, fetched while
        // signed in.
        String[][] screens = {{INTEGRATED, "综合提案"}, {INTEGRATED + "/view", "提案查看"}, {"/mobile/proposal/analysis/index", "提案分析"},
                {"/mobile/proposal/delegate/index", "代表列表"}, {"/mobile/proposal/delegate/viewInfo", "代表信息"}, {"/mobile/proposal/WriteProposal", "撰写提案"}};
        for (String[] screen : screens) {
            HttpResponse<String> response = call(screen[0], "zhang:pw1");
            // The path is the message, so a failure names the screen.
            assertEquals(screen[0], 200, response.statusCode());
            assertTrue(screen[0], response.body().contains("<title>" + screen[1] + "</title>"));
        }
    }
}
