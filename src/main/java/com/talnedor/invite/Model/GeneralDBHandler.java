/*
 * Static SQLite access layer that creates the app's database and reads and writes its device,
 * user, invite history, per-responder history and image tables. init must run once with a Context
 * before any other call, since every method gets its connection through open(), which uses the
 * shared helper that init creates. Each method opens the database, runs its query or writes, and
 * closes it again, so no connection or cursor is held between calls. Rows are mapped to and from
 * UserData and InviteData by fixed column positions, which ties the read methods to the column
 * order in the create statements.
 */
package com.talnedor.invite.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class keeps no per-instance state, so all work goes through the
 * static methods after init.
 */
public class GeneralDBHandler {
	
		// log tag
	    public static final String LOG_TAG = "DBAdapter";

	    // debug flag
	    public static final boolean DEBUG = true;
	    
	    /**
	     * The file name the helper opens; a name with no existing file leads SQLiteOpenHelper to
	     * run onCreate and build all tables afresh.
	     */
	    public static final String DATABASE_NAME = "myown.db";
	    
	    // table
	    public static final String KEY_ID = "_id";
	    public static final String USER_TABLE = "tbl_user";
	    public static final String DEVICE_TABLE = "tbl_device";
	    public static final String KEY_USER_NAME = "user_name";
	    public static final String KEY_USER_MESSAGE = "user_message";
	    
	    public static final String KEY_USER_MOBILENO = "user_mobileno";
	    public static final String KEY_DEVICE_NAME = "device_name";
	    public static final String KEY_DEVICE_MOBILENO = "device_mobileno";
	    public static final String KEY_DEVICE_REGID = "device_regid";
	    
	    /**
	     * Column order fixes the positions that getMobileNo (1) and getRegId (2) read.
	     * country_code has no key constant and is only written by updateDeviceDataMobileNo, so
	     * rows inserted by addDeviceData leave it null.
	     */
	    private static final String DEVICE_CREATE =
		        "create table tbl_device(device_name text not null, device_mobileno text not null, device_regid text not null, country_code text);";
	    
	    /**
	     * getAllUserData reads user_name at position 0 and user_mobileno at position 1, so
	     * reordering these columns would swap the fields it fills.
	     */
	    private static final String USER_CREATE =
		        "create table tbl_user(user_name text not null, user_mobileno text not null);";
	    
	    private static final String create_table_quuery="create table userinfo(fname TEXT, lname TEXT, gender TEXT, workingAs TEXT, company TEXT, email TEXT, profilepic BLOB)";
	    private static final String TABLE_HISTORY = "history";
	    private static final String TABLE_NAME_IMAGE_DETAILS = "imagedetails";
	    private static final String TABLE_BROADCAST_STSTUS = "broadcaststatus";

	    private static final String TABLE_NAME_INDIVIDUAL="individual_history";
	    
	    private static final String TABLE_NAME="userinfo";

	    /**
	     * getInviteData reads these by position: id 0, title 2, comment 3, startdate 5 through
	     * long 11, templateIndex 12, attendeesYesNo 13 and unread 14; category (1) and
	     * ReceivedFromMobNo (4) are not read back. unread defaults to 0, and timestamp to the
	     * insert time, which orders the list query.
	     */
	    private static final String create_History_table_quuery="create table history("
		    								+ "id TEXT, "
		    								+ "category TEXT, "
		    								+ "title TEXT, "
		    								+ "comment TEXT, "
		    								+ "ReceivedFromMobNo TEXT, "
		    								+ "startdate TEXT, "
		    								+ "starttime TEXT, "
		    								+ "enddate TEXT, "
		    								+ "endtime TEXT, "
		    								+ "location TEXT, "
		    								+ "lat TEXT, "
		    								+ "long TEXT, "
		    								+ "templateIndex INTEGER, "
		    								+ "attendeesYesNo TEXT, "
		    								+ "unread boolean not null default 0, "
		    								+ "timestamp timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP"
		    								+ ");";
	    /**
	     * Each row holds one responder's reply, keyed by individualid and linked to a history row
	     * through id. The readers map columns 0 to 6 by position, and noOfAttendees is text that
	     * getTotalAttendees parses as an integer.
	     */
	    private static final String create_individual_history_table_quuery = "create table individual_history("
	    								+ "id TEXT, "
	    								+ "individualid TEXT,"
	    								+ "recFromName TEXT, "
	    								+ "recFromMobileNo TEXT, "
	    								+ "action TEXT, "
	    								+ "comment TEXT, "
	    								+ "noOfAttendees TEXT"
	    								+ ")";
	    /**
	     * Each row names one image for an (id, type) pair; a pair can have many rows, one per name
	     * added by addImageItems.
	     */
	    private static final String create_imagedetails_table_query = "create table imagedetails("
	    								+ "id TEXT, "
	    								+ "type TEXT, "
	    								+ "imagename TEXT"
	    								+ ")";
	    private static final String create_broadcaststatus_table_query = "create table broadcaststatus("
	    								+ "id TEXT, "
	    								+ "name TEXT, "
	    								+ "imagename TEXT , "
	    								+ "action TEXT, "
	    								+ "mobileNo TEXT"
	    								+ ")";

