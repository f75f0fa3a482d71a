/*
 * Checks that an InviteData written to a message string by ConversionUtility and read back keeps
 * its fields. It also checks that a hand-written message with no comment part still keeps its
 * title and attendee count.
 */
package com.talnedor.invite.util;

import com.talnedor.invite.Model.InviteData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ConversionUtilityTest {

    @Test
    public void messageIsReadBackAsItWasMade() {
        InviteData answer = new InviteData();
        answer.setMessageCategory("Invite");
        answer.setResponseAction("Invite_MayBe");
        answer.setLattitude("12.5");
        answer.setLongitude("77.25");
        answer.setLocation("Town hall");
        answer.setUtcStartDateAndTime("20-05-2030 13:00:00");
        answer.setId("987654321020300520183000000");
        answer.setIndId("987654321020300520183000000_9000000001");
        answer.setTitle("Party");
        answer.setComment("Late, sorry");

        // The round trip builds a fresh object, so each assert below compares a parsed field, not
        // the one that was set.
        InviteData read = ConversionUtility.getDataFromMessageString(ConversionUtility.getMessageStringFromData(answer));
        assertEquals("Invite", read.getMessageCategory());
        assertEquals("Invite_MayBe", read.getResponseAction());
        assertEquals(answer.getId(), read.getId());
        assertEquals(answer.getIndId(), read.getIndId());
        assertEquals("Party", read.getTitle());
        // The one comment set is expected back under both getResponseComment and getComment.
        assertEquals("Late, sorry", read.getResponseComment());
        assertEquals("Late, sorry", read.getComment());
        assertEquals("12.5", read.getLattitude());
        assertEquals("77.25", read.getLongitude());
        assertEquals("Town hall", read.getLocation());
        assertEquals("20-05-2030 13:00:00", read.getUtcStartDateAndTime());
    }

    @Test
    public void messageWithoutCommentKeepsItsTitle() {
        // The parts are split by '#' and each is key=value; the title travels under the key
        // "Tital" as spelled.
        InviteData read = ConversionUtility.getDataFromMessageString("Message_Category=Invite#ID=42#noOfAttendees=3#Tital=Party");
        assertEquals("Party", read.getTitle());
        assertEquals("", read.getComment());
        // With no comment part, the two getters differ: getComment gives "" while
        // getResponseComment stays null.
        assertNull(read.getResponseComment());
        assertEquals("3", read.getNoOfAttendees());
    }
}
