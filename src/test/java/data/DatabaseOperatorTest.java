/*
 * Checks that DatabaseOperator round-trips a user profile and body records through the app's local
 * database. A user is inserted, found back by email with each field intact, and a different email
 * returns null. Two records are then stored under that user's id, out of time order, to show that
 * the latest record is chosen by measurement time rather than by insert order.
 */
package data;

import static org.junit.Assert.*;

import app.measure.BodyRecord;
import app.measure.Reading;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import utils.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class DatabaseOperatorTest {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void storesUserAndRecordsAndReadsThemBack() {
        DatabaseOperator db = new DatabaseOperator(RuntimeEnvironment.getApplication());
        db.insertUser(new Reading(0, "ann@example.com", "Ann", 0, DateUtils.parseDate("1990-05-17", "yyyy-MM-dd"), 165f, 55f));
        Reading user = db.findUserByEmail("ann@example.com");
        assertEquals("Ann", user.getName());
        assertEquals("1990-05-17", DateUtils.formatDate(user.getBirthday(), "yyyy-MM-dd"));
        assertEquals(165f, user.getHeight(), 0); // body height
        assertEquals(55f, user.getGoalWeight(), 0);
        assertNull(db.findUserByEmail("bob@example.com"));

        // The later measurement is inserted first, so getLatestRecord must go by time: it returns
        // 66.1, not the 65.5 inserted last.
        db.insertRecord(record(user.getId(), "2024-03-02 08:00:00", 66.1f));
        db.insertRecord(record(user.getId(), "2024-03-01 20:30:00", 65.5f));
        assertEquals(2, db.getRecordsByUid(user.getId()).size());
        BodyRecord latest = db.getLatestRecord(user.getId());
        assertEquals("2024-03-02 08:00:00", DateUtils.formatDate(latest.getMeasuredAt(), TIME));
        assertEquals(66.1f, latest.getWeight(), 0);
    }

    /**
     * Only the user id, time and weight vary; every other field of the record keeps one fixed
     * value.
     */
    private static BodyRecord record(int uid, String time, float weight) {
        return new BodyRecord(0, uid, DateUtils.parseDate(time, TIME), weight, 20f, 55f, 40f, 3f, 0, 0, 0, 0, "", 1, 0);
    }
}
