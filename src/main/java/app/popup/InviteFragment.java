/*
 * Runs the invite popup: it fills the referral link from the current user and renders a configured
 * HTML description in which card image tags become small inline icons. Each of the three buttons
 * loads the current user again and uses its ref_url, either copying it to the clipboard or sending
 * it through a share chooser, and each logs an analytics event. A contact returned for request
 * code 1 is turned into a view intent built from a URI template, that number and the link. The
 * view fields are assigned in initView and written by initData's callbacks, so those callbacks
 * rely on initView having run first.
 */
package app.popup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.LinkTextView;
import com.jalvedex.video.model.User;

import app.attribution.EventReporter;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.data.model.AppConfig;
import app.image.ImageSizeHelper;
import app.session.UserManager;
import app.util2.ToastUtil;

import java.util.Locale;

public class InviteFragment extends BaseFragment {
    /**
     * Shows the referral link; keeps the layout's own text when the user has no ref_url.
     */
    public LinkTextView linkView;
    public LinearLayout copyLinkLayout;
    public TextView titleView;
    public FrameLayout whatsappLayout;
    public FrameLayout facebookLayout;

    public static InviteFragment newInstance() {
        return new InviteFragment();
    }

    /**
     * 子类初始化时需要的数据
     *
     * @param savedInstanceState
     */
    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 子类初始化View需要的逻辑
     */
    @Override
    public void initData() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                // A null or empty ref_url leaves the link view unchanged.
                if (user.getRef_url() != null && user.getRef_url().length() > 0) {
                    linkView.setMText(user.getRef_url());
                }

            }

            @Override
            public void onFailure(ApiError error) {
            }
        });

        // The config request runs alongside the user load; their callbacks touch different views,
        // so either may finish first.
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(AppConfig appConfig) {

                if (appConfig.getGet_more_card_des().length() > 0) {
                    // card names in the description are shown as inline icons
                    Spanned spanned = Html.fromHtml(appConfig.getGet_more_card_des(), new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            // Maps each img source name to a bundled icon bounded to 25 by 17 dp.
                            // Any other source returns null, and so does a failure caught below,
                            // such as getResources throwing an IllegalStateException once the
                            // fragment is detached.
                            Drawable drawable = null;
                            if (source.equals("video_card")) {
                                try {
                                    drawable = getResources().getDrawable(R.drawable.icon_video_card);
                                    drawable.setBounds(0, 0, ImageSizeHelper.dpToPx(25), ImageSizeHelper.dpToPx(17));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (source.equals("match_card")) {
                                try {
                                    drawable = getResources().getDrawable(R.drawable.icon_match_card);
                                    drawable.setBounds(0, 0, ImageSizeHelper.dpToPx(25), ImageSizeHelper.dpToPx(17));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (source.equals("chat_card")) {
                                try {
                                    drawable = getResources().getDrawable(R.drawable.icon_chat_card);
                                    drawable.setBounds(0, 0, ImageSizeHelper.dpToPx(25), ImageSizeHelper.dpToPx(17));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            return drawable;
                        }
                    }, null);

                    // Only a non-empty description replaces the title; otherwise the layout's
                    // title stays.
                    titleView.setText(spanned);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });


    }

    /**
     * @return 获取子类布局id
     */
    @Override
    public int getLayoutId() {
        // Layout must contain tv_title, tv_link, ll_copy_link, fl_whatsapp and fl_facebook, which
        // initView casts to fixed widget types.
        return R.layout.fragment_pop_morecards;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        // 事件
        EventReporter.getInstance().logEvent("invite_copy", null, null);

        // Each view is assigned here before its listener is set, and the initData callbacks use
        // titleView and linkView afterwards.
        titleView = (TextView) findView(R.id.tv_title);
        linkView = (LinkTextView) findView(R.id.tv_link);


        copyLinkLayout = (LinearLayout) findView(R.id.ll_copy_link);
        whatsappLayout = (FrameLayout) findView(R.id.fl_whatsapp);
        facebookLayout = (FrameLayout) findView(R.id.fl_facebook);
        
        // The fragment itself is the listener; clicks reach widgetClick, which branches on view
        // id.
        copyLinkLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);

        // Make sure the request was successful
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful result without a contact extra sends nothing.
                if (data.hasExtra("contact")) {
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            // The popup may have closed while the user loaded.
                            if (!isAdded()) return;

                            // data is captured by the callback; the number and the user's ref_url
                            // fill the template's placeholders in that order, formatted with the
                            // default locale.
                            String number = data.getStringExtra("contact");
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(String.format(Locale.getDefault(), getResources().getString(R.string._https___api_whatsapp_com_send_phone__s_text__s_), number, user.getRef_url()));
                            sendIntent.setData(uri);
                            // ACTION_VIEW lets the system pick an app that can open the built URI.
                            startActivity(sendIntent);
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });


                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {


        if (v.getId() == R.id.ll_copy_link) {  //复制链接

            // Checked before loading and again in the callback, because the clipboard lookup goes
            // through getActivity() and the popup may close while the user loads.
            if (getActivity() == null) return;

            try {
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (getActivity() == null) return;
                        // The clipboard is looked up through the activity checked just above; the
                        // link is copied as plain text labelled Label.
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", user.getRef_url());
                        // The toast appears only when the clipboard service exists, so a missing
                        // service fails silently.
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);

                            ToastUtil.showToast("copy success", 2);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
                // Logged as soon as the load starts, before the copy happens and even if the user
                // load later fails.
                EventReporter.getInstance().logEvent("invite_copy_real", null, null);

            } catch (Exception e) {

            }


        } else if (v.getId() == R.id.fl_whatsapp) { //WhatsApp
            // The user is reloaded on each tap, so the shared text uses its current ref_url.
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User user) {
                    // The try absorbs getResources or startActivity throwing once the fragment is
                    // detached, so nothing opens and no event is logged then.
                    try {

                        // The link fills the template's placeholder; the text goes out as
                        // text/plain through a chooser titled share to your friends.
                        String message = String.format(Locale.getDefault(), getResources().getString(R.string._https___wa_me__text__s_), user.getRef_url());
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.putExtra(Intent.EXTRA_TEXT, message);
                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, "share to your friends"));
                        // Logged only after the chooser starts without throwing.
                        EventReporter.getInstance().logEvent("invite_copy_whatsapp", null, null);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });

        } else if (v.getId() == R.id.fl_facebook) {// Facebook
            // Follows the previous branch step for step, reporting invite_copy_facebook instead.
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User user) {
                    try {

                        String message = String.format(Locale.getDefault(), getResources().getString(R.string._https___wa_me__text__s_), user.getRef_url());
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.putExtra(Intent.EXTRA_TEXT, message);
                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, "share to your friends"));
                        EventReporter.getInstance().logEvent("invite_copy_facebook", null, null);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });

        }

    }
}
