/*
 * Tests lesson downloads against an FTP server that LessonFtpServer runs on a temporary folder
 * holding three lesson files. The server is kept in a static field, started by the first test and
 * stopped once after the class, while each test first sets a connected Wi-Fi network. The checks
 * cover a complete audio download that is recorded in the FILESIZES preferences and then played,
 * the always-download check box fetching a video clip into the app's files directory, and the
 * toasts for a file the server lacks, a cancelled download and no network.
 */
package com.melvevik.modernrockfusion;

import static com.melvevik.modernrockfusion.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import lessonftp.LessonFtpServer;

import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Job 8: downloads from the lesson FTP server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Shared by all tests of the class, so later tests reuse the running server.
     */
    private static FtpServer server;

    @Before
    public void startServer() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Only the first test creates the folder and starts the server.
        if (server != null) return;
        File folder = Files.createTempDirectory("lessons").toFile();
        lessonFile(folder, "audio/lick4_fast.mp3", 60000);
        lessonFile(folder, "audio/lick5_fast.mp3", 60000);
        lessonFile(folder, "lowres/lick5_fast.m4v", 30000);
        // Logs in with the app's own credentials on port 21, the standard FTP port.
        server = LessonFtpServer.start(folder, MyAsyncTask.MELVEVIK_USERNAME, MyAsyncTask.MELVEVIK_PASSWORD, 21);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    private static void lessonFile(File folder, String name, int size) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        // Each byte is i cast to byte, a pattern that repeats every 256 bytes.
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * Same naming rule as AppRun.downloaded: a dot, the name's hashCode, then .mp3 when the name
     * contains .mp3 and .m4v otherwise.
     */
    private static File hidden(String name) {
        return new File(ExternalLinks.getBaseDir(context()) + FILES_DIR, "." + name.hashCode()
                + (name.contains(".mp3") ? ".mp3" : ".m4v"));
    }

    /**
     * -1 means no size has been recorded for the name.
     */
    private static long recordedSize(String name) {
        return context().getSharedPreferences("FILESIZES", 0).getLong(name, -1);
    }

    private static Dialog downloadDialog(LickNotesActivity tab) {
        tap(tab, "Play");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void lickAudioDownloadsIsRecordedAndPlays() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the downloaded file's path with ShadowMediaPlayer as a 3000 ms clip, so the
        // player can prepare it once it exists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hidden("lick4_fast.mp3").getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        LickNotesActivity tab = TabViewTest.openTab(4);
        Dialog dialog = downloadDialog(tab);
        // The warning text is expected to stay hidden while the network is Wi-Fi.
        assertEquals(View.GONE, dialog.findViewById(R.id.warningText).getVisibility());
        dialog.findViewById(R.id.downloadbutton).performClick();
        // The download runs off the main thread, so the test idles the main looper until a size is
        // recorded.
        waitFor(() -> recordedSize("lick4_fast.mp3") >= 0);
        assertEquals(60000, recordedSize("lick4_fast.mp3"));
        assertEquals(60000, hidden("lick4_fast.mp3").length());
        // Storage is mounted here, so getBaseDir gives the external storage directory.
        assertTrue(hidden("lick4_fast.mp3").getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertTrue(((ProgressBar) dialog.findViewById(R.id.progressBar1)).getProgress() > 0);
        assertEquals("File downloaded correctly", ShadowToast.getTextOfLatestToast());
        // Lets the main thread start playback after the download finishes.
        idle(500);
        android.media.MediaPlayer player = ReflectionHelpers.getField(tab, "mp");
        assertEquals(DataSource.toDataSource(hidden("lick4_fast.mp3").getPath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void alwaysDownloadSavesThePreferenceAndFetchesTheVideoClip() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        VideoPlayActivity video = VideoViewTest.openVideo(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.alwaysdownloadcheck)).setChecked(true);
        // Checking the box saves the preference at once, and the download that follows starts
        // without tapping the download button.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("alwaysdownload", false));
        waitFor(() -> recordedSize("lick5_fast.m4v") >= 0);
        assertEquals(30000, hidden("lick5_fast.m4v").length());
        assertTrue(hidden("lick5_fast.m4v").getPath().startsWith(context().getFilesDir().getPath()));
        idle(100);
        assertEquals(hidden("lick5_fast.m4v").getPath(), shadowOf((android.widget.VideoView) video.findViewById(R.id.videoView1)).getVideoPath());
    }

    @Test
    public void missingFileCancelAndNoNetworkShowTheirMessages() throws Exception {
        // The server folder has no lick7 audio, so this download fails with the network-error
        // toast and records no size.
        Dialog dialog = downloadDialog(TabViewTest.openTab(7));
        dialog.findViewById(R.id.downloadbutton).performClick();
        waitFor(() -> "A network error ocurred!. Retry again later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, recordedSize("lick7_fast.mp3"));

        dialog = downloadDialog(TabViewTest.openTab(5));
        dialog.findViewById(R.id.downloadbutton).performClick();
        // Cancel is tapped once the download is under way, before its result reaches the main thread.
        long end = System.currentTimeMillis() + 20000;
        // Polls the file system with sleeps instead of waitFor, so the main looper is not idled
        // and the download's result cannot reach it before Cancel is tapped.
        while (!hidden("lick5_fast.mp3").exists()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the download did not start");
            Thread.sleep(5);
        }
        dialog.findViewById(R.id.btbutton).performClick();
        waitFor(() -> "Cancelled by user".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled download records size 0, which differs from the -1 of a file never
        // downloaded.
        assertEquals(0, recordedSize("lick5_fast.mp3"));
        assertFalse(dialog.isShowing());

        // A negative type clears the active network, so the download is refused for lack of a
        // connection.
        network(-1);
        dialog = downloadDialog(TabViewTest.openTab(4));
        dialog.findViewById(R.id.downloadbutton).performClick();
        waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }
}
