/*
 * Shows a check-in reward summary listing diamonds, video cards, match cards and chat cards, each
 * only when its count is above zero. Counts are read from the fragment arguments in restoreState,
 * views are bound in initView, and initData decides each row's visibility and text. An "add" text
 * follows an item only when some later item in the fixed order is also shown, so none trails the
 * last visible row. Closing finishes the host activity.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.call.base.BaseFragment;

public class CheckinRewardFragment extends BaseFragment {

    public ImageView closeButton;

    public LinearLayout diamondRow, videoCardRow, matchCardRow, chatCardRow;
    public TextView diamondAddText, videoCardAddText, matchCardAddText;
    public TextView diamondCountText, videoCardCountText, matchCardCountText, chatCardCountText;

    /**
     * Counts default to zero, which hides their rows when arguments are missing.
     */
    public int diamonds = 0, videoCards = 0, matchCards = 0, chatCards = 0;

    public static CheckinRewardFragment newInstance(Bundle bundle) {
        CheckinRewardFragment fragment = new CheckinRewardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Bundle arguments) {
        if (arguments == null) return;
        try {
            // Bundle.getInt yields 0 for an absent key, so an omitted reward is simply hidden
            // rather than failing.
            diamonds = arguments.getInt("start_act_data_one");
            videoCards = arguments.getInt("start_act_data_two");
            // The match-card count is read from the unsuffixed key, unlike the other three.
            matchCards = arguments.getInt("start_act_data");
            chatCards = arguments.getInt("start_act_data_four");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Example: diamonds 10, video 0, match 2, chat 0 shows the diamond row with its add text
        // (0+2+0 > 0), hides the video row, shows the match row without add text since chat is 0,
        // and hides the chat row.
        if (diamonds > 0) {
            diamondRow.setVisibility(View.VISIBLE);
            diamondCountText.setText("x" + diamonds);
            if ((videoCards + matchCards + chatCards) > 0) {
                diamondAddText.setVisibility(View.VISIBLE);
            } else diamondAddText.setVisibility(View.GONE);
        } else {
            diamondRow.setVisibility(View.GONE);
            diamondAddText.setVisibility(View.GONE);
        }

        if (videoCards > 0) {
            videoCardRow.setVisibility(View.VISIBLE);
            videoCardCountText.setText("x" + videoCards);
            if ((matchCards + chatCards) > 0) {
                videoCardAddText.setVisibility(View.VISIBLE);
            } else videoCardAddText.setVisibility(View.GONE);
        } else {
            videoCardRow.setVisibility(View.GONE);
            videoCardAddText.setVisibility(View.GONE);
        }

        if (matchCards > 0) {
            matchCardRow.setVisibility(View.VISIBLE);
            matchCardCountText.setText("x" + matchCards);
            if (chatCards > 0) {
                matchCardAddText.setVisibility(View.VISIBLE);
            } else matchCardAddText.setVisibility(View.GONE);
        } else {
            matchCardRow.setVisibility(View.GONE);
            matchCardAddText.setVisibility(View.GONE);
        }

        // The chat row is last in order, so it has no add text of its own.
        if (chatCards > 0) {
            chatCardRow.setVisibility(View.VISIBLE);
            chatCardCountText.setText("x" + chatCards);
        } else chatCardRow.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_checkin_reward;
    }

    @Override
    public void initView() {
        diamondRow = findView(R.id.ll_diamond);
        videoCardRow = findView(R.id.ll_video_card);
        matchCardRow = findView(R.id.ll_match_card);
        chatCardRow = findView(R.id.ll_chat_card);

        diamondAddText = findView(R.id.tv_add0);
        videoCardAddText = findView(R.id.tv_add1);
        matchCardAddText = findView(R.id.tv_add2);

        diamondCountText = findView(R.id.tv_diamond);
        videoCardCountText = findView(R.id.tv_video_card);
        matchCardCountText = findView(R.id.tv_match_card);
        chatCardCountText = findView(R.id.tv_chat_card);

        closeButton = findView(R.id.img_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() == null) return;
                // finish closes the whole host activity rather than stepping back.
                getActivity().finish();
                break;

        }
    }

}
