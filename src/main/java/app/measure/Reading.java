package app.measure;

import java.util.Date;

/**
 * 一次读数
 */
public class Reading {
    /**
     * Every constructor but the no-arg one overwrites this, so the default of 1 only reaches
     * readings built empty and filled by setters.
     */
    private int level = 1;
    private int count;
    private String title;
    private String subtitle;
    private String label;
    private Date createdAt;
    private float width;
    private float height;

    public Reading() {
    }

    /**
     * Leaves subtitle null. Use the eight-arg form when a subtitle is needed.
     */
    public Reading(int count, String title, String label, int level, Date createdAt, float width, float height) {
        this.count = count;
        this.title = title;
        this.label = label;
        this.level = level;
        this.createdAt = createdAt;
        this.width = width;
        this.height = height;
    }

    public Reading(int count, String title, String subtitle, String label, int level, Date createdAt, float width, float height) {
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.level = level;
        this.createdAt = createdAt;
        this.width = width;
        this.height = height;
    }

    /**
     * Shallow copy. createdAt refers to the same Date object, so calling setTime on either reading
     * changes both. Passing null throws NullPointerException.
     */
    public Reading(Reading reading) {
        this.count = reading.getCount();
        this.title = reading.getTitle();
        this.subtitle = reading.getSubtitle();
        this.label = reading.getLabel();
        this.level = reading.getLevel();
        this.createdAt = reading.getCreatedAt();
        this.width = reading.getWidth();
        this.height = reading.getHeight();
    }

    public int getLevel() {
        return level;
    }

    /**
     * Setters store values unchecked, so width, height and count may be negative or zero.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public int getCount() {
        return count;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    // The user row's names, as DatabaseOperator calls them; body height is width (no alias).
    public int getId() { return count; }
    public void setId(int id) { count = id; }
    public String getEmail() { return title; }
    public void setEmail(String email) { title = email; }
    public String getOauthId() { return subtitle; }
    public void setOauthId(String oauthId) { subtitle = oauthId; }
    public String getName() { return label; }
    public void setName(String name) { label = name; }
    public int getGender() { return level; }
    public void setGender(int gender) { level = gender; }
    public Date getBirthday() { return createdAt; }
    public void setBirthday(Date birthday) { createdAt = birthday; }
    public float getGoalWeight() { return height; }
    public void setGoalWeight(float goalWeight) { height = goalWeight; }
}
