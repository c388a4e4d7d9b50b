package com.jalvedex.video.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.NavigationBar;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.ToastUtil;

/**
 * This activity sets the user's ideal partner ("looking for") text.
 *
 * In start mode 0 the skip button is shown and, after saving or skipping,
 * the next profile screen is opened; otherwise the activity just finishes after saving.
 */
public class IdealPartnerActivity extends BaseCallActivity {

	public NavigationBar navigationHeader;

	/**
	 *  Ideal Partner information
	 */
	public EditText commentInput;

	/**
	 * character count view of Ideal Partner input
	 */
	public TextView wordCountView;

	/**
	 * skip for next
	 */
	public TextView skipButton, confirmButton;

	public int startMode = 0;

	@Override
	public void initData() {
		// startMode is read from the extras in restoreState before this runs; mode 0 shows skip,
		// any other mode relabels the confirm button.
		if (startMode == 0) {
			skipButton.setVisibility(View.VISIBLE);
		}else {
			confirmButton.setText(R.string.confirm);
		}

		// check if the user has set the data of Ideal partner
		UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
			@Override
			public void onSuccess(User data) {
				// Existing text is only filled in when the stored value is non-empty, so an empty
				// field stays blank.
				if (data.getLooking_for() != null && data.getLooking_for().length() > 0) {
					commentInput.setText(data.getLooking_for());
				}
			}

			@Override
			public void onFailure(ApiError error) {
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ideal_partner;
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing "start_act_data_one" extra yields 0, which selects the skip-and-continue
			// flow.
			startMode = bundle.getInt("start_act_data_one");
		}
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
		confirmButton = (TextView) findViewById(R.id.tv_ok);
		confirmButton.setOnClickListener(this);
		skipButton = (TextView) findViewById(R.id.tv_skip);
		skipButton.setOnClickListener(this);

		wordCountView = findViewById(R.id.tv_current_position);


		commentInput = findViewById(R.id.inputComment);
		commentInput.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				String value = s.toString();
				// Input is capped at 500 characters: longer text is cut back to the first 500 and
				// written back to the field.
				if (value.length() > 500) {
					value = value.substring(0, 500);
					// Calling setText here fires this watcher again, but the second pass sees at
					// most 500 characters and does not trim again.
					commentInput.setText(value);
					commentInput.setSelection(value.length());
				}
				if (value != null && value.length() > 0) {
					// The counter shows the character count after trimming, so it never goes above
					// 500.
					wordCountView.setText(value.length() + "");
				} else {
					wordCountView.setText("0");
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}


			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});

	}

	// save the ideal partner to server
	public final void saveIdealPartner(String text) {
		// An empty or null text is sent as an empty looking_for value, so the stored text
		// can be cleared.
		if (text == null || text.length() <= 0) {
			text = "";
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
		requestParams.addParam("looking_for", text);
		RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVE_PROFILE), requestParams, new BaseResponseCallback() {
			@Override
			public void success(String response) {
				ToastUtil.showToast("save success", Toast.LENGTH_SHORT);
				if (startMode == 0) {
					// In mode 0 the next profile screen is opened and this activity is not
					// finished.
					startActivity(new Intent(IdealPartnerActivity.this, AboutYouActivity.class));
				} else {
					finish();
				}
			}

			@Override
			public void onFinshed() {
			}

			@Override
			public void onError(int code, String err) {
				super.onError(code, err);
				ToastUtil.showToast(err, Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ok:
				saveIdealPartner(commentInput.getEditableText().toString());
				break;
			case R.id.tv_skip:
				// Skipping opens the next screen without saving anything.
				startActivity(new Intent(this, AboutYouActivity.class));
				break;
			default:
				break;
		}
	}
}
