/*
 * Plain mutable holder with one getter and one setter per field and no checks. Fields keep Java's
 * defaults until set: null strings, 0 for templateIndex and false for unread. The same type
 * carries both an invitation and a guest's answer, so which fields are filled depends on where the
 * object came from. DetailFragment, MapTabFragment and IndividualListActivity read it without null
 * checks.
 */
package com.talnedor.invite.Model;

/**
 * One invitation as stored in the history table and sent in the message format, or one guest's
 * answer to it (indId, responseAction, responseComment, noOfAttendees, receivedFrom...).
 */
public class InviteData {

	/**
	 * Invitation id. CreateInvitationTest expects the id of a new invitation to begin with the
	 * sender's mobile number.
	 */
	private String id;
	private String messageCategory;
	private String title;
	private String comment;
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;
	private String location;
	/**
	 * Spelled this way throughout and held as text. MapTabFragment treats null or empty as no
	 * coordinates and in that case ignores the longitude.
	 */
	private String lattitude;
	private String longitude;
	/**
	 * The only int field. In CreateInvitationTest, a tap on grid position 2 is stored as 3.
	 */
	private int templateIndex;
	private String askAttendees;
	private boolean unread;
	/**
	 * Start time converted to UTC. The test finds it in the sent message after
	 * "#utcStartDateAndTime=", as GeneralUtil.getConvertedDateString of the local start.
	 */
	private String utcStartDateAndTime;
	private String utcEndDateAndTime;
	/**
	 * The fields from here on are filled for guest answers. IndividualListActivity shows the name,
	 * number, comment and attendee count.
	 */
	private String indId;
	private String responseAction;
	private String responseComment;
	/**
	 * Held as a string, so IndividualListActivity prints it as stored, for example "Attendees: 2",
	 * and a null shows as "Attendees: null".
	 */
	private String noOfAttendees;
	private String receivedFromName;
	private String receivedFromMobNumber;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessageCategory() {
		return messageCategory;
	}

	public void setMessageCategory(String messageCategory) {
		this.messageCategory = messageCategory;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public int getTemplateIndex() {
		return templateIndex;
	}

	public void setTemplateIndex(int templateIndex) {
		this.templateIndex = templateIndex;
	}

	public String getAskAttendees() {
		return askAttendees;
	}

	public void setAskAttendees(String askAttendees) {
		this.askAttendees = askAttendees;
	}

	public boolean getUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public String getUtcStartDateAndTime() {
		return utcStartDateAndTime;
	}

	public void setUtcStartDateAndTime(String utcStartDateAndTime) {
		this.utcStartDateAndTime = utcStartDateAndTime;
	}

	public String getUtcEndDateAndTime() {
		return utcEndDateAndTime;
	}

	public void setUtcEndDateAndTime(String utcEndDateAndTime) {
		this.utcEndDateAndTime = utcEndDateAndTime;
	}

	public String getIndId() {
		return indId;
	}

	public void setIndId(String indId) {
		this.indId = indId;
	}

	public String getResponseAction() {
		return responseAction;
	}

	public void setResponseAction(String responseAction) {
		this.responseAction = responseAction;
	}

	public String getResponseComment() {
		return responseComment;
	}

	public void setResponseComment(String responseComment) {
		this.responseComment = responseComment;
	}

	public String getNoOfAttendees() {
		return noOfAttendees;
	}

	public void setNoOfAttendees(String noOfAttendees) {
		this.noOfAttendees = noOfAttendees;
	}

	public String getReceivedFromName() {
		return receivedFromName;
	}

	public void setReceivedFromName(String receivedFromName) {
		this.receivedFromName = receivedFromName;
	}

	public String getReceivedFromMobNumber() {
		return receivedFromMobNumber;
	}

	public void setReceivedFromMobNumber(String receivedFromMobNumber) {
		this.receivedFromMobNumber = receivedFromMobNumber;
	}
}
