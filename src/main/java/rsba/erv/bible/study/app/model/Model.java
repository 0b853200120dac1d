/*
 * Holds the app's shared data in one lazily created instance: the book, chapter and user lists,
 * the items the screens have selected, a few screen flags, and the settings with their defaults.
 * The list getters hand out the live ArrayLists, so whatever a caller adds or removes is seen by
 * every other caller. The id lookups scan their list and return the first match or null,
 * getCountBookmark tallies bookmarks by folder, and the colour getters choose the day or night
 * pair from curRegim. getCurChapterCard depends on selChapterNum having been set to a valid
 * chapter index.
 */
package rsba.erv.bible.study.app.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * The app's one state holder: the bundled books and chapters, the user's saved tables (filled by
 * DAO), the current selections of the screens and the settings.
 */
public class Model {
    /**
     * Null until the first getInstance call creates it; after that the same object is returned.
     */
    private static Model instance;

    private Context context;
    private ArrayList<BookCard> bookCards = new ArrayList<>();
    // every chapter of every book in one list; the index is the chapter's position
    private ArrayList<ChapterCard> chapterCards = new ArrayList<>();
    private ArrayList<BookmarkCard> bookmarkCards = new ArrayList<>();
    private ArrayList<FolderCard> folderCards = new ArrayList<>();
    private ArrayList<DailyCard> dailyCards = new ArrayList<>();
    private ArrayList<PlanCard> planCards = new ArrayList<>();
    private ArrayList<NoteCard> noteCards = new ArrayList<>();

    private BookCard curBookCard;
    private TextCard curTextCard;
    private FolderCard curFolderCard;
    private BookmarkCard curBookmarkCard;
    private DailyCard curDailyCard;
    // -1 until a chapter was opened
    private int selChapterNum = -1;
    private int selTextPosition = 0;
    private int selTextNumb = 0;
    private String curPage = "";
    private boolean mainPunkt = false;
    private boolean textScreen = false;
    private String typeStart1 = "-";
    private String textSearchBook = "";
    /**
     * Raised by the settings screen just before a night-mode change and lowered in that screen's
     * onResume.
     */
    private boolean changeTheme = false;

    // settings, kept in SettingTable; colours 1 are the day pair, colours 2 the night pair
    private int curFontSize = 18;
    /**
     * The settings screen's bars for space, speed and pitch start at 100, 50 and 50, so these
     * defaults of 100 sit at progress 0, 50 and 50.
     */
    private int curSpace = 100;
    private String curFontColor1 = "#212121";
    private String curBackColor1 = "#FFFFFF";
    private String curFontColor2 = "#EEEEEE";
    private String curBackColor2 = "#121212";
    private int curSpeed = 100;
    private int curPitch = 100;
    private int curRegim = 0;
    private int countRating = 0;

    /**
     * Synchronized so two threads calling it at once cannot each create an instance.
     */
    public static synchronized Model getInstance() {
        if (instance == null) instance = new Model();
        return instance;
    }

    /**
     * Only keeps the context; it does not fill any list.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Returns the list itself, not a copy; the same holds for every list getter below.
     */
    public ArrayList<BookCard> getBookCards() {
        return bookCards;
    }

    public ArrayList<ChapterCard> getChapterCards() {
        return chapterCards;
    }

    public ArrayList<BookmarkCard> getBookmarkCards() {
        return bookmarkCards;
    }

    public ArrayList<FolderCard> getFolderCards() {
        return folderCards;
    }

    public ArrayList<DailyCard> getDailyCards() {
        return dailyCards;
    }

    public ArrayList<PlanCard> getPlanCards() {
        return planCards;
    }

    public ArrayList<NoteCard> getNoteCards() {
        return noteCards;
    }

    /**
     * A linear scan returning the first book with this id, or null when none matches, so callers
     * must handle null; the folder and plan lookups below work the same way.
     */
    public BookCard getBookCardById(int id) {
        for (BookCard card : bookCards) {
            if (card.getId() == id) return card;
        }
        return null;
    }

    public FolderCard getFolderCardById(int id) {
        for (FolderCard card : folderCards) {
            if (card.getId() == id) return card;
        }
        return null;
    }

    public PlanCard getPlanCardById(int id) {
        for (PlanCard card : planCards) {
            if (card.getId() == id) return card;
        }
        return null;
    }

    /** The number of bookmarks in the folder with this id. */
    public int getCountBookmark(int folderId) {
        // A folder with no bookmarks, or an unknown id, gives 0.
        int count = 0;
        for (BookmarkCard card : bookmarkCards) {
            if (card.getIdFolder() == folderId) count++;
        }
        return count;
    }

