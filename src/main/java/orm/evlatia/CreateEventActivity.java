/*
 * Collects an event's name, description, location, interest, date, time and recurrence from a
 * form, uploads them with a picture to a web endpoint, and then opens the created event. On start,
 * Searchevents fetches the interest list in the background and fills hobb, Id, mStringArray and
 * hobbinfobean, which the interest dialog later reads by the same index. Date, time, interest and
 * recurrence are chosen in dialogs that write into the form's text views. On submit every field
 * must be non-blank; PostData then builds the JSON through SendjsonData and sends it with a PNG of
 * the picked or default picture. It parses the returned event into fields, which onPostExecute
 * hands to MainEventScreen in a Bundle.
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
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import com.calridex.Searchbyhobby_lnfobean;
import com.calridex.UserDatainfobean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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

public class CreateEventActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Preferences file "EvlaTia"; SendjsonData reads the "myid" entry from it as the event's
	 * creator.
	 */
	SharedPreferences pref;
	Button submit;
	EditText et_name, et_description, et_location;
	/**
	 * These views are filled only by the picker dialogs, not by typing.
	 */
	TextView et_time, et_date, et_hobby, et_reocuuring;
	/**
	 * Snapshot of the form, taken when submit is pressed and serialized by SendjsonData.
	 */
	String eventname, eventDescription, eventlocation, eventtime, eventdate,
			eventhobby,reoccuring;
	ImageView back_button, addimage;
	InputStream responseStream, is1;
	BufferedReader reader;
	String json;
	JSONObject jobj, jobj2;
	JSONArray jarr, jarr2;
	/**
	 * Filled from the server's reply in PostData; only date and time are forwarded to the next
	 * screen.
	 */
	String date,time,eventreoccuring;
	DateFormat formatDateTime = DateFormat.getDateTimeInstance();
	Calendar dateTime = Calendar.getInstance();
	/**
	 * Seed for the date dialog, set once by setCurrentDateOnView; month is zero-based, as
	 * Calendar.MONTH is.
	 */
	private int year;
	private int month;
	private int day;
	String latitude,longitude;
	/**
	 * Request code matched in onActivityResult to recognise the gallery pick.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * picturePath becomes the upload part's file name; writeToFile replaces it when the default
	 * picture is sent.
	 */
	String picturePath = null, response, hobby_id;
	/**
	 * Holds one bean per interest, in the same order as mStringArray, so a dialog index selects
	 * the matching id.
	 */
	ArrayList<Searchbyhobby_lnfobean> hobbinfobean = new ArrayList<Searchbyhobby_lnfobean>();
	Searchbyhobby_lnfobean infobean;
	ArrayList<String> Id = new ArrayList<String>();
	ProgressDialog loadingDialog;
	static final String url = "http://api.events.example/V2/?reqType=addEvent";

	// Request Type Interests
	static final String hobbiesurl = "http://api.events.example/V2/?reqType=hobbies";
	static final String iURL = "http://api.events.example/V2/images/hobbyIcons/";
	/**
	 * Starts empty, so the interest dialog lists nothing until Searchevents has filled it.
	 */
	String[] mStringArray = {};
	ArrayList<String> hobb = new ArrayList<String>();
	Bitmap icon = null;
	Bundle bundle = null;
	/**
	 * Downscaled picked image; it stays null until the user picks one, which makes PostData send
	 * the default picture.
	 */
	Bitmap bMapRotate = null;
	ByteArrayBody babThumb = null;
	byte[] dataThumb = null;
	UserDatainfobean userbean ;
	/**
	 * Event fields parsed from the server's reply and passed on in the Bundle built by
	 * onPostExecute.
	 */
	String name, description, image, location,
	id,groupid,isfav;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_event);
		pref = getApplicationContext().getSharedPreferences("EvlaTia",
				MODE_PRIVATE);
		addimage = (ImageView) findViewById(R.id.create_event_addimage);
		back_button = (ImageView) findViewById(R.id.create_event_back);
		et_name = (EditText) findViewById(R.id.create_event_EventName);
		et_description = (EditText) findViewById(R.id.create_event_Desrcription);
		et_location = (EditText) findViewById(R.id.create_event_location);
		et_time = (TextView) findViewById(R.id.create_event_time);
		et_date = (TextView) findViewById(R.id.create_event_date);
		et_hobby = (TextView) findViewById(R.id.create_event_hobby);
		et_reocuuring = (TextView) findViewById(R.id.create_event_reoccuring);
		submit = (Button) findViewById(R.id.create_event_buttonsubmit);
	    // The cast requires the app's Application class to be UserDatainfobean.
	    userbean = (UserDatainfobean) getApplication();
		submit.setOnClickListener(this);
		et_hobby.setOnClickListener(this);
		back_button.setOnClickListener(this);
		et_reocuuring.setOnClickListener(this);
		et_date.setOnClickListener(this);
		et_time.setOnClickListener(this);
		addimage.setOnClickListener(this);
		// Seeds year, month and day with today so the date dialog opens on the current date.
		setCurrentDateOnView();
		if (Connectivity.checkConnectivity(this) == true) {

			// The two arguments are the JSON keys read from each interest entry: params[0] for the
			// name, params[1] for the id.
			new Searchevents().execute("name", "id");

		} else {
			showInfo("Check Your Internet Connectivity,It might be too slow!");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_event_back:
			// Finishing here keeps this form off the back stack after returning to
			// ManageEventsScreen.
			Intent intent = new Intent(CreateEventActivity.this,ManageEventsScreen.class);
			startActivity(intent);
			finish();
			break;
		case R.id.create_event_addimage:
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The chosen image's URI comes back through onActivityResult.
			startActivityForResult(i, RESULT_LOAD_IMAGE);

			break;
		case R.id.create_event_date:
			// Opens on the stored seed date; onDateSet writes to locals, so a previous pick does
			// not change where the dialog opens.
			Dialog date = new DatePickerDialog(this, datePickerListener, year,
					month, day);
			date.show();
			break;

		case R.id.create_event_time:
			Calendar c = Calendar.getInstance();
			// The last argument false selects AM/PM display in the dialog.
			Dialog time = new TimePickerDialog(this, t, c.get(Calendar.HOUR),
					c.get(Calendar.MINUTE), false);
			time.show();
			break;

		case R.id.create_event_hobby:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle("Interests");
			// The tapped index addresses both mStringArray and hobbinfobean, which Searchevents
			// built in the same order.
			builder2.setItems(mStringArray,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							et_hobby.setText(mStringArray[item]);
							infobean = hobbinfobean.get(item);
							// hobby_id is what SendjsonData sends as hobbyId; the shown text is
							// not sent.
							hobby_id = infobean.getId();
							eventhobby = et_hobby.getText().toString();
						}
					});
			AlertDialog alert2 = builder2.create();
			alert2.show();
			break;

		case R.id.create_event_reoccuring:
			 final CharSequence[] items = {"Once","Daily","Weekly","Monthly"};
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Reoccuring");
			builder1.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	// Only the label is stored; submit reads it back from the view.
			    	et_reocuuring.setText(items[item]);
			    }
			});
			AlertDialog alert = builder1.create();
			alert.show();
			break;

		case R.id.create_event_buttonsubmit:

			// Values are captured before validation; isValid checks the views themselves, not
			// these strings.
			eventname = et_name.getText().toString();
			eventtime = et_time.getText().toString();
			eventdate = et_date.getText().toString();
			eventDescription = et_description.getText().toString();
			eventlocation = et_location.getText().toString();
			reoccuring = et_reocuuring.getText().toString();

			if (isValid()) {
				if (Connectivity.checkConnectivity(this) == true) {
					// These ten strings are the JSON keys PostData reads from each returned event,
					// as params[0] to params[9].
					new PostData().execute("id", "name","description","image","location","latitude","longitude","date","time","reoccuring");
				} else {
					showInfo("Check Your Internet Connectivity,It might be too slow!");

				}
			} else {
				showInfo("Please enter all the fields");
			}

			break;
		}
	}

	/**
	 * Only doInBackground is overridden, so nothing runs on the UI thread when loading ends; the
	 * lists are read when the interest dialog next opens.
	 */
	public class Searchevents extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			try {

				HttpClient httpclient = new DefaultHttpClient();
				// A POST with no body; the request type is carried in the URL query.
				HttpPost request = new HttpPost(hobbiesurl);

				HttpResponse response2 = httpclient.execute(request);
				HttpEntity resEntity = response2.getEntity();
				responseStream = resEntity.getContent();
				BufferedReader r = new BufferedReader(new InputStreamReader(
						responseStream, "iso-8859-1"), 8);
				StringBuilder total = new StringBuilder();
				String line1;
				while ((line1 = r.readLine()) != null) {
					total.append(line1 + "\n");
				}

				responseStream.close();
				response = total.toString();
				// The reply must be a JSON array of objects holding the keys in params; a
				// JSONException partway leaves hobb and Id partly filled, but mStringArray and
				// hobbinfobean stay unchanged because they are built only after the loop.
				jarr = new JSONArray(response);
				String hobby_name, id;
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					hobby_name = jobj.getString(params[0]);
					hobb.add(hobby_name);
					id = jobj.getString(params[1]);
					Id.add(id);
				}
				mStringArray = new String[hobb.size()];
				mStringArray = hobb.toArray(mStringArray);
				// Each bean carries only the id; bean c pairs with mStringArray[c].
				for (int c = 0; c < mStringArray.length; c++) {
					Searchbyhobby_lnfobean bean = new Searchbyhobby_lnfobean();
					bean.setId(Id.get(c));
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

	TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateTime.set(Calendar.MINUTE, minute);
			// Neither part is zero-padded: hour 9 and minute 5 show as "9:5".
			String Time = hourOfDay + ":" + minute;
			et_time.setText(Time);
		}

	};

	/**
	 * Builds the request JSON from the captured form values into the json field; PostData must
	 * call it before sending.
	 */
	public void SendjsonData() {
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("name", eventname.trim());
			jobj.put("description", eventDescription.trim());
			jobj.put("location", eventlocation.trim());
			jobj.put("time", eventtime);
			jobj.put("reoccuring", reoccuring.trim());
			// Date and time are sent untrimmed; the date text ends with the space that onDateSet
			// appends.
			jobj.put("date", eventdate);
			jobj.put("hobbyId", hobby_id.trim());
			// Falls back to an empty string when no "myid" is stored.
			jobj.put("createdBy",pref.getString("myid",""));

			json = jobj.toString().trim();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reacts only to a completed gallery pick that returned data.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			// The MediaStore DATA column yields the image's file path, which the decoding below
			// needs.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);

			// decode a downscaled copy of the picked image

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picturePath, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, 120, 120);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			// The second decode applies the sample size; a value of 2, for example, halves each
			// side.
			bMapRotate = BitmapFactory.decodeFile(picturePath, options);

			cursor.close();

			// Shows the downscaled image as a preview; the same bitmap is later uploaded.
			addimage.setImageBitmap(bMapRotate);

		}
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 1000-wide, 800-high image against 120x120 gives heightRatio round(6.67)=7 and
		// widthRatio round(8.33)=8, so 7 is chosen; an image already within 120x120 keeps 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Uploads the event and parses the reply on a background thread; the dialogs and navigation
	 * run in onPreExecute and onPostExecute on the UI thread.
	 */
	public class PostData extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a modal wait dialog, which onPostExecute dismisses.
			progressDialog(CreateEventActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				ByteArrayOutputStream bosThumb = new ByteArrayOutputStream();

				if (bMapRotate != null) {

					// The quality value 60 is ignored for PNG, which is lossless.
					bMapRotate.compress(Bitmap.CompressFormat.PNG, 60, bosThumb);
					dataThumb = bosThumb.toByteArray();
					Log.d("photo array", "" + dataThumb);

					babThumb = new ByteArrayBody(dataThumb, picturePath);
				}else{
					
					// The cast requires default_event to be a bitmap drawable.
					Drawable d = getResources().getDrawable(R.drawable.default_event);
				    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
				    bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
				    dataThumb = stream.toByteArray();
				    // writeToFile also replaces picturePath with a timestamp name, so it must run
				    // before the next line uses that name.
				    writeToFile(dataThumb);
				    babThumb = new ByteArrayBody(dataThumb, picturePath);

					
				}
				// Must run before json is placed in the "eventData" part below.
				SendjsonData();
				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httppost = new HttpPost(url);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);
				nameValuePairs.add(new BasicNameValuePair("eventData", json));

				// The server receives two parts: "file" with the PNG bytes and "eventData" with
				// the JSON text.
				reqEntity.addPart("file", babThumb);
				reqEntity
						.addPart("eventData", new StringBody(json));
				httppost.setEntity(reqEntity);

				HttpResponse httpResponse = httpclient.execute(httppost);

				HttpEntity resEntity = httpResponse.getEntity();

				responseStream = resEntity.getContent();
				BufferedReader r = new BufferedReader(new InputStreamReader(
						responseStream, "iso-8859-1"), 8);
				StringBuilder total = new StringBuilder();
				String line1;
				while ((line1 = r.readLine()) != null) {
					total.append(line1 + "\n");
				}

				responseStream.close();
				response = total.toString();
				try {
					// The reply must be a JSON array; when it holds several events, the loop
					// leaves the fields with the last one's values.
					jarr2 = new JSONArray(response);
			
					for (int i = 0; i < jarr2.length(); i++) {

						jobj2 = jarr2.getJSONObject(i);
						id = jobj2.getString(params[0]);
						name = jobj2.getString(params[1]);
						description = jobj2.getString(params[2]);
						image = jobj2.getString(params[3]);
						location = jobj2.getString(params[4]);
						latitude = jobj2.getString(params[5]);
						longitude = jobj2.getString(params[6]);
						date = jobj2.getString(params[7]);
						time = jobj2.getString(params[8]);
						eventreoccuring = jobj2.getString(params[9]);
						// These two keys are read by fixed names rather than from params.
						groupid = jobj2.getString("groupId");
						isfav = jobj2.getString("isfav");
					}
				

				} catch (JSONException e) {
					e.printStackTrace();
					// A null jarr2 tells onPostExecute to report a network error; on an
					// IOException this block is skipped, and jarr2 keeps its earlier value, which
					// is null on the first submit.
					jarr2 = null;
				}
				Log.v("response", "" + response);
				
				
			}

			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Nulling the field prevents a second dismiss of the same dialog.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			if (jarr2 == null) {
				Toast.makeText(CreateEventActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					CreateEventActivity.this);

			alertDialogBuilder.setTitle("EvlaTia");
			alertDialogBuilder.setMessage("Event has been created");

			alertDialogBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int position) {
								// The "reoccuring" entry takes the form's value; the other entries
								// come from the server's reply.
								Bundle mbundle = new Bundle();
								mbundle.putString("id", id);
								mbundle.putString("name", name);
								mbundle.putString("description",
										description);
								mbundle.putString("image", image);
								mbundle.putString("location", location);
								mbundle.putString("latitude", latitude);
								mbundle.putString("longitude", longitude);
								mbundle.putString("date", date);
								mbundle.putString("time", time);
								mbundle.putString("reoccuring",reoccuring);
								mbundle.putString("groupid",groupid);
								mbundle.putString("isfav",isfav);

							

							Intent i = new Intent(CreateEventActivity.this,MainEventScreen.class);
							i.putExtra("createdevent",mbundle);
							// MainEventScreen receives the event Bundle under "createdevent", with
							// "from" set to "search".
							i.putExtra("from","search");
							startActivity(i);
							finish();
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			int year = selectedYear;
			int month = selectedMonth;
			int day = selectedDay;

			// show the selected date as year-month-day
			et_date.setText(new StringBuilder().append(year).append("-")
					.append((month + 1)).append("-").append(day).append(" "));

		}
	};

	/**
	 * Stores today's date as the seed for the date dialog; Calendar.MONTH is zero-based, as
	 * DatePickerDialog expects.
	 */
	public void setCurrentDateOnView() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	private void progressDialog(Activity activity) {
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage("Please Wait....!");
		loadingDialog.setTitle("Adding Event");
		// Not cancelable, so the user waits until PostData's onPostExecute dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	private boolean isValid() {
		boolean valid = false;
		// Trimming makes whitespace-only input count as empty; all seven views must hold text.
		if ((et_name.getText().toString().trim().length() > 0)
				&& (et_description.getText().toString().trim().length() > 0)
				&& (et_location.getText().toString().trim().length() > 0)
				&& (et_reocuuring.getText().toString().trim().length() > 0)
				&& (et_hobby.getText().toString().trim().length() > 0)
				&& (et_date.getText().toString().trim().length() > 0)
				&& (et_time.getText().toString().trim().length() > 0)) {
			valid = true;

		}

		return valid;

	}

	/**
	 * Shows a message in a dialog that the user closes with OK.
	 */
	private void showInfo(String str) {
		String help = str;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(help).setCancelable(true);
		builder.setTitle("Social Brim");
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}

		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so when offline the activity finishes as soon as it
		// opens.
		boolean check = Connectivity.checkConnectivity(CreateEventActivity.this);
		if (check != true) {
			Toast.makeText(getBaseContext(),
					"Internet Connectivity is not available",
					Toast.LENGTH_LONG).show();

			finish();
		}
	}

	/**
	 * Writes the bytes to the "survey" folder on external storage; failures are only logged.
	 */
	public void writeToFile(byte[] body) {

		try {

			File sdcard = Environment.getExternalStorageDirectory();
			File dir = new File(sdcard.getAbsolutePath() + "/survey");
			// mkdirs does nothing when the folder already exists.
			dir.mkdirs();

			// The name is the millisecond clock value plus ".jpg"; PostData then uses it as the
			// upload's file name.
			picturePath = String.format("%d.jpg", System.currentTimeMillis());

			File outFile = new File(dir, picturePath);
			FileOutputStream outStream = new FileOutputStream(outFile);
			outStream.write(body);
			outStream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}                               
}
