/*
 * Tests the theme-picking activity under Robolectric against a real HTTP server process on the
 * local machine. Class setup writes two small PNGs to a temp folder, starts a Python script
 * serving them on a free port and waits until it accepts connections; class teardown kills it.
 * Each test stores a base URL in the default shared preferences through open(), builds the
 * activity, switches tabs with Screens.selectTab and reads the fragments' fields directly. Because
 * setUp runs task background work at once, draining the main looper after a click delivers each
 * result before the assertions.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android.KhmerKeyboard_ChangeBackgroundActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.keyboard.fontcolor.FlagsOfflineFragment;
import app.keyboard.fontcolor.FlagsOnlineFragment;

@RunWith(RobolectricTestRunner.class)
public class ThemesScreenTest {

    /** The stand-in theme server, started as the README says, over a folder of two images. */
    static Process server;
    /**
     * Picked by freePort() before the server starts; the online tests build their base URLs from
     * it.
     */
    static int port;

    /**
     * Replaced on each open() call; tab() and the back-arrow press act on the activity built last.
     */
    KhmerKeyboard_ChangeBackgroundActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The online test expects these two files, blue.png first, then red.png.
        File images = Files.createTempDirectory("server-themes").toFile();
        png(new File(images, "blue.png"), 0xFF0000FF);
        png(new File(images, "red.png"), 0xFFFF0000);
        port = freePort();
        // Output is discarded, with stderr merged into it, so a full pipe cannot stall the
        // process.
        server = new ProcessBuilder("python3", "stubs/theme_server.py", String.valueOf(port), images.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Up to 200 tries 50 ms apart, about ten seconds; the first connection that succeeds ends
        // setup.
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
        // Reached only when all 200 connection attempts fail.
        throw new AssertionError("theme server did not start");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() {
        // Holds for the whole test, so the external storage folder is reported usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the tasks' background work runs at execute(); their results still come through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Binding port 0 lets the OS pick an unused port, released on return; the last test also uses
     * one as a port where nothing listens.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Every generated image is 8 by 6, and the tests use that width and height to tell these files
     * from bundled themes.
     */
    static void png(File file, int argb) throws Exception {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 6; y++) image.setRGB(x, y, argb);
        ImageIO.write(image, "png", file);
    }

    /**
     * commit() writes at once, before the activity exists; a null URL removes the key.
     */
    void open(String baseUrl) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("flags_base_url", baseUrl).commit();
        activity = Robolectric.buildActivity(KhmerKeyboard_ChangeBackgroundActivity.class).setup().get();
    }

    Fragment tab(int position) {
        return Screens.selectTab(activity.tabLayout, activity.pagerAdapter, position);
    }

    /**
     * Scrolling and idling lay the row out, since findViewHolderForAdapterPosition returns null
     * for rows that are not bound.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    File themesFolder() {
        return new File(Environment.getExternalStorageDirectory(), ".keyboardThemes");
    }

    @Test
    public void offlineTabListsBundledThenFolderThemesAndAppliesTheTappedOne() throws Exception {
        // One folder image, so the offline list should hold one row beyond the bundled ones.
        themesFolder().mkdirs();
        png(new File(themesFolder(), "mine.png"), 0xFF00FF00);
        open(null);
        FlagsOfflineFragment offline = (FlagsOfflineFragment) tab(0);
        // Eleven rows: index 9 is the last bundled theme, index 10 the folder image, recognised by
        // its width of 8.
        assertEquals(11, offline.recyclerView.getAdapter().getItemCount());
        assertEquals(R.drawable.bg_show_ten, offline.themeItems.get(9).imageResId);
        FlagsOfflineFragment.ThemeViewHolder row = (FlagsOfflineFragment.ThemeViewHolder) row(offline.recyclerView, 10);
        assertEquals(8, ((BitmapDrawable) row.coverImage.getDrawable()).getBitmap().getWidth());

        // Applying stores the row position, 10, and the theme flags and text colour checked below.
        row.applyImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(10, prefs.getInt("keyboard_background", -1));
        assertFalse(prefs.getBoolean("keyboard_background_imageb", true));
        assertFalse(prefs.getBoolean("keyboard_thame_basic", true));
        assertTrue(prefs.getBoolean("keyboard_theme_other", false));
        assertEquals("#FFFFFF", prefs.getString("key_text_color", ""));
        // Fetched again after the apply so the check sees the rebound row.
        row = (FlagsOfflineFragment.ThemeViewHolder) row(offline.recyclerView, 10);
        assertEquals("Applied", row.applyText.getText().toString());
        assertEquals(View.VISIBLE, row.appliedText.getVisibility());
        assertEquals(View.GONE, row.applyImage.getVisibility());
        // The neighbouring row still offers Apply, so only the tapped row is marked applied.
        FlagsOfflineFragment.ThemeViewHolder other = (FlagsOfflineFragment.ThemeViewHolder) row(offline.recyclerView, 9);
        assertEquals("Apply", other.applyText.getText().toString());
        assertEquals(View.VISIBLE, other.applyImage.getVisibility());

        // The back arrow is the toolbar's ImageButton child; pressing it finishes the activity.
        Screens.pressBackArrow(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineTabListsTheServersImagesAndDownloadsOneIntoTheThemesFolder() throws Exception {
        // The server answers on this path with the listing of its folder.
        open("http://127.0.0.1:" + port + "/urdukeyboard/allFlags/");
        FlagsOnlineFragment online = (FlagsOnlineFragment) tab(1);
        assertEquals(2, online.flagsRecyclerView.getAdapter().getItemCount());
        assertEquals("blue.png", online.flagItems.get(0).fileName);
        assertEquals("red.png", online.flagItems.get(1).fileName);

        ((FlagsOnlineFragment.FlagViewHolder) row(online.flagsRecyclerView, 0)).downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download is saved in the themes folder under the server's file name, keeping its 8
        // by 6 size.
        File saved = new File(themesFolder(), "blue.png");
        BufferedImage image = ImageIO.read(saved);
        assertEquals(8, image.getWidth());
        assertEquals(6, image.getHeight());
        // The downloaded image leaves the online list, so red.png moves to index 0.
        assertEquals(1, online.flagsRecyclerView.getAdapter().getItemCount());
        assertEquals("red.png", online.flagItems.get(0).fileName);

        // The offline tab then shows the download as its eleventh row, by file path.
        FlagsOfflineFragment offline = (FlagsOfflineFragment) tab(0);
        assertEquals(11, offline.recyclerView.getAdapter().getItemCount());
        assertEquals(saved.getPath(), offline.themeItems.get(10).imagePath);

        // coming back lists the server afresh, less what the themes folder holds
        online = (FlagsOnlineFragment) tab(1);
        assertEquals(1, online.flagsRecyclerView.getAdapter().getItemCount());
        assertEquals("red.png", online.flagItems.get(0).fileName);
    }

    @Test
    public void aFailedDownloadOrNoNetworkSaysSoAndSavesNothing() {
        // The list loads from the working path; only the later download is sent elsewhere.
        open("http://127.0.0.1:" + port + "/urdukeyboard/allFlags/");
        FlagsOnlineFragment online = (FlagsOnlineFragment) tab(1);
        // the listed image is no longer there: the server answers 404
        online.baseUrl = "http://127.0.0.1:" + port + "/elsewhere/";
        ((FlagsOnlineFragment.FlagViewHolder) row(online.flagsRecyclerView, 0)).downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to download image", ShadowToast.getTextOfLatestToast());
        // Neither failure creates the themes folder or removes a row from the list.
        assertFalse(themesFolder().exists());
        assertEquals(2, online.flagsRecyclerView.getAdapter().getItemCount());

        // Every network reported is set disconnected, so the second click fails on the
        // connectivity check.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        ((FlagsOnlineFragment.FlagViewHolder) row(online.flagsRecyclerView, 0)).downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet, please connect!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(themesFolder().exists());
        assertEquals(2, online.flagsRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aFailingOrUnreachableServerGivesTheFetchToast() throws Exception {
        // the stand-in answers 404 outside its base path
        open("http://127.0.0.1:" + port + "/elsewhere/");
        FlagsOnlineFragment online = (FlagsOnlineFragment) tab(1);
        // The toast appears while the tab opens, and no adapter is ever set on the list.
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
        assertNull(online.flagsRecyclerView.getAdapter());

        // Cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        // A fresh free port has no listener, so the connection is refused.
        open("http://127.0.0.1:" + freePort() + "/urdukeyboard/allFlags/");
        online = (FlagsOnlineFragment) tab(1);
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
        assertNull(online.flagsRecyclerView.getAdapter());
    }
}
