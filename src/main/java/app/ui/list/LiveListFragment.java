/*
 * Shows a live-count header, then makes one request for the first page of anchors and adds a child
 * fragment holding the results into the ll_content container. initData sets the header and
 * progress bar and calls loadAnchors with tab 3. The success callback hides the progress bar and
 * picks the child fragment class from the tab. The count comes from the arguments, or is a random
 * value when they hold none.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.jalvedex.video.R;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.UserProfile;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.binding.AnchorsBinding;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class LiveListFragment extends BaseFragment {

    public int liveCount;
    public AnchorsBinding binding;

    @Override
    public void restoreState(Bundle args) {
        super.restoreState(args);
        // A missing count reads as 0, and initData then puts a random value from 3000 to 3999 in
        // its place.
        liveCount = args.getInt("start_act_data_one");
    }

    @Override
    public void initData() {
        super.initData();
        // Zero counts as missing, so an explicitly passed count of 0 is replaced as well.
        if (liveCount == 0) {
            Random random = new Random();
            liveCount = random.nextInt(1000) + 3000;
        }
        // Example: a count of 3512 shows as "3512 Live"; Locale.US keeps the digits in Western
        // form.
        binding.tvName.setText(String.format(Locale.US, "%d Live", liveCount));
        // Hidden again only in the success callback.
        binding.pb.setVisibility(View.VISIBLE);
        loadAnchors(3);
    }

    @Override
    public void initView() {
        super.initView();
        binding.llAnchors.setOnClickListener(this);
    }

    @Override
    public AnchorsBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean history) {
        binding = AnchorsBinding.inflate(inflater, container, false);
        return binding;
    }

    public final void loadAnchors(int tab) {
        RequestParams params = new RequestParams();
        // Only the first page of up to 50 anchors is requested, and the page is sent as a string
        // here.
        params.addParam("page", "1");
        params.addParam("tab", tab);
        params.addParam("limit", 50);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETLIVEANCHOR), params,
            new BaseResponseCallback() {

                @Override
                public void onError(int error, String msg) {
                    super.onError(error, msg);
                }

                @Override
                public void onFinshed() {

                }

                @Override
                public void success(String result) {
                    binding.pb.setVisibility(View.GONE);
                    ArrayList<UserProfile> tmpUserProfiles = ApiResponseParser.getLiveAnchor(result);
                    // A null parse adds no child fragment and commits nothing.
                    if (tmpUserProfiles != null) {
                        FragmentTransaction transaction = null;
                        // Tab 3 yields AnchorListFragment2, tab 5 AnchorListFragment3 and tab 4
                        // AnchorListFragment; any other tab, or an empty result, leaves
                        // transaction null.
                        if (tab == 3) {
                            if (tmpUserProfiles.size()>0) {
                                transaction = getChildFragmentManager().beginTransaction();
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.setCustomAnimations(R.anim.anim_pop_right_to_left, R.anim.anim_pop_left_to_right);
                                // The fetched list becomes page 1 of the child, which then asks
                                // for page 2 on its own.
                                AnchorListFragment2 fragment = AnchorListFragment2.newInstance(tmpUserProfiles);
                                // Added to the child fragment manager, the same manager in which
                                // AnchorListFragment2 later shows and hides itself.
                                transaction.add(R.id.ll_content, fragment);
                                transaction.show(fragment);
                            }

                        } else if (tab == 5) {
                            if (tmpUserProfiles.size()>0){
                                transaction = getChildFragmentManager().beginTransaction();
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.setCustomAnimations(R.anim.anim_pop_right_to_left, R.anim.anim_pop_left_to_right);
                                AnchorListFragment3 fragment = AnchorListFragment3.newInstance(tmpUserProfiles);
                                transaction.add(R.id.ll_content, fragment);
                                transaction.show(fragment);
                            }
                        } else if (tab == 4) {
                            if (tmpUserProfiles.size()>0) {
                                transaction = getChildFragmentManager().beginTransaction();
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.setCustomAnimations(R.anim.anim_pop_right_to_left, R.anim.anim_pop_left_to_right);
                                AnchorListFragment fragment = AnchorListFragment.newInstance(tmpUserProfiles);
                                transaction.add(R.id.ll_content, fragment);
                                transaction.show(fragment);
                            }
                        }
                        // commitAllowingStateLoss lets the add go through even if the response
                        // arrives after state was saved.
                        if (transaction!=null) {
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            });
    }
}
