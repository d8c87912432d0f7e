/*
 * Runs a timed arithmetic drill screen: it poses random addition, subtraction, multiplication or
 * division examples, takes digit input from on-screen buttons and scores each answer by how fast
 * it came. Settings arrive as intent extras; Rand_example builds an example and stores its answer
 * in result, the digit handlers fill answerL, and AutoCHECK submits once the typed length matches
 * the answer's length, which routes through check_answer to check_result and then to a fresh
 * example. A chronometer tick either counts elapsed time or, in countdown mode, burns down
 * timeLeft and ends the round through backEnd at zero. backEnd hands an HTML summary and history
 * to ResultActivity, while backmenu returns to MainScreen and may store a new record in shared
 * preferences.
 */
package zentatix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * Activity holding the whole round state in plain fields; every handler runs on the UI thread and
 * mutates these fields directly, so counters, timers and the current example stay consistent
 * without locking.
 */
public class TasksActivity extends Activity {
    /**
     * Preferences file name under which the mixed-mode records are stored as decimal strings.
     */
    public static final String APP_PREFERENCES = "myPrefFile";
    SharedPreferences MyPref;

    private Chronometer main_chrono;

    /**
     * When true, answers are submitted automatically by length; nothing in this class sets it to
     * false, and its value is passed on to ResultActivity.
     */
    boolean AUTOcheck = true;
    /**
     * Expected answer of the example currently shown; its decimal length, including any minus
     * sign, drives auto-submission.
     */
    int result = 0;
    /**
     * Running score of the round, summed from per-answer Score values.
     */
    int MAINScore = 0;
    int last_score = 0;
    int old_score = 0;
    int Score = 0;
    /**
     * Seconds granted per five-answer streak in mixed mode; overwritten with 20, 10 or 5 depending
     * on max before use.
     */
    long add_time = 15;

    /**
     * Seconds remaining in countdown mode. Only the countdown tick lowers it, so in count-up mode
     * the tick never reaches zero unless the streak bonus changes it.
     */
    long timeLeft = 60;
    int good_answer_count = 0;
    int bad_answer_count = 0;

    int ALLexampleCOUNT = 0;
    /**
     * Consecutive correct answers in mixed mode; a wrong answer resets it, and reaching 5 grants
     * extra time and restarts the count.
     */
    int SerialCOUNTExam = 0;

    /**
     * Operation code (0 add, 1 subtract, 2 multiply, 3 divide) of the current example, kept so
     * check_result can credit the right statistics after Rand_example has finished.
     */
    int chek_operation = 0;

    /**
     * Attempt counters per operation are doubles so backEnd's percentage division keeps fractions,
     * e.g. 100 / 3 attempts gives 33.33 rather than 33.
     */
    double count_add = 0;
    double count_subs = 0;
    double count_multi = 0;
    double count_div = 0;
    double good_count_add = 0;
    double good_count_subs = 0;
    double good_count_multi = 0;
    double good_count_div = 0;
    /**
     * Accuracy percentages per operation, filled only by backEnd and only for operations that were
     * attempted.
     */
    double per_count_add = 0;
    double per_count_subs = 0;
    double per_count_multi = 0;
    double per_count_div = 0;

    /**
     * Seconds spent on the last example, floored and clamped to at least 1; the two longs beside
     * it are millisecond offsets from the chronometer base.
     */
    int OneExampleTime = 0;
    long STARTExampleTime = 0;
    long FINISHExampleTime = 0;

    String example;

    private TextView mainL, answerL, good_label, bad_label,MAIN_timeL,timer_lable;
    private Button b1, b2, b3, b4, b5, b6, b7, b8, b9;
    private Button bzero, bminus, bclean;

    /**
     * Maximum number of characters in the answer field, minus sign included.
     */
    int answerLength = 4;
    /**
     * Number range settings; examples draw operands from min up to min + max - 1, so the defaults
     * give 1 to 100.
     */
    int min = 1;
    int max = 100;
    int operation_NUM = 0;

    /**
     * Pixel text sizes derived from screen size: the first for buttons and labels, the second for
     * the example and answer.
     */
    int CoffDISPRES,CoffDISPRES2;

    int DisplayW = 0;
    int DisplayH = 0;
    double TextH = 0;
    double ExapleTextH = 0;

