/*
 * Builds and maintains a layered forest wallpaper scene: it loads PVR and atlas textures according
 * to cached preferences, assembles background strips, trees, grass, light shafts, a dark corner
 * overlay and snow, and rebuilds parts of the scene when a preference changes. The expected order
 * is construction, which reads every preference into fields and registers for changes, then
 * loadTextures, then onCreateScene, which also stores the scene and camera that later reloads
 * reuse. After that, onUpdate scatters the trees and grass to new random spots on each call. The
 * textures list is the shared record of everything loaded, so any teardown unloads from it. The
 * class also holds static helpers for streams, byte comparison, angle wrapping, random spacing and
 * a cubic easing curve.
 */
package com.teltevan.christmaslwp;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.format.Time;

import com.teltevan.christmaslwp.depth.DepthItem;
import com.teltevan.christmaslwp.depth.DepthItemGroup;
import com.teltevan.christmaslwp.depth.DepthItemsScene;
import com.teltevan.christmaslwp.depth.DepthSprite;
import com.teltevan.christmaslwp.depth.ParallaxStrip;
import com.teltevan.christmaslwp.depth.SensorSwayLayer;
import com.teltevan.christmaslwp.depth.SimpleDepthSprite;
import com.teltevan.christmaslwp.depth.WrappingDepthSprite;
import com.teltevan.christmaslwp.libraries.preferences.OnPreferenceChangeListener;
import com.teltevan.christmaslwp.libraries.preferences.PreferenceStore;
import com.teltevan.christmaslwp.libraries.textures.TextureRegionFactory;
import com.teltevan.christmaslwp.particles.SnowColorInitializer;
import com.teltevan.christmaslwp.particles.SnowDepthInitializer;
import com.teltevan.christmaslwp.particles.SnowFlakeModifier;
import com.teltevan.christmaslwp.particles.SnowParticleSystem;
import com.teltevan.christmaslwp.particles.SnowSizeInitializer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.andengine.entity.c.c;
import org.andengine.opengl.texture.atlas.bitmap.a;
import org.andengine.opengl.texture.compressed.pvr.PVRTexture;

/**
 * Besides being the preference listener its constructor registers, the instance is passed as the
 * first argument to every texture class, to SnowFlakeFactory and to SwayModifierListener.
 */
public final class ForestScene implements SceneUpdater.Listener, OnPreferenceChangeListener, org.andengine.util.d.a.e {
    /**
     * Returns to minus from, wrapped into [-180, 180] by adding or subtracting whole turns of 360.
     * From 350 to 10 gives -340 and then 20; from 10 to 350 gives 340 and then -20. Exactly 180
     * and -180 are returned unchanged, and a gap of several turns takes one loop pass per 360.
     */
    public static float shortestAngleDelta(float from, float to) {
        float a = to - from;
        while (a < -180) {
            a = a + 360;
        }
        while (a > 180) {
            a = a - 360;
        }
        return a;
    }

    /**
     * Picks a uniformly random entry using a fresh Random on each call. An empty array makes
     * nextInt throw IllegalArgumentException, and a null entry is returned as it is; addTrees and
     * addGrass call this on treeRegions and grassRegions.
     */
    private static <T> T randomElement (T[] array) {
        return array[new Random().nextInt(array.length)];
    }

    /**
     * Adds up the b() value of each modifier, walking the array from the last index down to index
     * 0.
     */
    public static float sumDurations(org.andengine.util.d.d<?>[] pModifiers) {
        float result = Float.MIN_VALUE;
        for(int i = pModifiers.length - 1; i >= 0; i--) {
            result += pModifiers[i].b();
        }
        return result;
    }

    /**
     * Builds a region starting at 0, 0 on the given texture, passing texture.b() and texture.c()
     * as its other two arguments. Every PVR texture loaded in loadTextures and loadDarkCorners
     * gets its region from here.
     */
    private static org.andengine.opengl.texture.a.d createTextureRegion(org.andengine.opengl.texture.a_2 texture) {
        return new org.andengine.opengl.texture.a.d(texture, 0.0F, 0.0F, texture.b(), texture.c());
    }

    /**
     * Returns (elapsed / duration) cubed: 1 of 2 gives 0.125, and 2 of 2 gives 1. A duration of 0
     * yields an infinite or NaN result from float division.
     */
    @Override
    public final float b(float elapsed, float duration) {
        elapsed /= duration;
        return elapsed * elapsed * elapsed;
    }

    /**
     * Returns count points in the unit square, each at a Euclidean distance of at least
     * minimumSpacing from every point accepted before it; a candidate that is too close is thrown
     * away and a new one drawn. The loop only ends once count points have been accepted, so count
     * and spacing must allow that many points in a 1 by 1 area. A count of zero or less returns an
     * empty list.
     */
    private static ArrayList<PointF> generateSpacedPoints(int count, float minimumSpacing) {
        ArrayList<PointF> pointsGenerated = new ArrayList<PointF>();
        Random random = new Random();

        while (count > 0) {
            PointF newPoint = new PointF(random.nextFloat(), random.nextFloat());

            // only accept this spot if it is far enough away from the other points
            if (minDistanceTo(newPoint, pointsGenerated) >= minimumSpacing) {
                pointsGenerated.add(newPoint);
                count--;
            }
        }
        return pointsGenerated;
    }

