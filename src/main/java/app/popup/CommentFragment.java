/*
 * Shows the comments of one moment in a paged list, with an input bar for posting new comments and
 * replies. fetchComments loads a page from the server, flattens each comment group into rows of
 * the comments list that the adapter displays, and advances page; the scroll listener asks for
 * later pages. Tapping reply stores replyToId and the row position and opens the keyboard. The
 * global-layout listener then raises the input bar by the keyboard height and scrolls toward that
 * row; when the keyboard closes, the reply target is dropped. Sending checks the user through
 * UserManager, posts the text and refreshes from page one.
 */
package app.popup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.HeightCachingLayoutManager;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.Comment;
import app.data.model.PagedList;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.call.base.BaseFragment;
import app.util2.KeyboardUtil;
import app.util2.ToastUtil;
import app.recycler.LoadMoreScrollListener;
import app.net.RequestUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Locale;

public class CommentFragment extends BaseFragment {
    public View rootView;
    public LinearLayout bottomContainer;
    public EditText inputEditText;
    public TextView sendView;
    public RelativeLayout inputLayout;

    public int lastKeyboardHeight = 0;
    /**
     * Computed once, when the fragment is constructed, from whatever activity is on top at that
     * moment. It is 0 if there is no such activity or it shows no navigation bar.
     */
    public int navigationBarHeight = getNavigationBarHeight(VideoApplication.getInstance());

    public String momentId; // 资源ID
    public RecyclerView recyclerView;
    public CommentAdapter commentAdapter;
    public LinearLayout emptyView;
    public TextView commentCountView;

    public long lastClickTime = 0;

    public ArrayList<Comment> comments = new ArrayList<>();

    public String replyToId;

    public int replyOffset = 0;
    public int replyIndex = 0;

    public ProgressDialog progressDialog;

    public int page = 1;
    public LoadMoreScrollListener endlessScrollListener;
    public HeightCachingLayoutManager layoutManager;

    /**
     * The context only supplies resources; whether a bar exists is judged on the top activity.
     */
    public static int getNavigationBarHeight(Context context) {
        if( VideoApplication.getInstance().getTopActivity() == null ) return 0;
        if (!hasNavigationBar(VideoApplication.getInstance().getTopActivity())) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Detects the bar by searching the decor view's direct children for one whose resource entry
     * name is navigationBarBackground.
     */
    public static boolean hasNavigationBar(Activity activity) {
        //使用ViewGroup获取底部NavigationBarId
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Views without an id are skipped before getResourceEntryName is called, since
                // that call throws for an id it cannot resolve.
                if (vp.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static CommentFragment newInstance(Bundle args) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 注册键盘显示/隐藏监听器
    public void registerKeyboardListeners() {
        // Infers the keyboard height from layout changes: the part of the root view below the
        // visible frame, less the navigation bar. For example, root height 2000, visible bottom
        // 1300 and bar 100 give 600. Only a change against lastKeyboardHeight triggers a callback,
        // so repeated layouts at the same height do nothing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenBottom = r.bottom;
                int keypadHeight = rootView.getRootView().getHeight() - screenBottom - navigationBarHeight;

                if (keypadHeight > lastKeyboardHeight) {
                    onKeyboardShown(keypadHeight, screenBottom);
                } else if (keypadHeight < lastKeyboardHeight) {
                    onKeyboardHidden();
                }
                lastKeyboardHeight = keypadHeight;
            }
        });

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) { //发送
                    checkPermissionAndSend();
                    return true;
                }
                return false;
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Taps within one second of the last accepted tap are ignored, so a double tap
                // posts once; the IME send action has no such guard.
                if(System.currentTimeMillis() - lastClickTime <=1000) return;

