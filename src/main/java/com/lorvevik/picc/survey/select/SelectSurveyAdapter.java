/*
 * Binds SelectSurveyEntity rows to list items showing location, insurance type and policy number,
 * and reports taps to one listener along with the item's position. It reads from the list it was
 * given, so the owner updates that list and calls notifyDataSetChanged to refresh.
 */
package com.lorvevik.picc.survey.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.survey.select.data.entity.SelectSurveyEntity;

import java.util.List;

public class SelectSurveyAdapter extends RecyclerView.Adapter<SelectSurveyAdapter.SelectSurveyResultHolder> {

	private Context mContext;
	/**
	 * Held by reference, not copied; item count and bindings follow the owner's current list.
	 */
	private List<SelectSurveyEntity> mData;
	private OnItemClickListener mOnItemClickListener;

	SelectSurveyAdapter(Context context, List<SelectSurveyEntity> data) {
		mContext = context;
		mData = data;
	}

	@Override public SelectSurveyResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SelectSurveyResultHolder(
				LayoutInflater.from(mContext).inflate(R.layout.item_select_survey_result, parent, false));
	}

	@Override public void onBindViewHolder(SelectSurveyResultHolder holder, @SuppressLint("RecyclerView") final int position) {
		SelectSurveyEntity bean = mData.get(position);
		holder.mSurveyItemAddress.setText(bean.getLocation());
		holder.mSurveyItemTypeInsurance.setText(bean.getInsuranceType());
		holder.mPolicyNumberTextView.setText(bean.getPolicyNumber());

		// A click handler is attached only if the listener was set before binding; setting it
		// later affects only items bound afterwards.
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes the position captured at bind time, not the holder's current adapter
					// position.
					mOnItemClickListener.onItemClick(view, position);
				}
			});
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override public int getItemCount() {
		return mData.size();
	}

	/**
	 * Caches the three text views of one inflated row so binding skips repeated lookups.
	 */
	public static class SelectSurveyResultHolder extends RecyclerView.ViewHolder {
		TextView mPolicyNumberTextView;
		TextView mSurveyItemAddress;
		TextView mSurveyItemTypeInsurance;

		public SelectSurveyResultHolder(View itemView) {
			super(itemView);
			mPolicyNumberTextView = (TextView) itemView.findViewById(R.id.tv_policy_number);
			mSurveyItemAddress = (TextView) itemView.findViewById(R.id.surveyItemAddress);
			mSurveyItemTypeInsurance = (TextView) itemView.findViewById(R.id.surveyItemTypeInsurance);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