    /**
     * Reads the stream into a new byte array. A length of -1 means read to end of stream, starting
     * with an 8192-byte capacity; any other length also sizes the buffer, and at most that many
     * bytes are kept. The stream is not closed here.
     */
    public static byte[] readStream(InputStream stream, int length) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(length == -1 ? 8192 : length);
        copyStream(stream, output, length);
        return output.toByteArray();
    }

    private static float minDistanceTo (PointF newPoint, ArrayList<PointF> existingPoints) {
        // Starting at Float.MAX_VALUE makes an empty list return that value, which is what lets
        // generateSpacedPoints accept its first point whatever the spacing.
        float minimumDistanceTo = Float.MAX_VALUE;

        for (PointF point : existingPoints) {
            // using the Pythagorean Theorem, I find the diagonal length of a triangle with the x and y values
            float distance = (float)Math.sqrt((newPoint.x - point.x) * (newPoint.x - point.x) + (newPoint.y - point.y) * (newPoint.y - point.y));

            // replace the distance because we want to find out the minimum distance
            minimumDistanceTo = Math.min(minimumDistanceTo, distance);
        }

        return minimumDistanceTo;
    }

    /**
     * Fills pData from index 0 with exactly pReadLimit bytes, looping because one read may return
     * fewer than asked; each pass asks only for the bytes still missing. A limit larger than pData
     * throws before anything is read, and end of stream before the limit throws an IOException
     * that names both counts. A limit of 0 makes the first read return 0, and the method returns
     * at once.
     */
    public static void readFully(InputStream pIn, int pReadLimit, byte[] pData) throws IOException {
        if(pReadLimit > pData.length)
            throw new IOException("pData is not big enough.");

        int readTotal = 0;
        int remaining = pReadLimit;
        while(true) {
            int readLength = pIn.read(pData, readTotal, remaining);
            if(readLength == -1) {
                break;
            }
            readTotal += readLength;

            // Stops once this read covered everything still missing, so the next read is never
            // asked for zero bytes.
            if(remaining <= readLength) {
                break;
            }
            remaining -= readLength;
        }
        // Reached both by a full read and by end of stream, so this check is what tells a short
        // stream apart.
        if(readTotal != pReadLimit) {
            throw new IOException("ReadLimit: '" + pReadLimit + "', Read: '" + readTotal + "'.");
        }
    }
    /**
     * Source of wallpaper.p() and wallpaper.o(), which every texture and sprite here receives, and
     * of the desired minimum height that all layout ratios derive from.
     */
    final ForestLiveWallpaper wallpaper;
    /**
     * Every texture this class loads is added here. The single-feature refreshes remove their own
     * entry after unloading it, and reloadTextures unloads the whole list and clears it, so a
     * texture loaded without being listed would not be unloaded by reloadTextures.
     */
    private final ArrayList<org.andengine.opengl.texture.a_2> textures;
    /**
     * These fields cache the preference values. onPreferenceChanged compares each new value with
     * its field and acts only on a difference, and the load and build methods read these fields
     * rather than the store.
     */
    boolean highResolutionTextures;
    private boolean showTrees;
    private ForestPreferences.TreeDensity treeDensity;
    private boolean showGrass;
    private ForestPreferences.GrassDensity grassDensity;
    private boolean showDarkCorners;
    private boolean showSunRays;
    private ForestPreferences.DayAndNightMode dayAndNightMode;
    /**
     * Gates the loading and placement of sun rays together with showSunRays; only updateDayMode
     * sets it.
     */
    boolean dayModeActive;
    private boolean showSnow;
    private ForestPreferences.SnowDensity snowDensity;
    private boolean colorfulSnow;
    /**
     * Only hour and minute are filled in, from "hour:minute" preference strings; the other Time
     * fields keep the values a new Time has.
     */
    private Time sunshineTime;
    private Time sunsetTime;
    /**
     * Used both to pick random regions and, in onUpdate and updateGrass, to tell which depth items
     * are trees or grass by comparing their e() region against these arrays.
     */
    private org.andengine.opengl.texture.a.b[] treeRegions;
    private org.andengine.opengl.texture.a.b[] grassRegions;
    private org.andengine.opengl.texture.a.b treeRegion1;
    private org.andengine.opengl.texture.a.b treeRegion2;
    private org.andengine.opengl.texture.a.b treeRegion3;
    private org.andengine.opengl.texture.a.b treeRegion4;
    private org.andengine.opengl.texture.a.b treeRegion5;
    private org.andengine.opengl.texture.a.b treeRegion6;
    private org.andengine.opengl.texture.a.b treeRegion7;
    private org.andengine.opengl.texture.a.b treeRegion8;
    private org.andengine.opengl.texture.a.b grassRegion1;
    private org.andengine.opengl.texture.a.b grassRegion2;
    private org.andengine.opengl.texture.a.b grassRegion3;
    private org.andengine.opengl.texture.a.b grassRegion4;
    private org.andengine.opengl.texture.a.b grassRegion5;
    private org.andengine.opengl.texture.a.b grassRegion6;
    private org.andengine.opengl.texture.a.b grassRegion7;
    private org.andengine.opengl.texture.a.b grassRegion8;
    private org.andengine.opengl.texture.a.b backgroundLayer1;
    private org.andengine.opengl.texture.a.b backgroundLayer2;
    private org.andengine.opengl.texture.a.b backgroundLayer3;
    private org.andengine.opengl.texture.a.b backgroundLayer4;
    private org.andengine.opengl.texture.a.b darkCornerRegion;
    private org.andengine.opengl.texture.a_2 darkCornerTexture;
    /**
     * Holds trees, grass, light groups and snow flakes together; onCreateScene replaces it with a
     * new instance each time it runs.
     */
    private DepthItemsScene entityLayer;
    /**
     * Set by onCreateScene and reused by reloadTextures and the refresh methods, so those need
     * onCreateScene to have run first.
     */
    private c scene;
    private SensorSwayLayer camera;
    private org.andengine.opengl.texture.a.b sunRay1;
    private org.andengine.opengl.texture.a.b sunRay2;
    private org.andengine.opengl.texture.a.b sunRay3;
    private a sunRayTexture;
    private a snowTexture;
    org.andengine.opengl.texture.a.b snowFlakeRegion;
    private org.andengine.entity.sprite.a_2 darkCornerSprite;
    /**
     * The light groups currently in entityLayer. refreshSunRays removes exactly these, and only a
     * non-empty list makes it unload the sun ray texture.
     */
    private final ArrayList<DepthItem> sunLights = new ArrayList<DepthItem>();
    /**
     * Null while no snow is built; refreshSnow uses that to decide whether there is a system to
     * take down.
     */
    private SnowParticleSystem snowSystem;

    /**
     * Reads every preference into its field before any texture is loaded, since loadTextures and
     * onCreateScene consult only the fields.
     */
    public ForestScene(ForestLiveWallpaper wallpaper, ForestPreferences preferences) {
        this.wallpaper = wallpaper;

        // keep track of the texture we load so that we can dispose them
        // when preferences are changed
        textures = new ArrayList<org.andengine.opengl.texture.a_2>();

        highResolutionTextures = preferences.get(ForestPreferences.HighResolutionTextures.class).isEnabled();
        showTrees = preferences.get(ForestPreferences.ShowTrees.class).isEnabled();
        treeDensity = preferences.get(ForestPreferences.TreeDensity.class);
        showGrass = preferences.get(ForestPreferences.ShowGrass.class).isEnabled();
        grassDensity = preferences.get(ForestPreferences.GrassDensity.class);
        showDarkCorners = preferences.get(ForestPreferences.ShowDarkCorners.class).isEnabled();
        showSunRays = preferences.get(ForestPreferences.ShowSunRays.class).isEnabled();
        dayAndNightMode = preferences.get(ForestPreferences.DayAndNightMode.class);
        preferences.get(ForestPreferences.SnowMode.class).isEnabled();
        showSnow = preferences.get(ForestPreferences.ShowSnow.class).isEnabled();
        snowDensity = preferences.get(ForestPreferences.SnowDensity.class);
        colorfulSnow = preferences.get(ForestPreferences.ColorfulSnow.class).isEnabled();

        String sunshineTimeString = preferences.getString("SunshineTime");
        sunshineTime = new Time();

        // The stored value must contain a colon with digits on both sides: a missing colon throws
        // ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException, both out of
        // the constructor.
        String[] sunshineArray = sunshineTimeString.split(":");
        sunshineTime.hour = Integer.parseInt(sunshineArray[0]);
        sunshineTime.minute = Integer.parseInt(sunshineArray[1]);

        String sunsetTimeString = preferences.getString("SunsetTime");
        sunsetTime = new Time();

        String[] sunsetArray = sunsetTimeString.split(":");
        sunsetTime.hour = Integer.parseInt(sunsetArray[0]);
        sunsetTime.minute = Integer.parseInt(sunsetArray[1]);

        // Passing true sets day mode without the texture reload that a later switch would trigger,
        // because no scene or camera exists yet.
        updateDayMode(true);

        // Registered last, so no change callback can reach a half-filled object.
        preferences.registerListener(this);
    }

    /**
     * With length -1 this copies until end of stream. Otherwise it writes at most length bytes,
     * each read asking for up to min(length, 8192). For length 10000, a first read of 8192 leaves
     * 1808; if the next read returns 3000, only 1808 are written and the loop ends. The output is
     * flushed, but neither stream is closed.
     */
    private static void copyStream(InputStream in, OutputStream out, int length) throws IOException {
        if(length == -1) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } else {
            byte[] buffer = new byte[8192];
            long remainingLength = length;

            int bytesToReadNow = Math.min(length, buffer.length);
            int bytesRead;
            while((bytesRead = in.read(buffer, 0, bytesToReadNow)) != -1) {
                // The final chunk is cut to the bytes still owed, so the output never holds more
                // than length bytes.
                if(remainingLength <= bytesRead) {
                    out.write(buffer, 0, (int)remainingLength);
                    break;
                } else {
                    out.write(buffer, 0, bytesRead);

                    remainingLength -= bytesRead;
                }
            }
        }
        out.flush();
    }

    /**
     * Compares pPattern starting at pSourceByteOffset with the first pByteCount bytes of
     * pByteBuffer. Either range running past its array throws ArrayIndexOutOfBoundsException
     * carrying that array's length, and a count of 0 returns true. For a pattern of 1, 2, 3, 4
     * with offset 2 and count 2, the buffer must start with 3, 4.
     */
    public static boolean regionMatches(byte[] pPattern, int pSourceByteOffset, byte[] pByteBuffer, int pByteCount) {
        final int sourceByteLimit = pSourceByteOffset + pByteCount;
        if(sourceByteLimit > pPattern.length) {
            throw new ArrayIndexOutOfBoundsException(pPattern.length);
        }

        if(pByteCount > pByteBuffer.length) {
            throw new ArrayIndexOutOfBoundsException(pByteBuffer.length);
        }

        for(int i = pSourceByteOffset, i2 = 0; i < sourceByteLimit; i++, i2++) {
            if(pPattern[i] != pByteBuffer[i2]) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null argument is ignored, and an IOException from close is printed instead of thrown, so
     * cleanup code can call this without a check or a try.
     */
    public static void closeQuietly(Closeable pCloseable) {
        if(pCloseable != null) {
            try {
                pCloseable.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keys are matched against the simple class names of the preference classes or the literal
     * SunshineTime and SunsetTime keys, and a null key matches nothing. Each branch rereads the
     * value, compares it with the cached field and acts only on a real change. The branches that
     * rebuild return at once, because the rebuild has already used every cached field.
     */
    @Override
    public final void onPreferenceChanged(PreferenceStore preferences, String key) {

        if (key != null && key.equals(ForestPreferences.HighResolutionTextures.class.getSimpleName())) {

            boolean highResolutionTextures = preferences.get(ForestPreferences.HighResolutionTextures.class).isEnabled();

            // The field must be updated before reloadTextures, since loadTextures and
            // onCreateScene read the field, not the store.
            if (highResolutionTextures != this.highResolutionTextures) {
                this.highResolutionTextures = highResolutionTextures;

                // unload all textures from memory
                reloadTextures();
                return;
            }
        }

        if (key != null && key.equals(ForestPreferences.ShowTrees.class.getSimpleName())) {

            boolean newShowTrees = preferences.get(ForestPreferences.ShowTrees.class).isEnabled();

            if (newShowTrees != showTrees) {

                showTrees = newShowTrees;
                reloadTextures();

                // unload all textures from memory
                return;
            }
        }

        if (key != null && key.equals(ForestPreferences.TreeDensity.class.getSimpleName())) {

            ForestPreferences.TreeDensity newTreeDensity = preferences.get(ForestPreferences.TreeDensity.class);

            // A null value from the store leaves the current density in place, as it does for the
            // other density and mode branches.
            if (newTreeDensity != null && !newTreeDensity.equals(treeDensity)) {

                treeDensity = newTreeDensity;

                // unload all textures from memory
                reloadTextures();
                return;
            }
        }

        if (key != null && key.equals(ForestPreferences.ShowGrass.class.getSimpleName())) {

            boolean newShowGrass = preferences.get(ForestPreferences.ShowGrass.class).isEnabled();

            if (newShowGrass != showGrass) {

                showGrass = newShowGrass;

                // unload all textures from memory
                reloadTextures();
                return;
            }
        }

        if (key != null && key.equals(ForestPreferences.GrassDensity.class.getSimpleName())) {

            ForestPreferences.GrassDensity newGrassDensity = preferences.get(ForestPreferences.GrassDensity.class);

            if (newGrassDensity != null && !newGrassDensity.equals(grassDensity)) {

                grassDensity = newGrassDensity;

                // unload all textures from memory
                reloadTextures();
                return;
            }
        }

        if (key != null && key.equals(ForestPreferences.ShowDarkCorners.class.getSimpleName())) {

            // Unlike the tree and grass branches, this one swaps only the overlay and leaves the
            // rest of the scene in place.
            boolean newState = preferences.get(ForestPreferences.ShowDarkCorners.class).isEnabled();

            if (newState != showDarkCorners) {

                showDarkCorners = newState;

                // Only an existing sprite is taken down: it is detached through camera.j(), its
                // texture is unloaded and dropped from textures, and both references are cleared
                // so a later change does not detach it twice. The two calls after this block
                // recreate it only when the new state is enabled.
                if (darkCornerSprite != null) {
                    camera.j().c(darkCornerSprite);
                    darkCornerTexture.h();
                    textures.remove(darkCornerTexture);
                    darkCornerSprite = null;
                    darkCornerTexture = null;
                }

                loadDarkCorners();
                addDarkCornerSprite();

                return;
            }
        }

        if (key != null && key.equals(ForestPreferences.ShowSunRays.class.getSimpleName())) {

            boolean newState = preferences.get(ForestPreferences.ShowSunRays.class).isEnabled();

            if (newState != showSunRays) {

                showSunRays = newState;

                // Removes any current light groups and rebuilds them only if rays are now enabled
                // and day mode is active.
                refreshSunRays();

                return;
            }
        }

        if (key != null && key.equals(ForestPreferences.DayAndNightMode.class.getSimpleName())) {

            ForestPreferences.DayAndNightMode newState = preferences.get(ForestPreferences.DayAndNightMode.class);

            if (newState != null && !newState.equals(dayAndNightMode)) {

                dayAndNightMode = newState;

                // Can reload every texture and rebuild the scene if this switches day mode on.
                updateDayMode(false);
                return;
            }
        }

        // The two time branches do not return, but no later branch can match the same key. The
        // value must again be "hour:minute", or parsing throws out of the callback.
        if (key != null && key.equals("SunshineTime")) {

            String newState = preferences.getString("SunshineTime");
            Time sunshineTime = new Time();
            String[] timeArray = newState.split(":");
            sunshineTime.hour = Integer.parseInt(timeArray[0]);
            sunshineTime.minute = Integer.parseInt(timeArray[1]);

            // Compared field by field because a fresh Time object is built on every notification.
            if (sunshineTime.hour != this.sunshineTime.hour ||
                sunshineTime.minute != this.sunshineTime.minute) {

                this.sunshineTime = sunshineTime;
                updateDayMode(false);
            }
        }

        if (key != null && key.equals("SunsetTime")) {

            String newState = preferences.getString("SunsetTime");
            Time sunsetTime = new Time();
            String[] timeArray = newState.split(":");
            sunsetTime.hour = Integer.parseInt(timeArray[0]);
            sunsetTime.minute = Integer.parseInt(timeArray[1]);

            if (sunsetTime.hour != this.sunsetTime.hour ||
                sunsetTime.minute != this.sunsetTime.minute) {

                this.sunsetTime = sunsetTime;
                updateDayMode(false);
            }
        }

        if (key != null && key.equals(ForestPreferences.ShowSnow.class.getSimpleName())) {

            boolean newState = preferences.get(ForestPreferences.ShowSnow.class).isEnabled();

            if (newState != showSnow) {
                showSnow = newState;

                // refreshSnow rebuilds only the snow system and its texture; trees, grass and
                // backgrounds stay as they are.
                refreshSnow();
                return;
            }
        }

        if (key != null && key.equals(ForestPreferences.SnowDensity.class.getSimpleName())) {

            ForestPreferences.SnowDensity newState = preferences.get(ForestPreferences.SnowDensity.class);

            if (newState != null && !newState.equals(snowDensity)) {

                snowDensity = newState;
                refreshSnow();
                return;
            }
        }

        if (key != null && key.equals(ForestPreferences.ColorfulSnow.class.getSimpleName())) {

            boolean newState = preferences.get(ForestPreferences.ColorfulSnow.class).isEnabled();

            if (newState != colorfulSnow) {
                colorfulSnow = newState;
                refreshSnow();
            }
        }

    }

    /**
     * Gathers the depth items whose e() region is in treeRegions, draws a fresh set of spaced
     * points, and moves each item's first coordinate and depth while passing its own m() value
     * back as the second coordinate. items.size() must not exceed treeDensity.getCount(), which
     * holds when addTrees made exactly that many, or get(i) throws. Grass is moved only when trees
     * are shown, matching how onCreateScene creates it.
     */
    @Override
    public final void onUpdate() {
        if(showTrees) {
            final float cameraLeft = camera.minOffset;
            final float cameraWidth = camera.maxOffset - camera.minOffset;

            // ----------
            // reposition trees
            ArrayList<DepthItem> items = new ArrayList<DepthItem>();

            List<org.andengine.opengl.texture.a.b> regions = Arrays.asList(treeRegions);

            for (int i = 0; i < entityLayer.u(); i++) {
                if (regions.contains(entityLayer.getDepthItem(i).e())) {
                    items.add(entityLayer.getDepthItem(i));
                }
            }

            // A new set of points is drawn on each call, so positions are not kept from one update
            // to the next.
            ArrayList<PointF> pointsGenerated = generateSpacedPoints(treeDensity.getCount(), treeDensity.getSpacing());

            for (int i = 0; i < items.size(); i++) {
                DepthItem item = items.get(i);

                // find a free spot in this field
                float newX = pointsGenerated.get(i).x;
                float newY = pointsGenerated.get(i).y;
                // Maps the unit x across the camera range; with minOffset -500 and maxOffset 1500,
                // an x of 0.25 gives 0.
                float newOffsetX = newX * cameraWidth + cameraLeft;

                // use a Y value between the min and max
                float yDepthSeparation = 2.8f;
                float yDepthStart = 0.365f;
                // Depth spans focalDepth times [0.365, 3.165); with focalDepth 100, y 0.5 gives 36.5
                // + 140 = 176.5. addTrees uses the same constants, so changing one without the
                // other shifts the trees on the next update.
                float newOffsetY = camera.focalDepth * yDepthStart + (newY * (camera.focalDepth * yDepthSeparation));

                item.a(newOffsetX, item.m());
                item.setDepth(newOffsetY);
            }

            if (showGrass) {
                updateGrass();
            }
        }
    }

    /**
     * Rechecks day mode; a switch to active reloads every texture and rebuilds the scene.
     */
    public final void onResume() {
        updateDayMode(false);
    }

    /**
     * Loads the textures for each enabled feature and stores a full-texture region for each in its
     * field. Each group sits in its own try, so an IOException or IllegalArgumentException stops
     * only the rest of that group, and the fields it did not reach keep their earlier values or
     * stay null. Grass loads only inside the tree branch, so grass never appears without trees.
     */
    public final void loadTextures() {
        try {
            // The first background uses RGB_565 while the other three use RGBA_8888; trees, grass
            // and the dark corner use RGBA_4444 and RGB_565 as written in each call.
            org.andengine.opengl.texture.a_2 background1Texture = new BackgroundTexture1(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGB_565, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
            background1Texture.g();
            backgroundLayer1 = createTextureRegion(background1Texture);
            textures.add(background1Texture);
            org.andengine.opengl.texture.a_2 background2Texture = new BackgroundTexture2(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
            background2Texture.g();
            backgroundLayer2 = createTextureRegion(background2Texture);
            textures.add(background2Texture);

            org.andengine.opengl.texture.a_2 background3Texture = new BackgroundTexture3(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
            background3Texture.g();
            backgroundLayer3 = createTextureRegion(background3Texture);
            textures.add(background3Texture);

            org.andengine.opengl.texture.a_2 background4Texture = new BackgroundTexture4(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
            background4Texture.g();
            backgroundLayer4 = createTextureRegion(background4Texture);
            textures.add(background4Texture);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(showTrees) {
            try {
                org.andengine.opengl.texture.a_2 tree1Texture = new TreeTexture1(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                tree1Texture.g();
                treeRegion4 = createTextureRegion(tree1Texture);
                textures.add(tree1Texture);

                org.andengine.opengl.texture.a_2 tree2Texture = new TreeTexture2(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                tree2Texture.g();
                treeRegion5 = createTextureRegion(tree2Texture);
                textures.add(tree2Texture);

                org.andengine.opengl.texture.a_2 tree3Texture = new TreeTexture3(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                tree3Texture.g();
                treeRegion6 = createTextureRegion(tree3Texture);
                textures.add(tree3Texture);

                org.andengine.opengl.texture.a_2 tree4Texture = new TreeTexture4(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                tree4Texture.g();
                treeRegion7 = createTextureRegion(tree4Texture);
                textures.add(tree4Texture);

                org.andengine.opengl.texture.a_2 seasonalTreeTexture = new SeasonalTreeTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                seasonalTreeTexture.g();
                treeRegion8 = createTextureRegion(seasonalTreeTexture);
                textures.add(seasonalTreeTexture);

                org.andengine.opengl.texture.a_2 snowTreeTexture1 = new SnowTreeTexture1(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                snowTreeTexture1.g();
                treeRegion1 = createTextureRegion(snowTreeTexture1);
                textures.add(snowTreeTexture1);

                org.andengine.opengl.texture.a_2 snowTreeTexture2 = new SnowTreeTexture2(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                snowTreeTexture2.g();
                treeRegion2 = createTextureRegion(snowTreeTexture2);
                textures.add(snowTreeTexture2);

                org.andengine.opengl.texture.a_2 snowTreeTexture3 = new SnowTreeTexture3(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                snowTreeTexture3.g();
                treeRegion3 = createTextureRegion(snowTreeTexture3);
                textures.add(snowTreeTexture3);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Built after the try, so it is assigned even when a load failed and then holds
            // whatever the region fields contained, including null.
            treeRegions = new org.andengine.opengl.texture.a.b[]{
                    treeRegion4,
                    treeRegion5,
                    treeRegion6,
                    treeRegion7,
                    treeRegion8,
                    treeRegion1,
                    treeRegion2,
                    treeRegion3};

            if(showGrass) {
                try {
                    org.andengine.opengl.texture.a_2 grass1Texture = new GrassTexture1(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                    grass1Texture.g();
                    grassRegion1 = createTextureRegion(grass1Texture);
                    textures.add(grass1Texture);

                    org.andengine.opengl.texture.a_2 grass2Texture = new GrassTexture2(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                    grass2Texture.g();
                    grassRegion2 = createTextureRegion(grass2Texture);
                    textures.add(grass2Texture);

                    org.andengine.opengl.texture.a_2 grass3Texture = new GrassTexture3(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                    grass3Texture.g();
                    grassRegion3 = createTextureRegion(grass3Texture);
                    textures.add(grass3Texture);

                    org.andengine.opengl.texture.a_2 grass4Texture = new GrassTexture4(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                    grass4Texture.g();
                    grassRegion4 = createTextureRegion(grass4Texture);
                    textures.add(grass4Texture);

                    org.andengine.opengl.texture.a_2 grass5Texture = new GrassTexture5(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                    grass5Texture.g();
                    grassRegion5 = createTextureRegion(grass5Texture);
                    textures.add(grass5Texture);

                    org.andengine.opengl.texture.a_2 grass6Texture = new GrassTexture6(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                    grass6Texture.g();
                    grassRegion6 = createTextureRegion(grass6Texture);
                    textures.add(grass6Texture);

                    org.andengine.opengl.texture.a_2 grass7Texture = new GrassTexture7(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                    grass7Texture.g();
                    grassRegion7 = createTextureRegion(grass7Texture);
                    textures.add(grass7Texture);

                    org.andengine.opengl.texture.a_2 grass8Texture = new GrassTexture8(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_4444, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                    grass8Texture.g();
                    grassRegion8 = createTextureRegion(grass8Texture);
                    textures.add(grass8Texture);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                grassRegions = new org.andengine.opengl.texture.a.b[]{
                        grassRegion1,
                        grassRegion2,
                        grassRegion3,
                        grassRegion4,
                        grassRegion5,
                        grassRegion6,
                        grassRegion7,
                        grassRegion8};
            }
        }

        // These three run regardless of showTrees, and each checks its own preference.
        loadDarkCorners();
        loadSunRays();

        loadSnowTexture();
    }

    /**
     * Loads the overlay only when enabled; a failure is printed and leaves darkCornerRegion as it
     * was.
     */
    private void loadDarkCorners() {
        if (showDarkCorners) {
            try {
                darkCornerTexture = new DarkCornerTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGB_565, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
                darkCornerTexture.g();
                darkCornerRegion = createTextureRegion(darkCornerTexture);
                textures.add(darkCornerTexture);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when rays are enabled and day mode is active. The three light images go into one
     * 920 by 1024 atlas, passed 0, 310 and 610 as their last argument. The atlas is handed to
     * wallpaper.l().g().a() and recorded in textures so refreshSunRays and reloadTextures can
     * unload it.
     */
    private void loadSunRays() {
        if (showSunRays && dayModeActive) {
            sunRayTexture = new a(wallpaper.p(), 920, 1024, org.andengine.opengl.texture.d.b);
            sunRay1 = TextureRegionFactory.createFromAsset(sunRayTexture, wallpaper, "gfx/light1.png", 0);
            sunRay2 = TextureRegionFactory.createFromAsset(sunRayTexture, wallpaper, "gfx/light2.png", 310);
            sunRay3 = TextureRegionFactory.createFromAsset(sunRayTexture, wallpaper, "gfx/light3.png", 610);
            wallpaper.l().g().a(sunRayTexture);
            textures.add(sunRayTexture);
        }
    }

    /**
     * Builds a 32 by 32 atlas holding the single flake image behind snowFlakeRegion, only when
     * snow is on, and records it for unloading.
     */
    private void loadSnowTexture() {
        if(showSnow) {
            snowTexture = new a(wallpaper.p(), 32, 32, org.andengine.opengl.texture.d.b);
            snowFlakeRegion = TextureRegionFactory.createFromAsset(snowTexture, wallpaper, "gfx/snow_flake.png", 0);
            wallpaper.l().g().a(snowTexture);
            textures.add(snowTexture);
        }
    }

    /**
     * Must follow loadTextures, since every strip and sprite uses the regions it set. Adds the
     * four background strips to the scene in order, then entityLayer filled with trees and grass.
     * It then attaches the dark corner group to the camera, puts the light groups into entityLayer
     * and adds the snow system.
     */
    public final void onCreateScene(c scene, SensorSwayLayer camera) {
        this.scene = scene;
        this.camera = camera;

        // Layout numbers below are in a 1127-pixel-tall reference; a desired minimum height of
        // 2254 gives 2.0, which puts the second strip at 1496.
        float backgroundRatio = wallpaper.getWallpaperDesiredMinimumHeight() / 1127f;

        ParallaxStrip layer1 = new ParallaxStrip(0, 0.2f, backgroundLayer1, wallpaper.o());
        ParallaxStrip layer2 = new ParallaxStrip(748 * backgroundRatio, 0.3f, backgroundLayer2, wallpaper.o());
        ParallaxStrip layer3 = new ParallaxStrip(844 * backgroundRatio, 0.43f, backgroundLayer3, wallpaper.o());
        ParallaxStrip layer4 = new ParallaxStrip(903 * backgroundRatio, 0.9f, backgroundLayer4, wallpaper.o());

        layer1.c(0.0f, 0.0f);
        layer2.c(0.0f, 0.0f);
        layer3.c(0.0f, 0.0f);
        layer4.c(0.0f, 0.0f);

        // low resolution textures are drawn at twice the scale
        int antiAliasMultiplier = highResolutionTextures ? 1 : 2;

        // The back two strips are scaled by 2 whatever the texture resolution; only strips 3 and 4
        // follow antiAliasMultiplier.
        layer1.k(2.0f * backgroundRatio);
        layer2.k(2.0f * backgroundRatio);
        layer3.k(1.0f * antiAliasMultiplier * backgroundRatio);
        layer4.k(1.0f * antiAliasMultiplier * backgroundRatio);

        this.scene.a(layer1);
        this.scene.a(layer2);
        this.scene.a(layer3);
        this.scene.a(layer4);

        // make a layer for all of the depth entities
        entityLayer = new DepthItemsScene();

        if(showTrees) {
            addTrees();

            if (showGrass) {
                addGrass();
            }
        }

        // Added after the four strips and after trees and grass are placed in it.
        this.scene.a(entityLayer);

        addDarkCornerSprite();
        addSunLights();

        addSnowSystem();
    }

    /**
     * Creates the overlay sprite from camera.g(), camera.h() and darkCornerRegion, passes the
     * GLES20 blend factor GL_DST_COLOR to its a(), wraps it in its own group and attaches that
     * group to the camera rather than the scene. onPreferenceChanged detaches it through
     * camera.j(). When disabled nothing is made and darkCornerSprite stays null.
     */
    private void addDarkCornerSprite() {
        if (showDarkCorners) {
            org.andengine.engine.a.a.a group = new org.andengine.engine.a.a.a();

            darkCornerSprite = new org.andengine.entity.sprite.a_2(camera.g(), camera.h(), darkCornerRegion, wallpaper.o(), (byte)0);
            darkCornerSprite.a(GLES20.GL_DST_COLOR);
            group.a(darkCornerSprite);

            camera.a(group);
        }
    }

    /**
     * Adds four groups of three rays to entityLayer and to sunLights, each with its own height,
     * position and f() value taken from the 1127 reference and scaled by backgroundRatio, and
     * starts each group. It needs loadSunRays to have set the sunRay regions under the same
     * condition.
     */
    private void addSunLights() {
        if (showSunRays && dayModeActive) {
            float backgroundRatio = wallpaper.getWallpaperDesiredMinimumHeight() / 1127f;
            // 0.15625 is 5/32 of wallpaper.h().d(); a value of 1280 gives a depth of 200.
            float lightDepth = 0.15625f * wallpaper.h().d();
            DepthItemGroup lightGroup1 = createSunLightGroup(lightDepth);
            lightGroup1.resizeItemsToHeight(1300 * backgroundRatio);
            lightGroup1.setPositionX(491 * backgroundRatio);
            lightGroup1.setPositionY(524 * backgroundRatio);
            lightGroup1.f(40);
            lightGroup1.start();

            entityLayer.a(lightGroup1);
            sunLights.add(lightGroup1);

            DepthItemGroup lightGroup2 = createSunLightGroup(lightDepth);
            lightGroup2.resizeItemsToHeight(1200 * backgroundRatio);
            lightGroup2.setPositionX(858 * backgroundRatio);
            lightGroup2.setPositionY(563 * backgroundRatio);
            lightGroup2.f(21);
            lightGroup2.start();

            entityLayer.a(lightGroup2);
            sunLights.add(lightGroup2);

            DepthItemGroup lightGroup3 = createSunLightGroup(lightDepth);
            lightGroup3.resizeItemsToHeight(1150 * backgroundRatio);
            lightGroup3.setPositionX(1134 * backgroundRatio);
            lightGroup3.setPositionY(547 * backgroundRatio);
            lightGroup3.f(6);
            lightGroup3.start();

            entityLayer.a(lightGroup3);
            sunLights.add(lightGroup3);

            DepthItemGroup lightGroup4 = createSunLightGroup(lightDepth);
            lightGroup4.resizeItemsToHeight(1100 * backgroundRatio);
            lightGroup4.setPositionX(1473 * backgroundRatio);
            lightGroup4.setPositionY(527 * backgroundRatio);
            lightGroup4.f(-11);
            lightGroup4.start();

            entityLayer.a(lightGroup4);
            sunLights.add(lightGroup4);
        }
    }

    /**
     * Each of the three sprites gets its own random boolean through a().
     */
    private DepthItemGroup createSunLightGroup(float lightDepth) {
        Random r = new Random();
        DepthSprite sunRay1 = new DepthSprite(lightDepth, this.sunRay1, wallpaper.o());
        DepthSprite sunRay2 = new DepthSprite(lightDepth, this.sunRay2, wallpaper.o());
        DepthSprite sunRay3 = new DepthSprite(lightDepth, this.sunRay3, wallpaper.o());
        sunRay1.a(r.nextBoolean());
        sunRay2.a(r.nextBoolean());
        sunRay3.a(r.nextBoolean());
        // Lies in [1.8, 2.4): 2.1 plus a random fraction of 0.6, minus 0.3, so a draw of 0 gives
        // 1.8 and a draw of 0.5 gives 2.1.
        float swingDuration = 2.1f + new Random().nextFloat() * 0.3f * 2.0f - 0.3f;

        return new DepthItemGroup(lightDepth, swingDuration, sunRay1, sunRay2, sunRay3);
    }

    /**
     * Builds a particle system with at most snowDensity.getCount() particles and an emitter made
     * from half the camera width and the full width. Its initializers use ranges scaled by
     * backgroundRatio, so at a ratio of 2 the size range is 28 to 80, and the color initializer is
     * added only for colorful snow.
     */
    private void addSnowSystem() {
        if(showSnow) {
            float backgroundRatio = wallpaper.getWallpaperDesiredMinimumHeight() / 1127f;
            final float cameraWidth = camera.maxOffset - camera.minOffset;
            SnowFlakeFactory snowInitializer = new SnowFlakeFactory(this);
            org.andengine.entity.b.a.c emitterShape = new org.andengine.entity.b.a.c(cameraWidth / 2.0f, cameraWidth);
            int maxParticles = snowDensity.getCount();

            snowSystem = new SnowParticleSystem(snowInitializer, emitterShape, maxParticles);
            snowSystem.a(new org.andengine.entity.b.b.h(-5f * backgroundRatio, 5f * backgroundRatio, 40f * backgroundRatio, 70f * backgroundRatio));
            snowSystem.a(new org.andengine.entity.b.b.a(-5f * backgroundRatio, 5f * backgroundRatio, 4f * backgroundRatio, 7f * backgroundRatio));
            snowSystem.a(new org.andengine.entity.b.b.g());
            snowSystem.a(new org.andengine.entity.b.c.a());
            snowSystem.a(new SnowDepthInitializer(camera.focalDepth));
            snowSystem.a(new org.andengine.entity.b.b.b());
            snowSystem.a(new SnowSizeInitializer(14f * backgroundRatio, 40f * backgroundRatio));

            if(colorfulSnow) {
                snowSystem.a(new SnowColorInitializer());
            }

            snowSystem.a(new SnowFlakeModifier());
            scene.a(snowSystem);

            // Flakes go into entityLayer as well as the system going into the scene; refreshSnow
            // removes both.
            for(DepthItem snowFlake: snowSystem.getSnowFlakes())
                entityLayer.a(snowFlake);
        }
    }

    /**
     * Places treeDensity.getCount() trees, one per spaced point, each with a random region from
     * treeRegions and a depth from the same 0.365 and 2.8 constants onUpdate uses.
     */
    private void addTrees() {
        final float cameraLeft = camera.minOffset;
        final float cameraWidth = camera.maxOffset - camera.minOffset;

        int numTrees = treeDensity.getCount();

        ArrayList<PointF> pointsGenerated = generateSpacedPoints(numTrees, treeDensity.getSpacing());
        for(int i = 0; i < numTrees; i++) {
            org.andengine.opengl.texture.a.b treeRegion = randomElement(treeRegions);

            // find a free spot in this field
            float newX = pointsGenerated.get(i).x;
            float newY = pointsGenerated.get(i).y;
            Random r = new Random();

            // use a Y value between the min and max
            float yDepthSeparation = 2.8f;
            float yDepthStart = 0.365f;
            float newOffsetY = camera.focalDepth * yDepthStart + (newY * (camera.focalDepth * yDepthSeparation));
            SimpleDepthSprite tree = new SimpleDepthSprite(cameraLeft + newX * cameraWidth, newOffsetY, treeRegion, wallpaper.o());
            // If wallpaper.h().d() is 1280 and tree.c() is 672, the target 1344 gives a scale of 2
            // and a b() of 300 becomes 600. scale is computed before the one-argument c() call, so
            // it uses the value from before that call.
            float scale = 1.05f * wallpaper.h().d() / tree.c();
            tree.c(tree.o(), tree.C());
            tree.c(1.05f * wallpaper.h().d());
            tree.a_(scale * tree.b());

            // f() gets a random value in [-2, 2) and a() a random boolean.
            tree.f(r.nextFloat() * 4f - 2f);
            tree.a(r.nextBoolean());
            entityLayer.a(tree);
        }
    }

    /**
     * Places grassDensity.getCount() grass sprites, one per spaced point, each a
     * WrappingDepthSprite with a GrassUpdateHandler listener and a sway modifier.
     */
    private void addGrass() {
        final float cameraLeft = camera.minOffset;
        final float cameraWidth = camera.maxOffset - camera.minOffset;

        int numGrass = grassDensity.getCount();
        ArrayList<PointF> pointsGenerated = generateSpacedPoints(numGrass, grassDensity.getSpacing());

        for(int i = 0; i < numGrass; i++) {
            org.andengine.opengl.texture.a.b grassRegion = randomElement(grassRegions);

            // find a free spot in this field
            float newX = pointsGenerated.get(i).x;
            float newY = pointsGenerated.get(i).y;
            Random r = new Random();

            // use a Y value between the min and max
            float yDepthSeparation = 2.5f;
            // Grass depth spans focalDepth times [1, 3.5); updateGrass uses the same constants.
            float yDepthStart = 1f;
            float newOffsetY = camera.focalDepth * yDepthStart + (newY * (camera.focalDepth * yDepthSeparation));
            WrappingDepthSprite grass = new WrappingDepthSprite(cameraLeft + newX * cameraWidth, 0, newOffsetY, grassRegion, wallpaper.o());
            // With wallpaper.h().d() at 1600 this is 2, doubling both b() and c().
            float scale = wallpaper.h().d() / 800f;
            grass.c(grass.o(), 0);
            grass.a_(grass.b() * scale);
            grass.c(grass.c() * scale);
            // f() gets a random value in [-15, 15).
            grass.f(r.nextFloat() * 30f - 15f);
            grass.a(r.nextBoolean());
            grass.addListener(new GrassUpdateHandler());
            addSwayModifier(grass);
            entityLayer.a(grass);
        }
    }

    /**
     * Adds one modifier running from the sprite's current n() to a target 3 to 7 away in a random
     * direction, with a duration from 2.7 to 3.7. Package-private, so other classes in the package
     * can call it with this scene.
     */
    void addSwayModifier(org.andengine.entity.c_2 grass) {
        Random r = new Random();
        float swayWidth = 3 + r.nextFloat() * 4;
        float direction = r.nextBoolean() ? 1 : -1;
        float targetX = grass.n() + direction * swayWidth;

        // A target past 15 or -15 is pulled back by 5 toward zero: an n() of 12 plus 6 gives 18,
        // which becomes 13.
        if (targetX > 15) {
            targetX -= 5;
        } else if (targetX < -15) {
            targetX += 5;
        }

        grass.a(new org.andengine.entity.a.e(2.7f + r.nextFloat() * 1f, grass.n(), targetX, new SwayModifierListener(this), org.andengine.util.d.a.a.a()));
    }

    /**
     * Rebuilds everything from the cached fields: it unloads and forgets every listed texture,
     * calls wallpaper.p().c() and a(), reloads textures and reruns onCreateScene with the stored
     * scene and camera. Without a prior onCreateScene the rebuild step throws
     * IllegalArgumentException.
     */
    private void reloadTextures() {
        // unregister all the old entities
        scene.v();

        for (org.andengine.opengl.texture.a_2 texture : textures) {
            // unload all textures from memory
            texture.h();
        }
        textures.clear();

        wallpaper.p().c();
        wallpaper.p().a();

        loadTextures();

        if (scene != null && camera != null) {
            onCreateScene(scene, camera);
        } else {
            throw new IllegalArgumentException("Scene or camera are null");
        }
    }

    /**
     * Only when light groups exist does this detach them from entityLayer, unload the atlas and
     * clear the list. It then reloads and re-adds the rays, which both happen only if rays are
     * enabled and day mode is active.
     */
    private void refreshSunRays() {
        if (sunLights.size() > 0) {

            for(DepthItem item : sunLights) {
                entityLayer.c(item);
            }

            sunRayTexture.h();
            textures.remove(sunRayTexture);
            sunLights.clear();
            sunRayTexture = null;
        }

        loadSunRays();
        addSunLights();
    }

    /**
     * Takes the system out of the scene and its flakes out of entityLayer and unloads its texture,
     * then rebuilds from the current fields. A density or color change therefore takes effect
     * here, and disabling snow leaves snowSystem null.
     */
    private void refreshSnow() {
        if(snowSystem != null) {
            scene.c(snowSystem);

            for (DepthItem item : snowSystem.getSnowFlakes())
                entityLayer.c(item);

            snowTexture.h();
            textures.remove(snowTexture);
            snowSystem = null;
            snowTexture = null;
        }

        loadSnowTexture();
        addSnowSystem();
    }

    /**
     * Does for grass what onUpdate does for trees, with a depth range of focalDepth times [1,
     * 3.5). items.size() must not exceed grassDensity.getCount(), or get(i) throws.
     */
    private void updateGrass() {
        // ----------
        // reposition grass
        ArrayList<DepthItem> items = new ArrayList<DepthItem>();

        List<org.andengine.opengl.texture.a.b> regions = Arrays.asList(grassRegions);

        for (int i = 0; i < entityLayer.u(); i++) {
            if (regions.contains(entityLayer.getDepthItem(i).e())) {
                items.add(entityLayer.getDepthItem(i));
            }
        }

        final float cameraLeft = camera.minOffset;
        final float cameraWidth = camera.maxOffset - camera.minOffset;
        ArrayList<PointF> pointsGenerated = generateSpacedPoints(grassDensity.getCount(), grassDensity.getSpacing());
        for (int i = 0; i < items.size(); i++) {
            //recycle z offsets
            DepthItem item = items.get(i);

            // find a free spot in this field
            float newX = pointsGenerated.get(i).x;
            float newY = pointsGenerated.get(i).y;
            float newOffsetX = newX * cameraWidth + cameraLeft;

            // use a Y value between the min and max
            float yDepthSeparation = 2.5f;
            float yDepthStart = 1f;
            float newOffsetY = camera.focalDepth * yDepthStart + (newY * (camera.focalDepth * yDepthSeparation));

            item.a(newOffsetX, item.m());
            item.setDepth(newOffsetY);
        }
    }

    /**
     * Acts only when the mode is always_day; other modes leave dayModeActive as it is. While
     * initializing it only sets the flag. Later, a switch from inactive to active reloads all
     * textures so sun rays get loaded and placed.
     */
    private void updateDayMode(boolean initializing) {
        if (dayAndNightMode == ForestPreferences.DayAndNightMode.always_day) {
            if (initializing || !dayModeActive) {
                dayModeActive = true;

                if (!initializing) {
                    reloadTextures();
                }
            }
        }
    }
}
