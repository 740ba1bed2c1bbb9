/*
 * Base activity for ui pages; getContext returns the activity itself as the Context.
 */
package com.lorvevik.ui.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * ui 模块页面的基类。
 */
public class BaseUiActivity extends AppCompatActivity {

    protected Context getContext() {
        return this;
    }
}
