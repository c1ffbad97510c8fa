/*
 * Pins the edge cases of HexUtils: hex input of odd length, a byte below 16, and an empty byte
 * array, which must throw.
 */
package com.xiao.histar.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The hex conversion every instruction to the robot, and every answer from it, goes through. */
public class HexUtilsTest
{
    @Test
    public void oddLengthGetsLeadingZeroAndAnswersArePaddedLowerCase()
    {
        // "abc" is read as "0abc", so its pairs 0a and bc give the two bytes.
        assertArrayEquals(new byte[]{0x0a, (byte) 0xbc}, HexUtils.hexToByteArray("abc"));
        assertEquals("06", HexUtils.toHexString(new byte[]{6}));
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyAnswerIsRefused()
    {
        HexUtils.toHexString(new byte[0]);
    }
}