    long main_chronoL = 0;

    /**
     * False runs the chronometer as a count-up clock; true turns the round into a 60-second
     * countdown with bonus time.
     */
    boolean switchTimer=false;

    /**
     * Elapsed time counters advanced by the tick listener, one second per tick, and formatted into
     * ALLTime as HH:MM:SS.
     */
    int hour = 0;
    int minut = 0;
    int sec = 0;
    String sh = "", sm = "", ss = "";

    String Result_INFO = "";//&nbsp; пробел
    /**
     * HTML lines appended per answered example and shown later on the result screen.
     */
    String Result_HISTORY = "";

    String ALLTime = "";

    String level="";

    /**
     * Separate generators for the first operand, the second operand and the operation; they are
     * only ever used for bounded nextInt draws.
     */
    Random firstRandom = new Random();
    Random secondRandom = new Random();
    Random operationRandom = new Random();

    /**
     * Reads the round settings from the intent, binds the views, starts the chronometer, scales
     * text to the screen and shows the first example; the settings must be read before
     * Rand_example, which depends on min, max and operation_NUM.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //removing app's tittle
        setContentView(R.layout.activity_my);

        // Missing extras fall back to the field defaults, so an intent without settings yields
        // addition over 1 to 100 in count-up mode.
        min = getIntent().getIntExtra("StartMIN", min);
        max = getIntent().getIntExtra("StartMAX", max);
        operation_NUM = getIntent().getIntExtra("OPERATION_NUM", operation_NUM);
        switchTimer = getIntent().getBooleanExtra("switchTimer", switchTimer);

        level = getIntent().getStringExtra("level");

        mainL = findViewById(R.id.mainL);
        answerL = findViewById(R.id.answerL);
        good_label = findViewById(R.id.good_label);
        bad_label = findViewById(R.id.bad_label);
        timer_lable = findViewById(R.id.timer_label);
        MAIN_timeL = findViewById(R.id.MAIN_timeL);

        main_chrono = findViewById(R.id.main_chrono);

        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        b4 = findViewById(R.id.b4);
        b5 = findViewById(R.id.b5);
        b6 = findViewById(R.id.b6);
        b7 = findViewById(R.id.b7);
        b8 = findViewById(R.id.b8);
        b9 = findViewById(R.id.b9);
        bzero = findViewById(R.id.bzero);
        bminus = findViewById(R.id.bminus);
        bclean = findViewById(R.id.bclean);

        //----------СЕКУНДОМЕР------------------
        main_chrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            // Runs once per chronometer tick; the clock is built by counting ticks rather than
            // reading the chronometer's own text, which is why Restart can zero it without
            // resetting the chronometer base.
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Carry chain: 59 seconds plus one tick becomes 0 seconds and one more minute, and
                // 60 minutes likewise carries into hours.
                sec=sec+1;
                if (sec == 60) {
                    sec = 0;
                    minut = minut + 1;
                }
                if (minut == 60) {
                    minut = 0;
                    hour = hour + 1;
                }
                if (sec < 10) {
                    ss = "0" + sec;
                } else {
                    ss = Integer.toString(sec);
                }
                if (minut < 10) {
                    sm = "0" + minut;
                }else{
                    sm = Integer.toString(minut);
                 }
                if (hour < 10) {
                    sh = "0" + hour;
                } else {
                    sh = Integer.toString(hour);
                }
                // Each part is zero-padded to two digits, e.g. 1 hour 5 minutes 9 seconds renders
                // as 01:05:09.
                ALLTime=sh+":"+sm+":"+ss;
                if(switchTimer==false) {
                    MAIN_timeL.setText(ALLTime);
                }
                // In countdown mode the label shows the score instead of the clock, while
                // timer_lable shows the remaining seconds.
                if(switchTimer==true) {//таймер вниз
                    timeLeft--;
                    timer_lable.setText(Long.toString(timeLeft));

                    MAIN_timeL.setText(Html.fromHtml("Очки: <font color='#39e4ca'><big>" + MAINScore + "</font>"));
                }

                // Stopping first keeps further ticks from firing while backEnd builds the summary
                // and leaves the screen.
                if (timeLeft == 0) {
                    main_chrono.stop();
                    backEnd();
                }
            }
        });
        main_chrono.start();
        //----------------------------------------

        ScreenRes();

        // Integer arithmetic truncates at each step before the multiply: for a 1080 by 1920
        // screen, 3000 / 2 = 1500, / 100 = 15, times 4 gives 60 px and times 7 gives 105 px.
        TextH = (DisplayH + DisplayW) / 2 / 100 * 4;
        ExapleTextH = (DisplayH + DisplayW) / 2 / 100 * 7;

        CoffDISPRES = (int) TextH;
        CoffDISPRES2 = (int) ExapleTextH;
        // set text size in pixels
        b1.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        b2.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        b3.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        b4.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        b5.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        b6.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        b7.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        b8.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        b9.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);

        mainL.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES2);
        answerL.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES2);

        bzero.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        // The minus key gets double size, 120 px in the 1080 by 1920 example.
        bminus.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES * 2);
        bclean.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);

        timer_lable.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        good_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        bad_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
        MAIN_timeL.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);


        // Creates the first example only after the views exist, since it writes into mainL and
        // answerL.
        Rand_example();
    }

    /**
     * Both the menu key and the back key open the same three-choice dialog; the chosen label is
     * compared against the array to pick menu, restart or finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            final CharSequence[] menuITEMS = {"МЕНЮ", "РЕСТАРТ", "ЗАВЕРШИТЬ"};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(menuITEMS, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // Items are matched by their text, so renaming an entry in menuITEMS
                    // automatically keeps the dispatch in step only if all three comparisons are
                    // changed with it.
                    if(menuITEMS[i].equals("МЕНЮ")){
                        backmenu();
                    }

                    if(menuITEMS[i].equals("РЕСТАРТ")){
                        Restart();
                    }

                    if(menuITEMS[i].equals("ЗАВЕРШИТЬ")){
                        backEnd();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final CharSequence[] menuITEMS = {"МЕНЮ", "РЕСТАРТ", "ЗАВЕРШИТЬ"};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(menuITEMS, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int i) {
                    if(menuITEMS[i].equals("МЕНЮ")){
                        backmenu();
                    }

                    if(menuITEMS[i].equals("РЕСТАРТ")){
                        Restart();
                    }

                    if(menuITEMS[i].equals("ЗАВЕРШИТЬ")){
                        backEnd();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // The key event is still passed on to the superclass after the dialog is shown.
        return super.onKeyDown(keyCode, event);
    }
    //------------------------------------------------

    public void Restart(){
        // Resets score, timers, streak and per-operation counters for a fresh round on the same
        // settings; the chronometer keeps running and the displayed clock restarts from zero on
        // the next tick.
        MAINScore = 0;
        sec = 0;
        minut = 0;
        hour = 0;
        timeLeft = 60;
        good_answer_count = 0;
        bad_answer_count = 0;

        SerialCOUNTExam=0;
        ALLexampleCOUNT=0;
        count_add = count_subs = count_multi = count_div = 0;
        good_count_add = good_count_subs = good_count_multi = good_count_div = 0;


        timer_lable.setText("");
        good_label.setText("0");
        bad_label.setText("0");
        MAIN_timeL.setText("");

        Result_HISTORY="";
        Result_INFO="";

        last_score = 0;

        // A new example replaces the one on screen, so any half-typed answer is discarded.
        Rand_example();
    }

    /**
     * Leaves for MainScreen carrying the current score and, in mixed mode, updates the record for
     * the current range when this score beats it.
     */
    public void backmenu(){
        Intent myI = new Intent(TasksActivity.this, MainScreen.class);
        myI.putExtra("Last_score", MAINScore);
        startActivity(myI);

        // Stopping the chronometer here keeps its tick from ending the round through backEnd after
        // the menu has been chosen.
        main_chrono.stop();
        last_score = MAINScore;

        Toast toast2 = Toast.makeText(getApplicationContext(),"НОВЫЙ РЕКОРД!!!",Toast.LENGTH_SHORT);
        toast2.setGravity(Gravity.TOP, 0, 0);

        // Records exist only for mixed operations and are keyed by max: 10 uses LOW_Record, 100
        // uses MID_Record and 1000 uses HIGHT_Record.
        if(operation_NUM==4) {
            if (max == 10) {
                SharedPreferences sharedP = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
                SharedPreferences.Editor Ed = sharedP.edit();

                // The stored record is parsed as an int; a new one is written only when strictly
                // higher, so tying a record shows no toast and writes nothing.
                old_score = Integer.parseInt(sharedP.getString("LOW_Record", ""));
                if (old_score < last_score) {
                    toast2.show();
                    Ed.putString("LOW_Record", Integer.toString(last_score));
                    Ed.commit();
                    Ed.clear();
                }
            }
            if (max == 100) {
                SharedPreferences sharedP = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
                SharedPreferences.Editor Ed = sharedP.edit();

                old_score = Integer.parseInt(sharedP.getString("MID_Record", ""));

                if (old_score < last_score) {
                    toast2.show();
                    Ed.putString("MID_Record", Integer.toString(last_score));
                    Ed.commit();
                    Ed.clear();
                }
            }

            if (max == 1000) {
                SharedPreferences sharedP = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
                SharedPreferences.Editor Ed = sharedP.edit();

                old_score = Integer.parseInt(sharedP.getString("HIGHT_Record", ""));

                if (old_score < last_score) {
                    toast2.show();
                    Ed.putString("HIGHT_Record", Integer.toString(last_score));
                    Ed.commit();
                    Ed.clear();
                }
            }
        }

        // Closes this screen so the back stack does not return into a finished round.
        finish();
    }

