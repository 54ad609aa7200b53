// Placeholder (mainscreen, issue 4) for com.renbevo.mylive.ucenter.UcenterFragment of the ucenter area, which is not on main yet: only so
// MainIndexViewHelper compiles and the tab opens. Delete this file when the real one lands.
package com.renbevo.mylive.ucenter;

import androidx.fragment.app.Fragment;

public class UcenterFragment extends Fragment {
}
