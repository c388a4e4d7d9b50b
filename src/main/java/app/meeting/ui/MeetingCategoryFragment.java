/*
 * Shows meeting categories in a two-column grid and returns the tapped one to the calling
 * activity. initView builds the adapter over the shared categories list and wires up the grid and
 * the close button. initData then fetches categories from UserCache, appends them to that list and
 * notifies the adapter. Picking a category sets result code 5003 with the category as an extra and
 * finishes the activity; the close button finishes it without setting a result.
 */
package app.meeting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import app.ui.binding.FragmentPopMeetingCategoryBinding;
import app.data.model.MeetingCategory;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.call.base.BaseFragment;
import app.image.ImageSizeHelper;

import java.util.ArrayList;

public class MeetingCategoryFragment extends BaseFragment {

    public FragmentPopMeetingCategoryBinding binding;
    /**
     * Shared by reference with the adapter; starts empty and is filled only by the fetch in
     * initData.
     */
    public ArrayList<MeetingCategory> categories = new ArrayList<>();
    public CategoryAdapter categoryAdapter;

    @Override
    public void restoreState(Bundle arguments) {
    }

    @Override
    public void initView() {
        // The adapter wraps this same list instance, so the addAll in initData shows up after
        // notifyDataSetChanged without passing a new list.
        categoryAdapter = new CategoryAdapter(context, categories);

        categoryAdapter.setListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                // getActivity() returns null once the fragment is detached, and the tap is then
                // ignored.
                if (getActivity() != null) {
                    MeetingCategory category = categories.get(position);

                    Intent intent = new Intent();
                    // The category goes into the result intent under the key "category", and the
                    // receiver must read it back under that key.
                    intent.putExtra("category", category);
                    getActivity().setResult(5003,intent);

                    getActivity().finish();
                }
            }
        });
        // Uses a span count of 2 to match the GridLayoutManager below, with a 10 dp gap converted
        // to pixels.
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ImageSizeHelper.dpToPx(10.0F), false));
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.recyclerView.setAdapter(categoryAdapter);

        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

    }



    @Override
    public FragmentPopMeetingCategoryBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        binding = FragmentPopMeetingCategoryBinding.inflate(inflater,container,false);
        return binding;
    }

    @Override
    public void initData() {
        // A failure is ignored and leaves the grid empty; a success appends, so a second call
        // would show every category twice.
        UserCache.getInstance().fetchCategories(new ResultCallback2<ArrayList<MeetingCategory>>() {
            @Override
            public void onSuccess(ArrayList<MeetingCategory> obj) {
                MeetingCategoryFragment.this.categories.addAll(obj);
                MeetingCategoryFragment.this.categoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError e) {
            }
        });
    }

}
