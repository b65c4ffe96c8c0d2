package orm.evlatia;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host with the app's HTTP library: android-all still carries a few classes of Android's old Apache HTTP
 * client (among them org.apache.http.conn.ssl.SSLSocketFactory), which Robolectric would load before those
 * of the HttpClient 4.5 jar that the app is built with, so that https fails. Here org.apache.http comes from
 * the class path (where the pom puts HttpClient before android-all) only.
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Keeps Robolectric's own loader from taking org.apache.http classes, so the class path
		// loads them. The trailing dot limits this to that package and the packages under it.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
	}
}
