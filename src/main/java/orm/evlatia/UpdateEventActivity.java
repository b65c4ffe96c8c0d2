/*
 * Lets the user edit an existing event passed in the intent extra "lstinfobean" and send the
 * changes to a web service as a multipart POST. onCreate fills the form from that event, or from
 * static copies saved before the image picker opened, then starts Searchevents in the background
 * to load hobby names and ids for the interest dialog. onClick opens the pickers and dialogs;
 * submit validates the form, checks connectivity and runs PostData. PostData compresses any newly
 * picked bitmap, builds the JSON through SendjsonData, posts both, parses the reply and shows a
 * dialog that leads to ManageEventsScreen. The static flag check_newimg links these steps by
 * recording whether a new image was picked.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calridex.EventsinfoBean;
import com.calridex.Searchbyhobby_lnfobean;
import com.calridex.UserDatainfobean;
import com.loopj.android.image.SmartImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every interactive view, and onClick tells them apart
 * by view id.
 */
public class UpdateEventActivity extends Activity implements View.OnClickListener {
	final static String url = "http://webapi.hobbyhub.example/V2/?reqType=updateEvent";
	final static String hobbiesurl = "http://webapi.hobbyhub.example/V2/?reqType=hobbies";
	final static String iURL = "http://webapi.hobbyhub.example/V2/images/hobbyIcons/";
	String eventname, eventDescription, eventlocation,
			eventreoccuring;
	/**
	 * Static, like the other saved strings below, so the value outlives an activity instance that
	 * is recreated while the image picker is in front.
	 */
	static String reoccuring;
	EditText et_name, et_description, et_location;
	Searchbyhobby_lnfobean infobean;
	TextView title;
	static TextView et_time, et_date, et_hobby, et_reocuuring;
	ProgressDialog pb;
	BufferedReader reader;
	UserDatainfobean userbean;
	ImageView back_button;
	Button submit;
	EventsinfoBean eventinfo;
	
	SmartImageView addimage;
	DateFormat formatDateTime = DateFormat.getDateTimeInstance();
	Calendar dateTime = Calendar.getInstance();

	InputStream is, is1;
	JSONObject jobj, jobj2;
	JSONArray jarr, jarr2;
	String response, image, id, json, name, description, location, latitude,
			longitude, date, time;
	/**
	 * Starts as the event's own hobby id and changes only when the user picks an item in the
	 * interest dialog; SendjsonData sends it as "hobbyId".
	 */
	static String hobby_id;

	static String eventtime, eventdate, eventhobby;
	/**
	 * "yes" means a new image was picked. It decides whether onCreate restores the saved fields,
	 * whether PostData attaches a file part, and the "newimage" value sent. It is reset to "no" on
	 * back, on a cancelled pick with no bitmap yet, on a fresh onCreate and after a successful
	 * update.
	 */
	static String check_newimg="no";
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	String picturePath = null;
	/**
	 * hobb and Id are filled in step by Searchevents. mStringArray holds the names shown in the
	 * dialog, and hobbinfobean holds one bean per name at the same index. This lets a dialog item
	 * index be mapped to a hobby id. All four stay empty until the background load finishes.
	 */
	ArrayList<Searchbyhobby_lnfobean> hobbinfobean = new ArrayList<Searchbyhobby_lnfobean>();
	ArrayList<String> Id = new ArrayList<String>();
	String[] mStringArray = new String[0];
	ArrayList<String> hobb = new ArrayList<String>();
	Bitmap icon = null;
	Bundle bundle = null;
	/**
	 * Downsampled bitmap from the picker, shown in addimage and compressed by PostData when
	 * check_newimg is "yes".
	 */
	Bitmap bMapRotate = null;

