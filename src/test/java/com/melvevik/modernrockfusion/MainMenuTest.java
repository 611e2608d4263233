/*
 * Drives the main menu, reached through the splash screen, as a user would. It checks that each
 * carousel item opens its screen and shows its text, that the toolbar button and the menu key
 * toggle the drawer, and that options-menu items, drawer items and buttons start the settings
 * screen, the browser or the app store. The last test sets a preference on the settings screen and
 * checks that a new splash screen picks another clip. Activities are followed through the intents
 * that Robolectric records, each of which is consumed as it is read.
 */
package com.melvevik.modernrockfusion;

import static com.melvevik.modernrockfusion.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2 to 5: the main menu, its drawer and options, settings and help. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * An explicit intent gives its class name; a view intent such as a browser or store link gives
     * its data URI. getNextStartedActivity removes the intent it returns, so each call sees the
     * next one.
     */
    private static String opened(MainMenuActivity2 menu) {
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getData().toString();
    }

    @Test
    public void carouselItemsOpenTheirScreens() {
        MainMenuActivity2 menu = mainMenu();
        tapCarousel(menu, 0);
        LickNotesActivity routine = follow(menu, LickNotesActivity.class);
        // Reads the tab view's mBitmap field, which the test expects to be 3000 px wide for the
        // full-routine page.
        Bitmap page = ReflectionHelpers.getField(routine.findViewById(R.id.TabView_lick), "mBitmap");
        assertEquals(3000, page.getWidth());
        assertEquals(0, (int) ReflectionHelpers.getStaticField(LickNotesActivity.class, "currentlick"));

        tapCarousel(menu, 2);
        LickNotesActivity tab = follow(menu, LickNotesActivity.class);
        assertEquals("Lick 1", ((TextView) tab.findViewById(R.id.textLick)).getText().toString());

        VideoPlayActivity.SetSpeed(2);
        tapCarousel(menu, 1);
        VideoPlayActivity video = follow(menu, VideoPlayActivity.class);
        assertEquals("Lick 1", ((TextView) video.findViewById(R.id.textLick)).getText().toString());

        tapCarousel(menu, 3);
        HelpActivity help = follow(menu, HelpActivity.class);
        // The content view's first child is the ScrollView that HelpActivity builds, and the
        // TextView is that ScrollView's only child.
        View text = ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.helptext), ((TextView) ((ViewGroup) text).getChildAt(0)).getText().toString());
    }

    @Test
    public void selectedItemShowsItsText() {
        MainMenuActivity2 menu = mainMenu();
        TextView text = menu.findViewById(R.id.menuTextView);
        assertEquals(menu.getString(R.string.menutext_video), text.getText().toString());
        ((Gallery) menu.findViewById(R.id.gallery1)).setSelection(2);
        // Lets the gallery's selection callback run, which updates the text.
        idle(100);
        assertEquals(menu.getString(R.string.menutext_tab), text.getText().toString());
    }

    @Test
    public void toolbarButtonAndMenuKeyOpenAndCloseTheDrawer() {
        MainMenuActivity2 menu = mainMenu();
        DrawerLayout drawer = menu.findViewById(R.id.myDrawerLayout);
        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child, which has no id.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        // Draws frames while idling so the drawer's slide animation runs to its end.
        frames(menu, 1000);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The menu key is expected to close the drawer that the toolbar opened.
        menu.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        frames(menu, 1000);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerItemsOptionsAndButtonsOpenSettingsBrowserAndStore() {
        MainMenuActivity2 menu = mainMenu();
        shadowOf(menu).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), opened(menu));
        shadowOf(menu).clickMenuItem(R.id.menu_melvevik);
        assertEquals(menu.getString(R.string.webamparosoft), opened(menu));
        shadowOf(menu).clickMenuItem(R.id.menu_moreapps);
        assertTrue(opened(menu).startsWith("market://"));

        NavigationView drawer = menu.findViewById(R.id.navigation);
        drawer.getMenu().performIdentifierAction(R.id.ribbon_twitter, 0);
        assertEquals(menu.getString(R.string.webtwitter), opened(menu));
        drawer.getMenu().performIdentifierAction(R.id.ribbon_otherproducts, 0);
        assertTrue(opened(menu).startsWith("market://"));
        drawer.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        assertEquals(SettingsActivity.class.getName(), opened(menu));

        // The YouTube button is found by its text, since the layout gives it no id.
        tap(menu, menu.getString(R.string.youtube));
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(menu.getString(R.string.webyoutube), browser.getData().toString());
    }

    @Test
    public void settingSavedOnTheSettingsScreenChangesTheSplash() {
        MainMenuActivity2 menu = mainMenu();
        shadowOf(menu).clickMenuItem(R.id.menu_settings);
        PreferenceActivity settings = follow(menu, SettingsActivity.class);
        ListView list = settings.getListView();
        // One list row for each of the three check-box preferences.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("forcesd", false));

        // A new splash screen reads the saved forcesd preference; its video URI is expected to end
        // with that raw resource's id.
        SplashActivity splash = splash();
        String clip = shadowOf((VideoView) splash.findViewById(R.id.surfaceView1)).getVideoURIString();
        assertTrue(clip.endsWith("/" + R.raw.takeone_low_480));
    }
}