    /**
     * Button handler wired from the layout; it ends the round the same way the dialog's menu
     * choice does.
     */
    public void Bmenu(View v){
        backmenu();
    }

    /**
     * Ends the round: computes per-operation accuracy, builds the HTML summary and opens
     * ResultActivity with it, the history and the round settings.
     */
    public void backEnd() {
        // Accuracy is correct answers as a share of attempts, e.g. 8 additions with 6 correct give
        // 100 / 8 * 6 = 75.0, shown as 75.0%; zero attempts are skipped to avoid dividing by zero.
        if(count_add!=0)
            per_count_add = ((100 / count_add) *good_count_add);

        if(count_subs!=0)
            per_count_subs = ((100 / count_subs) * good_count_subs);

        if(count_multi!=0)
            per_count_multi = ((100 / count_multi) * good_count_multi);

        if(count_div!=0)
            per_count_div = ((100 / count_div) *good_count_div);

        // HTML markup: &nbsp; entities hold the indentation, and each accuracy is formatted with
        // one decimal.
        Result_INFO =
                "&nbsp;&nbsp;" + "<font color='#ffffff'>Набранные ОЧКИ: </font>" + "<font  color='#39e4ca' size='7'><big>" + Integer.toString(MAINScore) + "</big></font>"+
                        "<br>&nbsp;&nbsp;" + "<font color='#ffffff'>Всего: </font>" +  "<font color='#39e4ca'>" + Integer.toString(ALLexampleCOUNT) + "</font>" +
                        "<br>&nbsp;&nbsp;" + "<font color='#ffffff'>Правильные: </font>" + "<font color='#39e4ca'>" +Integer.toString(good_answer_count) + "</font>" +
                        "<br>&nbsp;&nbsp;" + "<font color='#ffffff'>Ошибки: </font>" + "<font color='#39e4ca'>" +Integer.toString(bad_answer_count) + "</font>" +
                        "<br>&nbsp;&nbsp;" + "<font color='#ffffff'>Уровень сложности: </font>" + "<font color='#39e4ca'>" +level + "</font>" +
                "<br>&nbsp;&nbsp;" +"<font color='#ffffff'>|</font>"+

                       "<br>&nbsp;&nbsp;" +"<font color='#ffffff'>Точность:</font>"+
                        "<br>&nbsp;&nbsp;&nbsp;&nbsp;" +"<font color='#ffffff'>сложение   </font>"+ "<font color='#39e4ca'>" + String.format("%.1f", per_count_add) + "%</font>" +
                        "<br>&nbsp;&nbsp;&nbsp;&nbsp;" +"<font color='#ffffff'>вычитание  </font>"+ "<font color='#39e4ca'>" + String.format("%.1f", per_count_subs) + "%</font>" +
                        "<br>&nbsp;&nbsp;&nbsp;&nbsp;" +"<font color='#ffffff'>умножение  </font>"+ "<font color='#39e4ca'>" +String.format("%.1f", per_count_multi)+ "%</font>" +
                        "<br>&nbsp;&nbsp;&nbsp;&nbsp;" +"<font color='#ffffff'>деление    </font>"+ "<font color='#39e4ca'>" + String.format("%.1f", per_count_div) + "%</font>" +
                        "<br>&nbsp;&nbsp;" +"<font color='#ffffff'>|</font>"+
                        "<br>&nbsp;&nbsp;"+"<font color='#ffffff'>Затрачено времени:   </font>"+ "<font color='#39e4ca'>" +ALLTime + "</font>"+
                        "<br><br><br>"
        ;

        // Passes the score twice under different keys along with min, max, operation, timer mode,
        // level and the text size so the next screen has the full round setup.
        Intent myI = new Intent(TasksActivity.this, ResultActivity.class);
        myI.putExtra("Result_INFO", Result_INFO);
        myI.putExtra("Result_HISTORY", Result_HISTORY);
        myI.putExtra("KResScreen", CoffDISPRES);
        myI.putExtra("MAIN_Score", MAINScore);
        myI.putExtra("Last_score", MAINScore);
        myI.putExtra("StartMIN", min);
        myI.putExtra("StartMAX", max);
        myI.putExtra("OPERATION_NUM", operation_NUM);
        myI.putExtra("switchTimer", switchTimer);
        myI.putExtra("level", level);
        myI.putExtra("AC", AUTOcheck);

        finish();
        startActivity(myI);

        main_chrono.stop();

        finish();
    }

