/*
 * Lets the user narrow a list of user ids by typing and confirm one of them. The ids arrive in the
 * "start_act_data_one" argument; allIds keeps the full copy while filteredIds is the list handed
 * to the adapter and refilled after each edit. Each text change looks up every id's profile
 * asynchronously and applies the matches only after all lookups have reported. A global layout
 * listener watches the soft keyboard and slides the whole view up by its height, then back when it
 * closes. Confirm finishes the activity and posts the adapter's selected id in a LabelItem over
 * EventBus.
 */
package app.popup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.main.app.VideoApplication;

import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.RecordInfo;
import app.session.UserManager;
import app.ui.binding.GiftReceiverBinding;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class UserSearchFragment extends BaseFragment {

    public GiftReceiverBinding binding;
    /**
     * Last measured gap between the root height and the visible frame bottom; compared on each
     * layout pass to tell opening from closing.
     */
    public int keyboardHeight = 0;
    public ArrayList<String> allIds = new ArrayList<>();
    public ArrayList<String> filteredIds = new ArrayList<>();
    public GiftUserAdapter adapter;

    public final void resetLayout(int keyboardHeight) {
        View view = binding.getRoot();
        // Slides the root back to y 0 over 700 ms.
        view.animate().y(0).setDuration(700).start();
    }

    public final void raiseLayout(int keyboardHeight) {
        View view = binding.getRoot();
        // Example: a 600 px gap moves the root to y -600 over 700 ms.
        view.animate().y(-keyboardHeight).setDuration(700).start();
    }


    @Override
    public GiftReceiverBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        binding = GiftReceiverBinding.inflate(inflater, container, false);
        return binding;
    }

    @Override
    public void restoreState(Bundle arguments) {
        super.restoreState(arguments);
        filteredIds = arguments.getStringArrayList("start_act_data_one");
        // A separate copy so that clearing and refilling filteredIds during searches never loses
        // the full id list.
        allIds = new ArrayList<>(filteredIds);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();

        ViewTreeObserver viewTreeObserver = binding.getRoot().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect outRect = new Rect();
                binding.getRoot().getWindowVisibleDisplayFrame(outRect);
                int bottom = outRect.bottom;

                // The gap is positive when the visible frame ends above the root's bottom, as when
                // the keyboard covers part of the window.
                int heightDiff = binding.getRoot().getHeight() - bottom;
                // A growing gap is stored in shared preferences under "sp__user_keyboard_height"
                // and lifts the view; a shrinking gap lowers it; an unchanged gap does nothing.
                if (heightDiff > keyboardHeight) {//软键盘显示
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putInt(
                            "sp__user_keyboard_height", heightDiff
                    ).apply();
                    raiseLayout(heightDiff);
                } else if (heightDiff < keyboardHeight) {
                    resetLayout(keyboardHeight);
                }
                keyboardHeight = heightDiff;
            }
        });

        binding.backImage.setOnClickListener(this);
        binding.confirmText.setOnClickListener(this);
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // One-element array so the anonymous callbacks can increment a shared counter;
                // every id's callback, success or failure, counts once.
                int finished[] = new int[]{0};
                ArrayList<String> filtered = new ArrayList<>();

                for (String id : allIds) {
                    // With no ids no callback runs, so the shown list is left as it was.
                    UserManager.getInstance().getProfile(id, new ResultCallback2<RecordInfo>() {
                        @Override
                        public void onSuccess(RecordInfo r) {
                            finished[0]++;
                            // Nicknames match case-insensitively, ids by a case-sensitive
                            // substring check; typing "an" matches nickname "Anna" and id "1an2".
                            if (r.getUser_info().getNickname().toLowerCase().contains(editable.toString().toLowerCase()) || id.contains(editable.toString())) {
                                filtered.add(id);
                            }
                            // The list is swapped only when the last lookup reports, so results
                            // appear in callback order rather than id order.
                            if (finished[0] == allIds.size()) {
                                filteredIds.clear();
                                filteredIds.addAll(filtered);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(ApiError e) {
                            finished[0]++;
                            // Without a profile only the id itself can match.
                            if (id.contains(editable.toString())) {
                                filtered.add(id);
                            }
                            if (finished[0] == allIds.size()) {
                                filteredIds.clear();
                                filteredIds.addAll(filtered);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GiftUserAdapter(filteredIds);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        GiftReceiverBinding binding = this.binding;
        if (v == binding.backImage) {
            if (getActivity() == null) return;
            getActivity().finish();
        } else if (v == binding.confirmText) {
            // finish does not stop this method, so the event is still posted after the activity is
            // asked to close.
            if (getActivity() != null) {
                getActivity().finish();
            }

            String selectedId = adapter.getSelectedId();
            EventBus.getDefault().post(new LabelItem(selectedId));
        }
    }
}
