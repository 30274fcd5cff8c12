// Stand-in for the Android support library's android.support.v4.app.FragmentManager (support-v4),
// wrapping the framework's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

	/**
	 * Delegates to the framework manager; the library keeps its own fragments.
	 */
	final android.app.FragmentManager mManager;

	FragmentManager(android.app.FragmentManager manager) {
		mManager = manager;
	}

	public Fragment findFragmentByTag(String tag) {
		return (Fragment) mManager.findFragmentByTag(tag);
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(mManager.beginTransaction());
	}

	public boolean executePendingTransactions() {
		return mManager.executePendingTransactions();
	}
}
