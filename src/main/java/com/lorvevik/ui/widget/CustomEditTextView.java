/*
 * A labelled input row inflated from a layout: a description label, an end-aligned single-line
 * EditText, an optional unit label and a marker shown when the field is required. Attributes are
 * read first and then applied to the inflated child views. The field can switch between editable
 * and a click-only mode, in which a listener receives taps and the keyboard does not open. Text
 * read back through getEditString is trimmed.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvevik.ui.R;

public class CustomEditTextView extends FrameLayout {

  private TextView mUnitTextView;
  private EditText mEditTextView;
  private TextView mDescribeTextView;
  private String mUnit;
  private String mDescribe;
  private boolean mNotNull;
  private TextView mNotNullTextView;
  private String mHint;
  private int mInputType;
  private boolean mIsEditable = true;

  public CustomEditTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflating with this frame as root attaches the layout's views to it, so the findViewById
    // calls in initView search those children.
    View view = inflater.inflate(R.layout.custom_edit_text_view_layout, this);
    // Attributes must be read before initView, which applies them to the child views.
    getAttribute(context, attrs);
    initView(view);
  }

  private void getAttribute(Context context, AttributeSet attributeSet) {
    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomEditTextView);
    mNotNull = typedArray.getBoolean(R.styleable.CustomEditTextView_isNotNull, false);
    mDescribe = typedArray.getString(R.styleable.CustomEditTextView_describe);
    mHint = typedArray.getString(R.styleable.CustomEditTextView_hint);
    mUnit = typedArray.getString(R.styleable.CustomEditTextView_unit);
    // Without android:inputType the default is no-suggestions plus multi-line; initView adds those
    // same two flags to any type anyway.
    mInputType = typedArray.getInt(R.styleable.CustomEditTextView_android_inputType, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

    typedArray.recycle();
  }

  private void initView(View view) {
    mUnitTextView = view.findViewById(R.id.unitTextView);
    mEditTextView = view.findViewById(R.id.inputEditText);
    mDescribeTextView = view.findViewById(R.id.describeTextView);
    mNotNullTextView = view.findViewById(R.id.notNullTextView);

    // INVISIBLE keeps the marker's space, so the row's layout is the same whether or not the field
    // is required.
    mNotNullTextView.setVisibility(mNotNull ? VISIBLE : INVISIBLE);
    // A null or empty unit hides the unit label with GONE, which also frees its space.
    if (mUnit != null && !mUnit.equals("")) {
      mUnitTextView.setText(mUnit);
    } else {
      mUnitTextView.setVisibility(View.GONE);
    }
    mDescribeTextView.setText(mDescribe);
    mEditTextView.setHint(mHint);
    // Puts the cursor after any existing text; with no text yet this is position 0.
    mEditTextView.setSelection(mEditTextView.getText().length());
    // The two flags are added on top of any chosen type, so a number type still gets
    // no-suggestions and multi-line.
    mEditTextView.setInputType(mInputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    mEditTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    // setSingleLine comes after setInputType, so this later call wins and the field shows one line
    // that scrolls sideways.
    mEditTextView.setSingleLine(true);
    mEditTextView.setHorizontallyScrolling(true);
    mEditTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
  }

  public void setEditText(String edit) {
    setEditText(edit, true);
  }

  /**
   * With isVisibleHint false and empty text, the hint is cleared so the field shows nothing;
   * non-empty text leaves the hint as it is.
   */
  public void setEditText(String edit, boolean isVisibleHint) {
    mEditTextView.setText(edit);
    if (isVisibleHint) return;
    if (TextUtils.isEmpty(edit)) mEditTextView.setHint("");
  }

  public EditText getEditText() {
    return mEditTextView;
  }

  public void setHint(String hint) {
    mEditTextView.setHint(hint);
  }

  public String getHint() {
    // A null hint, for example when no hint attribute was given, reads as an empty string.
    CharSequence hint = mEditTextView.getHint();
    return hint == null ? "" : hint.toString().trim();
  }

  public void setNotNull(boolean isNotNull) {
    this.mNotNull = isNotNull;
    mNotNullTextView.setVisibility(mNotNull ? VISIBLE : INVISIBLE);
  }

  public boolean isNotNull() {
    return mNotNull;
  }

  /**
   * Turns editing off and takes over touch handling, so the field cannot gain focus by touch and
   * the keyboard stays closed; the listener fires once for each finger lift.
   */
  public void setOnEditClickListener(final CustomEditTextView.OnEditClickListener listener) {
    setEditEditable(false);
    this.mEditTextView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (listener != null) {
            listener.onEditClick(CustomEditTextView.this);
          }
        }
        // Returning true consumes every touch event, even when the listener is null.
        return true;
      }
    });
  }

  public String getEditString() {
    return mEditTextView.getText().toString().trim();
  }

  /**
   * Editable mode also requests focus; read-only mode turns single-line off so long text wraps
   * onto several lines instead of scrolling.
   */
  public void setEditEditable(boolean isEditable) {
    this.mIsEditable = isEditable;
    if (isEditable) {
      this.mEditTextView.setFocusableInTouchMode(true);
      this.mEditTextView.setFocusable(true);
      this.mEditTextView.requestFocus();
      this.mEditTextView.setSingleLine(true);
      this.mEditTextView.setHorizontallyScrolling(true);
    } else {
      this.mEditTextView.setFocusable(false);
      this.mEditTextView.setFocusableInTouchMode(false);
      this.mEditTextView.setSingleLine(false);
      this.mEditTextView.setHorizontallyScrolling(false);
    }
    // The cursor is shown only while the field is editable.
    this.mEditTextView.setCursorVisible(isEditable);

  }

  public boolean isEditable() {
    return mIsEditable;
  }

  public interface OnEditClickListener {
    void onEditClick(View v);
  }
}
