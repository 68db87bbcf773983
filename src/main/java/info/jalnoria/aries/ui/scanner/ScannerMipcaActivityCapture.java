package info.jalnoria.aries.ui.scanner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.WebActivity;

/**
 * 扫一扫(不用相机的替身页面)：输入二维码内容代替扫描，网址用内置浏览器打开，其他内容直接提示
 */
public class ScannerMipcaActivityCapture extends BaseActivity {
	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;
	private EditText et_scanner_result;
	private Button btn_scanner_confirm;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.btn_scanner_confirm:
			// Trimmed, so input of only spaces counts as empty.
			handleDecode(et_scanner_result.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/** 处理扫描结果 */
	private void handleDecode(String result) {
		if (TextUtils.isEmpty(result)) {
			showToast("扫描失败!");
		} else if (result.startsWith("http://") || result.startsWith("https://")) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra(WebActivity.FLAG_TITLE, "扫描结果");
			intent.putExtra(WebActivity.FLAG_URL, result);
			startActivity(intent);
			// Only a web result closes this screen; empty input and plain text keep it open for
			// another entry.
			finish();
		} else {
			showToast(result);
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_scanner_capture);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		tv_page_title = findViewById(R.id.tv_page_title);
		et_scanner_result = findViewById(R.id.et_scanner_result);
		btn_scanner_confirm = findViewById(R.id.btn_scanner_confirm);
	}

	@Override
	protected void processLogic() {
		tv_page_title.setText("扫一扫");
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_scanner_confirm.setOnClickListener(this);
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}
}