                lastClickTime = System.currentTimeMillis();
                checkPermissionAndSend();
            }
        });
    }

    //键盘隐藏
    public void onKeyboardHidden() {
        // Animates the bar back down. Clearing replyToId here means that closing the keyboard
        // cancels a pending reply, so the next send is a top-level comment.
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
        FrameLayout.LayoutParams bottomContainerParams = (FrameLayout.LayoutParams) bottomContainer.getLayoutParams();
        bottomContainerParams.bottomMargin = 0;
        bottomContainer.setLayoutParams(bottomContainerParams);
        inputEditText.setHint("Type a comment");
        replyToId = null;
    }

    //键盘显示
    public void onKeyboardShown(int keyboardHeight, final int bottom) {
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
        FrameLayout.LayoutParams bottomContainerParams = (FrameLayout.LayoutParams) bottomContainer.getLayoutParams();
        // The bar is lifted by the computed keyboard height so it sits above the keyboard.
        bottomContainerParams.bottomMargin = keyboardHeight;
        bottomContainer.setLayoutParams(bottomContainerParams);
        // Waits 50 ms so the margin change is laid out first. dy adds layoutManager's height for
        // replyIndex + 1, replyOffset and the input bar height, then subtracts bottom (the visible
        // frame's bottom) and the current scroll offset. When the keyboard opens without a reply
        // tap, replyIndex keeps its last value, initially 0.
        recyclerView.postDelayed(new Runnable() {
            @Override public void run() {
                int heightBefore = layoutManager.getHeightBefore(replyIndex + 1);

                int dy = heightBefore + replyOffset - bottom + inputLayout.getHeight()
                        - recyclerView.computeVerticalScrollOffset();
                recyclerView.smoothScrollBy(0, dy);
            }
        }, 50);
    }

    // 发送评论
    public final void postComment(String reviewId) {

        progressDialog.show();

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("moment_id", momentId);

        //父评论ID
        if(reviewId != null) requestParams.addParam("review_id", reviewId);

        requestParams.addParam("content", inputEditText.getText().toString());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_MOMENT_COMMENT), requestParams,
                new BaseResponseCallback() {
                    @Override public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);

                        Bundle bundle = new Bundle();
                        bundle.putString("_pk_tip", "post failed ," + errorMsg);
                        // A failure is shown in a Tip popup that carries the server's message.
                        PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip,
                                bundle);
                    }

                    @Override public void onFinshed() {
                        super.onFinshed();
                        // Clears the reply target and closes the dialog that postComment opened.
                        replyToId = null;
                        progressDialog.dismiss();
                    }

                    @Override public void success(String packedData) {
                        ToastUtil.showToast("Post Successful", Toast.LENGTH_LONG);
                        inputEditText.setText("");
                        // Posts a TextHolder event carrying momentId on EventBus, then reloads
                        // from page one so the new comment appears.
                        EventBus.getDefault().post(new TextHolder(momentId));
                        fetchComments(true);
                    }
                });
    }

    /**
     * Requests the current page for momentId. isRefresh restarts from page one and resets the
     * scroll listener so it can request later pages again.
     */
    public final void fetchComments(final boolean isRefresh){

        if(isRefresh){
            page = 1;
            endlessScrollListener.reset(0,true,1);
        }

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("page",page);
        requestParams.addParam("user_id",DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("moment_id",momentId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_MOMENT_COMMENT),
                requestParams,
                new BaseResponseCallback() {
                    @Override public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                    }

                    @Override public void onFinshed() {
                        // The empty view follows the list size once the request ends; the count is
                        // forced to 0 only when the list is empty.
                        if(comments.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                            commentCountView.setText("0");
                        }else{
                            emptyView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override public void success(String packedData) {
                        PagedList parsedComment = ApiResponseParser
                                .getMomentComment(packedData);

                        // When parsing yields no rows, page is not incremented, so the next load
                        // asks for the same page again.
                        if (parsedComment == null ||
                                parsedComment.getList() == null ||
                                parsedComment.getList().size() <= 0) {

                            // A later page that comes back empty keeps the count of the first.
                            if (page == 1) {
                                commentCountView.setText("0");
                            }
                            return;
                        }

                        commentCountView.setText("" + parsedComment.getTotal());

                        // The first page replaces the list: rows are cleared and the adapter told
                        // before new rows are appended, so start below is 0.
                        if(page == 1) {
                            comments.clear();
                            commentAdapter.notifyDataSetChanged();
                        }

                        int start = comments.size();
                        // Each group adds its top-level comment and then its replies, so replies
                        // appear directly under their parent; null groups or parts are skipped.
                        // For example, two groups with one and two replies give five rows.
                        for (PagedList.ItemGroup item : parsedComment.getList()) {
                            if (item != null) {
                                if (item.getDetail() != null) {
                                    comments.add(item.getDetail());
                                }
                                if (item.getSub() != null) {
                                    comments.addAll(item.getSub());
                                }
                            }
                        }

                        // The count is the number of rows added, since replies are added as rows
                        // too.
                        commentAdapter.notifyItemRangeInserted(start,
                                comments.size() - start);

                        // Advanced only after rows were added, so page names the next page to
                        // request.
                        page++;

                    }
                });
    }


    /**
     * Loads the current user before every send; if that fails, nothing is posted.
     */
    public final void checkPermissionAndSend(){
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                // A user whose getIs_pay_user() is 1 is sent to the RechargeVIP popup and nothing
                // is posted.
                if( data.getIs_pay_user() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data_two",
                            "Only Pay Users can publish comment");
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.RechargeVIP,
                            bundle);
                    return;
                }

                // Only a completely empty field is refused; text made only of spaces is posted.
                if(inputEditText.getText().toString().length() <= 0){
                    ToastUtil.showToast("You should type in something to post", Toast.LENGTH_LONG);
                    return;
                }

                // replyToId is null for a top-level comment.
                postComment(replyToId);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * momentId comes from the start_act_data argument; initView passes it to the adapter, and
     * every request sends it.
     */
    @Override public void restoreState(Bundle arguments) {
        if (arguments != null) {
            momentId = arguments.getString("start_act_data");
        }
    }

    /**
     * fetchComments(true) calls endlessScrollListener.reset, so this needs initView to have
     * created the listener.
     */
    @Override public void initData() {
        fetchComments(true);
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_pop_comment;
    }

    @Override public void initView() {
        emptyView = (LinearLayout) findView(R.id.ll_no_data);
        rootView = findView(R.id.fl_root);
        bottomContainer = (LinearLayout) findView(R.id.ll_container);
        commentCountView = (TextView) findView(R.id.tv_comment_count);
        inputEditText = (EditText) findView(R.id.inputComment);
        sendView = (TextView) findView(R.id.tv_send);
        inputLayout = (RelativeLayout) findView(R.id.input_container);
        findView(R.id.img_close).setOnClickListener(this);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Posting");

        recyclerView = (RecyclerView) findView(R.id.rc_comment);
        layoutManager = new HeightCachingLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Fetches only when the listener's page does not exceed this fragment's page. After page 1
        // loads, page is 2, so a report of 2 fetches, while a report of 3 is ignored until a
        // response advances page.
        endlessScrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {

                if( page < CommentFragment.this.page + 1 ) {
                    fetchComments(false);
                }
            }
        };


        // The adapter gets the same comments list that fetchComments changes, which is why each
        // change is followed by a notify call.
        commentAdapter = new CommentAdapter(momentId, comments);
        commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override public void onReplyClick(int position) {
                Comment comment = comments.get(position);

                // Replies to a reply are sent with the parent's id, so every reply attaches to a
                // top-level comment; a review_father_id of 0 or less marks a top-level comment.
                replyToId = comment.getReview_father_id() > 0 ? comment.getReview_father_id() + "" :
                        comment.getReview_id();

                // onKeyboardShown reads replyIndex and replyOffset to scroll toward this row once
                // the keyboard is up.
                replyIndex = position;
                replyOffset = 0;
                inputEditText.setHint(String.format(Locale.getDefault(), "@%s", comment.getNickname()));
                inputEditText.setFocusable(true);
                inputEditText.setFocusableInTouchMode(true);
                inputEditText.requestFocus();
                // The keyboard is shown 100 ms after focus is requested, not in the same step.
                inputEditText.postDelayed(new Runnable() {
                    @Override public void run() {
                        KeyboardUtil.showKeyboard(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);
            }

            @Override public void onReportClick(int position) {
                // The reported author's id and avatar are stored in the sp__user preferences
                // before the Report popup opens.
                Comment c = comments.get(position);
                VideoApplication.getAppContext()
                        .getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit()
                        .putString("_pk_user_id", c.getUser_id()).apply();

                VideoApplication.getAppContext()
                        .getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit()
                        .putString("_pk_user_avatar", c.getAvatar()).apply();

                PopupActivity.start(context, PopupActivity.PopType.Report);
            }
        });
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnScrollListener(endlessScrollListener);
        registerKeyboardListeners();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The close icon leaves through the activity's back handling.
     */
    @Override public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() == null) return;
                getActivity().onBackPressed();
                break;
        }
    }

}
