/*
 * Drives the drill screen the way a user does. start picks a level and a drill in the menu, solve
 * parses the example on screen, and type presses keypad buttons for a string, so answerRight and
 * answerWrong never read the activity's fields. An answer is judged as soon as its last digit is
 * typed, with no confirm key, so a wrong answer is built with the same length as the right one.
 * Timed tests use showWindow to let the chronometer tick and idle to advance the main looper's
 * clock, so seconds are counted exactly. The helpers are static and are reused by
 * ResultActivityTest.
 */
package zentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class TasksActivityTest {

    /**
     * Indexed by digit, so KEYS[key - '0'] maps '7' to R.id.b7.
     */
    static final int[] KEYS = {R.id.bzero, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6,
            R.id.b7, R.id.b8, R.id.b9};

    /** Opens the menu, picks the level and starts a drill with its button, as a user does. */
    static TasksActivity start(int level, int button) {
        MainScreen menu = MainScreenTest.open();
        menu.findViewById(level).performClick();
        menu.findViewById(R.id.bstartTRAINING).performClick();
        Intent drill = MainScreenTest.click(menu, button);
        if (drill == null) { // the game asks first
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs the posted click work so the start is recorded before it is read.
            idle(0);
            drill = shadowOf(menu).getNextStartedActivity();
        }
        return Robolectric.buildActivity(TasksActivity.class, drill).setup().get();
    }

    static void idle(int seconds) {
        // idleFor advances the simulated clock and runs the tasks that fall due within it, such as
        // a chronometer tick each second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Robolectric shows the window to the app only when told; the Chronometer ticks from then on. */
    static void showWindow(TasksActivity drill) {
        ReflectionHelpers.callInstanceMethod(drill.findViewById(R.id.main_chrono).getViewRootImpl(),
                "handleAppVisibility", ClassParameter.from(boolean.class, true));
    }

    static String text(TasksActivity drill, int id) {
        return ((TextView) drill.findViewById(id)).getText().toString();
    }

    /** The answer to the example on screen, "N1 op N2 = ". */
    static int solve(String example) {
        // "12 + 7 = " splits into 12, +, 7 and =, so the operands sit at indices 0 and 2 and the
        // operator at 1.
        String[] part = example.trim().split(" ");
        int a = Integer.parseInt(part[0]);
        int b = Integer.parseInt(part[2]);
        switch (part[1]) {
            case "+": return a + b;
            case "-": return a - b;
            case "×": return a * b;
            // Any other operator is taken as ÷ and computed with Java integer division.
            default: return a / b;
        }
    }

    static void type(TasksActivity drill, String keys) {
        for (char key : keys.toCharArray()) {
            // '-' presses minus and 'c' presses clear; any other character must be a digit, or the
            // index falls outside KEYS.
            int id = key == '-' ? R.id.bminus : key == 'c' ? R.id.bclean : KEYS[key - '0'];
            drill.findViewById(id).performClick();
        }
    }

    static void answerRight(TasksActivity drill) {
        // A negative answer is typed with the minus key first, since Integer.toString writes a
        // leading "-".
        type(drill, Integer.toString(solve(text(drill, R.id.mainL))));
    }

    /** A wrong answer as long as the right one, so it is checked by itself too. */
    static void answerWrong(TasksActivity drill) {
        String right = Integer.toString(solve(text(drill, R.id.mainL)));
        int last = right.length() - 1;
        // Only the last digit is bumped, wrapping 9 to 0: 47 becomes 48 and 39 becomes 30, so the
        // length and sign stay those of the right answer.
        type(drill, right.substring(0, last) + (right.charAt(last) - '0' + 1) % 10);
    }

    static Intent finish(TasksActivity drill) {
        // The finish button starts the results screen, and that intent is what ResultActivity is
        // built from.
        drill.findViewById(R.id.bfinish).performClick();
        return shadowOf(drill).getNextStartedActivity();
    }

    @Test
    public void eachDrillShowsExamplesOfItsOwnOperation() {
        // null marks the mixed drill, which must show more than one operator, each of them one of
        // the four known signs.
        Object[][] drills = {{R.id.bstartADDITION, "+"}, {R.id.bstartSUBSTRACTION, "-"},
                {R.id.bstartMULTIPLICATION, "×"}, {R.id.bstartDIVISION, "÷"},
                {R.id.bstartMULTIPLICATION_TABLE, "×"}, {R.id.bstartFREEDOM, null}};
        for (Object[] d : drills) {
            TasksActivity drill = start(R.id.radioButtonMID, (Integer) d[0]);
            Set<String> seen = new HashSet<>();
            // Every one of the forty answers must be counted as right, so good_label ends at 40.
            for (int i = 0; i < 40; i++) {
                String[] part = text(drill, R.id.mainL).trim().split(" ");
                seen.add(part[1]);
                // The table drill keeps both operands between 1 and 9, in line with its StartMAX
                // of 9.
                if (d[0].equals(R.id.bstartMULTIPLICATION_TABLE)) {
                    for (int n : new int[] {Integer.parseInt(part[0]), Integer.parseInt(part[2])}) {
                        assertTrue(n >= 1 && n <= 9);
                    }
                }
                answerRight(drill);
            }
            assertEquals("40", text(drill, R.id.good_label));
            if (d[1] != null) assertEquals(Set.of(d[1]), seen);
            else assertTrue(seen.size() > 1 && Set.of("+", "-", "×", "÷").containsAll(seen));
        }
    }

    @Test
    public void answersAreCheckedByThemselvesCountedAndScored() {
        TasksActivity drill = start(R.id.radioButtonMID, R.id.bstartADDITION);
        answerRight(drill);
        assertEquals("1", text(drill, R.id.good_label));
        // A right answer clears the input for the next example.
        assertEquals("", text(drill, R.id.answerL));
        answerWrong(drill);
        assertEquals("1", text(drill, R.id.bad_label));
        Intent results = finish(drill);
        // One right answer scores 10, the wrong one takes nothing away, and StartMIN is passed on
        // to the results.
        assertEquals(10, results.getIntExtra("MAIN_Score", -1));
        assertEquals(1, results.getIntExtra("StartMIN", -1));
    }

    @Test
    public void keypadReplacesALoneZeroAndHandlesMinusAndClear() {
        TasksActivity drill = start(R.id.radioButtonHIGHT, R.id.bstartADDITION);
        while (Integer.toString(solve(text(drill, R.id.mainL))).length() < 3) answerRight(drill);
        type(drill, "0");
        assertEquals("0", text(drill, R.id.answerL));
        // A digit after a lone 0 replaces it, giving "5" and not "05".
        type(drill, "5");
        assertEquals("5", text(drill, R.id.answerL));
        // Minus replaces "5" with "-" rather than making "-5".
        type(drill, "-");
        assertEquals("-", text(drill, R.id.answerL));
        type(drill, "7");
        assertEquals("-7", text(drill, R.id.answerL));
        // Clear empties the field without judging it, so neither counter moves.
        type(drill, "c");
        assertEquals("", text(drill, R.id.answerL));
        assertEquals("0", text(drill, R.id.good_label));
        assertEquals("0", text(drill, R.id.bad_label));
    }

    static void choose(TasksActivity drill, int key, String item) {
        drill.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The back and menu keys both open this three-item dialog, in this order.
        assertEquals("[МЕНЮ, РЕСТАРТ, ЗАВЕРШИТЬ]", Arrays.toString(dialog.getItems()));
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
        // idle(0) runs the item's posted work before the test reads the outcome.
        idle(0);
    }

    static String started(TasksActivity drill) {
        assertTrue(drill.isFinishing());
        return shadowOf(drill).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuDialogAndButtonsLeadToMenuRestartOrResults() {
        TasksActivity drill = start(R.id.radioButtonMID, R.id.bstartFREEDOM);
        choose(drill, KeyEvent.KEYCODE_BACK, "МЕНЮ");
        assertEquals(MainScreen.class.getName(), started(drill));

        drill = start(R.id.radioButtonMID, R.id.bstartFREEDOM);
        drill.findViewById(R.id.bmenu).performClick();
        assertEquals(MainScreen.class.getName(), started(drill));

        drill = start(R.id.radioButtonMID, R.id.bstartADDITION);
        answerRight(drill);
        answerWrong(drill);
        choose(drill, KeyEvent.KEYCODE_MENU, "РЕСТАРТ");
        // Restart stays in the same activity: nothing is started and both counters return to 0.
        assertFalse(drill.isFinishing());
        assertNull(shadowOf(drill).getNextStartedActivity());
        assertEquals("0", text(drill, R.id.good_label));
        assertEquals("0", text(drill, R.id.bad_label));

        answerRight(drill); // the accuracy counts the new round alone
        choose(drill, KeyEvent.KEYCODE_MENU, "ЗАВЕРШИТЬ");
        // peek leaves the intent in place for started to consume below.
        Intent results = shadowOf(drill).peekNextStartedActivity();
        assertTrue(results.getStringExtra("Result_INFO").contains(
                "сложение   </font><font color='#39e4ca'>" + String.format("%.1f", 100.0) + "%"));
        assertEquals(ResultActivity.class.getName(), started(drill));
    }

    @Test
    public void timedGameEndsInTheResultsWhenTheClockRunsOut() {
        TasksActivity drill = start(R.id.radioButtonMID, R.id.bstartgame);
        showWindow(drill);
        idle(1);
        // One second after the window shows, a 60-second game reads 59.
        assertEquals("59", text(drill, R.id.timer_label));
        idle(58);
        // After 59 seconds nothing has started yet; the 60th second ends the game.
        assertNull(shadowOf(drill).getNextStartedActivity());
        idle(1);
        Intent results = shadowOf(drill).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        // The results carry switchTimer, which a restart from the results screen passes on to
        // replay a timed game.
        assertTrue(results.getBooleanExtra("switchTimer", false));
    }

    @Test
    public void fiveRightAnswersInARowAddTheBonusOfTheRange() {
        // Pairs of level and the seconds a five-answer streak adds: 5, 10 and 20 for LOW, MID and
        // HIGHT.
        int[][] levels = {{R.id.radioButtonLOW, 5}, {R.id.radioButtonMID, 10}, {R.id.radioButtonHIGHT, 20}};
        for (int[] level : levels) {
            TasksActivity drill = start(level[0], R.id.bstartgame);
            showWindow(drill);
            idle(1);
            for (int i = 0; i < 4; i++) answerRight(drill);
            // The wrong answer breaks the first run of four, so no bonus may come before the fifth
            // right answer after it.
            answerWrong(drill);
            for (int i = 0; i < 4; i++) answerRight(drill);
            idle(1);
            // Two seconds gone and no bonus yet: 60 − 2 = 58.
            assertEquals("58", text(drill, R.id.timer_label));
            answerRight(drill);
            idle(1);
            // After the fifth right answer in a row and one more second, MID reads 57 + 10 = 67.
            assertEquals(Integer.toString(57 + level[1]), text(drill, R.id.timer_label));
        }
    }
}
