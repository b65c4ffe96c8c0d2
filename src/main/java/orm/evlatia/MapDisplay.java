/*
 * Shows the mapfragment layout inside a support FragmentActivity, so any fragments that layout
 * declares are managed by the support fragment manager.
 */
package orm.evlatia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MapDisplay extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapfragment);
		
		getSupportFragmentManager();
	}
}
