/*
 * Gathers the app's shared constants in one interface: server base URLs, broadcast action names,
 * keys for preferences and extras, labels for delivery status and invite responses, two separators
 * and the database version. Fields of an interface are implicitly public, static and final, so any
 * class reads them as Config.NAME or directly after implementing Config.
 */
package com.talnedor.invite.Model;

public interface Config {
	// debug tag, used for logging
	static final String TAG = "Plugged-In Project";
	// GCM sender id
	static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Base URLs end with "/" so callers can append a script or file name straight onto them.
	 */
	static final String YOUR_SERVER_URL =  "https://www.eventhost.example/GCM/";
	static final String YOUR_SECURE_SERVER_URL =  "https://www.eventhost.example/GCM/";
	static final String YOUR_QUICK_SERVER_URL = "https://www.eventhost.example/flapapp/";
	/**
	 * Ends with "id=", so the caller appends an event id to build the full link.
	 */
	static final String YOUR_QUICK_EVENT_SPECIFIC_URL = "http://eventhost.example/flapapp/showBirthdayInvitation.php?id=";
	static final String YOUR_SERVER_URL_TO_PROFILE =  "https://www.eventhost.example/files/";
	/**
	 * Root that PhotoFragment extends with "files/attach/<date>/<id>/" or
	 * "files/gallery/<date>/<id>/" plus a file name to reach one image.
	 */
	static final String YOUR_SERVER_URL_TO_RESOURCES =  "https://www.eventhost.example/";
	static final String AllOtrAds="AllOtrAds";
	/**
	 * Action strings for broadcast intents; sender and receiver must use the same constant for the
	 * broadcast to arrive.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.androidexample.gcm.DISPLAY_MESSAGE";
	static final String DISPLAY_REGISTRATION_MESSAGE_ACTION = "com.androidexample.gcm.DISPLAY_REGISTRATION_MESSAGE";
	static final String EXTRA_MESSAGE = "message";
	static final String BROADCAST_STSTUS = "brOaDcAsT";
	static final String NO_OF_ATTENDEEES = "noOfAttendees";
	static final String MY_PREFERENCES = "myPref";
	static final String LONG = "long";
	static final String LAT = "lat";
	static final String LOCATION = "Location";
	static final String DATE_START = "DateStart";
	static final String TIME_START = "TimeStart";
	static final String DATE_END = "DateEnd";
	static final String TIME_END = "TimeEnd";
	static final String UTC_START_DATE = "utcStartDate";
	static final String UTC_START_TIME = "utcStartTime";
	static final String UTC_END_DATE = "utcEndDate";
	static final String UTC_END_TIME = "utcEndTime";
	static final String STICKERNAME = "StickerName";
	static final String TOTAL_VIEWS = "total_views";
	static final String LOCAL_START_DATE_AND_TIME = "localStartDateAndTime";
	static final String LOCAL_END_DATE_AND_TIME  = "localEndDateAndTime";
	static final String UTC_START_DATE_AND_TIME = "utcStartDateAndTime";
	static final String UTC_END_DATE_AND_TIME = "utcEndDateAndTime";
	static final int MAP_SELECTED = 1;
	static final String TITAL = "Tital";
	static final String DELIVERY_STATUS = "Delivery_Status";
	static final String MESSAGE_CATEGORY = "Message_Category";
	static final String RESPONSE_ACTION = "Response_Action";
	/**
	 * Values stored under DELIVERY_STATUS and MESSAGE_CATEGORY; matching is by exact string, so
	 * the casing here matters.
	 */
	static final String DELIVERED = "Delivered";
	static final String PENDING = "Pending";
	static final String CANCELLED = "Cancelled";
	static final String REMINDER = "Reminder";
	static final String INVITE = "Invite";
	static final String HistoryBack = "HistoryBack";
	/**
	 * Response values for RESPONSE_ACTION; INVITE_NO_ACTION contains a space, unlike the other
	 * three.
	 */
	static final String INVITE_ACCEPT = "Invite_Accept";
	static final String INVITE_DENIED = "Invite_Denied";
	static final String INVITE_MAYBE = "Invite_MayBe";
	static final String INVITE_NO_ACTION = "No Action";
	static final String ATTENDEES = "attendees";
	static final String COMMENT = "Comment";
	static final String ID = "ID";
	static final String INDIVIDUAL_ID = "Individual_Id";
	/**
	 * Each separator is a single character; neither "#" nor "=" has special meaning in a regular
	 * expression, so both work as-is with String.split.
	 */
	static final String SECONDERY_SAPERATOR = "=";
	static final String PRIMERY_SAPERATOR = "#";
	static final String REG_ID = "regId";
	static final String MY_NAME = "myName";
	static final String MY_MOBILE = "myMobile";
	static final String MOBILE_NO = "MobileNo";
	static final String QukInvAd = "QukInvAd";
	static final String AskForRate = "AskForRate";
	static final String OtherConfigPref= "OtherConfigPref";
	static final String SKIP_NUMBER_VERIFICATION = "skip_number_verification";
	static final String LOGIN_TYPE = "login_type";
	/**
	 * Block state is stored as the strings "yes" and "no", not as a boolean.
	 */
	static final String BLOCKED = "yes";
	static final String NOT_BLOCKED = "no";
	static final int DB_OFFSET = 15;
	static final String MY_DEVICE_ID = "myDeviceId";
	static final String REGISTRATION_DONE_MESSAGE="Registered on server.";
	/**
	 * Stored database schema version; change it only together with the database code that reads
	 * it.
	 */
	static final int DATABASE_VERSION = 2;
}
