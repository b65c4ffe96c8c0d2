/*
 * Collects a new user's profile from sign-in data passed in the "userInfo" bundle, shows it for
 * editing, and forwards the result to ListMainActivity. onCreate copies the bundle into string
 * fields and fills the views. When no Facebook id was passed, it downloads the Google picture in
 * the background and resets the date picker to today. The radio group sets the relationship status
 * and a DatePickerDialog sets the date of birth. On confirm, location and bio are read, isValid
 * checks them, and all fields go into a "myfinalpro" bundle, or an alert is shown.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;
import com.seltavel.ListMainActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

public class NewUserProfileActivity extends Activity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{

	private TextView gender,dob,email,userNameView;
	private ProfilePictureView profilePictureView;
	/**
	 * These hold the values that are forwarded on confirm; userBIO is only filled when the confirm
	 * button is pressed.
	 */
	private String userName= "",userGender= "",userDob= "",userEmail= "",userLocation= "",userProfilePictureView= "",userBIO;
	EditText location,userbio;
	RadioButton single,committed,other;
	/**
	 * myrStatus is always one of "Single", "Committed" or "Any"; myprofilepic is only read from
	 * the bundle when facebookid is null.
	 */
	String myrStatus="Single",myprofilepic,facebookid;
	Button btn_confirm;
	ImageView ppv;
	// selected date
	private int year;
	/**
	 * month is zero-based, as Calendar.MONTH and DatePicker use it, so the displayed text adds 1.
	 */
	private int month;
	private int day;

	/**
	 * Only needs to match between showDialog and onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 990;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.createprofile);

		// If the intent carries no extras, getExtras() returns null and this line throws; the
		// "userInfo" bundle must also be present.
		Bundle bundle = getIntent().getExtras().getBundle("userInfo");
		//facebook 
		userEmail = bundle.getString("email");
		userGender =bundle.getString("gender");
		userName =bundle.getString("userNameView");
		userDob = bundle.getString("dob");
		userLocation =bundle.getString("location");
		userProfilePictureView = bundle.getString("userProfilePic");
		facebookid=bundle.getString("userfacebookId");
		//google
		if(facebookid==null)
		{
			myprofilepic=bundle.getString("googleprofilepic");
		}

		userNameView = (TextView) findViewById(R.id.profile_name);
		gender = (TextView) findViewById(R.id.profile_sex);
		dob = (TextView) findViewById(R.id.profile_dob);
		dpResult = (DatePicker) findViewById(R.id.dpResult2);
		email = (TextView) findViewById(R.id.Email_id);
		location = (EditText) findViewById(R.id.city_name);
		userbio=(EditText)findViewById(R.id.Profile_bio);
		btn_confirm = (Button)findViewById(R.id.profile_confirm);
		btn_confirm.setOnClickListener(this);
		dob.setOnClickListener(this);
		// Get the radio group
		single =(RadioButton)findViewById(R.id.profile_radiobtn_single);
		committed=(RadioButton)findViewById(R.id.profile_radiobtn_Commited);
		other=(RadioButton)findViewById(R.id.profile_radiobtn_Complicated);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup1);
		radioGroup.getCheckedRadioButtonId();
		radioGroup.setOnCheckedChangeListener( this);
		// Matches the default status so confirm always has a value even if no radio button is ever
		// tapped.
		myrStatus="Single";

		userNameView.setText(userName);
		gender.setText(userGender);
		dob.setText(userDob);
		email.setText(userEmail);
		location.setText(userLocation);

		profilePictureView = (ProfilePictureView) findViewById(R.id.profile_image);
		ppv=(ImageView)findViewById(R.id.profile_image_2);
		// The Facebook view is shown first; on the Google path getprofilepic later swaps it for
		// the plain ImageView.
		if (profilePictureView != null) {
			ppv.setVisibility(View.GONE);
			profilePictureView.setVisibility(View.VISIBLE);
			profilePictureView.setCropped(true);
			profilePictureView.setProfileId(userProfilePictureView);
			if(facebookid==null)
			{
				new getprofilepic().execute();
			}
		}
		if(facebookid==null)
		{
			// Only the label and the picker are reset; userDob keeps whatever the bundle supplied,
			// and isValid checks that value.
			setCurrentDateOnView(); 
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		if(id == R.id.profile_radiobtn_single){
			Log.v("Single", id+"");
			single.setBackgroundResource(R.drawable.s1);
			committed.setBackgroundResource(R.drawable.c2);
			other.setBackgroundResource(R.drawable.o2);

			myrStatus="Single";
			System.out.print("single");
		}
		else if(id == R.id.profile_radiobtn_Commited){
			single.setBackgroundResource(R.drawable.s2);
			committed.setBackgroundResource(R.drawable.c1);
			other.setBackgroundResource(R.drawable.o2);

			Log.v("Single", id +"");
			myrStatus="Committed";
		}
		else if(id == R.id.profile_radiobtn_Complicated){
			single.setBackgroundResource(R.drawable.s2);
			committed.setBackgroundResource(R.drawable.c2);
			other.setBackgroundResource(R.drawable.o1);

			Log.v("Single", "i am other"); 
			myrStatus="Any";
		}

	}


	/**
	 * Downloads myprofilepic off the main thread. On any exception bmp stays null, and
	 * onPostExecute then sets a null bitmap, leaving the ImageView empty.
	 */
	public class getprofilepic extends AsyncTask<String, android.R.integer, Bitmap>
	{
		@Override
		protected Bitmap doInBackground(
				String... str) {
			Bitmap bmp;
			bmp = null;
			try {
				URL ulrn = new URL(myprofilepic);
				InputStream in=ulrn.openStream();
				bmp=BitmapFactory.decodeStream(in);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bmp;
		}

		@Override
		protected 	void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
			// The Facebook view is hidden whether or not the download produced a bitmap.
			profilePictureView.setVisibility(View.GONE);
			ppv.setVisibility(View.VISIBLE);
			ppv.setImageBitmap(result);

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.profile_confirm:
			userBIO = userbio.getText().toString();
			// isValid reads the fields, not the views, so the text is copied into them first.
			userLocation = location.getText().toString();
			if(isValid()){
				Bundle finalprofile = new Bundle();
				finalprofile.putString("username",userName);
				finalprofile.putString("dob", userDob);
				finalprofile.putString("location", userLocation);
				finalprofile.putString("rstatus", myrStatus);
				finalprofile.putString("userprofilepic" , userProfilePictureView);
				finalprofile.putString("email", userEmail);
				finalprofile.putString("gender", userGender);
				finalprofile.putString("bio", userBIO);
				// On the Facebook path this is null, and on the Google path userfacebookId is
				// null; Bundle stores null strings as they are.
				finalprofile.putString("googleprofilepic", myprofilepic);
				finalprofile.putString("userfacebookId", facebookid);
				Intent i = new Intent(NewUserProfileActivity.this,ListMainActivity.class);
				i.putExtra("myfinalpro", finalprofile);
				startActivity(i);
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NewUserProfileActivity.this);
				builder.setMessage("Please enter all the fields").setCancelable(
						true);
				builder.setTitle("EvlaTia");
				builder.setCancelable(true);
				builder.setIcon(null);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}); 

				AlertDialog alert = builder.create();
				alert.show();

			}

			break;
		case R.id.profile_dob:
			// Activity.showDialog calls onCreateDialog only the first time for this id and reuses
			// that dialog afterwards.
			showDialog(DATE_DIALOG_ID);
			break;
		}

	}

	//DOB 
	// retrieve current date on setContentView
	public void setCurrentDateOnView() {

		dpResult = (DatePicker) findViewById(R.id.dpResult2);

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		dob.setText("Tap to Enter DOB");
		// A null listener means changes made directly on this picker are not reported back.
		dpResult.init(year, month, day, null);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Opens at the stored year, month and day, which are today on the Google path or the
			// last date picked.
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		return null;
	}



	/**
	 * Example: picking 5 March 1990 gives selectedMonth 2, so userDob becomes "1990-3-5 ", with no
	 * zero padding and a trailing space.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener 
	= new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview

			StringBuilder ssb = new StringBuilder();
			ssb.append(year).append("-").append(month + 1).append("-").append(day).append(" ");
			userDob = ssb.toString();
			dob.setText(new StringBuilder().append(year).append("-")
					.append(month + 1).append("-").append(day)
					.append(" "));

			// set selected date into datepicker also
			dpResult.init(year, month, day, null);

		}
	};

	private DatePicker dpResult;

	/**
	 * The first failing check decides the result. For example, an empty location returns false
	 * without looking at the date. myrStatus is only ever assigned non-null literals in this
	 * class.
	 */
	public boolean isValid(){

		Boolean valid = true;
		Log.v("checks",(userLocation + userDob + myrStatus));
		// The placeholder text, including its trailing space, counts as an empty location.
		if((userLocation == null) || (userLocation.equalsIgnoreCase("")) || (userLocation.equalsIgnoreCase("Fill your location here "))){
			valid = false;

		} else if((userDob == null) || (userDob.equalsIgnoreCase(""))){
			valid = false;

		} else if(myrStatus == null){
			valid = false;
		} 

		return valid;			
	} 

}
