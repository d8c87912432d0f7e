/*
 * Drives the menu activity under Robolectric by clicking its views and reading the intents it
 * starts. It checks the saved records, the level radio buttons, the two button groups that swap
 * visibility, and the extras each drill receives. The static helpers open, click and assertShown
 * are shared with the other test classes, so their drills are built through the same clicks a user
 * makes. Each test opens a fresh activity, and the loops open one per case so that a choice never
 * carries over.
 */
package zentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Buttons of the training group, back button included; they start hidden and take the place of
     * the MENU group once training is opened.
     */
    static final int[] TRAINING = {R.id.bstartADDITION, R.id.bstartSUBSTRACTION,
            R.id.bstartMULTIPLICATION, R.id.bstartDIVISION, R.id.bstartFREEDOM,
            R.id.bstartMULTIPLICATION_TABLE, R.id.bBACKtoMENU};
    /**
     * Views of the main group: the three level choices, the timed game, training and exit;
     * assertShown expects them all to share one visibility at a time.
     */
    static final int[] MENU = {R.id.radioButtonLOW, R.id.radioButtonMID, R.id.radioButtonHIGHT,
            R.id.bstartgame, R.id.bstartTRAINING, R.id.bEXIT};

    /**
     * setup() runs the full lifecycle, so onCreate has filled the records and wired the listeners
     * before a test touches any view.
     */
    static MainScreen open() {
        return Robolectric.buildActivity(MainScreen.class).setup().get();
    }

    /** Clicks a menu button, as the layout binds it, and returns the drill it starts. */
    static Intent click(MainScreen menu, int id) {
        menu.findViewById(id).performClick();
        // getNextStartedActivity consumes the recorded intent and returns null when nothing was
        // started, which lets the game test see that its button asks first.
        return shadowOf(menu).getNextStartedActivity();
    }

    static void assertShown(MainScreen menu, int[] ids, int visibility) {
        // Fails on the first id whose visibility differs, for example a single training button
        // left VISIBLE after back.
        for (int id : ids) assertEquals(visibility, menu.findViewById(id).getVisibility());
    }

    @Test
    public void menuOpensWithZeroRecordsAndTrainingHidden() {
        MainScreen menu = open();
        // A fresh app must have all three record keys written as the string "0", not left absent,
        // because a null default would otherwise come back.
        SharedPreferences prefs = menu.getSharedPreferences(MainScreen.APP_PREFERENCES, Context.MODE_PRIVATE);
        for (String key : new String[] {"LOW_Record", "MID_Record", "HIGHT_Record"}) {
            assertEquals("0", prefs.getString(key, null));
        }
        for (int id : new int[] {R.id.radioButtonLOW, R.id.radioButtonMID, R.id.radioButtonHIGHT}) {
            assertTrue(((TextView) menu.findViewById(id)).getText().toString().contains("рекорд: 0"));
        }
        // MID is checked by default, which is why drills started without a level choice carry
        // StartMAX 100.
        assertTrue(((RadioButton) menu.findViewById(R.id.radioButtonMID)).isChecked());
        assertShown(menu, MENU, View.VISIBLE);
        assertShown(menu, TRAINING, View.GONE);
    }

    @Test
    public void levelChoiceSetsRangeAndLevelOfTheDrill() {
        // Each row holds the radio button, the StartMAX it must produce and the level name the
        // drill receives; StartMIN is 1 for all three.
        Object[][] levels = {{R.id.radioButtonLOW, 10, "легкий"}, {R.id.radioButtonMID, 100, "средний"},
                {R.id.radioButtonHIGHT, 1000, "тяжелый"}};
        for (Object[] level : levels) {
            MainScreen menu = open();
            // HIGHT is clicked first so that the checked state comes from the level click rather
            // than from the default MID; in the HIGHT row it is clicked twice and must stay
            // checked.
            menu.findViewById(R.id.radioButtonHIGHT).performClick();
            menu.findViewById((Integer) level[0]).performClick();
            for (int id : new int[] {R.id.radioButtonLOW, R.id.radioButtonMID, R.id.radioButtonHIGHT}) {
                // Only the chosen button may be checked, so the three act as one group.
                assertEquals(id == (Integer) level[0], ((RadioButton) menu.findViewById(id)).isChecked());
            }
            menu.findViewById(R.id.bstartTRAINING).performClick();
            Intent drill = click(menu, R.id.bstartADDITION);
            assertEquals(1, drill.getIntExtra("StartMIN", -1));
            assertEquals(level[1], drill.getIntExtra("StartMAX", -1));
            assertEquals(level[2], drill.getStringExtra("level"));
        }
    }

    @Test
    public void gameAsksReadyAndStartsTheTimedRandomDrillOnOk() {
        MainScreen menu = open();
        // The game button starts nothing by itself; null here means it opened the dialog instead.
        assertNull(click(menu, R.id.bstartgame));
        AlertDialog ready = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Готовы?", shadowOf(ready).getMessage().toString());
        ready.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper, so idling it lets the start
        // happen before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent drill = shadowOf(menu).getNextStartedActivity();
        assertEquals(TasksActivity.class.getName(), drill.getComponent().getClassName());
        // OPERATION_NUM 4 is also what the FREEDOM button sends, and switchTimer true marks this
        // drill as timed.
        assertEquals(4, drill.getIntExtra("OPERATION_NUM", -1));
        assertTrue(drill.getBooleanExtra("switchTimer", false));
        assertEquals(100, drill.getIntExtra("StartMAX", -1));
        assertEquals("средний", drill.getStringExtra("level"));
        // Starting a drill finishes the menu as well.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void trainingShowsItsButtonsAndBackRestoresTheMenu() {
        MainScreen menu = open();
        menu.findViewById(R.id.bstartTRAINING).performClick();
        assertShown(menu, TRAINING, View.VISIBLE);
        assertShown(menu, MENU, View.GONE);
        menu.findViewById(R.id.bBACKtoMENU).performClick();
        assertShown(menu, MENU, View.VISIBLE);
        assertShown(menu, TRAINING, View.GONE);
    }

    @Test
    public void eachTrainingButtonStartsItsUntimedDrill() {
        // Pairs of button and expected OPERATION_NUM; the table shares 2 with multiplication and
        // differs only in StartMAX 9 and its own level name.
        int[][] drills = {{R.id.bstartADDITION, 0}, {R.id.bstartSUBSTRACTION, 1},
                {R.id.bstartMULTIPLICATION, 2}, {R.id.bstartDIVISION, 3}, {R.id.bstartFREEDOM, 4},
                {R.id.bstartMULTIPLICATION_TABLE, 2}};
        for (int[] d : drills) {
            MainScreen menu = open();
            menu.findViewById(R.id.bstartTRAINING).performClick();
            Intent drill = click(menu, d[0]);
            assertEquals(TasksActivity.class.getName(), drill.getComponent().getClassName());
            assertEquals(d[1], drill.getIntExtra("OPERATION_NUM", -1));
            assertFalse(drill.getBooleanExtra("switchTimer", true));
            boolean table = d[0] == R.id.bstartMULTIPLICATION_TABLE;
            // No level is chosen here, so every other drill keeps the default MID range of 100.
            assertEquals(table ? 9 : 100, drill.getIntExtra("StartMAX", -1));
            assertEquals(table ? "таблица умножения" : "средний", drill.getStringExtra("level"));
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void exitButtonAndBackCloseTheMenu() {
        MainScreen menu = open();
        menu.findViewById(R.id.bEXIT).performClick();
        assertTrue(menu.isFinishing());
        menu = open();
        // The back key is delivered straight to onKeyDown and must finish the menu just as the
        // exit button does.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
    }
}
