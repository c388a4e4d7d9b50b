/*
 * Collects an invite code, looks up who owns it, and records that person as the current user's
 * referrer before opening MainActivity. initData reads the clipboard and, if it holds text, looks
 * that text up and fills the field and avatar from the result. Each later non-empty edit starts a
 * fresh lookup, whose result replaces the inviter field. The next button works only when the field
 * is non-empty and inviter is set, and then calls setReferer with the inviter's id. requestInviter
 * and setReferer wrap the two server calls and report through ResultCallback2.
 */
package com.jalvedex.video.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.main.MainActivity;

import app.net.RequestUtils;
import com.bumptech.glide.Glide;
import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.image.ImageSizeHelper;
import app.ui.binding.InviteCodeBinding;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.InviteInfo;

public class InviteCodeActivity extends BaseCallActivity<InviteCodeBinding> {
    /**
     * The last inviter found for the code. It is null until a lookup succeeds, and reset to null
     * when the lookup for the current text fails. widgetClick needs it to be non-null.
     */
    public InviteInfo inviter;

    @Override
    public void initData() {
        String clipboardText = "";

        // Any exception while reading the clipboard leaves the empty string, so no lookup runs.
        try {
            clipboardText = ImageSizeHelper.getClipboardText(VideoApplication.getAppContext());
        } catch (Exception e) {
        }

        if (clipboardText != null && clipboardText.length() > 0) {
            requestInviter(clipboardText, new ResultCallback2<InviteInfo>() {
                @Override
                public void onSuccess(InviteInfo inviter) {
                    InviteCodeActivity.this.inviter = inviter;
                    // Unlike the typing path, this fills the field with the code the server
                    // returned, not the raw clipboard text.
                    binding.codeEdit.setText(inviter.getInvite_code());
                    Glide.with(InviteCodeActivity.this).load(inviter.getAvatar() + ImageSizeHelper.getSizeSuffix(200, 200)).into(binding.headImage);
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        binding.nextLayout.setOnClickListener(this);

        binding.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Clearing the field sends no request and leaves inviter and the avatar as they
                // were. That is why widgetClick also checks the text length.
                if (content.length() > 0) {
                    // One request per keystroke; replies can arrive out of order, so a reply is
                    // ignored unless its code is still the one shown.
                    requestInviter(content, new ResultCallback2<InviteInfo>() {
                        @Override
                        public void onSuccess(InviteInfo inviter) {
                            if (!content.equals(binding.codeEdit.getText().toString())) {
                                return;
                            }
                            InviteCodeActivity.this.inviter = inviter;
                            Glide.with(InviteCodeActivity.this).load(inviter.getAvatar() + ImageSizeHelper.getSizeSuffix(200, 200)).into(binding.headImage);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            if (!content.equals(binding.codeEdit.getText().toString())) {
                                return;
                            }
                            // A failed lookup for the current text clears inviter, so the next
                            // button cannot submit a referrer found for an earlier code.
                            InviteCodeActivity.this.inviter = null;
                            binding.headImage.setImageDrawable(null);
                        }
                    });
                }
            }
        });
    }

    @Override
    public InviteCodeBinding getViewBinding() {
        return InviteCodeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.nextLayout) {
            // Both text and a resolved inviter are required. The value sent is
            // inviter.getInviter(), not the typed code.
            if (binding.codeEdit.getText().toString().length() > 0 && inviter != null) {
                setReferer(inviter.getInviter(), new ResultCallback2<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // MainActivity opens only after the server accepts the referrer, and this
                        // screen is not finished.
                        openActivity(MainActivity.class);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        binding.tipText.setText(error.getMessage());
                    }
                });
            } else {
                binding.tipText.setText(R.string.need_invite_code_);
            }
        }
    }

    /**
     * 搜索邀请者
     */
    public final void requestInviter(String inviteCode, ResultCallback2<InviteInfo> callback) {
        // Posts the user id and the code. A reply that parses to null is reported as failure code
        // 1, so callers handle network errors and empty results through the same onFailure.
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        try {
            params.addParam("invite_code", inviteCode);
        } catch (Exception e) {
        }

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETINVITER),
                params, new BaseResponseCallback() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (callback != null) {
                            callback.onFailure(new ApiError(code, message));
                        }
                    }

                    @Override
                    public void success(String response) {
                        InviteInfo user = ApiResponseParser.getInviter(response);
                        if (user != null) {
                            if (callback != null) {
                                callback.onSuccess(user);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(new ApiError(1, "user is null"));
                            }
                        }
                    }
                });
    }

    /**
     * 设置我的邀请人
     */
    public final void setReferer(String inviterId, ResultCallback2<Void> callback) {
        // The response body is ignored: any reply without an error counts as success, and the
        // callback receives null.
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        try {
            params.addParam("inviter", inviterId);
        } catch (Exception e) {
        }

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SETREFERER),
                params, new BaseResponseCallback() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (callback != null) {
                            callback.onFailure(new ApiError(code, message));
                        }
                    }

                    @Override
                    public void success(String response) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                });
    }
}
