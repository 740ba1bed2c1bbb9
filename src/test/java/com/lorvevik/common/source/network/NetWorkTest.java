/*
 * Exercises NetWork end to end against a com.sun HttpServer bound to a free loopback port. The
 * server has contexts for a JSON get, a JSON post, a reply of the wrong shape, a 401 reply, a
 * binary file and a multipart upload. Each test builds a NetWork.Builder, and send adds the same
 * header map and a typed anonymous callback. The test then runs get, post, upload or download and
 * waits in Result.await, which pumps Robolectric's main looper until the callback fires. Handlers
 * record the token, Accept and Content-Type headers and any body in mSeen, which the asserts read
 * afterwards.
 */
package com.lorvevik.common.source.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.lorvevik.common.base.BaseApplication;
import com.lorvevik.common.base.BaseApplicationTest;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.callback.MultiUploadFileProgressListener;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.DownloadNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The network layer as the app drives it (AppNetWork: NetWork.Builder + header map + callback
 * typed by an anonymous subclass), against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkTest {

    /** Payload shape of the app's inner wrapper: {"code":..,"data":..} */
    public static class Inner {
        /**
         * Filled from the nested code and data keys of each response; every handler here sends
         * code 200.
         */
        int code;
        Item data;
    }

    /**
     * Holds the innermost object: name echoes the request, and count is 3 for the get handler and
     * 1 for the body-keeping handlers.
     */
    public static class Item {
        String name;
        int count;
    }

    private HttpServer mServer;
    private String mBaseUrl;
    /**
     * Written on the server's handler thread under its own lock and read by the test after await
     * returns; an empty map means no request reached a recording handler.
     */
    private final Map<String, String> mSeen = new HashMap<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when building mBaseUrl; a
        // backlog of 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/appapi/v2/items/get", exchange -> {
            remember(exchange, "");
            // The query minus its name= prefix becomes the item name, so name=abc yields abc.
            String name = exchange.getRequestURI().getQuery().replace("name=", "");
            // The reply wraps the inner object under an outer data key, which is the level
            // BaseNetEntity's getData returns as Inner.
            send(exchange, 200, "{\"data\":{\"code\":200,\"data\":{\"name\":\"" + name + "\",\"count\":3}}}");
        });
        mServer.createContext("/appapi/v2/items/create", keepBodyAndAnswer("created"));
        // The inner data is a string where an object is expected, so parsing into Inner cannot
        // succeed.
        mServer.createContext("/appapi/v2/items/odd",
                exchange -> send(exchange, 200, "{\"data\":{\"code\":200,\"data\":\"no item\"}}"));
        // Answers 401 with an error object whose message the failure entity is expected to carry.
        mServer.createContext("/appapi/v2/secret",
                exchange -> send(exchange, 401, "{\"error\":{\"message\":\"AUTH_MISSING_TOKEN\"}}"));
        // Writes six raw bytes with an octet-stream type and a fixed length instead of using send,
        // since the body is not JSON.
        mServer.createContext("/files/tile.lerc", exchange -> {
            byte[] bytes = new byte[]{0, 1, 2, (byte) 0xFF, (byte) 0x80, 42};
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        mServer.createContext("/appapi/v2/images/upload", keepBodyAndAnswer("uploaded"));
        mServer.start();
        // The trailing slash lets relative urls such as appapi/v2/items/get join directly under
        // the root.
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // Stops with no delay, so each test's server is gone before the next test creates its own.
        mServer.stop(0);
    }

    @After
    public void forgetApplicationInstall() throws Exception {
        // Runs after every test, including the one configured with BaseApplication instead of the
        // plain Application.
        BaseApplicationTest.forgetInstall();
    }

    @Test
    public void getReachesOnSuccessParsedIntoCallbackType() {
        Result<BaseNetEntity<Inner>> result = send(new NetWork.Builder()
                .baseUrl(mBaseUrl).url("appapi/v2/items/get").param(param("name", "abc")), NetWork::get);

        assertNull(result.failure);
        assertEquals(200, result.success.getData().code);
        assertEquals("abc", result.success.getData().data.name);
        assertEquals(3, result.success.getData().data.count);
        // header() sets only Content-Type and token, so the application/json Accept value must
        // have been added by the network layer.
        assertEquals("token-1", mSeen.get("token"));
        assertEquals("application/json", mSeen.get("accept"));
    }

    @Test
    public void postSendsJsonBody() {
        Result<BaseNetEntity<Inner>> result = send(new NetWork.Builder()
                .baseUrl(mBaseUrl).url("appapi/v2/items/create").param(param("username", "zhang")), NetWork::post);

        assertNull(result.failure);
        assertEquals("created", result.success.getData().data.name);
        // The single-entry param map must arrive as exactly this JSON object, with nothing added
        // around it.
        assertEquals("{\"username\":\"zhang\"}", mSeen.get("body"));
        assertTrue(mSeen.get("content-type").startsWith("application/json"));
    }

    @Test
    public void clientErrorReachesOnFailureWithServerMessage() {
        Result<BaseNetEntity<Inner>> result = send(new NetWork.Builder()
                .baseUrl(mBaseUrl).url("appapi/v2/secret"), NetWork::get);

        assertNull(result.success);
        // The code is the HTTP status, and the message is taken from error.message in the body.
        assertEquals(401, result.failure.getCode());
        assertEquals("AUTH_MISSING_TOKEN", result.failure.getMessage());
    }

    @Test
    public void bodyOfAnotherShapeFailsOnceAsParseError() throws InterruptedException {
        Result<BaseNetEntity<Inner>> result = send(new NetWork.Builder()
                .baseUrl(mBaseUrl).url("appapi/v2/items/odd"), NetWork::get);
        // Sleeps and idles again after await returns, so a second onFailure, if one were sent,
        // would be counted before failures is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(result.success);
        assertEquals(ExceptionHandle.Error.PARSE_ERROR, result.failure.getCode());
        assertEquals(1, result.failures);
    }

    @Test
    public void unreachableHostGivesNetworkError() throws IOException {
        int closedPort;
        // Binds and then closes a loopback socket to get a port with no listener, so the
        // connection attempt is refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closedPort = socket.getLocalPort();
        socket.close();

        Result<BaseNetEntity<Inner>> result = send(new NetWork.Builder()
                .baseUrl("http://127.0.0.1:" + closedPort + "/").url("appapi/v2/items/get"), NetWork::get);

        assertNull(result.success);
        assertEquals(ExceptionHandle.Error.NETWORD_ERROR, result.failure.getCode());
        assertEquals("连接失败", result.failure.getMessage());
    }

    @Test
    @Config(application = BaseApplication.class)
    public void offlineWithoutCacheFailsWithoutCallingServer() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the shadow connectivity manager report no connection;
        // this test runs with BaseApplication, unlike the class default.
        shadowOf(manager).setActiveNetworkInfo(null);

        Result<BaseNetEntity<Inner>> result = send(new NetWork.Builder()
                .baseUrl(mBaseUrl).url("appapi/v2/items/get").param(param("name", "abc")), NetWork::get);

        assertNull(result.success);
        // The failure is 504 with no server contact: the get handler would have recorded the
        // request, so mSeen must stay empty.
        assertEquals(504, result.failure.getCode());
        assertEquals("网络错误", result.failure.getMessage());
        assertTrue(mSeen.isEmpty());
    }

    @Test
    public void downloadWrapsBinaryBodyAsBase64() {
        // Download uses its own Result typed DownloadNetEntity, since send's callback is fixed to
        // BaseNetEntity<Inner>.
        final Result<DownloadNetEntity> result = new Result<>();
        NetWork.Builder builder = new NetWork.Builder()
                .baseUrl(mBaseUrl).url(mBaseUrl + "files/tile.lerc")
                .callBack(new BaseNetWorkCallBack<DownloadNetEntity>() {
                    @Override
                    public void onSuccess(DownloadNetEntity net) {
                        result.success = net;
                    }

                    @Override
                    public void onFailure(Throwable e, FailedNetEntity error) {
                        super.onFailure(e, error);
                        result.failure = error;
                    }
                });
        // download is passed the builder again, just as get, post and upload are through send.
        builder.build().download(builder);
        result.await();

        assertNull(result.failure);
        // Decoding getBytes with Base64.DEFAULT must give back the same six bytes, including the
        // high values 0xFF and 0x80.
        assertArrayEquals(new byte[]{0, 1, 2, (byte) 0xFF, (byte) 0x80, 42},
                Base64.decode(result.success.getBytes(), Base64.DEFAULT));
    }

    @Test
    public void uploadSendsMultipartAndReportsProgress() throws IOException {
        File file = File.createTempFile("photo", ".jpg");
        // 20000 bytes cycling a to z, so the file is valid UTF-8 and its text can be searched for
        // in the recorded body string.
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) ('a' + i % 26);
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();

        // Index 0 keeps the last bytesWritten and index 1 the last contentLength reported for all
        // files together.
        final long[] allProgress = new long[2];
        final boolean[] singleDone = new boolean[1];
        Map<String, File> files = new HashMap<>();
        files.put("image", file);
        Result<BaseNetEntity<Inner>> result = send(new NetWork.Builder()
                .baseUrl(mBaseUrl).url("appapi/v2/images/upload").param(param("type", "TX")).files(files)
                .addMultiUploadFileProgressListener(new MultiUploadFileProgressListener() {
                    @Override
                    public void onSingleUploadProgress(String fileName, long bytesWritten, long contentLength, boolean done) {
                        // Or-assigned, so any done report for this file's name sets the flag and
                        // later calls cannot clear it.
                        singleDone[0] |= done && fileName.equals(file.getName());
                    }

                    @Override
                    public void onAllUploadProgress(long bytesWritten, long contentLength, boolean done) {
                        allProgress[0] = bytesWritten;
                        allProgress[1] = contentLength;
                    }
                }), NetWork::upload);

        assertNull(result.failure);
        assertEquals("uploaded", result.success.getData().data.name);
        String body = mSeen.get("body");
        // The multipart part header carries the map key as name and the file's own name as
        // filename.
        assertTrue(body.contains("name=\"image\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains(new String(content, StandardCharsets.UTF_8)));
        assertTrue(body.contains("name=\"type\""));
        assertTrue(mSeen.get("content-type").startsWith("multipart/form-data"));
        assertTrue(singleDone[0]);
        // Both equal the 20000 file bytes, so the total counts file content only, not the type
        // field or part headers, and the last report reached the end.
        assertEquals(content.length, allProgress[1]);
        assertEquals(content.length, allProgress[0]);
    }

    @Test
    public void uploadKeepsEachOfTwoFilesWithTheSameName() throws IOException {
        Map<String, File> files = new HashMap<>();
        for (String key : new String[]{"front", "back"}) {
            // Each file gets its own temporary folder so both can be named card.jpg, while their
            // map keys differ.
            File folder = java.nio.file.Files.createTempDirectory(key).toFile();
            File file = new File(folder, "card.jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write(("photo of the " + key).getBytes(StandardCharsets.UTF_8));
            out.close();
            files.put(key, file);
        }
        Result<BaseNetEntity<Inner>> result = send(new NetWork.Builder()
                .baseUrl(mBaseUrl).url("appapi/v2/images/upload").files(files), NetWork::upload);

        assertNull(result.failure);
        // Both contents must appear, so neither part replaced the other despite their equal file
        // names.
        assertTrue(mSeen.get("body").contains("photo of the front"));
        assertTrue(mSeen.get("body").contains("photo of the back"));
    }

    /**
     * Sends the request as AppNetWork does (the app's headers, a callback typed by an anonymous
     * subclass) by get, post or upload, and waits for the callback.
     */
    private static Result<BaseNetEntity<Inner>> send(NetWork.Builder builder, BiConsumer<NetWork, NetWork.Builder> method) {
        final Result<BaseNetEntity<Inner>> result = new Result<>();
        // The anonymous subclass fixes the callback's type argument at BaseNetEntity<Inner>, the
        // type every result here is expected to be parsed into.
        builder.header(header()).callBack(new BaseNetWorkCallBack<BaseNetEntity<Inner>>() {
            @Override
            public void onSuccess(BaseNetEntity<Inner> net) {
                result.success = net;
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                // failures counts every onFailure call, while failure keeps only the latest
                // entity.
                super.onFailure(e, error);
                result.failure = error;
                result.failures++;
            }
        });
        // builder.build() makes the NetWork, and method receives both it and the builder; for
        // example, NetWork::get runs as get on the built instance with the builder.
        method.accept(builder.build(), builder);
        result.await();
        return result;
    }

    private static Map<String, Object> param(String name, Object value) {
        Map<String, Object> param = new HashMap<>();
        param.put(name, value);
        return param;
    }

    private static Map<String, String> header() {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json; charset=utf-8");
        // token-1 is the value the get test expects the server to have seen in the token header.
        header.put("token", "token-1");
        return header;
    }

    /** Keeps the request and its body, and answers with an item of that name. */
    private HttpHandler keepBodyAndAnswer(String name) {
        return exchange -> {
            // Reads the whole request body before answering, so the post and upload handlers
            // record exactly what the client sent.
            remember(exchange, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            send(exchange, 200, "{\"data\":{\"code\":200,\"data\":{\"name\":\"" + name + "\",\"count\":1}}}");
        };
    }

    private void remember(HttpExchange exchange, String body) {
        synchronized (mSeen) {
            mSeen.put("token", exchange.getRequestHeaders().getFirst("token"));
            mSeen.put("accept", exchange.getRequestHeaders().getFirst("Accept"));
            mSeen.put("content-type", exchange.getRequestHeaders().getFirst("Content-Type"));
            mSeen.put("body", body);
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The declared length is the UTF-8 byte count rather than the string length, so multi-byte
        // text still matches its size.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads up to 4 KB at a time until read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Collects the callback outcome; await() runs the main looper until one arrives. */
    private static class Result<T> {
        volatile T success;
        volatile FailedNetEntity failure;
        volatile int failures;

        void await() {
            // Ten-second limit; once it passes with no callback, the loop's assertTrue fails the
            // test.
            long deadline = System.currentTimeMillis() + 10000;
            while (success == null && failure == null) {
                assertTrue("no callback within 10 s", System.currentTimeMillis() < deadline);
                // Idling runs queued main-looper work, letting any callback posted there run; the
                // 10 ms sleep then gives server and client threads time to progress.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and keeps polling until a result or the
                    // deadline.
                    Thread.currentThread().interrupt();
                }
            }
            // let any progress posts queued before the result run too
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(success != null ? success : failure);
        }
    }
}
