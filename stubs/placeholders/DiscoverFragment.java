// Placeholder (mainscreen, issue 4) for com.yr.discovermodule.discover.DiscoverFragment of the discover area, which is not on main yet: only so
// MainIndexViewHelper compiles and the tab opens. Delete this file when the real one lands.
package com.yr.discovermodule.discover;

import androidx.fragment.app.Fragment;

public class DiscoverFragment extends Fragment {
}