    /**
     * Layout button handler that finishes the round on demand.
     */
    public void BResultActivity(View v) {
        backEnd();
    }

    //-------------------------------------------------
    public void ScreenRes() {
        // Stores the default display's size in pixels into DisplayH and DisplayW for the text
        // sizing done in onCreate.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        DisplayH = displayMetrics.heightPixels;
        DisplayW = displayMetrics.widthPixels;
    }


    /**
     * Digit handler: a lone zero is cleared first, then the digit is appended only while fewer
     * than answerLength characters are shown, e.g. "-12" accepts a 3 to make "-123" but nothing
     * further.
     */
    public void n1(View v) {
        Answer_filter();
        String ANS = answerL.getText().toString();

        if (((answerL.getText().toString()).length())<answerLength) {
            ANS = ANS + "1";
            answerL.setText(ANS);
        }

        // Each key press may complete the answer, so the length check runs after every digit.
        AutoCHECK();
    }

    /**
     * Same flow as n1 with the digit 2.
     */
    public void n2(View v) {
        Answer_filter();
        String ANS = answerL.getText().toString();

        if (((answerL.getText().toString()).length())<answerLength) {
            ANS = ANS + "2";
            answerL.setText(ANS);
        }

        AutoCHECK();
    }

    /**
     * Same flow as n1 with the digit 3.
     */
    public void n3(View v) {
        Answer_filter();
        String ANS = answerL.getText().toString();

        if (((answerL.getText().toString()).length())<answerLength) {
            ANS = ANS + "3";
            answerL.setText(ANS);
        }

        AutoCHECK();
    }

