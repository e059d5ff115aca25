/*
 * Holds one body measurement (weight, fat, water, muscle, bone, a state code, longitude and
 * latitude, a manual-input flag, an IP string, a connection type and a logical-delete flag) and
 * flattens it into a key/value map with toMap. The full constructor sets every field. Afterwards
 * only state can change through setState, and the getters feed toMap, which scales the body values
 * to integers and formats the time as text.
 */
package app.measure;

import java.util.Date;
import java.util.HashMap;

import utils.DateUtils;

public class BodyRecord {

    private int recordId;
    private int userId;

    private Date measuredAt;
    private float weight;
    private float fat;
    private float water;
    private float muscle;
    private float bone;
    /**
     * state is the only field with a setter, so it is the one value that can change after
     * construction.
     */
    private int state;

    private int inputed; // 是否是手动输入
    private String ip;
    private int connectType;// 连接方式

    private int removed; // 是否逻辑删除

    public BodyRecord() {
    }

    public BodyRecord(int recordId, int userId, Date measuredAt, float weight, float fat,
                      float water, float muscle, float bone, int state,
                      double lng, double lat, int inputed, String ip, int connectType, int removed) {
        this.recordId = recordId;
        this.userId = userId;
        this.measuredAt = measuredAt;
        this.weight = weight;
        this.fat = fat;
        this.water = water;
        this.muscle = muscle;
        this.bone = bone;
        this.state = state;
        // lng and lat are declared lower in the class; Java lets the constructor assign them here
        // regardless of declaration order.
        this.lng = lng;
        this.lat = lat;

        this.inputed = inputed;
        this.ip = ip;
        this.connectType = connectType;

        this.removed = removed;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUserId() {
        return userId;
    }

    public Date getMeasuredAt() {
        return measuredAt;
    }

    public float getWeight() {
        return weight;
    }

    public float getFat() {
        return fat;
    }

    public float getWater() {
        return water;
    }

    public float getMuscle() {
        return muscle;
    }

    public float getBone() {
        return bone;
    }

    public int getState() {
        return state;
    }


    private double lng;
    private double lat;

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getInputed() {
        return inputed;
    }

    public String getIp() {
        return ip;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getRemoved() {
        return removed;
    }

    /**
     * Returns a raw, untyped HashMap. The keys isInputed and isRemoved differ from the field
     * names, so readers of the map must use these keys.
     */
    public HashMap toMap(){
        HashMap map = new HashMap();
        // Multiplying by 10 and casting truncates toward zero, which keeps one decimal as an
        // integer. For example, 65.37f becomes 653.7 and then 653, so dividing by 10 gives back
        // 65.3.
        map.put("weight", (int)(getWeight()*10)); // 整数类型
        map.put("fat", (int)(getFat()*10)); // 整数类型
        map.put("bone", (int)(getBone()*10)); // 整数类型
        map.put("water", (int)(getWater()*10)); // 整数类型
        map.put("muscle", (int)(getMuscle()*10)); // 整数类型

        // The time is sent as text with a 24-hour clock, to the second.
        map.put("time", DateUtils.formatDate(getMeasuredAt(), "yyyy-MM-dd HH:mm:ss"));

        map.put("connectType", getConnectType());
        // lng and lat go in as unscaled doubles, unlike the body values above.
        map.put("lng",getLng());
        map.put("lat",getLat());
        map.put("isInputed", getInputed());

        map.put("isRemoved", getRemoved());
        map.put("ip", getIp());

        return map;
    }
}
