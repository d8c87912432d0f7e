/*
 * Plays drills through TasksActivityTest's helpers and builds a ResultActivity from the intent
 * that the finish button produces. It checks the summary text, the score dialog, the saved records
 * and where each way out leads. Records are kept in shared preferences, one key per range. A
 * mixed-operation round scoring above the stored value replaces that key and shows the "НОВЫЙ
 * РЕКОРД!!!" toast, while ties, lower scores and the single-operation drills tested leave it
 * unchanged. The tests rely on each one starting from the zero records the menu writes.
 */
package zentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zentatix.TasksActivityTest.answerRight;
import static zentatix.TasksActivityTest.answerWrong;
import static zentatix.TasksActivityTest.start;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Keys in the order records joins them: LOW, MID, HIGHT, so "0 20 0" means only the middle
     * record is 20.
     */
    static final String[] RECORDS = {"LOW_Record", "MID_Record", "HIGHT_Record"};

    /** Plays a drill with the given number of right answers, then ends it with its finish button. */
    static ResultActivity play(int level, int button, int right) {
        TasksActivity drill = start(level, button);
        // Each right answer scores 10, so right = 2 gives the 20 seen in the records below.
        for (int i = 0; i < right; i++) answerRight(drill);
        // The intent from finish carries the score, range and summary, so the results screen sees
        // exactly what the drill produced.
        return Robolectric.buildActivity(ResultActivity.class, TasksActivityTest.finish(drill)).setup().get();
    }

    static String records(ResultActivity results) {
        SharedPreferences prefs = results.getSharedPreferences(ResultActivity.APP_PREFERENCES, Context.MODE_PRIVATE);
        StringBuilder all = new StringBuilder();
        // A missing key would appear as "null" in the joined string, so an unwritten record shows
        // up in the comparison.
        for (String key : RECORDS) all.append(prefs.getString(key, null)).append(' ');
        return all.toString().trim();
    }

    @Test
    public void resultsShowSummaryHistoryAndScore() {
        TasksActivity drill = start(R.id.radioButtonMID, R.id.bstartADDITION);
        answerRight(drill);
        // The example still on screen after the first answer is the one answered wrongly next, so
        // it is captured before answerWrong replaces it.
        String wrong = ((TextView) drill.findViewById(R.id.mainL)).getText().toString();
        int answer = TasksActivityTest.solve(wrong);
        answerWrong(drill);
        ResultActivity results = Robolectric.buildActivity(ResultActivity.class,
                TasksActivityTest.finish(drill)).setup().get();
        String shown = ((TextView) results.findViewById(R.id.result_text_area)).getText().toString()
                .replace('\u00a0', ' ');
        // One right and one wrong addition give 10 points, 2 in total and 50.0% for addition,
        // while subtraction stays at 0.0%. The second history entry must repeat the wrong example
        // and its right answer.
        for (String line : new String[] {"ОЧКИ: 10", "Всего: 2", "Правильные: 1", "Ошибки: 1",
                "Уровень сложности: средний", "сложение 50.0%", "вычитание 0.0%", "Затрачено времени",
                "1.", "+10", "2.", wrong.trim(), "ответ " + answer}) {
            assertTrue(line, shown.contains(line));
        }
        assertEquals("набранные очки: 10",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An addition drill sets no record, so no toast appears even though 10 beats the stored 0.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void randomRoundThatBeatsTheRecordOfItsRangeSavesIt() {
        int[] levels = {R.id.radioButtonLOW, R.id.radioButtonMID, R.id.radioButtonHIGHT};
        // Each round scores 10 into its own range and the earlier records remain, so the joined
        // string fills from left to right.
        String[] saved = {"10 0 0", "10 10 0", "10 10 10"};
        for (int i = 0; i < levels.length; i++) {
            ShadowToast.reset();
            assertEquals(saved[i], records(play(levels[i], R.id.bstartFREEDOM, 1)));
            assertEquals("НОВЫЙ РЕКОРД!!!", ShadowToast.getTextOfLatestToast());
        }
        MainScreen menu = MainScreenTest.open();
        // The menu reads the same preferences, so its MID label shows the new record.
        assertTrue(((TextView) menu.findViewById(R.id.radioButtonMID)).getText().toString().contains("рекорд: 10"));
    }

    @Test
    public void tiesLowerScoresAndOtherDrillsLeaveTheRecords() {
        // This first round sets MID to 20; the later ones tie it, score lower, use addition or use
        // the table, and none of them may change it.
        play(R.id.radioButtonMID, R.id.bstartFREEDOM, 2);
        ShadowToast.reset();
        assertEquals("0 20 0", records(play(R.id.radioButtonMID, R.id.bstartFREEDOM, 2)));
        assertEquals("0 20 0", records(play(R.id.radioButtonMID, R.id.bstartFREEDOM, 1)));
        assertEquals("0 20 0", records(play(R.id.radioButtonMID, R.id.bstartADDITION, 3)));
        assertEquals("0 20 0", records(play(R.id.radioButtonLOW, R.id.bstartMULTIPLICATION_TABLE, 3)));
        // The reset comes after the first round, so only toasts from the four later rounds are
        // counted.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    static String started(ResultActivity results) {
        // Every exit finishes the results screen as well as starting the next one.
        assertTrue(results.isFinishing());
        return shadowOf(results).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuBackAndRestartLeaveTheResults() {
        ResultActivity results = play(R.id.radioButtonMID, R.id.bstartADDITION, 0);
        results.findViewById(R.id.RLbmenu).performClick();
        assertEquals(MainScreen.class.getName(), started(results));

        results = play(R.id.radioButtonMID, R.id.bstartADDITION, 0);
        results.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainScreen.class.getName(), started(results));

        results = play(R.id.radioButtonMID, R.id.bstartADDITION, 0);
        // The menu key opens a list dialog whose first item returns to the menu.
        results.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("МЕНЮ", menu.getItems()[0]);
        menu.clickOnItem(0);
        assertEquals(MainScreen.class.getName(), started(results));

        TasksActivity game = start(R.id.radioButtonHIGHT, R.id.bstartgame);
        // The game's own intent is kept so that the restart intent can be compared with it.
        Intent played = game.getIntent();
        results = Robolectric.buildActivity(ResultActivity.class, TasksActivityTest.finish(game)).setup().get();
        results.findViewById(R.id.RLrestart).performClick();
        assertTrue(results.isFinishing());
        Intent again = shadowOf(results).getNextStartedActivity();
        assertEquals(TasksActivity.class.getName(), again.getComponent().getClassName());
        // The different defaults, -1 and -2, make an extra missing on either side fail instead of
        // matching.
        for (String key : new String[] {"StartMIN", "StartMAX", "OPERATION_NUM"}) {
            assertEquals(played.getIntExtra(key, -1), again.getIntExtra(key, -2));
        }
        // Restart keeps the timed mode and the level name, so a game restarts as a game.
        assertTrue(again.getBooleanExtra("switchTimer", false));
        assertEquals("тяжелый", again.getStringExtra("level"));
    }
}