    /**
     * Same flow as n1 with the digit 4.
     */
    public void n4(View v) {
        Answer_filter();
        String ANS = answerL.getText().toString();

        if (((answerL.getText().toString()).length())<answerLength) {
            ANS = ANS + "4";
            answerL.setText(ANS);
        }

        AutoCHECK();
    }

    /**
     * Same flow as n1 with the digit 5.
     */
    public void n5(View v) {
        Answer_filter();
        String ANS = answerL.getText().toString();

        if (((answerL.getText().toString()).length())<answerLength) {
            ANS = ANS + "5";
            answerL.setText(ANS);
        }

        AutoCHECK();
    }

    /**
     * Same flow as n1 with the digit 6.
     */
    public void n6(View v) {
        Answer_filter();
        String ANS = answerL.getText().toString();

        if (((answerL.getText().toString()).length())<answerLength) {
            ANS = ANS + "6";
            answerL.setText(ANS);
        }

        AutoCHECK();
    }

    /**
     * Same flow as n1 with the digit 7.
     */
    public void n7(View v) {
        Answer_filter();
        String ANS = answerL.getText().toString();

        if (((answerL.getText().toString()).length())<answerLength) {
            ANS = ANS + "7";
            answerL.setText(ANS);
        }

        AutoCHECK();
    }

