/*
 * Runs small programs through TransformationUtils under Robolectric and matches the hex against
 * fixed strings; the firmware case also reads back the download log. code wraps a body in one main
 * section and keeps only its code bytes.
 */
package com.xiao.histar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The block editor's assembler as the Start button runs it: new TransformationUtils(code).assemble(),
 * the hex string that goes to the robot.
 */
@RunWith(RobolectricTestRunner.class)
public class TransformationUtilsTest
{
    /** The code bytes of a main section holding body: the hex past the 2 download and 8 header bytes. */
    private static String code(String body)
    {
        // 20 hex digits are those 10 bytes, two digits each.
        return new TransformationUtils("BEGIN MAIN\n" + body + "END MAIN\nFINISH\n").assemble().substring(20);
    }

    /**
     * The last DATA has a count of 3 but only two values, so 41 42 get a trailing 00, as 'AB' does
     * in the line before.
     */
    @Test
    public void dataLinesWriteTheirValues()
    {
        // DATB text, datw values above a byte, DATA text and a DATA list shorter than its count
        assertEquals("12004142" + "2100012c" + "330102414200" + "330000414200",
                code("DATB t * 2 'AB'\nDATW w * 1\ndatw @w 1 300\nDATA 1 2 3 'AB'\nDATA 0 0 3 65 66\n"));
    }

    @Test
    public void movesEncodeSourceAndDestination()
    {
        // y takes bytes 0..1, x byte 2
        assertEquals("710a14" + "710214", code("DATB y * 2\nDATB x * 1\nmovb 10 20\nmovb @x 20\n"));
        // an unknown device is a register of no form, as %zz is
        assertEquals(code("movb $5 %zz\n"), code("movb $5 %foo:status\n"));
    }

    /**
     * The 131 trailing ff are the stops, one byte each.
     */
    @Test
    public void jumpsReachTheirLabels()
    {
        // a '::' label is local to its section
        assertEquals("ffd0fffc", code("::loop\nstop\nbra ::loop\n"));
        // the first jump widens to a word; the second, spanning it, then lands on :top too
        assertEquals("d00084c0fb" + "ff".repeat(131), code(":top\nbra :far\nbra :top\n" + "stop\n".repeat(130) + ":far\nstop\n"));
    }

    @Test
    public void placedDataLeavesTheRestFree()
    {
        // 05 is d's given address 5.
        assertEquals("7005f0", code("DATB a 10 2\nDATB b 20 2\nDATB d 5 1\nmovb @d %_cpu:acc\n"));
    }

    @Test
    public void firmwareGetsLengthAndCrcAndEachDownloadIsKept() throws Exception
    {
        TransformationUtils firmware = new TransformationUtils("BEGIN FIRMWARE\nBINB 1 2 3\nEND FIRMWARE\nFINISH\n");
        // 0003 counts the three BINB bytes that end the string.
        assertEquals("f1200003adad010203", firmware.assemble());
        // Assembling again must append a second line to the log.
        firmware.assemble();
        String line = "[241,32,0,3,173,173,1,2,3]\r\n";
        String log = new String(Files.readAllBytes(new File("/sdcard/blecarnmid/2.txt").toPath()));
        // The log is the failure message, and endsWith ignores lines left by earlier runs.
        assertTrue(log, log.endsWith(line + line));
    }
}
