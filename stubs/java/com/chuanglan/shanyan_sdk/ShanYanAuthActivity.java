// Stand-in for the ShanYan one-key login SDK (outside code not available here): its auth screen,
// built in code: the masked number, the login button and the custom views of the config.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.Map;

public class ShanYanAuthActivity extends Activity {
    static final String EXTRA_PHONE = "phone";
    private String phone;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        ShanYanUIConfig config = OneKeyLoginManager.getInstance().getConfig();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(0, 120, 0, 0);

        TextView number = new TextView(this);
        number.setText(mask(phone));
        number.setTextSize(24);
        root.addView(number);

        Button login = new Button(this);
        String text = config == null ? null : config.getLogBtnText();
        login.setText(text == null ? "本机号码一键登录" : text);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(1000, OneKeyLoginManager.getInstance().token(phone));
            }
        });
        root.addView(login);

        if (config != null) {
            for (Map.Entry<View, ShanYanCustomInterface> entry : config.getCustomViews().entrySet()) {
                View view = entry.getKey();
                final ShanYanCustomInterface click = entry.getValue();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (click != null) {
                            click.onClick(ShanYanAuthActivity.this, v);
                        }
                        finish();
                    }
                });
                root.addView(view);
            }
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        answer(1011, "用户取消");
    }

    private void answer(int code, String result) {
        if (!answered) {
            answered = true;
            OneKeyLoginManager.getInstance().answer(code, result);
        }
        finish();
    }

    private static String mask(String phone) {
        if (phone == null || phone.length() < 7) {
            return "****";
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
