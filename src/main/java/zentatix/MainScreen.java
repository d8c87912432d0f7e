/*
 * Main menu activity: the player picks a difficulty range, sees the stored record for each level,
 * and launches TasksActivity with the chosen settings passed as intent extras. onCreate sizes
 * every control from the screen size measured by ScreenRes, hides the training buttons and writes
 * a "0" record for any level that has none. The difficulty handlers set StartMIN, StartMAX and
 * level, and the mode handlers set operation and switchTIMER. startApp then copies all five fields
 * into the intent, so a handler must change them before calling it. buttonStartTRAINING and
 * buttonStartBACKtoMENU swap between two button sets by toggling visibility, so only one set is
 * shown at a time.
 */
package zentatix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

public class MainScreen extends Activity{
	
	/**
	 * Name of the preferences file that holds the records. ResultActivity declares the same value,
	 * so both activities read and write one file.
	 */
	public static final String APP_PREFERENCES = "myPrefFile";
	
	private Button bstartgame;// Кнопка начала игры
	private Button bstartADDITION;// Кнопка начала сложения
	private Button bstartSUBSTRACTION;// Кнопка начала вычитания
	private Button bstartMULTIPLICATION;// Кнопка начала умножения
	private Button bstartDIVISION;// Кнопка начала деления
	private Button bstartFREEDOM;// Кнопка начала случайного примера
	private Button bstartMULTIPLICATION_TABLE;// Кнопка начала таблицы умножения
	private Button bstartTRAINING;// Кнопка тренировки
	private Button bEXIT;// Кнопка выхода из приложения
	private Button bBACKtoMENU;// Кнопка возврата в меню
	
    private RadioButton radioButtonLOW; // лёгкий
    private RadioButton radioButtonMID; // средний
    private RadioButton radioButtonHIGHT; // тяжёлый
	
	/**
	 * The default range 1..100 matches the MID radio button checked in onCreate and the level set
	 * there, so starting without touching a difficulty uses the medium settings.
	 */
	int StartMIN = 1;
	int StartMAX = 100;
	/**
	 * Sent as OPERATION_NUM. The four arithmetic buttons set 0 to 3, and both random modes set 4.
	 * ResultActivity saves records only for code 4.
	 */
	int operation = 0;
	int DisplayW = 0;
	int DisplayH = 0;
	int TextH = 0;
	int old_score = 0;
	int last_score = 0;
	int new_record = 0;
	
