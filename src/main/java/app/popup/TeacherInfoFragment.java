/*
 * Shows a popup card for one user's profile: avatar, display name, rating and review count come
 * from getProfile for the id restored from the bundle. Tapping the content asks the hosting
 * BaseCallActivity to open a call to that user if it is idle; tapping close or the content
 * finishes the host activity. The binding made in createBinding is used by initView and initData.
 */
package app.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.call.base.BaseCallActivity;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.RecordInfo;
import app.image.ImageSizeHelper;
import app.session.UserManager;
import app.ui.binding.PopUltimateCallBinding;
import app.util.StringUtil;

import java.util.Locale;

public class TeacherInfoFragment extends BaseFragment {

    public PopUltimateCallBinding binding;
    /**
     * Profile id; becomes null if the restoring bundle lacks start_act_data_one, because
     * Bundle.getString returns null for a missing key.
     */
    public String userId = "";
    /**
     * Passed through to openCallActivityIfIdle; false unless restored as true.
     */
    public boolean fromChat;

    public TeacherInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("start_act_data_one");
            fromChat = savedInstanceState.getBoolean("start_act_data_two");

        }
    }

    @Override
    public void initData() {
        super.initData();

        UserManager.getInstance().getProfile(userId, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo result) {
                RequestOptions options = new RequestOptions();
                options = options.placeholder(R.drawable.child_icon_teacher_default_head);
                // The avatar URL gets a 100 by 100 size suffix, and the placeholder shows until
                // the image loads.
                Glide.with(VideoApplication.getAppContext()).load(result.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(binding.posterImage);
                // A non-empty remark name wins over the nickname.
                binding.tvName.setText(result.getUser_info().getRemark_name() != null && result.getUser_info().getRemark_name().length() > 0 ? result.getUser_info().getRemark_name() : result.getUser_info().getNickname());
                // Locale.US fixes a dot separator with one decimal, e.g. 4.56 becomes 4.6, while
                // the bar shows the raw score.
                binding.tvScore.setText(String.format(Locale.US,"%.1f",result.getUser_info().getScore_score()));
                binding.ratingBar.setRating(result.getUser_info().getScore_score());

                binding.tvReview.setText(String.format(Locale.US,getResources().getString(R.string.___d__reviews_),result.getUser_info().getScore_total()));

            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        binding.imgClose.setOnClickListener(this);
        binding.sivContent.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == binding.imgClose) {
            if (getActivity() == null) return;
        } else if (v == binding.sivContent) {
            // The host must be a BaseCallActivity; any other host makes this cast throw
            // ClassCastException.
            BaseCallActivity baseCallActivity = (BaseCallActivity) getActivity();
            if(baseCallActivity==null) return;

            // The second argument joins the call config's session id and the target id.
            String args2 = StringUtil.concat(String.valueOf(baseCallActivity.getCallConfig().getSessionId()), userId);
            baseCallActivity.openCallActivityIfIdle(userId, args2, 0, fromChat);

        } else {
            // Other views return without finishing; both handled branches reach the finish below
            // with a non-null activity.
            return;
        }
        getActivity().finish();
    }


    @Override
    public PopUltimateCallBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        // Inflates with false whatever attachToRoot is, and keeps the binding in the field.
        binding = PopUltimateCallBinding.inflate(inflater, container, false);
        return binding;
    }


}
