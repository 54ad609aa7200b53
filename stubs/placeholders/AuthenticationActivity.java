// Placeholder (mainscreen, issue 4) for com.renbevo.mylive.ucenter.setting.AuthenticationActivity
// (AuthenticationActivity.kt) of the ucenter area, which is not on main yet. Delete this file when
// the real one lands.
package com.renbevo.mylive.ucenter.setting;

import androidx.appcompat.app.AppCompatActivity;

public class AuthenticationActivity extends AppCompatActivity {
}
