/*
 * Defines and versions the local SQLite schema, made of a user table and a record table whose uid
 * column points at user ids. SQLiteOpenHelper calls onCreate when the database file does not exist
 * yet, and calls onUpgrade when the stored version is lower than the version passed to super.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import utils.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	
	public DatabaseHelper(Context context) {
		// The version number here must stay in step with onUpgrade. Raising it makes the framework
		// run onUpgrade on databases that already exist.
		super(context, "airscale.db", null, 2);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String recordSQL ="CREATE TABLE IF NOT EXISTS " +
				"record " +
						"(id INTEGER PRIMARY KEY" + " " +
							 	"autoincrement, " +
						"uid INTEGER, " +
						"time TEXT, " +
						"weight FLOAT, " +
						"fat FLOAT, " +
						"water FLOAT, " +
						"muscle FLOAT, " +
						"bone FLOAT, " +
						"is_sync INTEGER, " +
						"is_input INTEGER, " +
						"connect_type INTEGER, " +
						"lat DOUBLE, " +
						"lng DOUBLE, " +
						"ip TEXT, " +
						"is_removed INT," +
						" FOREIGN KEY (uid) REFERENCES user(id));";	
		Logger.logInfo("DatabaseHelper","recordSQL" + recordSQL);
		// Fresh installs get the oauthId column here directly, so the ALTER in onUpgrade only
		// matters for databases first created at version 1.
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"user " +
				"(id INTEGER PRIMARY KEY" + " " +
					"autoincrement, " +
				"email TEXT, " +
				"oauthId TEXT, " +
				"name TEXT, " +
				"gender INTEGER, " +
				"birthday DATE, " +
				"height FLOAT, " +
				"goalweight FLOAT" +
				" );");
		db.execSQL(recordSQL);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) { // for newer version upgrades 
			// Only the step to version 2 is handled. A column added to either CREATE statement
			// also needs a matching ALTER here, or upgraded databases will lack it.
			if (newVersion == 2) // v1 -> v2
				db.execSQL("ALTER TABLE user ADD oauthId TEXT");
		}
	}

}
