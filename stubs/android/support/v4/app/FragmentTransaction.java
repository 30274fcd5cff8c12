// Stand-in for the Android support library's android.support.v4.app.FragmentTransaction (support-v4),
// wrapping the framework's android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {

	final android.app.FragmentTransaction mTransaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		mTransaction = transaction;
	}

	public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
		mTransaction.replace(containerViewId, fragment, tag);
		return this;
	}

	public int commitAllowingStateLoss() {
		return mTransaction.commitAllowingStateLoss();
	}
}
