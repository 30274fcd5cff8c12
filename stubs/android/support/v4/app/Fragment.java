// Stand-in for the Android support library's android.support.v4.app.Fragment (support-v4),
// built on the framework's android.app.Fragment, which has getActivity(), getContext(),
// getArguments()/setArguments(), startActivity(ForResult) and onRequestPermissionsResult.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
