/*
 * Hosts two tabbed pages for one person record, a detail page and a land page. It reads an int id
 * from the launching Intent, passes it to both fragments as arguments, and binds them to a
 * ViewPager whose tab titles come from a string-array resource. onCreate runs its init steps in a
 * fixed order: the id must be read before the fragments are built, and the views must be found
 * before the adapter is attached.
 */
package com.lorvevik.picc.peoplemanage.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.survey.info.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class PeopleInfoActivity extends AppBaseActivity {

    /**
     * Extra key that is also used as the argument key, so the fragments read the id back under the
     * same name.
     */
    public static final String PEOPLE_TASK_ID ="people_task_id";

    private int mTaskId;
    private TabLayout mTableLayout;
    private ViewPager mViewPager;

    private List<Fragment> mFragmentList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_info);
        initId();
        initView();
        initAdapter();
        initData();
    }

    private void initId() {
        Intent intent=getIntent();
        // If the extra is missing, the id becomes -1, and that value is still passed on to both
        // fragments.
        mTaskId=intent.getIntExtra(PEOPLE_TASK_ID,-1);
    }

    private void initView() {

        mTableLayout=findViewById(R.id.tableLayout);
        mViewPager=findViewById(R.id.viewPager);
    }



    private void initAdapter(){
        mFragmentList.add(getFragmentWithArgs(new PeopleInfoFragment()));
        mFragmentList.add(getFragmentWithArgs(new PeopleLandFragment()));

        // Titles are matched to fragments by position: index 0 is the detail page and index 1 is
        // the land page.
        String[] tabTitles=getResources().getStringArray(R.array.people_info);
        TabFragmentAdapter adapter=new TabFragmentAdapter(getSupportFragmentManager(),mFragmentList,tabTitles);
        mViewPager.setAdapter(adapter);
        mTableLayout.setupWithViewPager(mViewPager);
    }

    private void initData(){

        // getTabAt(0) would return null without pages, but two fragments are always added before
        // this runs.
        TabLayout.Tab tab=mTableLayout.getTabAt(0);
        tab.select();

    }

    private Fragment getFragmentWithArgs(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putInt(PEOPLE_TASK_ID, mTaskId);
        fragment.setArguments(bundle);
        return fragment;
    }


}
