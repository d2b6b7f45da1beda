/*
 * Runs the whole wallpaper through WallpaperHost under Robolectric and judges it only by the draws
 * the last frame recorded. Each test starts the host, or builds a scene itself, and changes one
 * input: launcher offsets, surface size, orientation events, visibility, a screen-off broadcast,
 * shared preferences or the settings screen. It then runs about 100 ms of frames and picks draws
 * out by texture class name or texture size. Preference writes use commit, which writes
 * synchronously, before the next frame runs.
 */
package com.teltevan.christmaslwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.andengine.opengl.util.c;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

/** The wallpaper run from the start as Android runs it, read from what the frames drew. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@SuppressWarnings("deprecation")
public class WallpaperTest {
    /**
     * start() fills this host's service and engine, so every test that reads them calls start
     * first. The last test is the exception: it assigns service itself.
     */
    private final WallpaperHost host = new WallpaperHost();
    private Context context;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Advances the main looper by 100 ms so that frames run, then copies the drawn list so a later
     * frame cannot change what this call returned.
     */
    private List<c.Drawn> frame() {
        host.run(Duration.ofMillis(100));
        return List.copyOf(host.service.l().glState.drawn);
    }

    /**
     * Matches a draw by a prefix of its texture's simple class name, or by the string b() + "x" +
     * c(). A prefix means "BackgroundTexture" catches all four layers, and "TreeTexture" does not
     * catch SnowTreeTexture.
     */
    private static List<c.Drawn> of(List<c.Drawn> frame, String texture) {
        return frame.stream().filter(d -> d.region().texture.getClass().getSimpleName().startsWith(texture)
                || (d.region().texture.b() + "x" + d.region().texture.c()).equals(texture)).collect(Collectors.toList());
    }

    /**
     * A set drops duplicates and order, so tests compare these sets only to tell whether anything
     * moved.
     */
    private static Set<Float> xs(List<c.Drawn> drawn) {
        return drawn.stream().map(c.Drawn::x).collect(Collectors.toSet());
    }

    /**
     * These two kinds are picked out by the texture's size string, not by class name.
     */
    private static final String FLAKE = "32x32";
    private static final String LIGHT = "920x1024";

    @Test
    public void startDrawsTheDefaultSceneBackToFrontWithTheHudLast() {
        host.start();
        List<c.Drawn> frame = frame();
        // The first four draws are background layers 1 to 4 in that order, so the scene is drawn
        // back to front.
        for (int layer = 1; layer <= 4; layer++) {
            assertEquals("BackgroundTexture" + layer, frame.get(layer - 1).region().texture.getClass().getSimpleName());
        }
        assertFalse(of(frame, "TreeTexture").isEmpty());
        assertFalse(of(frame, "SnowTreeTexture").isEmpty());
        List<c.Drawn> grass = of(frame, "GrassTexture");
        assertFalse(grass.isEmpty());
        for (c.Drawn blade : grass) {
            assertEquals("the sway turns around the top middle", blade.width() / 2, blade.centreX(), 0.01f);
        }
        assertFalse(of(frame, FLAKE).isEmpty());
        // Ray heights scale with the surface height over 1127. With 1920 the ratio is about 1.704,
        // so the first ray's 1300 becomes about 2215.
        float ratio = WallpaperHost.HEIGHT / 1127f;
        List<c.Drawn> light = of(frame, LIGHT);
        assertEquals(12, light.size());
        float[] rotations = {40, 21, 6, -11};
        float[] heights = {1300, 1200, 1150, 1100};
        // i / 3 splits the 12 rays into four groups of three: rays 0 to 2 take rotation 40 and
        // height 1300, and rays 9 to 11 take -11 and 1100.
        for (int i = 0; i < 12; i++) {
            assertEquals(rotations[i / 3], light.get(i).rotation(), 0f);
            assertEquals(heights[i / 3] * ratio, light.get(i).height(), 0.1f);
        }
        // The HUD is drawn after the scene, so the dark corners are the last draw and span the
        // full 1080 width.
        c.Drawn corners = frame.get(frame.size() - 1);
        assertEquals("DarkCornerTexture", corners.region().texture.getClass().getSimpleName());
        assertEquals(WallpaperHost.WIDTH, corners.width(), 0f);
    }

    /** Each strip is tiled from the view's left edge past its right edge. */
    private static void assertStripsCover(List<c.Drawn> frame, float left, float right) {
        // The first tile is taken as the leftmost and the last as the rightmost, so this relies on
        // tiles being drawn left to right. A tile's right edge is x plus width times scaleX.
        for (int layer = 1; layer <= 4; layer++) {
            List<c.Drawn> tiles = of(frame, "BackgroundTexture" + layer);
            assertTrue(tiles.get(0).x() <= left);
            c.Drawn last = tiles.get(tiles.size() - 1);
            assertTrue(last.x() + last.width() * last.scaleX() >= right);
        }
    }

    @Test
    public void launcherScrollAndSurfaceSizeMoveTheView() {
        host.start();
        Set<Float> before = xs(of(frame(), "BackgroundTexture1"));
        // A pixel offset of -1500 puts the view's left edge at 1500, so the strips must cover 1500
        // to 2580.
        host.engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -1500, 0);
        List<c.Drawn> frame = frame();
        assertNotEquals(before, xs(of(frame, "BackgroundTexture1")));
        assertStripsCover(frame, 1500, 1500 + WallpaperHost.WIDTH);

        // With TransitionSpeed fast, the same -1500 offset moves the left edge twice as far, to
        // 3000.
        preferences.edit().putString("TransitionSpeed", "fast").commit();
        host.engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -1500, 0);
        assertStripsCover(frame(), 3000, 3000 + WallpaperHost.WIDTH);

        // A 4000-wide surface keeps the left edge at 3000 and needs at least three tiles of layer
        // 1 to reach 7000.
        host.engine.onSurfaceChanged(new HostSurface(), PixelFormat.RGBA_8888, 4000, 1920);
        frame = frame();
        assertStripsCover(frame, 3000, 7000);
        assertTrue(of(frame, "BackgroundTexture1").size() >= 3);
    }

    @Test
    public void orientationSensorSwaysAndTurnsTheForest() {
        host.start();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor orientation = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // The values are the orientation sensor's three angles. Only the first one changes in the
        // next event and only the third in the one after, so each angle's effect is seen on its
        // own.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] {0f, -90f, 0f}).build());
        Set<Float> still = xs(of(frame(), "TreeTexture"));
        assertEquals("the first heading only sets where sway starts", still, xs(of(frame(), "TreeTexture")));
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] {10f, -90f, 0f}).build());
        Set<Float> swayed = xs(of(frame(), "TreeTexture"));
        assertNotEquals(still, swayed);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] {10f, -90f, 20f}).build());
        Set<Float> turned = xs(of(frame(), "TreeTexture"));
        assertNotEquals(swayed, turned);
        // The reading sent is unchanged, so any move seen here comes from the new
        // SensorMovementSpeed alone.
        preferences.edit().putString("SensorMovementSpeed", "fast").commit();
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] {10f, -90f, 20f}).build());
        assertNotEquals(turned, xs(of(frame(), "TreeTexture")));

        // Hiding the engine removes the service as a sensor listener and stops frames. Showing it
        // adds the listener back, and drawing resumes.
        host.engine.onVisibilityChanged(false);
        assertFalse(shadow.hasListener(host.service));
        List<c.Drawn> hidden = frame();
        assertEquals("no frames run while hidden", hidden, frame());
        host.engine.onVisibilityChanged(true);
        assertTrue(shadow.hasListener(host.service));
        assertNotEquals(hidden, frame());
    }

    @Test
    public void settingsReachTheScene() {
        // Written before start, so the scene is built in night mode. Every later write reaches the
        // running scene by the next frame.
        preferences.edit().putString("DayAndNightMode", "always_night").commit();
        host.start();
        assertTrue("light rays are for the day", of(frame(), LIGHT).isEmpty());
        preferences.edit().putString("DayAndNightMode", "always_day").commit();
        assertEquals(12, of(frame(), LIGHT).size());
        preferences.edit().putBoolean("ShowSunRays", false).commit();
        assertTrue(of(frame(), LIGHT).isEmpty());
        preferences.edit().putBoolean("ShowDarkCorners", false).commit();
        assertTrue(of(frame(), "DarkCorner").isEmpty());
        // The default grass density gives more than 20 blades, and "few" gives at most 20.
        assertTrue(of(frame(), "GrassTexture").size() > 20);
        preferences.edit().putString("GrassDensity", "few").commit();
        assertTrue(of(frame(), "GrassTexture").size() <= 20);
        preferences.edit().putBoolean("ShowGrass", false).commit();
        assertTrue(of(frame(), "GrassTexture").isEmpty());
        preferences.edit().putString("TreeDensity", "few").commit();
        List<c.Drawn> frame = frame();
        // The limit counts all three tree families together, and "Seasonal" matches the seasonal
        // tree by prefix.
        assertTrue(of(frame, "TreeTexture").size() + of(frame, "SnowTreeTexture").size() + of(frame, "Seasonal").size() <= 10);
        preferences.edit().putBoolean("ShowTrees", false).commit();
        frame = frame();
        assertTrue(of(frame, "TreeTexture").isEmpty());
        // With trees off, only the four background layers match the "BackgroundTexture" prefix.
        assertEquals(4, of(frame, "BackgroundTexture").size());
    }

    @Test
    public void screenOffRearrangesTreesAndGrass() {
        host.start();
        List<c.Drawn> frame = frame();
        Set<Float> trees = xs(of(frame, "TreeTexture"));
        Set<Float> grass = xs(of(frame, "GrassTexture"));
        // The broadcast goes through the service's context. Afterwards no tree or blade may keep
        // any x it had before.
        host.service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        frame = frame();
        Set<Float> movedTrees = new HashSet<>(xs(of(frame, "TreeTexture")));
        movedTrees.retainAll(trees);
        assertTrue(movedTrees.isEmpty());
        Set<Float> movedGrass = new HashSet<>(xs(of(frame, "GrassTexture")));
        movedGrass.retainAll(grass);
        assertTrue(movedGrass.isEmpty());
    }

    @Test
    public void snowFallsUpToItsCapAmongTheTrees() {
        host.start();
        // seen holds the flakes of the frame before "before", so only flakes already falling then
        // are checked for a larger y.
        List<c.Drawn> seen = of(frame(), FLAKE);
        for (int i = 0; i < 3; i++) {
            List<c.Drawn> before = of(frame(), FLAKE);
            List<c.Drawn> after = of(frame(), FLAKE);
            for (c.Drawn flake : before) {
                // A flake keeps its size, which tells it apart. One just set going is left out: its
                // first frame is placed by the scale it had at rest.
                if (seen.stream().anyMatch(d -> d.width() == flake.width())) {
                    assertTrue(after.stream().anyMatch(d -> d.width() == flake.width() && d.y() > flake.y()));
                }
            }
            seen = after;
        }
        // Five more seconds let the flake count reach its cap. With no setting, that cap is
        // SnowDensity.some's count.
        host.run(Duration.ofSeconds(5));
        List<c.Drawn> frame = frame();
        List<c.Drawn> flakes = of(frame, FLAKE);
        assertEquals(ForestPreferences.SnowDensity.some.getCount(), flakes.size());
        assertTrue(flakes.stream().allMatch(d -> d.red() == 1f && d.green() == 1f && d.blue() == 1f));
        // indexOf gives each draw's position in the frame, so draw order is compared with the
        // first tree's.
        int firstTree = frame.indexOf(of(frame, "TreeTexture").get(0));
        assertTrue("flakes sort among the trees", frame.indexOf(flakes.get(0)) < firstTree
                && frame.indexOf(flakes.get(flakes.size() - 1)) > firstTree);

        // Density and colour change in one commit. After five seconds the count has dropped to the
        // few cap, and at least one flake is tinted below full red.
        preferences.edit().putString("SnowDensity", "few").putBoolean("ColorfulSnow", true).commit();
        host.run(Duration.ofSeconds(5));
        flakes = of(frame(), FLAKE);
        assertEquals(ForestPreferences.SnowDensity.few.getCount(), flakes.size());
        assertTrue(flakes.stream().anyMatch(d -> d.red() < 1f));
        preferences.edit().putBoolean("ShowSnow", false).commit();
        assertTrue(of(frame(), FLAKE).isEmpty());
    }

    @Test
    public void settingsScreenChangesTheRunningScene() {
        host.start();
        assertFalse(of(frame(), FLAKE).isEmpty());
        // The settings screen writes the same default preferences that the running scene reads, so
        // unchecking ShowSnow there clears the flakes.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CheckBoxPreference) screen.findPreference("ShowSnow")).setChecked(false);
        assertTrue(of(frame(), FLAKE).isEmpty());
        EditTextPreference sunrise = (EditTextPreference) screen.findPreference("SunshineTime");
        // Each value goes in as a user would enter it: open the item, type, press OK, dismiss.
        // After "7" and then "6:30", the stored value is the last one typed.
        for (String typed : new String[] {"7", "6:30"}) {
            screen.getPreferenceScreen().onItemClick(null, null, sunrise.getOrder(), 0);
            sunrise.getEditText().setText(typed);
            sunrise.onClick(sunrise.getDialog(), DialogInterface.BUTTON_POSITIVE);
            sunrise.getDialog().dismiss();
            frame();
        }
        assertEquals("6:30", preferences.getString("SunshineTime", null));
    }

    @Test
    public void reloadLeavesExactlyTheNewTexturesLoaded() {
        host.start();
        // The copy keeps the set as it was before the reload, whatever getLoaded returns
        // afterwards.
        Set<org.andengine.opengl.texture.a_2> before = Set.copyOf(host.service.p().getLoaded());
        preferences.edit().putBoolean("HighResolutionTextures", false).commit();
        Set<org.andengine.opengl.texture.a_2> after = host.service.p().getLoaded();
        // Turning HighResolutionTextures off replaces every texture: the count stays the same, no
        // texture is shared, and layer 3 is now drawn 512 wide.
        assertEquals(before.size(), after.size());
        assertTrue(after.stream().noneMatch(before::contains));
        assertEquals(512, of(frame(), "BackgroundTexture3").get(0).width(), 0f);
    }

    @Test
    public void grassSwaysBackAndForthWithoutEnd() {
        host.start();
        List<List<Float>> turns = new ArrayList<>();
        // Samples each blade's rotation once a second for 60 seconds.
        for (int second = 0; second < 60; second++) {
            host.run(Duration.ofSeconds(1));
            // the blades keep their place and depth, so their draw order
            turns.add(of(host.service.l().glState.drawn, "GrassTexture").stream().map(c.Drawn::rotation).collect(Collectors.toList()));
        }
        for (int blade = 0; blade < turns.get(0).size(); blade++) {
            int reversals = 0;
            // A reversal is two successive changes of opposite sign. Each blade needs at least
            // one, and it must still be moving in the last second.
            for (int t = 2; t < turns.size(); t++) {
                float before = turns.get(t - 1).get(blade) - turns.get(t - 2).get(blade);
                float after = turns.get(t).get(blade) - turns.get(t - 1).get(blade);
                reversals += before * after < 0 ? 1 : 0;
            }
            assertTrue(reversals > 0);
            assertNotEquals(turns.get(58).get(blade), turns.get(59).get(blade));
        }
    }

    @Test
    public void everyTextureReadsItsDayOrNightFileAndCubicEase() throws Exception {
        // The scene is built directly rather than through start, and the service is stored in host
        // for the texture constructors below.
        ForestScene scene = new ForestScene(host.service = Robolectric.setupService(ForestLiveWallpaper.class),
                new ForestPreferences(context));
        // The expected 0.125 is (1 / 2) cubed, from 1 and 2.
        assertEquals(0.125f, scene.b(1f, 2f), 0f);
        // Lists 21 classes: 8 grass, 4 background, 4 tree, 3 snow tree, plus the seasonal tree and
        // the dark corners.
        List<String> names = new ArrayList<>(List.of("SeasonalTreeTexture", "DarkCornerTexture"));
        for (int i = 1; i <= 8; i++) {
            names.add("GrassTexture" + i);
            if (i <= 4) {
                names.add("BackgroundTexture" + i);
                names.add("TreeTexture" + i);
            }
            if (i <= 3) {
                names.add("SnowTreeTexture" + i);
            }
        }
        for (String name : names) {
            // Each class is built reflectively through its first declared constructor, with the
            // scene first, once with dayModeActive false and once with it true.
            java.lang.reflect.Constructor<?> make = Class.forName("com.teltevan.christmaslwp." + name).getDeclaredConstructors()[0];
            byte[][] files = new byte[2][];
            for (int day = 0; day < 2; day++) {
                scene.dayModeActive = day == 1;
                org.andengine.opengl.texture.compressed.pvr.PVRCCZTexture texture = (org.andengine.opengl.texture.compressed.pvr.PVRCCZTexture) make.newInstance(
                        scene, host.service.p(), org.andengine.opengl.texture.compressed.pvr.PVRTexture.PVRTextureFormat.RGBA_4444,
                        new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                assertTrue(name, texture.b() > 0 && texture.c() > 0);
                // The bytes are read through a() on whichever of the two classes the texture is.
                files[day] = (texture instanceof SceneTexture ? ((SceneTexture) texture).a() : ((SeasonalTreeTexture) texture).a()).readAllBytes();
            }
            // Only DarkCornerTexture may read the same bytes by day and by night; every other
            // class must read different files.
            assertEquals(name, name.equals("DarkCornerTexture"), Arrays.equals(files[0], files[1]));
        }
    }
}