    public BookCard getCurBookCard() {
        return curBookCard;
    }

    public void setCurBookCard(BookCard curBookCard) {
        this.curBookCard = curBookCard;
    }

    /** The chapter at selChapterNum. */
    public ChapterCard getCurChapterCard() {
        // Needs selChapterNum to be a valid index: with -1, or a value past the list's end, the
        // ArrayList get throws IndexOutOfBoundsException.
        return chapterCards.get(selChapterNum);
    }

    public TextCard getCurTextCard() {
        return curTextCard;
    }

    public void setCurTextCard(TextCard curTextCard) {
        this.curTextCard = curTextCard;
    }

    public FolderCard getCurFolderCard() {
        return curFolderCard;
    }

    public void setCurFolderCard(FolderCard curFolderCard) {
        this.curFolderCard = curFolderCard;
    }

    public BookmarkCard getCurBookmarkCard() {
        return curBookmarkCard;
    }

    public void setCurBookmarkCard(BookmarkCard curBookmarkCard) {
        this.curBookmarkCard = curBookmarkCard;
    }

    public DailyCard getCurDailyCard() {
        return curDailyCard;
    }

    public void setCurDailyCard(DailyCard curDailyCard) {
        this.curDailyCard = curDailyCard;
    }

    public int getSelChapterNum() {
        return selChapterNum;
    }

    public void setSelChapterNum(int selChapterNum) {
        this.selChapterNum = selChapterNum;
    }

    public int getSelTextPosition() {
        return selTextPosition;
    }

    public void setSelTextPosition(int selTextPosition) {
        this.selTextPosition = selTextPosition;
    }

    public void setSelTextNumb(int selTextNumb) {
        this.selTextNumb = selTextNumb;
    }

    public String getCurPage() {
        return curPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public boolean isMainPunkt() {
        return mainPunkt;
    }

    public void setMainPunkt(boolean mainPunkt) {
        this.mainPunkt = mainPunkt;
    }

    public void setTextScreen(boolean textScreen) {
        this.textScreen = textScreen;
    }

    public String getTypeStart1() {
        return typeStart1;
    }

    public void setTypeStart1(String typeStart1) {
        this.typeStart1 = typeStart1;
    }

    public String getTextSearchBook() {
        return textSearchBook;
    }

    public void setTextSearchBook(String textSearchBook) {
        this.textSearchBook = textSearchBook;
    }

    public boolean isChangeTheme() {
        return changeTheme;
    }

    public void setChangeTheme(boolean changeTheme) {
        this.changeTheme = changeTheme;
    }

    public int getCurFontSize() {
        return curFontSize;
    }

    public void setCurFontSize(int curFontSize) {
        this.curFontSize = curFontSize;
    }

    public int getCurSpace() {
        return curSpace;
    }

    public void setCurSpace(int curSpace) {
        this.curSpace = curSpace;
    }

    /** The text colour of the current day or night mode. */
    public String getCurFontColor() {
        // curRegim 0 picks the day pair; any other value, such as 1, picks the night pair, e.g.
        // "#EEEEEE" for the text.
        return curRegim == 0 ? curFontColor1 : curFontColor2;
    }

    /** The background colour of the current day or night mode. */
    public String getCurBackColor() {
        // Same choice as getCurFontColor: 0 gives "#FFFFFF", and anything else gives "#121212".
        return curRegim == 0 ? curBackColor1 : curBackColor2;
    }

    public String getCurFontColor1() {
        return curFontColor1;
    }

    public void setCurFontColor1(String curFontColor1) {
        this.curFontColor1 = curFontColor1;
    }

    public String getCurBackColor1() {
        return curBackColor1;
    }

    public void setCurBackColor1(String curBackColor1) {
        this.curBackColor1 = curBackColor1;
    }

    public String getCurFontColor2() {
        return curFontColor2;
    }

    public void setCurFontColor2(String curFontColor2) {
        this.curFontColor2 = curFontColor2;
    }

    public String getCurBackColor2() {
        return curBackColor2;
    }

    public void setCurBackColor2(String curBackColor2) {
        this.curBackColor2 = curBackColor2;
    }

    public int getCurSpeed() {
        return curSpeed;
    }

    public void setCurSpeed(int curSpeed) {
        this.curSpeed = curSpeed;
    }

    public int getCurPitch() {
        return curPitch;
    }

    public void setCurPitch(int curPitch) {
        this.curPitch = curPitch;
    }

    public int getCurRegim() {
        return curRegim;
    }

    public void setCurRegim(int curRegim) {
        this.curRegim = curRegim;
    }

    public int getCountRating() {
        return countRating;
    }

    public void setCountRating(int countRating) {
        this.countRating = countRating;
    }
}
