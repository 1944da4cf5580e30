/*
 * Gives typed, non-null references to the views of the activity_capture_personal layout, through
 * an abstract base whose constructor receives each view already found and keeps it in a final
 * field. The static inflate methods build the view tree from the layout resource, and the bind
 * methods wrap a view tree that already exists. Both routes go through ViewDataBinding, which
 * looks up the layout id and returns the concrete subclass. The two-argument inflate and
 * one-argument bind use the default component from DataBindingUtil, and their deprecated overloads
 * take the component explicitly.
 */
package com.dorritor.ja.catalogue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.dorritor.ja.catalogue.R;
import com.dorritor.ja.catalogue.presentation.scanCode.PwdEditText;

public abstract class ActivityCapturePersonalBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout detectableLayout;

  @NonNull
  public final PwdEditText etPwd;

  @NonNull
  public final LinearLayout footerButtonBox;

  @NonNull
  public final RelativeLayout frameCamera;

  /**
   * Receives slot 0 of the binding array, which data binding reserves for the layout's root view,
   * so this is the view returned as the binding's root.
   */
  @NonNull
  public final ConstraintLayout frameLayout15;

  @NonNull
  public final LinearLayout funOne;

  @NonNull
  public final RelativeLayout relativeFooterBarcode;

  @NonNull
  public final ImageView scanCodeBackTitle;

  @NonNull
  public final ConstraintLayout scanCodeBottom;

  @NonNull
  public final ImageView scanCodeFunBackTitle;

  @NonNull
  public final ImageView scanCodeHistoryBackTitle;

  @NonNull
  public final TextView scanCodeHistoryNoData;

  @NonNull
  public final ImageView scanCodeImg;

  @NonNull
  public final ConstraintLayout scanCodeInput;

  @NonNull
  public final ImageView scanCodeInputBackTitle;

  @NonNull
  public final RelativeLayout scanCodeInputBox;

  @NonNull
  public final TextView scanCodeInputConfirm;

  @NonNull
  public final ConstraintLayout scanCodeTabHistory;

  @NonNull
  public final LinearLayout scanFun;

  @NonNull
  public final ImageView scanFunContent;

  @NonNull
  public final ConstraintLayout scanFunTab;

  @NonNull
  public final TextView scanFunText;

  @NonNull
  public final LinearLayout scanHistory;

  @NonNull
  public final TextView scanHistoryClearButton;

  @NonNull
  public final TextView scanHistoryGoBack;

  /**
   * No adapter or layout manager is set on this RecyclerView here; it shows no items until a
   * caller supplies both.
   */
  @NonNull
  public final RecyclerView scanHistoryRecycler;

  @NonNull
  public final TextView scanHistoryText;

  @NonNull
  public final LinearLayout scanInput;

  @NonNull
  public final ImageView scanInputIcon;

  @NonNull
  public final TextView scanInputText;

  @NonNull
  public final ImageView scanIphoneImg;

  @NonNull
  public final ImageView scanRightImg;

  @NonNull
  public final ImageView scanZishiImg;

  @NonNull
  public final TextView tvTitleBarcodescan;

  /**
   * Camera scanning view from the journeyapps barcode scanner library; it is only held here, and
   * starting or pausing the camera is left to the owning screen.
   */
  @NonNull
  public final DecoratedBarcodeView zxingQrcodeScanner;

  /**
   * The order of the view parameters must match the order the subclass passes its casted slots;
   * two views of the same type in swapped positions would compile but bind the wrong widget to a
   * field.
   */
  protected ActivityCapturePersonalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout detectableLayout, PwdEditText etPwd, LinearLayout footerButtonBox,
      RelativeLayout frameCamera, ConstraintLayout frameLayout15, LinearLayout funOne,
      RelativeLayout relativeFooterBarcode, ImageView scanCodeBackTitle,
      ConstraintLayout scanCodeBottom, ImageView scanCodeFunBackTitle,
      ImageView scanCodeHistoryBackTitle, TextView scanCodeHistoryNoData, ImageView scanCodeImg,
      ConstraintLayout scanCodeInput, ImageView scanCodeInputBackTitle,
      RelativeLayout scanCodeInputBox, TextView scanCodeInputConfirm,
      ConstraintLayout scanCodeTabHistory, LinearLayout scanFun, ImageView scanFunContent,
      ConstraintLayout scanFunTab, TextView scanFunText, LinearLayout scanHistory,
      TextView scanHistoryClearButton, TextView scanHistoryGoBack,
      RecyclerView scanHistoryRecycler, TextView scanHistoryText, LinearLayout scanInput,
      ImageView scanInputIcon, TextView scanInputText, ImageView scanIphoneImg,
      ImageView scanRightImg, ImageView scanZishiImg, TextView tvTitleBarcodescan,
      DecoratedBarcodeView zxingQrcodeScanner) {
    // The base must be built first because it stores the root and component and sets up tracking
    // for _localFieldCount observable fields; the subclass passes 0 because this layout observes
    // nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.detectableLayout = detectableLayout;
    this.etPwd = etPwd;
    this.footerButtonBox = footerButtonBox;
    this.frameCamera = frameCamera;
    this.frameLayout15 = frameLayout15;
    this.funOne = funOne;
    this.relativeFooterBarcode = relativeFooterBarcode;
    this.scanCodeBackTitle = scanCodeBackTitle;
    this.scanCodeBottom = scanCodeBottom;
    this.scanCodeFunBackTitle = scanCodeFunBackTitle;
    this.scanCodeHistoryBackTitle = scanCodeHistoryBackTitle;
    this.scanCodeHistoryNoData = scanCodeHistoryNoData;
    this.scanCodeImg = scanCodeImg;
    this.scanCodeInput = scanCodeInput;
    this.scanCodeInputBackTitle = scanCodeInputBackTitle;
    this.scanCodeInputBox = scanCodeInputBox;
    this.scanCodeInputConfirm = scanCodeInputConfirm;
    this.scanCodeTabHistory = scanCodeTabHistory;
    this.scanFun = scanFun;
    this.scanFunContent = scanFunContent;
    this.scanFunTab = scanFunTab;
    this.scanFunText = scanFunText;
    this.scanHistory = scanHistory;
    this.scanHistoryClearButton = scanHistoryClearButton;
    this.scanHistoryGoBack = scanHistoryGoBack;
    this.scanHistoryRecycler = scanHistoryRecycler;
    this.scanHistoryText = scanHistoryText;
    this.scanInput = scanInput;
    this.scanInputIcon = scanInputIcon;
    this.scanInputText = scanInputText;
    this.scanIphoneImg = scanIphoneImg;
    this.scanRightImg = scanRightImg;
    this.scanZishiImg = scanZishiImg;
    this.tvTitleBarcodescan = tvTitleBarcodescan;
    this.zxingQrcodeScanner = zxingQrcodeScanner;
  }

  @NonNull
  public static ActivityCapturePersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Falls back to whatever component DataBindingUtil holds as default, which may be null when
    // none was ever set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCapturePersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_capture_personal and returns the binding for its
    // root; with attachToParent false, parent still supplies the layout params for the root but
    // the root is not added to it.
    return ViewDataBinding.<ActivityCapturePersonalBinding>inflateInternal(inflater, R.layout.activity_capture_personal, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityCapturePersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's layout_ attributes from the XML have no parent
    // to be resolved against, so they can be lost when the view is later added by hand.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCapturePersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, matching the parentless overload above.
    return ViewDataBinding.<ActivityCapturePersonalBinding>inflateInternal(inflater, R.layout.activity_capture_personal, null, false, component);
  }

  public static ActivityCapturePersonalBinding bind(@NonNull View view) {
    // For a view tree already inflated from activity_capture_personal; the view passed must be
    // that layout's root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCapturePersonalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind returns a ViewDataBinding, so the result is narrowed to this layout's
    // type here.
    return (ActivityCapturePersonalBinding)bind(component, view, R.layout.activity_capture_personal);
  }
}
