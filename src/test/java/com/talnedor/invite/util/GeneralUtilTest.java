/*
 * Pins GeneralUtil's date, time, image-quality and id helpers to fixed inputs and expected
 * outputs. The image test sizes files in a JUnit TemporaryFolder, which the rule deletes after
 * each test.
 */
package com.talnedor.invite.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GeneralUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void datesConvertAcrossTimeZonesAndBadInputGivesEmpty() {
        // Asia/Kolkata is UTC+5:30 with no daylight saving, so 18:30 there is 13:00 UTC.
        assertEquals("20-05-2030 13:00:00", GeneralUtil.getConvertedDateString("20-05-2030 18:30:00", "Asia/Kolkata", "UTC"));
        // Taking 5:30 off 02:00 crosses midnight and the new year: 31-12-2029 20:30.
        assertEquals("31-12-2029 20:30:00", GeneralUtil.getConvertedDateString("01-01-2030 02:00:00", "Asia/Kolkata", "UTC"));
        // Input that can't be parsed gives an empty string, not an exception.
        assertEquals("", GeneralUtil.getConvertedDateString("tomorrow", "Asia/Kolkata", "UTC"));
    }

    @Test
    public void aNoonTimeIsReadAsNoon() {
        Calendar event = Calendar.getInstance();
        event.setTime(GeneralUtil.getDateFromString("20-05-2030 12:30:00"));
        // The hour must come back as 12 on the 24-hour field, not 0.
        assertEquals(12, event.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void displayFormsTurnIntoTheNumericForms() {
        assertEquals("22-02-2015", GeneralUtil.convertDDMMMYYYY_To_DDMMYYYY("22-Feb-2015"));
        assertEquals("", GeneralUtil.convertDDMMMYYYY_To_DDMMYYYY(""));
        assertEquals("", GeneralUtil.convertDDMMMYYYY_To_DDMMYYYY("22/02/2015"));
        assertEquals("18:30:00", GeneralUtil.convertAMPMTo24HrsFormat("6:30 PM"));
        // 12 AM maps to hour 00, and seconds are added as ":00".
        assertEquals("00:05:00", GeneralUtil.convertAMPMTo24HrsFormat("12:05 AM"));
        // Empty input gives null here, unlike the date converter above, which gives "".
        assertNull(GeneralUtil.convertAMPMTo24HrsFormat(""));
    }

    @Test
    public void imageQualityFollowsTheFileSizeBand() throws Exception {
        long kb = 1024, mb = 1024 * kb;
        long[] sizes = {0, 500, 100 * kb, 300 * kb, 1500 * kb, 3 * mb, 5 * mb, 11 * mb};
        // Read by index against sizes: for example 0 bytes expects 90 but 500 bytes expects 100,
        // and 11 MB expects 5.
        int[] qualities = {90, 100, 50, 40, 20, 15, 10, 5};
        for (int i = 0; i < sizes.length; i++) {
            File file = folder.newFile();
            try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
                // setLength gives the file an exact length without writing data, so only the size
                // can drive the result.
                sparse.setLength(sizes[i]);
            }
            assertEquals("size " + sizes[i], qualities[i], GeneralUtil.getQualityOfImage(file));
        }
    }

    @Test
    public void dateIsTakenFromTheIdsTimestamp() {
        // The id is ten digits followed by a 17-digit timestamp, and the expected date is that
        // timestamp's first eight digits.
        assertEquals("20300520", GeneralUtil.getDateFromId("9876543210" + "20300520183000123"));
    }
}
