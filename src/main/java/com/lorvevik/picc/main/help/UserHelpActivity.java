/*
 * Shows help titles in a vertical list and opens the chosen help page. onCreate sets up the list
 * and calls queryHelpTitles, which shows a loading dialog, builds a UserHelpAdapter from the
 * response and wires its clicks to openHelp. openHelp fetches the help item by id and starts
 * WebViewActivity with the item's data as web_url and its title as web_title. A failure in either
 * call shows the error message.
 */
package com.lorvevik.picc.main.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.WebViewActivity;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.main.data.entity.HomeNewsInfoEntity;
import com.lorvevik.picc.main.help.adapter.UserHelpAdapter;
import com.lorvevik.picc.main.help.data.UserHelpDataSource;
import com.lorvevik.picc.main.help.data.UserHelpRemoteDataSource;
import com.lorvevik.picc.main.help.data.entity.UserHelpNetEntity;

/**
 * 使用帮助: the list of help titles; a tap opens that help page in the web view.
 */
public class UserHelpActivity extends AppBaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * One data source serves both the title list and the single-item lookup.
     */
    private UserHelpDataSource mDataSource = new UserHelpRemoteDataSource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs on each onCreate, so the titles reload whenever the activity is recreated.
        queryHelpTitles();
    }

    private void queryHelpTitles() {
        showLoadingDialog();
        mDataSource.queryUserHelpInfoTitle(new BaseNetWorkCallBack<BaseNetEntity<UserHelpNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<UserHelpNetEntity> result) {
                // The dialog is hidden on both outcomes, so it never stays up after the reply.
                hideLoadingDialog();
                // Final so the click listener can find the tapped title's id in this same
                // response.
                final UserHelpNetEntity entity = result.getData();
                UserHelpAdapter adapter = new UserHelpAdapter(entity);
                adapter.setOnItemClickListener(new UserHelpAdapter.ItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        // The position indexes entity.getData(), the list the adapter was built
                        // from, so the two stay in step.
                        openHelp(entity.getData().get(position).getId());
                    }
                });
                // A new adapter replaces any earlier one instead of refreshing it.
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                super.onFailure(e, error);
                hideLoadingDialog();
                showMessageInfo(error.getMessage());
            }
        });
    }

    private void openHelp(int id) {
        // No loading dialog is shown here; the web view opens when the answer arrives.
        mDataSource.queryUserHelpInfo(id, new BaseNetWorkCallBack<BaseNetEntity<HomeNewsInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<HomeNewsInfoEntity> result) {
                HomeNewsInfoEntity info = result.getData();
                Intent intent = new Intent(UserHelpActivity.this, WebViewActivity.class);
                // The item's data field is what the web view receives as its URL.
                intent.putExtra("web_url", info.getData());
                intent.putExtra("web_title", info.getTitle());
                startActivity(intent);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                super.onFailure(e, error);
                showMessageInfo(error.getMessage());
            }
        });
    }
}
