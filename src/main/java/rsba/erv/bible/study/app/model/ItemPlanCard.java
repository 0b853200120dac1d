/*
 * Mutable holder for one plan item: its id, planId, modeId, day, chapterOrder and chapterNum, all
 * plain ints read and written through getters and setters.
 */
package rsba.erv.bible.study.app.model;

public class ItemPlanCard {
    private int id;
    private int planId;
    private int modeId;
    private int day;
    private int chapterOrder;
    private int chapterNum;

    public ItemPlanCard(int id, int planId, int modeId, int day, int chapterOrder, int chapterNum, int idBook) {
        // Every field is zeroed first and then overwritten with its argument, so after
        // construction each field equals the value passed in.
        this.id = 0;
        this.planId = 0;
        this.modeId = 0;
        this.day = 0;
        this.chapterOrder = 0;
        this.chapterNum = 0;
        setId(id);
        setPlanId(planId);
        setModeId(modeId);
        setDay(day);
        setChapterOrder(chapterOrder);
        setChapterNum(chapterNum);
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlanId() {
        return this.planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getModeId() {
        return this.modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getChapterNum() {
        return this.chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }
}
