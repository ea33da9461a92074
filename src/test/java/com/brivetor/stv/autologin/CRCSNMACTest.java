/*
 * Checks that CRCSNMAC accepts a hex code whose last four bytes are the complement of the CRC32 of
 * its 32 content bytes, and refuses the same code with those bytes altered. The code is built in
 * the test, so its check bytes are computed and never hard-coded.
 */
package com.brivetor.stv.autologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.zip.CRC32;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CRCSNMACTest {

    /** 32 content bytes (bytes 10..19 are 0x4C, which permute to '1'), then the complemented CRC32. */
    private static String code(boolean goodCheck) {
        // Every byte outside 10..19 stays 0, so the payload is 64 hex characters, and the four
        // check bytes bring the code to 72.
        byte[] content = new byte[32];
        for (int i = 10; i < 20; i++) content[i] = 0x4C;
        CRC32 crc = new CRC32();
        crc.update(content);
        StringBuilder hex = new StringBuilder();
        for (byte b : content) hex.append(String.format("%02x", b));
        // The check bytes are written high byte first: i = 0 takes bits 24..31 of the CRC and i =
        // 3 takes bits 0..7.
        for (int i = 0; i < 4; i++) {
            // Each check byte is 0xFF minus the CRC byte. A CRC byte of 0x12 gives 0xED, and the
            // bad variant flips its low bit to 0xEC, so all four bytes are wrong.
            int check = 0xFF - (int) ((crc.getValue() >> (8 * (3 - i))) & 0xFF);
            hex.append(String.format("%02x", goodCheck ? check : check ^ 1));
        }
        return hex.toString();
    }

    @Test
    public void verifiedCodeGivesItsMacDigits() {
        CRCSNMAC c = new CRCSNMAC(code(true));
        assertTrue(c.verify());
        // A verified code yields ten '1' characters, one for each 0x4C content byte.
        assertEquals("1111111111", c.getMac());
    }

    @Test
    public void badCheckBytesAreRefusedAndLeaveTheMacZero() {
        CRCSNMAC c = new CRCSNMAC(code(false));
        assertFalse(c.verify());
        // A refused code still answers getMac, with ten "-48" pieces in a row.
        assertEquals("-48-48-48-48-48-48-48-48-48-48", c.getMac());
    }
}
