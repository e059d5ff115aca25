/*
 * Reads and writes users and body-measurement records through DatabaseHelper, mapping user rows to
 * Reading objects and record rows to BodyRecord objects. Each public method opens a database
 * through the helper, runs one query, insert, update or delete (or a batch of updates), then
 * closes the database. Record times are stored as text in the pattern yyyy-MM-dd HH:mm:ss and
 * birthdays as yyyy-MM-dd, and the same patterns are used to parse them back on read. The helper
 * is the only state shared between calls.
 */
package data;

import app.measure.BodyRecord;
import app.measure.Reading;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import utils.DateUtils;
import utils.Logger;

public class DatabaseOperator {
	/**
	 * Created once per operator; getReadableDb and getWritableDb both obtain their connections
	 * through it.
	 */
	private DatabaseHelper dbHelper;
	private Context context;
	
	public DatabaseOperator(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(context);
	}
	
	// Returns null when the cursor is null or empty
	private ArrayList cursorToRecords(Cursor cursor){
		ArrayList records = new ArrayList();
		// moveToFirst rewinds the cursor, so it does not matter where the caller left it. This
		// method never closes the cursor; the caller owns it.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Columns are looked up by name on every row, so the mapping does not depend on
				// column order in the table.
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int userId = cursor.getInt(cursor.getColumnIndex("uid"));
				String dateStr = cursor.getString(cursor
						.getColumnIndex("time"));
				Date time = DateUtils.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
				float weight = cursor.getFloat(cursor
						.getColumnIndex("weight"));
				float fat = cursor.getFloat(cursor.getColumnIndex("fat"));
				float water = cursor.getFloat(cursor
						.getColumnIndex("water"));
				float muscle = cursor.getFloat(cursor
						.getColumnIndex("muscle"));
				float bone = cursor.getFloat(cursor.getColumnIndex("bone"));
				int isSync = cursor.getInt(cursor
						.getColumnIndex("is_sync"));
				double lng = cursor.getDouble(cursor
						.getColumnIndex("lng"));
				double lat = cursor.getDouble(cursor
						.getColumnIndex("lat"));

				String ip = cursor.getString(cursor
						.getColumnIndex("ip"));
				int connectType = cursor.getInt(cursor
						.getColumnIndex("connect_type"));
				int isInput = cursor.getInt(cursor
						.getColumnIndex("is_input"));
				int isRemoved = cursor.getInt(cursor
						.getColumnIndex("is_removed"));
				// Argument order differs from column order (lng before lat, isInput before ip and
				// connectType), so it must follow the BodyRecord constructor, not the schema.
				BodyRecord record = new BodyRecord(id, userId, time, weight,
						fat, water, muscle, bone, isSync, lng, lat,
						isInput, ip, connectType, isRemoved);
				records.add(record);
			} while (cursor.moveToNext());
		}else{
			return null;
		}
		return records;
	}
	
	private SQLiteDatabase getReadableDb() {
		return dbHelper.getReadableDatabase();
	}
	
	/**
	 * The id column is left out, so an update never rewrites the primary key. Note that is_sync
	 * takes getState and is_input takes getInputed.
	 */
	private ContentValues toContentValues(BodyRecord record){
		ContentValues val = new ContentValues();
		val.put("uid", record.getUserId());
		val.put("time",	DateUtils.formatDate(record.getMeasuredAt(),
						"yyyy-MM-dd HH:mm:ss"));
		val.put("weight", record.getWeight());
		val.put("fat", record.getFat());
		val.put("water", record.getWater());
		val.put("muscle", record.getMuscle());
		val.put("bone", record.getBone());
		val.put("is_sync", record.getState());
		val.put("lng", record.getLng());
		val.put("lat", record.getLat());
		val.put("is_input", record.getInputed());
		val.put("ip", record.getIp());
		val.put("connect_type", record.getConnectType());
		val.put("is_removed",record.getRemoved());
		return val;	
	}
	
	private SQLiteDatabase getWritableDb() {
		return dbHelper.getWritableDatabase();
	}
	
	/**
	 * Every matching row overwrites the fields of the same Reading, so if several users share an
	 * email, the last row the cursor returns wins. Returns null when nothing matches. Because of
	 * the "" + email concatenation, a null email searches for the literal text "null".
	 */
	public Reading findUserByEmail(String email) {
		Reading user = new Reading();
		SQLiteDatabase db = getReadableDb();
		Cursor cursor = db.query("user", null, "email=?",
				new String[] { "" + email }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String emailStr = cursor.getString(cursor
						.getColumnIndex("email"));
				String oauthIdStr = cursor.getString(cursor
						.getColumnIndex("oauthId"));
				String nameStr = cursor.getString(cursor
						.getColumnIndex("name"));
				int gender = cursor.getInt(cursor.getColumnIndex("gender"));
				String dateStr = cursor.getString(cursor
						.getColumnIndex("birthday"));
				float height = cursor.getFloat(cursor
						.getColumnIndex("height"));
				float goalweight = cursor.getFloat(cursor
						.getColumnIndex("goalweight"));
				user.setBirthday(DateUtils.parseDate(dateStr, "yyyy-MM-dd"));
				user.setId(id);
				user.setEmail(emailStr);
				user.setOauthId(oauthIdStr);
				user.setName(nameStr);
				user.setGender(gender);
				user.setHeight(height);
				user.setGoalWeight(goalweight);
			} while (cursor.moveToNext());
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();
			return null;
		}
		return user;
	}
	
	/**
	 * Returns an empty list, not null, when there are no rows.
	 */
	public ArrayList getAllUsers() {
		ArrayList users = new ArrayList();
		SQLiteDatabase db = getReadableDb();
		Cursor cursor = db.query("user", null, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String emailStr = cursor.getString(cursor
						.getColumnIndex("email"));
				// A continue inside do-while jumps to the moveToNext condition, so a skipped row
				// still advances the cursor. Rows with a null or empty email, or the email Guest,
				// are left out.
				if (emailStr == null || emailStr.isEmpty() || emailStr.equals("Guest"))
					continue;
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String oauthIdStr = cursor.getString(cursor
						.getColumnIndex("oauthId"));
				String nameStr = cursor.getString(cursor
						.getColumnIndex("name"));
				int gender = cursor.getInt(cursor.getColumnIndex("gender"));
				String dateStr = cursor.getString(cursor
						.getColumnIndex("birthday"));
				Date birthday = DateUtils.parseDate(dateStr, "yyyy-MM-dd");
				float height = cursor.getFloat(cursor
						.getColumnIndex("height"));
				float goalweight = cursor.getFloat(cursor
						.getColumnIndex("goalweight"));
				Reading user = new Reading(id, emailStr, oauthIdStr, nameStr,
						gender, birthday, height, goalweight);
				users.add(user);
			} while (cursor.moveToNext());
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();
		}
		
		return users;
	}

	/**
	 * Only the user row is deleted. Record rows carrying this uid are not touched by this method.
	 */
	public void deleteUser(int id) {
		SQLiteDatabase db = getWritableDb();
		db.delete("user", "id=?", new String[] { "" + id });
		db.close();
	}

	/**
	 * The values built here match toContentValues, without an id, so SQLite assigns the next
	 * autoincrement id.
	 */
	public void insertRecord(BodyRecord record) {
		ContentValues val = new ContentValues();
		val.put("uid", record.getUserId());
		val.put("time",	DateUtils.formatDate(record.getMeasuredAt(),
						"yyyy-MM-dd HH:mm:ss"));
		val.put("weight", record.getWeight());
		val.put("fat", record.getFat());
		val.put("water", record.getWater());
		val.put("muscle", record.getMuscle());
		val.put("bone", record.getBone());
		val.put("is_sync", record.getState());
		val.put("lng", record.getLng());
		val.put("lat", record.getLat());
		val.put("is_input", record.getInputed());
		val.put("ip", record.getIp());
		val.put("connect_type", record.getConnectType());
		val.put("is_removed",record.getRemoved());
		SQLiteDatabase db = getWritableDb();
		long status = db.insert("record", null, val);
		// A failed insert returns -1. It is only logged; the caller gets no signal.
		if(-1 == status){
			Logger.logError("DatabaseOperator", "insert record failed");
		}
		db.close();
	}

	/**
	 * The returned row id, and -1 on failure, is ignored, so the caller never learns the new user
	 * id.
	 */
	public void insertUser(Reading user) {
		ContentValues val = new ContentValues();
		val.put("email", user.getEmail());
		val.put("oauthId", user.getOauthId());
		val.put("name", user.getName());
		val.put("gender", user.getGender());
		val.put("birthday",
				DateUtils.formatDate(user.getBirthday(), "yyyy-MM-dd"));
		val.put("height", user.getHeight());
		val.put("goalweight", user.getGoalWeight());
		SQLiteDatabase db = getWritableDb();
		db.insert("user", null, val);
		db.close();
	}

	/**
	 * One writable connection serves the whole list, and each update is issued on its own with no
	 * enclosing transaction. Elements must be BodyRecord or the cast throws. A record whose id
	 * matches no row changes nothing.
	 */
	public void updateRecords(ArrayList dataList) {
		 SQLiteDatabase db = getWritableDb();
		 for (Iterator iter = dataList.iterator(); iter.hasNext();) { 
			 BodyRecord record = (BodyRecord)iter.next();
			 ContentValues val = toContentValues(record);
			 db.update("record", val, "id=?", new String[] { "" + record.getRecordId() });
		 }
		db.close();
	}
	
	public Reading findUserByOauthId(String oauthIdStr) {
		Reading user = new Reading();
		SQLiteDatabase db = getReadableDb();
		Cursor cursor = db.query("user", null, "oauthId=?",
				new String[] { "" + oauthIdStr }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String emailStr = cursor.getString(cursor
						.getColumnIndex("email"));
				// The parameter is reassigned from the row, and as in findUserByEmail, the last
				// matching row wins.
				oauthIdStr = cursor.getString(cursor
						.getColumnIndex("oauthId"));
				String nameStr = cursor.getString(cursor
						.getColumnIndex("name"));
				int gender = cursor.getInt(cursor.getColumnIndex("gender"));
				String dateStr = cursor.getString(cursor
						.getColumnIndex("birthday"));
				float height = cursor.getFloat(cursor
						.getColumnIndex("height"));
				float goalweight = cursor.getFloat(cursor
						.getColumnIndex("goalweight"));
				user.setBirthday(DateUtils.parseDate(dateStr, "yyyy-MM-dd"));
				user.setId(id);
				user.setEmail(emailStr);
				user.setOauthId(oauthIdStr);
				user.setName(nameStr);
				user.setGender(gender);
				user.setHeight(height);
				user.setGoalWeight(goalweight);
			} while (cursor.moveToNext());
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();
			return null;
		}
		return user;
	}

	/**
	 * Returns an empty list when the user has no records. There is no ORDER BY, so row order is
	 * whatever SQLite returns, and rows flagged is_removed are included.
	 */
	public ArrayList getRecordsByUid(int uid) {
		ArrayList records = new ArrayList();
		SQLiteDatabase db = getReadableDb();
		Cursor cursor = db.query("record", null, "uid=?", 
				new String[] { "" + uid }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int userId = cursor.getInt(cursor.getColumnIndex("uid"));
				String dateStr = cursor.getString(cursor
						.getColumnIndex("time"));
				Date time = DateUtils.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
				float weight = cursor.getFloat(cursor
						.getColumnIndex("weight"));
				float fat = cursor.getFloat(cursor.getColumnIndex("fat"));
				float water = cursor.getFloat(cursor
						.getColumnIndex("water"));
				float muscle = cursor.getFloat(cursor
						.getColumnIndex("muscle"));
				float bone = cursor.getFloat(cursor.getColumnIndex("bone"));
				int isSync = cursor.getInt(cursor
						.getColumnIndex("is_sync"));
				double lng = cursor.getDouble(cursor
						.getColumnIndex("lng"));
				double lat = cursor.getDouble(cursor
						.getColumnIndex("lat"));

				String ip = cursor.getString(cursor
						.getColumnIndex("ip"));

				int connectType = cursor.getInt(cursor
						.getColumnIndex("connect_type"));
				int isInput = cursor.getInt(cursor
						.getColumnIndex("is_input"));
				int isRemoved = cursor.getInt(cursor
						.getColumnIndex("is_removed"));
				BodyRecord record = new BodyRecord(id, userId, time, weight,
						fat, water, muscle, bone, isSync, lng, lat,
						isInput,ip, connectType, isRemoved);
				records.add(record);
			} while (cursor.moveToNext());
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();
		}
		return records;
	}

	public void updateRecord(BodyRecord record) {
		SQLiteDatabase db;
		
		ContentValues val =toContentValues(record);
		db = getWritableDb();
	    // The row is matched by record id only; every other column is overwritten with the
	    // record's current values.
	    db.update("record", val, "id=?", new String[] { "" + record.getRecordId() });
	    
		db.close();		
	}
	
	/**
	 * All user columns, email and oauthId included, are overwritten for the row whose id equals
	 * user.getId().
	 */
	public void updateUser(Reading user) {
		ContentValues val = new ContentValues();
		val.put("email", user.getEmail());
		val.put("name", user.getName());
		val.put("oauthId", user.getOauthId());
		val.put("gender", user.getGender());
		val.put("birthday",
				DateUtils.formatDate(user.getBirthday(), "yyyy-MM-dd"));
		val.put("height", user.getHeight());
		val.put("goalweight", user.getGoalWeight());
		SQLiteDatabase db = getWritableDb();
		db.update("user", val, "id=?",
				new String[] { "" + user.getId() });
		db.close();
	}
	
	public BodyRecord getLatestRecord(int uid){

		SQLiteDatabase db = getReadableDb();
		// Sorting the time column as text gives time order only because the zero-padded year-first
		// pattern sorts the same way lexically and chronologically. The limit of "1" keeps just
		// the newest row.
		Cursor cursor = db.query("record", null, "uid=?", new String[]{String.valueOf(uid)}, null, null, "time DESC ","1");
		ArrayList list;
		if(cursor.moveToFirst()){
			// A row exists at this point, so cursorToRecords returns a non-null list and index 0
			// is that newest row.
			list = cursorToRecords(cursor);
			cursor.close();
			db.close();
			return (BodyRecord) list.get(0);
		}else{
			cursor.close();
			db.close();
			return null;
		}
	}
	
	public ArrayList getUnsyncedRecords(int uid){
		ArrayList records = new ArrayList();
		SQLiteDatabase db = getReadableDb();
		// Only rows with is_sync exactly 0 count as unsynced.
		Cursor cursor = db.query("record", null, "uid=? AND (is_sync = 0) ", 
				new String[] { "" + uid }, null, null, null);
		// Unlike getRecordsByUid, this returns null rather than an empty list when no rows match,
		// because cursorToRecords returns null on an empty cursor and replaces the list created
		// above.
		records = cursorToRecords(cursor);
		cursor.close();
		db.close();
		return records;
	}
	
}
