/*
 * Checks round trips through DAO. A test changes the Model, calls the DAO save method for one
 * table, resets the singletons and relaunches. It then compares the Model loaded on the new start
 * with the values saved. settings() gathers the settings table's values in a fixed order, so one
 * list comparison covers them all.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import rsba.erv.bible.study.app.model.DailyCard;
import rsba.erv.bible.study.app.model.FolderCard;
import rsba.erv.bible.study.app.model.Model;

/** The user's tables: what a save writes, the next start's load gives back. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    @After
    public void tearDown() {
        Launcher.reset();
    }

    static List<Object> settings() {
        Model m = Model.getInstance();
        return Arrays.asList(m.getCurFontSize(), m.getCurSpace(), m.getCurFontColor(), m.getCurBackColor(), m.getCurSpeed(),
                m.getCurPitch(), m.getCurRegim(), m.getSelChapterNum(), m.getCountRating());
    }

    @Test
    public void settingsStartFromTheirDefaultsAndComeBackAsSaved() {
        Launcher.launch();
        // Values from a first launch: the last entry, the launch count, is 1.
        assertEquals(Arrays.asList(18, 100, "#212121", "#FFFFFF", 100, 100, 0, -1, 1), settings());
        Model model = Model.getInstance();
        model.setCurFontSize(30);
        model.setCurSpace(140);
        model.setCurSpeed(70);
        model.setCurPitch(120);
        model.setCurRegim(1);
        model.setSelChapterNum(9);
        DAO.getInstance().saveSettingTable();
        Launcher.reset();
        Launcher.launch();
        // the launch counts itself
        assertEquals(Arrays.asList(30, 140, "#EEEEEE", "#121212", 70, 120, 1, 9, 2), settings());
    }

    @Test
    public void dailyCardsAndFoldersComeBackAsSaved() {
        Launcher.launch();
        DailyCard card = Model.getInstance().getDailyCards().get(2);
        card.setTitle("Renamed");
        card.setHour(6);
        card.setMinute(45);
        // The snapshot is taken before the save, so every listed field must survive the reload,
        // not only the three that were changed.
        List<Object> saved = Arrays.asList(card.getId(), card.getTitle(), card.getChapterIds(), card.getOrderVal(), card.getHour(),
                card.getMinute(), card.getIdBook(), card.getNumbChapter(), card.getNumbText(), card.getPositionChapter(), card.getDate());
        DAO.getInstance().saveDailyTable();
        // Adds folder 2 beside the one existing folder, so the reload must give back two folders.
        Model.getInstance().getFolderCards().add(new FolderCard(2, "Second"));
        DAO.getInstance().saveFolderTable();
        Launcher.reset();
        Launcher.launch();
        card = Model.getInstance().getDailyCards().get(2);
        assertEquals(saved, Arrays.asList(card.getId(), card.getTitle(), card.getChapterIds(), card.getOrderVal(), card.getHour(),
                card.getMinute(), card.getIdBook(), card.getNumbChapter(), card.getNumbText(), card.getPositionChapter(), card.getDate()));
        assertEquals(2, Model.getInstance().getFolderCards().size());
        assertEquals("Second", Model.getInstance().getFolderCardById(2).getTitle());
    }
}
