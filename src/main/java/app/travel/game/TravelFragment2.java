/*
 * Runs a three-phase betting round screen inside a fragment: the CountdownEvent handler fetches a
 * round from the server, then counts down the betting, card-opening and wait-for-next-start
 * phases, one step per event. Bets, the opening, pot totals, history and player lists are all POST
 * requests to the same game base URL, and each success callback writes into the three shared
 * PotInfo objects that betAdapter draws. A side strip (giftGroup) shows per-player bet and win
 * entries, grouped by avatar plus nickname; a timer removes entries that have not been refreshed
 * recently. initData and the event handlers use views that initView looks up, so initView must run
 * before them.
 */
package app.travel.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.web.CallRecyclerView;
import com.jalvedex.video.web.WebActivity;
import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.widget.GiftCountView;

import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.attribution.EventReporter;
import app.call.base.BaseFragment;
import app.chat.list.UserInfoEvent;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.travel.game.json.TravelResponseParser;
import app.travel.game.model.ComputerVo;
import app.travel.game.model.HistoryItem;
import app.travel.game.model.PassengerEntry;
import app.travel.game.model.PotInfo;
import app.travel.game.model.TravelLeader;
import app.travel.game.model.TravelSurprise;
import app.travel.game.model.TravelTicket;
import app.ui.adapter.CountdownEvent;
import app.ui.list.GameCloseEvent;
import app.ui.list.GameOpenEvent;
import app.image.ImageSizeHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for one round-based game with three bet areas. It is registered on the default EventBus
 * from onCreate until onDestroy.
 */
public class TravelFragment2 extends BaseFragment {

    private ConstraintLayout chipsLayout;
    private LinearLayout travelLayout;
    private TextView chip1Text;
    private TextView chip2Text;
    private TextView chip3Text;
    private TextView chip4Text;
    private TextView chip5Text;
    private TextView tipText;
    private TextView diamondText;
    private TextView secondText;
    private ImageView helpIcon;

