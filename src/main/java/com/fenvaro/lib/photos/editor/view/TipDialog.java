/*
 * Shows a tip dialog whose title, content, colours, icon and ad-label visibility are fixed by the
 * constructor and applied to the inflated layout in onCreate. When showIntent is set, a header
 * naming another app with its icon replaces the normal title row. Cancel and OK taps are passed to
 * the optional public listener field, which can be set any time before a tap. The window is sized
 * to 85% of the screen width after the views are filled.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import photo.gallery.editor.R;

public final class TipDialog extends Dialog implements View.OnClickListener {

   public final Context context;
   public final LayoutInflater inflater;
   public final int backgroundColor;
   public final int textColor;
   public String title = "";
   public String content = "";
   public boolean showIcon = false;
   public boolean showIntent = false;
   public boolean hideAd = false;
   public final String intentAppName;
   public final int intentIcon;

   // View Variable
   public AppCompatTextView cancelButton, okButton;
   public AppCompatTextView adView;
   public TextView titleView, contentView,intentTitleView;
   public LinearLayout tipLayout, titleLayout, intentTitleLayout;
   public View rootView;
   public AppCompatImageView iconView,intentIconView;

   // callback
   public TipClickListener listener;

   /**
    * An intentIcon of -1 selects the default collage icon, and a null or empty intentAppName
    * selects a stored fallback name; both are read only when showIntent is true.
    */
   public TipDialog(Context context, int backgroundColor, int textColor, String title, String content, boolean showIcon,
         boolean showIntent, String intentAppName, @DrawableRes int intentIcon,boolean hideAd) {
      super(context, R.style.EditorDialogTheme);
      this.context = context;
      this.backgroundColor = backgroundColor;
      this.title = title;
      this.content = content;
      this.textColor = textColor;
      this.showIcon = showIcon;
      this.showIntent = showIntent;
      this.intentAppName = intentAppName;
      this.intentIcon = intentIcon;
      this.hideAd = hideAd;
      // Taps outside the dialog are ignored, while the back key can still cancel it because
      // setCancelable keeps its default.
      setCanceledOnTouchOutside(false);
      // The inflater is kept for onCreate, which inflates the tip layout with no parent view.
      inflater = LayoutInflater.from(context);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      rootView = inflater.inflate(R.layout.editor_dialog_tip, null);
      setContentView(rootView);

      titleView = (TextView) rootView.findViewById(R.id.tv_tip_title);
      cancelButton = (AppCompatTextView) rootView.findViewById(R.id.btn_tip_cancel);
      okButton = (AppCompatTextView) rootView.findViewById(R.id.btn_tip_ok);
      contentView = (TextView) rootView.findViewById(R.id.tv_tip_content);
      tipLayout = (LinearLayout) rootView.findViewById(R.id.ll_tip);
      iconView = (AppCompatImageView) rootView.findViewById(R.id.iv_tip_icon);
      titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_tip_title);
      intentTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_tip_intent_title);
      intentIconView = (AppCompatImageView) rootView.findViewById(R.id.iv_tip_intent_icon);
      intentTitleView = (TextView) rootView.findViewById(R.id.tv_tip_intent_title);

      adView = rootView.findViewById(R.id.tv_tip_ad);

      cancelButton.setOnClickListener(this);
      okButton.setOnClickListener(this);

      // init
      cancelButton.setText(android.R.string.cancel);

      // icon
      if (showIcon) {
         iconView.setVisibility(View.VISIBLE);
      } else {
         iconView.setVisibility(View.GONE);
      }

      // INVISIBLE rather than GONE keeps the ad label's space, so the rest of the layout does not
      // shift when the label is hidden.
      if(hideAd){
         adView.setVisibility(View.INVISIBLE);
      }else{
         adView.setVisibility(View.VISIBLE);
      }

      // Exactly one of the two header rows is visible: the intent row with its app name and icon,
      // or the plain title row.
      if (showIntent) {
         titleLayout.setVisibility(View.GONE);
         intentTitleLayout.setVisibility(View.VISIBLE);
         if(TextUtils.isEmpty(intentAppName)){
            intentTitleView.setText(""+context.getResources().getString(R.string.editor_go_other_app_name));
         }else {
            intentTitleView.setText("" + intentAppName);
         }
         if(intentIcon != -1){
            intentIconView.setImageResource(intentIcon);
         }else {
            intentIconView.setImageResource(R.mipmap.ic_collage_icon);
         }
      } else {
         titleLayout.setVisibility(View.VISIBLE);
         intentTitleLayout.setVisibility(View.GONE);
      }

      // content
      contentView.setText("" + content);

      // title
      titleView.setText("" + title);

      // A null or empty title is replaced by the tooltip string; for a null title the
      // concatenation above would otherwise show the text "null".
      if(TextUtils.isEmpty(title)){
         titleView.setText(context.getResources().getString(R.string.fenvaro_tooltip));
      }

      // set background
      tipLayout.setBackgroundColor(backgroundColor);

      //TEXT View Color
      titleView.setTextColor(textColor);
      contentView.setTextColor(textColor);

      // dialog width: 85% of the screen width
      Window window = getWindow();
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // On a screen 1080 pixels wide, 1080 × 0.85 = 918, so the dialog is 918 pixels wide; the
      // float result is truncated toward zero by the int cast.
      layoutParams.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85f);
      window.setAttributes(layoutParams);
   }

   @Override
   public final void onClick(View v) {
      // onClick never dismisses the dialog itself, so closing it after a tap is left to the
      // listener; with no listener set, taps do nothing.
      int id = v.getId();
      if (id == R.id.btn_tip_cancel) {
         if (listener != null) {
            listener.onCancel();
         }
      } else if (id == R.id.btn_tip_ok) {
         if (listener != null) {
            listener.onConfirm();
         }
      }
   }
}