    /**
     * Same flow as n1 with the digit 8.
     */
    public void n8(View v) {
        Answer_filter();
        String ANS = answerL.getText().toString();


        if (((answerL.getText().toString()).length())<answerLength) {
            ANS = ANS + "8";
            answerL.setText(ANS);
        }

        AutoCHECK();
    }

    /**
     * Same flow as n1 with the digit 9.
     */
    public void n9(View v) {
        Answer_filter();
        String ANS = answerL.getText().toString();

        if (((answerL.getText().toString()).length())<answerLength) {
            ANS = ANS + "9";
            answerL.setText(ANS);
        }

        AutoCHECK();
    }

    /**
     * Clears the typed answer without submitting it.
     */
    public void nc(View v) {
        answerL.setText("");

        // Only refreshes DisplayH and DisplayW; text sizes are computed once in onCreate, so this
        // does not resize anything.
        ScreenRes();
    }

    /**
     * Zero key: Answer_filter first clears a lone "0", so repeated presses never build "00", and
     * for a result of 0 the single "0" is submitted by AutoCHECK.
     */
    public void nzero(View v) {
        Answer_filter();

        String ANS = answerL.getText().toString();

        if (answerL.getText().toString() != "") {
            if (ANS.length()<answerLength) {
                ANS = ANS + "0";
            }
        }else{
            ANS ="0";
        }

        answerL.setText(ANS);

        AutoCHECK();
    }

    /**
     * Replaces whatever was typed with a lone minus sign, so the sign must be entered before the
     * digits.
     */
    public void nminus(View v) {
        answerL.setText("-");
        AutoCHECK();
    }

    /**
     * Turns a lone "0" into an empty field so a following digit does not produce a leading zero,
     * e.g. "0" then 5 gives "5" rather than "05".
     */
    public void  Answer_filter(){
        String ANS = answerL.getText().toString();
        if(ANS.equals("0")){
            ANS="";
            answerL.setText(ANS);
        }

    }

    /**
     * Submits automatically once the answer is as long as the expected result written out, e.g.
     * result 42 submits after two characters and result -15 after three, whether or not the digits
     * are right.
     */
    public void AutoCHECK(){
        if(AUTOcheck==true){
            // For a one-digit result a minus sign cannot start a correct answer, so the field
            // becomes "0" and is checked at once, e.g. result 7 with minus pressed is scored as
            // the wrong answer 0.
            if (((Integer.toString(result)).length()) ==1&&answerL.getText().toString().equals("-")){
                answerL.setText("0");
                check_answer();}

            // After a submission check_answer empties the field, so this second test cannot fire
            // again for the same press.
            if (answerL.length() == ((Integer.toString(result)).length())) {
                check_answer();
            }
        }
    }


