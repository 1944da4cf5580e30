/*
 * Binds the activity_capture_personal layout, whose only job is to locate views, since it has no
 * variables and observes nothing. A static table gives each view id in the layout a slot from 1 to
 * 34. The constructor calls mapBindings, which walks the root's view tree and fills a 35-slot
 * array, with the root in slot 0. Each slot is then cast and passed to the base constructor. The
 * dirty-flag methods keep data binding's rebind cycle in step even though executeBindings has no
 * data to write.
 */
package com.dorritor.ja.catalogue.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorritor.ja.catalogue.R;

public class ActivityCapturePersonalBindingImpl extends ActivityCapturePersonalBinding  {

    /**
     * Null because the layout has no include tags that need bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indexes run 1 through 34 with no gaps; adding an id'd view to the layout needs a new
        // index here and a larger slot count in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detectable_layout, 1);
        sViewsWithIds.put(R.id.frame_camera, 2);
        sViewsWithIds.put(R.id.zxing_qrcode_scanner, 3);
        sViewsWithIds.put(R.id.scan_code_back_title, 4);
        sViewsWithIds.put(R.id.tv_title_barcodescan, 5);
        sViewsWithIds.put(R.id.relative_footer_barcode, 6);
        sViewsWithIds.put(R.id.footer_button_box, 7);
        sViewsWithIds.put(R.id.scan_fun, 8);
        sViewsWithIds.put(R.id.scan_fun_text, 9);
        sViewsWithIds.put(R.id.scan_input, 10);
        sViewsWithIds.put(R.id.scan_input_icon, 11);
        sViewsWithIds.put(R.id.scan_input_text, 12);
        sViewsWithIds.put(R.id.scan_history, 13);
        sViewsWithIds.put(R.id.scan_history_text, 14);
        sViewsWithIds.put(R.id.scan_code_bottom, 15);
        sViewsWithIds.put(R.id.scan_zishi_img, 16);
        sViewsWithIds.put(R.id.scan_code_img, 17);
        sViewsWithIds.put(R.id.scan_right_img, 18);
        sViewsWithIds.put(R.id.scan_iphone_img, 19);
        sViewsWithIds.put(R.id.scan_fun_tab, 20);
        sViewsWithIds.put(R.id.fun_one, 21);
        sViewsWithIds.put(R.id.scan_code_fun_back_title, 22);
        sViewsWithIds.put(R.id.scan_fun_content, 23);
        sViewsWithIds.put(R.id.scan_code_input, 24);
        sViewsWithIds.put(R.id.scan_code_input_box, 25);
        sViewsWithIds.put(R.id.scan_code_input_back_title, 26);
        sViewsWithIds.put(R.id.et_pwd, 27);
        sViewsWithIds.put(R.id.scan_code_input_confirm, 28);
        sViewsWithIds.put(R.id.scan_code_tab_history, 29);
        sViewsWithIds.put(R.id.scan_history_go_back, 30);
        sViewsWithIds.put(R.id.scan_code_history_back_title, 31);
        sViewsWithIds.put(R.id.scan_code_history_no_data, 32);
        sViewsWithIds.put(R.id.scan_history_recycler, 33);
        sViewsWithIds.put(R.id.scan_history_clear_button, 34);
    }

    public ActivityCapturePersonalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots are 34 id'd views plus the root in slot 0; a count smaller than the highest
        // index plus one would leave views out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityCapturePersonalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its declared view type here, so a table index pointing at a view of
        // another class throws ClassCastException while the binding is being built; for example,
        // slot 27 holds et_pwd and must really be a PwdEditText.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (com.dorritor.ja.catalogue.presentation.scanCode.PwdEditText) bindings[27]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (com.journeyapps.barcodescanner.DecoratedBarcodeView) bindings[3]
            );
        // Clears the layout marker tag that mapBindings read from the root, so the tag slot is
        // free for the binding itself.
        this.frameLayout15.setTag(null);
        // Records this binding on the root view, so that later lookups of the binding from that
        // view return this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by this object's monitor because invalidation can come from any thread, while
        // executeBindings clears the flag on the UI thread.
        synchronized(this) {
                // A single bit is enough since there are no variables or observables, each of
                // which would need its own bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; after construction this stays true until the first
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as handled and nothing is
        // stored or invalidated.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, since no view receives bound values.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
