package rsba.erv.bible.study.app.model;

/**
 * A bookmark folder; bookmarks refer to it by id.
 */
public class FolderCard {
    private int id;
    private String title;

    public FolderCard(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
