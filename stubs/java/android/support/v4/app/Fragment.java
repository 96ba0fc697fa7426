// Stand-in for the Android support library (outside code not available here): the v4 Fragment,
// which here is just the framework Fragment (getActivity, getArguments, getContext, onCreateView...).
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this one extends the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
