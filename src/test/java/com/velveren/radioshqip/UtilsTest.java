/*
 * Checks that Utils.getTimerStringVal turns milliseconds into zero-padded hours, minutes and
 * seconds, dropping what is below a second.
 */
package com.velveren.radioshqip;

import static org.junit.Assert.assertEquals;

import com.velveren.radioshqip.radioutils.Utils;

import org.junit.Test;

public class UtilsTest extends AppTest {

    @Test
    public void timerTextIsZeroPaddedHoursMinutesSeconds() {
        assertEquals("00:00:00", Utils.getTimerStringVal(999));
        // 3723000 ms is 1 h, 2 min and 3 s.
        assertEquals("01:02:03", Utils.getTimerStringVal(3723000));
        assertEquals("23:59:00", Utils.getTimerStringVal((23 * 60 + 59) * 60000L));
    }
}
