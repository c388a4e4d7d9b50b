/*
 * Shows the regions from UserCache in a single-column list and broadcasts the chosen one. A
 * selection is posted on the default EventBus as a TextItem holding the region string, so every
 * registered subscriber receives it. The screen stays open after a selection, and only the close
 * button finishes the activity. The fetch callback notifies the adapter built in initView, so that
 * adapter must exist by then.
 */
package app.meeting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;

import app.ui.binding.PopMeetingRegionBinding;
import app.popup.TextItem;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.call.base.BaseFragment;

import java.util.ArrayList;

public class RegionFragment extends BaseFragment {

    public PopMeetingRegionBinding binding;
    public RegionAdapter adapter;
    /**
     * Shared by reference with the adapter and filled by the fetch in initData.
     */
    public ArrayList<String> regions = new ArrayList<>();

    @Override
    public void restoreState(Bundle arguments) {
    }

    @Override
    public void initView() {
        adapter = new RegionAdapter(context, regions);

        adapter.setListener(new RegionAdapter.OnRegionSelectListener() {
            @Override
            public void onRegionSelect(int position) {
                String region = regions.get(position);

                // Posting does not close the screen; each subscriber decides what to do with the
                // region.
                EventBus.getDefault().post(new TextItem(region));
            }
        });

        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(adapter);

        // Passing this makes the fragment the click handler; widgetClick below checks for this
        // view by identity.
        binding.closeImage.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Compares by reference, so only the close image finishes the activity; other clicks go
        // only to the base handling.
        if (v == binding.closeImage) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public PopMeetingRegionBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        binding = PopMeetingRegionBinding.inflate(inflater,container,false);
        return binding;
    }

    @Override
    public void initData() {

        // A failure is ignored and leaves the list empty; each success appends, so a repeated
        // fetch would show duplicates.
        UserCache.getInstance().fetchRegions(new ResultCallback2<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> obj) {

                regions.addAll(obj);

                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(ApiError e) {

            }
        });

    }


}
