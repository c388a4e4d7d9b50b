/*
 * Asks the user to rate a video as bad or nice. The video id comes from the "start_act_data_one"
 * key, and taps are routed to widgetClick through the binding made in createBinding. Each choice
 * posts a comment through postComment and then goes back at once.
 */
package app.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.net.RequestUtils;
import app.ui.binding.CallCommentPopBinding;
import app.util2.ToastUtil;

public class RateCommentDialog extends BaseFragment {
    public CallCommentPopBinding binding;
    /**
     * Left null when restoreState gets no bundle, in which case a null video_id is sent.
     */
    public String videoId;
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!=null){
         videoId=savedInstanceState.getString("start_act_data_one");
        }
    }

    @Override
    public void initView() {
        super.initView();
        binding.tvBad.setOnClickListener(this);
        binding.tvNice.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v==binding.tvBad){
            // "Bad" is sent with tag id "16", and "Nice" below with "15".
            postComment(videoId, "Bad", "16", new BaseResponseCallback(){
                @Override
                public void success(String json) {
                    ToastUtil.showToast("Submitted OK",0);
                }
            });
            // Back is pressed straight after the request is sent, without waiting for a reply; the
            // "Submitted OK" toast appears later if the response succeeds.
            if (getActivity()==null){
                return;
            }
            getActivity().onBackPressed();
        }else if (v==binding.tvNice){
            postComment(videoId, "Nice", "15", new BaseResponseCallback(){
                @Override
                public void success(String json) {
                    ToastUtil.showToast("Submitted OK",0);
                }
            });
            if (getActivity()==null){
                return;
            }
            getActivity().onBackPressed();
        }
    }

    @Override
    public CallCommentPopBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = CallCommentPopBinding.inflate(inflater,container,false);
        return binding;
    }

    /**
     * Sends the three values as request parameters to the comment endpoint; the caller's callback
     * handles the result.
     */
    public final void postComment(String videoId, String content, String videoTagId, BaseResponseCallback callback){
        RequestParams params = new RequestParams();
        params.addParam("video_id",videoId);
        params.addParam("content",content);
        params.addParam("video_tag_id",videoTagId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_COMMENT), params, callback);
    }
}