	    private static final String[] ALL_TABLES = { USER_TABLE, DEVICE_TABLE };
	    
	    /** Helper class for creating and managing database */
	    private static DataBaseHelper DBHelper = null;
    
	    protected GeneralDBHandler() {
	    }
	    
	    /**
	     * Only the first call creates the helper; later calls, even with another Context, keep the
	     * first one. The database file itself is not opened until open() runs.
	     */
	    public static void init(Context context) {

		if(DBHelper == null) {
		    if (DEBUG) Log.i(LOG_TAG, context.toString());
		    DBHelper = new DataBaseHelper(context);

		}
	    }
	    
	    /** open the database */
	    private static synchronized SQLiteDatabase open() throws SQLException {
	    	// Returns the helper's writable database, which runs onCreate or onUpgrade when first
	    	// opened at a new version. Called before init, it throws a NullPointerException
	    	// because DBHelper is still null.
	    	return DBHelper.getWritableDatabase();
	    }
	    
	    /**
	     * A missing database file makes SQLiteOpenHelper call onCreate, and a stored version lower
	     * than Config.DATABASE_VERSION makes it call onUpgrade.
	     */
	    private static class DataBaseHelper extends SQLiteOpenHelper {
			public DataBaseHelper(Context context) {
			    super(context, DATABASE_NAME, null, Config.DATABASE_VERSION);
			}
		
