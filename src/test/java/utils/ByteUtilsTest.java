/*
 * Checks that ByteUtils accepts an eight-byte scale frame whose checksum matches, reads its weight
 * and state into a Settings, and rejects frames whose checksum does not match.
 */
package utils;

import static org.junit.Assert.*;

import app.measure.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteUtilsTest {
    /**
     * Builds a frame from int literals so bytes above 0x7F can be written unsigned; the cast keeps
     * the low eight bits, so 0xAA is stored as -86.
     */
    private static byte[] frame(int... b) {
        byte[] f = new byte[b.length];
        for (int i = 0; i < b.length; i++) f[i] = (byte) b[i];
        return f;
    }

    @Test
    public void parsesStableFrame() {
        byte[] f = frame(0x55, 0xAA, 0x00, 0x8F, 0x02, 0x00, 0x00, 0x90);
        assertTrue(ByteUtils.verifyChecksum(f));
        Settings s = ByteUtils.parseWeight(f);
        assertEquals(65.5f, s.getWeight(), 0);
        assertEquals(0, s.getState()); // measuring state 0: stable
    }

    @Test
    public void refusesBadChecksum() {
        // This is the stable frame with only its last byte changed, so the checksum is the only
        // thing that makes it fail.
        assertFalse(ByteUtils.verifyChecksum(frame(0x55, 0xAA, 0x00, 0x8F, 0x02, 0x00, 0x00, 0x91)));
        assertFalse(ByteUtils.verifyChecksum(frame(0, 0, 0, 0, 0, 0, 0, 1))); // a sum under 16 has one hex digit
    }
}