    private ImageView historyIcon;
    private CallRecyclerView resultList;
    private TravelResultAdapter historyAdapter;
    private RecyclerView gridView;
    private TravelAdapter betAdapter;
    /**
     * Null means the next tick must start a new round. A freshly built ComputerVo with no period
     * number marks a start request as in flight; while it lasts, ticks do nothing.
     */
    private ComputerVo currentPeriod;
    /**
     * Seconds left in the betting phase. The three countdowns are used up in order (bet, then
     * open, then start), and a phase is active while its value is zero or more.
     */
    private int betCountdown;
    private int openCountdown;
    private int startCountdown;
    /**
     * Number of further ticks during which the tip text stays visible; it is decremented once per
     * tick.
     */
    private int blinkCount;
    /**
     * Index into the configured money list for the selected chip; it is sent as money_index with
     * each bet.
     */
    private int moneyIndex;
    /**
     * Areas A, B and C are the same objects held in betAreas, so changing them and then notifying
     * betAdapter updates grid positions 0, 1 and 2.
     */
    private PotInfo betAreaA;
    private PotInfo betAreaB;
    private PotInfo betAreaC;
    /**
     * When true, closing via the root view also finishes the host activity.
     */
    private boolean fromStart;
    private MediaPlayer player;
    /**
     * Backing list of historyAdapter; it is refilled in place so the adapter keeps the same list
     * reference.
     */
    private ArrayList<HistoryItem> historyItems = new ArrayList<>();
    private ArrayList<PotInfo> betAreas = new ArrayList<>();
    /**
     * Winners returned by /buyer for the round just opened; they are replayed as win entries in
     * giftGroup.
     */
    private ArrayList<TravelLeader> leaders = new ArrayList<>();
    /**
     * Queue of other players' bets for the current period; the betting phase takes entries from
     * the front.
     */
    private ArrayList<PassengerEntry> passengers = new ArrayList<>();
    private LinearLayout giftGroup;
    private TranslateAnimation giftInAnim;
    private TranslateAnimation giftOutAnim;
    private ChipAnimator chipAnimator;
    /**
     * Background timer that prunes stale giftGroup entries; it is cancelled in onDestroyView.
     */
    private Timer giftTimer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_travel;
    }

    @Override
    public void restoreState(Bundle arg) {
        // Reads the launch flag from the argument bundle; the bundle must not be null.
        fromStart = arg.getBoolean("start_act_data_one");
    }

    @Override
    public void initData() {
        // A null current user leaves the balance text unchanged.
        showDiamonds(UserManager.getInstance().getCurrentUser());
        // Uses the cached config if present, or fetches it and labels the chips in the callback.
        // Both paths label the chips only when at least five money strings exist; otherwise the
        // chips keep their layout text.
        if (TravelResourceManager.getInstance().travelConfig != null) {
            if (TravelResourceManager.getInstance().travelConfig.getMoneys() != null && TravelResourceManager.getInstance().travelConfig.getMoneys().size() >= 5) {
                chip1Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(0));
                chip2Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(1));
                chip3Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(2));
                chip4Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(3));
                chip5Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(4));
            }
        } else {
            TravelResourceManager.getInstance().fetchConfig(new BaseResponseCallback() {
                @Override
                public void success(String strData) {
                    if (TravelResourceManager.getInstance().travelConfig != null) {
                        if (TravelResourceManager.getInstance().travelConfig.getMoneys() != null && TravelResourceManager.getInstance().travelConfig.getMoneys().size() >= 5) {
                            chip1Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(0));
                            chip2Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(1));
                            chip3Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(2));
                            chip4Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(3));
                            chip5Text.setText(TravelResourceManager.getInstance().travelConfig.getMoneys().get(4));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        // Announces the game opening to other subscribers before any views are looked up.
        EventBus.getDefault().post(new GameOpenEvent());
        EventReporter.getInstance().logEvent("game_open", null, null);

        chipsLayout = findView(R.id.cl_chips);
        travelLayout = findView(R.id.ll_travel);
        chip1Text = findView(R.id.tv_chip_1);
        chip2Text = findView(R.id.tv_chip_2);
        chip3Text = findView(R.id.tv_chip_3);
        chip4Text = findView(R.id.tv_chip_4);
        chip5Text = findView(R.id.tv_chip_5);
        tipText = findView(R.id.tv_tip);
        diamondText = findView(R.id.tv_diamond);
        secondText = findView(R.id.tv_second);
        helpIcon = findView(R.id.img_help);
        historyIcon = findView(R.id.img_history);
        giftGroup = findView(R.id.ll_gift_group);
        // Creation order fixes the mapping: A is index 0, B is 1, C is 2. That index comes back
        // through onCardClick and is sent as number_index.
        betAreaA = new PotInfo();
        betAreaB = new PotInfo();
        betAreaC = new PotInfo();
        betAreas.add(betAreaA);
        betAreas.add(betAreaB);
        betAreas.add(betAreaC);
        resultList = findView(R.id.rc_result);
        // Horizontal with reverseLayout true, so the first history item sits at the end edge and
        // later ones extend toward the start.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true);
        resultList.setLayoutManager(layoutManager);
        historyAdapter = new TravelResultAdapter(historyItems);
        resultList.setAdapter(historyAdapter);
        gridView = findView(R.id.rc_view);
        // Three columns, so the three bet areas fill one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridView.setLayoutManager(gridLayoutManager);
        betAdapter = new TravelAdapter(betAreas);
        betAdapter.setClickListener(new TravelAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int index) {
                placeBet(index);
            }
        });
        gridView.setAdapter(betAdapter);
        findView(R.id.ll_diamond).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
        findView(R.id.v_close).setOnClickListener(this);
        chip1Text.setOnClickListener(this);
        chip2Text.setOnClickListener(this);
        chip3Text.setOnClickListener(this);
        chip4Text.setOnClickListener(this);
        chip5Text.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        historyIcon.setOnClickListener(this);
        // Skin bitmaps are applied only once the downloaded resources are ready; otherwise the
        // layout's own drawables remain.
        if (TravelResourceManager.getInstance().isResourceReady()) {
            ((ImageView) findView(R.id.img_close)).setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("travel_close.png"));
            travelLayout.setBackground(new BitmapDrawable(TravelResourceManager.getInstance().getResourceBitmap("travel_bg_1.png")));
            ((ImageView) findView(R.id.img_add_diamond)).setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("travel_add.png"));
            ((ImageView) findView(R.id.img_withdraw)).setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("travel_wi.png"));
            ((ImageView) findView(R.id.bottom)).setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("travel_bg_2.png"));
            ((ImageView) findView(R.id.img_new)).setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("travel_new.png"));
            // Chip backgrounds are state lists, so setActivated in onClick switches between the
            // plain and the framed chip image.
            chip1Text.setBackground(buildChipStateDrawable("c_1.png"));
            chip2Text.setBackground(buildChipStateDrawable("c_2.png"));
            chip3Text.setBackground(buildChipStateDrawable("c_3.png"));
            chip4Text.setBackground(buildChipStateDrawable("c_4.png"));
            chip5Text.setBackground(buildChipStateDrawable("c_5.png"));
        }
        // Preselects the second chip: it is enlarged and moneyIndex becomes 1.
        onClick(chip2Text);
        // Must come before startGiftTimer and before any showGift call, since both use
        // giftOutAnim, giftInAnim and chipAnimator.
        initAnimations();
        startGiftTimer();
        // Tapping the root removes this fragment with slide animations. commitAllowingStateLoss
        // lets the removal go through even after the activity has saved its state. It then posts
        // GameCloseEvent and, when fromStart is set, finishes the activity. Nothing happens if
        // there is no fragment manager.
        findView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                    transaction.remove(TravelFragment2.this);
                    transaction.commitAllowingStateLoss();
                    stopSound();
                    EventBus.getDefault().post(new GameCloseEvent());
                    if (fromStart && getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * Shows the user's diamond balance as plain digits; a null user is ignored.
     */
    private void showDiamonds(User instance) {
        if (instance == null) {
            return;
        }
        diamondText.setText(String.valueOf(instance.getDiamond()));
    }

    /**
     * Handles only the five chip ids. Each chip case first shrinks every chip to 50dp, then
     * activates the chosen chip, enlarges it to 62dp with a second ConstraintSet pass, and records
     * its index. Any other id falls through without changes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        ConstraintSet constraintSet;
        switch (v.getId()) {
            case R.id.tv_chip_1:
                resetChipSelection();
                chip1Text.setActivated(true);
                constraintSet = new ConstraintSet();
                constraintSet.clone(chipsLayout);
                constraintSet.constrainWidth(R.id.tv_chip_1, ImageSizeHelper.dpToPx(62));
                constraintSet.constrainHeight(R.id.tv_chip_1, ImageSizeHelper.dpToPx(62));
                constraintSet.applyTo(chipsLayout);
                moneyIndex = 0;
                break;
            case R.id.tv_chip_2:
                resetChipSelection();
                chip2Text.setActivated(true);
                constraintSet = new ConstraintSet();
                constraintSet.clone(chipsLayout);
                constraintSet.constrainWidth(R.id.tv_chip_2, ImageSizeHelper.dpToPx(62));
                constraintSet.constrainHeight(R.id.tv_chip_2, ImageSizeHelper.dpToPx(62));
                constraintSet.applyTo(chipsLayout);
                moneyIndex = 1;
                break;
            case R.id.tv_chip_3:
                resetChipSelection();
                chip3Text.setActivated(true);
                constraintSet = new ConstraintSet();
                constraintSet.clone(chipsLayout);
                constraintSet.constrainWidth(R.id.tv_chip_3, ImageSizeHelper.dpToPx(62));
                constraintSet.constrainHeight(R.id.tv_chip_3, ImageSizeHelper.dpToPx(62));
                constraintSet.applyTo(chipsLayout);
                moneyIndex = 2;
                break;
            case R.id.tv_chip_4:
                resetChipSelection();
                chip4Text.setActivated(true);
                constraintSet = new ConstraintSet();
                constraintSet.clone(chipsLayout);
                constraintSet.constrainWidth(R.id.tv_chip_4, ImageSizeHelper.dpToPx(62));
                constraintSet.constrainHeight(R.id.tv_chip_4, ImageSizeHelper.dpToPx(62));
                constraintSet.applyTo(chipsLayout);
                moneyIndex = 3;
                break;
            case R.id.tv_chip_5:
                resetChipSelection();
                chip5Text.setActivated(true);
                constraintSet = new ConstraintSet();
                constraintSet.clone(chipsLayout);
                constraintSet.constrainWidth(R.id.tv_chip_5, ImageSizeHelper.dpToPx(62));
                constraintSet.constrainHeight(R.id.tv_chip_5, ImageSizeHelper.dpToPx(62));
                constraintSet.applyTo(chipsLayout);
                moneyIndex = 4;
                break;
        }
    }

    /**
     * Both close views set result code 4100 before the back press, so the caller can tell the game
     * was closed this way.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.v_close:
                if (getActivity() != null) {
                    getActivity().setResult(4100);
                    getActivity().onBackPressed();
                }
                break;
            case R.id.img_help:
                // The rule page URL comes from the config; if the config is missing it is fetched
                // first, and nothing opens if it is still null.
                if (TravelResourceManager.getInstance().travelConfig != null) {
                    WebActivity.start(getContext(), TravelResourceManager.getInstance().travelConfig.getRule(), "Rule");
                } else {
                    TravelResourceManager.getInstance().fetchConfig(new BaseResponseCallback() {
                        @Override
                        public void success(String strData) {
                            if (TravelResourceManager.getInstance().travelConfig != null) {
                                WebActivity.start(getContext(), TravelResourceManager.getInstance().travelConfig.getRule(), "Rule");
                            }
                        }
                    });
                }
                break;
            case R.id.img_history:
                openActivity(getContext(), CollectionActivity.class);
                break;
            case R.id.ll_diamond:
                openActivity(getContext(), AddDiamondActivity.class);
                break;
        }
    }

    /**
     * Clears the activated state on all five chips and resets each to 50dp in one applyTo, so at
     * most one chip stays enlarged afterwards.
     */
    private void resetChipSelection() {
        chip1Text.setActivated(false);
        chip2Text.setActivated(false);
        chip3Text.setActivated(false);
        chip4Text.setActivated(false);
        chip5Text.setActivated(false);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(chipsLayout);
        constraintSet.constrainWidth(R.id.tv_chip_1, ImageSizeHelper.dpToPx(50));
        constraintSet.constrainHeight(R.id.tv_chip_1, ImageSizeHelper.dpToPx(50));
        constraintSet.constrainWidth(R.id.tv_chip_2, ImageSizeHelper.dpToPx(50));
        constraintSet.constrainHeight(R.id.tv_chip_2, ImageSizeHelper.dpToPx(50));
        constraintSet.constrainWidth(R.id.tv_chip_3, ImageSizeHelper.dpToPx(50));
        constraintSet.constrainHeight(R.id.tv_chip_3, ImageSizeHelper.dpToPx(50));
        constraintSet.constrainWidth(R.id.tv_chip_4, ImageSizeHelper.dpToPx(50));
        constraintSet.constrainHeight(R.id.tv_chip_4, ImageSizeHelper.dpToPx(50));
        constraintSet.constrainWidth(R.id.tv_chip_5, ImageSizeHelper.dpToPx(50));
        constraintSet.constrainHeight(R.id.tv_chip_5, ImageSizeHelper.dpToPx(50));
        constraintSet.applyTo(chipsLayout);
    }

    /**
     * Per-tick round state machine. Each tick runs exactly one branch: betting while betCountdown
     * >= 0, else opening while openCountdown >= 0, else waiting while startCountdown >= 0, else a
     * new round is fetched. Example with betCountdown 2: ticks show 2s, 1s and 0s; the 0s tick
     * drops the value to -1 and switches the tip, and the next tick enters the open branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent countdownEvent) {
        // First tick, or after a failed or expired round: installs a placeholder so later ticks
        // wait at the next check until loadRound replaces or clears it.
        if (currentPeriod == null) {
            currentPeriod = new ComputerVo();
            loadRound();
            return;
        } else if (currentPeriod.getPeriod_number() == null) {
            return;
        }

        if (betCountdown >= 0) {
            secondText.setText(String.format(Locale.getDefault(), "%ds", betCountdown));
            betCountdown--;
            // Polls the pot totals once per betting tick.
            loadTicketPrices();
            // nextInt(2) yields 0 or 1, so at most one queued passenger is taken from the front
            // and shown per tick.
            Random random = new Random();
            int giftCount = random.nextInt(2);
            for (int i = 0; i < giftCount; i++) {
                if (passengers != null && passengers.size() > 0) {
                    PassengerEntry data = passengers.remove(0);
                    showGift(data.getNickname(), data.getAmount(), data.getAvatar(), true);
                }
            }
            tipText.setText(R.string.let_s_go_);
            // The tip text is set every tick but is only visible while blinkCount is above zero;
            // each phase repeats this pattern.
            if (blinkCount > 0) {
                blinkCount--;
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.INVISIBLE);
            }
            // Last betting tick: switches the tip to the card-showing text, shows it for two ticks
            // and stops further bets.
            if (betCountdown < 0) {
                tipText.setText(R.string.showing_cards);
                blinkCount = 2;
                betAdapter.setBetEnabled(false);
            }
        } else if (openCountdown >= 0) {
            betAdapter.setBetEnabled(false);
            secondText.setText(String.format(Locale.getDefault(), "%ds", openCountdown));
            openCountdown--;
            // Checked after the decrement, so the open request fires on the tick that displays 4s.
            // For example, 5 displays 5s and becomes 4, then 4 displays 4s and becomes 3, which
            // calls openRound.
            if (openCountdown == 3) {
                openRound();
            }
            tipText.setText(R.string.showing_cards);
            if (blinkCount > 0) {
                blinkCount--;
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.INVISIBLE);
            }
            if (openCountdown < 0) {
                tipText.setText(R.string.loading___please_wait);
                // Keeps the loading tip visible for about the whole wait phase, because blinkCount
                // is set to the number of ticks left in it.
                blinkCount = startCountdown;
                betAdapter.setBetEnabled(false);
            }
        } else if (startCountdown >= 0) {
            betAdapter.setBetEnabled(false);
            secondText.setText(String.format(Locale.getDefault(), "%ds", startCountdown));
            startCountdown--;
            tipText.setText(R.string.loading___please_wait);
            if (blinkCount > 0) {
                blinkCount--;
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.INVISIBLE);
            }
            if (startCountdown < 0) {
                tipText.setText(R.string.let_s_go_);
                blinkCount = 2;
            }
        } else {
            tipText.setVisibility(View.INVISIBLE);
            currentPeriod = new ComputerVo();
            loadRound();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent infoEvent) {
        showDiamonds(UserManager.getInstance().getCurrentUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentEvent(TravelLabel departmentEvent) {
        showGift(UserManager.getInstance().getCurrentUser().getNickname(), Integer.parseInt(departmentEvent.getText()),
                UserManager.getInstance().getCurrentUser().getAvatar(), false);
        // The one-element array lets the anonymous listener clear the reference from inside its
        // body.
        final TextView[] textView = {new TextView(getContext())};
        textView[0].setText(String.format(Locale.getDefault(), "+%s", departmentEvent.getText()));
        textView[0].setTextColor(Color.parseColor("#f8ff43"));
        textView[0].setTextSize(18);
        textView[0].setTypeface(Typeface.DEFAULT_BOLD);
        textView[0].setGravity(Gravity.CENTER);
        textView[0].setBackground(getResources().getDrawable(R.drawable.travel_txt_bg));
        textView[0].setPadding(ImageSizeHelper.dpToPx(5), ImageSizeHelper.dpToPx(2), ImageSizeHelper.dpToPx(5), ImageSizeHelper.dpToPx(2));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_HORIZONTAL is a boolean rule, so the nonzero id only switches it on; the label is
        // centred in the parent, not on diamondText.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, diamondText.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, travelLayout.getId());
        layoutParams.topMargin = ImageSizeHelper.dpToPx(15);
        textView[0].setLayoutParams(layoutParams);
        ((RelativeLayout) rootView).addView(textView[0]);
        // Fades the label out over 2 s while moving it up by 50 px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView[0], "alpha", 1.0f, 0.8f, 0.5f, 0.0f);
        ObjectAnimator translate = ObjectAnimator.ofFloat(textView[0], "translationY", -50f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, translate);
        set.setDuration(2000);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                textView[0] = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Places one bet of the selected chip on area index (0 to 2) for the current period. Error 420
     * opens the not-enough-diamonds popup, and any other error shows the server message as a tip.
     * On success the local pot changes, a bet entry and a "+amount" label appear, and the user is
     * refreshed.
     */
    private void placeBet(final int index) {
        EventReporter.getInstance().logEvent("game_bet", null, null);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("period_number", currentPeriod.getPeriod_number());
        params.addParam("money_index", moneyIndex);
        params.addParam("number_index", index);
        // The server path is appended to the base URL string resource.
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travelgame_base_url) + "/xy.puk/mai", params, new BaseResponseCallback() {
            @Override
            public void onError(int errId, String errMsg) {
                super.onError(errId, errMsg);
                if (errId == 420) {
                    PopupActivity.startWithAnim(context, null, NoDiamondFragment.class, null, 0, 0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", errMsg);
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                }
            }

            @Override
            public void success(String strData) {
                // The amount string is read with moneyIndex as it is when the response arrives.
                String am = TravelResourceManager.getInstance().travelConfig.getMoneys().get(moneyIndex);
                switch (index) {
                    // Adds the chip amount to this player's pot on the chosen area and disables
                    // the other two areas. For example, chip "100" on area B with 200 already
                    // placed gives 300, and A and C are disabled.
                    case 0:
                        betAreaA.setMinePot(betAreaA.getMinePotNumber() + Integer.parseInt(am));
                        betAreaA.setEnable(true);
                        betAreaB.setEnable(false);
                        betAreaC.setEnable(false);
                        break;
                    case 1:
                        betAreaB.setMinePot(betAreaB.getMinePotNumber() + Integer.parseInt(am));
                        betAreaA.setEnable(false);
                        betAreaB.setEnable(true);
                        betAreaC.setEnable(false);
                        break;
                    case 2:
                        betAreaC.setMinePot(betAreaC.getMinePotNumber() + Integer.parseInt(am));
                        betAreaA.setEnable(false);
                        betAreaB.setEnable(false);
                        betAreaC.setEnable(true);
                        break;
                }

                showGift(UserManager.getInstance().getCurrentUser().getNickname(), Integer.parseInt(am),
                        UserManager.getInstance().getCurrentUser().getAvatar(), true);

                final TextView[] textView = {new TextView(getContext())};
                textView[0].setText(String.format(Locale.getDefault(), "+%s", am));
                textView[0].setTextColor(Color.parseColor("#f8ff43"));
                textView[0].setTextSize(18);
                textView[0].setTypeface(Typeface.DEFAULT_BOLD);
                textView[0].setGravity(Gravity.CENTER);
                textView[0].setBackground(getResources().getDrawable(R.drawable.travel_txt_bg));
                textView[0].setPadding(ImageSizeHelper.dpToPx(5), ImageSizeHelper.dpToPx(2), ImageSizeHelper.dpToPx(5), ImageSizeHelper.dpToPx(2));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = ImageSizeHelper.dpToPx(70);
                // Splits the travel layout width, minus 46 px, into three columns. With a 1046 px
                // width each column is 333 px, and index 2 gets a left margin of dpToPx(31) + 666
                // px, which places the label over its area.
                int width = (travelLayout.getWidth() - 23 * 2) / 3;
                layoutParams.leftMargin = ImageSizeHelper.dpToPx(15 + index * 8) + index * width;
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, travelLayout.getId());
                textView[0].setLayoutParams(layoutParams);
                ((RelativeLayout) rootView).addView(textView[0]);
                ObjectAnimator animator = ObjectAnimator.ofFloat(textView[0], "alpha", 1.0f, 0.8f, 0.5f, 0.0f);
                ObjectAnimator translate = ObjectAnimator.ofFloat(textView[0], "translationY", -50f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animator, translate);
                // Shorter than the win label: a 1 s fade while rising 50 px.
                set.setDuration(1000);
                set.start();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        textView[0] = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                // Refreshes the user after a successful bet.
                UserManager.getInstance().refreshUser();
            }
        });
    }

    /**
     * Asks the server to reveal the current period's cards. On success it loads the winners list,
     * fills in each area's cards and card type, and highlights the winning area.
     */
    private void openRound() {
        stopSound();
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("period_number", currentPeriod.getPeriod_number());
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travelgame_base_url) + "/xy.puk/open", params, new BaseResponseCallback() {
            @Override
            public void onError(int errId, String errMsg) {
                super.onError(errId, errMsg);
            }

            @Override
            public void success(String strData) {

                // Started before parsing, so the winner list loads even when the reveal payload
                // fails to parse.
                loadBuyersList();


                TravelSurprise data = TravelResponseParser.getTravelSurpriseVos(strData);
                if (data != null) {
                    betAreaA.setCards(data.getNumber1());
                    betAreaB.setCards(data.getNumber2());
                    betAreaC.setCards(data.getNumber3());
                    betAreaA.setCardType(data.getNumber_type1());
                    betAreaB.setCardType(data.getNumber_type2());
                    betAreaC.setCardType(data.getNumber_type3());
                    // The buyer field is 1-based and the adapter position is 0-based, so buyer 1
                    // selects area A at position 0.
                    betAdapter.setSelectedPosition(data.getBuyer() - 1);
                    betAdapter.notifyDataSetChanged();
                    // A positive amount is this user's prize: it is shown in GrandPopFragment,
                    // passed as a string under the same key that restoreState reads, and the user
                    // is refreshed.
                    if (data.getBuy_amount() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("start_act_data_one", data.getBuy_amount() + "");
                        PopupActivity.startWithAnim(getContext(), null, GrandPopFragment.class, bundle, 0, 0);
                        UserManager.getInstance().refreshUser();
                    }
                }
            }
        });
    }

    /**
     * Adds or updates a side-strip entry keyed by avatar plus name. An existing entry gets its
     * amount added and its timestamp refreshed. A new entry first makes room when four or more are
     * shown, then slides in and pops its counter once the slide ends.
     */
    private void showGift(final String msg, final int amount, final String avatar, boolean bet) {
        final View gift = giftGroup.findViewWithTag(avatar + msg);
        if (gift == null) {
            // The iv_gift tags hold creation or refresh times in ms, so the larger tag is newer.
            // The older of the first two entries is animated out; removal happens when the
            // animation ends, so five entries can be shown briefly.
            if (giftGroup.getChildCount() >= 4) {
                if (((Long) giftGroup.getChildAt(0).findViewById(R.id.iv_gift).getTag() >
                        (Long) giftGroup.getChildAt(1).findViewById(R.id.iv_gift).getTag())) {
                    animateGiftOut(1);
                } else {
                    animateGiftOut(0);
                }
            }
            View giftItem = createGiftView(msg, amount, avatar, bet);
            if (giftItem == null) {
                return;
            }
            giftGroup.addView(giftItem);
            giftItem.startAnimation(giftInAnim);
            final GiftCountView giftNum = giftItem.findViewById(R.id.mtv_giftNum);
            // giftInAnim is one shared instance, so each call replaces its listener and the
            // counter pop goes to the entry added last.
            giftInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    chipAnimator.animate(giftNum);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // Refreshing the timestamp keeps the prune timer from removing an entry that is still
            // receiving amounts.
            gift.findViewById(R.id.iv_gift).setTag(System.currentTimeMillis());
            GiftCountView mtv_giftNum = gift.findViewById(R.id.mtv_giftNum);
            // The count tag holds the running int total. For example, x100 plus 50 gives x150,
            // which is written back to both the text and the tag.
            int lastGiftCount = (int) mtv_giftNum.getTag();
            lastGiftCount += amount;
            mtv_giftNum.setText("x" + lastGiftCount);
            mtv_giftNum.setTag(lastGiftCount);
            chipAnimator.animate(mtv_giftNum);
        }
    }

    /**
     * Inflates one strip entry, or returns null if the fragment has no context. The root tag is
     * the lookup key used by showGift. The iv_gift tag is a Long time in ms read by the eviction
     * and prune code, and the count tag is an int total.
     */
    private View createGiftView(String nickName, int amount, String avatar, boolean bet) {
        if (getContext() == null) {
            return null;
        }
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_travel_suprise, null);
        itemView.setTag(avatar + nickName);
        // Win entries are marked activated and bet entries are not, so the item layout can style
        // the two kinds through state drawables.
        itemView.setActivated(!bet);
        itemView.findViewById(R.id.iv_gift).setTag(System.currentTimeMillis());
        ((TextView) itemView.findViewById(R.id.tv_des)).setText(bet
                ? String.format(getResources().getString(R.string.__s_nbet_), nickName) :
                String.format(getResources().getString(R.string.__s_nwin_), nickName));
        GiftCountView giftCountView = itemView.findViewById(R.id.mtv_giftNum);
        giftCountView.setTag(amount);
        giftCountView.setText(String.format(Locale.getDefault(), "x%d", amount));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 px gap between stacked entries.
        layoutParams.topMargin = 10;
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    /**
     * Slides the child at index out and removes it when the animation ends. The start is posted to
     * the main loop, and the shared giftOutAnim gets a new listener each time, replacing the
     * previous one.
     */
    private void animateGiftOut(final int index) {
        final View v = giftGroup.getChildAt(index);
        giftOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Exceptions from the removal are caught and ignored.
                try {
                    giftGroup.removeView(v);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        travelLayout.post(new Runnable() {
            @Override
            public void run() {
                v.startAnimation(giftOutAnim);
            }
        });
    }


    /**
     * Stops and releases the player only while it is playing, then drops the reference.
     */
    private void stopSound() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopSound();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscriptions for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the prune timer so it no longer posts work against the destroyed view.
        if (giftTimer != null) {
            giftTimer.cancel();
            giftTimer = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Resets the board for a new round: reloads history, clears the strip, empties cards, card
     * types and pots, and re-enables all areas and betting. It then requests /start and works out
     * from the server's ts, open_time and wait times which phase the round is in and how many
     * seconds remain.
     */
    private void loadRound() {
        loadHistory();
        giftGroup.removeAllViews();
        betAreaA.setCards("");
        betAreaB.setCards("");
        betAreaC.setCards("");
        betAreaA.setCardType("");
        betAreaB.setCardType("");
        betAreaC.setCardType("");
        betAreaA.setMinePot(0);
        betAreaB.setMinePot(0);
        betAreaC.setMinePot(0);
        betAreaA.setTotalPot(0);
        betAreaB.setTotalPot(0);
        betAreaC.setTotalPot(0);
        betAreaA.setEnable(true);
        betAreaB.setEnable(true);
        betAreaC.setEnable(true);
        betAdapter.setBetEnabled(true);
        betAdapter.setSelectedPosition(-1);
        betAdapter.notifyDataSetChanged();
        RequestParams params = new RequestParams();

        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travelgame_base_url) + "/xy.puk/start", params, new BaseResponseCallback() {
            @Override
            public void onError(int errId, String errMsg) {
                super.onError(errId, errMsg);
                // Clearing the period makes the next tick call loadRound again.
                currentPeriod = null;
            }

            @Override
            public void success(String strData) {
                currentPeriod = TravelResponseParser.getComputerVos(strData);
                if (currentPeriod != null) {
                    loadPassengersByPeriod(currentPeriod.getPeriod_number());
                    // Betting is still open. Example with open_time 100, wait_for_open 10 and
                    // wait_for_start 5: ts 95 gives 5 seconds to bet, then the full 10 and 5.
                    if (currentPeriod.getTs() < currentPeriod.getOpen_time()) {
                        betCountdown = currentPeriod.getOpen_time() - currentPeriod.getTs();
                        openCountdown = currentPeriod.getWait_for_open();
                        startCountdown = currentPeriod.getWait_for_start();
                        // Shows the tip only if more than two betting seconds remain.
                        if (betCountdown > 2) {
                            blinkCount = 2;
                        } else {
                            blinkCount = 0;
                        }
                    } else if (currentPeriod.getTs() < (currentPeriod.getOpen_time() + currentPeriod.getWait_for_open())) {
                        betCountdown = 0;
                        openCountdown = currentPeriod.getWait_for_open() + currentPeriod.getOpen_time() - currentPeriod.getTs();
                        startCountdown = currentPeriod.getWait_for_start();
                        if (openCountdown > 2) {
                            blinkCount = 2;
                        } else {
                            blinkCount = 0;
                        }
                        betAdapter.setBetEnabled(false);
                        betAdapter.notifyDataSetChanged();
                        // With three or fewer seconds left, the tick-driven trigger at exactly 3
                        // could not fire, so the reveal is requested right away.
                        if (openCountdown <= 3) {
                            openRound();
                        }
                    } else if (currentPeriod.getTs() < (currentPeriod.getOpen_time() + currentPeriod.getWait_for_open() + currentPeriod.getWait_for_start())) {
                        betCountdown = 0;
                        openCountdown = 0;
                        startCountdown = currentPeriod.getWait_for_open() + currentPeriod.getWait_for_start() +
                                currentPeriod.getOpen_time() - currentPeriod.getTs();
                        blinkCount = startCountdown;
                        betAdapter.setBetEnabled(false);
                        betAdapter.notifyDataSetChanged();
                    } else {
                        currentPeriod = null;
                    }
                }
            }
        });
    }

    /**
     * Fetches the total amount bet on each area for the current period and writes it into the
     * three pots.
     */
    private void loadTicketPrices() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("period_number", currentPeriod.getPeriod_number());
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travelgame_base_url) + "/xy.puk/getGood", params, new BaseResponseCallback() {
            @Override
            public void onError(int errId, String errMsg) {
                super.onError(errId, errMsg);
            }

            @Override
            public void success(String strData) {
                TravelTicket data = TravelResponseParser.getTravelTicketVos(strData);
                if (data != null) {
                    betAreaA.setTotalPot(data.getGood1());
                    betAreaB.setTotalPot(data.getGood2());
                    betAreaC.setTotalPot(data.getGood3());
                    betAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Loads the first 15 past results and replaces historyItems in place; a failed parse leaves
     * the old list shown.
     */
    private void loadHistory() {
        RequestParams params = new RequestParams();
        params.addParam("page", 1);
        params.addParam("limit", 15);
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travelgame_base_url) + "/xy.puk/history", params, new BaseResponseCallback() {
            @Override
            public void onError(int errId, String errMsg) {
                super.onError(errId, errMsg);
            }

            @Override
            public void success(String strData) {
                ArrayList<HistoryItem> data = TravelResponseParser.getCollectionVosList(strData);
                if (data != null) {
                    historyItems.clear();
                    historyItems.addAll(data);
                    historyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinshed() {
            }
        });
    }

    /**
     * Fetches the winners of the round just opened. If any are returned, the current strip entries
     * are animated out and all views are removed right away. After 3 s each winner is shown as a
     * win entry.
     */
    private void loadBuyersList() {
        leaders.clear();
        RequestParams params = new RequestParams();
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travelgame_base_url) + "/xy.puk/buyer", params, new BaseResponseCallback() {
            @Override
            public void onError(int errId, String errMsg) {
                super.onError(errId, errMsg);
            }

            @Override
            public void success(String strData) {
                ArrayList<TravelLeader> data = TravelResponseParser.getTravelLeaderList(strData);
                if (data != null && data.size() > 0) {
                    leaders.addAll(data);
                    removeAllGifts();
                    giftGroup.removeAllViews();
                    giftGroup.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (TravelLeader i : leaders) {
                                showGift(i.getNickname(), i.getBuy_amount(), i.getAvatar(), false);
                            }
                        }
                    }, 3000);
                }
            }

            @Override
            public void onFinshed() {
            }
        });
    }

    /**
     * Loads the queue of other players' bets for this period, which the betting ticks then show.
     * The queue is emptied on every successful response, even when the new list is empty. This
     * also clears leaders.
     */
    private void loadPassengersByPeriod(String period) {
        leaders.clear();
        RequestParams params = new RequestParams();
        params.addParam("period_number", period);
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travelgame_base_url) + "/xy.puk/getBuyer", params, new BaseResponseCallback() {
            @Override
            public void onError(int errId, String errMsg) {
                super.onError(errId, errMsg);
            }

            @Override
            public void success(String strData) {
                passengers.clear();
                ArrayList<PassengerEntry> data = TravelResponseParser.getTravelPassengerVosList(strData);
                if (data != null && data.size() > 0) {
                    passengers.addAll(data);
                }
            }

            @Override
            public void onFinshed() {
            }
        });
    }

    /**
     * Starts the slide-out on every current strip entry.
     */
    private void removeAllGifts() {
        int childCount = giftGroup.getChildCount();
        long now = System.currentTimeMillis();
        for (int i = 0; i < childCount; i++) {
            long diff = (long) giftGroup.getChildAt(i).findViewById(R.id.iv_gift).getTag();
            animateGiftOut(i);
        }
    }

    /**
     * Every 3000 ms, starting at once, the timer thread posts a pass to the main thread that
     * slides out each entry not updated for 3 s or more. Because the timer runs on a 3 s period,
     * an entry stays about 3 to 6 s after its last update. For example, an entry refreshed at
     * t+2000 goes at the first pass after t+5000.
     */
    private void startGiftTimer() {
        if (giftTimer != null) {
            giftTimer.cancel();
        }
        Timer t = new Timer();
        giftTimer = t;
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                giftGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = giftGroup.getChildCount();
                        long now = System.currentTimeMillis();
                        for (int i = 0; i < childCount; i++) {
                            long diff = now - (long) giftGroup.getChildAt(i).findViewById(R.id.iv_gift).getTag();
                            if (diff >= 3000) {
                                animateGiftOut(i);
                            }
                        }
                    }
                });
            }
        }, 0, 3000);
    }

    /**
     * Builds the chip background: the framed image when activated, the plain image otherwise.
     * StateListDrawable uses the first matching state and an empty state set matches everything,
     * so the activated state must be added first.
     */
    private static Drawable buildChipStateDrawable(String id) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, buildSelectedChip(id));
        stateListDrawable.addState(new int[]{}, new BitmapDrawable(TravelResourceManager.getInstance().getResourceBitmap(id)));
        return stateListDrawable;
    }

    /**
     * Layers the selection frame under the chip image, inset 5dp on each side so the frame shows
     * around it.
     */
    private static Drawable buildSelectedChip(String id) {
        return new LayerDrawable(new Drawable[]{
                new BitmapDrawable(TravelResourceManager.getInstance().getResourceBitmap("c_select.png")),
                new InsetDrawable(new BitmapDrawable(TravelResourceManager.getInstance().getResourceBitmap(id)),
                        ImageSizeHelper.dpToPx(5), ImageSizeHelper.dpToPx(5), ImageSizeHelper.dpToPx(5), ImageSizeHelper.dpToPx(5))
        });
    }

    /**
     * The casts require gift_in and gift_out to be single translate animations; a set root would
     * throw ClassCastException.
     */
    private void initAnimations() {
        chipAnimator = new ChipAnimator();
        giftInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.gift_in);
        giftOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.gift_out);
    }

    /**
     * Plays a short pop (scale 1.3 to 1 over 200 ms) on a counter view. Only one pop runs at a
     * time: starting a new one first strips the listeners from the running one and stops it.
     */
    class ChipAnimator {
        private Animator animator;

        public void animate(View view) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
                animator.end();
            }
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY);
            set.setDuration(200);
            animator = set;
            set.start();
        }
    }
}