			/**
			 * Creates the seven tables in this order. An exception from any statement is caught
			 * and only logged, so the statements after it are skipped and the caller of open()
			 * sees no failure.
			 */
			public void onCreate(SQLiteDatabase db) {
			    if (DEBUG)
				Log.i(LOG_TAG, "new create");
			    try {
			    	db.execSQL(USER_CREATE);
			    	db.execSQL(DEVICE_CREATE);
			    	db.execSQL(create_History_table_quuery);
			    	db.execSQL(create_individual_history_table_quuery);
			    	db.execSQL(create_table_quuery);
			    	db.execSQL(create_imagedetails_table_query);
			    	db.execSQL(create_broadcaststatus_table_query);

			    		
			    } catch (Exception e) {
		    		if (DEBUG)
		    			Log.i(LOG_TAG, "Exception onCreate() exception");
			    }
			}
		
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			    if (DEBUG)
			    	Log.w(LOG_TAG, "Upgrading database from version" + oldVersion + "to" + newVersion + "...");
			    // For an upgrade such as 1 to 2, the history table gains a canUpload column. ALTER
			    // TABLE appends it after timestamp, so positions 0 to 15 are unchanged and the
			    // positional reads in getInviteData still line up.
			    if(newVersion > oldVersion)
			    {
			    	db.execSQL("ALTER TABLE " + TABLE_HISTORY + " ADD COLUMN canUpload TEXT ");
			    }
			}
		
	    }
	    
	    // Insert device info
		public static void addDeviceData(String DeviceName,String mobile,String DeviceRegID)
		{
			// Appends a new row on every call rather than replacing one; getMobileNo and getRegId
			// then report the values of the last row the cursor returns. Any failure, including
			// init not having run, is caught and only logged.
			try 
			{
				SQLiteDatabase db = open();
				// ContentValues binds the values, so they are stored as given; null becomes "".
				String name = DeviceName != null ? DeviceName : "";
				String mobileNo = mobile != null ? mobile : "";
				String regid = DeviceRegID != null ? DeviceRegID : "";
				ContentValues cVal = new ContentValues();
				cVal.put(KEY_DEVICE_NAME, name);
				cVal.put(KEY_DEVICE_MOBILENO, mobileNo);
				cVal.put(KEY_DEVICE_REGID, regid);
				db.insert(DEVICE_TABLE, null, cVal);
				db.close();
			} 
			catch (Throwable t)
			{
				if (DEBUG)
					Log.i("Database", "Exception caught: "+ t.getMessage(), t);
			}
		}
		
		//delete old info
		
		public static void deleteDeviceData()
		{
			// A null where clause removes every device row, after which getMobileNo and getRegId
			// return "" and validateDevice returns 0. Nothing is caught here, so failures reach
			// the caller.
			SQLiteDatabase db = open();
			db.delete(DEVICE_TABLE, null, null);
			db.close();
		}
		
		public static void updateDeviceDataMobileNo(String oldMobileNo,String newMobileNo,String newCountryCode)
		{
			// Rewrites number and country_code on every device row whose number equals
			// oldMobileNo; if none match, nothing changes and no row is inserted. A null
			// oldMobileNo is bound as the text "null" by String.valueOf.
			SQLiteDatabase db = open();
			ContentValues values = new ContentValues();
			values.put(KEY_DEVICE_MOBILENO, newMobileNo);
			values.put("country_code", newCountryCode);
			db.update(DEVICE_TABLE, values, KEY_DEVICE_MOBILENO + " = ?",new String[] { String.valueOf(oldMobileNo) });
			db.close();
			System.out.println("record updated.....");
		}
	    
	    // Insert New User 
		public static void addUserData(UserData uData) 
		{
		    // Appends a row, so repeated calls with the same number create duplicate rows. A null
		    // uData throws inside the try and is only logged.
		    try {
		    	SQLiteDatabase db = open();
			String mobileNo = uData.getMobileNo() != null ? uData.getMobileNo() : "";
			String name = uData.getName() != null ? uData.getName() : "";
			ContentValues cVal = new ContentValues();
			cVal.put(KEY_USER_MOBILENO, mobileNo);
			cVal.put(KEY_USER_NAME, name);
			db.insert(USER_TABLE, null, cVal);
			db.close();
		    } 
		    catch (Throwable t)
		    {
		    	if (DEBUG)
		    		Log.i("Database", "Exception caught: "+ t.getMessage(), t);
		    }
		}
	    
	    // Getting All Contacts
	    public static List<UserData> getAllUserData() 
	    {
	        // Returns every user row as a new UserData, sorted by name descending; an empty table
	        // gives an empty list, not null. Unlike the invite readers, this method catches no
	        // failures.
	        List<UserData> contactList = new ArrayList<UserData>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + USER_TABLE + " ORDER BY user_name desc";
	    	SQLiteDatabase db = open();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	 
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	UserData data = new UserData();
	            	data.setName(cursor.getString(0));
	            	data.setMobileNo(cursor.getString(1));
                  
	                // Adding contact to list
	                contactList.add(data);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        db.close();
	        return contactList;
	    }
	    
	     public static int getUserDataCount() {
	        // Counts by loading every row and taking the cursor size; an empty table returns 0.
	        String countQuery = "SELECT  * FROM " + USER_TABLE;
	    	SQLiteDatabase db = open();
	        Cursor cursor = db.rawQuery(countQuery, null);
	        int count = cursor.getCount();
	        cursor.close();
	        db.close();
	        return count;
	    }

	     public static int validateDevice() {
	         // Returns the number of device rows: 0 after deleteDeviceData or before any
	         // addDeviceData, and more than 1 when addDeviceData has appended several rows.
	         String countQuery = "SELECT  * FROM " + DEVICE_TABLE;
	     	SQLiteDatabase db = open();
	         Cursor cursor = db.rawQuery(countQuery, null);
	         int count = cursor.getCount();
	         cursor.close();
	         db.close();
	         return count;
	     }
	     
	     
	     public static String getMobileNo(){
	    	 // Stays "" when the device table is empty, and addDeviceData also stores "" for a
	    	 // null number, so callers can't tell those two cases apart.
	    	 String MyMobileNo = "";
	    	 String countQuery = "SELECT  * FROM " + DEVICE_TABLE;
	      	SQLiteDatabase db = open();
	          Cursor cursor = db.rawQuery(countQuery, null);

	         // looping through all rows, the last one wins
			    if (cursor.moveToFirst()) {
			        do {
			        	MyMobileNo = cursor.getString(1);
			        } while (cursor.moveToNext());
			    }
	          cursor.close();
	          db.close();

			return MyMobileNo;
	     }
	     
	     public static String getRegId(){
	    	 // Same pattern as getMobileNo but reads column 2, device_regid; returns "" when there
	    	 // are no rows.
	    	 String MyMobileRegId = "";
	    	 String countQuery = "SELECT  * FROM " + DEVICE_TABLE;
	      	SQLiteDatabase db = open();
	          Cursor cursor = db.rawQuery(countQuery, null);

	         // looping through all rows, the last one wins
			    if (cursor.moveToFirst()) {
			        do {
			        	MyMobileRegId = cursor.getString(2);
			        } while (cursor.moveToNext());
			    }
	          cursor.close();
	          db.close();

			return MyMobileRegId;
	     }
	    
	    // Getting distinct contacts
	    public static List<UserData> getDistinctUser() 
	    {
	        List<UserData> contactList = new ArrayList<UserData>();
	        // DISTINCT applies to both selected columns despite the parentheses, so rows collapse
	        // only when number and name both match: ('555','Ann') twice gives one entry, but
	        // ('555','Ann') and ('555','Bob') give two. Here column 0 is the number and 1 the
	        // name, the reverse of getAllUserData.
	        String selectQuery = "SELECT  distinct(user_mobileno),user_name FROM " + USER_TABLE + " ORDER BY user_name asc";
	    	SQLiteDatabase db = open();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	 
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	UserData data = new UserData();
	            	data.setMobileNo(cursor.getString(0));
                    data.setName(cursor.getString(1));
	                // Adding contact to list
	                contactList.add(data);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        db.close();
	        return contactList;
	    }
	    
	    /**
	     * Returns how many user rows hold exactly mobileNo, 0 when none. On any failure it returns
	     * 10, a non-zero value, as a match would be.
	     */
	    public static int validateNewMessageUserData(String mobileNo) {
		int count;
	      		try 
	      		{
	      		    String countQuery = "SELECT user_mobileno FROM " + USER_TABLE + " WHERE user_mobileno = ?";
    		    	SQLiteDatabase db = open();
	   		        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(mobileNo)});
	   		        count = cursor.getCount();
	       	        cursor.close();
	       	        db.close();
	      		} 
	      		catch (Throwable t) 
	      		{
	      		    count = 10;
	      		    if (DEBUG)
	      			Log.i("Database", "Exception caught: "+ t.getMessage(), t);
	      		}
	      		return count;
	        }
	    /**
         * Inserts the invite, or updates it when one with the same id already exists.
         */

    public static void saveInviteInDB(InviteData inviteData) {
        // getInviteData(id) returns null both when no row has this id and when its query fails, so
        // either case leads to an insert.
        InviteData existigData = getInviteData(inviteData.getId());
        if(existigData == null){
            try {
                SQLiteDatabase db = open();
                ContentValues values = new ContentValues();
                values.put("id", inviteData.getId());
                values.put("category", inviteData.getMessageCategory());
                values.put("title", inviteData.getTitle());
                values.put("comment", inviteData.getComment());
                values.put("location", inviteData.getLocation());
                values.put("startdate", inviteData.getStartDate());
                values.put("starttime", inviteData.getStartTime());
                values.put("enddate", inviteData.getEndDate());
                values.put("endtime", inviteData.getEndTime());
                values.put("lat", inviteData.getLattitude());
                values.put("long", inviteData.getLongitude());
                values.put("templateIndex", inviteData.getTemplateIndex());
                values.put("attendeesYesNo", inviteData.getAskAttendees());
                values.put("unread", inviteData.getUnread());
                db.insert(TABLE_HISTORY, null, values);
                db.close();
            } catch (Throwable t) {
                if (DEBUG)
                    Log.i("Database", "Exception caught: " + t.getMessage(), t);
            }
        }else{
            // The update leaves id and timestamp untouched, so an edited invite keeps its original
            // place in the timestamp-ordered list from getInviteData().
            try {
                SQLiteDatabase db = open();
                ContentValues values = new ContentValues();
                values.put("category", inviteData.getMessageCategory());
                values.put("title", inviteData.getTitle());
                values.put("comment", inviteData.getComment());
                values.put("location", inviteData.getLocation());
                values.put("startdate", inviteData.getStartDate());
                values.put("starttime", inviteData.getStartTime());
                values.put("enddate", inviteData.getEndDate());
                values.put("endtime", inviteData.getEndTime());
                values.put("lat", inviteData.getLattitude());
                values.put("long", inviteData.getLongitude());
                values.put("templateIndex", inviteData.getTemplateIndex());
                values.put("attendeesYesNo", inviteData.getAskAttendees());
                values.put("unread", inviteData.getUnread());
                db.update(TABLE_HISTORY, values, "id = ?", new String[]{String.valueOf(inviteData.getId())});
                db.close();
            } catch (Throwable t) {
                if (DEBUG)
                    Log.i("Database", "Exception caught: " + t.getMessage(), t);
            }
        }
    }

    public static ArrayList<InviteData> getInviteData()
    {
        ArrayList<InviteData> inviteList = new ArrayList<InviteData>();
        try	{
            // Lists newest first by insert timestamp. Returns an empty list, never null, when the
            // table is empty or the query fails.
            String selectQuery = "select * from " + TABLE_HISTORY + " ORDER BY timestamp DESC";
            SQLiteDatabase db = open();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && (cursor.getCount()>0))
            {
                cursor.moveToFirst();
                //loop through the cursor and store the values in the list
                do
                {
                    InviteData data = new InviteData();
                    data.setId(cursor.getString(0));
                    data.setTitle(cursor.getString(2));
                    data.setComment(cursor.getString(3));
                    data.setStartDate(cursor.getString(5));
                    data.setStartTime(cursor.getString(6));
                    data.setEndDate(cursor.getString(7));
                    data.setEndTime(cursor.getString(8));
                    data.setLocation(cursor.getString(9));
                    data.setLattitude(cursor.getString(10));
                    data.setLongitude(cursor.getString(11));
                    data.setTemplateIndex(cursor.getInt(12));
                    data.setAskAttendees(cursor.getString(13));
                    // unread is stored as 0 or 1, so only 1 counts as unread.
                    data.setUnread(cursor.getInt(14) == 1);
                    inviteList.add(data);
                } while(cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        catch (Throwable t)
        {
            if (DEBUG)
                Log.i("Database", "Exception caught: "+ t.getMessage(), t);
        }
        return(inviteList);
    }

    public static InviteData getInviteData(String inviteId)
    {
        InviteData data = null;
        try	{
            // Returns null when no row matches or when the query fails. A null inviteId is bound
            // as the text "null".
            String selectQuery = "select * from " + TABLE_HISTORY + " where id = ?";
            SQLiteDatabase db = open();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(inviteId)});
            if (cursor != null && (cursor.getCount()>0))
            {
                cursor.moveToFirst();
                //loop through the cursor, the last row wins
                do
                {
                    data = new InviteData();
                    data.setId(cursor.getString(0));
                    data.setTitle(cursor.getString(2));
                    data.setComment(cursor.getString(3));
                    data.setStartDate(cursor.getString(5));
                    data.setStartTime(cursor.getString(6));
                    data.setEndDate(cursor.getString(7));
                    data.setEndTime(cursor.getString(8));
                    data.setLocation(cursor.getString(9));
                    data.setLattitude(cursor.getString(10));
                    data.setLongitude(cursor.getString(11));
                    data.setTemplateIndex(cursor.getInt(12));
                    data.setAskAttendees(cursor.getString(13));
                } while(cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        catch (Throwable t)
        {
            if (DEBUG)
                Log.i("Database", "Exception caught: "+ t.getMessage(), t);
            data = null;
        }
        return(data);
    }

    public static void  deleteInviteData(String inviteId){
        // open() is outside the try, so a failure to open reaches the caller; a failed delete is
        // only printed, and the finally block still closes the database. Rows with this id in
        // individual_history and imagedetails are left in place.
        SQLiteDatabase db = open();
        try {
            db.delete(TABLE_HISTORY, "id = ?", new String[]{inviteId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    public static void  addToIndividualHistory(InviteData data, String mobileNo, String senderName){
        // Upserts by individualid: a new responder gets an inserted row, and an existing one is
        // rewritten through updateIndividual. isIndividualExist returns false on failure, so a
        // failed check leads to an insert attempt.
        if(!isIndividualExist(data.getIndId()))
        {
            try
            {
                SQLiteDatabase db = open();
                ContentValues values = new ContentValues();
                // Stored trimmed, while the id lookups below match exactly, so callers must pass
                // the trimmed id to find these rows; a null id throws here and is only printed.
                values.put("id", data.getId().trim());
                values.put("individualid", data.getIndId());
                values.put("recFromName", senderName);
                values.put("recFromMobileNo", mobileNo);
                values.put("action",data.getResponseAction());
                values.put("comment", data.getResponseComment());
                values.put("noOfAttendees", data.getNoOfAttendees());

                db.insert(TABLE_NAME_INDIVIDUAL, null, values);
                db.close();
            }catch(Exception ex)
            {
                System.out.println("Hi "+ex.getMessage());
            }
        }else{
            updateIndividual(data, mobileNo, senderName);
        }
    }

    /**
     * Rewrites every row with this individualid but keeps its id and individualid; with no
     * matching row, nothing is written.
     */
    public static void updateIndividual(InviteData data, String mobileNo, String senderName){
        try
        {
            SQLiteDatabase db = open();
            ContentValues values = new ContentValues();
            values.put("recFromName",senderName);
            values.put("recFromMobileNo",mobileNo);
            values.put("action", data.getResponseAction());
            values.put("comment",data.getResponseComment());
            values.put("noOfAttendees",data.getNoOfAttendees());
            db.update(TABLE_NAME_INDIVIDUAL, values,"individualid = ?", new String[]{String.valueOf(data.getIndId())});
            db.close();
        }catch(Exception ex)
        {
            System.out.println("Hi "+ex.getMessage());
        }
    }

    /**
     * method to set unread field
     */
    public static void setUnread(String inviteId, boolean value){
        // The boolean is stored as 1 or 0, matching the getInt(14) == 1 test in getInviteData; an
        // id with no row changes nothing.
        try
        {
            SQLiteDatabase db = open();
            ContentValues values = new ContentValues();
            values.put("unread", value);
            db.update(TABLE_HISTORY, values,"id = ?", new String[]{String.valueOf(inviteId)});
            db.close();
        }catch(Exception ex)
        {
            System.out.println("Hi "+ex.getMessage());
        }
    }

    public static ArrayList<InviteData> getInviteIndividualData(String inviteId)
    {
        // Unlike getInviteData(), this returns null both when the invite has no responses and on
        // failure, so callers must check for null before iterating.
        ArrayList<InviteData> inviteList = new ArrayList<InviteData>();
        try	{
            String selectQuery = "select * from " + TABLE_NAME_INDIVIDUAL + " where id = ?";
            SQLiteDatabase db = open();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(inviteId)});
            if (cursor != null && (cursor.getCount()>0))
            {
                cursor.moveToFirst();
                //loop through the cursor and store the values in the list
                do
                {
                    InviteData data = new InviteData();
                    data.setId(cursor.getString(0));
                    data.setIndId(cursor.getString(1));
                    data.setReceivedFromName(cursor.getString(2));
                    data.setReceivedFromMobNumber(cursor.getString(3));
                    data.setResponseAction(cursor.getString(4));
                    data.setResponseComment(cursor.getString(5));
                    data.setNoOfAttendees(cursor.getString(6));
                    inviteList.add(data);
                } while(cursor.moveToNext());
            }else{
                inviteList = null;
            }
            cursor.close();
            db.close();
        }
        catch (Exception ex)
        {
            System.out.println("Hi "+ex.getMessage());
            inviteList = null;
        }
        return(inviteList);
    }

    public static boolean isIndividualExist(String indiId)
    {
        boolean isExist = false;
        try	{
            // Any failure gives false, the same answer as no matching row.
            String selectQuery = "select * from " + TABLE_NAME_INDIVIDUAL + " where individualid = ?";
            SQLiteDatabase db = open();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(indiId)});
            if (cursor != null && (cursor.getCount()>0)){
                isExist = true;
            }
            cursor.close();
            db.close();
        }catch (Exception ex)
        {
            System.out.println("Hi "+ex.getMessage());
        }
        return(isExist);
    }

    public static ArrayList<InviteData> getInviteIndividualActionData(String inviteId, String action)
    {
        ArrayList<InviteData> inviteList = new ArrayList<InviteData>();
        try	{
            // Matches the action text exactly as addToIndividualHistory stored it; returns null,
            // never an empty list, when nothing matches or on failure.
            String selectQuery = "select * from " + TABLE_NAME_INDIVIDUAL + " where id = ? and action = ?";
            SQLiteDatabase db = open();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(inviteId), String.valueOf(action)});
            if (cursor != null && (cursor.getCount()>0))
            {
                cursor.moveToFirst();
                //loop through the cursor and store the values in the list
                do
                {
                    InviteData data = new InviteData();
                    data.setId(cursor.getString(0));
                    data.setIndId(cursor.getString(1));
                    data.setReceivedFromName(cursor.getString(2));
                    data.setReceivedFromMobNumber(cursor.getString(3));
                    data.setResponseAction(cursor.getString(4));
                    data.setResponseComment(cursor.getString(5));
                    data.setNoOfAttendees(cursor.getString(6));
                    inviteList.add(data);
                } while(cursor.moveToNext());
            }else{
                inviteList = null;
            }
            cursor.close();
            db.close();
        }
        catch (Exception ex)
        {
            System.out.println("Hi "+ex.getMessage());
            inviteList = null;
        }
        return(inviteList);
    }

    public static int getTotalAttendees(String inviteId)
    {
        int totalAttendees = 0;
        int noOfAttendess = 0;
        try	{
            // Sums noOfAttendees over all responses to the invite: rows "2", "3" and "1" give 6. A
            // null or non-numeric value makes parseInt throw; the exception is caught and 0 is
            // returned, the same as with no rows.
            String selectQuery = "select noOfAttendees from " + TABLE_NAME_INDIVIDUAL + " where id = ?";
            SQLiteDatabase db = open();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(inviteId)});
            if (cursor != null && (cursor.getCount()>0))
            {
                cursor.moveToFirst();
                //loop through the cursor and sum up the attendees
                do
                {
                    noOfAttendess = noOfAttendess + Integer.parseInt(cursor.getString(0));

                } while(cursor.moveToNext());
                // only a complete sum is reported
                totalAttendees = noOfAttendess;
            }
            cursor.close();
            db.close();
        }
        catch (Exception ex)
        {
            System.out.println("Hi "+ex.getMessage());
        }
        return(totalAttendees);
    }
    
    public static void addImageItems(String id, String type, ArrayList<String> imageList){
        // One ContentValues is reused, and each pass overwrites all three keys, so each insert
        // carries only the current name. A null list inserts nothing, and a failure to open
        // reaches the caller.
        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        if(imageList != null)
        {
            for(int i=0; i<imageList.size(); i++) {
                values.put("id", id);
                values.put("type", type);
                values.put("imagename", imageList.get(i).toString());
                if(db.isOpen())
                    db.insert(TABLE_NAME_IMAGE_DETAILS, null, values);
            }
        }
        db.close();
    }
    
    public static ArrayList<String> getImageItems(String id, String type)
    {
        SQLiteDatabase db;
        // Three outcomes: null when no rows match, a filled list when some do, and an empty list
        // when the query throws, so callers must handle both null and empty.
        ArrayList<String> imageList = null;
        try {
      	  db = open();
            String select = "select * from "+TABLE_NAME_IMAGE_DETAILS+" where id = ? and type = ?";

            String[] selectionArgs = {
        	    id,type
            };
            Cursor cur = db.rawQuery(select, selectionArgs);
            if(cur.getCount() != 0)
            {
                imageList = new ArrayList<String>();
                // The cursor starts before the first row, so the first moveToNext lands on row one
                // and the loop visits every row.
                while (cur.moveToNext()) {
                    imageList.add(cur.getString(cur.getColumnIndex("imagename")));
                }
              db.close();

            } else
                db.close();
            cur.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            imageList = new ArrayList<String>();
        }
        return imageList;
    }
    
    public static void deleteImageItems(ArrayList<String> historyIds, String type){
        // Runs one delete per id with the same type, all on a single open connection; nothing is
        // caught, so failures reach the caller.
        SQLiteDatabase db = open();
        for(String id:historyIds){
            db.delete(TABLE_NAME_IMAGE_DETAILS," id = ?  and type = ?", new String[]{id, type});
        }
        db.close();
    }

    public static void deleteImageItems(String id, String type){
        // Removes every image row for one (id, type) pair; failures, including a missing init, are
        // printed and otherwise ignored.
        try {
            SQLiteDatabase db = open();
            db.delete(TABLE_NAME_IMAGE_DETAILS, " id = ?  and type = ?", new String[]{id, type});
            db.close();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
