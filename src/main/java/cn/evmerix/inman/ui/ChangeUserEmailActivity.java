/*
 * Lets the user edit their email in one text field prefilled from the saved user. The keyboard
 * action and the submit button both send the trimmed value to the server. The locally saved user
 * changes only after the server accepts the value, so a failed request leaves the stored email as
 * it was.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.ToastUtils;

import org.json.JSONObject;

/**
 * Edits the user's email. On success the saved user is updated and RESULT_OK tells the profile
 * screen to show the new email.
 */
public class ChangeUserEmailActivity extends BaseHeadActivity {

	private EditText emailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_change_user_info);
		setHeadButtonLeftWithDrawable("修改邮箱", new ChangeEmailBackListener(this));
		emailEdit = (EditText) findViewById(R.id.edtContent);
		emailEdit.setText(UserManager.getUser().email);
		emailEdit.setOnEditorActionListener(new ChangeEmailEditorActionListener(this));
		findViewById(R.id.btnSubmit).setOnClickListener(new ChangeEmailSubmitClickListener(this));
	}

	final void submitEmail() {
		// The value is trimmed, so input of only spaces counts as empty and is stopped here with a
		// toast before any request.
		final String email = emailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			ToastUtils.showToast("邮箱不能为空", mContext);
			return;
		}
		addRequestHandle(ApiRequests.updateEmail(mContext, email, new ApiCallback(mContext) {
			@Override
			public void onDo(JSONObject response) {
				super.onDo(response);
				// The user is read again when the request succeeds, not before it was sent. Only
				// the email is changed before the user is saved.
				UserBean user = UserManager.getUser();
				user.email = email;
				UserManager.saveUser(user);
				ToastUtils.showToast("您的邮箱已修改", mContext);
				setResult(Activity.RESULT_OK);
				finish();
			}
		}));
	}
}
