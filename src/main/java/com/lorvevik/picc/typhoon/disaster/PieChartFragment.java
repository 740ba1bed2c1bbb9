/*
 * Holds a LossDegreeEntity and passes it to the PicChartLossView in its layout. An entity set
 * before view creation is cached and applied in onCreateView; a later one is forwarded at once
 * when the fragment is added.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.typhoon.data.entity.LossDegreeEntity;

public class PieChartFragment extends AppBaseFragment {

    private PicChartLossView mPicChartLossView;
    private LossDegreeEntity mLossDegreeEntity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pic_chart, null);
        mPicChartLossView = (PicChartLossView) rootView.findViewById(R.id.picChartLossView);
        mPicChartLossView.setLossDegreeEntity(mLossDegreeEntity);
        return rootView;
    }

    public void setLossDegreeEntity(LossDegreeEntity lossDegreeEntity){
        this.mLossDegreeEntity = lossDegreeEntity;
        // Before attachment, the chart view may not be created yet. The cached field is applied in
        // onCreateView instead.
        if (!isAdded() || mActivity == null){
            return;
        }
        mPicChartLossView.setLossDegreeEntity(lossDegreeEntity);
    }
}
