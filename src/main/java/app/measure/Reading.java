/*
 * Holds a user profile (id, email, oauthId, name, gender, birthday, height and goal weight) as a
 * mutable object with a setter for every field. It can be built empty, from seven or eight values,
 * or copied from another Reading. Every constructor except the empty one assigns all fields it
 * takes directly, with no checks.
 */
package app.measure;

import java.util.Date;

/**
 * 用户信息
 */
public class Reading {
    /**
     * gender starts at 1 only when the no-arg constructor is used; all other constructors
     * overwrite it. The other fields start at 0 or null.
     */
    private int gender = 1;
    private int id;
    private String email;
    private String oauthId;
    private String name;
    private Date birthday;
    private float height;
    private float goalWeight;

    public Reading() {
    }

    /**
     * Leaves oauthId null. Use the eight-arg form when an oauthId is needed.
     */
    public Reading(int id, String email, String name, int gender, Date birthday, float height, float goalWeight) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.goalWeight = goalWeight;
    }

    /**
     * oauthId sits between email and name, and all three are Strings. Passing them in the wrong
     * order therefore compiles without error and silently stores the wrong values.
     */
    public Reading(int id, String email, String oauthId, String name, int gender, Date birthday, float height, float goalWeight) {
        this.id = id;
        this.email = email;
        this.oauthId = oauthId;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.goalWeight = goalWeight;
    }

    /**
     * Shallow copy. birthday refers to the same Date object, so calling setTime on either reading
     * changes both. Passing null throws NullPointerException.
     */
    public Reading(Reading reading) {
        // The copy reads the source through its getters, so it takes exactly what those getters
        // return.
        this.id = reading.getId();
        this.email = reading.getEmail();
        this.oauthId = reading.getOauthId();
        this.name = reading.getName();
        this.gender = reading.getGender();
        this.birthday = reading.getBirthday();
        this.height = reading.getHeight();
        this.goalWeight = reading.getGoalWeight();
    }

    public int getGender() {
        return gender;
    }

    /**
     * Setters store values unchecked, so height, goalWeight and id may be negative or zero.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getId() {
        return id;
    }

    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public String getEmail() {
        return email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOauthId() {
        return oauthId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored Date itself rather than a copy, so a caller that mutates it changes this
     * Reading too.
     */
    public Date getBirthday() {
        return birthday;
    }

    public float getHeight() {
        return height;
    }

    public float getGoalWeight() {
        return goalWeight;
    }
}
