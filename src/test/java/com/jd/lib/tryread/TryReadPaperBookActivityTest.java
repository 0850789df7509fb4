/*
 * Runs the try-read activity in Robolectric against a local HTTP gateway that serves books from a
 * temporary directory, with the JVM's HTTP proxy properties pointing requests at it. The gateway
 * and book folders are shared by all tests and set up once. Tests that switch the proxy port or
 * delete a page file put it back in finally blocks, because later tests rely on them. Answers
 * arrive asynchronously, so the helpers poll a condition while idling the main looper until
 * results are posted back.
 */
package com.jd.lib.tryread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gateway.GatewayServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The try-read screen against the stand-in gateway, reached through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class TryReadPaperBookActivityTest {
    static HttpServer gateway;
    /**
     * Temporary book folders: 1001 gets the page files from stubs/gateway/books/1001, and 1002
     * stays empty to serve a book without pages.
     */
    static Path books;

    @BeforeClass
    public static void startGateway() throws Exception {
        books = Files.createTempDirectory("books");
        Path book = Files.createDirectories(books.resolve("1001"));
        // listFiles gives null when that folder is missing, which throws here; the path is
        // relative, so the tests must run from the project root.
        for (File file : new File("stubs/gateway/books/1001").listFiles()) {
            Files.copy(file.toPath(), book.resolve(file.getName()));
        }
        Files.createDirectories(books.resolve("1002"));
        gateway = GatewayServer.start(0, books.toFile());
        // The bound port is read back from the server, so the proxy follows whatever port it got.
        useGateway(gateway.getAddress().getPort());
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop(0);
    }

    static void useGateway(final int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Both extras are needed for a load; missing either gives params_error, as
     * missingBookToastsAndFinishes checks. setup() runs the activity through create, start and
     * resume.
     */
    static TryReadPaperBookActivity open(final String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TryReadPaperBookActivity.class)
                .putExtra("is_deep_link_flag", true).putExtra("bookId", bookId);
        return Robolectric.buildActivity(TryReadPaperBookActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about 4 s, idling the main looper each time so
     * posted results run; the final assert fails the test on timeout.
     */
    static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The adapter appears only once the page list has arrived, so its presence marks the load as
     * done.
     */
    static ListView pagesOf(final TryReadPaperBookActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.mZoomListViewView);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * The bitmap width tells the loaded page apart from a placeholder or the fail icon.
     */
    static void waitForImage(final ImageView image, final int width) throws InterruptedException {
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width);
    }

    /**
     * Binds a free port and closes it again, so connections there are normally refused.
     */
    static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void opensBookPages() throws Exception {
        TryReadPaperBookActivity activity = open("1001");
        ListView list = pagesOf(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mMenuLayout).getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(R.mipmap.tryread_vertical2horizontal,
                shadowOf(activity.findViewById(R.id.mScreenChangeBtn).getBackground()).getCreatedFromResId());
        Adapter adapter = list.getAdapter();
        // Book 1001 has three pages; the fourth row is the closing row, which hides the page
        // layout and shows the finish layout. The heights and widths are those expected for the
        // three pages in order.
        assertEquals(4, adapter.getCount());
        int[] heights = {426, 213, 640};
        int[] widths = {60, 90, 50};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(heights[i], row.findViewById(R.id.mMainLayout).getLayoutParams().height);
            waitForImage(row.findViewById(R.id.mImageView), widths[i]);
        }
        View last = adapter.getView(3, null, list);
        assertEquals(View.GONE, last.findViewById(R.id.mMainLayout).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.mFinishLayout).getVisibility());
        assertEquals("Thanks for reading the sample pages.", ((TextView) last.findViewById(R.id.slogan)).getText().toString());
    }

    @Test
    public void bookWithoutPagesShowsOnlyTheLastRow() throws Exception {
        ListView list = pagesOf(open("1002"));
        // An empty book folder yields no pages, so the closing row is the only row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.mFinishLayout).getVisibility());
    }

    @Test
    public void scrollingShowsPageNumber() throws Exception {
        TryReadPaperBookActivity activity = open("1001");
        ListView list = pagesOf(activity);
        list.setSelection(1);
        // Position 1 is the second of three pages, so the counter reads 2/3: position plus one
        // over the page count, not counting the closing row.
        waitFor(() -> "2/3".equals(activity.pageNumberText.getText().toString()));
    }

    @Test
    public void backButtonsClose() throws Exception {
        TryReadPaperBookActivity activity = open("1001");
        pagesOf(activity);
        activity.findViewById(R.id.mMenuLayout).findViewById(R.id.mBackBtn).performClick();
        assertTrue(activity.isFinishing());

        // A fresh activity, since the first is finishing; this time the closing row's back button
        // is used.
        TryReadPaperBookActivity other = open("1001");
        ListView list = pagesOf(other);
        list.getAdapter().getView(3, null, list).findViewById(R.id.mBackBtn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void orientationButtonAsksForTheOtherOrientation() throws Exception {
        TryReadPaperBookActivity portrait = open("1001");
        pagesOf(portrait);
        portrait.findViewById(R.id.mScreenChangeBtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, portrait.getRequestedOrientation());

        // +land switches the configuration, so the next activity starts in landscape and shows the
        // opposite icon.
        RuntimeEnvironment.setQualifiers("+land");
        TryReadPaperBookActivity landscape = open("1001");
        pagesOf(landscape);
        View button = landscape.findViewById(R.id.mScreenChangeBtn);
        assertEquals(R.mipmap.tryread_horizontal2vertical, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, landscape.getRequestedOrientation());
    }

    @Test
    public void failedImageShowsFailIconAndReloadsOnTouch() throws Exception {
        TryReadPaperBookActivity activity = open("1001");
        ListView list = pagesOf(activity);
        // Deleting the page makes the gateway fail that image; the bytes are restored in finally
        // because the folder is shared.
        Path page = books.resolve("1001/page1.png");
        byte[] bytes = Files.readAllBytes(page);
        Files.delete(page);
        ImageView image;
        try {
            image = list.getAdapter().getView(0, null, list).findViewById(R.id.mImageView);
            waitFor(() -> image.getDrawable() != null
                    && shadowOf(image.getDrawable()).getCreatedFromResId() == R.mipmap.tryread_img_fail_icon);
        } finally {
            Files.write(page, bytes);
        }
        // A touch on the failed image asks for it again; with the file back, the real page, 60
        // wide, arrives.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitForImage(image, 60);
    }

    @Test
    public void missingBookToastsAndFinishes() throws Exception {
        Intent noBookId = new Intent(RuntimeEnvironment.getApplication(), TryReadPaperBookActivity.class)
                .putExtra("is_deep_link_flag", true);
        Intent noFlag = new Intent(RuntimeEnvironment.getApplication(), TryReadPaperBookActivity.class)
                .putExtra("bookId", "1001");
        for (Intent intent : new Intent[] {noBookId, noFlag}) {
            ShadowToast.reset();
            TryReadPaperBookActivity activity = Robolectric.buildActivity(TryReadPaperBookActivity.class, intent).setup().get();
            // No request follows, so no gateway answer toasts after params_error.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertTrue(activity.isFinishing());
            assertEquals(activity.getString(R.string.params_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void refusedOrFailedRequestShowsErrorView() throws Exception {
        // The gateway refuses unknown book 999: its message is toasted, and the error view shows
        // the generic load error.
        TryReadPaperBookActivity refused = open("999");
        waitFor(() -> refused.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals("No book 999", ShadowToast.getTextOfLatestToast());
        assertEquals(refused.getString(R.string.data_load_error), refused.errorText.getText().toString());
        assertEquals(View.GONE, refused.progressBar.getVisibility());

        // Connection failure: nothing listens on the proxy port.
        useGateway(closedPort());
        try {
            TryReadPaperBookActivity failed = open("1001");
            waitFor(() -> failed.errorLayout.getVisibility() == View.VISIBLE);
            assertEquals(failed.getString(R.string.data_load_error), failed.errorText.getText().toString());
        } finally {
            useGateway(gateway.getAddress().getPort());
        }

        // A server answering code "0" and nothing else; 12 is the byte length of that JSON body.
        HttpServer noPages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noPages.createContext("/client.action", exchange -> {
            exchange.sendResponseHeaders(200, 12);
            exchange.getResponseBody().write("{\"code\":\"0\"}".getBytes());
            exchange.close();
        });
        noPages.start();
        useGateway(noPages.getAddress().getPort());
        try {
            TryReadPaperBookActivity unreadable = open("1001");
            waitFor(() -> unreadable.errorLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, unreadable.progressBar.getVisibility());
        } finally {
            noPages.stop(0);
            useGateway(gateway.getAddress().getPort());
        }

        // With the active network disconnected, the activity shows network_connect_error instead
        // of the load error.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        TryReadPaperBookActivity offline = open("999");
        waitFor(() -> offline.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(offline.getString(R.string.network_connect_error), offline.errorText.getText().toString());
    }

    @Test
    public void tapOnErrorViewRetries() throws Exception {
        // The first load fails against a closed port, and the gateway port is restored before the
        // retry.
        useGateway(closedPort());
        TryReadPaperBookActivity activity;
        try {
            activity = open("1001");
            waitFor(() -> activity.errorLayout.getVisibility() == View.VISIBLE);
        } finally {
            useGateway(gateway.getAddress().getPort());
        }
        // The click switches to the progress bar at once; after idling, the reload brings back the
        // four rows.
        activity.errorLayout.performClick();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(4, pagesOf(activity).getAdapter().getCount());
    }
}
