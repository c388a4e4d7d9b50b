/*
 * Lets the user pick a per-video price from a wheel and saves it to their profile. initData
 * fetches the app config asynchronously, turns its video price list into strings and only then
 * builds the wheel, so the wheel does not exist until that load succeeds. Tapping done sends the
 * chosen price with the user id to the save-profile endpoint; on success the activity gets result
 * code 5000 with the price under the "price" extra and is closed. Network failures at either step
 * only show a toast.
 */
package app.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.jalvedex.video.R;
import com.jalvedex.video.ui.wheel.WheelView;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.data.model.AppConfig;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;
import app.widget.model.ArrayItems;
import app.widget.model.VisibilityListener;

public class PricePickerFragment extends BaseFragment {
    public WheelView wheelView;
    public String[] prices;
    public ProgressBar progressBar;

    /**
     * Both callbacks have empty bodies; setupWheel registers this listener and calls onHide once.
     */
    public VisibilityListener wheelListener = new VisibilityListener() {
        @Override
        public void onShow(WheelView wheel) {

        }

        @Override
        public void onHide(WheelView wheel) {

        }
    };

    public static PricePickerFragment newInstance() {
        Bundle args = new Bundle();
        PricePickerFragment fragment = new PricePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle arguments) {
    }

    @Override
    public void initData() {
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                // The array is sized to the config list and filled in the same order, so wheel
                // index i maps to video_price entry i; a list of 10, 20, 50 gives "10", "20",
                // "50".
                prices = new String[data.getVideo_price().size()];
                for (int i = 0; i < data.getVideo_price().size(); i++) {
                    prices[i] = "" + String.valueOf(data.getVideo_price().get(i));

                }
                setupWheel(rootView);
            }

            @Override
            public void onFailure(ApiError e) {
                // On failure prices stays null, so setupWheel is never called and done taps are
                // ignored.
                ToastUtil.showToast("Bad Network, try again later", 2);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_select_price;
    }

    @Override
    public void initView() {
        progressBar = findView(R.id.progressbar);

        findView(R.id.close).setOnClickListener(this);
        findView(R.id.done).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                if (getActivity() == null) return;
                getActivity().onBackPressed();
                break;
            case R.id.done:
                // the wheel only exists once the price list has loaded
                if (wheelView == null) return;
                // getCurrentItem indexes prices directly, which holds because the wheel adapter
                // was built from this same array.
                savePrice(prices[wheelView.getCurrentItem()]);
                break;
        }
    }

    public final void setupWheel(View rootView) {
        // An empty or missing list leaves wheelView null, which is what the done handler checks.
        if (prices == null || prices.length == 0) return;

        wheelView = rootView.findViewById(R.id.wheelview);
        wheelView.setAdapter(new ArrayItems<String>(prices));
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(0);

        // Five rows are visible, the list does not wrap around, and selection starts at the first
        // price.
        wheelView.setVisibleItems(5);
        wheelView.addVisibilityListener(wheelListener);
        wheelListener.onHide(wheelView);
    }

    public final void savePrice(String price) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("video_price", price);
        // Shown while the save request is in flight; the success callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVE_PROFILE), params, new BaseResponseCallback() {
            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String result) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("price", String.valueOf(price));
                // The activity can be gone by the time the response arrives, hence the null check
                // before setting the result.
                if (getActivity() == null) return;
                getActivity().setResult(5000, intent);
                getActivity().onBackPressed();
            }

            @Override
            public void onError(int error, String message) {
                super.onError(error, message);
                ToastUtil.showToast("Bad Network, try again later", 2);
            }
        });
    }
}
