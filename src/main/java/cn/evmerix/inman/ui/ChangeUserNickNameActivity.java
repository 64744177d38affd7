/*
 * Edits the nickname in one text field prefilled with the saved user's name. The keyboard action
 * and the submit button lead to the same submit. The new name goes to the server first, and the
 * saved user changes only when the request succeeds, so a failure keeps the old name stored.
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
 * Edits the user's nickname. On success the saved user is updated and RESULT_OK tells the profile
 * screen to show the new name.
 */
public class ChangeUserNickNameActivity extends BaseHeadActivity {

	private EditText nickNameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_change_user_info);
		setHeadButtonLeftWithDrawable("修改昵称", new ChangeNickNameCloseListener(this));
		nickNameEdit = (EditText) findViewById(R.id.edtContent);
		nickNameEdit.setText(UserManager.getUser().user_name);
		nickNameEdit.setOnEditorActionListener(new ChangeNickNameEditorListener(this));
		findViewById(R.id.btnSubmit).setOnClickListener(new ChangeNickNameSaveListener(this));
	}

	final void submit() {
		// Leading and trailing spaces are dropped, so a name made only of spaces is refused with a
		// toast and never sent.
		final String nickName = nickNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtils.showToast("昵称不能为空", mContext);
			return;
		}
		addRequestHandle(ApiRequests.updateNickname(mContext, nickName, new ApiCallback(mContext) {
			@Override
			public void onDo(JSONObject response) {
				super.onDo(response);
				UserBean user = UserManager.getUser();
				user.user_name = nickName;
				UserManager.saveUser(user);
				ToastUtils.showToast("您的昵称已修改", mContext);
				// RESULT_OK is set before finish so the calling screen receives it and can show
				// the saved name again.
				setResult(Activity.RESULT_OK);
				finish();
			}
		}));
	}
}