    /**
     * Builds the next example: draws operands, picks the operation, adjusts operands so results
     * stay whole, then stores the answer in result and shows the text in mainL.
     */
    public void Rand_example() {

        // Start time in milliseconds since the chronometer base; check_result subtracts it to time
        // this example.
        STARTExampleTime=SystemClock.elapsedRealtime() - main_chrono.getBase();

        answerL.setText("");
        int N1 = 1;
        int N2 = 1;
        int Res = 0;
        int operationLocal = 0;

        String STR1 = "";
        String STR2 = "";


        // nextInt(max) yields 0 to max - 1, so with min 1 and max 10 operands fall in 1 to 10.
        N1 = (firstRandom.nextInt(max) + min);
        N2 = (secondRandom.nextInt(max) + min);

        // For the 1 to 10 range both operands are redrawn until the first is not smaller than the
        // second, so a subtraction result there is never negative; the rule applies to every
        // operation in that range.
        if (min==1 && max==10 && N1<N2)
            while (N1<N2){
                N1 = (firstRandom.nextInt(max) + min);
                N2 = (secondRandom.nextInt(max) + min);
        }

            // This draw stands only when operation_NUM is outside 0 to 4; each value in that range
            // overrides it below.
            operationLocal = operationRandom.nextInt(4);

        // Mixed mode draws one of the four operations per example and records it in chek_operation
        // for the statistics.
        if(operation_NUM==4)
        {
            operationLocal = operationRandom.nextInt(4);
            chek_operation=operationLocal;
        }

        // Modes 0 to 3 fix a single operation for the whole round.
        if(operation_NUM==0)
        {
            chek_operation=0;
            operationLocal = 0;
        }

        if(operation_NUM==1)
        {
            chek_operation=1;
            operationLocal = 1;
        }
        if(operation_NUM==2)
        {
            chek_operation=2;
            operationLocal = 2;
        }
        if(operation_NUM==3)
        {
            chek_operation=3;
            operationLocal = 3;
        }

        // Multiplication keeps the second operand from the range but limits the first to 1 to 9.
        if (operationLocal == 2) {
            N1 = (firstRandom.nextInt(9) + 1);
        }

        // Division takes a divisor from 1 to 10 and redraws the dividend until it divides evenly,
        // so integer division gives the exact quotient, e.g. 84 ÷ 7 = 12.
        if (operationLocal == 3) {
            N2 = (secondRandom.nextInt(10) + 1);

            while (N1 % N2 != 0) {
                N1 = (firstRandom.nextInt(max) + min);
            }

        }

        if (operationLocal == 0) {
            Res = (N1 + N2);
            STR1 = " + ";
            STR2 = " = ";
        }
        if (operationLocal == 1) {
            Res = (N1 - N2);
            STR1 = " - ";
            STR2 = " = ";
        }
        if (operationLocal == 2) {
            Res = (N1 * N2);
            STR1 = " × ";
            STR2 = " = ";
        }
        if (operationLocal == 3) {
            Res = (N1 / N2);
            STR1 = " ÷ ";
            STR2 = " = ";
        }

        // Shown text ends with " = " so the typed answer can be appended directly when the history
        // line is built.
        example = (Integer.toString(N1) + STR1 + Integer.toString(N2) + STR2);

        result = Res;

        mainL.setText(example);
    }


