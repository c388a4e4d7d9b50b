/*
 * Shows a comment popup for a video with an avatar, a subtitle line, a free-text field and a row
 * of tags fetched from the server. restoreState pulls the video id, avatar URL and subtitle from
 * the arguments. initView binds the views and wires tag toggling, and initData fills the views and
 * starts the tag request. Tapped tags collect their titles in tagTitles. On confirm, the current
 * user is checked for VIP first, and only then does postComment send the text with the titles
 * joined by commas.
 */
package app.popup;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.TagFlowLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.net.RequestUtils;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.VideoTag;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.call.base.BaseFragment;
import app.session.UserManager;
import app.util2.ToastUtil;

import java.util.ArrayList;

public class CallCommentDialogFragment extends BaseFragment {

    /**
     * Filled by restoreState from the arguments; videoId goes into every request that postComment
     * builds.
     */
    public String headerUrl;
    public String videoId;
    public String subtitle;

    public ImageView headerImage;
    public TextView durationText;
    public EditText reasonEdit;
    public TagFlowLayout tagLayout;

    /**
     * tagList holds the server's tags in the same order as the titles shown in tagLayout, so a
     * click position indexes it directly. tagTitles holds the titles currently selected, each at
     * most once.
     */
    public ArrayList<VideoTag> tagList = new ArrayList<>();
    public ArrayList<String> tagTitles = new ArrayList<>();

    public static CallCommentDialogFragment newInstance(Bundle args) {
        CallCommentDialogFragment fragment = new CallCommentDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void restoreState(Bundle bundle) {
        if(bundle != null) {
            // A missing key leaves its field null, and a null subtitle or avatar URL still reaches
            // initData unchanged.
            videoId = bundle.getString("start_act_data");
            headerUrl = bundle.getString("start_act_data_one");
            subtitle = bundle.getString("start_act_data_two");
        }
    }

    @Override
    public void initData() {
        durationText.setText(subtitle);
        //顯示頭像
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.child_icon_teacher_default_head);
        // The placeholder drawable shows in headerImage while headerUrl loads.
        Glide.with(this)
                .load(headerUrl)
                .apply(options)
                .into(headerImage);
        requestVideoTags(new BaseResponseCallback() {
            @Override
            public void success(String data) {
                ArrayList<VideoTag> usLst = ApiResponseParser.getVideoTagList(data);
                // A null or empty result leaves the previous tagList and layout as they were.
                // Otherwise the list is replaced and its titles go to the layout in the same
                // order, which keeps click positions aligned with tagList.
                if (usLst != null && usLst.size() > 0) {
                    tagList = usLst;
                    ArrayList<String> list = new ArrayList<>();
                    for(VideoTag tag : usLst) {
                        list.add(tag.getTitle());
                    }
                    tagLayout.setTags(list);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_call_comment;
    }

    @Override
    public void initView() {
        durationText = (TextView) findView(R.id.tv_duration);
        reasonEdit = (EditText) findView(R.id.et_reason);
        tagLayout = (TagFlowLayout) findView(R.id.fl_tag);

        int textColor = Color.parseColor("#FF5182");
        int backgroundColor = Color.parseColor("#A0A0A0");
        int[] textColors = new int[]{textColor, backgroundColor};

        // ColorStateList takes the first spec that matches, so the empty spec must stay last. It
        // matches every state and gives the second color to tags that are not activated, while
        // activated tags get the first color.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_activated};
        states[1] = new int[]{};
        ColorStateList textConfig = new ColorStateList(states, textColors);
        tagLayout.setItemTextColor(textConfig);
        tagLayout.setItemBackground(R.drawable.comment_tag_bg_selector);
        tagLayout.setTextClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on a title already in the list drops it (deselect); otherwise the title
                // is added at the end, keeping each title once.
                String title = tagList.get(position).getTitle();
                if (!tagTitles.remove(title)) {
                    tagTitles.add(title);
                }
            }
        });

        headerImage = (ImageView) findView(R.id.img_header);
        findView(R.id.img_close).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.img_close) {
            if(getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if(viewId == R.id.tv_confirm) {
            // The user is loaded before anything is posted. If that lookup fails, onFailure does
            // nothing and the popup stays open.
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User user) {
                    // A user who is not VIP gets the VIP recharge popup instead of posting.
                    if (user.getIs_vip() != 1) {
                        //評論需要 VIP
                        Bundle args = new Bundle();
                        String vipMessage = "Only VIP can make a Comment";
                        args.putString("start_act_data_two", vipMessage);
                        PopupActivity.startWithArgs(getContext(),
                                PopupActivity.PopType.RechargeVIP,
                                args);
                    } else {
                        // Titles are joined in tap order. For example, taps on A then B send
                        // "A,B", while taps on A, B, then A again leave only B and send "B".
                        String join = TextUtils.join(",", tagTitles);
                        postComment(reasonEdit.getText().toString(), join, new BaseResponseCallback() {

                            @Override
                            public void success(String data) {
                                ToastUtil.show("Submitted OK", 0);
                            }
                        });
                        // The popup closes right after the request is started, without waiting for
                        // its result; the toast appears only if success is called later.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }
    }

    //video tag classification list
    public final void requestVideoTags(final BaseResponseCallback dataCallback) {
        RequestParams requestParams = new RequestParams();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_TAG), requestParams, dataCallback);
    }

    //video comment
    public final void postComment(String content, String tag, final BaseResponseCallback callback) {
        // Null or empty text is replaced by a default content string, so the request never carries
        // an empty comment.
        if(content == null || content.length() <= 0) {
            content = "Nice";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("video_id", videoId);
        requestParams.addParam("content", content);
        requestParams.addParam("video_tag_id", tag);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_COMMENT), requestParams, callback);
    }
}
