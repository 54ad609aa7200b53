// Placeholder (mainscreen, issue 4) for com.renbevo.mylive.notify.NewSessionListFragment of the im area, which is not on main yet: only so
// MainIndexViewHelper compiles and the tab opens. Delete this file when the real one lands.
package com.renbevo.mylive.notify;

import androidx.fragment.app.Fragment;

public class NewSessionListFragment extends Fragment {
}
