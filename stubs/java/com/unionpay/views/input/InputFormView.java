package com.unionpay.views.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.res.Strings;
import com.unionpay.uppay.dialog.CountdownButton;
import com.unionpay.uppay.util.Drawables;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-pay pages' input form (not in the checkout; the pages name it
 * CardInputView and InputFormView, one form): one labelled field per entry of the network's field
 * list ("name", "label", "placeholder", "type", "value", "readonly"), an SMS field with its send
 * button. Each change tells the listener whether the form is complete; the send button checks the
 * other fields and hands them to the listener, which sends the code for them.
 */
public final class InputFormView extends LinearLayout {

    private final ProgressCallback listener;

    /** The payment network's session the form's values belong to. */
    final String session;

    private final List<EditText> inputs = new ArrayList<EditText>();

    private JSONArray fields;

    private CountdownButton smsButton;

    public InputFormView(Context context, JSONArray fields, String session, ProgressCallback listener) {
        super(context);
        setOrientation(VERTICAL);
        this.session = session;
        this.listener = listener;
        setFields(fields);
    }

    public void setFields(JSONArray fields) {
        removeAllViews();
        inputs.clear();
        smsButton = null;
        this.fields = fields == null ? new JSONArray() : fields;
        for (int i = 0; i < this.fields.length(); i++) {
            JSONObject field = this.fields.optJSONObject(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setPadding(ScreenDimens.marginSmall, ScreenDimens.marginTiny, ScreenDimens.marginSmall, 0);
            TextView label = new TextView(getContext());
            label.setText(field.optString("label"));
            label.setTextSize(16);
            row.addView(label);
            EditText input = new EditText(getContext());
            input.setHint(field.optString("placeholder"));
            input.setText(field.optString("value"));
            input.setEnabled(!field.optBoolean("readonly"));
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    listener.onTextChanged(s.toString());
                    listener.setButtonEnabled(!isComplete());
                }
            });
            row.addView(input, new LinearLayout.LayoutParams(0, ScreenDimens.inputHeight, 1));
            inputs.add(input);
            if ("sms".equals(field.optString("type"))) {
                smsButton = new CountdownButton(getContext(), Strings.instance.sendCodeText,
                        Drawables.createStateList(getContext(), Drawables.smsButtonBg));
                smsButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        InputFormView.this.listener.onVerifyResult(check(false));
                    }
                });
                row.addView(smsButton);
            }
            addView(row);
        }
    }

    public boolean isComplete() {
        for (EditText input : inputs) {
            if (input.getText().length() == 0) {
                return false;
            }
        }
        return true;
    }

    public ValidationResult validate() {
        return check(true);
    }

    /** The fields as bare JSON, or the message of the first field that breaks its rule. */
    private ValidationResult check(boolean withSms) {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < inputs.size(); i++) {
            JSONObject field = fields.optJSONObject(i);
            String type = field.optString("type");
            String value = inputs.get(i).getText().toString().replace(" ", "");
            if (field.optBoolean("readonly") || !withSms && "sms".equals(type)) {
                continue;
            }
            for (String[] rule : Strings.instance.fieldRules) {
                if (rule[0].equals(type) && !value.matches(rule[1])) {
                    return new ValidationResult(false, rule[2]);
                }
            }
            content.append(content.length() == 0 ? "" : ",").append(JSONObject.quote(field.optString("name")))
                    .append(':').append(JSONObject.quote(value));
        }
        return new ValidationResult(true, content.toString());
    }

    public String getValue(String name) {
        for (int i = 0; i < inputs.size(); i++) {
            if (name.equals(fields.optJSONObject(i).optString("name"))) {
                return inputs.get(i).getText().toString().replace(" ", "");
            }
        }
        return null;
    }

    /** Whether a field of the form had the keyboard up; it is hidden. */
    public boolean hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = findFocus();
        return focused != null && keyboard.isActive(focused)
                && keyboard.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /** The code went out: the send button counts down to a resend. */
    public void onSmsSent() {
        if (smsButton != null) {
            smsButton.startCountdown(com.unionpay.uppay.util.Strings.RESEND_LABEL);
        }
    }
}
