package apps.ignisamerica.ignisamerica_about_page.controller.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the about page's fragments.
 */
public abstract class BaseFragment extends Fragment {
}
