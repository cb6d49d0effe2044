/*
 * Runs DownloadManager against a real HTTP server on a free local port, started before and stopped
 * after every test. The server answers /theme.jpg with five bytes, and /cut.jpg with a declared
 * length of 1000 but only 100 bytes sent. Any other path gets a 404. Queued tasks report through
 * the listener's onFinished, which the download helper turns into a blocking wait, while execute
 * reports a status and a body stream to a DownloadCallback. The tests expect -3 on success, -4 on
 * 404 and -5 on the cut-off body.
 */
package com.fentalix.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Downloads over real HTTP: success gives the file and the done status; 404 and a cut-off body give failure and no file. */
public class DownloadManagerTest {

    /**
     * Each test gets a new empty folder, and the tests count the files left in it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                if (path.equals("/theme.jpg")) {
                    ex.sendResponseHeaders(200, 5);
                    ex.getResponseBody().write("hello".getBytes());
                } else if (path.equals("/cut.jpg")) {
                    // The response declares 1000 bytes but sends 100 and then closes, so the
                    // client meets an early end of stream.
                    ex.sendResponseHeaders(200, 1000);
                    OutputStream out = ex.getResponseBody();
                    out.write(new byte[100]);
                    out.flush();
                } else {
                    // A length of -1 means the 404 carries no body.
                    ex.sendResponseHeaders(404, -1);
                }
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Each call uses its own one-slot queue. poll waits up to 20 seconds and returns null if
     * onFinished never came, so a hang fails the test instead of blocking it.
     */
    private Object[] download(String name, File file) throws InterruptedException {
        final BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(1);
        DownloadTask task = new DownloadTask();
        task.id = name;
        task.url = base + "/" + name;
        task.path = file.getPath();
        task.overwrite = true;
        task.listener = new DownloadListener() {
            @Override
            public void onFinished(Object... params) {
                done.add(params);
            }
        };
        // No context is passed to either getInstance or addTask.
        DownloadManager.getInstance(null).addTask(null, task);
        return done.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void taskSavesFileAndReportsDone() throws Exception {
        // The parent directories do not exist yet. Exactly one file afterwards means no partial or
        // temporary file is left beside the result.
        File file = new File(dir.getRoot(), "lf_desk/7/0.jpg");
        Object[] result = download("theme.jpg", file);
        assertEquals(-3, result[0]);
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        assertEquals(1, file.getParentFile().list().length);
    }

    @Test
    public void failedOrCutOffTaskLeavesNoFile() throws Exception {
        File missing = new File(dir.getRoot(), "missing.jpg");
        assertEquals(-4, download("missing.jpg", missing)[0]);
        File cut = new File(dir.getRoot(), "cut.jpg");
        assertEquals(-5, download("cut.jpg", cut)[0]);
        // Neither the 404 nor the cut-off body may leave any file, whole or partial, in the
        // folder.
        assertEquals(0, dir.getRoot().list().length);
    }

    @Test
    public void requestHandsBodyOnSuccessAndNothingOn404() {
        final Object[] got = new Object[2];
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onDownloadOver(int status, DownloadRequest request, InputStream payload) {
                got[0] = status;
                try {
                    got[1] = payload == null ? null : new String(payload.readAllBytes());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        DownloadRequest request = new DownloadRequest();
        request.tag = "t";
        request.timeout = 5000;
        request.url = base + "/theme.jpg";
        // The values are read right after execute returns, so execute must call the callback
        // before it returns.
        DownloadManager.getInstance(null).execute(request, callback);
        assertEquals(-3, got[0]);
        assertEquals("hello", got[1]);
        // The same request object is reused with a path the server does not know, which gets a
        // 404: status -4 and a null body.
        request.url = base + "/rateGet.json";
        DownloadManager.getInstance(null).execute(request, callback);
        assertEquals(-4, got[0]);
        assertNull(got[1]);
    }
}
