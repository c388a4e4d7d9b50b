/*
 * Shows a link read from the restored bundle and offers six actions on it: close, forward to a
 * friend, send through the system share sheet, copy, refresh and open in a browser. Every
 * clickable view is handled in widgetClick. Close and refresh fall through to finishing the host
 * activity, while the other branches return and keep the screen open. Forwarding first posts the
 * link to a preview endpoint. On success it wraps the returned preview as a share-link chat
 * message; on failure it wraps the plain link as a normal message. Either way, the serialized
 * message is passed to FriendListActivity.
 */
package app.chat.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvedex.video.chat.FriendListActivity;

import app.ui.binding.WebShareBinding;
import app.data.model.ShareLinkItem;
import app.data.model.ChatMessage2;
import app.util2.ToastUtil;
import app.session.DeviceRegistrar;
import app.call.base.BaseFragment;

import app.callback.ResultCallback2;
import app.callback.ApiError;
import app.api.parse.RequestParams;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.ApiResponseParser;
import app.net.RequestUtils;

import java.util.Locale;

public class SharePreviewFragment extends BaseFragment {

    public WebShareBinding binding;
    public String linkText = "";

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // The key's value replaces the empty default; Bundle.getString returns null when the key
        // is absent.
        linkText = bundle.getString("start_act_data_one");
    }

    @Override
    public void initView() {
        super.initView();
        binding.linkText.setText(linkText);

        // The fragment itself listens on all six views, and widgetClick below tells them apart by
        // identity.
        binding.closeImage.setOnClickListener(this);
        binding.forwardContainer.setOnClickListener(this);
        binding.shareContainer.setOnClickListener(this);
        binding.copyContainer.setOnClickListener(this);
        binding.refreshContainer.setOnClickListener(this);
        binding.browserContainer.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        // Close only checks that an activity exists, then falls through to finish it below.
        if (view == binding.closeImage) {
            if (getActivity() == null) {
                return;
            }
        } else if (view == binding.forwardContainer) {
            // Either callback hides the spinner again; if no callback comes, it stays visible.
            binding.forwardProgress.setVisibility(View.VISIBLE);
            requestSharePreview(DeviceRegistrar.getInstance().getUserId(), linkText, new ResultCallback2<ShareLinkItem>() {
                @Override
                public void onSuccess(ShareLinkItem item) {
                    binding.forwardProgress.setVisibility(View.GONE);

                    // On success, the preview item becomes the JSON body of a share-link message
                    // that is marked as sending and sourced from the current user.
                    ChatMessage2 s = new ChatMessage2();
                    s.setMessageType(ChatMessage2.MessageType.sharelink);
                    s.setSecondType(ChatMessage2.MessageSecondType.sending);
                    s.setMessageSource(ChatMessage2.MessageSource.message);

                    s.sourceUserId = DeviceRegistrar.getInstance().getUserId();

                    s.setMessageDes(item.jsonString());

                    String s1 = s.toString();

                    Bundle b = new Bundle();
                    // FriendListActivity receives the message's string form under SHARE_CONTENT.
                    b.putString("SHARE_CONTENT", s1);
                    openActivity(SharePreviewFragment.this.context, FriendListActivity.class, b);
                }

                @Override
                public void onFailure(ApiError error) {
                    binding.forwardProgress.setVisibility(View.GONE);
                    // If the preview request fails, the raw link is forwarded instead as a normal
                    // text message.
                    ChatMessage2 s = new ChatMessage2();
                    s.setMessageType(ChatMessage2.MessageType.normal);
                    s.setSecondType(ChatMessage2.MessageSecondType.sending);
                    s.setMessageSource(ChatMessage2.MessageSource.message);

                    s.sourceUserId = DeviceRegistrar.getInstance().getUserId();

                    s.setMessageDes(linkText);

                    String s1 = s.toString();

                    Bundle b = new Bundle();
                    b.putString("SHARE_CONTENT", s1);
                    openActivity(SharePreviewFragment.this.context, FriendListActivity.class, b);
                }
            });
            return;
        } else if (view == binding.shareContainer) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, linkText);
            sharingIntent.setType("text/plain");
            // The chooser lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(sharingIntent, "share to your friends"));
            return;
        } else if (view == binding.copyContainer){
            // Any failure while copying is ignored, and the toast appears only when a clipboard
            // service exists.
            try {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", linkText);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showToast("copy success", 2);
                }
            } catch (Exception e) {

            }
            return;
        } else if (view == binding.refreshContainer) {
            if (getActivity() == null) {
                return;
            }
            // Refresh reports result code 10011 with RESULT_DATA 2 to the caller, then falls
            // through to finish.
            Intent intent = new Intent();
            intent.putExtra("RESULT_DATA", 2);
            getActivity().setResult(10011, intent);
        } else if (view == binding.browserContainer) {
            String url = linkText.contains("://") ? linkText : String.format(Locale.US,"http://%s", linkText);
            Uri uri = Uri.parse(url);
            try {
                // ActivityNotFoundException is caught when no app can open the URI, leaving the
                // screen open.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link.
            }
            return;
        } else {
            return;
        }

        // Reached only from the close and refresh branches.
        getActivity().finish();
    }

    /**
     * The second argument is sent as the url parameter. If either argument is null, the method
     * returns without calling back, and a success response that parses to null also produces no
     * callback.
     */
    public void requestSharePreview(String userId, String targetUserId, final ResultCallback2<ShareLinkItem> callback) {

        if (userId == null || targetUserId == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("user_id",userId);
        params.addParam("url",targetUserId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_PREVIEWURL),params, new BaseResponseCallback() {

            @Override
            public void success(String msg) {
                ShareLinkItem shareLinkItem = ApiResponseParser.getShareLinkItem(msg);
                if (shareLinkItem != null && callback != null) {
                    callback.onSuccess(shareLinkItem);
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // Errors are passed on as an ApiError built from the error number alone.
                super.onError(errorNo, strMsg);
                if (callback != null) {
                    callback.onFailure(new ApiError(errorNo));
                }
            }
        });
    }

    @Override
    public WebShareBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Always inflated detached from the container, whatever attachToRoot says; the binding is
        // kept for use in initView and widgetClick.
        binding = WebShareBinding.inflate(inflater, container, false);
        return binding;
    }
}
