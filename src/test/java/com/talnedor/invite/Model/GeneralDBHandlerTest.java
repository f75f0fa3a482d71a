/*
 * Checks storage rules of GeneralDBHandler directly: a save with an existing id updates the row,
 * answers are keyed by individual id, attendee totals are summed, names keep their quoting, and
 * the device record's number can change. Every answer uses ID and, unless the test changes it, the
 * same guest's individual id.
 */
package com.talnedor.invite.Model;

import com.talnedor.invite.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GeneralDBHandlerTest extends AppTestBase {

    private static final String ID = "987654321020300520183000000";

    /**
     * Builds a response for ID from one fixed guest, so two calls share a key unless setIndId is
     * called again.
     */
    private static InviteData answer(String action, String attendees) {
        InviteData data = new InviteData();
        data.setId(ID);
        data.setIndId(ID + "_9000000001");
        data.setResponseAction(action);
        data.setNoOfAttendees(attendees);
        return data;
    }

    @Test
    public void savingTheSameIdAgainUpdatesIt() {
        InviteData invite = new InviteData();
        invite.setId(ID);
        invite.setTitle("Party");
        GeneralDBHandler.saveInviteInDB(invite);
        invite.setTitle("Garden party");
        // Saving the same id twice must leave one row that holds the later title.
        GeneralDBHandler.saveInviteInDB(invite);
        assertEquals(1, GeneralDBHandler.getInviteData().size());
        assertEquals("Garden party", GeneralDBHandler.getInviteData(ID).getTitle());
    }

    @Test
    public void aGuestsNewAnswerReplacesTheEarlierOne() {
        GeneralDBHandler.addToIndividualHistory(answer("Invite_Accept", "2"), "9000000001", "Ravi");
        GeneralDBHandler.addToIndividualHistory(answer("Invite_Denied", "0"), "9000000001", "Ravi");
        assertEquals(1, GeneralDBHandler.getInviteIndividualData(ID).size());
        // The later answer for the same individual id replaces the earlier one rather than adding
        // a row.
        assertEquals("Invite_Denied", GeneralDBHandler.getInviteIndividualData(ID).get(0).getResponseAction());
    }

    @Test
    public void attendeesAreSummedAndANonNumberGivesZero() {
        GeneralDBHandler.addToIndividualHistory(answer("Invite_Accept", "2"), "9000000001", "Ravi");
        InviteData other = answer("Invite_Accept", "3");
        other.setIndId(ID + "_9000000002");
        GeneralDBHandler.addToIndividualHistory(other, "9000000002", "Mina");
        // Two guests with 2 and 3 attendees give a total of 5.
        assertEquals(5, GeneralDBHandler.getTotalAttendees(ID));
        InviteData unknown = answer("Invite_MayBe", "a few");
        unknown.setIndId(ID + "_9000000003");
        GeneralDBHandler.addToIndividualHistory(unknown, "9000000003", "Joe");
        // A single non-numeric count makes the whole total 0, not 5.
        assertEquals(0, GeneralDBHandler.getTotalAttendees(ID));
    }

    @Test
    public void aNameKeepsItsApostropheAndTheDeviceNumberCanChange() {
        GeneralDBHandler.addUserData(new UserData("9000000001", "O'Brien"));
        // The apostrophe must survive the save and the read back.
        assertEquals("O'Brien", GeneralDBHandler.getAllUserData().get(0).getName());
        // 1 is the result for a number that is already stored.
        assertEquals(1, GeneralDBHandler.validateNewMessageUserData("9000000001"));
        GeneralDBHandler.addDeviceData("Phone", "9000000001", "reg-1");
        GeneralDBHandler.updateDeviceDataMobileNo("9000000001", "9000000002", "+91");
        // After the update, the device's stored number is the new one.
        assertEquals("9000000002", GeneralDBHandler.getMobileNo());
    }
}
