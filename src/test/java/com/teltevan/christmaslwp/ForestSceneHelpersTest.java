/*
 * Checks the static helpers of ForestScene on small hand-built inputs: angle wrapping, summed
 * modifier durations, stream reading, byte comparison and quiet closing. Each test calls the
 * helper directly and asserts exact values, or the exception type and message thrown.
 */
package com.teltevan.christmaslwp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;

import org.junit.Test;

public class ForestSceneHelpersTest {
    /**
     * Each byte holds its own index cast to byte, so values wrap past 127. A read that kept its
     * place can then be checked by value, for example byte 9999.
     */
    private static ByteArrayInputStream bytes(int count) {
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++) {
            data[i] = (byte) i;
        }
        return new ByteArrayInputStream(data);
    }

    @Test
    public void shortestAngleDeltaWrapsIntoHalfATurn() {
        assertEquals(20f, ForestScene.shortestAngleDelta(350f, 10f), 0f);
        assertEquals(-20f, ForestScene.shortestAngleDelta(10f, 350f), 0f);
        // At exactly half a turn the sign is kept as given, so 180 stays 180 and -180 stays -180.
        assertEquals(180f, ForestScene.shortestAngleDelta(0f, 180f), 0f);
        assertEquals(-180f, ForestScene.shortestAngleDelta(0f, -180f), 0f);
    }

    @Test
    public void sumDurationsStartsAboveZero() {
        // The sum starts from Float.MIN_VALUE, which is too small to change 1.5 + 2, so the second
        // case comes out at exactly 3.5.
        assertEquals(Float.MIN_VALUE, ForestScene.sumDurations(new org.andengine.util.d.d<?>[0]), 0f);
        assertEquals(3.5f, ForestScene.sumDurations(new org.andengine.util.d.d<?>[] {
                new org.andengine.entity.a.a(1.5f), new org.andengine.entity.a.a(2f)}), 0f);
    }

    @Test
    public void readStreamReadsAllOrExactlyTheLengthAndStopsAtTheEnd() throws IOException {
        // A length of -1 reads to the end of the stream. A length larger than the stream stops at
        // its end, so 10 from 5 bytes gives 5.
        assertEquals(20000, ForestScene.readStream(bytes(20000), -1).length);
        byte[] part = ForestScene.readStream(bytes(20000), 10000);
        assertEquals(10000, part.length);
        assertEquals((byte) 9999, part[9999]);
        assertEquals(5, ForestScene.readStream(bytes(5), 10).length);
    }

    @Test
    public void readFullyFillsExactlyOrThrows() throws IOException {
        byte[] data = new byte[4];
        ForestScene.readFully(bytes(10), 4, data);
        assertArrayEquals(new byte[] {0, 1, 2, 3}, data);
        ForestScene.readFully(bytes(0), 0, data);
        // Asking for 4 bytes from a 2-byte stream throws, and the message gives both counts.
        // Asking for 5 into a 4-byte array throws on the array's size.
        assertEquals("ReadLimit: '4', Read: '2'.",
                assertThrows(IOException.class, () -> ForestScene.readFully(bytes(2), 4, data)).getMessage());
        assertEquals("pData is not big enough.",
                assertThrows(IOException.class, () -> ForestScene.readFully(bytes(10), 5, data)).getMessage());
    }

    @Test
    public void regionMatchesComparesFromTheOffset() {
        byte[] pattern = "xxPVR!".getBytes();
        // The pattern is compared from the offset for the given length. Offset 3 plus 4 runs past
        // the 6-byte array, and a length of 4 runs past the 3-byte "PVR", so both throw instead of
        // returning false.
        assertTrue(ForestScene.regionMatches(pattern, 2, "PVR!".getBytes(), 4));
        assertFalse(ForestScene.regionMatches(pattern, 1, "PVR!".getBytes(), 4));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ForestScene.regionMatches(pattern, 3, "PVR!".getBytes(), 4));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ForestScene.regionMatches(pattern, 0, "PVR".getBytes(), 4));
    }

    @Test
    public void closeQuietlySwallowsNullAndFailures() {
        boolean[] closed = new boolean[1];
        ForestScene.closeQuietly(null);
        // The close is still called, and its IOException never reaches the test.
        ForestScene.closeQuietly((Closeable) () -> {
            closed[0] = true;
            throw new IOException("expected");
        });
        assertTrue(closed[0]);
    }
}