	/**
	 * Sent as switchTimer. Only buttonStart sets it to true; every training button resets it to
	 * false.
	 */
	boolean switchTIMER = false;
	String level="";
	
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences mSettings = getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
		mSettings.getString("LOW_Record", "0");
		mSettings.getString("MID_Record", "0");
		mSettings.getString("HIGHT_Record", "0");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_screen);
		bstartgame = findViewById(R.id.bstartgame);
		bstartADDITION = findViewById(R.id.bstartADDITION);
		bstartSUBSTRACTION = findViewById(R.id.bstartSUBSTRACTION);
		bstartMULTIPLICATION = findViewById(R.id.bstartMULTIPLICATION);
		bstartDIVISION = findViewById(R.id.bstartDIVISION);
		bstartFREEDOM = findViewById(R.id.bstartFREEDOM);
		bstartMULTIPLICATION_TABLE = findViewById(R.id.bstartMULTIPLICATION_TABLE);
        bstartTRAINING = findViewById(R.id.bstartTRAINING);
        bEXIT = findViewById(R.id.bEXIT);
        bBACKtoMENU = findViewById(R.id.bBACKtoMENU);
        
        
        radioButtonLOW = findViewById(R.id.radioButtonLOW);
        radioButtonMID = findViewById(R.id.radioButtonMID);
        radioButtonHIGHT = findViewById(R.id.radioButtonHIGHT);
        // Must run before the font calculation below; otherwise DisplayH and DisplayW are still 0,
        // so TextH and every size derived from it become 0.
        ScreenRes();//Разрешение
        // -------------------------------------- Размер шрифта
        TextH = ((((DisplayH+DisplayW)/2)/100)*4);
        // Radio labels use three quarters of TextH; with TextH 60 that is 60-15=45 px.
        radioButtonLOW.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH-(TextH/4));
        radioButtonMID.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH-(TextH/4));
        radioButtonHIGHT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH-(TextH/4));
        bstartgame.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        // Main buttons are four text heights tall, e.g. 240 px when TextH is 60.
        bstartgame.setHeight(4*TextH);
        bstartADDITION.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        bstartSUBSTRACTION.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        bstartMULTIPLICATION.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        bstartDIVISION.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        bstartFREEDOM.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        bstartMULTIPLICATION_TABLE.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        bstartTRAINING.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        bstartTRAINING.setHeight(4*TextH);
        bEXIT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        // The exit button spans half the screen width, e.g. 540 px on a 1080 px wide display.
        bEXIT.setWidth(DisplayW/2);
        bEXIT.setHeight(4*TextH);
        bBACKtoMENU.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextH);
        // Only MID starts checked, matching StartMAX 100 and the level string set below.
        radioButtonLOW.setChecked(false);
        radioButtonMID.setChecked(true);
        radioButtonHIGHT.setChecked(false);
		
        
        
      //прячем кнопки 
        bstartADDITION.setVisibility(View.GONE);
        bstartSUBSTRACTION.setVisibility(View.GONE);
        bstartMULTIPLICATION.setVisibility(View.GONE);
        bstartDIVISION.setVisibility(View.GONE);
        bstartFREEDOM.setVisibility(View.GONE); 
        bstartMULTIPLICATION_TABLE.setVisibility(View.GONE);
        bBACKtoMENU.setVisibility(View.GONE);
        level = "средний";
        
      //-----------
      //Записываем нулевые рекорды, если их ещё нет
        SharedPreferences settings1 = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        if(settings1.getString("LOW_Record","")=="")
        	{
        	Editor editor = settings1.edit();
    		editor.putString("LOW_Record","0");
    		editor.commit();
            }
        //-----------
        SharedPreferences settings2 = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        if(settings2.getString("MID_Record","")=="")
        	{
        	Editor editor = settings2.edit();
    		editor.putString("MID_Record","0");
    		editor.commit();
            }
        //-----------
        SharedPreferences settings3 = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        if(settings3.getString("HIGHT_Record","")=="")
        	{
        	Editor editor = settings3.edit();
    		editor.putString("HIGHT_Record","0");
    		editor.commit();
            }
        
        //-----------
        SharedPreferences settings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Each record is read after the seeding above and placed inside <big> in the label's HTML,
        // so the number renders larger than the level name.
        String LOW_INFO = settings.getString("LOW_Record","");
        radioButtonLOW.setText(Html.fromHtml("<font color='#ffffff'>ЛЕГКИЙ</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;   рекорд: "+"<font color='#8FE747'><big>"+LOW_INFO+ "</big></font>"));
      //----
        SharedPreferences settings4 = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        String MID_INFO = settings4.getString("MID_Record","");
        radioButtonMID.setText(Html.fromHtml("<font color='#ffffff'>СРЕДНИЙ</font>&nbsp;&nbsp;&nbsp;&nbsp;  рекорд: "+"<font color='#8FE747'><big>"+MID_INFO+"</big></font>"));
      //---
        SharedPreferences settings5 = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        String HIGHT_INFO = settings5.getString("HIGHT_Record","");
        radioButtonHIGHT.setText(Html.fromHtml("<font color='#ffffff'>СЛОЖНЫЙ</font>&nbsp;&nbsp;&nbsp;&nbsp;  рекорд: "+"<font color='#8FE747'><big>"+HIGHT_INFO+"</big></font>"));
	}
	
	
	
	//---------------Кнопка НАЗАД Native
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
	 // Back closes the menu before the default key handling runs.
	 if (keyCode == KeyEvent.KEYCODE_BACK)
	     finish();
	    return super.onKeyDown(keyCode, event);
	 }
		
	//--------------
	public void ScreenRes(){
		
		  	DisplayMetrics dm = new DisplayMetrics();
		    // Fills dm with the default display's size in pixels; the two fields feed the size
		    // calculation in onCreate.
		    getWindowManager().getDefaultDisplay().getMetrics(dm);//метод getMetrix позволяет получить параметры устройства, т.е. длина с шириной 
		    DisplayH =dm.heightPixels;//получаем размеры дисплея
		    DisplayW = dm.widthPixels;
	}
	
	
	
	/**
	 * Sends the current range, operation code, timer flag and level. finish() removes the menu
	 * from the back stack; ResultActivity later opens a new MainScreen, which reloads the records
	 * into the labels.
	 */
	public void startApp(){
		
		
		Intent i = new Intent(MainScreen.this, TasksActivity.class);
		i.putExtra("StartMIN", StartMIN);
		i.putExtra("StartMAX", StartMAX);
		i.putExtra("OPERATION_NUM", operation);//тип операции
		i.putExtra("switchTimer",switchTIMER);
		i.putExtra("level",level);
		startActivity(i);
		finish();
		
	}
	
	
	
	
	
	/**
	 * Timed random-operation game. The two fields are set at once, but TasksActivity starts only
	 * when the player presses OK in the confirmation dialog.
	 */
	public void buttonStart(View v){
		operation = 4; // случайная операция
		switchTIMER= true;
		AlertDialog.Builder adb = new AlertDialog.Builder(MainScreen.this);
		adb.setMessage("Готовы?").setPositiveButton("ОК", new OnClickListener(){
		
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				startApp();
			}
			
		});
		adb.show();		
	}
	

	
	/**
	 * The training handlers differ only in the operation code, and all of them run untimed. They
	 * keep whatever range and level the difficulty buttons last set.
	 */
	public void buttonStartADDITION(View v){
		operation = 0;
		switchTIMER= false;
		startApp();
	}

	public void buttonStartSUBSTRACTION(View v){
		operation = 1;
		switchTIMER= false;
		startApp();
	}

	
	public void buttonStartMULTIPLICATION(View v){
		operation = 2;
		switchTIMER= false;
		startApp();
	}
	
	
	public void buttonStartDIVISON(View v){
		operation = 3;
		switchTIMER= false;
		startApp();
	}

	
	
	public void buttonStartFREEDOM(View v){
		operation = 4; // случайная операция
		switchTIMER= false;
		startApp();
	}

	
	/**
	 * Overrides the range to 1..9 and sets its own level name before starting. StartMAX 9 matches
	 * none of the ranges that ResultActivity saves records for.
	 */
	public void buttonStartMULTIPLICATION_TABLE(View v){
		StartMIN = 1;
		StartMAX = 9;
		level = "таблица умножения";
		operation = 2;// умножение
		switchTIMER= false;
		startApp();
	}
	//========================
	public void buttonStartTRAINING(View v){
        // Shows the training set, including the back button, and hides the difficulty choices,
        // start, training and exit buttons. buttonStartBACKtoMENU reverses exactly these changes.
        bstartADDITION.setVisibility(View.VISIBLE);
        bstartSUBSTRACTION.setVisibility(View.VISIBLE);
        bstartMULTIPLICATION.setVisibility(View.VISIBLE);
        bstartDIVISION.setVisibility(View.VISIBLE);
        bstartFREEDOM.setVisibility(View.VISIBLE); 
        bstartMULTIPLICATION_TABLE.setVisibility(View.VISIBLE);
        
        bBACKtoMENU.setVisibility(View.VISIBLE);
        
        radioButtonLOW.setVisibility(View.GONE);
        radioButtonMID.setVisibility(View.GONE);
        radioButtonHIGHT.setVisibility(View.GONE);
        bstartgame.setVisibility(View.GONE);
        bstartTRAINING.setVisibility(View.GONE);
        bEXIT.setVisibility(View.GONE);
	}
	
	//========================
	public void buttonStartBACKtoMENU(View v){
		
		//прячем кнопки 
        bstartADDITION.setVisibility(View.GONE);
        bstartSUBSTRACTION.setVisibility(View.GONE);
        bstartMULTIPLICATION.setVisibility(View.GONE);
        bstartDIVISION.setVisibility(View.GONE);
        bstartFREEDOM.setVisibility(View.GONE); 
        bstartMULTIPLICATION_TABLE.setVisibility(View.GONE);
        bBACKtoMENU.setVisibility(View.GONE);
        
        radioButtonLOW.setVisibility(View.VISIBLE);
        radioButtonMID.setVisibility(View.VISIBLE);
        radioButtonHIGHT.setVisibility(View.VISIBLE);
        bstartgame.setVisibility(View.VISIBLE);
        bstartTRAINING.setVisibility(View.VISIBLE);
        bEXIT.setVisibility(View.VISIBLE);
		
	}
	
	//=========
    // обработчик нажатия на кнопку (из layout) 
    public void BButtonLOW(View v) {
    	// The three radio buttons are kept exclusive by hand: each handler checks its own button
    	// and unchecks the other two, then sets the range. LOW gives 1..10, MID 1..100 and HIGHT
    	// 1..1000. These maxima are the values ResultActivity uses to pick a record key.
    	radioButtonLOW.setChecked(true);
        radioButtonMID.setChecked(false);
        radioButtonHIGHT.setChecked(false);
        
        StartMIN = 1;
		StartMAX = 10;
		level = "легкий";
    }
    // обработчик нажатия на кнопку (из layout) 
    public void BButtonMID(View v) {
    	radioButtonLOW.setChecked(false);
        radioButtonMID.setChecked(true);
        radioButtonHIGHT.setChecked(false);
      
        StartMIN = 1;
		StartMAX = 100;
		level = "средний";
    }
    
    // обработчик нажатия на кнопку (из layout) 
    public void BButtonHIGHT(View v) {
    	radioButtonLOW.setChecked(false);
        radioButtonMID.setChecked(false);
        radioButtonHIGHT.setChecked(true);
      
        StartMIN = 1;
		StartMAX = 1000;
		level = "тяжелый";
    }
   
	
    
	//===========Обработчик кнопки ВЫХОД
	public void EXIT_app(View v) {
		finish();
	}
			 
}
