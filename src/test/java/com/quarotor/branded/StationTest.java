/*
 * Checks the station browsing tree and station playback through the test host. Before each test, a
 * flag is set in the app's metadata and three stations are registered. Each test then reads child
 * titles by media id, or sends a play request and inspects what the host delivered to
 * StreamService.
 */
package com.quarotor.branded;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.quarotor.branded.service.StreamService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StationTest {

    private final AutoHost host = new AutoHost();

    @Before
    public void stationBuild() {
        // Robolectric's package manager shadow lets the test add the "radiopup" metadata boolean
        // before the app reads its metadata.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName())
                .applicationInfo.metaData.putBoolean("radiopup", true);
        // Arguments are call letters, market, genre and a flag; the two stations passed true are
        // exactly the ones expected under favorites.
        AutoHost.station("wrko", "Boston", "News", false);
        AutoHost.station("wnyc", "New York", "News", true);
        AutoHost.station("wbos", "Boston", "Rock", true);
    }

    @Test
    public void stationTreeListsMarketsGenresFavoritesAndTheirStations() {
        // Expected titles for categories end in ">", while station entries are upper-cased call
        // letters.
        assertEquals(List.of("Browse A-Z>", "Genres>", "Favorites>"), host.titles("rootMediaId"));
        assertEquals(List.of("Boston>", "New York>"), host.titles("marketsMediaId"));
        assertEquals(List.of("News>", "Rock>"), host.titles("genresMediaId"));
        assertEquals(List.of("WBOS", "WNYC"), host.titles("favoritesMediaId"));
        // WRKO was registered before WBOS, so this expects stations listed alphabetically rather
        // than in insertion order.
        assertEquals(List.of("WBOS", "WRKO"), host.titles("Boston"));
        assertEquals(List.of("WNYC", "WRKO"), host.titles("News"));
    }

    @Test
    public void aStationChosenInAutoPlaysItsStream() throws Exception {
        AutoHost.callback().onPlayFromMediaId("wnyc", null);
        assertEquals(List.of("StreamService ACTION_PLAYER_PLAY"), host.deliver());
        // The stream URL is built from the chosen media id, e.g. "wnyc" becomes
        // ".../stations/wnyc".
        assertEquals("http://localhost:8000/stations/wnyc", AutoHost.url(host.player(StreamService.class)));
    }
}
