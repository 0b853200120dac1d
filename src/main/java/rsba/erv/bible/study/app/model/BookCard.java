/*
 * Mutable holder for one book: its id, title, short title, number, order, a made value and its
 * list of chapters. The card keeps the chapter list object itself, not a copy, so changes made
 * through getChapterCards show up in the card.
 */
package rsba.erv.bible.study.app.model;

import java.util.ArrayList;

/**
 * Класс книги
 */
public class BookCard {
    private int id; // id книги
    private String title; // название книги
    private int num = 0; // номер книги
    private int made = 0;
    private String shortTitle;
    private int order = 0;
    /**
     * Starts empty and stays non-null unless setChapterCards is given null; DailyCard indexes into
     * it by chapter number.
     */
    private ArrayList<ChapterCard> chapterCards = new ArrayList<>();

    public BookCard(int id, String title, int num, int made, String shortTitle, int order) {
        this.id = id;
        setTitle(title);
        setNum(num);
        setMade(made);
        setShortTitle(shortTitle);
        setOrder(order);
        this.chapterCards.clear();
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the held list itself, so callers that add or remove chapters change this card
     * directly.
     */
    public ArrayList<ChapterCard> getChapterCards() {
        return chapterCards;
    }

    /**
     * Stores the reference as given, so later changes to the passed list also change this card.
     */
    public void setChapterCards(ArrayList<ChapterCard> chapterCards) {
        this.chapterCards = chapterCards;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMade() {
        return this.made;
    }

    public void setMade(int made) {
        this.made = made;
    }

    public String getShortTitle() {
        return this.shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
