package com.lorvevik.picc.main;

import android.os.Bundle;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;

/**
 * 首页: hosts the home fragment (InsuranceOrderFragment) with the menu, task counts, news,
 * weather and upload bar. Opened after login; logout closes it by class.
 */
public class MainActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that fl_content exists when the fragment is added.
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Without the null check, a recreated activity would hold two home fragments in
            // fl_content.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new InsuranceOrderFragment())
                    .commit();
        }
    }
}
