package com.dorredor.BaseUi;

import android.support.v4.app.Fragment;

/**
 * Fragment base of BaseFragment, which overrides only Fragment's own lifecycle methods.
 */
public abstract class LazyLoadFragment extends Fragment {
}
