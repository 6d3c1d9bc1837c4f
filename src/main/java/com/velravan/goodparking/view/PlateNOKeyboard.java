/*
 * Drives a custom on-screen keyboard for typing vehicle plate numbers into an EditText. It swaps a
 * single KeyboardView between a province keyboard and a number/letter keyboard, and shows or hides
 * the container layout that holds it. The constructor loads both keyboards and collects their key
 * labels into three strings. showKeyboard(EditText) must be called before typing, because it binds
 * the target field and turns off the system soft keyboard. The listener then edits that field,
 * picks the keyboard from what has been typed, and the plate checks build their regular
 * expressions from the collected labels.
 */
package com.velravan.goodparking.view;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velravan.goodparking.R;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
* 键盘的实现 
*/
public class PlateNOKeyboard {

    /**
     * A plate has one province character followed by six numbers or letters, seven characters in
     * all.
     */
    private static final int PLATE_NO_PROVINCE_LENGTH = 1;

    private static final int PLATE_NO_NUM_LETTER_LENGTH = 6;

    private static final int PLATE_NO_LENGTH = PLATE_NO_PROVINCE_LENGTH + PLATE_NO_NUM_LETTER_LENGTH;

    private RelativeLayout mRelativLayoutKeyboard;

    private KeyboardView mKeyboardView;

    /**
     * Tracks which keyboard is on mKeyboardView, so every setKeyboard call must update it in step.
     */
    private boolean mIsProvinceKeyboard;

    private Keyboard mKeyboardNumLetter;

    private Keyboard mKeyboardProvince;

    /**
     * Field being edited; null until showKeyboard(EditText) binds one, and the listener ignores
     * keys until then.
     */
    private EditText mEditText;

    private Context mContext;

    /**
     * Concatenated key labels collected by initKeys; these are pasted into regex character
     * classes.
     */
    private String mStrAllLetters;

    private String mStrAllNumbers;

    private String mStrAllProvinces;

    /**
     * Built lazily and cached once the label strings exist.
     */
    private String mPlateNORegularExpression;

    private String mPlateNOPartRegularExpression;


