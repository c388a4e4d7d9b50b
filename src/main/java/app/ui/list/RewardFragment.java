/*
 * Shows a reward popup. It reads a reward type from its arguments, posts that type on the event
 * bus, asks the server for the treasure box reward and shows the returned diamond count. The page
 * image may open TravelFragment2 in a popup once the travel config is loaded. The same checks run
 * either at once or in the config fetch callback. The close image finishes the hosting activity.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvedex.video.nav.PopupActivity;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.travel.game.TravelFragment2;
import app.travel.game.TravelResourceManager;
import app.ui.binding.PopMessageChannelRewardBinding;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class RewardFragment extends BaseFragment {

    public int rewardType;
    public PopMessageChannelRewardBinding binding;

    @Override
    public void restoreState(Bundle args) {
        // The reward type is read as an int, so a missing key gives 0.
        rewardType = args.getInt(
            "start_act_data_two");
    }

    @Override
    public void initData() {
        loadReward();
    }

    @Override
    public void initView() {
        // Closing finishes the whole activity that hosts the popup.
        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        binding.pageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 开关x的区域会加载资源
                 * */
                if (TravelResourceManager.getInstance().travelConfig == null) {
                    // With no config cached, the checks run only after the fetch succeeds, and
                    // only if the fetch left a config in place.
                    TravelResourceManager.getInstance().fetchConfig(new BaseResponseCallback() {
                        @Override
                        public void success(String result) {
                            if (TravelResourceManager.getInstance().travelConfig != null
                                && TravelResourceManager.getInstance().travelConfig.getSwitchX() == 1) {
                                // Only a current user whose natural-user flag is 2 goes further;
                                // for others, the tap does nothing.
                                if (UserManager.getInstance().getCurrentUser().getIs_natural_user() == 2) {
                                    if (!TravelResourceManager.getInstance().isResourceReady()) {
                                        // A tap made while resources are not ready starts the
                                        // download and opens nothing, so a later tap is needed to
                                        // open the travel screen.
                                        TravelResourceManager.getInstance().fetchResource();
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("start_act_data_one", true);
                                        // Opens TravelFragment2 with the boolean flag set and no
                                        // transition animations, then closes this popup.
                                        PopupActivity.startWithAnim(RewardFragment.this.context, null, TravelFragment2.class, bundle, 0, 0);
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }

                            }
                        }
                    });
                } else {
                    // The config is already held, so the same conditions are checked at once.
                    if (TravelResourceManager.getInstance().travelConfig != null
                        && TravelResourceManager.getInstance().travelConfig.getSwitchX() == 1) {
                        if (UserManager.getInstance().getCurrentUser().getIs_natural_user() == 2) {
                            if (!TravelResourceManager.getInstance().isResourceReady()) {
                                TravelResourceManager.getInstance().fetchResource();

                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("start_act_data_one", true);

                                PopupActivity.startWithAnim(RewardFragment.this.context, null, TravelFragment2.class, bundle, 0, 0);
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }

                        }

                    }
                }

            }
        });
    }

    @Override
    public PopMessageChannelRewardBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean history) {
        binding = PopMessageChannelRewardBinding.inflate(inflater, container, false);
        return binding;
    }


    public void loadReward() {
        // The event goes out before the request, whether or not the request later succeeds.
        EventBus.getDefault().post(new IndexHolder(rewardType));
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        // The server type is one more than the stored type; for example, a reward type of 0 is
        // sent as 1.
        params.addParam("type", rewardType + 1);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_PROMO_TREASUREBOX), params, new BaseResponseCallback() {

            @Override
            public void success(String result) {
                int diamond = ApiResponseParser.getPromoDiamond(result);
                // Example: a parsed value of 20 reads as "Reward: 20".
                binding.rewardText.setText(String.format(Locale.US, "Reward: %d", diamond));
            }
        });
    }

}
