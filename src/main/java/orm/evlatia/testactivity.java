/*
 * Activity that only displays the myprofilescreen layout and has no other behaviour.
 */
package orm.evlatia;

import android.app.Activity;
import android.os.Bundle;

public class testactivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofilescreen);
	}

}
