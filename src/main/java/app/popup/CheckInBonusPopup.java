/*
 * Shows a grid of check-in slots, and a tap on the bottom bar posts a check-in request for the
 * current user. On success it adds one to a check-in day counter kept in shared preferences and
 * rebinds the grid. If the response parses into a card inventory, it then opens a reward popup
 * carrying the diamond and card counts and closes itself. A progress bar is shown while the
 * request runs and is hidden in onFinshed.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.CardInventory;
import app.data.model.Wallet;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;

import java.util.ArrayList;

public class CheckInBonusPopup extends BaseFragment {
    private RecyclerView recyclerView;
    private ArrayList<Wallet.PriceItem> items = new ArrayList<>();
    private CheckInBonusAdapter adapter;
    private ProgressBar progressBar;

    public static CheckInBonusPopup newInstance() {
        return new CheckInBonusPopup();
    }

    @Override
    public void restoreState(Bundle args) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_checkin_bonus;
    }

    @Override
    public void initView() {
        progressBar = findView(R.id.progressbar);
        recyclerView = findView(R.id.rc_view);

        // With seven items and the last spanning two columns, positions 0–3 fill the first row,
        // and positions 4, 5 and the two-wide 6 fill the second row's four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        // The last item spans two columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items.size() is read at layout time, so the wide cell always follows the current
                // last item.
                if (position == items.size() - 1) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Seven blank PriceItem objects act as the slots; nothing is set on them here, so what
        // each cell shows comes from CheckInBonusAdapter.
        items.add(new Wallet.PriceItem());
        items.add(new Wallet.PriceItem());
        items.add(new Wallet.PriceItem());
        items.add(new Wallet.PriceItem());
        items.add(new Wallet.PriceItem());
        items.add(new Wallet.PriceItem());
        items.add(new Wallet.PriceItem());

        adapter = new CheckInBonusAdapter(items);
        // The callback is an anonymous implementation with no overrides.
        adapter.setCallback(new CheckInBonusAdapter.CheckInCallback() {
        });
        recyclerView.setAdapter(adapter);

        findView(R.id.img_close).setOnClickListener(this);
        findView(R.id.ll_bottom_container).setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.img_close: {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    getActivity().setResult(Activity.RESULT_CANCELED);
                }
                break;
            }
            case R.id.ll_bottom_container: {
                requestCheckIn();
                break;
            }
        }
    }

    private void requestCheckIn() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_CHECKIN), requestParams, new BaseResponseCallback() {
            @Override
            public void success(String responseStr) {
                CardInventory cardInventory = ApiResponseParser.getCheckInRewardVos(responseStr);
                // The counter is read, increased by one and written back; a missing value counts
                // as 0, so the first check-in stores 1. apply() saves asynchronously.
                int signDay = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getInt("sp_hiyou_user_check_in", 0) + 1;
                VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putInt("sp_hiyou_user_check_in", signDay).apply();

                // The items list is unchanged; this only rebinds the existing cells after the
                // counter update.
                adapter.notifyDataSetChanged();
                // When the parse returns null the counter is still increased, but no reward popup
                // opens and this popup stays open.
                if (cardInventory != null) {
                    Bundle bundle = new Bundle();
                    // The reward popup must read these same keys: diamonds under
                    // "start_act_data_one", video cards under "start_act_data_two", match cards
                    // under "start_act_data" and chat cards under "start_act_data_four".
                    bundle.putInt("start_act_data_one", cardInventory.getDiamond());
                    bundle.putInt("start_act_data_two", cardInventory.getVideo_card());
                    bundle.putInt("start_act_data", cardInventory.getMatch_card());
                    bundle.putInt("start_act_data_four", cardInventory.getChat_card());
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.CheckInReward, bundle);
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }

            @Override
            public void onFinshed() {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // The server's error text is shown as it is.
                ToastUtil.showToast(error, Toast.LENGTH_SHORT);
            }
        });
    }
}
