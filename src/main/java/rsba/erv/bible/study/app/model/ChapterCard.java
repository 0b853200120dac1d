/*
 * Mutable holder for one chapter: its title, the number of its book, its position in that book, a
 * read flag, a numbTextCard value and its list of texts.
 */
package rsba.erv.bible.study.app.model;

import java.util.ArrayList;

/**
 * Класс главы книги
 */
public class ChapterCard {
    private String title; // название главы книги
    /**
     * The constructor does not set this field, so it stays 0 until setNumbTextCard is called.
     */
    private int numbTextCard = 0;
    private int numbBook = 0; // номер книги
    private int position = 0; // позиция главы в книге
    /**
     * DailyCard picks a random index into this list and reads getHead on the chosen text, so a
     * draw needs at least one text here.
     */
    private ArrayList<TextCard> textCards = new ArrayList<>();
    /**
     * False for every new chapter until setRead changes it.
     */
    private boolean read = false;

    public ChapterCard(String title, int numbBook, int position) {
        this.title = title;
        this.numbBook = numbBook;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the held list itself rather than a copy.
     */
    public ArrayList<TextCard> getTextCards() {
        return textCards;
    }

    public void setTextCards(ArrayList<TextCard> textCards) {
        this.textCards = textCards;
    }

    public int getNumbTextCard() {
        return numbTextCard;
    }

    public void setNumbTextCard(int numbTextCard) {
        this.numbTextCard = numbTextCard;
    }

    public int getNumbBook() {
        return numbBook;
    }

    public void setNumbBook(int numbBook) {
        this.numbBook = numbBook;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
