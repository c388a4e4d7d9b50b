/*
 * Shows a tip popup with text from the _pk_tip key, which callers put in the bundle passed to
 * newInstance and restoreState reads. Close and cancel set result code 4098 and go back; OK opens
 * the feedback screen.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvedex.video.R;
import com.jalvedex.video.feedback.FeedbackActivity;

import app.call.base.BaseFragment;

public class TipFragment extends BaseFragment {


    public TextView tipView;
    /**
     * Stays null when restoreState gets no bundle, and setText then shows empty text.
     */
    public String tipText;

    public static TipFragment newInstance(Bundle b) {

        Bundle args = b;
        TipFragment fragment = new TipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tipText = savedInstanceState.getString("_pk_tip");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_zhubo_tip;
    }

    @Override
    public void initView() {
        tipView = (TextView) findView(R.id.tv_tip);
        tipView.setText(tipText);

        findView(R.id.tv_ok).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void widgetClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.img_close || vid == R.id.tv_cancel) {
            if (getActivity() == null) return;
            // The result code is set before going back so the activity carries 4098 as it closes.
            getActivity().setResult(4098);
            getActivity().onBackPressed();

        } else if (vid == R.id.tv_ok) {
            if (getActivity() == null) return;
            // OK opens FeedbackActivity without setting any result.
            openActivity(getActivity(), FeedbackActivity.class);

        }
    }
}
