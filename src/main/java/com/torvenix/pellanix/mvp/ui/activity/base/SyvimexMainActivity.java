package com.torvenix.pellanix.mvp.ui.activity.base;

/**
 * Base of the main screen, which hosts the fragments.
 */
public class SyvimexMainActivity extends SyvimexActivity {
}
