/*
 * Lets the user pick favourite tags from a two-column grid and send the picked ids to the server.
 * The view setup creates a TagAdapter over tagList. loadTags posts a request, appends the parsed
 * tags to that same list and notifies the adapter. Tapping the ok button joins the adapter's
 * selected tags into one comma-separated string for saveTags, which closes the screen after a
 * successful save.
 */
package com.jalvedex.video.profile;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.chat.list.TagAdapter;
import app.data.model.TagItem;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * this activity is used for setting user favourite tags, and saving them to server
 */
public class FavouriteTagsActivity extends BaseCallActivity {

	public NavigationBar navigationHeader;
	public RecyclerView topicRecycler;
	public TagAdapter tagAdapter;
	/**
	 * List handed to TagAdapter; loadTags appends to it and never clears it, so a second load adds
	 * the same tags again.
	 */
	public ArrayList<TagItem> tagList = new ArrayList<>();

	@Override
	public void initData() {
		loadTags();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_favourite;
	}

	@Override
	public void initView() {
		super.initView();
		navigationHeader = findViewById(R.id.navigation_header_container);
		navigationHeader.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		topicRecycler = findViewById(R.id.rc_topic);
		topicRecycler.setLayoutManager(new GridLayoutManager(this, 2));
		tagAdapter = new TagAdapter(tagList);
		tagAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
			@Override
			public void onItemClick(int index) {
			}
		});
		topicRecycler.setAdapter(tagAdapter);
		// The activity itself is the ok button's listener, and widgetClick picks that button out
		// by its id.
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}

	// load the tags
	public final void loadTags() {
		RequestParams requestParams = new RequestParams();
		RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETTAGS), requestParams, new BaseResponseCallback() {
			@Override
			public void success(String response) {
				ArrayList<TagItem> tags = ApiResponseParser.getTagVosList(response);
				// A null parse result leaves the list and grid untouched; tagAdapter must already
				// exist by the time this callback runs, since it is used here.
				if (tags != null) {
					tagList.addAll(tags);
					tagAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinshed() {
			}

			@Override
			public void onError(int code, String err) {
				super.onError(code, err);
			}
		});
	}

	// save the selected tags to the server
	public final void saveTags(String tags) {
		RequestParams requestParams = new RequestParams();
		// The user id from the device registration singleton is sent together with the
		// comma-joined tag ids.
		requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
		requestParams.addParam("tag_id", tags);
		RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVETAGS), requestParams, new BaseResponseCallback() {
			@Override
			public void success(String response) {
				ToastUtil.showToast("save success", Toast.LENGTH_LONG);
				// Only a successful save closes the screen; errors go to the base callback
				// handling and the screen stays open.
				finish();
			}

			@Override
			public void onFinshed() {
			}

			@Override
			public void onError(int code, String err) {
				super.onError(code, err);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_ok) {
			// An empty selection never reaches the server; the user is asked to choose at least
			// one tag instead.
			if (tagAdapter.selectedTagList().size() > 0) {
				String tagString = "";
				for (TagItem tagItem : tagAdapter.selectedTagList()) {
					// Each id is appended after a comma, starting from an empty string, so
					// selected ids 3 and 7 give ",3,7", with a leading comma.
					tagString = String.format(Locale.getDefault(), "%s,%s", tagString, tagItem.getId());
				}
				saveTags(tagString);
			} else {
				ToastUtil.showToast("You should choose at least one option", Toast.LENGTH_LONG);
			}
		}
	}
}
