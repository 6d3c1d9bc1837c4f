/*
 * Lets the user edit their nickname. The field is prefilled from AppData, and typing is capped by
 * an InputFilter that counts ASCII characters as 1 and all others as 2, up to 30. The header's
 * right button runs saveNickName, which checks the text locally and then sends it through
 * DataService with the stored user id and login key. Only a 200 result writes the new name back to
 * AppData and closes the screen.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;

/**
 * 昵称
 */
public class NickNameActivity extends BaseActivity {
	/** 昵称 */
	private EditText et_nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above has to come before setContentView, because window features
		// cannot be requested once content has been set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_name);

		et_nickname = (EditText) findViewById(R.id.et_nickname);

		// 将nickname显示到EditTExt中
		int lenght = AppData.getNickname().trim().length();
		// The length is measured after trim, so a stored name made only of spaces leaves the field
		// empty; the cursor is placed at that trimmed length.
		if (lenght > 0) {
			et_nickname.setText(AppData.getNickname());
			et_nickname.setSelection(lenght);
		}

		// The filter runs on every later change to the text, so pasted text is cut as well as
		// typed keys.
		et_nickname.setFilters(new InputFilter[] { filter });

		new HeaderBuilder(this).setIv_arrow(true).setTv_header(R.string.title_nickNam).setTv_right(getString(R.string.save_str)).setRightOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveNickName();
			}
		}).setLeftOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 保存昵称
	 */
	public void saveNickName() {
		final String nickName = et_nickname.getText().toString();
		// Checks run in order: empty, shorter than 2 characters, then the character-set pattern.
		// The first failure shows its hint and nothing is sent.
		if (TextUtils.isEmpty(nickName)) {
			ToastUtil.show(NickNameActivity.this, R.string.hint_nickName);
			return;
		} else if (nickName.length() < 2) {
			ToastUtil.show(NickNameActivity.this, R.string.hint_nickName_lenght);
			return;
		} else if (!NickNameActivity.isConSpeCharacters(nickName)) {
			ToastUtil.show(NickNameActivity.this, R.string.hint_notcontain_specialchar);
			return;
		}
		String userId = AppData.getLoginUserId();
		String loginKey = AppData.getLoginKey();

		// Without both login values the request cannot be made, so the user is sent to
		// LoginActivity and this screen closes.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginKey)) {
			// 显示“登录失效，请重新登录”
			ToastUtil.show(NickNameActivity.this, R.string.login_error);
			showLoginActivity();
			return;
		}

		showProgress("");
		DataService.instance().SetNickName(userId, loginKey, nickName, new DataService.IResult() {
			@Override
			public void onResult(int result, String discription) {
				dismissProgress();
				// Codes 350 and 307 pass the description to AppData.clearUserData without a toast
				// here, 9999 shows nothing, and any other unlisted code shows the server's
				// description.
				if (result == 200) {
					// 显示“保存成功”
					ToastUtil.show(NickNameActivity.this, R.string.save_success);
					AppData.setNickName(nickName);
					finish();
				} else if (result == 350 || result == 307) {// 授权失败
					AppData.clearUserData(discription);
				} else if (result == 921) {// 921 昵称不合法
					ToastUtil.show(NickNameActivity.this, R.string.hint_errornick);
				} else if (9999 != result) {
					ToastUtil.show(NickNameActivity.this, discription);
				}
			}
		});
	}

	final int maxLen = 30;

	/** 按字符宽度限制长度：ASCII 字符计 1，其余计 2 */
	InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// dOld is the width of the text that stays in the field, and sNew is the width of the
			// incoming text that will be accepted.
			int dOld = 0, sNew = 0;

			int i;
			// Sums the kept text, skipping the range dstart to dend that is being replaced, and
			// stops early once the total passes 30.
			for (i = 0; dOld <= maxLen && i < dest.length(); i++) {
				if (i >= dstart && i < dend) {
					continue;
				}
				char c = dest.charAt(i);
				dOld += c < 128 ? 1 : 2;
			}

			// At exactly 30 the toast still shows, and the loop below then lets in no character:
			// one char makes 31, so j - 1 = 0.
			if (dOld >= maxLen) {
				ToastUtil.show(R.string.hint_notcontain_lengthlimit);
			}

			if (dOld > maxLen) {
				return "";
			}

			int j;
			// Takes source characters while the total fits. With 28 already kept and source "ab中":
			// a gives 29, b gives 30, and 中 gives 32, which ends the loop at j = 3. That is over
			// 30, so j - 1 = 2 characters, "ab", are kept.
			for (j = 0; dOld + sNew <= maxLen && j < source.length(); j++) {
				char c = source.charAt(j);
				sNew += c < 128 ? 1 : 2;
			}

			return source.subSequence(0, dOld + sNew > maxLen ? j - 1 : j);
		}

	};

	/**
	 * 摘要：显示登录界面
	 */
	private void showLoginActivity() {
		// Opens the login screen and closes this one, so back does not return to an editor with no
		// valid login.
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * 判断昵称是否只由数字、英文、汉字组成，且长度为2到30
	 * 
	 * @return 符合要求时返回 true
	 */
	public static boolean isConSpeCharacters(String str) {
		// The pattern allows only ASCII letters, digits and ideographs from U+4E00 to U+9FA5.
		// saveNickName treats a false result as containing disallowed characters.
		return StringUtils.isMatches(str, "[a-z0-9A-Z\u4e00-\u9fa5]{2,30}");
	}
}
