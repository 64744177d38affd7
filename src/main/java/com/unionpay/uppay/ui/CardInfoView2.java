/*
 * Builds a full-screen card entry form and provides the helpers that the other classes in this
 * package use to validate, focus and clear its inputs. The constructor lays the form out in this
 * order: a title bar, a progress bar, then scrollable content. The content holds a card number row
 * with an inline query button, a phone row, an optional third input row with a send-code button, a
 * toggle row, the cancel and confirm buttons, and a notice card. The inputs and the send-code
 * button are package-visible because the watcher and the listeners read and refocus them. Each of
 * those classes is created here with a reference to this view. In focusField and clearField,
 * indices 1, 2 and 3 mean the card number, the phone and the optional third field.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.form.FormRow;
import com.unionpay.uppay.form.RowType;
import com.unionpay.uppay.dialog.CountdownButton;
import com.unionpay.uppay.dialog.DetailTableLayout;
import com.unionpay.uppay.dialog.IconToggleRow;
import com.unionpay.uppay.dialog.InputField;
import com.unionpay.uppay.dialog.ProgressBarView;
import com.unionpay.uppay.dialog.TitledCardView;
import com.unionpay.uppay.dialog.TitleBar;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.Strings;

import java.util.ArrayList;
import java.util.List;

public final class CardInfoView2 extends BaseKeyboardLayout
{
    /**
     * Set from the constructor argument. It decides whether the third input row is built, and so
     * whether cvvField and sendCodeButton stay null.
     */
    private boolean cvvEnabled;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Package-visible so CardNumberWatcher, CardQueryClickListener and ConfirmClickListener2 can
     * read it, reformat it and hide the keyboard from it.
     */
    InputField cardNumberField;
    InputField phoneField;
    /**
     * Null unless cvvEnabled was true at construction. Every method and listener shown here checks
     * for null before using it.
     */
    InputField cvvField;
    /**
     * A toggle row, not a text input. ConfirmClickListener2 refuses to proceed unless it is
     * checked.
     */
    IconToggleRow smsCodeField;
    private CountdownButton cardQueryButton;
    CountdownButton sendCodeButton;
    private TextWatcher cardNumberWatcher;
    private OnClickListener cancelListener;
    private OnClickListener confirmListener;
    private OnClickListener cardQueryListener;
    private OnClickListener sendCodeListener;

    public CardInfoView2(Context context, boolean cvvEnabled)
    {
        super(context);
        this.cvvEnabled = false;
        this.cancelButton = null;
        this.confirmButton = null;
        this.cardNumberField = null;
        this.phoneField = null;
        this.cvvField = null;
        this.smsCodeField = null;
        this.cardQueryButton = null;
        this.sendCodeButton = null;
        // The watcher and the four listeners are created before any view exists and only keep a
        // reference to this view. They are attached to their views later, and the card number
        // watcher is attached at the very end of the constructor.
        this.cardNumberWatcher = new CardNumberWatcher(this);
        this.cancelListener = new CancelClickListener(this);
        this.confirmListener = new ConfirmClickListener2(this);
        this.cardQueryListener = new CardQueryClickListener(this);
        this.sendCodeListener = new SendCodeClickListener(this);
        this.cvvEnabled = cvvEnabled;
        Context ctx = this.context;
        // Throughout, -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The addRule codes are
        // RelativeLayout constants: 10 is ALIGN_PARENT_TOP, 14 is CENTER_HORIZONTAL, 3 is BELOW
        // and 1 is RIGHT_OF.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.setBackgroundColor(Strings.colorBackground);
        int titleHeight = Dimens.headerHeight;
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, titleHeight);
        titleParams.addRule(10, -1);
        String titleText = Strings.titleText;
        TitleBar titleBar = new TitleBar(ctx, titleText, (byte) 0);
        // The ids 10001, 10042, 10005, 10043 and 10041 exist so that later siblings can be placed
        // with BELOW or RIGHT_OF rules. Changing one of them means changing every rule that refers
        // to it.
        titleBar.setId(10001);
        this.addView(titleBar, titleParams);
        ProgressBarView progressBar = new ProgressBarView(ctx, 20008);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
        progressParams.addRule(14, -1);
        // Placed directly under the title bar, centred horizontally.
        progressParams.addRule(3, 10001);
        progressParams.topMargin = Dimens.paddingMedium;
        progressParams.leftMargin = Dimens.paddingMedium;
        progressParams.rightMargin = Dimens.paddingMedium;
        progressBar.setId(10042);
        this.addView(progressBar, progressParams);
        ScrollView scrollView = new ScrollView(ctx);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
        // The scroll view sits below the progress bar, so the title and the progress bar stay
        // fixed while the form content scrolls.
        scrollParams.addRule(3, 10042);
        scrollParams.topMargin = Dimens.paddingMedium;
        scrollParams.leftMargin = Dimens.paddingMedium;
        scrollParams.rightMargin = Dimens.paddingMedium;
        scrollParams.bottomMargin = Dimens.paddingMedium;
        this.addView(scrollView, scrollParams);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        Context contentCtx = this.context;
        RelativeLayout contentLayout = new RelativeLayout(contentCtx);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
        contentParams.bottomMargin = Dimens.paddingLarge;
        scrollView.addView(contentLayout, contentParams);
        Context detailCtx = this.context;
        Context fieldCtx = this.context;
        boolean withCvv = this.cvvEnabled;
        // Each FormRow gets a type and its child views. The whole list is then handed to
        // DetailTableLayout in the order the rows are added here.
        List rows = new ArrayList();
        FormRow row = new FormRow();
        row.setType(RowType.LABEL);
        TextView labelView = new TextView(fieldCtx);
        // 16 is Gravity.CENTER_VERTICAL.
        labelView.setGravity(16);
        labelView.setText(Strings.labelCardNumber);
        labelView.setTextColor(Strings.labelColor);
        labelView.setTextSize(DisplayUtil.scaleFont(Strings.labelTextSize));
        row.addView(labelView);
        rows.add(row);
        row = new FormRow();
        row.setType(RowType.INPUT_WITH_BUTTON);
        this.cardNumberField = new InputField(fieldCtx);
        EditText cardInput = this.cardNumberField.getEditText();
        cardInput.setTextSize(DisplayUtil.scaleFont(Strings.inputTextSize));
        cardInput.setHintTextColor(Strings.hintColor);
        cardInput.setHint(Strings.cardNumberHint);
        EditText editText = this.cardNumberField.getEditText();
        InputFilter[] arrayOfInputFilter = new InputFilter[1];
        // 23 characters allow 19 digits plus the four spaces that CardNumberWatcher inserts
        // between groups of four, since 19 digits make five groups.
        arrayOfInputFilter[0] = new InputFilter.LengthFilter(23);
        editText.setFilters(arrayOfInputFilter);
        // Input type 2 is TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
        this.cardNumberField.getEditText().setInputType(2);
        row.addView(this.cardNumberField);
        StateListDrawable inlineDrawable = Drawables.createStateList(fieldCtx, Drawables.inlineButtonBackground);
        int inlineHeight = Dimens.maxWidth;
        int inlinePadding = Dimens.marginEdge;
        // An inline button with an empty label. Its click listener is attached at the end of the
        // constructor and starts a bank list query.
        this.cardQueryButton = new CountdownButton(fieldCtx, "", inlineDrawable, inlineHeight, inlinePadding);
        row.addView(this.cardQueryButton);
        rows.add(row);
        row = new FormRow();
        row.setType(RowType.INPUT_WITH_BUTTON);
        this.phoneField = new InputField(fieldCtx);
        EditText phoneInput = this.phoneField.getEditText();
        phoneInput.setTextSize(DisplayUtil.scaleFont(Strings.inputTextSize));
        phoneInput.setHintTextColor(Strings.hintColor);
        phoneInput.setHint(Strings.phoneHint);
        EditText editText2 = this.phoneField.getEditText();
        InputFilter[] arrayOfInputFilter2 = new InputFilter[1];
        // Eleven characters, the same length that isValidPhone and SendCodeClickListener require.
        arrayOfInputFilter2[0] = new InputFilter.LengthFilter(11);
        editText2.setFilters(arrayOfInputFilter2);
        this.phoneField.getEditText().setInputType(2);
        row.addView(this.phoneField);
        StateListDrawable sendCodeDrawable = Drawables.createStateList(fieldCtx, Drawables.inlineButtonBackground);
        // Invisible button keeps the phone row aligned with the other rows
        CountdownButton sendCodePlaceholder = new CountdownButton(fieldCtx, "", sendCodeDrawable);
        // 4 is View.INVISIBLE, which still reserves the button's space, unlike GONE.
        sendCodePlaceholder.setVisibility(4);
        row.addView(sendCodePlaceholder);
        rows.add(row);
        // The third row and its send-code button are built only when cvvEnabled is true.
        if (withCvv)
        {
            row = new FormRow();
            row.setType(RowType.INPUT_WITH_BUTTON);
            this.cvvField = new InputField(fieldCtx);
            EditText cvvInput = this.cvvField.getEditText();
            cvvInput.setTextSize(DisplayUtil.scaleFont(Strings.inputTextSize));
            cvvInput.setHintTextColor(Strings.hintColor);
            cvvInput.setHint(Strings.cvvHint);
            EditText editText3 = this.cvvField.getEditText();
            InputFilter[] arrayOfInputFilter3 = new InputFilter[1];
            // Six characters. ConfirmClickListener2 rejects anything shorter, so this field must
            // be filled completely.
            arrayOfInputFilter3[0] = new InputFilter.LengthFilter(6);
            editText3.setFilters(arrayOfInputFilter3);
            this.cvvField.getEditText().setInputType(2);
            row.addView(this.cvvField);
            StateListDrawable sendCodeActionDrawable = Drawables.createStateList(fieldCtx, Drawables.sendCodeBackground);
            String sendCodeLabel = Strings.sendCodeText;
            int sendCodeWidth = Dimens.maxWidth;
            int sendCodePadding = Dimens.marginEdge;
            // Clicking it requests an SMS code for the number typed in the phone row above.
            this.sendCodeButton = new CountdownButton(fieldCtx, sendCodeLabel, sendCodeActionDrawable, sendCodeWidth, sendCodePadding);
            this.sendCodeButton.setOnClickListener(this.sendCodeListener);
            this.sendCodeButton.setTextColor(Strings.accentColor);
            row.addView(this.sendCodeButton);
            rows.add(row);
        }
        row = new FormRow();
        row.setType(RowType.CHECKBOX);
        String toggleLabel = Strings.toggleLabel;
        this.smsCodeField = new IconToggleRow(fieldCtx, toggleLabel, 1);
        row.addView(this.smsCodeField);
        rows.add(row);
        DetailTableLayout detailTable = new DetailTableLayout(detailCtx, rows);
        detailTable.setId(10005);
        contentLayout.addView(detailTable, new RelativeLayout.LayoutParams(-1, -2));
        Context buttonRowCtx = this.context;
        RelativeLayout buttonRow = new RelativeLayout(buttonRowCtx);
        RelativeLayout.LayoutParams buttonRowParams = new RelativeLayout.LayoutParams(-2, -2);
        // The button row is placed below the detail table and centred horizontally.
        buttonRowParams.addRule(3, 10005);
        buttonRowParams.addRule(14, -1);
        buttonRowParams.topMargin = Dimens.paddingLarge;
        buttonRow.setLayoutParams(buttonRowParams);
        buttonRow.setId(10043);
        contentLayout.addView(buttonRow);
        // The two equal buttons share the screen width minus three paddingMedium gaps: the scroll
        // view's left and right margins and the confirm button's left margin. For example, with
        // screenWidth 720 and paddingMedium 20, each button is (720 - 60) / 2 = 330 wide.
        int buttonWidth = (Dimens.screenWidth - 3 * Dimens.paddingMedium) / 2;

        Context cancelCtx = this.context;
        this.cancelButton = new Button(cancelCtx);
        StateListDrawable cancelDrawable = Drawables.createStateList(this.context, Drawables.cancelBackground);
        this.cancelButton.setBackgroundDrawable(cancelDrawable);
        this.cancelButton.setTextSize(DisplayUtil.scaleFont(Strings.buttonTextSize));
        this.cancelButton.setTextColor(Strings.cancelTextColor);
        this.cancelButton.setText(Strings.cancelLabel);
        this.cancelButton.setId(10041);
        this.cancelButton.setOnClickListener(this.cancelListener);
        int buttonHeight = Dimens.buttonHeight;
        buttonRow.addView(this.cancelButton, new RelativeLayout.LayoutParams(buttonWidth, buttonHeight));
        Context confirmCtx = this.context;
        this.confirmButton = new Button(confirmCtx);
        StateListDrawable confirmDrawable = Drawables.createStateList(this.context, Drawables.confirmBackground);
        this.confirmButton.setBackgroundDrawable(confirmDrawable);
        this.confirmButton.setTextSize(DisplayUtil.scaleFont(Strings.buttonTextSize));
        this.confirmButton.setTextColor(Strings.accentColor);
        this.confirmButton.setText(Strings.confirmLabel);
        this.confirmButton.setOnClickListener(this.confirmListener);
        int confirmHeight = Dimens.buttonHeight;
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(buttonWidth, confirmHeight);
        // Placed to the right of the cancel button through the cancel button's id 10041, with a
        // paddingMedium gap between them.
        confirmParams.addRule(1, 10041);
        confirmParams.leftMargin = Dimens.paddingMedium;
        buttonRow.addView(this.confirmButton, confirmParams);
        // The notice card holds a single text item and sits below the button row.
        List noticeItems = new ArrayList();
        String noticeText = Strings.noticeText;
        noticeItems.add(noticeText);
        Context noticeCtx = this.context;
        String noticeTitle = Strings.noticeTitle;
        TitledCardView noticeCard = new TitledCardView(noticeCtx, noticeTitle, noticeItems);
        RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(-1, -2);
        noticeParams.addRule(3, 10043);
        noticeParams.addRule(14, -1);
        noticeParams.topMargin = Dimens.paddingLarge;
        contentLayout.addView(noticeCard, noticeParams);
        // Attached only after every view exists, because the watcher reformats the text through
        // form.cardNumberField.
        this.cardNumberField.getEditText().addTextChangedListener(this.cardNumberWatcher);
        this.cardQueryButton.setOnClickListener(this.cardQueryListener);
    }

    /**
     * Gives the field focus and selects all of its text, so new typing replaces the old value. It
     * then toggles the soft keyboard through the input method service. Callers include focusField,
     * the validation listeners and the dialog dismiss listeners.
     */
    void focusAndShowKeyboard(EditText editText)
    {
        editText.requestFocus();
        editText.selectAll();
        InputMethodManager imManager = (InputMethodManager) this.getContext().getSystemService("input_method");
        imManager.toggleSoftInput(0, 0);
    }

    // Luhn check: the last digit must match the checksum of the preceding digits
    public static boolean isValidCardNumber(String cardNumber)
    {
        // Walks the digits from right to left, starting at the digit before the check digit. Every
        // other digit is doubled, beginning with the first one visited, and a doubled value above
        // 9 is replaced by the sum of its two digits. Example with 79927398713: the ten leading
        // digits sum to 67, 67 % 10 = 7, so the expected check digit is 10 - 7 = 3, which matches
        // the last character.
        char checkDigit = '0';
        int stripped = cardNumber.length();
        int sum = 0;
        int position = 0;
        int index = stripped - 2;
        while (index >= 0)
        {
            int digit = cardNumber.charAt(index) - '0';
            if (position % 2 == 0)
            {
                digit *= 2;
                digit = digit / 10 + digit % 10;
            }
            sum += digit;
            index--;
            position++;
        }
        // A sum already divisible by 10 leaves the expected check digit at '0'.
        if (sum % 10 != 0)
        {
            checkDigit = (char) ('0' + (10 - (sum % 10)));
        }
        // Reading the last character needs a non-empty string. ConfirmClickListener2 confirms a
        // length of 13 to 19 before calling this method.
        return checkDigit == cardNumber.charAt((cardNumber.length() - 1));
    }

    public static boolean isValidPhone(String phone)
    {
        // Accepts exactly eleven digits starting with 1. An empty string, or any space or other
        // character, fails.
        return phone.matches("^1\\d{10}$");
    }

    public final void focusField(int fieldIndex)
    {
        // Any index other than 1, 2 or 3 is ignored. Index 3 is also ignored when no third field
        // was built.
        if (fieldIndex == 1)
        {
            this.focusAndShowKeyboard(this.cardNumberField.getEditText());
        }
        else if (fieldIndex == 2)
        {
            this.focusAndShowKeyboard(this.phoneField.getEditText());
        }
        else if (fieldIndex == 3)
        {
            if (this.cvvField != null)
            {
                this.focusAndShowKeyboard(this.cvvField.getEditText());
            }
        }
    }

    public final void clearFields()
    {
        // Empties every text input and unchecks the toggle row. The third field is cleared only
        // when it was built.
        this.cardNumberField.clear();
        this.phoneField.clear();
        if (this.cvvEnabled && this.cvvField != null) {
            this.cvvField.clear();
        }
        this.smsCodeField.setChecked(false);
    }

    public final void clearField(int fieldIndex)
    {
        // Unlike clearFields, this leaves the toggle row unchanged. An index outside 1 to 3 does
        // nothing.
        if (fieldIndex == 1)
        {
            this.cardNumberField.clear();
        }
        else if (fieldIndex == 2)
        {
            this.phoneField.clear();
        }
        else if (fieldIndex == 3 && this.cvvField != null)
        {
            this.cvvField.clear();
        }
    }

    public final void resetSmsField()
    {
        // Only unchecks the toggle row; the text inputs keep their content.
        this.smsCodeField.setChecked(false);
    }

    @Override
    protected final void onAttachedToWindow()
    {
        // The view must be attached inside a PayActivity, otherwise this cast throws
        // ClassCastException.
        PayActivity activity = (PayActivity) this.getContext();
        // Hands the activity a runnable that replaces its content view with one built by the
        // inherited session's status holder.
        activity.postAction(new SetContentRunnable(this, activity));
        this.setButtonBackgrounds(this.confirmButton, this.cancelButton);
        // 2 is SOFT_INPUT_STATE_HIDDEN, which asks the window to start with the soft keyboard
        // hidden.
        activity.getWindow().setSoftInputMode(2);
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        // Drops focus from whichever child input holds it before the view leaves the window.
        this.clearFocus();
        super.onDetachedFromWindow();
    }
}
