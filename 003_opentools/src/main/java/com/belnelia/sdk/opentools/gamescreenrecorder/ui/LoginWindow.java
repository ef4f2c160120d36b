package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belnelia.sdk.openapi.SendLogin;
import com.belnelia.sdk.openapi.YKAPIFactory;
import com.belnelia.sdk.opentools.ykrecordupload.R;
import com.belnelia.sdk.utils.ToastUtils;

/**
 * 用户登录，需要传入登录成功后Runnable
 */
public class LoginWindow extends BasePopup implements View.OnClickListener, View.OnFocusChangeListener{
	/**
	 * Replaced on every show(), so only the callback from the latest call runs after a successful
	 * login.
	 */
	Runnable onLoginSuccess;

	private LoginWindow(){}
	private static LoginWindow instance;
	/**
	 * One shared window. Its popup and views are built on the first show() and reused after that,
	 * until an anchor brings another context.
	 */
	public synchronized static LoginWindow getInstance(){
		if(instance == null){
			instance = new LoginWindow();
		}
		return instance;
	}
	public void show(View anchor, Runnable onLoginSuccess){
		this.onLoginSuccess = onLoginSuccess;
		// The context comes from the anchor. Later anchors on the same screen just position the
		// reused popup.
		if(popup == null || context != anchor.getContext()){
			context = anchor.getContext();
			popup = new KeyboardHidingWindow(this, null);
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.view_login, null);
			popup.setContentView(contentView);
			popup.setFocusable(true);
			// STATE_ALWAYS_VISIBLE opens the keyboard each time the window gets focus.
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
					|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			initViews();
		}
		// The reused fields may still hold the last login, which left the button disabled.
		updateButtonState();
		popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
	}
	EditText nameEdit, passwordEdit;
	Button loginButton;
	boolean nameFilled = false, passwordFilled = false;
	EditText focusedEdit;
	@Override
	protected void initViews() {
		super.initViews();
		nameEdit = (EditText)contentView.findViewById(R.id.editName);
		passwordEdit = (EditText)contentView.findViewById(R.id.editPassword);
		loginButton = (Button)contentView.findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		nameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		// Defaults to the name field, so the keyboard can be hidden before any focus change
		// happens.
		focusedEdit = nameEdit;
		// The flags start from the current text, because the watchers only see later edits.
		nameFilled = nameEdit.getText().length() > 0;
		passwordFilled = passwordEdit.getText().length() > 0;
		nameEdit.setSelection(nameEdit.getText().length());
		passwordEdit.setSelection(passwordEdit.getText().length());

		nameEdit.addTextChangedListener(new LoginTextWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		// The button starts disabled unless both fields already hold text.
		updateButtonState();
	}

	final void updateButtonState() {
		loginButton.setEnabled(nameFilled && passwordFilled);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			focusedEdit = (EditText) v;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == loginButton) {
			doLogin();
		}
	}

	private void doLogin() {
		String username = nameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Checked again here even though the button needs both fields filled to be enabled.
		if(TextUtils.isEmpty(username)) {
			ToastUtils.show("请输入帐号", Toast.LENGTH_SHORT);
			return;
		}
		if(TextUtils.isEmpty(password)) {
			ToastUtils.show("请输入密码", Toast.LENGTH_SHORT);
			return;
		}
		// Disabled to block duplicate requests while one is in flight. LoginFailureToast turns it
		// back on, and the next show() sets it from the fields.
		loginButton.setEnabled(false);
		SendLogin.SendLoginReq req = new SendLogin.SendLoginReq();
		req.username = username;
		req.password = password;

		// The username goes with the listener so it can be stored beside the returned token.
		YKAPIFactory.createYkAPI().sendHttpReq(req, new LoginHttpListener(this, username));
	}

}
