/*
 * Checks the game lists by writing a temporary JSON file and pointing the system property
 * firebase.database at it before building a screen; the error test shows a missing path there
 * surfacing as a read error. main builds MainActivity, clicks a menu item if needed, and drains
 * the main looper. cardTexts reads the laid-out rows, and card clicks a row and catches the intent
 * it starts. Points and premium state live in AppSharedData, which tests set before acting.
 */
package com.fenrobex.hp15_r.pc.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.InfiniteViewPager;
import com.fenrobex.hp15_r.pc.R;
import com.fenrobex.hp15_r.pc.Start;
import com.fenrobex.hp15_r.pc.feature.gameDetails.CardDetailsActivity;
import com.fenrobex.hp15_r.pc.feature.pcGames.Card;
import com.fenrobex.hp15_r.pc.feature.pcGames.CardsFragment;
import com.fenrobex.hp15_r.pc.feature.points.PointsFragment;
import com.fenrobex.hp15_r.pc.network.Playstation;
import com.fenrobex.hp15_r.pc.network.utils.RequestListener;
import com.fenrobex.hp15_r.pc.util.AppSharedData;
import com.fenrobex.hp15_r.pc.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The game lists, opening a card, its details and Playstation, on database files of their own. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Two PC games: Alpha at 100 points with two keyed images, and Beta at 800 points with none.
     * database turns the single quotes into double ones.
     */
    private static final String GAMES = "{'a':{'GameName':'Alpha','Platform':'PC','ReleaseDate':'2018','Points':100,"
            + "'Images':{'1':{'ImgId':'1','url':'u1'},'2':{'ImgId':'2','url':'u2'}}},"
            + "'b':{'GameName':'Beta','Platform':'PC','ReleaseDate':'2017','Points':800}}";

    private static void database(String json) throws Exception {
        // Each call makes a new file, so a second call in one test, as in the refresh test, just
        // repoints the property.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        // Every single quote is replaced, so fixture texts can't hold an apostrophe.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", file.getPath());
    }

    private static MainActivity main(int menuItem) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The PC list is already shown on creation, so only other items are clicked; the shadow's
        // click reaches onOptionsItemSelected.
        if (menuItem != Const.PC) shadowOf(main).clickMenuItem(menuItem);
        // Runs work posted to the main looper, such as the commit from show, so the fragment and
        // its list exist before the test reads them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static List<String> cardTexts(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.cards_recycler_view);
        List<String> texts = new ArrayList<>();
        // Only rows the RecyclerView has laid out are children. Each row gives three texts: name,
        // platform line, points.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.name_text_view, R.id.platform_text_view, R.id.points_text_view}) {
                texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    private static Card card(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.cards_recycler_view);
        // A row click either starts the details activity, whose intent carries the Card, or starts
        // nothing. The null covers the second case.
        list.getChildAt(position).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : (Card) next.getSerializableExtra(Const.INTENT_CARD);
    }

    @Test
    public void mainScreenShowsThePcListFirstAndSwitches() {
        Start.installPlayStore(new InAppBillingService());
        MainActivity main = main(Const.PC);
        // The category is in the fragment's arguments under TYPE_OF_CATEGORY, as the same constant
        // used for the menu id.
        assertEquals(Const.PC, shown(main).getArguments().getInt(Const.TYPE_OF_CATEGORY));

        shadowOf(main).clickMenuItem(Const.PLAYSTATION4);
        ShadowLooper.idleMainLooper();
        assertEquals(Const.PLAYSTATION4, shown(main).getArguments().getInt(Const.TYPE_OF_CATEGORY));
        assertEquals("PlayStation 4", main.getSupportActionBar().getTitle());

        // 3 is MainActivity's private id for the points item.
        shadowOf(main).clickMenuItem(3);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof PointsFragment);
    }

    @Test
    public void pcListShowsEachGameAndRefreshReloads() throws Exception {
        // Games sit under Categories by category name. The Gamma entry checks that the PC list
        // leaves the other category out.
        database("{'Categories':{'PC':" + GAMES + ",'Playstation 4':{'c':{'GameName':'Gamma'}}}}");
        MainActivity main = main(Const.PC);
        assertEquals("PC", main.getSupportActionBar().getTitle());
        // Rows follow key order, a then b. Platform and release date share one text joined by a
        // middle dot, and points get a " points" suffix.
        assertEquals(List.of("Alpha", "PC · 2018", "100 points", "Beta", "PC · 2017", "800 points"), cardTexts(main));

        // After the file is rewritten, onRefresh fetches again instead of keeping the old list,
        // and switches the spinner off when done.
        database("{'Categories':{'PC':{'d':{'GameName':'Delta','Platform':'PC','ReleaseDate':'2019','Points':5}}}}");
        ((CardsFragment) shown(main)).onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Delta", "PC · 2019", "5 points"), cardTexts(main));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.wrlayout)).isRefreshing());
    }

    @Test
    public void playstationListShowsItsOwnCategory() throws Exception {
        database("{'Categories':{'PC':" + GAMES + ",'Playstation 4':{'c':{'GameName':'Gamma','Platform':'PS4','ReleaseDate':'2016','Points':7}}}}");
        MainActivity main = main(Const.PLAYSTATION4);
        assertEquals(List.of("Gamma", "PS4 · 2016", "7 points"), cardTexts(main));
    }

    @Test
    public void missingCategoryShowsNoData() throws Exception {
        // Only a Playstation 4 category exists, so the PC fetch finds no node and the no-data
        // toast appears.
        database("{'Categories':{'Playstation 4':" + GAMES + "}}");
        main(Const.PC);
        assertEquals("No games here yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void databaseErrorShowsItsMessageAndStopsRefreshing() {
        // A path that can't be read gives code -10; the toast shows the code, then the message.
        System.setProperty("firebase.database", "no/such/database.json");
        MainActivity main = main(Const.PC);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error -10 Cannot read no/such/database.json"));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.wrlayout)).isRefreshing());
    }

    @Test
    public void cardOpensWithEnoughPointsOrWithPremiumAhead() throws Exception {
        database("{'Categories':{'PC':" + GAMES + "}}");
        MainActivity main = main(Const.PC);
        // Alpha's 100 points fit the starting balance of 500 shown by the points tests, so it
        // opens.
        assertEquals("Alpha", card(main, 0).getName());

        // Beta's 800 points exceed 500, so it opens only because premium is on with an end date a
        // minute ahead.
        AppSharedData.setSup(true);
        AppSharedData.setEndDate(System.currentTimeMillis() + 60_000);
        assertEquals("Beta", card(main, 1).getName());
    }

    @Test
    public void tooFewPointsShowsMustBuyPoints() throws Exception {
        database("{'Categories':{'PC':" + GAMES + "}}");
        MainActivity main = main(Const.PC);
        assertNull(card(main, 1));
        assertEquals(main.getString(R.string.must_buy_points), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredPremiumIsClearedAndThePointsRuleApplies() throws Exception {
        database("{'Categories':{'PC':" + GAMES + "}}");
        AppSharedData.setSup(true);
        // End date a minute past: the click clears the premium flag and applies the points rule,
        // so Beta stays shut.
        AppSharedData.setEndDate(System.currentTimeMillis() - 60_000);
        MainActivity main = main(Const.PC);
        assertNull(card(main, 1));
        assertFalse(AppSharedData.isSup());
        assertEquals(main.getString(R.string.must_buy_points), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardDetailsShowTheGameAndTakeItsPoints() throws Exception {
        database("{'Categories':{'PC':" + GAMES + "}}");
        MainActivity main = main(Const.PC);
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class,
                CardDetailsActivity.getIntent(main, card(main, 0))).setup().get();
        assertEquals("Alpha", ((TextView) details.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("2018", ((TextView) details.findViewById(R.id.tv_release_date)).getText().toString());
        InfiniteViewPager pages = details.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // getRealCount counts the two image URLs, not the slider's endless pages.
        assertEquals(2, ((InfinitePagerAdapter) pages.getAdapter()).getRealCount());
        // 500 less Alpha's 100 gives 400, so the points were taken once across the click and the
        // details screen.
        assertEquals(400, AppSharedData.getPoints());

        // android.R.id.home is the action bar's up arrow, which finishes the details screen.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void playstationHandsOnItsTextOrNothing() throws Exception {
        List<String> texts = new ArrayList<>();
        RequestListener<String> listener = new RequestListener<String>() {
            public void onSuccess(String data) { texts.add(data); }
            public void onFail(String error) { texts.add(error); }
        };
        // A string node is passed on as its text, and a missing category yields an empty text; the
        // list keeps both results in call order.
        database("{'Categories':{'Playstation 4':'soon'}}");
        new Playstation().getListOfPlaystation(listener);
        ShadowLooper.idleMainLooper();
        database("{'Categories':{}}");
        new Playstation().getListOfPlaystation(listener);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("soon", ""), texts);
    }
}
