/*
 * Lets the user create a group chat: it loads the user's approved friends into a list, takes a
 * group picture from the gallery, and uploads the group name, creator id, chosen member ids and a
 * 160x160 PNG to the createGroup endpoint. onCreate starts ShowfriendList; onActivityResult stores
 * picturePath and shows a preview; the create button checks picturePath, a non-empty name and a
 * non-empty member list from the application object, then runs Creategroup. Both tasks write the
 * shared response and is fields and return null on failure, which their onPostExecute turns into a
 * Network Error toast. A successful creation opens MessageActivity and closes this screen.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.UserDatainfobean;
import com.seltavel.AdapterforHobbiesinexistingprofile;
import com.seltavel.AdapterforcreateGroupFriendlist;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Creategroupchat extends Activity implements View.OnClickListener {
	/**
	 * Request code for the gallery pick, matched again in onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	EditText et_creategroup;
	Button bt_creategroup;
	ListView lv;
	ProgressBar bar;
	/**
	 * Stays null until a gallery image is picked, and the create button refuses to proceed while
	 * it is null.
	 */
	String picturePath = null;
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	String[] iconurllist = {};
	String[] mStringArray = {};
	String[] iconsurl = {};
	JSONObject firstobj = new JSONObject();
	JSONObject jobj;
	JSONArray jarr;
	ArrayList<String> Namelst = new ArrayList<String>();
	String[] msg2 = { "You Have No Friends" };
	ImageView addimage, back;
	ArrayList<String> tagsfromurl = new ArrayList<String>();
	ArrayList<String> tagsfromurl2 = new ArrayList<String>();
	ArrayList<String> Useridlst = new ArrayList<String>();

	String Groupname;
	SharedPreferences myPrefs;
	String myuserid;
	/**
	 * Base URL of the friend list call; ShowfriendList appends myuserid to it.
	 */
	String url = "http://webapi.groupchat.example/V2/?reqType=listUserFriends&userId=";
	String response;
	InputStream is;
	byte[] dataThumb = null;
	ByteArrayBody babThumb = null;
	ArrayList<String> friendIds;
	UserDatainfobean userbean;
	TextView tvConfirm;
	/**
	 * Created once with the activity because an AsyncTask instance can run only once; it is
	 * executed in onCreate and cancelled by the back button.
	 */
	ShowfriendList showfriendList = new ShowfriendList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.creategroup);
		myPrefs = getSharedPreferences("EvlaTia", Context.MODE_PRIVATE);

		bar = (ProgressBar) findViewById(R.id.bar);
		bt_creategroup = (Button) findViewById(R.id.btcreategroup);
		et_creategroup = (EditText) findViewById(R.id.etcreategroup);
		lv = (ListView) findViewById(R.id.lvcreategroup);
		back = (ImageView) findViewById(R.id.creategroup_topbutton);
		addimage = (ImageView) findViewById(R.id.imageViewcg);
		addimage.setOnClickListener(this);
		bt_creategroup.setOnClickListener(this);
		back.setOnClickListener(this);
		userbean = (UserDatainfobean) getApplication();
		
		// Falls back to an empty string when no id is stored, giving a friend list URL that ends
		// in "userId=".
		myuserid = myPrefs.getString("myid", "");
		// Order matters: ShowfriendList reads params[0] as the name key, params[1] as the picture
		// key and params[2] as the id key.
		String[] contacts = { "name", "profilePic", "id" };
		showfriendList.execute(contacts);

	}

	// Sample size that scales the image down towards the requested dimensions
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 1200x900 image with a 150x150 request gives heightRatio round(900/150)=6 and
		// widthRatio round(1200/150)=8; the smaller, 6, is kept so both decoded sides stay near or
		// above the request, about 200x150. Images already within the bounds keep 1.
		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}
		return inSampleSize;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick returns a non-OK result or null data, so picturePath and the preview
		// keep their earlier values.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Get the cursor
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Move to first row
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			cursor.close();
			// Inspect the declared size without allocating memory
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled, which
			// calculateInSampleSize reads.
			BitmapFactory.decodeFile(picturePath, options);
			options.inSampleSize = calculateInSampleSize(options, 150, 150);
			options.inJustDecodeBounds = false;
			Bitmap bmpPic = BitmapFactory.decodeFile(picturePath, options);			
			addimage.setImageBitmap(bmpPic);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.creategroup_topbutton:
			// Cancelling with interruption means the friend list task's onPostExecute does not run
			// on a finished activity.
			showfriendList.cancel(true);
			finish();
			break;

		case R.id.imageViewcg:
			
			Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			break;

		case R.id.btcreategroup:
			// The same application object as userbean; its list of chosen member ids is checked
			// here and read again by Creategroup.
			UserDatainfobean bean = (UserDatainfobean) getApplicationContext();
			if (picturePath != null) {
				if (et_creategroup.getText().toString().length() > 0) {
					if (bean.getLstFrndsInfoBean().size() > 0) {
						Groupname = et_creategroup.getText().toString();
						// Groupname is set before the task starts, and Creategroup.onPreExecute
						// reads the field again.
						if (Connectivity.checkConnectivity(Creategroupchat.this)) {
							new Creategroup().execute();
						}
						else {
							Connectivity.inFo(Creategroupchat.this, "Check your internet connectivity !");
						}						
						
					} else {
						inFo("Please enter all the fields");
					}
				}
				else {
					inFo("Please enter all the fields");
				}

			}
			
			else {
				inFo("Please enter all the fields");
			}

			break;

		default:
			break;
		}

	}
	
	/**
	 * Created in Creategroup.onPreExecute and dismissed in its onPostExecute; it is not
	 * cancelable, so the screen is blocked while the upload runs.
	 */
	ProgressDialog pb;
	public void showProgress(){
		pb = new ProgressDialog(this);
		pb.setMessage("Please wait..");
		pb.setTitle("Creating Group");
		pb.setCancelable(false);
		pb.show();
	}
	
	/**
	 * Shows a plain message dialog whose only button closes it.
	 */
	private void inFo(String string) {
		final String help = string;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(help).setCancelable(true);
				builder.setTitle("Social Brim");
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

	public class Creategroup extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			Groupname = et_creategroup.getText().toString();
			showProgress();
		}

		@Override
		protected String doInBackground(String... arg0) {
			 JSONArray jarray = null;
			try {
				jarray = new JSONArray();
				
				UserDatainfobean bean = (UserDatainfobean) getApplicationContext();
				ArrayList<String> group_userids = bean.getLstFrndsInfoBean();
				// Each chosen id becomes one string element of the array sent as userArr, for
				// example ["12","40"].
				for (int i = 0; i < group_userids.size(); i++) {
					jarray.put(group_userids.get(i));
				}

				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				Bitmap bMapRotate = null;
				
				if (picturePath != null) {
					// Scaled down while decoding, as for the preview, so a large photo fits in memory
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(picturePath, options);
					options.inSampleSize = calculateInSampleSize(options, 160, 160);
					options.inJustDecodeBounds = false;
					bMapRotate = BitmapFactory.decodeFile(picturePath, options);
				}
				// If the file can't be decoded, the bundled defprofileicon drawable is sent
				// instead.
				if (bMapRotate == null) {
					bMapRotate = BitmapFactory.decodeResource(
							getResources(),R.drawable.defprofileicon);
				}

				// The sample size only gets close to 160, so the bitmap is forced to exactly
				// 160x160 here, stretching images that are not square.
				Bitmap bmpPic = Bitmap.createScaledBitmap(bMapRotate, 160, 160,
						false);
				ByteArrayOutputStream bosThumb = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 has no effect.
				bmpPic.compress(CompressFormat.PNG, 100, bosThumb);
				dataThumb = bosThumb.toByteArray();
				Log.d("photo array",""+dataThumb);
				// The picked file's path is used as the file name of the uploaded part.
				babThumb = new ByteArrayBody(dataThumb, picturePath);
				
				HttpClient client = new DefaultHttpClient();
				
				HttpPost request = new HttpPost("http://webapi.groupchat.example/V2/?reqType=createGroup");
				
				ArrayList<NameValuePair> dataPost = new ArrayList<NameValuePair>();
				// Only the name part is given UTF-8 explicitly; the other string parts use the
				// StringBody default charset.
				reqEntity.addPart("name", new StringBody(Groupname, Charset.forName("UTF-8")));
				reqEntity.addPart("createdBy", new StringBody(myuserid));
				reqEntity.addPart("userArr", new StringBody(jarray.toString()));
				reqEntity.addPart("file", babThumb);
				request.setEntity(reqEntity);
				HttpEntity httpEntity = client.execute(request).getEntity();

				is = httpEntity.getContent();
				// The body is read line by line as ISO-8859-1, with a newline added after each
				// line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}

				is.close();
				response = sb.toString();
				Log.v("Response", "" + response);
				// Any server reply counts as success whatever its content; only the caught
				// exceptions lead to the null return below.
				return response;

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
			// Dismissed before the null check so the dialog also closes when the request failed.
			pb.dismiss();
			if (result == null) {
				Toast.makeText(Creategroupchat.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Creategroupchat.this,MessageActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public class ShowfriendList extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				StringBuilder sb = new StringBuilder(url);
				sb.append(myuserid);
				String finalurl = sb.toString();
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(finalurl);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,
						"iso-8859-1"), 8);
				StringBuilder sb1 = new StringBuilder();
				String line1 = null;
				while ((line1 = reader.readLine()) != null) {
					sb1.append(line1 + "\n");
				}
				is.close();
				response = sb1.toString();

				// The reply must be a top-level JSON array whose objects carry "unapproved" and
				// "approved" string fields; the approved value is itself JSON array text, parsed
				// again below.
				JSONArray jarry1 = new JSONArray(response);
				for (int i = 0; i < jarry1.length(); i++) {
					firstobj = jarry1.getJSONObject(i);
					tagsfromurl.add(firstobj.getString("unapproved"));
					tagsfromurl2.add(firstobj.getString("approved"));
				}

				// Only the first element's approved list is used to fill the name, icon and id
				// lists.
				if (tagsfromurl2.size() > 0) {
					jarr = new JSONArray(tagsfromurl2.get(0));
					for (int i = 0; i < jarr.length(); i++) {
						jobj = jarr.getJSONObject(i);
						Namelst.add(jobj.getString(params[0]));
						if (jobj.getString(params[1]) != null) {
							iconarr.add(jobj.getString(params[1]));
						} else {
							iconarr.add("");
						}
						Useridlst.add(jobj.getString(params[2]));
					}

					mStringArray = new String[Namelst.size()];
					mStringArray = Namelst.toArray(mStringArray);
				} else {
					// With no approved entry at all, the list holds one placeholder name with no
					// icon or id.
					Namelst.add("You Have no Pending Request");
					mStringArray = new String[Namelst.size()];
					mStringArray = Namelst.toArray(mStringArray);
				}
				// JSON errors are caught too, so a malformed reply returns null and shows the
				// Network Error toast.
				return response;

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			bar.setVisibility(View.GONE);
			if (result == null) {
				Toast.makeText(Creategroupchat.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// The array is empty only when the approved text parsed to an empty array, for example
			// "[]", which leads to the "No Friends" adapter below.
			if (mStringArray.length > 0) {
				Groupname = et_creategroup.getText().toString();
				AdapterforcreateGroupFriendlist adapterclass = new AdapterforcreateGroupFriendlist(Creategroupchat.this, iconarr, mStringArray, Useridlst);
				lv.setAdapter(adapterclass);
			} 
			else {
				// These locals shadow the fields of the same names and are used only for the
				// placeholder adapter.
				String[] mStringArray = new String[] { "No Friends " };
				String check_hobby = "friends";
				String[] iconurllist = new String[] {};
				AdapterforHobbiesinexistingprofile adapterclass = new AdapterforHobbiesinexistingprofile(Creategroupchat.this, mStringArray, iconurllist, check_hobby);
				lv.setAdapter(adapterclass);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first and the return from the gallery, so the screen
		// closes whenever connectivity is missing.
		if(!Connectivity.checkConnectivity(Creategroupchat.this)){
			Toast.makeText(getBaseContext(), "Internet Connectivity is not available", Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