    /** 
    * 监听器
	*/ 
    private KeyboardView.OnKeyboardActionListener mKeyboardListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        // Text keys insert their label at the cursor, then always switch to the number/letter
        // keyboard.
        @Override
        public void onText(CharSequence text) {
            // Text is accepted only while the field holds fewer than PLATE_NO_LENGTH + 3 = 10
            // characters.
            if (text != null && mEditText != null && mEditText.length() < PlateNOKeyboard.PLATE_NO_LENGTH + 3) {
                Editable etable = mEditText.getText();
                int start = mEditText.getSelectionStart();
                // 设置光标在最后
                mEditText.setSelection(mEditText.getText().toString().length());
                // Inserts at the cursor position read before the selection was moved.
                etable.insert(start, text);
                showNumLetterKeyboard();

            }
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        /** 
         * 输入
         * @param primaryCode
         * @param keyCodes
         */
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (mEditText == null) {
                return;
            }

            Editable etable = mEditText.getText();
            int start = mEditText.getSelectionStart();
            // KEYCODE_CANCEL only hides the container; the bound field stays bound.
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            }
            else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                if (etable != null && etable.length() > 0) {
                    // With the cursor at 0 nothing is deleted, even when the field has text.
                    if (start > 0) {
                        etable.delete(start - 1, start);
                    }
                }
                // Once the field is empty, showKeyboard(mEditText) falls through to the province
                // keyboard for the first character.
                if (etable != null && etable.length() == 0) {
                    showKeyboard(mEditText);
                }
            }
            else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 切换省份键盘
                // Same toggle as toggleShowKeyboard, but the container's visibility is left
                // unchanged.
                if (mIsProvinceKeyboard) {
                    mIsProvinceKeyboard = false;
                    mKeyboardView.setKeyboard(mKeyboardNumLetter);
                }
                else {
                    mIsProvinceKeyboard = true;
                    mKeyboardView.setKeyboard(mKeyboardProvince);
                }
            }
        }
    };


    /** 
    * 构造函数
    * 
    * @param context
    * @param viewGroup 
    */
    public PlateNOKeyboard(Context context, RelativeLayout viewGroup) {
        mContext = context;
        mKeyboardProvince = new Keyboard(context, R.xml.keyboard_province_simplename);
        mKeyboardNumLetter = new Keyboard(context, R.xml.keyboard_num_letter);
        mRelativLayoutKeyboard = viewGroup;
        // Any touch on the container hides the keyboard; returning false lets the touch keep going
        // to other listeners.
        viewGroup.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideKeyboard();
                return false;
            }
        });
        mKeyboardView = (KeyboardView) viewGroup.findViewById(R.id.keyboard_view);
        // Starts on the province keyboard, matching mIsProvinceKeyboard = true set just below.
        mKeyboardView.setKeyboard(mKeyboardProvince);
        mIsProvinceKeyboard = true;
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(this.mKeyboardListener);
        // Must run after both keyboards are loaded, since it reads their keys.
        initKeys();
    }


    /**
     * With an Activity context the window's soft input is forced hidden and
     * EditText.setShowSoftInputOnFocus(false) is called by reflection. If that lookup or call
     * throws, or the context is not an Activity, the field's input type is set to TYPE_NULL
     * instead, which also keeps the system keyboard away.
     */
    private void hideSystemKeyboard(EditText editText) {
        // 隐藏系统的键盘，在各个版本中存在差异。做个兼容处理
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            }
            catch (Exception e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();

            }
        }
        else {
            editText.setInputType(InputType.TYPE_NULL);
        }
    }


    /**
     * Binds editText as the target and picks a keyboard from its text. Empty text, or a first
     * character that is not a province label, gives the province keyboard. Otherwise the
     * number/letter keyboard is shown. For a single province character the cursor is moved after
     * it. For longer text the cursor jumps to the end only when it sits at position 0.
     */
    public void showKeyboard(final EditText editText) {
        mEditText = editText;// 绑定当前的点击事件到，有效的界面中
        hideSystemKeyboard(mEditText);

        Editable etable = mEditText.getText();
        int start = mEditText.getSelectionStart();
        // 判断
        String strPlateNO = etable.toString();

        if (strPlateNO.length() == 1) {
            // 省份键盘
            // 判断输入 省份长度
            String strProvince = strPlateNO.substring(0, 1);
            if (mStrAllProvinces.contains(strProvince)) {
                // 已经输入完毕省份，切换到数字字母。设置光标的位置到最后
                mEditText.setSelection(1);
                showNumLetterKeyboard();
            }
            else {

                showProvinceKeyboard();
            }

        }
        else if (strPlateNO.length() == 0) {
            showProvinceKeyboard();
        }
        else {
            String strProvince = strPlateNO.substring(0, 1);
            //如果开头的是一个省份
            if (mStrAllProvinces.contains(strProvince)) {
                if (start == 0) {
                    //最后一添加
                    mEditText.setSelection(strPlateNO.length());

                }
                showNumLetterKeyboard();
            }
            else {
                //开头输入的不是省份，切换到省份输入
                showProvinceKeyboard();
            }

        }
    }


    /**
     * Full-plate pattern from the collected labels: a province label, a letter, then five letters
     * or digits, seven characters in all. Returns null while any label string is still null.
     */
    private String getPlateNORegularExpression() {
        if (mPlateNORegularExpression == null) {
            if (mStrAllProvinces != null && mStrAllLetters != null && mStrAllNumbers != null) {
                mPlateNORegularExpression = "^([" + mStrAllProvinces + "][" + mStrAllLetters
                        + "])([" + mStrAllLetters + "]|[" + mStrAllNumbers
                        + "]){5}$";
            }
        }
        return mPlateNORegularExpression;

    }


    /**
    * 简单判断车牌 是否合理
    */
    public boolean isPlateNO(String plateNo) {
        // Ordinary form, seven characters: one character from the leading set, one capital letter,
        // four capitals or digits, then one capital, digit or listed suffix character.
        String regex = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9空警使领学挂港澳]{1}$";
        boolean booYC = match(regex, plateNo);
        if (booYC) {
            return true;
        }
        else {
            // 判断是否是新能源
            regex = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[DF]{1}[A-Z0-9]{4}[A-Z0-9空警使领学挂港澳]{1}$|^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9空警使领学挂港澳]{1}[DF]{1}$";
            // Eight-character forms: the same layout with an extra D or F either in third place or
            // at the very end.
            booYC = match(regex, plateNo);
            return booYC;
        }

    }


    /** 
    * 检测
    */
    private boolean match(String regex, String orginal) {
        Pattern pattern = Pattern.compile(regex);//创建一个Pattern
        Matcher matcher = pattern.matcher(orginal);//创建一个Matcher
        return matcher.matches();
    }

    /**
    * 获取暂时车牌匹配的正则表达式
    */
    private String getPlateNOPartRegularExpression() {
        if (mPlateNOPartRegularExpression == null) {
            if (mStrAllProvinces != null && mStrAllLetters != null && mStrAllNumbers != null) {
                StringBuffer strb = new StringBuffer("");
                String strAll = "([" + mStrAllLetters + "]|[" + mStrAllNumbers + "])";
                strb.append("^[" + mStrAllProvinces + "]");
                for (int i = 0; i < PlateNOKeyboard.PLATE_NO_NUM_LETTER_LENGTH - 1; i++) {
                    // 需要添加?,[之前没有加（符号表示从分组开始 到结束的地方，都是可输入的
                    if (i == PlateNOKeyboard.PLATE_NO_NUM_LETTER_LENGTH - 1 - 1) {
                        strb.append("(" + strAll + strAll);
                    }
                    else {
                        if (i == 0) {
                            // 第二位 只能输入26个字母
                            strb.append("([" + mStrAllLetters + "]");
                        }
                        else {
                            strb.append("(" + strAll);
                        }
                    }
                }
                for (int j = 0; j < PlateNOKeyboard.PLATE_NO_NUM_LETTER_LENGTH - 1; j++) {
                    // 需要添加？）完成可以输入
                    strb.append("?)");
                }

                strb.append("?$");
                mPlateNOPartRegularExpression = strb.toString();
            }

        }
        return mPlateNOPartRegularExpression;
    }

    /**
     * Returns false for null. Otherwise it checks plateNoPart against the prefix pattern,
     * compiling it on every call.
     */
    public boolean isPlateNOPart(String plateNoPart) {
        if (plateNoPart == null) {
            return false;
        }
        String regex = getPlateNOPartRegularExpression();
        Pattern pattern = Pattern.compile(regex);//创建一个Pattern
        Matcher matcher = pattern.matcher(plateNoPart);
        return matcher.matches();
    }


    /** 
    * 通过xml 获取所有按键字符
    */
    private void initKeys() {
        mStrAllProvinces = "";

        List<Keyboard.Key> keys = mKeyboardProvince.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            CharSequence strText = keys.get(i).label;
            if (!TextUtils.isEmpty(strText)) {
                mStrAllProvinces += strText.toString();
            }
        }

        mStrAllLetters = "";
        mStrAllNumbers = "";
        keys = mKeyboardNumLetter.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            CharSequence strText = keys.get(i).label;
            if (!TextUtils.isEmpty(strText)) {
                if (isLetter(strText.toString())) {
                    mStrAllLetters += strText.toString();
                }
                else if (isNumber(strText.toString())) {
                    mStrAllNumbers += strText.toString();
                }
            }
        }
    }


    /**
     * Flips the keyboard and always makes the container visible.
     */
    public void toggleShowKeyboard() {
        if (mIsProvinceKeyboard) {
            mIsProvinceKeyboard = false;
            mKeyboardView.setKeyboard(mKeyboardNumLetter);
        }
        else {
            mIsProvinceKeyboard = true;
            mKeyboardView.setKeyboard(mKeyboardProvince);
        }
        showKeyboard();
    }


    /**
     * Sets the keyboard only when a switch is needed, then shows the container.
     */
    public void showProvinceKeyboard() {
        if (!mIsProvinceKeyboard) {
            mIsProvinceKeyboard = true;
            mKeyboardView.setKeyboard(mKeyboardProvince);
        }
        showKeyboard();
    }


    public void showNumLetterKeyboard() {
        if (mIsProvinceKeyboard) {
            mIsProvinceKeyboard = false;
            mKeyboardView.setKeyboard(mKeyboardNumLetter);
        }
        showKeyboard();
    }


    /**
     * Only changes visibility when the container is GONE or INVISIBLE.
     */
    public void showKeyboard() {
        int visibility = mRelativLayoutKeyboard.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mRelativLayoutKeyboard.setVisibility(View.VISIBLE);
        }
    }


    public void hideKeyboard() {
        // 如果是显示，隐藏
        if (mRelativLayoutKeyboard.getVisibility() == View.VISIBLE) {
            mRelativLayoutKeyboard.setVisibility(View.GONE);
        }
    }


    //是否字母
    private boolean isLetter(String str) {
        return str != null && "abcdefghijklmnopqrstuvwxyz".indexOf(
                str.toLowerCase(Locale.getDefault())) > -1;
    }


    /**
     * Same substring test against the ten digits; lowercasing has no effect on digits.
     */
    private boolean isNumber(String str) {
        return str != null && "0123456789".indexOf(str.toLowerCase(
                Locale.getDefault())) > -1;
    }
}
