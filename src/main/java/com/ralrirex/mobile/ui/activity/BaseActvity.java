package com.ralrirex.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's screens.
 */
public class BaseActvity extends FragmentActivity {
}
