/*
 * Shows the end-of-round summary passed in its launching intent, reports the score in a dialog,
 * and saves a new per-level record. It then lets the player return to the menu or replay with the
 * same settings. onCreate takes everything from the intent: two HTML fragments, two scores, the
 * text-size base KResScreen and the round settings, which RESTARTAPP sends back unchanged. Records
 * are stored as decimal strings under LOW_Record, MID_Record and HIGHT_Record in the preferences
 * file that MainScreen seeds.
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
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class ResultActivity extends Activity {
	
	public static final String APP_PREFERENCES = "myPrefFile";
	
	private TextView result_text_area;// Текстовая область для вывода результатов
	private TextView TVres; //результаты
	private Button RLbmenu; //Кнопка выхода в меню
	private Button RLrestart; //Кнопка рестарта
	
	String RInfo;//инфо
	String RHistory;//история
	
	int MAIN_Score;//кол-во набранных баллов
	/**
	 * Base text size in pixels, received as KResScreen; every control size in onCreate is derived
	 * from it.
	 */
	int CoffDISPRES; //коэфициент разрешения
	int last_score;// очки последней игры
	int old_score;// старый рекорд
	int min = 1;// минимальное число операции
	int max = 100; // максимальное число операции
	int operation_NUM = 0;// числовой код операции
	boolean switchTimer;
	String level = "";
	boolean AUTOcheck;// автоматическая проверка введенного результата 
	
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.result_layout);
			SharedPreferences mSettings = getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
			mSettings.getString("LOW_Record", "0");
			mSettings.getString("MID_Record", "0");
			mSettings.getString("HIGHT_Record", "0");
			
		result_text_area = findViewById(R.id.result_text_area); 
		RLbmenu = findViewById(R.id.RLbmenu);//BUTTON back to menu
		RLrestart = findViewById(R.id.RLrestart);
		TVres = findViewById(R.id.TVres);
		
		Intent intent = getIntent();
		
		RHistory = intent.getStringExtra("Result_HISTORY");
		RInfo = intent.getStringExtra("Result_INFO");
		// Each default is the field's current value, so a missing int extra leaves 0, or the
		// initial 1..100 range for min and max.
		MAIN_Score = intent.getIntExtra("MAIN_Score", MAIN_Score);
		CoffDISPRES = intent.getIntExtra("KResScreen", CoffDISPRES);
		last_score = intent.getIntExtra("Last_score", last_score);
		min = intent.getIntExtra("StartMIN", min);
		max = intent.getIntExtra("StartMAX", max);
		operation_NUM = intent.getIntExtra("OPERATION_NUM", operation_NUM);
		switchTimer = intent.getBooleanExtra("switchTimer",switchTimer);
		// getStringExtra returns null when the extra is absent, and RESTARTAPP passes that value
		// on as is.
		level = intent.getStringExtra("level");
		AUTOcheck = intent.getBooleanExtra("AC",AUTOcheck);
		
		result_text_area.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		// The scrolling summary uses three quarters of the base size; the other controls use the
		// full size. For example, 60 gives 45 px for the summary.
		result_text_area.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES-(CoffDISPRES/4));
		TVres.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
		RLbmenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
		RLrestart.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoffDISPRES);
		
		String TEXT_INFO = "</table></body></html>";
		
		// The two received fragments are joined and followed by closing table, body and html tags
		// before Html.fromHtml renders them.
		result_text_area.setText(Html.fromHtml(RInfo+RHistory+TEXT_INFO));
		
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// The dialog shows MAIN_Score, while the record checks below compare last_score; the two
		// come from separate extras.
		adb.setMessage("набранные очки: "+Integer.toString(MAIN_Score)).setPositiveButton("ОК", new OnClickListener(){
		
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
			
		});
		adb.show();
		
		 // Built once, and shown only in a branch where a record is beaten.
		 Toast toast = Toast.makeText(getApplicationContext(),
	              "НОВЫЙ РЕКОРД!!!", Toast.LENGTH_SHORT);
	          toast.setGravity(Gravity.TOP, 0, 0);
	          
	          // Only operation code 4 is scored. The level is identified by max alone (10, 100 or
	          // 1000, as set by MainScreen's difficulty handlers), and the timer flag is not
	          // checked. Any other max, such as 9 from the multiplication table, saves nothing.
	          if (operation_NUM==4){
			if (max == 10) {
				SharedPreferences settings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		        Editor editor = settings.edit();
		        // Integer.parseInt throws NumberFormatException if the stored value is not a
		        // number, so this step depends on the "0" that MainScreen seeds.
		        old_score = Integer.parseInt(settings.getString("LOW_Record",""));
		      
		        // Strictly greater wins: with a stored 12, a last_score of 15 writes "15", and a
		        // score of 12 changes nothing.
		        if(old_score<last_score){
		         toast.show();
		         editor.putString("LOW_Record", Integer.toString(last_score));
			     editor.commit();
			     editor.clear();
		        }
		    
			}
			if (max == 100) {
				SharedPreferences settings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		        Editor editor = settings.edit();
		        old_score = Integer.parseInt(settings.getString("MID_Record",""));
		      
		        if(old_score<last_score){
		         toast.show();
		         editor.putString("MID_Record", Integer.toString(last_score));
			     editor.commit();
			     editor.clear();
		        }
		        
			}
			if (max == 1000) {
				SharedPreferences settings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		        Editor editor = settings.edit();
		        old_score = Integer.parseInt(settings.getString("HIGHT_Record",""));
		      
		        if(old_score<last_score){
		         toast.show();
		         editor.putString("HIGHT_Record", Integer.toString(last_score));
			     editor.commit();
			     editor.clear();
		        }
		       
			}
	       }   
	}
	//---------------Кнопки МЕНЮ и НАЗАД Native
		@Override
		public boolean onKeyDown(int K_code, KeyEvent key)
		 {
			// Menu-key dialog. The chosen item is matched by its label text, so a label must be
			// changed both in the array and in the matching check.
			if(K_code==KeyEvent.KEYCODE_MENU){
				  final CharSequence[] menuITEMS = {"МЕНЮ", "РЕСТАРТ"};
				   AlertDialog.Builder adb = new AlertDialog.Builder(this)
				   .setItems(menuITEMS, new DialogInterface.OnClickListener(){
				   @Override
				   public void onClick(DialogInterface dialogInterface, int which) {
				    if(menuITEMS[which].equals("МЕНЮ"))
				    {
				     RLbackmenu();
				    };
				    if(menuITEMS[which].equals("РЕСТАРТ"))
				    {
				     RESTARTAPP();
				    };
				    
				   }
				   });
				   adb.show();
				  }
			 // Back opens the menu screen and finishes this activity before the default key
			 // handling runs.
			 if (K_code == KeyEvent.KEYCODE_BACK)
			     {
			RLbackmenu();	
			
			    }
			 return super.onKeyDown(K_code, key);
			
	      }
		//-----------------------------------
		public void RLbackmenu(){
			
			// A fresh MainScreen reloads the records, so a record saved in onCreate shows up in
			// its labels.
			Intent i = new Intent(ResultActivity.this, MainScreen.class);
			startActivity(i);
			finish();
		}
		//-----------------------------------
		public void RLBmenu(View v){
			
			RLbackmenu();
		}
		
		/**
		 * Replays with the exact settings received, including the AC flag, which MainScreen itself
		 * never sends.
		 */
		public void RESTARTAPP(){
			
			Intent i = new Intent(ResultActivity.this, TasksActivity.class);
			i.putExtra("StartMIN", min);
			i.putExtra("StartMAX", max);
			i.putExtra("OPERATION_NUM", operation_NUM);//тип операции
			i.putExtra("switchTimer",switchTimer);
			i.putExtra("level",level);
			i.putExtra("AC",AUTOcheck);
			startActivity(i);
			finish();
			
		}
		
		public void REstartApp(View v){
			
			RESTARTAPP();
		}

}