    /**
     * Scores the typed answer against result: times the example, updates counts, score and streak,
     * and appends a colored history line; it must run before Rand_example replaces example and
     * result.
     */
    public void check_result() {

        // Elapsed milliseconds are floored to whole seconds, e.g. 3400 ms becomes 3 s, and
        // anything under one second counts as 1.
        FINISHExampleTime=SystemClock.elapsedRealtime() - main_chrono.getBase();
        OneExampleTime=(int)(FINISHExampleTime-STARTExampleTime);
        OneExampleTime=OneExampleTime/1000;


        if(OneExampleTime<1)
            OneExampleTime=1;

        // Every submitted example counts toward the total, right or wrong, and its number labels
        // the history line.
        ALLexampleCOUNT=ALLexampleCOUNT+1;

        Toast toast = Toast.makeText(getApplicationContext(),"+20 секунд!!!",Toast.LENGTH_SHORT);
        Toast toast1 = Toast.makeText(getApplicationContext(),"+10 секунд!!!",Toast.LENGTH_SHORT);
        Toast toast2 = Toast.makeText(getApplicationContext(),"+5 секунд!!!",Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.TOP, 0, 0);
        toast1.setGravity(Gravity.TOP, 0, 0);
        toast2.setGravity(Gravity.TOP, 0, 0);

        // An empty field is ignored, leaving counters other than the total untouched.
        if (answerL.getText().toString() != "") {

            int answer = Integer.parseInt(answerL.getText().toString()); // получаем ответ пользователя и преобразуем в инт

            if (result == answer) {


                //---------------КОЭФФИЦИЕНТ БОНУСА ВРЕМЕНИ------------------
                if(operation_NUM==4) {
                    Score=0; //В РЕЖИМЕ СМЕШАННЫХ ЗАДАНИЙ после каждого правильного ответа ОЧКИ обнуляются
                    // Only correct answers in mixed mode extend the streak; the fifth in a row
                    // grants time scaled to max and restarts the streak.
                    SerialCOUNTExam = SerialCOUNTExam + 1;

                    if (SerialCOUNTExam == 5) {
                        SerialCOUNTExam = 0;

                        if (max == 1000) {
                            add_time = 20;
                            timeLeft = timeLeft + add_time;
                            toast.show();
                        }

                        if (max == 100) {
                            add_time = 10;
                            timeLeft = timeLeft + add_time;
                            toast1.show();
                        }

                        if (max == 10) {
                            add_time = 5;
                            timeLeft = timeLeft + add_time;
                            toast2.show();
                        }
                    }
                }
                //---------------------------------


                good_answer_count = good_answer_count + 1;

                // An operation's attempt counter and correct counter both rise here, while the
                // wrong branch raises only the attempt counter.
                if(chek_operation==0)
                    count_add=count_add + 1;

                if(chek_operation==1)
                    count_subs=count_subs+1;

                if(chek_operation==2)
                    count_multi=count_multi+1;

                if(chek_operation==3)
                    count_div=count_div+1;

                if(chek_operation==0)
                    good_count_add=good_count_add + 1;

                if(chek_operation==1)
                    good_count_subs=good_count_subs+1;

                if(chek_operation==2)
                    good_count_multi=good_count_multi+1;

                if(chek_operation==3)
                    good_count_div=good_count_div+1;


//Bonus

                if(OneExampleTime<=3)
                    Score=10;

                // Speed bonus by whole seconds: up to 3 scores 10, 4 to 5 scores 5, 6 to 10 scores
                // 3 and anything slower scores 1.
                if(OneExampleTime>3 && OneExampleTime<=5)
                    Score=5;

                if(OneExampleTime>5 && OneExampleTime<=10)
                    Score=3;

                if(OneExampleTime>10)
                    Score=1;


                // The bonus is added even in count-up mode, where no time is ever granted.
                MAINScore = MAINScore + Score;

                good_label.setText(Integer.toString(good_answer_count));
                Animation anim1=AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
                good_label.startAnimation(anim1);

                // Correct lines are green and show the example with the typed answer, the seconds
                // taken and the points earned.
                Result_HISTORY = Result_HISTORY +
                        "&nbsp;" + "<font color='#ffffff'>" + Integer.toString(ALLexampleCOUNT) + ".</font>" + "&nbsp;&nbsp;" + "<font color='#84fa84'>" + example + answerL.getText().toString() + "</font>" + "<font color='#39e4ca'>&nbsp;&nbsp;&nbsp;" + Integer.toString(OneExampleTime) + " сек.</font>" +
                        "<font color='#39e4ca'>&nbsp; &nbsp;очки &nbsp; +" + Integer.toString(Score) + "</font>" +
                        "<br><br>";

            } else {
                //---------------------------------
                SerialCOUNTExam = 0;
                //---------------------------------
                bad_answer_count = bad_answer_count + 1;

                // A wrong answer breaks the streak in every mode and counts as an attempt for its
                // operation.
                if(chek_operation==0)
                    count_add=count_add + 1;

                if(chek_operation==1)
                    count_subs=count_subs+1;

                if(chek_operation==2)
                    count_multi=count_multi+1;

                if(chek_operation==3)
                    count_div=count_div+1;

                bad_label.setText(Integer.toString(bad_answer_count));
                Animation anim1=AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
                bad_label.startAnimation(anim1);

                // Wrong lines are red and also show the expected result underlined, the seconds
                // taken and no points.
                Result_HISTORY = Result_HISTORY +
                        " &nbsp;" + "<font color='#ffffff'>" + Integer.toString(ALLexampleCOUNT) + ".</font>" + "&nbsp;&nbsp;"+"<font color='#ff7979'>" + example + answerL.getText().toString() + "</font>"+
                        "&nbsp;" + "&nbsp;&nbsp;<font color='#ff7979' >ответ&nbsp;<u>" + Integer.toString(result) + "</u></font>" + "<font color='#39e4ca'>&nbsp;&nbsp;&nbsp;" + Integer.toString(OneExampleTime) + " сек.</font>" +
                        "<br><br>";
            }
        }
    }

    /**
     * Submits the current answer and advances to a new example, skipping an empty field or a lone
     * minus sign so a half-entered negative is not scored.
     */
    public void check_answer() {
        if (!answerL.getText().toString().equals("")&&!answerL.getText().toString().equals("-")) {
            check_result();
            // Runs after check_result because scoring reads example and result, which this call
            // overwrites.
            Rand_example();
            if(switchTimer==true)
                MAIN_timeL.setText(Html.fromHtml("Очки: <font color='#39e4ca'><big>" + MAINScore + "</font>"));
            // The field is cleared again after the score label update, before the new example
            // slides in.
            answerL.setText("");
            Animation anim1=AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
            mainL.startAnimation(anim1);
        }
    }
}
