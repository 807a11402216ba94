// Stand-in for the host's base fragment (EmptyFragment): a plain support Fragment.
package com.ralsario.jz.ayi.fragment;

import android.support.v4.app.Fragment;

public class EmptyFragment extends Fragment {
}
