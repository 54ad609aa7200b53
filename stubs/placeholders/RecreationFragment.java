// Placeholder (mainscreen, issue 4) for com.yr.privatemodule.ui.RecreationFragment of the discover area, which is not on main yet: only so
// MainIndexViewHelper compiles and the tab opens. Delete this file when the real one lands.
package com.yr.privatemodule.ui;

import androidx.fragment.app.Fragment;

public class RecreationFragment extends Fragment {
}