	ByteArrayBody babThumb = null;
	byte[] dataThumb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updateevent);

		addimage = (SmartImageView) findViewById(R.id.create_event_addimage);
		back_button = (ImageView) findViewById(R.id.create_event_back);
		et_name = (EditText) findViewById(R.id.create_event_EventName);
		title = (TextView) findViewById(R.id.title);
		title.setText("Update Event");
		
		et_description = (EditText) findViewById(R.id.create_event_Desrcription);
		et_location = (EditText) findViewById(R.id.create_event_location);

		et_time = (TextView) findViewById(R.id.create_event_time);
		et_date = (TextView) findViewById(R.id.create_event_date);
		et_hobby = (TextView) findViewById(R.id.create_event_hobby);
		et_reocuuring = (TextView) findViewById(R.id.create_event_reoccuring);
		submit = (Button) findViewById(R.id.create_event_buttonsubmit);
		submit.setBackgroundResource(R.drawable.submitbutton);

		userbean = (UserDatainfobean) getApplication();

		// The else branch below and SendjsonData dereference this, so the screen relies on the
		// caller always supplying the extra.
		eventinfo = getIntent().getParcelableExtra("lstinfobean");
		
		// restore the values kept before the image picker was opened, when the screen is recreated
		if(savedInstanceState != null && check_newimg.equalsIgnoreCase("yes"))
		{
			et_hobby.setText(eventhobby);
			et_date.setText(eventdate);
			et_reocuuring.setText(reoccuring);
			et_time.setText(eventtime);
			
		}
		else
		{
			// A fresh start clears any "yes" left in the static flag by an earlier instance.
			check_newimg="no";
			et_date.setText(eventinfo.getDate());
			et_description.setText(eventinfo.getDescription());
			et_hobby.setText(eventinfo.getHobbyname());
			et_location.setText(eventinfo.getLocation());
			et_name.setText(eventinfo.getName());
			et_reocuuring.setText(eventinfo.getReoccuring());
			et_time.setText(eventinfo.getTime());
			hobby_id=eventinfo.getHobbyid();
           addimage.setImageUrl(eventinfo.getImageurl());
		}
		
	
		submit.setOnClickListener(this);
		et_hobby.setOnClickListener(this);
		back_button.setOnClickListener(this);
		et_reocuuring.setOnClickListener(this);
		et_date.setOnClickListener(this);
		et_time.setOnClickListener(this);
		addimage.setOnClickListener(this);

		// Sets year, month and day, which the date dialog uses as its starting date.
		setCurrentDateOnView();

		// The two arguments are the JSON keys read from each hobby object: index 0 is the display
		// name and index 1 is the id.
		new Searchevents().execute("name", "id");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_event_back:
			check_newimg="no";
			finish();
			break;
		case R.id.create_event_addimage:

			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			// The flag is set and the TextView values are copied into statics before the picker
			// starts, so onCreate can restore them if this activity is recreated.
			check_newimg="yes";
			
			
		    eventhobby = et_hobby.getText()
			.toString();
		    eventtime = et_time
					.getText().toString();
		    eventdate = et_date
					.getText().toString();
		    
		    reoccuring= et_reocuuring.getText().toString();
		    
		  
			startActivityForResult(i, RESULT_LOAD_IMAGE);

			break;

		case R.id.create_event_date:
			// Opens on today's date from setCurrentDateOnView, not on the date already in the
			// field.
			Dialog datedial = new DatePickerDialog(UpdateEventActivity.this,
					datePickerListener, year, month, day);

			datedial.show();
			break;
		case R.id.create_event_time:

			Calendar c = Calendar.getInstance();
			// Opens at the current hour and minute in 12-hour mode.
			Dialog timedia = new TimePickerDialog(UpdateEventActivity.this, t,
					c.get(Calendar.HOUR), c.get(Calendar.MINUTE), false);
			timedia.show();
			break;
		case R.id.create_event_hobby:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(
					UpdateEventActivity.this);
			builder2.setTitle("Interests");
			builder2.setItems(mStringArray,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {

							// The same item index is valid for mStringArray and hobbinfobean
							// because Searchevents built both in the same order.
							et_hobby.setText(mStringArray[item]);
							infobean = hobbinfobean.get(item);
							hobby_id = infobean.getId();
							eventhobby = et_hobby.getText()
									.toString();
							
						}
					});
			AlertDialog alert2 = builder2.create();

			alert2.show();
			break;

		case R.id.create_event_reoccuring:
			// The chosen label is written straight into the field and later sent as "reoccuring".
			final CharSequence[] items = { "Once", "Daily", "Weekly", "Monthly" };
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					UpdateEventActivity.this);
			builder1.setTitle("Reoccuring");
			builder1.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					et_reocuuring.setText(items[item]);
				}
			});
			AlertDialog alert = builder1.create();
			alert.show();
			break;
		case R.id.create_event_buttonsubmit:
			eventname = et_name.getText().toString();
			eventtime = et_time
					.getText().toString();
			eventdate = et_date
					.getText().toString();
			eventDescription = et_description.getText().toString();
			eventlocation = et_location.getText().toString();
			reoccuring= et_reocuuring.getText().toString();

			boolean isconnectiondetected = Connectivity
					.checkConnectivity(UpdateEventActivity.this);
			// A validation failure is reported before an offline state, even though connectivity
			// was already checked.
			if (!isValid()) {
				inFo("Please enter all the fields");
			} else if (isconnectiondetected) {
				// Response keys in the order PostData reads them: post[0] is "id" and post[9] is
				// "reoccuring".
				new PostData().execute("id", "name", "description", "image",
						"location", "latitude", "longitude", "date", "time",
						"reoccuring");

			} else {
				inFo("Check your internet connectivity, it might be too slow!");

			}

			break;

		}
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			int year = selectedYear;
			int month = selectedMonth;
			int day = selectedDay;
			// The month from the picker is zero-based, so 1 is added. Nothing is zero-padded and a
			// space is appended, so month index 2 and day 7 give "...-3-7 ".
			et_date.setText(new StringBuilder().append(year).append("-")
					.append(month + 1).append("-").append(day).append(" "));
		}
	};
	TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateTime.set(Calendar.MINUTE, minute);
			// Uses the 24-hour value with no padding, so 9 and 5 give "9:5".
			String Time = (hourOfDay) + ":" + (minute);
			et_time.setText(Time);
		}
	};

	/**
	 * Builds the json field from the form. It does this only if a field differs from the original
	 * event or a new image was picked, and only if isValid passes. Otherwise json keeps its
	 * previous value, which is null if it was never built. PostData calls this just before
	 * building the request.
	 */
	public void SendjsonData() {
		try {
			// The comparison ignores case, so an edit that changes only letter case counts as no
			// change.
			if ((eventinfo.getName().equalsIgnoreCase(et_name.getText()
					.toString())
					&& eventinfo.getDescription().equalsIgnoreCase(
							et_description.getText().toString())
					&& eventinfo.getDate().equalsIgnoreCase(
							et_date.getText().toString())
					&& eventinfo.getTime().equalsIgnoreCase(
							et_time.getText().toString())
					&& eventinfo.getHobbyname().equalsIgnoreCase(
							et_hobby.getText().toString())
					&& eventinfo.getDescription().equalsIgnoreCase(
							et_location.getText().toString())
					&& eventinfo.getHobbyname().equalsIgnoreCase(
							et_reocuuring.getText().toString()))
					&& !check_newimg.equalsIgnoreCase("yes")) {

			} else {

				if (isValid()) {
					JSONObject jobj = new JSONObject();

					jobj.put("name", et_name.getText().toString());
					jobj.put("description", et_description.getText().toString());

					jobj.put("location", et_location.getText().toString());
					jobj.put("time", et_time
							.getText().toString());
					jobj.put("reoccuring", et_reocuuring
							.getText().toString());

					jobj.put("date", et_date
							.getText().toString());
					jobj.put("hobbyId", hobby_id);
					jobj.put("id", eventinfo.getid());
					// Tells the server whether a "file" part comes with this request.
					jobj.put("newimage", check_newimg);
				
				json = jobj.toString().trim();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Written by setCurrentDateOnView and read when the date dialog is created.
	 */
	private int year;
	private int month;
	private int day;

	public void setCurrentDateOnView() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * Sends an empty POST to the hobbies endpoint, reads the whole reply as ISO-8859-1 text and
	 * parses it as a JSON array. It returns null and has no onPostExecute, so the results reach
	 * the dialog only through the shared fields. Errors are only printed, which leaves the lists
	 * holding whatever was added before the failure.
	 */
	public class Searchevents extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String... hobbyname) {

			try {

				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(hobbiesurl);
				HttpResponse httpResponse = client.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}

				is.close();
				response = sb.toString();
				jarr = new JSONArray(response);

				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					hobb.add(jobj.getString(hobbyname[0]));
					Id.add(jobj.getString(hobbyname[1]));

				}

				mStringArray = new String[hobb.size()];
				// toArray fills the presized array in place, so mStringArray ends up holding the
				// names in response order.
				mStringArray = hobb.toArray(mStringArray);

				for (int i = 0; i < mStringArray.length; i++) {

					// Only the id is set on each bean; the name stays in mStringArray at the same
					// index.
					Searchbyhobby_lnfobean bean = new Searchbyhobby_lnfobean();
					bean.setId(Id.get(i));
					hobbinfobean.add(bean);
				}

			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Shows a blocking progress dialog, posts the update in the background, and on success offers
	 * a dialog that moves to ManageEventsScreen.
	 */
	public class PostData extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable and stays up until onPostExecute dismisses pb.
			progressDialog(UpdateEventActivity.this);
		}

		protected String doInBackground(String... post) {

			try {
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				if (check_newimg.equalsIgnoreCase("yes")) {
					ByteArrayOutputStream bosThumb = new ByteArrayOutputStream();

					// PNG is lossless, so the quality argument has no effect. The bytes are
					// wrapped in a body named after the picked file's path.
					bMapRotate.compress(Bitmap.CompressFormat.PNG, 60,
							bosThumb);
					dataThumb = bosThumb.toByteArray();
					Log.d("photo array", "" + dataThumb);
					babThumb = new ByteArrayBody(dataThumb, picturePath);

				}

				// Must run before the parts are added, because it sets the json text sent below.
				SendjsonData();

				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(url);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("eventData", json));
				
				if (check_newimg.equalsIgnoreCase("yes")) {

					reqEntity.addPart("file", babThumb);
				}
				// The event JSON always goes as "eventData". The "file" part is added before it
				// only when a new image was picked.
				reqEntity.addPart("eventData", new StringBody(json));

				request.setEntity(reqEntity);
				HttpResponse httpResponse = client.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				BufferedReader reader1 = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader1.readLine()) != null) {
					sb.append(line + "\n");
				}

				is.close();
				response = sb.toString();

				try {
					// The reply is expected to be a JSON array. The loop keeps the values from the
					// last object only. A parse failure sets jarr2 to null, which onPostExecute
					// reports as "Network Error". Because jarr2 starts null, an I/O failure before
					// this point on the first submit leads to the same message.
					jarr2 = new JSONArray(response);

					for (int i = 0; i < jarr2.length(); i++) {
						jobj2 = jarr2.getJSONObject(i);
						id = jobj2.getString(post[0]);
						name = jobj2.getString(post[1]);
						description = jobj2.getString(post[2]);
						image = jobj2.getString(post[3]);
						location = jobj2.getString(post[4]);
						latitude = jobj2.getString(post[5]);
						longitude = jobj2.getString(post[6]);
						date = jobj2.getString(post[7]);
						time = jobj2.getString(post[8]);
						eventreoccuring = jobj2.getString(post[9]);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					jarr2 = null;
				}

				Log.v("response", "" + response);
			}

			catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e2) {
				e2.printStackTrace();
			} catch (IOException e3) {
				e3.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// pb was created in onPreExecute, so it exists by the time this runs.
			pb.dismiss();
			if (jarr2 == null) {
				Toast.makeText(UpdateEventActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					UpdateEventActivity.this);
			builder.setTitle("HobbyHub");
			builder.setMessage("Event has been updated");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int position) {
							Bundle bundle = new Bundle();
							
							bundle.putString("id", id);
							bundle.putString("name", name);
							bundle.putString("description", description);
							bundle.putString("image", image);
							bundle.putString("location", location);
							bundle.putString("latitude", latitude);
							bundle.putString("longitude", longitude);
							bundle.putString("date", date);
							bundle.putString("time", time);
							bundle.putString("reoccuring", reoccuring);

							Intent intent = new Intent(
									UpdateEventActivity.this,
									ManageEventsScreen.class);
							
							// Clears the flag before leaving so the next instance of this screen
							// starts with no pending image.
							check_newimg="no";
							startActivity(intent);
							// Removes this screen so that going back from ManageEventsScreen does
							// not return to the edit form.
							finish();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Keeps the dialog in pb so that PostData.onPostExecute can dismiss it.
	 */
	private void progressDialog(Activity activity) {
		pb = new ProgressDialog(activity);
		pb.setMessage("Please Wait....");
		pb.setTitle("Updating Event");
		pb.setCancelable(false);

		pb.show();

	}

	private boolean isValid() {
		// Every one of the seven fields must hold something other than whitespace, because trim
		// turns a field of spaces into length 0.
		if (et_name.getText().toString().trim().length() > 0
				&& et_description.getText().toString().trim().length() > 0
				&& et_location.getText().toString().trim().length() > 0
				&& et_reocuuring.getText().toString().trim().length() > 0
				&& et_hobby.getText().toString().trim().length() > 0
				&& et_date.getText().toString().trim().length() > 0
				&& et_time.getText().toString().trim().length() > 0) {

			return true;
		} else {

			return false;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs only for the picker's request with a successful result and data. A cancelled pick
		// leaves the flag "yes" only if an earlier pick already produced a bitmap.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();

			// The MediaStore DATA column gives a file path that BitmapFactory can decode.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

			picturePath = cursor.getString(columnIndex);
			cursor.close();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the dimensions without loading pixels. The second decode
			// uses the sample size computed from those dimensions.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picturePath, options);

			options.inSampleSize = calculateInSampleSize(options, 120, 120);
			options.inJustDecodeBounds = false;
			bMapRotate = BitmapFactory.decodeFile(picturePath, options);

			cursor.close();
			addimage.setImageBitmap(bMapRotate);
		}
		else if (bMapRotate == null) {
			check_newimg="no";
		}
	}

	/**
	 * Picks the smaller of the rounded height and width ratios against the requested size. For a
	 * 1200x900 image and 120x120, heightRatio is round(7.5) = 8 and widthRatio is 10, so 8 is
	 * returned. An image no larger than the request in either dimension gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Shows a cancelable alert with the given message and an OK button that closes it.
	 */
	private void inFo(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				UpdateEventActivity.this);
		builder.setMessage(str).setCancelable(true);
		builder.setTitle("Hobby Hub");
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Runs on every return to the screen, including coming back from the image picker. If there is
	 * no connectivity, it shows a toast and closes the screen.
	 */
	protected void onResume() {
		super.onResume();
		if (!Connectivity.checkConnectivity(UpdateEventActivity.this)) {

			Toast.makeText(getBaseContext() , "Internet Connectivity is not available",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
