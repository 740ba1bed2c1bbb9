/*
 * Shows a dialog that displays a trajectory's start time, end time and area from a
 * TrajectoryEntity, and passes taps on its three controls to a TrajectoryListener. The constructor
 * stores the entity before building the view, because setCustomView reads it to fill the text
 * fields. Cancel and delete both notify the listener and then hide the dialog. Success only
 * notifies it, so in that case the caller decides when the dialog goes away.
 */
package com.lorvevik.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvevik.tool.TimeUtil;
import com.lorvevik.ui.R;
import com.lorvevik.ui.widget.dialog.entity.TrajectoryEntity;

public class TrajectoryLandDialog extends Dialog implements View.OnClickListener {

    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvArea;
    private TrajectoryListener mTrajectoryListener;
    private TrajectoryEntity mEntity;

    public TrajectoryLandDialog(Context context, TrajectoryEntity entity) {
        super(context, R.style.customDialog);
        // Back presses and outside touches cannot close it, so it ends only through its own
        // buttons or through the caller.
        this.setCancelable(false);
        mEntity = entity;
        this.setCustomView();
    }

    private void setCustomView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.trajectory_land_dialog, null);
        super.setContentView(view);
        mTvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        mTvArea = (TextView) view.findViewById(R.id.tv_area);

        // Both timestamps go through TimeUtil with the same date pattern, so the start and end
        // times read alike.
        mTvStartTime.setText(TimeUtil.timeStamp2Date(mEntity.getStartTime(), "yyyy年MM月dd日 HH:mm"));
        mTvEndTime.setText(TimeUtil.timeStamp2Date(mEntity.getEndTime(), "yyyy年MM月dd日 HH:mm"));
        mTvArea.setText(mEntity.getArea());

        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.cbn_success).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cancel) {
            // The listener is optional. With none set, cancel and delete still hide the dialog,
            // and success does nothing.
            if (mTrajectoryListener != null) {
                mTrajectoryListener.cancel();
            }
            this.hide();
        } else if (id == R.id.tv_delete) {
            if (mTrajectoryListener != null) {
                mTrajectoryListener.delete();
            }
            this.hide();
        } else if (id == R.id.cbn_success) {
            if (mTrajectoryListener != null) {
                mTrajectoryListener.success();
            }
        }
    }

    public void setTrajectoryListener(TrajectoryListener trajectoryListener) {
        mTrajectoryListener = trajectoryListener;
    }

    public interface TrajectoryListener {
        void cancel();

        void delete();

        void success();
    }
}
