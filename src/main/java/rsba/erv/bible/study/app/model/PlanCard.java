/*
 * Holds one reading plan. Its id, title, description, order value and modeId are fixed at
 * construction, while the chosen mode, the start time and the reminder hour and minute change
 * through setters; the plan screen sets them before saving. dayPlanCards starts empty and is
 * filled through the list its getter returns.
 */
package rsba.erv.bible.study.app.model;

import java.util.ArrayList;

/**
 * A reading plan (one PlanTable row) with its day items from the bundled READING_PLANS table.
 */
public class PlanCard {
    private int id;
    private String title;
    private String desc1;
    private int orderVal;
    // the plan's modes, comma-separated; curMode is the index of the chosen one
    private String modeId;
    /**
     * PlanFragment compares each day item's modeId with this value to pick the items of the
     * current mode.
     */
    private int curMode;
    // 0 until the plan is started
    private long timeStart;
    // -1 for no reminder
    private int alarmHour;
    private int alarmMinute;
    /**
     * The getter returns this list itself, so items added through it belong to the plan.
     */
    private ArrayList<ItemPlanCard> dayPlanCards = new ArrayList<>();

    public PlanCard(int id, String title, String desc1, int orderVal, String modeId, int curMode, long timeStart, int alarmHour, int alarmMinute) {
        this.id = id;
        this.title = title;
        this.desc1 = desc1;
        this.orderVal = orderVal;
        this.modeId = modeId;
        this.curMode = curMode;
        this.timeStart = timeStart;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc1() {
        return desc1;
    }

    public int getOrderVal() {
        return orderVal;
    }

    public String getModeId() {
        return modeId;
    }

    public int getCurMode() {
        return curMode;
    }

    public void setCurMode(int curMode) {
        this.curMode = curMode;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public ArrayList<ItemPlanCard> getDayPlanCards() {
        return dayPlanCards;
    }
}
