/*
 * Asks the user for a star rating. The no button finishes the host activity. The yes button sends
 * a rating of 5 or more to the app's store page and any lower rating to FeedbackActivity.
 */
package app.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.feedback.FeedbackActivity;

import app.call.base.BaseFragment;
import app.util2.ToastUtil;

public class RatingDialogFragment extends BaseFragment {

    public RatingBar ratingBar;
    public TextView noButton;
    public TextView yesButton;

    public static RatingDialogFragment newInstance(Bundle args) {
        RatingDialogFragment fragment = new RatingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if(bundle != null) {
            try {
                bundle.getString("start_act_data");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_rating;
    }

    @Override
    public void initView() {
        ratingBar = (RatingBar) findView(R.id.rating);
        noButton = (TextView) findView(R.id.tv_no);
        yesButton = (TextView) findView(R.id.tv_yes);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if(v.getId() == R.id.tv_no) {
            if(getActivity() != null) {
                getActivity().finish();
            }
        } else if(v.getId() == R.id.tv_yes) {
            // Anything under five, including half stars such as 4.5, opens the feedback screen.
            if(ratingBar.getRating() < 5) {
                openActivity(getContext(), FeedbackActivity.class);
            } else {
                openMarket();
            }
        }
    }

    public final void openMarket() {//點選後，前往google play上的該app
        // The URI is built from the running package name, so it follows whatever application id is
        // installed.
        Uri uri = Uri.parse("market://details?id=" + VideoApplication.getInstance().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(" unable to find market app", 1);
        }
    }
}
