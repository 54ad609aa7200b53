// Placeholder (mainscreen, issue 4) for com.yr.homemodule.home.HomeFragment of the home area, which is not on main yet: only so
// MainIndexViewHelper compiles and the tab opens. Delete this file when the real one lands.
package com.yr.homemodule.home;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment {
}
